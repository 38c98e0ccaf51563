package androidx.fragment.app;

/**
 * Stand-in for the support library's fragment transaction, on the framework's.
 */
public class FragmentTransaction {

    public final android.app.FragmentTransaction transaction;

    public FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }
}
