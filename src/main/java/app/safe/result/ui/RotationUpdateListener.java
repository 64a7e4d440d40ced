/*
 * Copies each animated float value to the image view's rotation in degrees, so a 0 to 360 animator
 * spins the view one full turn.
 */
package app.safe.result.ui;

import android.animation.ValueAnimator;
import android.widget.ImageView;

public final class RotationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final ImageView imageView;

    public RotationUpdateListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        this.imageView.setRotation((Float) animation.getAnimatedValue());
    }
}
