/*
 * A dialog fragment whose layout, texts and visible buttons are chosen by keys in its arguments
 * Bundle, which newInstance sets. onCreateDialog builds a title-less, full-screen Dialog with a
 * transparent background. It fills in only the parts whose keys are present and wires each shown
 * button to notify the optional listener and then dismiss. When a "feedback" hint is given, the
 * positive click also returns the typed text under "feedback_message", and that button is enabled
 * only while the field has text.
 */
package app.rating;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.radiofmapp.radyoturkiye.R;

public class FeedbackDialog extends DialogFragment {

    /**
     * Button callbacks. Each is called before the dialog dismisses itself, and only when listener
     * is non-null.
     */
    public interface FeedbackListener {

        void onPositive(Bundle data);
        void onNegative();
        void onNeutral();
    }

    /**
     * Arguments set here survive fragment recreation, while the public listener field does not. A
     * recreated dialog therefore has no listener, and its buttons only dismiss. onCreateDialog
     * expects arguments to exist, so the plain constructor alone is not enough.
     */
    public static FeedbackDialog newInstance(Bundle data) {

        FeedbackDialog dialog = new FeedbackDialog();
        dialog.setArguments(data);

        return dialog;
    }

    public FeedbackListener listener = null;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Dialog dialog = new Dialog(this.getActivity());

        // requestFeature must run before setContentView, which is why the window setup comes
        // before the layout is chosen.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final Bundle arguments = getArguments();

        // Set the defined view.
        if (arguments.containsKey("view")) {

            // "view" holds a layout resource id. That layout must contain the ids looked up below
            // for each key passed, or findViewById returns null and the next setter call fails.
            dialog.setContentView(arguments.getInt("view"));
        }
        else {

            dialog.setContentView(R.layout.dialog_custom);
        }

        // Set the title.
        if (arguments.containsKey("title")) {

            TextView title = (TextView) dialog.findViewById(R.id.title);
            title.setText(arguments.getString("title"));
        }

        // Set the description message.
        if (arguments.containsKey("message")) {

            TextView message = (TextView) dialog.findViewById(R.id.message);
            message.setText(getArguments().getString("message"));
        }

        // Activate the positive button with given text.
        if (arguments.containsKey("positiveButtonText")) {

            Button positive = (Button) dialog.findViewById(R.id.positive_button);
            positive.setText(arguments.getString("positiveButtonText"));
            // Made visible explicitly, so a layout can leave this button hidden until a caller
            // supplies its text.
            positive.setVisibility(View.VISIBLE);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle data = new Bundle();
                    // The text is read when the button is clicked, so it reflects the final edit.
                    // Without a "feedback" key, the Bundle passed on stays empty.
                    if (arguments.containsKey("feedback")) {
                        data.putString("feedback_message", ((EditText) dialog.findViewById(R.id.feedback)).getText().toString());
                    }

                    if (listener != null) {
                        listener.onPositive(data);
                    }

                    // Dismissing after the callback means the listener runs while the dialog is
                    // still attached.
                    dismiss();
                }
            });
        }

        // Activate the negative button with given text.
        if (arguments.containsKey("negativeButtonText")) {

            Button negative = (Button) dialog.findViewById(R.id.negative_button);
            negative.setText(arguments.getString("negativeButtonText"));
            negative.setVisibility(View.VISIBLE);
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (listener != null) {
                        listener.onNegative();
                    }

                    dismiss();
                }
            });
        }

        // Activate the neutral button with given text.
        if (arguments.containsKey("neutralButtonText")) {

            Button neutral = (Button) dialog.findViewById(R.id.neutral_button);
            neutral.setText(arguments.getString("neutralButtonText"));
            neutral.setVisibility(View.VISIBLE);
            neutral.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (listener != null) {
                        listener.onNeutral();
                    }

                    dismiss();
                }
            });
        }

        // Activate the feedback area and listen for changes to disable the positive button.
        if (arguments.containsKey("feedback")) {

            // The "feedback" value is used as the field's hint, not as prefilled text.
            final EditText feedback = (EditText) dialog.findViewById(R.id.feedback);
            feedback.setHint(getArguments().getString("feedback"));
            feedback.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    // For example, typing "a" enables the positive button and deleting back to
                    // empty disables it. The watcher fires only on changes, so before the first
                    // edit the button keeps whatever enabled state the layout gives it.
                    if (editable.length() > 0) {
                        dialog.findViewById(R.id.positive_button).setEnabled(true);
                    }
                    else {
                        dialog.findViewById(R.id.positive_button).setEnabled(false);
                    }
                }
            });

        }

        return dialog;
    }
}
