package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's load listener.
 */
public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded() {
    }
}
