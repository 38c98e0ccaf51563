package androidx.fragment.app;

/**
 * Stand-in for the support library's DialogFragment, on the framework's.
 */
public class DialogFragment extends android.app.DialogFragment {

    public void show(FragmentTransaction transaction, String tag) {
        show(transaction.transaction, tag);
    }
}
