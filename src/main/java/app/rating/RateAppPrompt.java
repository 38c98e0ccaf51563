/*
 * Shows a three-button dialog asking the user to rate the app in the store and saves the answer in
 * the "prefs_rate_app" preferences. Rating or declining writes "dont_show_again" through
 * suppressPrompt. The neutral answer resets "date_firstlaunch" to now and "launch_count" to 0
 * instead.
 */
package app.rating;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.radiofmapp.radyoturkiye.R;

public class RateAppPrompt {

    /**
     * A private-mode preference file, shared with LikeDialogListener, which writes its own
     * "dont_show_like_again" key here.
     */
    public SharedPreferences prefs;

    public boolean isSuppressed = false;
    public boolean hasRated = false;

    public long launchCount = 0;
    public long firstLaunchTime = 0;

    public FragmentActivity activity;

    /**
     * Constructor
     */
    public RateAppPrompt(FragmentActivity context) {

        activity = context;

        // The activity must be a FragmentActivity so showPrompt can reach its support fragment
        // manager.
        prefs = activity.getSharedPreferences("prefs_rate_app", Context.MODE_PRIVATE);
    }

    /**
     * Suppresses the popups.
     */
    public static void suppressPrompt(RateAppPrompt rateAppPrompt) {

        // Static, so listeners holding only the prompt object can call it. apply returns at once
        // and writes in the background.
        SharedPreferences.Editor editor = rateAppPrompt.prefs.edit();
        editor.putBoolean("dont_show_again", true);
        editor.apply();
    }

    /**
     * Shows the rating request to play store prompt.
     */
    public void showPrompt() {

        Log.d("RateApp", "Creating do you like app dialog.");

        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        fragmentManager.findFragmentById(R.id.frame_container);

        FragmentManager fm = activity.getSupportFragmentManager();

        FragmentTransaction transaction = fm.beginTransaction();

        // There is no "view" key, so FeedbackDialog falls back to dialog_custom. There is no
        // "feedback" key either, so onPositive here receives an empty Bundle.
        Bundle data = new Bundle();
        data.putString("title", activity.getResources().getString(R.string.rate_dialog_title));
        data.putString("message", activity.getResources().getString(R.string.rate_dialog_message));
        data.putString("positiveButtonText", activity.getResources().getString(R.string.rate_dialog_positive));
        data.putString("negativeButtonText", activity.getResources().getString(R.string.rate_dialog_negative));
        data.putString("neutralButtonText", activity.getResources().getString(R.string.rate_dialog_neutral));

        FeedbackDialog feedbackDialog = FeedbackDialog.newInstance(data);
        feedbackDialog.listener = new FeedbackDialog.FeedbackListener() {

            @Override
            public void onPositive(Bundle data) {

                // Open the store page to rate the app
                try{
                    // The market: scheme needs an installed store app to handle it. When none can,
                    // startActivity throws ActivityNotFoundException and a short toast is shown
                    // instead.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                }
                catch (ActivityNotFoundException e) {

                    Toast.makeText(activity, activity.getString(R.string.rate_toast_play_store_missing_error), Toast.LENGTH_SHORT).show();
                }

                // Runs whether or not the store page opened.
                suppressPrompt(RateAppPrompt.this);
            }

            @Override
            public void onNegative() {

                suppressPrompt(RateAppPrompt.this);
            }

            @Override
            public void onNeutral() {

                SharedPreferences.Editor editor = prefs.edit();
                // The neutral answer restarts the counters rather than suppressing. For example, a
                // stored launch count of 12 goes back to 0 and the first-launch time becomes the
                // current time.
                editor.putLong("date_firstlaunch", System.currentTimeMillis());
                editor.putLong("launch_count", 0);
                editor.apply();
            }
        };

        // The tag "Rate" names this dialog in the fragment manager; LikeDialogListener's feedback
        // dialog uses "Like".
        feedbackDialog.show(transaction, "Rate");

    }

}
