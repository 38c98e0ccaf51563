/*
 * Hosts the station list screens and the player, and runs the sleep timer and the rating prompt.
 * onCreate links the three list fragments back to this activity, shows the full station list and
 * counts the launch. The drawer and the menu items then switch lists through showFragment.
 * playStation records the station id in the RadioFmApp preferences and replaces any running
 * MediaPlayer. The sleep switch, the sleep menu item and the countdown callbacks share countdown,
 * sleepActive and the switch state. setSleepSwitch keeps changes made in code from re-entering
 * onCheckedChanged.
 */
package com.radiofmapp.radyoturkiye;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.SearchView;
import android.widget.Switch;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import app.rating.FeedbackDialog;
import app.rating.LikeDialogListener;
import app.rating.RateAppPrompt;
import app.sleep.SleepDialog;
import app.sleep.SleepDialogListener;
import app.stations.FavoriteStationsFragment;
import app.stations.StationHost;
import app.stations.StationsFragment;
import app.stations.TopStationsFragment;

import com.radiofmapp.radyoturkiye.stations.Station;

import java.io.IOException;
import java.util.Locale;

/**
 * The main screen: the station, top and favourite lists in frame_container, the player, the search
 * field, the sleep timer in the drawer and the rating prompt.
 */
public class MainActivity extends FragmentActivity implements StationHost, SleepDialogListener, CompoundButton.OnCheckedChangeListener {

    /** The rating question waits for this many launches... */
    public static final int LAUNCHES_UNTIL_PROMPT = 5;
    /** ...and this many days after the first launch. */
    public static final int DAYS_UNTIL_PROMPT = 3;

    /**
     * Created once in onCreate and reused by every showFragment call. Each gets mainActivity set
     * so it can call back into this activity.
     */
    public StationsFragment stationsFragment;
    public TopStationsFragment topStationsFragment;
    public FavoriteStationsFragment favoriteStationsFragment;

    /**
     * Null while nothing plays. stopPlayback releases and clears it before each new station.
     */
    public MediaPlayer mediaPlayer;

    // The sleep timer: MainActivityTicker counts countdown down, in seconds, once a second on handler
    public int countdown = 0;
    /**
     * Bound to the main looper so ticks run on the UI thread, where the menu and the switch may be
     * changed.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable countdownRunnable;
    public boolean countdownFinished = false;
    /**
     * True while a timer runs. It sets whether the sleep menu item is visible and whether a
     * cancelled dialog turns the switch off.
     */
    public boolean sleepActive = false;

    public DrawerLayout drawerLayout;
    public Switch sleepSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        drawerLayout = findViewById(R.id.drawer_layout);
        sleepSwitch = findViewById(R.id.sleepSwitch);
        sleepSwitch.setOnCheckedChangeListener(this);
        // The home button shows the drawer icon, and onOptionsItemSelected opens the drawer for
        // it.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeAsUpIndicator(R.drawable.ic_drawer);

        stationsFragment = new StationsFragment();
        stationsFragment.mainActivity = this;
        topStationsFragment = new TopStationsFragment();
        topStationsFragment.mainActivity = this;
        favoriteStationsFragment = new FavoriteStationsFragment();
        favoriteStationsFragment.mainActivity = this;
        showFragment(stationsFragment);

        // Runs each time the activity is created, so every creation counts as a launch.
        appLaunched();
    }

    public void showFragment(Fragment fragment) {
        // replace removes whatever fragment frame_container held. Closing the drawer hides it
        // after a list is picked from it.
        getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
        drawerLayout.closeDrawer(Gravity.START);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView; filtering has already happened
                // on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                // Only the full station list is filtered, and only once its adapter exists. The
                // top and favourite lists ignore the search text.
                if (stationsFragment.stationsAdapter != null) {
                    stationsFragment.stationsAdapter.getFilter().filter(text);
                }
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The sleep item shows the time left while the timer runs.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem sleepItem = menu.findItem(R.id.action_sleep);
        sleepItem.setVisible(sleepActive);
        // Minutes and zero-padded seconds; countdown 125 gives "2:05". Locale.US keeps the digits
        // ASCII.
        sleepItem.setTitle(String.format(Locale.US, "%d:%02d", countdown / 60, countdown % 60));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                drawerLayout.openDrawer(Gravity.START);
                return true;
            case R.id.action_sleep:
                // Passing the time left makes the dialog show it together with the stop button.
                showSleepDialog(countdown);
                return true;
            case R.id.action_stations:
                showFragment(stationsFragment);
                return true;
            case R.id.action_top:
                showFragment(topStationsFragment);
                return true;
            case R.id.action_favorites:
                showFragment(favoriteStationsFragment);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Marks the station as the one playing and plays its stream.
     */
    public void playStation(Station station) {
        // Stored before playback starts, so the id is kept even when the stream fails to open.
        // StationStore.getCurrentStationId reads this key.
        getSharedPreferences("RadioFmApp", Context.MODE_PRIVATE).edit().putInt("Current_Station_Id", station.id).apply();

        // The old player is released first, so its stream stops before the new one loads.
        stopPlayback();
        mediaPlayer = new MediaPlayer();
        // prepareAsync returns at once; playback begins only when this listener fires.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                player.start();
            }
        });
        try {
            mediaPlayer.setDataSource(station.url);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e("MainActivity", "playStation " + station.url + ": " + e.getMessage());
        }
        getActionBar().setSubtitle(station.name);
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            // Nulling after release makes repeated calls do nothing.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Opens SleepDialog; with seconds left it shows them and the stop button.
     */
    public void showSleepDialog(int seconds) {
        Bundle args = new Bundle();
        args.putString("title", getString(R.string.sleep_dialog_title));
        args.putInt("sleepTime", seconds);
        SleepDialog.newInstance(this, args).show(getSupportFragmentManager().beginTransaction(), "Sleep");
    }

    /**
     * The sleep switch: on asks for the time, off stops the timer.
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            // Opening with 0 seconds makes the dialog ask for a time instead of showing a running
            // one.
            showSleepDialog(0);
        } else {
            stopSleep();
        }
    }

    public void onCountdownTick() {
        // Rebuilds the menu so onPrepareOptionsMenu shows the new time left.
        invalidateOptionsMenu();
    }

    public void onCountdownFinished() {
        stopPlayback();
        sleepActive = false;
        // Goes through setSleepSwitch so turning the switch off does not call stopSleep as well.
        setSleepSwitch(false);
        invalidateOptionsMenu();
    }

    /**
     * The dialog closed without a choice: with no timer running the switch goes back off.
     */
    public void onSleepDialogCancel() {
        // With a timer running, the switch stays on even though the dialog was dismissed.
        if (!sleepActive) {
            setSleepSwitch(false);
        }
    }

    public void stopSleep() {
        // Drops the pending tick so the countdown stops at once. countdown 0 makes the next dialog
        // ask for a new time.
        handler.removeCallbacks(countdownRunnable);
        countdown = 0;
        sleepActive = false;
        setSleepSwitch(false);
        invalidateOptionsMenu();
    }

    public void setSleepSwitch(boolean checked) {
        // Without detaching, setChecked would call onCheckedChanged, which reopens the dialog when
        // turned on or runs stopSleep when turned off.
        sleepSwitch.setOnCheckedChangeListener(null);
        sleepSwitch.setChecked(checked);
        sleepSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Counts the launch in prefs_rate_app and, once the wait has passed and prompts are not
     * suppressed, asks whether the user likes the app (or, once they said so, for a rating).
     */
    public void appLaunched() {
        RateAppPrompt rateAppPrompt = new RateAppPrompt(this);
        // Once dont_show_again is set, launches are no longer counted and no prompt appears.
        rateAppPrompt.isSuppressed = rateAppPrompt.prefs.getBoolean("dont_show_again", false);
        if (rateAppPrompt.isSuppressed) {
            return;
        }

        SharedPreferences.Editor editor = rateAppPrompt.prefs.edit();
        // The count starts at 0, so the first launch stores 1 and the fifth stores 5.
        rateAppPrompt.launchCount = rateAppPrompt.prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", rateAppPrompt.launchCount);
        rateAppPrompt.firstLaunchTime = rateAppPrompt.prefs.getLong("date_firstlaunch", 0);
        // 0 means no first launch was recorded yet, so this launch becomes the start of the wait.
        if (rateAppPrompt.firstLaunchTime == 0) {
            rateAppPrompt.firstLaunchTime = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", rateAppPrompt.firstLaunchTime);
        }
        // One apply writes both the count and the first launch time.
        editor.apply();

        // Both conditions must hold. The wait is computed in long: 3 × 24 × 60 × 60 × 1000 =
        // 259,200,000 ms. A first launch at T prompts on the fifth or later launch at or after T +
        // 259,200,000.
        if (rateAppPrompt.launchCount >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= rateAppPrompt.firstLaunchTime + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
            // When dont_show_like_again is set, the like question is skipped and RateAppPrompt
            // shows its own prompt directly.
            if (rateAppPrompt.prefs.getBoolean("dont_show_like_again", false)) {
                rateAppPrompt.showPrompt();
            } else {
                Bundle data = new Bundle();
                data.putString("title", getString(R.string.like_dialog_title));
                data.putString("message", getString(R.string.like_dialog_message));
                data.putString("positiveButtonText", getString(R.string.like_dialog_positive));
                data.putString("negativeButtonText", getString(R.string.like_dialog_negative));
                data.putString("neutralButtonText", getString(R.string.like_dialog_neutral));

                // LikeDialogListener gets the same RateAppPrompt, which already carries the counts
                // read here.
                FeedbackDialog feedbackDialog = FeedbackDialog.newInstance(data);
                feedbackDialog.listener = new LikeDialogListener(rateAppPrompt);
                feedbackDialog.show(getSupportFragmentManager().beginTransaction(), "Like");
            }
        }
    }
}
