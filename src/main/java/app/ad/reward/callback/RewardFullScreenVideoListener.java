/*
 * Ends the activity's post-ad step when the full-screen video is skipped or closed, and cancels
 * its timeout once the video shows; other events are ignored.
 */
package app.ad.reward.callback;

import com.galneto.cleaner.business.reward.BaseRewardVideoActivity;
import com.talrobex.ad.activity.AbsRewardVideoActivityNew;

import app.lib.ad.listener.FullScreenVideoAdListener;
import app.lib.ad.model.FullScreenVideoAd;
import app.lib.common.thread.AppHandler;

/**
 * Listener for the full-screen video shown after a reward video. Skip and close both end the post
 * ad flow through onPostAdFinish.
 */
public class RewardFullScreenVideoListener implements FullScreenVideoAdListener {
    private final AbsRewardVideoActivityNew activity;

    public RewardFullScreenVideoListener(AbsRewardVideoActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(FullScreenVideoAd ad) {

    }

    /**
     * Removing the callback has no effect if it already ran or was never posted.
     */
    @Override
    public void onShow(FullScreenVideoAd ad) {
        // Cancels the 6 s timeout armed alongside show().
        AppHandler.uiHandler.removeCallbacks(activity.timeoutRunnable);
    }

    /**
     * The activity must be a BaseRewardVideoActivity, or this cast throws ClassCastException; skip
     * and close take the same path.
     */
    @Override
    public void onSkip(FullScreenVideoAd ad) {
        ((BaseRewardVideoActivity) activity).onPostAdFinish(ad);
    }

    @Override
    public void onVideoCached(FullScreenVideoAd ad) {

    }

    @Override
    public void onVideoComplete(FullScreenVideoAd ad) {

    }

    @Override
    public void onClose(FullScreenVideoAd ad) {
        ((BaseRewardVideoActivity) activity).onPostAdFinish(ad);
    }
}
