/*
 * Stand-in (stubs/) for the PushDownAnim library (com.thekhaeng.pushdownanim), which no registry
 * here serves. It keeps only the calls the app makes: the views shrink while pressed and spring
 * back on release, and the click listener is set on each view as a normal click listener.
 */
package com.thekhaeng.pushdownanim;

import android.animation.TimeInterpolator;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Unlike the library, this stub offers no setOnLongClickListener.
 */
public class PushDownAnim {

    /** The scale value is the factor the view shrinks to, e.g. 0.97f. */
    public static final int MODE_SCALE = 0;
    /** The scale value is how many dp the view's width shrinks by. */
    public static final int MODE_STATIC_DP = 1;

    public static final TimeInterpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    private final View[] views;

    private int mode = MODE_SCALE;
    private float scale = 0.97f;
    private long durationPush = 50;
    private long durationRelease = 125;
    private TimeInterpolator interpolatorPush = DEFAULT_INTERPOLATOR;
    private TimeInterpolator interpolatorRelease = DEFAULT_INTERPOLATOR;

    private PushDownAnim(View... views) {
        this.views = views;
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        animateTo(view, pushedScale(view), durationPush, interpolatorPush);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        animateTo(view, 1f, durationRelease, interpolatorRelease);
                        break;
                    default:
                        break;
                }
                // Not consumed, so the view still handles the touch and performs its click.
                return false;
            }
        };
        for (View view : views) {
            if (view != null) {
                view.setOnTouchListener(touchListener);
            }
        }
    }

    public static PushDownAnim setPushDownAnimTo(View... views) {
        return new PushDownAnim(views);
    }

    public PushDownAnim setScale(int mode, float scale) {
        this.mode = mode;
        this.scale = scale;
        return this;
    }

    public PushDownAnim setDurationPush(long duration) {
        this.durationPush = duration;
        return this;
    }

    public PushDownAnim setDurationRelease(long duration) {
        this.durationRelease = duration;
        return this;
    }

    public PushDownAnim setInterpolatorPush(TimeInterpolator interpolator) {
        this.interpolatorPush = interpolator;
        return this;
    }

    public PushDownAnim setInterpolatorRelease(TimeInterpolator interpolator) {
        this.interpolatorRelease = interpolator;
        return this;
    }

    public PushDownAnim setOnClickListener(View.OnClickListener listener) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
        return this;
    }

    /** The scale factor for the pressed state of this view (never below 0). */
    private float pushedScale(View view) {
        float target;
        if (mode == MODE_STATIC_DP) {
            int width = view.getWidth();
            if (width <= 0) {
                // Not laid out yet, so there is no width to shrink from.
                return 1f;
            }
            float shrinkPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scale,
                    view.getResources().getDisplayMetrics());
            target = (width - shrinkPx) / width;
        } else {
            target = scale;
        }
        return Math.max(0f, target);
    }

    private static void animateTo(View view, float target, long duration, TimeInterpolator interpolator) {
        view.animate().cancel();
        view.animate()
                .scaleX(target)
                .scaleY(target)
                .setDuration(duration)
                .setInterpolator(interpolator)
                .start();
    }
}
