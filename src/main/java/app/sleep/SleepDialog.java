/*
 * Shows the sleep-timer dialog. It offers fixed durations from 15 to 150 minutes and, when a sleep
 * is already running, a live countdown with a stop button. newInstance stores the listener in a
 * static field and copies the title and the remaining seconds into the fragment arguments;
 * onCreateDialog reads them back to build the views. Picking a duration writes the countdown state
 * straight into MainActivity, schedules its ticker and dismisses. Every close path cancels the
 * local countdown so it stops updating the text.
 */
package app.sleep;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import app.ads.MainActivityTicker;

import com.radiofmapp.radyoturkiye.MainActivity;
import com.radiofmapp.radyoturkiye.R;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class SleepDialog extends DialogFragment {
    /**
     * Static, so it is shared by every instance and replaced on each newInstance call. Every
     * handler casts it to MainActivity, so the listener passed in must be that activity.
     */
    public static SleepDialogListener listener;
    /**
     * Only created when the arguments carry a non-zero sleepTime, and only once per fragment
     * because of the null check in onCreateDialog.
     */
    public CountDownTimer countDownTimer = null;
    public ListView listView;

    /**
     * Only the "title" and "sleepTime" keys are copied into a fresh Bundle, and args must be
     * non-null. A missing sleepTime reads as 0, which hides the countdown.
     */
    public static SleepDialog newInstance(SleepDialogListener sleepListener, Bundle args) {
        SleepDialog f = new SleepDialog();
        listener = sleepListener;
        Bundle bundle = new Bundle();
        bundle.putString("title", args.getString("title"));
        bundle.putInt("sleepTime", args.getInt("sleepTime"));
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
        Log.d("SleepDialog","OnCancel called");
        ((MainActivity) listener).onSleepDialogCancel();
        // Stops the on-screen countdown so it does not keep writing to the text view of a dialog
        // that is gone.
        if (countDownTimer != null) countDownTimer.cancel();

    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.d("SleepDialog", "OnDimiss called");
        // Cancelled again here because dismiss() from the buttons and the list reaches onDismiss
        // without onCancel.
        if (countDownTimer != null) countDownTimer.cancel();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        // Each label must start with the number of minutes followed by a space, because
        // onItemClick parses the text before the first space.
        final String[] items = new String[]{
                "15 " + getActivity().getApplicationContext().getString(R.string.sleep_dialog_minutos),
                "30 " + getActivity().getApplicationContext().getString(R.string.sleep_dialog_minutos),
                "45 " + getActivity().getApplicationContext().getString(R.string.sleep_dialog_minutos),
                "60 " + getActivity().getApplicationContext().getString(R.string.sleep_dialog_minutos),
                "90 " + getActivity().getApplicationContext().getString(R.string.sleep_dialog_minutos),
                "120 " + getActivity().getApplicationContext().getString(R.string.sleep_dialog_minutos),
                "150 " + getActivity().getApplicationContext().getString(R.string.sleep_dialog_minutos),
        };

        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.dialog_sleep);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final TextView title = dialog.findViewById(R.id.title);
        title.setText(getArguments().getString("title"));
        final TextView sleptimeView = dialog.findViewById(R.id.sleepTime);
        int sleepTime = getArguments().getInt("sleepTime");
        // A sleepTime of 0 means no sleep is running, so the remaining-time text and the stop
        // button are hidden.
        if (sleepTime != 0) {
            dialog.findViewById(R.id.positive_button).setVisibility(View.VISIBLE);
            sleptimeView.setVisibility(View.VISIBLE);
            if (countDownTimer == null) {
                // sleepTime is in seconds and is converted to milliseconds, with a tick every
                // second; for example, 600 gives 600000 ms and about 600 ticks.
                countDownTimer = new CountDownTimer(sleepTime * 1000, 1000) {
                    @Override
                    public void onTick(long sleepTime) {

                        String time;

                        // The remaining milliseconds are formatted as a time of day in GMT, so no
                        // zone offset is added. For example, 3725000 ms shows as 01:02:05. With
                        // "HH", values of 24 hours or more wrap around.
                        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.US);
                        format.setTimeZone(TimeZone.getTimeZone("GMT"));
                        time = format.format(sleepTime);
                        sleptimeView.setText(time);
                    }

                    @Override
                    public void onFinish() {
                        Log.d("SleepDialog", "Sleep counter is 0");
                    }
                };
                countDownTimer.start();
            }
        } else {
            sleptimeView.setVisibility(View.GONE);
            dialog.findViewById(R.id.positive_button).setVisibility(View.GONE);
        }

        listView = (ListView) dialog.findViewById(R.id.list);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity().getApplicationContext(), R.layout.textview_sleep, android.R.id.text1, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // ListView Clicked item
                String selectedItem = (String) listView.getItemAtPosition(position);
                String tiempo = selectedItem.substring(0, selectedItem.indexOf(' '));
                int minutes = Integer.parseInt(tiempo);

                // Start the sleep countdown in the activity
                MainActivity activity = (MainActivity) listener;
                Log.d("MainActivity", "Sleep activado");
                // The activity's countdown is kept in seconds, and its ticker is expected to count
                // it down.
                activity.countdown = minutes * 60;
                activity.sleepActive = true;
                MainActivityTicker ticker = new MainActivityTicker(activity);
                activity.countdownRunnable = ticker;
                // The first tick runs one second after selection. The runnable is also kept in
                // countdownRunnable so the activity holds a reference to it.
                activity.handler.postDelayed(ticker, 1000L);
                activity.drawerLayout.closeDrawer(Gravity.START);
                // The listener is detached so setChecked(true) does not call back into the
                // activity's onCheckedChanged. It is then reattached.
                activity.sleepSwitch.setOnCheckedChangeListener(null);
                activity.sleepSwitch.setChecked(true);
                activity.sleepSwitch.setOnCheckedChangeListener(activity);
                activity.invalidateOptionsMenu();
                dismiss();
            }
        });


        // This button is visible only while a countdown exists; it stops the running sleep in the
        // activity.
        dialog.findViewById(R.id.positive_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) listener).stopSleep();
                dismiss();
            }
        });
        // Behaves like a cancel: it notifies the activity the same way onCancel does, then
        // dismisses.
        dialog.findViewById(R.id.negative_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) listener).onSleepDialogCancel();
                dismiss();
            }
        });

        return dialog;
    }

    @Override
    public void onResume() {

        // Store dimensions of the screen in `display`
        DisplayMetrics display = getResources().getDisplayMetrics();
        int width = display.widthPixels;
        // Integer arithmetic rounds down; for example, a 1080-pixel-wide screen gives (1080*6)/7 =
        // 925 pixels.
        width = (width * 6) / 7;

        super.onResume();

        // The window is resized on every resume, so the width follows the current screen metrics,
        // for example after rotation.
        Window window = getDialog().getWindow();

        // Set the width of the dialog to 6/7 of the screen width
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

    }

}
