/*
 * When the cooling text animation ends, switches the cooling activity's title and subtitle to the
 * completed texts. Start, cancel and repeat events are ignored.
 */
package app.result.listener;

import android.animation.Animator;

import com.galneto.cleaner.business.result.fragment.CoolingResultAnimActivity;
import com.safe.sdsdzjopiv.R;

public class CoolingTextAnimListener implements Animator.AnimatorListener {
    public final CoolingResultAnimActivity activity;

    public CoolingTextAnimListener(CoolingResultAnimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android also calls onAnimationEnd after a cancel, so this guard keeps a finished
        // activity's views unchanged in both cases.
        if (activity.finished) {
            return;
        }
        activity.titleView.setText(R.string.cooling_has_been_completed);
        activity.subTitleView.setText(R.string.go_ahead_and_try_the_effect);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
