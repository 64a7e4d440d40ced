/*
 * Shows the GroMore reward video held in sourceAd and maps the SDK callbacks onto the event
 * listener. Unlike the inherited fireClose, the reward here depends on the SDK's verification, not
 * on the close.
 */
package app.lib.ad.impl;

import android.app.Activity;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;

/** A GroMore reward video; the loader sets sourceAd to the SDK's GMRewardAd. */
public class GromoreRewardResult extends RewardVideoAdImpl {

    public GromoreRewardResult(int platform) {
        // configId is fixed to "reward_video"; the platform comes from the caller.
        super(platform, "reward_video");
    }

    @Override
    public void show(Activity activity) {
        // sourceAd must hold a GMRewardAd before show is called, otherwise this cast throws
        // ClassCastException.
        GMRewardAd rewardAd = (GMRewardAd) sourceAd;
        rewardAd.setRewardAdListener(new GMRewardedAdListener() {
            @Override
            public void onRewardedAdShow() {
                fireShow();
            }

            @Override
            public void onRewardClick() {
                fireClick();
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                // onComplete fires only when the SDK verifies the reward, so closing early grants
                // nothing.
                if (eventListener != null) eventListener.onComplete(GromoreRewardResult.this);
            }

            @Override
            public void onRewardedAdClosed() {
                // The close bypasses the inherited fireClose and therefore does not report
                // onComplete a second time.
                if (eventListener != null) eventListener.onClose(GromoreRewardResult.this);
            }
        });
        rewardAd.showRewardAd(activity);
    }
}
