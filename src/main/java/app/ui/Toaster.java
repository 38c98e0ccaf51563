/*
 * Shows a toast with the given text and duration at a gravity, with zero offsets, using the stored
 * context.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a toast at a gravity.
 */
public class Toaster {

    public final Context context;

    public Toaster(Context context) {
        this.context = context;
    }

    public void show(String text, int gravity, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
