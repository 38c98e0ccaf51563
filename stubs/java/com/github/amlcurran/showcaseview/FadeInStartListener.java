package com.github.amlcurran.showcaseview;

import android.view.View;

/**
 * Stand-in for what the hint overlay's fade-in calls as it starts: shows the overlay.
 */
public class FadeInStartListener implements Runnable {

    public final ShowcaseView showcaseView;

    public FadeInStartListener(ShowcaseView showcaseView) {
        this.showcaseView = showcaseView;
    }

    @Override
    public void run() {
        showcaseView.setVisibility(View.VISIBLE);
        showcaseView.shown = true;
    }
}
