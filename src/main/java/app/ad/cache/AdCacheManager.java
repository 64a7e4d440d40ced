/*
 * Preloads ads per placement and passes readiness on to waiting callers. preload() registers an
 * optional FirstAdCallback, then hands a loader to AppHandler whose primary result the listener
 * classes file in firstAds and whose secondary result they file in secondAds. Those listeners
 * search pendingAds by placement and notify only the first matching entry, so an entry left in the
 * list keeps catching later notifications for its placement until removeCallback() drops it.
 * isReady() reads secondAds only.
 */
package app.ad.cache;

import android.content.Context;
import android.text.TextUtils;

import app.device.DeviceUtils;
import com.talrobex.ad.cache.AdBridgeLoader;
import app.lib.ad.model.Ad;
import app.lib.common.thread.AppHandler;
import app.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdCacheManager {

    /**
     * Class initialisation runs once, on first access to InstanceHolder, so every caller gets the
     * same manager.
     */
    public static class InstanceHolder {
        public static final AdCacheManager instance = new AdCacheManager();
    }

    // 等待第一个插屏加载完成后的 pendingAds
    public final List<PendingAd> pendingAds = new ArrayList<>();

    /**
     * Keyed by placement; a later success for the same key replaces the earlier ad.
     */
    public final Map<String, Ad> firstAds = new HashMap<>();

    // 存储第二个插屏广告
    public final Map<String, Ad> secondAds = new HashMap<>();

    /**
     * 预加载
     */
    public void preload(Context context, String adPos, FirstAdCallback callback) {
        // A null or empty placement returns before any callback is registered or any load starts.
        if (TextUtils.isEmpty(adPos)) {
            return;
        }
        if (callback != null) {
            // Entries added here carry only a first-ad callback, so their SecondAdCallback never
            // fires; preloading the same callback twice adds two entries.
            this.pendingAds.add(new PendingAd(adPos, callback));
        }

        Logger.info("ad_cache_process", "prepare ad: " + adPos);

        FirstAdPreloadListener firstListener = new FirstAdPreloadListener(this, adPos);
        SecondAdPreloadListener secondListener = new SecondAdPreloadListener(this, adPos);

        // 未传入 context 时使用应用上下文
        Context loaderContext = context == null ? DeviceUtils.appContext : context;
        AdBridgeLoader loader = new AdBridgeLoader();
        // The loader reports its primary ad to firstListener and its secondary ad to
        // secondListener, both bound to this placement.
        loader.loadCallback = firstListener;
        loader.secondaryCallback = secondListener;
        loader.adContainer = null;
        loader.context = loaderContext;
        loader.placementId = adPos;
        loader.extraParams = null;
        loader.autoShow = false;
        loader.preloadOnly = false;
        loader.mute = false;
        loader.showCallback = null;
        loader.expressWidth = -1.0F;
        loader.listener = null;
        loader.nativeListener = null;
        loader.splashListener = null;
        loader.feedListener = null;
        loader.enableCache = true;
        loader.rewardListener = null;
        loader.activity = null;
        loader.adFilter = null;
        loader.retryCount = 0;
        Logger.debug("ad_cache_process", "开始加载第一个插屏： " + adPos + ", eventId: " + loader.loaderId);
        // preload() has no return value; results reach callers only through the two listeners and
        // the maps they fill.
        AppHandler.execute(loader);
    }

    public boolean isReady(String adPos) {
        // containsKey alone is not enough because HashMap accepts null values; a missing entry and
        // a null entry both give false.
        return secondAds.containsKey(adPos) && secondAds.get(adPos) != null;
    }


    public void removeCallback(FirstAdCallback callback) {
        Iterator<PendingAd> iterator = pendingAds.iterator();
        while (iterator.hasNext()) {
            // Compares by identity and removes every entry holding this callback; removing through
            // the iterator avoids ConcurrentModificationException.
            if (iterator.next().firstCallback == callback) {
                iterator.remove();
            }
        }
    }

    /**
     * Pairs a placement with its callbacks and forwards each readiness event, skipping a null
     * callback.
     */
    public static class PendingAd implements FirstAdCallback, SecondAdCallback {

        public String pos;
        public FirstAdCallback firstCallback;
        public SecondAdCallback secondCallback;

        public PendingAd(String pos, FirstAdCallback callback) {
            this.pos = pos;
            this.firstCallback = callback;
            this.secondCallback = null;
        }

        public PendingAd(String pos, FirstAdCallback firstCallback, SecondAdCallback secondCallback) {
            this.pos = pos;
            this.firstCallback = firstCallback;
            this.secondCallback = secondCallback;
        }

        @Override
        public void onFirstAdReady() {
            if (firstCallback != null) {
                firstCallback.onFirstAdReady();
            }
        }

        @Override
        public void onSecondAdReady() {
            if (secondCallback != null) {
                secondCallback.onSecondAdReady();
            }
        }
    }

    public interface FirstAdCallback {
        void onFirstAdReady();
    }

    public interface SecondAdCallback {
        void onSecondAdReady();
    }
}
