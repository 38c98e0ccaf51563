package com.github.amlcurran.showcaseview;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.b.a.a.o;
import c.b.a.a.r.a_2;

/**
 * Stand-in for the hint overlay: shows a title and a text over the screen, marks the target with a
 * circle, and, when set to, goes away on a touch.
 */
public class ShowcaseView extends FrameLayout {

    /** How many overlays have faded in. */
    public static int b;

    public final TextView title;
    public final TextView text;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final h_2 h_2 = new h_2();
    public final g g = new g();
    /** Fade-in time in milliseconds. */
    public final long s = 300;

    public a_2 target = a_2.a;
    public Point point;
    public boolean hideOnTouch;
    public boolean shown;

    public ShowcaseView(Activity activity, boolean newStyle) {
        super(activity);
        setWillNotDraw(false);
        setBackgroundColor(0xB3000000);
        setVisibility(View.INVISIBLE);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        title = new TextView(activity);
        title.setTextColor(Color.WHITE);
        title.setTextSize(22);
        text = new TextView(activity);
        text.setTextColor(Color.WHITE);
        texts.addView(title);
        texts.addView(text);
        addView(texts, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTarget(a_2 target) {
        this.target = target;
        e();
    }

    public void setContentTitle(CharSequence value) {
        title.setText(value);
    }

    public void setContentText(CharSequence value) {
        text.setText(value);
    }

    /** Sets the target. */
    public static void b(ShowcaseView view, a_2 target) {
        view.setTarget(target);
    }

    /** Whether a touch hides the overlay. */
    public static void a(ShowcaseView view, boolean hideOnTouch) {
        view.hideOnTouch = hideOnTouch;
    }

    /** Places the mark on the target's point. */
    public void e() {
        point = target.a();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (point != null) {
            int[] location = new int[2];
            getLocationOnScreen(location);
            canvas.drawCircle(point.x - location[0], point.y - location[1], 90, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (hideOnTouch && event.getActionMasked() == MotionEvent.ACTION_UP) {
            ((ViewGroup) getParent()).removeView(this);
        }
        return true;
    }

    /** Whether this overlay was shown already. */
    public class h_2 {
        public boolean a() {
            return shown;
        }
    }

    /** The fade-in: calls the start listener, then fades the view in over the duration. */
    public static class g {
        public void a(View view, long duration, o startListener) {
            view.setAlpha(0f);
            startListener.run();
            view.animate().alpha(1f).setDuration(duration).start();
        }
    }
}
