/*
 * Handles the answer to a do-you-like-this-app dialog. Yes opens the store rating prompt and no
 * opens a written-feedback dialog. Both post a form to the server's like endpoint with device
 * details and liked set to 1 or 0. RateAppPrompt supplies the activity, its resources and the
 * shared preferences. Exceptions from creating the client or posting are printed, not passed up.
 */
package app.rating;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.radiofmapp.radyoturkiye.R;

import app.network.callbacks.RadioApiClient;
import app.util.UtilData;

import okhttp3.FormBody;

/**
 * Answer for "Do you like this app?" questions
 */
public class LikeDialogListener implements FeedbackDialog.FeedbackListener {

    /**
     * Supplies the activity and preferences, and is also used to show the follow-up dialogs.
     */
    public final RateAppPrompt rateAppPrompt;

    public LikeDialogListener(RateAppPrompt rateAppPrompt) {

        this.rateAppPrompt = rateAppPrompt;
    }

    @Override
    public void onPositive(Bundle data) {

        // OK, let's rate the app
        rateAppPrompt.showPrompt();

        // Save preference to not prompt again
        SharedPreferences.Editor editor = rateAppPrompt.prefs.edit();
        // A key separate from the "dont_show_again" flag that suppressPrompt writes. apply queues
        // the write in the background and returns at once.
        editor.putBoolean("dont_show_like_again", true);
        editor.apply();

        // "pais" and the URL path both come from R.string.api_pais, so the country in the body
        // matches the one in the path. api_level carries the release name such as "13", not the
        // numeric SDK level.
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("deviceId", Build.SERIAL);
        formBuilder.add("pais", rateAppPrompt.activity.getResources().getString(R.string.api_pais));
        formBuilder.add("device", Build.MODEL);
        formBuilder.add("manufacturer", Build.MANUFACTURER);
        formBuilder.add("app_version", UtilData.getAppVersion(rateAppPrompt.activity.getApplicationContext()));
        formBuilder.add("api_level", Build.VERSION.RELEASE);
        formBuilder.add("liked", "1");

        final FormBody rbody = formBuilder.build();

        // Builds api_domain + "/" + api_version + "/pais/" + api_pais + "/like"; for example,
        // domain D, version v1 and country xx give D/v1/pais/xx/like.
        String apiHost = rateAppPrompt.activity.getApplicationContext().getResources().getString(R.string.api_domain);
        apiHost += "/" + rateAppPrompt.activity.getApplicationContext().getResources().getString(R.string.api_version);
        apiHost += "/pais/" + rateAppPrompt.activity.getApplicationContext().getResources().getString(R.string.api_pais) + "/like";

        try {

            // Any exception here is printed and dropped, so a failed report does not interrupt the
            // dialogs.
            RadioApiClient rs = new RadioApiClient(rateAppPrompt.activity.getApplicationContext());

            rs.postRequest(rbody, apiHost);
        }
        catch (Exception e){

            e.printStackTrace();
        }
    }

    @Override
    public void onNegative() {

        // Writes the "dont_show_again" flag before the feedback form is offered.
        RateAppPrompt.suppressPrompt(rateAppPrompt);

        // The answer from user is 'no' so prompt user's feedback
        Log.d("RateApp", "Creating feedback app dialog.");

        rateAppPrompt.activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);

        FragmentManager fm = rateAppPrompt.activity.getSupportFragmentManager();

        FragmentTransaction transaction = fm.beginTransaction();

        Bundle data = new Bundle();
        // This layout must contain the feedback EditText, because the "feedback" key makes
        // FeedbackDialog look it up and enable the positive button only when text is typed. There
        // is no neutral key, so only two buttons show.
        data.putInt("view", R.layout.dialog_sendfeedback);
        data.putString("title", rateAppPrompt.activity.getResources().getString(R.string.feedback_dialog_title));
        data.putString("message", rateAppPrompt.activity.getResources().getString(R.string.feedback_dialog_message));
        data.putString("feedback", rateAppPrompt.activity.getResources().getString(R.string.feedback_dialog_textarea));
        data.putString("positiveButtonText", rateAppPrompt.activity.getResources().getString(R.string.feedback_dialog_positive));
        data.putString("negativeButtonText", rateAppPrompt.activity.getResources().getString(R.string.feedback_dialog_negative));

        FeedbackDialog feedbackDialog = FeedbackDialog.newInstance(data);
        // On a positive click this listener gets a Bundle with the typed text under
        // "feedback_message".
        feedbackDialog.listener = new SendFeedbackListener(rateAppPrompt);

        // The dialog is shown before the report is built, so it appears even if the post later
        // fails.
        feedbackDialog.show(transaction, "Like");

        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("deviceId", Build.SERIAL);
        formBuilder.add("pais", rateAppPrompt.activity.getResources().getString(R.string.api_pais));
        formBuilder.add("device", Build.MODEL);
        formBuilder.add("manufacturer", Build.MANUFACTURER);
        formBuilder.add("app_version", UtilData.getAppVersion(rateAppPrompt.activity.getApplicationContext()));
        formBuilder.add("api_level", Build.VERSION.RELEASE);
        // The same fields and endpoint as onPositive, differing only in liked set to "0".
        formBuilder.add("liked", "0");

        final FormBody rbody = formBuilder.build();

        String apiHost = rateAppPrompt.activity.getApplicationContext().getResources().getString(R.string.api_domain);
        apiHost += "/" + rateAppPrompt.activity.getApplicationContext().getResources().getString(R.string.api_version);
        apiHost += "/pais/" + rateAppPrompt.activity.getApplicationContext().getResources().getString(R.string.api_pais) + "/like";

        try {

            RadioApiClient rs = new RadioApiClient(rateAppPrompt.activity.getApplicationContext());

            rs.postRequest(rbody, apiHost);
        }
        catch (Exception e){

            e.printStackTrace();
        }

    }

    /**
     * Unlike the other two answers, this writes no preference.
     */
    @Override
    public void onNeutral() {

        // Do nothing, it just closes dialog.
    }

}
