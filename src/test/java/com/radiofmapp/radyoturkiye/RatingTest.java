/*
 * Tests the rating prompt, whose state lives in the "prefs_rate_app" preferences: launch_count,
 * date_firstlaunch, dont_show_again and dont_show_like_again. waitPassed sets both the launch
 * count and the first-launch time past their limits, so the next MainActivity start shows the
 * "Like" dialog, or the "Rate" dialog directly once dont_show_like_again is set. Each answer
 * either suppresses the prompt or resets the wait, and likes and feedback are posted to the
 * server.
 */
package com.radiofmapp.radyoturkiye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RatingTest extends AppTestBase {

    public static SharedPreferences rate() {
        return prefs("prefs_rate_app");
    }

    /** Lets the next launch pass the wait. */
    public static void waitPassed() {
        // The count is set one below the limit because the start adds a launch, and the first
        // launch is placed DAYS_UNTIL_PROMPT + 1 days back, where 86400000 ms is one day.
        rate().edit().putLong("launch_count", MainActivity.LAUNCHES_UNTIL_PROMPT - 1)
                .putLong("date_firstlaunch", System.currentTimeMillis() - (MainActivity.DAYS_UNTIL_PROMPT + 1) * 86400000L).commit();
    }

    /**
     * The fragment manager is settled first so that the dialog's transaction has run; the method
     * returns null when no fragment has the tag.
     */
    public static Dialog dialog(MainActivity activity, String tag) {
        settle(activity);
        DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : fragment.getDialog();
    }

    public static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void yesShowsTheRatingPromptAndPostsTheAnswer() {
        waitPassed();
        MainActivity activity = startMain();
        Dialog like = dialog(activity, "Like");
        assertEquals("Do you like the app?", ((TextView) like.findViewById(R.id.message)).getText().toString());
        // "Yes" moves on to the "Rate" dialog, sets dont_show_like_again, and posts liked "1".
        like.findViewById(R.id.positive_button).performClick();
        assertEquals("Rate the app", title(dialog(activity, "Rate")));
        assertTrue(rate().getBoolean("dont_show_like_again", false));
        assertTrue(server.line("like").contains("\"liked\": \"1\""));
    }

    @Test
    public void noSuppressesPostsTheAnswerAndSendsTheFeedback() {
        waitPassed();
        MainActivity activity = startMain();
        // "No" sets dont_show_again and posts liked "0".
        dialog(activity, "Like").findViewById(R.id.negative_button).performClick();
        assertTrue(rate().getBoolean("dont_show_again", false));
        assertTrue(server.line("like").contains("\"liked\": \"0\""));

        // The feedback dialog reuses the "Like" tag.
        Dialog feedback = dialog(activity, "Like");
        assertEquals("Tell us why", title(feedback));
        // Its send button stays disabled until text has been entered, and the text is posted under
        // "error".
        assertFalse(feedback.findViewById(R.id.positive_button).isEnabled());
        ((EditText) feedback.findViewById(R.id.feedback)).setText("Daha çok istasyon");
        assertTrue(feedback.findViewById(R.id.positive_button).isEnabled());
        feedback.findViewById(R.id.positive_button).performClick();
        assertEquals("feedback {\"error\": \"Daha çok istasyon\"}", server.line("feedback"));
    }

    @Test
    public void ratingPromptAnswers() {
        waitPassed();
        // With dont_show_like_again already set, the start goes straight to "Rate".
        rate().edit().putBoolean("dont_show_like_again", true).commit();
        MainActivity activity = startMain();
        dialog(activity, "Rate").findViewById(R.id.positive_button).performClick();
        // Rating opens the app's store listing and suppresses further prompts.
        assertEquals("market://details?id=com.radiofmapp.radyoturkiye", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(rate().getBoolean("dont_show_again", false));

        waitPassed();
        rate().edit().putBoolean("dont_show_again", false).commit();
        // With activity checks on, starting an activity that nothing resolves fails, which leads
        // to the toast; the prompt is still suppressed.
        shadowOf(app()).checkActivities(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dialog(activity, "Rate").findViewById(R.id.positive_button).performClick();
        assertEquals("No app store is installed.", ShadowToast.getTextOfLatestToast());
        assertTrue(rate().getBoolean("dont_show_again", false));

        waitPassed();
        rate().edit().putBoolean("dont_show_again", false).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dialog(activity, "Rate").findViewById(R.id.negative_button).performClick();
        assertTrue(rate().getBoolean("dont_show_again", false));

        waitPassed();
        rate().edit().putBoolean("dont_show_again", false).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // "Later" resets launch_count to 0 and the first launch to now, within 60 s, and does not
        // suppress the prompt.
        dialog(activity, "Rate").findViewById(R.id.neutral_button).performClick();
        assertEquals(0, rate().getLong("launch_count", -1));
        assertTrue(System.currentTimeMillis() - rate().getLong("date_firstlaunch", 0) < 60000);
        assertFalse(rate().getBoolean("dont_show_again", false));
    }

    @Test
    public void noPromptBeforeTheWaitOrOnceSuppressed() {
        // A plain first start counts one launch and shows no dialog.
        MainActivity activity = startMain();
        assertNull(dialog(activity, "Like"));
        assertEquals(1, rate().getLong("launch_count", 0));

        waitPassed();
        // dont_show_again wins even after the wait has passed.
        rate().edit().putBoolean("dont_show_again", true).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(dialog(activity, "Like"));
        assertNull(dialog(activity, "Rate"));
    }
}
