/*
 * Runs on completion of a secondary ad load and installs the result in an AdBridgeLoader. A null
 * ad, a destroyed loader or a pending removal each stop it early. Otherwise the ad becomes the
 * loader's currentAd, the secondary callback is told, and the ad is shown if a show is pending.
 */
package app.ad.cache.callback;

import com.talrobex.ad.cache.AdBridgeLoader;

import app.lib.ad.model.Ad;

import java.util.Locale;

/**
 * 副显广告加载任务
 */
public class SecondAdLoadTask implements Runnable {
    private final AdBridgeLoader loader;
    private final Ad ad;


    public SecondAdLoadTask(AdBridgeLoader loader, Ad ad) {
        this.loader = loader;
        this.ad = ad;
    }

    @Override
    public void run() {
        if (ad == null) {
            if (loader.secondaryCallback != null) {
                // A null ad is reported as failure with code -1 and an empty message, even if the
                // loader is already destroyed.
                loader.secondaryCallback.onLoadFailed(-1, "");
            }
            return;
        }
        loader.logDebug("AdBridgeLoader",
                String.format(Locale.CHINA, "loadSecondAdSuccess, isDestroyed?:%b mAutoShow:%b ",
                        loader.destroyed, loader.autoShow));
        // When destroyed, the new ad is neither stored nor destroyed, and no callback fires.
        if (loader.destroyed) {
            return;
        }
        // If removal was requested meanwhile, the new ad is not stored but destroyed here.
        if (loader.isRemovalEnabled()) {
            loader.logDebug("AdBridgeLoader", "loadSecondAdSuccess, but has call remove ad");
            ad.destroy();
            return;
        }
        // 替换并销毁当前广告
        Ad currentAd = loader.currentAd;
        // The old ad is destroyed only when autoShow is on; otherwise the reference is overwritten
        // without calling destroy.
        if (currentAd != null && loader.autoShow) {
            currentAd.destroy();
            loader.currentAd = null;
        }
        loader.currentAd = ad;
        if (loader.secondaryCallback != null) {
            loader.secondaryCallback.onAdLoaded(ad);
        }
        // showAd runs after onAdLoaded, so the callback receives the ad before it is shown.
        if (loader.pendingShow) {
            loader.showAd(ad);
        }
    }
}
