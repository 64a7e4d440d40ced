/*
 * Handles the primary ad of a preload. On success it files the ad in firstAds under its placement
 * and calls the FirstAdCallback of the first pending entry for that placement. On failure it only
 * logs, leaving any earlier cached ad in place.
 */
package app.ad.cache;

import android.text.TextUtils;

import app.lib.ad.callback.AdLoadCallback;
import app.lib.ad.model.Ad;
import app.log.Logger;

/**
 * 第一个插屏加载监听
 */
public class FirstAdPreloadListener implements AdLoadCallback<Ad> {
    public final AdCacheManager cacheManager;
    public final String pos;

    public FirstAdPreloadListener(AdCacheManager adCacheManager, String adPos) {
        this.cacheManager = adCacheManager;
        this.pos = adPos;
    }

    @Override
    public void onLoadSuccess(Ad ad) {
        Logger.debug("ad_cache_process", "第一个插屏加载成功: pos: " + pos + ", sdk: " + ad.platform);

        this.cacheManager.firstAds.put(pos, ad);

        for (AdCacheManager.PendingAd pendingAd : this.cacheManager.pendingAds) {
            if (!TextUtils.equals(pendingAd.pos, pos)) {
                continue;
            }
            Logger.debug("ad_cache_process", "preload ad success", pos);
            AdCacheManager.FirstAdCallback callback = pendingAd.firstCallback;
            if (callback != null) {
                callback.onFirstAdReady();
            }
            // Stops after the first matching entry, so with two preloads on one placement only the
            // earlier-registered callback hears this load.
            break;
        }
    }

    @Override
    public void onLoadFailed(int error, String errorMsg) {
        Logger.debug("ad_cache_process", "第一个插屏加载失败： " + this.pos);
    }
}
