// Stand-in for the GroMore (com.bytedance.msdk) ad SDK: full-screen video. A load answers at once on the
// calling thread; showing opens a full-screen placeholder.
package com.bytedance.msdk.api.v2.ad.fullvideo;

import android.app.Activity;

import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

import stubs.ads.AdPlaceholder;

public class GMFullVideoAd {
    private GMFullVideoAdListener listener;

    public GMFullVideoAd(Activity activity, String adUnitId) {
    }

    public void loadAd(GMAdSlotFullVideo slot, GMFullVideoAdLoadCallback callback) {
        callback.onFullVideoAdLoad();
        callback.onFullVideoCached();
    }

    public int getAdNetworkPlatformId() {
        return 1;
    }

    public void setFullVideoAdListener(GMFullVideoAdListener listener) {
        this.listener = listener;
    }

    public void showFullAd(Activity activity) {
        final GMFullVideoAdListener l = listener;
        AdPlaceholder.showDialog(activity, () -> {
            if (l != null) l.onFullVideoAdShow();
        }, () -> {
            if (l != null) l.onFullVideoAdClick();
        }, () -> {
            if (l != null) l.onFullVideoAdClosed();
        });
    }
}
