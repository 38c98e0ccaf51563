package com.radiofmapp.radyoturkiye;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;

/**
 * Starts the app as the device would: the station API stand-in with its data file, then
 * SplashActivity, followed to MainActivity, whose station list it prints. Not named like a test, so
 * the plain test run leaves it out: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        MainActivity main = startMain();
        ListAdapter stations = main.stationsFragment.stationsAdapter;
        System.out.println("Main screen, " + stations.getCount() + " stations:");
        for (int i = 0; i < stations.getCount(); i++) {
            View row = stations.getView(i, null, null);
            System.out.println("  " + ((TextView) row.findViewById(R.id.TextViewEmisorasList)).getText()
                    + " - " + ((TextView) row.findViewById(R.id.TextViewEmisorasListDescription)).getText());
        }
    }
}
