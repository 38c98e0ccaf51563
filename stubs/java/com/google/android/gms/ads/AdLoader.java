package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad service's loader: there are no ads to give, so every load ends in
 * onAdFailedToLoad on the main thread.
 */
public class AdLoader {

    public static final int ERROR_CODE_NO_FILL = 3;

    public static void load(final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No ad to show"));
            }
        });
    }
}
