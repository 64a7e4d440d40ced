/*
 * Watches the cooling result screen's animation. Only a cancel sets the activity's adReady flag to
 * true, and an animation that runs to its end changes nothing.
 */
package app.result.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.galneto.cleaner.business.result.fragment.CoolingResultAnimActivity;

public class CoolingResultAnimListener extends AnimatorListenerAdapter {
    public final CoolingResultAnimActivity activity;

    public CoolingResultAnimListener(CoolingResultAnimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        activity.adReady = true;
    }
}
