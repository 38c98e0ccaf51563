package c.b.a.a.r;

import android.graphics.Point;

/**
 * Stand-in for the hint overlay's target type: a gives the point on the screen to mark. The empty
 * target a marks none.
 */
public interface a_2 {

    a_2 a = new a_2() {
        @Override
        public Point a() {
            return null;
        }
    };

    Point a();
}
