/*
 * Receives the secondary ad from AdCacheManager.preload(), whose loader holds this listener as
 * secondaryCallback. It files the ad in secondAds and notifies the first pending entry's
 * SecondAdCallback, which entries made by preload() leave null.
 */
package app.ad.cache;

import android.text.TextUtils;

import app.lib.ad.callback.AdLoadCallback;
import app.lib.ad.model.Ad;
import app.log.Logger;

/**
 * 第二个插屏加载监听
 */
public class SecondAdPreloadListener implements AdLoadCallback<Ad> {

    public final AdCacheManager cacheManager;
    public final String pos;


    public SecondAdPreloadListener(AdCacheManager adCacheManager, String adPos) {
        this.cacheManager = adCacheManager;
        this.pos = adPos;
    }

    @Override
    public void onLoadSuccess(Ad ad) {
        Logger.debug("ad_cache_process", "第二个插屏加载成功: pos: " + pos + ", sdk: " + ad.platform);

        this.cacheManager.secondAds.put(pos, ad);

        for (AdCacheManager.PendingAd pendingAd : this.cacheManager.pendingAds) {
            if (!TextUtils.equals(pendingAd.pos, pos)) {
                continue;
            }

            AdCacheManager.SecondAdCallback callback = pendingAd.secondCallback;
            if (callback != null) {
                callback.onSecondAdReady();
            }
            // Only the first matching entry is visited; later entries for the same placement get
            // nothing.
            break;
        }
    }

    @Override
    public void onLoadFailed(int error, String errorMsg) {
        Logger.debug("ad_cache_process", "第二个插屏加载失败: " + pos);
        // Dropping the entry on failure makes isReady() false even if an earlier load had
        // succeeded.
        this.cacheManager.secondAds.remove(pos);
    }
}
