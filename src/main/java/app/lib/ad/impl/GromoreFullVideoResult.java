/*
 * Replaces the base placeholder dialog with the GroMore SDK player and maps its show, click and
 * close callbacks onto the inherited fire methods.
 */
package app.lib.ad.impl;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener;

/** A GroMore full-screen video, shown by the SDK. */
public class GromoreFullVideoResult extends FullScreenVideoAdImpl {
    public final GMFullVideoAd fullVideoAd;

    public GromoreFullVideoResult(GMFullVideoAd fullVideoAd, String configId) {
        // Platform 100 marks GroMore; adType is then replaced by the network id the SDK reports.
        super(100, configId);
        this.fullVideoAd = fullVideoAd;
        this.sourceAd = fullVideoAd;
        this.platformId = fullVideoAd.getAdNetworkPlatformId();
        this.adType = platformId;
    }

    @Override
    public void show(Activity activity) {
        // The listener is set before showFullAd so the SDK's first show callback is routed.
        fullVideoAd.setFullVideoAdListener(new GMFullVideoAdListener() {
            @Override
            public void onFullVideoAdShow() {
                fireShow();
            }

            @Override
            public void onFullVideoAdClick() {
                fireClick();
            }

            @Override
            public void onFullVideoAdClosed() {
                // The inherited fireClose reports onVideoComplete and then onClose on every SDK
                // close.
                fireClose();
            }
        });
        fullVideoAd.showFullAd(activity);
    }
}
