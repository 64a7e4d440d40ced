/*
 * When the snap animation ends, replaces the float view's layout parameters with its current size
 * and with margins equal to its current left and top.
 */
package lib.feature.main.home.floatad;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.galneto.cleaner.home.fragment.FloatAdView;

/**
 * Keeps the floating icon where the snap ended: its place goes into its layout parameters, so the
 * next layout pass of the page does not move it back.
 */
public class FloatAdSlideListener extends AnimatorListenerAdapter {
    public final FloatAdView view;

    public FloatAdSlideListener(FloatAdView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Width and height are the view's laid-out size, so the new parameters keep its size
        // unchanged.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(view.getWidth(), view.getHeight());
        // Top-start gravity means that, in a left-to-right layout, the left and top margins alone
        // set the view's position in its FrameLayout.
        params.gravity = Gravity.TOP | Gravity.START;
        params.leftMargin = view.getLeft();
        params.topMargin = view.getTop();
        view.setLayoutParams(params);
    }
}
