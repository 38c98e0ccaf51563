package app.rating;

import android.os.Bundle;

import app.network.callbacks.RadioApiClient;

import com.radiofmapp.radyoturkiye.R;

/**
 * Answer for the feedback form: sending it puts the typed text on the server.
 */
public class SendFeedbackListener implements FeedbackDialog.FeedbackListener {

    public final RateAppPrompt rateAppPrompt;

    public SendFeedbackListener(RateAppPrompt rateAppPrompt) {

        this.rateAppPrompt = rateAppPrompt;
    }

    @Override
    public void onPositive(Bundle data) {

        String apiHost = rateAppPrompt.activity.getApplicationContext().getResources().getString(R.string.api_domain);
        apiHost += "/" + rateAppPrompt.activity.getApplicationContext().getResources().getString(R.string.api_version);
        apiHost += "/pais/" + rateAppPrompt.activity.getApplicationContext().getResources().getString(R.string.api_pais) + "/feedback";

        RadioApiClient.putSendEmailInfo(apiHost, data.getString("feedback_message"));
    }

    @Override
    public void onNegative() {

        // Do nothing, it just closes dialog.
    }

    @Override
    public void onNeutral() {

        // Do nothing, it just closes dialog.
    }
}
