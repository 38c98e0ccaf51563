package app.target;

import android.content.res.Resources;
import android.graphics.Point;
import android.view.View;

import com.github.amlcurran.showcaseview.targets.Target;

/**
 * The drag hint's target: the centre of the row view it is given, on the screen.
 */
public class StationTarget implements Target {

    public final Resources resources;
    public final View view;

    public StationTarget(Resources resources, View view) {
        this.resources = resources;
        this.view = view;
    }

    @Override
    public Point getPoint() {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Point(location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2);
    }
}
