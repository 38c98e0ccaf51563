package b.k.a;

import android.app.DialogFragment;

/**
 * Stand-in for the support library's DialogFragment under the name the app uses, on the
 * framework's.
 */
public class k extends DialogFragment {

    public void show(a_2 transaction, String tag) {
        show(transaction.transaction, tag);
    }
}
