/*
 * Moves one ImageView along an animated path: on every frame of a ValueAnimator that yields PointF
 * values, it copies the point into the view's x and y.
 */
package app.cooling.launcher.anim;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.widget.ImageView;

import com.galneto.cleaner.business.cooling.view.LauncherMonitorBackgroundRelativeLayout;

public class FlyingViewPositionListener implements ValueAnimator.AnimatorUpdateListener {
    public final ImageView view;

    public FlyingViewPositionListener(LauncherMonitorBackgroundRelativeLayout layout, ImageView view) {
        this.view = view;
    }


    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must use a PointF evaluator; any other value type throws ClassCastException
        // here.
        PointF value = (PointF) valueAnimator.getAnimatedValue();
        view.setX(value.x);
        view.setY(value.y);
    }
}
