/*
 * Shows the GroMore splash held in sourceAd in the given container and maps the SDK's show, click
 * and dismiss callbacks onto the inherited fire methods.
 */
package app.lib.ad.impl;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;

/** A GroMore splash ad; the loader sets sourceAd to the SDK's GMSplashAd. */
public class GromoreSplashResult extends SplashAdImpl {

    public GromoreSplashResult(int platform) {
        // configId is fixed to "splash"; the platform comes from the caller.
        super(platform, "splash");
    }

    @Override
    public void show(Activity activity, ViewGroup container) {
        // sourceAd must hold a GMSplashAd before show is called, otherwise this cast throws
        // ClassCastException.
        GMSplashAd splashAd = (GMSplashAd) sourceAd;
        splashAd.setAdSplashListener(new GMSplashAdListener() {
            @Override
            public void onAdShow() {
                fireShow();
            }

            @Override
            public void onAdClicked() {
                fireClick();
            }

            @Override
            public void onAdDismiss() {
                // The SDK's dismiss counts as the skip, as a close or end does in SplashAdImpl.
                fireSkip();
            }
        });
        splashAd.showAd(container);
    }
}
