package androidx.fragment.app;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentActivity, on the framework's fragments.
 */
public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
