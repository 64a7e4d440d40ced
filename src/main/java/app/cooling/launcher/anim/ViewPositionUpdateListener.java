/*
 * Animator update listener that places an ImageView at each animated point by reading the current
 * PointF and applying it as the view's x and y.
 */
package app.cooling.launcher.anim;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.widget.ImageView;

import com.galneto.cleaner.business.cooling.view.LauncherMonitorBackgroundRelativeLayout;

public class ViewPositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ImageView view;

    public ViewPositionUpdateListener(LauncherMonitorBackgroundRelativeLayout layout, ImageView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must be built with a PointF evaluator, or this cast throws
        // ClassCastException.
        PointF position = (PointF) valueAnimator.getAnimatedValue();
        view.setX(position.x);
        view.setY(position.y);
    }
}
