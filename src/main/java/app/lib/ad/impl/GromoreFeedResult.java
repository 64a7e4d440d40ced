/*
 * Wraps a GMNativeAd as a FeedAd. render registers express and dislike callbacks and then asks the
 * SDK to render. Only a successful render fills adView from getExpressView. All events go to the
 * listener field that FeedAd provides.
 */
package app.lib.ad.impl;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;

import app.lib.ad.model.FeedAd;

/** A GroMore feed ad: render() asks the SDK for its express view. */
public class GromoreFeedResult extends FeedAd {
    public final GMNativeAd nativeAd;

    public GromoreFeedResult(GMNativeAd nativeAd, String configId) {
        // Platform 100 marks GroMore; adType is then replaced by the network id GroMore reports
        // for the ad under it.
        super(100, configId);
        this.nativeAd = nativeAd;
        this.sourceAd = nativeAd;
        this.platformId = nativeAd.getAdNetworkPlatformId();
        this.adType = platformId;
    }

    @Override
    public void render(Activity activity) {
        // The callbacks are set before render() so none of its results can arrive without a
        // listener in place.
        nativeAd.setNativeAdListener(new GMNativeExpressAdListener() {
            @Override
            public void onAdClick() {
                if (listener != null) listener.onClick(GromoreFeedResult.this);
            }

            @Override
            public void onAdShow() {
                if (listener != null) listener.onShow(GromoreFeedResult.this);
            }

            @Override
            public void onRenderSuccess(float width, float height) {
                // adView is filled only here, so a listener reading it in onRenderSuccess gets the
                // SDK's express view.
                adView = nativeAd.getExpressView();
                if (listener != null) listener.onRenderSuccess(GromoreFeedResult.this);
            }
        });
        // A dislike choice is reported as a close so the page can remove the ad; position and
        // value are ignored.
        nativeAd.setDislikeCallback(activity, (position, value) -> {
            if (listener != null) listener.onClose(GromoreFeedResult.this);
        });
        nativeAd.render();
    }
}
