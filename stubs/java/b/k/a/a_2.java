package b.k.a;

import android.app.FragmentTransaction;

import androidx.fragment.app.FragmentManager;

/**
 * Stand-in for the support library's fragment transaction under the name the app uses, on the
 * framework's.
 */
public class a_2 {

    public final FragmentTransaction transaction;

    public a_2(FragmentManager fragmentManager) {
        transaction = fragmentManager.manager.beginTransaction();
    }
}
