/*
 * Lets the loader skip ads from the same platform as a shown interstitial: with an interstitial on
 * platform 3, canShow(3) is false and canShow(5) true, and any other ad allows every type.
 */
package app.ad.cache;

import core.ad.filter.AdSelector;
import app.lib.ad.model.Ad;
import app.lib.ad.model.InterstitialAd;

/**
 * 广告展示过滤器
 */
public class AdDisplayFilter extends AdSelector.SdkFilter {
    public final Ad ad;

    public AdDisplayFilter(AdCacheManager manager, Ad ad) {
        this.ad = ad;
    }

    /**
     * 是否可以展示
     */
    @Override
    public boolean canShow(int adType) {
        if (ad instanceof InterstitialAd) {
            return adType != ad.platform;
        }
        return true;
    }
}
