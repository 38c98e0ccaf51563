/*
 * Tests two app-wide services on the Robolectric application. The first is the ad listener, which
 * sets CustomApp.adLoadFailed one way or the other. The second is the heart-beat user agent, which
 * names the app's registered version and then any library versions in storage.
 */
package com.radiofmapp.radyoturkiye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.ads.AdLoadListener;
import app.heartbeat.HeartBeatInfoImpl;
import app.heartbeat.LibraryVersion;

import com.google.android.gms.ads.LoadAdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {

    @Test
    public void adLoadOutcomeIsRecorded() {
        CustomApp app = (CustomApp) RuntimeEnvironment.getApplication();
        // Once the main looper has run the app's start-up work, the failure flag reads true.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.adLoadFailed);

        AdLoadListener listener = new AdLoadListener(app);
        // The listener's two callbacks switch the flag both ways.
        listener.onAdLoaded();
        assertFalse(app.adLoadFailed);
        listener.onAdFailedToLoad(new LoadAdError(3, "No fill"));
        assertTrue(app.adLoadFailed);
    }

    @Test
    public void userAgentNamesTheRegisteredVersionAndThenTheStoredOnes() {
        CustomApp app = (CustomApp) RuntimeEnvironment.getApplication();
        Set<?> stored = ((HeartBeatInfoImpl) app.heartBeatInfo).storage.libraryVersions;
        // With storage empty, the user agent holds only the registered "name/version".
        stored.clear();
        assertEquals("radyoturkiye/1.0", app.heartBeatInfo.getUserAgent());

        ((HeartBeatInfoImpl) app.heartBeatInfo).storage.libraryVersions.add(new LibraryVersion("example-lib", "20.1.0"));
        // Stored versions follow the registered one, separated by a space.
        assertEquals("radyoturkiye/1.0 example-lib/20.1.0", app.heartBeatInfo.getUserAgent());
        // The store is emptied again, so it holds no versions once this test ends.
        stored.clear();
    }
}
