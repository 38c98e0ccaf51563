package app.ads;

import com.radiofmapp.radyoturkiye.MainActivity;

/**
 * Counts down once per second and lets the activity continue when the count runs out
 */
public class MainActivityTicker implements Runnable {

    public final MainActivity activity;

    public MainActivityTicker(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {

        // Decrements before the check, so a countdown of 1 finishes on the first run.
        this.activity.countdown--;

        if(activity.countdown < 1){

            // Stop the ticker and continue the process
            activity.handler.removeCallbacks(activity.countdownRunnable);
            activity.countdownFinished = true;
            activity.onCountdownFinished();
        }
        else{

            // Tick again in 1000 milliseconds
            activity.handler.postDelayed(activity.countdownRunnable, 1000);
            // Called after the next tick is posted, so it sees the already decremented count.
            activity.onCountdownTick();
        }
    }
}
