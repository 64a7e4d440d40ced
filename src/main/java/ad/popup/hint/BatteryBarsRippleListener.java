/*
 * Re-stacks the hint's views on every repeat of the ripple animation; start and end do nothing.
 */
package ad.popup.hint;

import android.view.animation.Animation;
import android.widget.ImageView;

/** Keeps the battery-bars hint's icons above a ripple each time the ripple animation repeats. */
public class BatteryBarsRippleListener implements Animation.AnimationListener {
    public final CleanAdHintPopup.BatteryBarsHintView view;
    public final ImageView ripple;

    public BatteryBarsRippleListener(CleanAdHintPopup.BatteryBarsHintView view, ImageView ripple) {
        this.view = view;
        this.ripple = ripple;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        ripple.bringToFront();
        view.circleBg.bringToFront();
        view.batteryIcon.bringToFront();
        view.barsContainer.bringToFront();
    }
}
