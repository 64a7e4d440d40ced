/*
 * Pairs a quota object with a preload slot. preload submits a fetch to the shared single-thread
 * executor, which stores the ad in the static cachedAd. The page takes it once through
 * getCachedAd, and ReleaseTask destroys whatever was left. Because cachedAd is static, all holders
 * share one slot, and a newer preload replaces an older ad.
 */
package core.framework.ad.config.holder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.ad.cache.callback.AdCacheManager;
import app.device.DeviceUtils;
import app.lib.ad.model.Ad;
import app.sdk.business.ad.AdConfigManager;
import lib.framework.biz.adconfig.model.AdBehavior;

/**
 * The ad holder of one pop key (AdConfigManager.adMap): its quota (AdBehavior), the preload of the
 * page's first ad, and a pause while another pop page covers it.
 */
public class LockAd {
    /** Runs the preloads and releases, one after the other. */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static Ad cachedAd;

    public final AdBehavior behavior;
    /** The preload in flight; the page cancels it when it loads its own. */
    public Future loadFuture;
    public boolean paused;

    public LockAd(AdBehavior behavior) {
        this.behavior = behavior;
    }

    /** Starts loading an ad of the position for the page about to open (getCachedAd). */
    public void preload(final String pos) {
        loadFuture = executor.submit(new Runnable() {
            @Override
            public void run() {
                // The fetch runs on the executor thread and may block it. A null result leaves any
                // earlier cached ad in place.
                Ad ad = AdCacheManager.InstanceHolder.INSTANCE.fetch(pos, null,
                        AdConfigManager.GromoreConfig.INSTANCE.getPosConfig(pos), DeviceUtils.appContext);
                if (ad != null) {
                    setCachedAd(ad);
                }
            }
        });
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /** The page was seen (a second or more): the show counts against the key's quota. */
    public void destroy() {
        // Only counts the show against the quota; no ad is released here.
        behavior.onTriggered();
    }

    /** The preloaded ad, once; null when none is ready. */
    public static synchronized Ad getCachedAd() {
        // Read and cleared under the class lock, so two callers can never both receive the same
        // ad.
        Ad ad = cachedAd;
        cachedAd = null;
        return ad;
    }

    private static synchronized void setCachedAd(Ad ad) {
        // An unclaimed older ad is destroyed before it is replaced, so it is not dropped without
        // destroy.
        if (cachedAd != null) {
            cachedAd.destroy();
        }
        cachedAd = ad;
    }

    /** After the page: a preloaded ad it did not take is dropped. */
    public static class ReleaseTask implements Runnable {
        public final LockAd lockAd;

        public ReleaseTask(LockAd lockAd) {
            this.lockAd = lockAd;
        }

        @Override
        public void run() {
            // When this task runs on the same single-thread executor, every earlier preload has
            // finished first, so its ad is already in the slot to be dropped here.
            lockAd.loadFuture = null;
            Ad ad = getCachedAd();
            if (ad != null) {
                ad.destroy();
            }
        }
    }
}
