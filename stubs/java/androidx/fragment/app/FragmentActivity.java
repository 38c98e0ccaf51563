package androidx.fragment.app;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentActivity, on the framework's fragments: c is its
 * fragment manager.
 */
public class FragmentActivity extends Activity {

    public FragmentManager c() {
        return new FragmentManager(getFragmentManager());
    }
}
