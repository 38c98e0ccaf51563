/*
 * Tracks on the shared application object whether the latest ad request failed. Each callback
 * first runs the base listener, then sets adLoadFailed to true on failure or false on success, and
 * logs the outcome.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import com.radiofmapp.radyoturkiye.CustomApp;

public class AdLoadListener extends AdListener {

    public final CustomApp app;

    public AdLoadListener(CustomApp app) {
        super();

        this.app = app;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);

        this.app.adLoadFailed = true;

        Log.i("App.class", "Ad failed to load");
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();

        this.app.adLoadFailed = false;
        Log.i("App.class", "Ad loaded");
    }
}
