package c.c.b.c.a;

/**
 * Stand-in for the ad service's load listener base under the name the app uses.
 */
public abstract class d_2 {

    public void onAdFailedToLoad(l loadAdError) {
    }

    public void onAdLoaded() {
    }
}
