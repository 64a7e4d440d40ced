/*
 * Keeps a per-type pool of ready ads and hands them out, falling back to a load when the pool has
 * none the filter accepts. prefetch first takes from the pool through getCache, then tries each
 * switched-on network in NETWORKS order and returns the first ad obtained. loadAd runs that same
 * path on a background thread and puts the result back into the pool. The pool map is shared by
 * all callers through the single instance and is touched only inside synchronized methods, while
 * the loads in prefetch run outside the lock.
 */
package app.ad.cache.callback;

import android.content.Context;

import ad.config.AdPosConfig;
import app.device.DeviceUtils;
import app.lib.ad.impl.FullScreenVideoAdImpl;
import app.lib.ad.impl.InterstitialAdImpl;
import app.lib.ad.impl.RewardVideoAdImpl;
import app.lib.ad.impl.SplashAdImpl;
import app.lib.ad.impl.StreamAdImpl;
import app.lib.ad.model.Ad;
import app.lib.common.thread.AppHandler;
import app.log.Logger;
import app.sdk.ad.AdSdkManager;
import app.sdk.business.ad.AdConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The pool of loaded ads, kept per ad type ("feed", "interstitial", ...). The first argument of
 * each call is the caller's log tag only. Loads go to the networks AdSdkManager has switched on,
 * skipping those the filter refuses.
 */
public class AdCacheManager {

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE once, on first use of this class,
     * with no extra locking; instance and Holder.instance are aliases for the same object.
     */
    public static class InstanceHolder {
        public static final AdCacheManager INSTANCE = new AdCacheManager();
        public static final AdCacheManager instance = INSTANCE;
    }

    public static class Holder {
        public static final AdCacheManager instance = InstanceHolder.INSTANCE;
    }

    public static AdCacheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /** Which networks an ad may come from. */
    public abstract static class AdFilter {
        public abstract boolean accept(int platform);
    }

    /** The networks, by their ad source flag: 1 CSJ, 2 GDT, 4 Kuaishou. */
    private static final int[] NETWORKS = {1, 2, 4};

    /**
     * Maps each type to its ads in the order put added them. getCached scans in that order, so the
     * oldest acceptable ad is handed out first. Lists are created on the first put and are never
     * removed, even when emptied.
     */
    private final Map<String, List<Ad>> cache = new HashMap<>();

    /** Whether ads of this type are kept in the pool (the "cache_types" of the ad config). */
    public static boolean isCacheEnabled(String type) {
        return type != null && AdConfigManager.INSTANCE.cacheTypes.contains(type);
    }

    /** Whether taking a cached ad of this type should start a load that puts another one back. */
    public static boolean isCacheable(String type) {
        return isCacheEnabled(type);
    }

    /** Whether a fresh load of this type should be followed by one more into the pool. */
    public static boolean needsRefill(String type) {
        // True only when the type is pooled and its list is empty or absent. A non-empty pool
        // means no refill, even if every ad in it is destroyed or refused by some filter.
        return isCacheEnabled(type) && InstanceHolder.INSTANCE.count(type) == 0;
    }

    public synchronized int count(String type) {
        List<Ad> list = cache.get(type);
        return list == null ? 0 : list.size();
    }

    public synchronized Ad getCached(String tag, AdFilter filter, String type) {
        List<Ad> list = cache.get(type);
        if (list == null) {
            return null;
        }
        for (Ad ad : list) {
            // Destroyed ads are skipped but stay in the list and still count toward count(); a
            // null filter accepts every network.
            if (!ad.destroyed && (filter == null || filter.accept(ad.platform))) {
                return ad;
            }
        }
        return null;
    }

    public synchronized void removeCached(String tag, AdFilter filter, String type) {
        Ad ad = getCached(tag, filter, type);
        if (ad != null) {
            // cache.get(type) is non-null here because getCached found the ad in that list; the
            // lock, held across both calls, keeps another thread from emptying the list in
            // between.
            cache.get(type).remove(ad);
        }
    }

    /** Takes the first cached ad of the type that the filter accepts out of the pool. */
    public synchronized Ad getCache(String tag, AdFilter filter, String type) {
        Ad ad = getCached(tag, filter, type);
        if (ad != null) {
            cache.get(type).remove(ad);
            Logger.log("ad_cache", tag + ": take cached " + type);
        }
        return ad;
    }

    public synchronized void put(String tag, Ad ad, String type) {
        // A null ad or null type is ignored silently; the same ad put twice is stored twice,
        // because the list does not check for duplicates.
        if (ad == null || type == null) {
            return;
        }
        List<Ad> list = cache.get(type);
        if (list == null) {
            list = new ArrayList<>();
            cache.put(type, list);
        }
        list.add(ad);
        Logger.log("ad_cache", tag + ": cache " + type + ", now " + list.size());
    }

    /** Drops every cached ad (destroying it). */
    public synchronized void clear() {
        for (List<Ad> list : cache.values()) {
            for (Iterator<Ad> it = list.iterator(); it.hasNext(); ) {
                // Each ad is destroyed as it is dropped; the per-type lists remain but are empty,
                // so count() then returns 0 for every type.
                it.next().destroy();
                it.remove();
            }
        }
    }

    /** One ad for a placement: its config picks the type by weight. Blocks while loading. */
    public Ad fetch(String tag, AdFilter filter, AdPosConfig config, Context context) {
        // A null config, or one whose pickAdType yields null, gives null without touching the pool
        // or any network.
        AdPosConfig.PosAdTypeConfig typeConfig = config == null ? null : config.pickAdType();
        if (typeConfig == null) {
            return null;
        }
        return prefetch(tag, filter, typeConfig.getType(), context);
    }

    /** One ad of the type: a cached one if the filter accepts it, else a load. Blocks while loading. */
    public Ad prefetch(String tag, AdFilter filter, String type, Context context) {
        // getCache removes the ad from the pool, so a cached ad returned here belongs to this
        // caller alone.
        Ad cached = getCache(tag, filter, type);
        if (cached != null) {
            return cached;
        }
        for (int platform : NETWORKS) {
            // A network is tried only if its flag is set in enabledSources and the filter accepts
            // it. With enabledSources 5 (1|4), networks 1 and 4 are tried and 2 is skipped. The
            // first non-null ad ends the loop, so later networks are not asked.
            if ((AdSdkManager.Holder.INSTANCE.enabledSources & platform) == 0
                    || (filter != null && !filter.accept(platform))) {
                continue;
            }
            Ad ad = load(platform, type);
            Logger.log("ad_cache", tag + ": load " + type + " from " + platform + (ad == null ? " failed" : " ok"));
            if (ad != null) {
                return ad;
            }
        }
        return null;
    }

    /** Starts a load of one ad of the type in the background and keeps it in the pool. */
    public void loadAd(final String tag, final AdFilter filter, final String type) {
        // Runs on an AppHandler worker with the application context, so the caller does not wait;
        // prefetch may take an ad from the pool itself, in which case that ad is removed and then
        // put back at the end of the list.
        AppHandler.execute(new Runnable() {
            @Override
            public void run() {
                Ad ad = prefetch(tag, filter, type, DeviceUtils.appContext);
                if (ad != null) {
                    // The ad is stored with loaded cleared, so a pooled ad reads loaded false
                    // while one returned straight from load() reads true.
                    ad.loaded = false;
                    put(tag, ad, type);
                }
            }
        });
    }

    /** A network's answer for one ad of the type; null for a type the networks do not serve. */
    public Ad load(int platform, String type) {
        Ad ad;
        // A null type is replaced before the switch because switching on a null String throws
        // NullPointerException; it then reaches default and yields null.
        switch (type == null ? "" : type) {
            // Each pair of case labels shares one implementation, and the type string is still
            // passed to the constructor.
            case "feed":
            case "small_feed":
                ad = new StreamAdImpl(platform, type);
                break;
            case "interstitial":
            case "full_screen_interstitial":
                ad = new InterstitialAdImpl(platform, type);
                break;
            case "full_screen_video_ad":
                ad = new FullScreenVideoAdImpl(platform, type);
                break;
            case "reward_video":
                ad = new RewardVideoAdImpl(platform, type);
                break;
            case "splash":
                ad = new SplashAdImpl(platform, type);
                break;
            default:
                return null;
        }
        ad.loaded = true;
        return ad;
    }
}
