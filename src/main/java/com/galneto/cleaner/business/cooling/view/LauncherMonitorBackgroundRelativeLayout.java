/*
 * Runs the cooling launch background. startAnimation makes the layout visible, posts the repeating
 * launcher and schedules the hide. launchFlyingView builds one icon and its animator. Each icon is
 * added as a child and animated from a point on the bottom edge toward the centre, and
 * FlyingViewPositionListener and FlyingViewRemovalListener receive that animator's updates and end
 * along with the layout and the icon. All launches share the random field for their start points.
 */
package com.galneto.cleaner.business.cooling.view;

import android.animation.PointFEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.safe.sdsdzjopiv.R;

import java.util.Random;

import app.cooling.launcher.anim.FlyingViewPositionListener;
import app.cooling.launcher.anim.FlyingViewRemovalListener;
import app.cooling.launcher.anim.HideLayoutRunnable;
import app.cooling.launcher.anim.RepeatedDelayRunnable;

/**
 * Background of the cooling launch animation: icons fly from the bottom edge into the middle,
 * five launches 150 ms apart, then the layout hides itself.
 */
public class LauncherMonitorBackgroundRelativeLayout extends RelativeLayout {
    public static final long FLY_DURATION = 800;
    /**
     * 4 * 150 covers the four 150 ms gaps between the five launches, and FLY_DURATION covers the
     * last icon's flight, so the hide comes at 600 + 800 = 1400 ms, when that icon lands.
     */
    public static final long HIDE_DELAY = 4 * 150 + FLY_DURATION;

    public final Random random = new Random();

    public LauncherMonitorBackgroundRelativeLayout(Context context) {
        super(context);
    }

    public LauncherMonitorBackgroundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the layout, launches the icons and hides the layout after the last one lands. */
    public static void startAnimation(LauncherMonitorBackgroundRelativeLayout layout) {
        layout.setVisibility(View.VISIBLE);
        layout.post(new RepeatedDelayRunnable(layout));
        layout.postDelayed(new HideLayoutRunnable(layout), HIDE_DELAY);
    }

    /** Adds one icon at a random place on the bottom edge and flies it to the centre. */
    public static void launchFlyingView(LauncherMonitorBackgroundRelativeLayout layout) {
        ImageView view = new ImageView(layout.getContext());
        view.setImageResource(R.drawable.launcher_monitor_flying_icon);
        // The icon's size is 24 dp in pixels, for example 48 px at density 2.
        int size = (int) (24 * layout.getResources().getDisplayMetrics().density);
        layout.addView(view, new LayoutParams(size, size));
        // The start x is random in [0, width - size), so the icon stays within the edges.
        // Math.max(1, ...) keeps nextInt's bound positive when the layout is no wider than the
        // icon, where nextInt would throw. The y, height - size, is the icon's top when it rests
        // on the bottom edge.
        PointF start = new PointF(layout.random.nextInt(Math.max(1, layout.getWidth() - size)), layout.getHeight() - size);
        PointF end = new PointF((layout.getWidth() - size) / 2f, (layout.getHeight() - size) / 2f);
        ValueAnimator animator = ValueAnimator.ofObject(new PointFEvaluator(), start, end);
        animator.setDuration(FLY_DURATION);
        animator.addUpdateListener(new FlyingViewPositionListener(layout, view));
        animator.addListener(new FlyingViewRemovalListener(layout, view));
        animator.start();
    }
}
