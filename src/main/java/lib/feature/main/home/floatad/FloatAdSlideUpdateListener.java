/*
 * Per animation frame, re-lays the floating icon at the animator's current left edge, keeping its
 * width, top and bottom, so only its horizontal place changes.
 */
package lib.feature.main.home.floatad;

import android.animation.ValueAnimator;

import com.galneto.cleaner.home.fragment.FloatAdView;

/** Moves the floating icon horizontally to the animated left edge while it snaps to a side. */
public class FloatAdSlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final FloatAdView view;

    public FloatAdSlideUpdateListener(FloatAdView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, as ValueAnimator.ofInt does; any other value
        // type fails this cast.
        int left = (int) animation.getAnimatedValue();
        view.layout(left, view.getTop(), left + view.getWidth(), view.getBottom());
    }
}
