/*
 * Removes the given ImageView from the layout when its animation ends or is cancelled, so views
 * made for one animation run leave the layout afterwards.
 */
package app.cooling.launcher.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

import com.galneto.cleaner.business.cooling.view.LauncherMonitorBackgroundRelativeLayout;

public class ViewRemovingAnimatorListener extends AnimatorListenerAdapter {
    public final LauncherMonitorBackgroundRelativeLayout layout;
    public final ImageView view;

    public ViewRemovingAnimatorListener(LauncherMonitorBackgroundRelativeLayout layout, ImageView view) {
        this.layout = layout;
        this.view = view;
    }

    /**
     * Cancelling also fires onAnimationEnd, so removeView may be called twice; the second call
     * finds no such child and has no effect.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        layout.removeView(view);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.removeView(view);
    }
}
