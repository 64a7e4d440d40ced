// Stand-in for the GroMore (com.bytedance.msdk) ad SDK: reward video. A load answers at once on the
// calling thread; showing opens a full-screen placeholder that reports rewarded when closed.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import stubs.ads.AdPlaceholder;

public class GMRewardAd {
    private GMRewardedAdListener listener;

    public GMRewardAd(Activity activity, String adUnitId) {
    }

    public void loadAd(GMAdSlotRewardVideo slot, GMRewardedAdLoadCallback callback) {
        callback.onRewardVideoAdLoad();
        callback.onRewardVideoCached();
    }

    public int getAdNetworkPlatformId() {
        return 1;
    }

    public GMAdEcpmInfo getShowEcpm() {
        return new GMAdEcpmInfo();
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public void showRewardAd(Activity activity) {
        final GMRewardedAdListener l = listener;
        AdPlaceholder.showDialog(activity, () -> {
            if (l != null) l.onRewardedAdShow();
        }, () -> {
            if (l != null) l.onRewardClick();
        }, () -> {
            if (l != null) {
                l.onRewardVerify(() -> true);
                l.onRewardedAdClosed();
            }
        });
    }
}
