/*
 * A stream ad that keeps the view it rendered in adView until it is destroyed.
 */
package app.lib.ad.impl;

import app.lib.ad.model.BannerAd;

/** A stream ad whose rendered view the loader places in the page's container. */
public abstract class BannerAdView extends BannerAd {
    public android.view.View adView;

    public BannerAdView(int platform, String configId) {
        super(platform, configId);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Runs after the base destroy has marked the ad destroyed and drops the reference to the
        // rendered view.
        adView = null;
    }
}
