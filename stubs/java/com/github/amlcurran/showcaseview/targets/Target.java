package com.github.amlcurran.showcaseview.targets;

import android.graphics.Point;

/**
 * Stand-in for the hint overlay's target type: getPoint gives the point on the screen to mark. The
 * empty target NONE marks none.
 */
public interface Target {

    Target NONE = new Target() {
        @Override
        public Point getPoint() {
            return null;
        }
    };

    Point getPoint();
}
