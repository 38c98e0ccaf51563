package androidx.fragment.app;

import android.app.Fragment;

/**
 * Stand-in for the support library's FragmentManager, on the framework's: H finds a fragment by id.
 */
public class FragmentManager {

    public final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public Fragment H(int id) {
        return manager.findFragmentById(id);
    }
}
