/*
 * Forwards to the framework's manager. findFragmentById returns android.app.Fragment, unlike the
 * support library's.
 */
package androidx.fragment.app;

import android.app.Fragment;

/**
 * Stand-in for the support library's FragmentManager, on the framework's.
 */
public class FragmentManager {

    public final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public Fragment findFragmentById(int id) {
        return manager.findFragmentById(id);
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }
}
