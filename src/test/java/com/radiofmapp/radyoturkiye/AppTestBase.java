/*
 * Shared base for the app tests. It keeps one local station API server per test class, resets the
 * database singleton and the server's log before each test, and provides helpers that run the real
 * start from SplashActivity into MainActivity. Tests call startMain to get an activity that
 * already shows the station list, and call settle after each UI action so their assertions see the
 * finished result.
 */
package com.radiofmapp.radyoturkiye;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;

import app.data.DatabaseController;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The station API stand-in for the class, fresh app state for each test, and the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * The field is static so that the class-level start and stop methods and the subclasses all
     * share it; SplashTest swaps it for a server with edited data.
     */
    public static StationApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StationApiServer(StationApiServer.DATA);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // The server is null if startServer threw.
        if (server != null) {
            server.stop();
        }
    }

    @Before
    public void resetStatics() {
        // With the instance cleared, DatabaseController.getInstance builds a new controller for
        // this test instead of returning one left by an earlier test.
        DatabaseController.instance = null;
        // The log is cleared so that line lookups only see this test's requests.
        server.lines.clear();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs(String name) {
        return app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Runs SplashActivity until it opens the next activity, and returns that intent. */
    public static Intent splash() {
        // A one-element array lets the lambda keep the intent it finds.
        Intent[] next = new Intent[1];
        try (ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup()) {
            // The splash syncs with the server before it moves on, so the check repeats through
            // waitFor until an activity has been started; the assignment inside the condition
            // keeps that intent. The try block closes the splash controller when it ends.
            StationApiServer.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, true);
        }
        return next[0];
    }

    /** The app's start: the splash's sync, then MainActivity showing the station list. */
    public static MainActivity startMain() {
        // MainActivity starts from the intent the splash sent.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, splash()).setup();
        settle(main.get());
        return main.get();
    }

    public static void settle(MainActivity activity) {
        // Pending fragment transactions run first, then the queued main-looper tasks, so the views
        // show the state after the last action.
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(activity.getMainLooper()).idle();
    }

    public static ListView list(MainActivity activity, int id) {
        return activity.findViewById(id);
    }
}
