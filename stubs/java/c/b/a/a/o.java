package c.b.a.a;

import android.view.View;

import com.github.amlcurran.showcaseview.ShowcaseView;

/**
 * Stand-in for what the hint overlay's fade-in calls as it starts: shows the overlay and counts it.
 */
public class o implements Runnable {

    public final ShowcaseView showcaseView;

    public o(ShowcaseView showcaseView) {
        this.showcaseView = showcaseView;
    }

    @Override
    public void run() {
        showcaseView.setVisibility(View.VISIBLE);
        showcaseView.shown = true;
        ShowcaseView.b++;
    }
}
