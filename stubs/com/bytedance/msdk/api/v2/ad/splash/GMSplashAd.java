// Stand-in for the GroMore (com.bytedance.msdk) ad SDK: splash. A load answers at once on the calling
// thread; showing puts the placeholder into the container, which ends after the network's time.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

import stubs.ads.AdPlaceholder;

public class GMSplashAd {
    private GMSplashAdListener listener;

    public GMSplashAd(Activity activity, String adUnitId) {
    }

    public void loadAd(GMAdSlotSplash slot, GMSplashAdLoadCallback callback) {
        callback.onSplashAdLoadSuccess();
    }

    public int getAdNetworkPlatformId() {
        return 1;
    }

    public GMAdEcpmInfo getShowEcpm() {
        return new GMAdEcpmInfo();
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    public void showAd(ViewGroup container) {
        final GMSplashAdListener l = listener;
        AdPlaceholder.showIn(container, 0, () -> {
            if (l != null) l.onAdShow();
        }, () -> {
            if (l != null) l.onAdClicked();
        }, () -> {
            if (l != null) l.onAdDismiss();
        });
    }
}
