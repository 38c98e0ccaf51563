package com.radiofmapp.radyoturkiye;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as the device would: the station API stand-in with its data file, then
 * SplashActivity, followed to MainActivity, whose station list it prints. Not named like a test, so
 * the plain test run leaves it out: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StationApiServer server = new StationApiServer(StationApiServer.DATA);
        try (ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup()) {
            Intent[] next = new Intent[1];
            StationApiServer.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, true);
            try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next[0]).setup()) {
                main.get().getFragmentManager().executePendingTransactions();
                ListAdapter stations = main.get().stationsFragment.stationsAdapter;
                System.out.println("Main screen, " + stations.getCount() + " stations:");
                for (int i = 0; i < stations.getCount(); i++) {
                    View row = stations.getView(i, null, null);
                    System.out.println("  " + ((TextView) row.findViewById(R.id.TextViewEmisorasList)).getText()
                            + " - " + ((TextView) row.findViewById(R.id.TextViewEmisorasListDescription)).getText());
                }
            }
        } finally {
            server.stop();
        }
    }
}
