/*
 * Tests the sleep timer. playing starts the app and plays the second stored station. startTimer
 * opens the drawer, switches the timer on, and picks a time in the SleepDialog tagged "Sleep". The
 * tests then advance the main looper clock and check MainActivity's countdown, its switch, the
 * options item that shows the remaining time, and the player's state.
 */
package com.radiofmapp.radyoturkiye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import app.data.DatabaseController;
import app.sleep.SleepDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

public class SleepTest extends AppTestBase {

    /** The app started, playing Kral FM. */
    public static MainActivity playing() {
        // The stream is registered so that ShadowMediaPlayer can prepare and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://stream.example.com/kralfm"), new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
        MainActivity activity = startMain();
        activity.playStation(DatabaseController.getInstance(app()).getStations().get(1));
        settle(activity);
        return activity;
    }

    public static Dialog sleepDialog(MainActivity activity) {
        settle(activity);
        // Settling first makes sure the dialog fragment has been added.
        return ((SleepDialog) activity.getFragmentManager().findFragmentByTag("Sleep")).getDialog();
    }

    public static MenuItem sleepItem(MainActivity activity) {
        return shadowOf(activity).getOptionsMenu().findItem(R.id.action_sleep);
    }

    /** Switches the timer on in the drawer and picks the item's minutes. */
    public static void startTimer(MainActivity activity, int item) {
        // The home item opens the drawer, and checking the switch brings up the dialog with its
        // list of times.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        activity.sleepSwitch.setChecked(true);
        ListView minutes = sleepDialog(activity).findViewById(R.id.list);
        minutes.performItemClick(null, item, item);
        settle(activity);
    }

    @Test
    public void chosenTimeRunsOutAndStopsPlayback() {
        MainActivity activity = playing();
        MediaPlayer player = activity.mediaPlayer;
        startTimer(activity, 0);
        // The first item sets 900 seconds, which is 15 minutes.
        assertEquals(900, activity.countdown);
        assertTrue(activity.sleepSwitch.isChecked());
        // The drawer's second child is gone after the pick, and the options item is shown.
        assertEquals(View.GONE, activity.drawerLayout.getChildAt(1).getVisibility());
        assertTrue(sleepItem(activity).isVisible());

        // One second brings the countdown to 899, shown as "14:59".
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("14:59", sleepItem(activity).getTitle().toString());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());

        // The remaining 899 s run the countdown out (1 + 899 = 900). The player ends up in END
        // with the field null, and both the switch and the item are reset.
        ShadowLooper.idleMainLooper(899, TimeUnit.SECONDS);
        assertNull(activity.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(activity.sleepSwitch.isChecked());
        assertFalse(sleepItem(activity).isVisible());
    }

    @Test
    public void stopInTheDialogEndsTheTimerBeforeItRunsOut() {
        MainActivity activity = playing();
        startTimer(activity, 0);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(890, activity.countdown);

        // The item reopens the dialog with the remaining time visible, and the positive button
        // stops the timer.
        shadowOf(activity).clickMenuItem(R.id.action_sleep);
        Dialog dialog = sleepDialog(activity);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.sleepTime).getVisibility());
        dialog.findViewById(R.id.positive_button).performClick();
        settle(activity);

        // The station keeps playing through a further 900 s, so the timer no longer exists.
        ShadowLooper.idleMainLooper(900, TimeUnit.SECONDS);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mediaPlayer).getState());
        assertFalse(activity.sleepSwitch.isChecked());
        assertFalse(sleepItem(activity).isVisible());
    }

    @Test
    public void cancelWithNoTimerRunningPutsTheSwitchBackOff() {
        MainActivity activity = playing();
        activity.sleepSwitch.setChecked(true);
        Dialog dialog = sleepDialog(activity);
        // With no timer running, the stop button is hidden, and cancel turns the switch and
        // sleepActive off.
        assertEquals(View.GONE, dialog.findViewById(R.id.positive_button).getVisibility());
        dialog.findViewById(R.id.negative_button).performClick();
        settle(activity);
        assertFalse(activity.sleepSwitch.isChecked());
        assertFalse(activity.sleepActive);
    }
}
