/*
 * Draws a dimmed layer with a title, a text and a white ring of radius 90 around the target point.
 * It starts invisible until the fade-in listener shows it.
 */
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

import com.github.amlcurran.showcaseview.targets.Target;

/**
 * Stand-in for the hint overlay: shows a title and a text over the screen, marks the target with a
 * circle, and, when set to, goes away on a touch.
 */
public class ShowcaseView extends FrameLayout {

    public final TextView title;
    public final TextView text;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final ShotStateStore shotStateStore = new ShotStateStore();
    public final AnimationFactory animationFactory = new AnimationFactory();
    /** Fade-in time in milliseconds. */
    public final long fadeInMillis = 300;

    public Target target = Target.NONE;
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

    public void setTarget(Target target) {
        this.target = target;
        markTarget();
    }

    public void setContentTitle(CharSequence value) {
        title.setText(value);
    }

    public void setContentText(CharSequence value) {
        text.setText(value);
    }

    /** Sets the target. */
    public static void setShowcase(ShowcaseView view, Target target) {
        view.setTarget(target);
    }

    /** Whether a touch hides the overlay. */
    public static void setHideOnTouch(ShowcaseView view, boolean hideOnTouch) {
        view.hideOnTouch = hideOnTouch;
    }

    /** Places the mark on the target's point. */
    public void markTarget() {
        point = target.getPoint();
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
    public class ShotStateStore {
        /**
         * hasShot reads the in-memory shown flag, so it starts false on every new view. The
         * library instead keeps shots in shared preferences under a shot id.
         */
        public boolean hasShot() {
            return shown;
        }
    }

    /** The fade-in: calls the start listener, then fades the view in over the duration. */
    public static class AnimationFactory {
        public void fadeInView(View view, long duration, FadeInStartListener startListener) {
            view.setAlpha(0f);
            startListener.run();
            view.animate().alpha(1f).setDuration(duration).start();
        }
    }
}
