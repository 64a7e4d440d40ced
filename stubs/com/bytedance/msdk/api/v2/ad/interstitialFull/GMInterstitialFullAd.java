// Stand-in for the GroMore (com.bytedance.msdk) ad SDK: interstitial. A load answers at once on the
// calling thread; showing opens a full-screen placeholder.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

import stubs.ads.AdPlaceholder;

public class GMInterstitialFullAd {
    private GMInterstitialFullAdListener listener;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
    }

    public void loadAd(GMAdSlotInterstitialFull slot, GMInterstitialFullAdLoadCallback callback) {
        callback.onInterstitialFullAdLoad();
        callback.onInterstitialFullCached();
    }

    public int getAdNetworkPlatformId() {
        return 1;
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        final GMInterstitialFullAdListener l = listener;
        AdPlaceholder.showDialog(activity, () -> {
            if (l != null) l.onInterstitialFullShow();
        }, () -> {
            if (l != null) l.onInterstitialFullClick();
        }, () -> {
            if (l != null) l.onInterstitialFullClosed();
        });
    }
}
