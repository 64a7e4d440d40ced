/*
 * Replaces the base placeholder dialog with the GroMore SDK interstitial and maps the SDK's show,
 * click and close callbacks onto the fire methods inherited from InterstitialAdImpl.
 */
package app.lib.ad.impl;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;

/** A GroMore interstitial, shown by the SDK. */
public class GromoreInterstitialResult extends InterstitialAdImpl {
    public final GMInterstitialFullAd interstitialAd;

    public GromoreInterstitialResult(GMInterstitialFullAd interstitialAd, String configId) {
        // Platform 100 marks GroMore; adType is then replaced by the network id the SDK reports.
        super(100, configId);
        this.interstitialAd = interstitialAd;
        this.sourceAd = interstitialAd;
        this.platformId = interstitialAd.getAdNetworkPlatformId();
        this.adType = platformId;
    }

    @Override
    public void show(Activity activity) {
        // The listener is set before showAd so the SDK's show callback is routed.
        interstitialAd.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
            @Override
            public void onInterstitialFullShow() {
                fireShow();
            }

            @Override
            public void onInterstitialFullClick() {
                fireClick();
            }

            @Override
            public void onInterstitialFullClosed() {
                // As in the base class, a close reports only onClose, with no completion event.
                fireClose();
            }
        });
        interstitialAd.showAd(activity);
    }
}
