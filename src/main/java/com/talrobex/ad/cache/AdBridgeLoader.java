/*
 * Loads ads for one placement and shows them, tied to a page lifecycle. run() does the loading and
 * is queued by onResume, replaceAd and loadAfter. It checks the destroyed flag, the readyToLoad
 * gate, the block switches, the placement config, a remove rule and a pop probability. It then
 * takes an ad from the cache, fallbackAd, the provider or a pool fetch and passes it to deliverAd.
 * deliverAd switches to the main thread, swaps currentAd, calls loadCallback and, when autoShow is
 * set, showAd, which clears readyToLoad until notifyLoadFailed or markReadyToLoad sets it again.
 * Interstitial and splash deliveries also start an async follow-up prefetch that ends in
 * SecondAdLoadTask, and the ON_CREATE/ON_DESTROY handlers register and release a local remove-ad
 * receiver.
 */
package com.talrobex.ad.cache;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ad.common.config.switches.AdSwitch;
import app.lib.common.thread.AppHandler;
import app.base.framework.util.RandomUtil;
import app.log.Logger;
import ad.anticheat.AntiCheatChecker;
import app.ad.cache.callback.AdCacheManager;
import app.ad.cache.callback.LoaderFeedListener;
import app.ad.cache.callback.LoaderFullScreenVideoListener;
import app.ad.cache.callback.LoaderSplashListener;
import app.ad.cache.callback.LoaderInterstitialListener;
import app.ad.cache.callback.LoaderBannerListener;
import app.ad.cache.callback.LoaderRewardListener;
import app.ad.cache.callback.SecondAdLoadTask;
import ad.config.AdPosConfig;
import ad.prefetch.AdProvider;
import ad.prefetch.GromoreUtils;
import app.lib.ad.impl.FullScreenVideoAdImpl;
import app.lib.ad.impl.InterstitialAdImpl;
import app.lib.ad.impl.RewardVideoAdImpl;
import app.lib.ad.impl.SplashAdImpl;
import app.lib.ad.impl.StreamAdImpl;
import app.lib.ad.callback.AdLoadCallback;
import app.lib.ad.util.AdLogFormatter;
import app.main.ad.config.AdConfig;
import app.lib.ad.model.Ad;
import app.sdk.business.ad.AdConfigManager;
import app.lib.ad.model.BannerAd;
import app.lib.ad.model.FeedAd;
import app.lib.ad.model.FullScreenVideoAd;
import app.lib.ad.model.InterstitialAd;
import app.lib.ad.model.RewardVideoAd;
import app.lib.ad.model.SplashAd;
import lib.common.util.helper.StringUtils;

import java.util.Locale;
import java.util.Random;

/**
 * 广告桥梁，页面存活的时候断层拉取一次广告，
 * 后台变前台时，自动刷新
 * 可设置不自动显示
 */
public class AdBridgeLoader implements LifecycleObserver, Runnable {
    private static final String LOG_NODE = "ad_log";
    private static final String TAG = "AdBridgeLoader";
    /**
     * Action of the local broadcast that removeAdReceiver handles; the receiver is registered in
     * onCreate and unregistered in onDestroy.
     */
    private static final String ACTION_REMOVE_AD = "ADBRIDGELOADER_ACTION_REMOVE_AD";
    public AdEventListener listener;
    /**
     * Ad most recently delivered while the page was alive; deliverAd destroys the previous one
     * before replacing it, onResume resumes it and onDestroy destroys it.
     */
    public Ad currentAd;
    /**
     * Only onDestroy touches this here, destroying and clearing it.
     */
    public Ad pendingAd;
    /**
     * One-shot ad that run delivers when the cache has nothing; run clears it right after handing
     * it to deliverAd.
     */
    public Ad fallbackAd;
    /**
     * Creation time in milliseconds reduced modulo 10000, so it ranges 0 to 9999; for example
     * 123456789 ms gives 6789. It takes part in equals and hashCode.
     */
    public final long createdAt = System.currentTimeMillis() % 10000;
    public ViewGroup adContainer;
    /**
     * Preferred over context when loading or prefetching; the code falls back to context only when
     * this is null.
     */
    public Activity activity;
    public Context context;
    /**
     * Set only by onDestroy; run, showAd, replaceAd, notifyLoadFailed and the posted delivery all
     * check it before acting.
     */
    public boolean destroyed = false;
    public String placementId;
    public boolean autoShow = true;
    /**
     * When not empty, prepended with an underscore to click and show log keys and to hierarchy
     * keys.
     */
    public String logPrefix;
    @ColorRes
    public int colorResId;
    /**
     * Log type used for ads whose source isCacheable rejects; refreshLogKey is used for cached
     * sources 1 to 4.
     */
    public String downloadLogKey;
    public String refreshLogKey;
    public String showLogKey;
    public boolean loadingInProgress = false;
    public AdLoadCallback<Ad> loadCallback;
    /**
     * Ad types takeCachedAd tries in array order; null or empty turns direct cache reuse off.
     */
    public String[] cacheTypes;
    /**
     * Filter passed to every pool lookup, removal and fetch keyed by loaderId.
     */
    public AdCacheManager.AdFilter adFilter;
    public float splashExpire = -1;
    /**
     * Chooses which switch allows the interstitial follow-up: the bidding one when true, the cache
     * one when false.
     */
    public boolean useBidding = true;
    /**
     * Four random decimal digits from the constructor; it keys this loader's pool entries and
     * prefixes every debug log.
     */
    public final String loaderId;
    public AdLoadCallback<Ad> secondaryCallback;
    /**
     * Set by replaceAd; consumeReplaceFlag reads and clears it, and onResume clears it before an
     * auto refresh.
     */
    public boolean replaceRequested;
    public boolean autoRefresh = true;
    /**
     * Gate for run: showAd and run clear it, notifyLoadFailed and markReadyToLoad set it. It is
     * volatile because the main thread writes it while the posted run may read it on another
     * thread.
     */
    public volatile boolean readyToLoad = true;
    /** Scale of a feed or banner view placed in the container; 0 or below keeps its size. */
    public float adViewScale;
    /** Shows a follow-up ad as soon as it arrives; nothing sets it, so a follow-up waits in currentAd. */
    public boolean pendingShow;
    // Request options callers set and the loader does not read.
    public Object adSize, extra, extraParams, extraData, unionParams, requestParams, requestTag, tag, statParams,
            statExtra, adConfig, config, nativeConfig, bannerConfig, renderer, lifecycle, lifecycleOwner, adData,
            closeView, adView, showCallback, closeCallback, loadListener, showListener, adListener, closeListener, clickListener,
            dislikeListener, downloadListener, renderListener, errorListener, exposureListener, drawListener,
            fullVideoListener, interstitialListener, rewardListener, splashListener, feedListener, nativeListener,
            videoListener, clickLogKey;
    public boolean preload, preloadOnly, isPreload, onlyCache, enableCache, useCache, cacheEnabled, cacheFirst,
            keepCache, mute, muteVideo, showClose, showCloseButton, fullScreen, forceLoad, reportEvents,
            trackEnabled, autoLoad, loadOnResume, bindLifecycle, autoDestroy, destroyWithLifecycle;
    /**
     * -1 marks the width as not set.
     */
    public float expressWidth = -1, expressWidthDp = -1, adWidth = -1;
    public int retryCount, loadCount, bannerStyle;

    /**
     * Reopens the gate that showAd closed; without this call (or a failed load), every later run
     * returns before loading.
     */
    public void markReadyToLoad() {
        readyToLoad = true;
    }

    /**
     * Reads and clears the flag in one step, so one replaceAd request is seen by only one caller.
     */
    public boolean consumeReplaceFlag() {
        if (replaceRequested) {
            replaceRequested = false;
            return true;
        }
        return false;
    }

    /**
     * Empties the container only when isRemovalEnabled passes for this placement; the broadcast
     * carries no data, so every registered loader reacts to it.
     */
    public final BroadcastReceiver removeAdReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            logDebug(TAG, StringUtils.builder("try rm ad ").append(placementId).toString());
            if (isRemovalEnabled()) {
                logDebug(TAG, StringUtils.builder("suc try rm ad ").append(placementId).toString());
                adContainer.removeAllViews();
            }
        }
    };

    public Context getContext() {
        return context;
    }

    /**
     * Event hooks whose default bodies do nothing, so a subclass overrides only the events it
     * needs.
     */
    public static class AdEventListener {
        public void onAdClick(Ad ad) {
        }

        public void onAdShow(Ad ad) {
        }

        public void onAdClose(Ad ad) {
        }

        public void onAdSkip(Ad ad) {
            return;
        }

        public void onAdError(Ad ad) {
        }
    }

    /**
     * Each of the four rounds appends one digit from 0 to 9, e.g. 3, 0, 7, 1 gives "3071"; being a
     * string, leading zeros are kept.
     */
    public AdBridgeLoader() {
        StringBuilder sb = new StringBuilder();
        Random rd = new Random();
        for (int i = 0; i < 4; i++) {
            sb.append(rd.nextInt(10));
        }
        loaderId = sb.toString();
    }

    /**
     * Two loaders are equal only when createdAt, loaderId and placementId all match, with two null
     * placementIds counting as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || AdBridgeLoader.class != o.getClass()) return false;
        AdBridgeLoader that = (AdBridgeLoader) o;
        if (createdAt != that.createdAt) return false;
        if (!loaderId.equals(that.loaderId)) return false;
        return placementId != null ? placementId.equals(that.placementId) : that.placementId == null;

    }

    /**
     * Uses a subset of the fields equals compares, so equal loaders hash equally. createdAt is
     * below 10000, so the shift by 32 adds nothing; createdAt 2345 with a null placementId gives
     * 2345 * 31 = 72695.
     */
    @Override
    public int hashCode() {
        int result = (int) (createdAt ^ (createdAt >>> 32));
        result = 31 * result + (placementId != null ? placementId.hashCode() : 0);
        return result;
    }

    /**
     * Picks a branch by the ad's runtime type, installs a listener that holds this loader, then
     * clears readyToLoad before showing. Feed, banner and splash ads need a container;
     * interstitial, full-screen and reward ads need only the activity. An ad of any other type, or
     * one whose required view is missing, is silently not shown and leaves readyToLoad unchanged.
     */
    @MainThread
    public void showAd(Ad ad) {
        if (destroyed) {
            return;
        }
        if (ad instanceof FeedAd) {
            if (adContainer == null) {
                logDebug(TAG, "fail show FeedAdData null mAdContainer");
                return;
            }
            FeedAd feedAd = (FeedAd) ad;
            if (activity != null && adContainer != null) {
                logDebug(TAG, "show feed ad");
                // Feed ads get their listener through setListener, while the other types have
                // eventListener assigned on their implementation class, so those casts require the
                // concrete implementation types.
                feedAd.setListener(new LoaderFeedListener(this));
                readyToLoad = false;
                feedAd.render(activity);
            }
        } else if (ad instanceof BannerAd) {
            if (adContainer == null) {
                logDebug(TAG, "fail show StreamAdData null mAdContainer");
                return;
            }
            BannerAd bannerAd = (BannerAd) ad;
            if (activity != null && adContainer != null) {
                logDebug(TAG, "show stream ad");
                ((StreamAdImpl) bannerAd).eventListener = new LoaderBannerListener(this);
                readyToLoad = false;
                bannerAd.show(activity);
            }
        } else if (ad instanceof InterstitialAd) {
            InterstitialAd interstitialAd = (InterstitialAd) ad;
            if (activity != null) {
                logDebug(TAG, "show interstitial ad");
                ((InterstitialAdImpl) interstitialAd).eventListener = new LoaderInterstitialListener(this);
                readyToLoad = false;
                interstitialAd.show(activity);
            }
        } else if (ad instanceof FullScreenVideoAd) {
            FullScreenVideoAd fullScreenVideoAd = (FullScreenVideoAd) ad;
            if (activity != null) {
                logDebug(TAG, "show full_screen_video ad");
                ((FullScreenVideoAdImpl) fullScreenVideoAd).eventListener = new LoaderFullScreenVideoListener(this);
                readyToLoad = false;
                fullScreenVideoAd.show(activity);
            }
        } else if (ad instanceof RewardVideoAd) {
            RewardVideoAd rewardVideoAd = (RewardVideoAd) ad;
            if (activity != null) {
                logDebug(TAG, "show reward_video ad");
                ((RewardVideoAdImpl) rewardVideoAd).eventListener = new LoaderRewardListener(this);
                readyToLoad = false;
                rewardVideoAd.show(activity);
            }
        } else if (ad instanceof SplashAd) {
            SplashAd splashAd = (SplashAd) ad;
            if (adContainer != null && activity != null) {
                logDebug(TAG, "show splash ad");
                ((SplashAdImpl) splashAd).eventListener = new LoaderSplashListener(this);
                readyToLoad = false;
                splashAd.show(activity, adContainer);
            }
        }
    }

    /**
     * Fills the click format with configId, source and ad type and adds "prefix_" when logPrefix
     * is set. The key then goes to refreshLogKey for cached sources or to downloadLogKey
     * otherwise.
     */
    public void logClick(Ad ad) {
        String format = String.format(Locale.getDefault(), AdLogFormatter.getClickFormat(ad), ad.configId,
                AdLogFormatter.formatSource(ad.platform), ad.adType);
        String position = !TextUtils.isEmpty(logPrefix)
                ? StringUtils.appendAll(new StringBuilder(), logPrefix, "_", format)
                : format;
        logIfValid(isCacheable(ad) ? refreshLogKey : downloadLogKey, position);
    }

    /**
     * Platform 100 maps the ad type before formatting and ends with "_gm"; other platforms end
     * with "_bidding" when the ad was bid. For example, configId "feed", code 3 and a bid ad give
     * "feed_<source>_cache_render_fail_3_bidding". No logPrefix is added here.
     */
    public void logRenderFail(Ad ad, int code) {
        String format = ad.platform == 100 ? String.format(Locale.getDefault(),
                "%s_%s_cache_render_fail_%d_gm", ad.configId,
                AdLogFormatter.formatSource(GromoreUtils.mapAdType(ad.adType)), code)
                : String.format(Locale.getDefault(), (ad.bidding ? "%s_%s_cache_render_fail_%d_bidding"
                        : "%s_%s_cache_render_fail_%d"), ad.configId,
                AdLogFormatter.formatSource(ad.platform), code);
        logIfValid(isCacheable(ad) ? refreshLogKey : downloadLogKey, format);
    }

    /**
     * Same key building and log-type choice as logClick, but with the show format and a combined
     * source-and-type part.
     */
    public void logShow(Ad ad) {
        String format = String.format(Locale.getDefault(), AdLogFormatter.getShowFormat(ad), ad.configId,
                AdLogFormatter.formatSourceAndType(ad.platform, ad.adType));
        String position = !TextUtils.isEmpty(logPrefix)
                ? StringUtils.appendAll(new StringBuilder(), logPrefix, "_", format)
                : format;
        logIfValid(isCacheable(ad) ? refreshLogKey : downloadLogKey, position);
    }

    /**
     * A null or empty log type or position records nothing, so a loader without the matching log
     * key set stays silent.
     */
    public final void logIfValid(String logType, String position) {
        if (TextUtils.isEmpty(logType) || TextUtils.isEmpty(position)) {
            return;
        }
        AdConfig.INSTANCE.settings.record(logType, position);
    }

    /**
     * Checks in order that the ad is reloadable, that replacing is switched on, that the placement
     * config exists and allows ads, and that the page is alive. It then logs a download hierarchy
     * entry and sets replaceRequested. The first cached ad found for the placement's types in
     * config order is delivered; otherwise run is queued, which still returns early while
     * readyToLoad is false.
     */
    public void replaceAd(Ad ad) {
        if (!ad.isReloadable()) {
            logDebug(LOG_NODE, "replace ad err current ad not support click reload");
            return;
        }
        AdConfigManager configManager = AdConfigManager.GromoreConfig.INSTANCE;
        if (!configManager.replaceEnabled) {
            logDebug(LOG_NODE, "replace ad but not enable");
            return;
        }
        AdPosConfig currentAdConfig = configManager.getPosConfig(placementId);
        if (currentAdConfig == null) {
            logDebug(LOG_NODE, "replace ad err current ad config");
            return;
        }
        if (!currentAdConfig.isAdAllowed()) {
            logDebug(LOG_NODE, "replace ad err current ad config");
            return;
        }
        if (destroyed) {
            logDebug(LOG_NODE, "replace ad err current ad page finish");
            return;
        }
        logDownloadHierarchy(logPrefix, ad);
        replaceRequested = true;
        for (AdPosConfig.PosAdTypeConfig posConfig : currentAdConfig.getPosAdTypeConfigs()) {
            Ad cachedAd = AdCacheManager.InstanceHolder.INSTANCE.getCached(this.loaderId, adFilter,
                    posConfig.getType());
            if (cachedAd != null) {
                // Removing the entry before delivery stops the same cached ad from being handed
                // out twice.
                AdCacheManager.InstanceHolder.INSTANCE.removeCached(this.loaderId, adFilter,
                        posConfig.getType());
                logDebug(LOG_NODE, "replace ad ok find cached ad");
                deliverAd(cachedAd);
                return;
            }
        }
        logDebug(LOG_NODE, "replace ad ok load ad");
        AppHandler.postAsync(this);
    }

    /**
     * Returns the first pooled ad of the types in cacheTypes and takes it out of the pool, or null
     * when none is found or no types are set.
     */
    @Nullable
    public final Ad takeCachedAd() {
        if (cacheTypes == null || cacheTypes.length == 0) {
            return null;
        }
        for (String type : cacheTypes) {
            Ad cachedAd = AdCacheManager.InstanceHolder.INSTANCE.getCached(loaderId,
                    adFilter, type);
            if (cachedAd != null) {
                AdCacheManager.InstanceHolder.INSTANCE.removeCached(loaderId, adFilter, type);
                logDebug("ad_cache", "direct use cache ad", type);
                return cachedAd;
            }
        }
        return null;
    }

    /**
     * Returns false when AdSwitch.enabled is off. Otherwise it picks one category: blocked, else
     * outer blocked, else inner. Each category lets the load continue when its switch is off or
     * AdSwitch.isAllowed passes. Otherwise it queues a -1 failure on the main thread and returns
     * true, and run stops.
     */
    public final boolean dropLoadIfBlocked() {
        if (!AdSwitch.enabled) {
            return false;
        }
        Runnable runnable;
        if (AdConfig.INSTANCE.settings.isBlocked(placementId)) {
            if (!AdConfigManager.GromoreConfig.INSTANCE.matchBlockEnabled) {
                return false;
            }
            if (AdSwitch.isAllowed()) {
                return false;
            }
            logDebug(TAG, "drop load lock ad cause enable match ad but fail");
            runnable = new Runnable() {
                @Override
                public void run() {
                    notifyLoadFailed(AdBridgeLoader.this, -1, "");
                }
            };
        } else if (AdConfig.INSTANCE.settings.isOuterBlocked(placementId)) {
            if (!AdConfigManager.GromoreConfig.INSTANCE.outerBlockEnabled) {
                return false;
            }
            if (AdSwitch.isAllowed()) {
                return false;
            }
            logDebug(TAG, "drop load outer ad cause enable match ad but fail");
            runnable = new Runnable() {
                @Override
                public void run() {
                    notifyLoadFailed(AdBridgeLoader.this, -1, "");
                }
            };
        } else {
            if (!AdConfigManager.GromoreConfig.INSTANCE.innerBlockEnabled) {
                return false;
            }
            if (AdSwitch.isAllowed()) {
                return false;
            }
            logDebug(TAG, "drop load inner ad cause enable match ad but fail");
            runnable = new Runnable() {
                @Override
                public void run() {
                    notifyLoadFailed(AdBridgeLoader.this, -1, "");
                }
            };
        }
        // The failure is posted to the main thread because run executes off it and loadCallback is
        // invoked there.
        AppHandler.postToMain(runnable);
        return true;
    }

    /**
     * Sources 1 to 4 are the ones cacheAdAsync assigns to prefetched ads; for example, source 3
     * gives true, and 0 or 7 gives false.
     */
    public final boolean isCacheable(Ad ad) {
        if (ad.source == 0) {
            return false;
        }
        return ad.source == 1
                || ad.source == 2
                || ad.source == 3
                || ad.source == 4;
    }

    /**
     * The posted task reports a null ad as a -1 failure. If the page is gone, an ad from platform
     * 100 whose configId allows caching goes back to the pool marked not in use, and other ads are
     * left untouched. If the remove rule applies, the ad is destroyed; otherwise it replaces
     * currentAd, reaches loadCallback and is shown when autoShow is set.
     */
    public final void deliverAd(Ad ad) {
        AppHandler.postToMain(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    notifyLoadFailed(AdBridgeLoader.this, -1, "");
                } else {
                    logDebug(TAG, String.format(Locale.CHINA, "loadAdSuccess, isDestroyed?:%b mAutoShow:%b ",
                            destroyed, autoShow));
                    if (destroyed) {
                        // the page is gone: keep a loaded GroMore ad for later use
                        if (ad.platform == 100 && AdCacheManager.isCacheEnabled(ad.configId)) {
                            Logger.log("ad_cache", StringUtils.concat(loaderId,
                                    ": gromore \u7f13\u5b58\u4e00\u4e2a\u5e7f\u544a:", ad.configId));
                            ad.inUse = false;
                            AdCacheManager.InstanceHolder.INSTANCE.put(loaderId, ad, ad.configId);
                        }
                    } else if (isRemovalEnabled()) {
                        logDebug(TAG, "loadAdSuccess, but has call remove ad");
                        ad.destroy();
                    } else {
                        if (currentAd != null) {
                            currentAd.destroy();
                            currentAd = null;
                        }
                        currentAd = ad;
                        AdLoadCallback<Ad> callback = loadCallback;
                        if (callback != null) {
                            callback.onAdLoaded(ad);
                        }
                        if (autoShow) {
                            showAd(ad);
                        }
                    }
                }
            }
        });
        // This runs on the calling thread, outside the posted task, so the follow-up prefetch
        // starts before the main-thread delivery. A null ad matches neither type and starts
        // nothing.
        if (ad instanceof InterstitialAd || ad instanceof SplashAd) {
            cacheAdAsync(ad);
        }
    }

    /**
     * Prefetches a follow-up ad on a background thread under the key loaderId + "-2", e.g.
     * "3071-2", which keeps it apart from this loader's own pool entries. Results, including null,
     * go through dispatchAd. The interstitial and splash branches return without dispatching when
     * their switch is off.
     */
    public void cacheAdAsync(Ad ad) {
        AppHandler.postAsync(new Runnable() {
            @Override
            public void run() {
                String tag = AdBridgeLoader.this.loaderId + "-2";
                if (ad instanceof InterstitialAd) {
                    boolean isCache = false;
                    // The chosen switch must equal exactly 1; any other value skips the follow-up.
                    if (useBidding) {
                        isCache = AdConfigManager.GromoreConfig.INSTANCE.interstitialBiddingEnabled == 1;
                    } else {
                        isCache = AdConfigManager.GromoreConfig.INSTANCE.interstitialCacheEnabled == 1;
                    }
                    if (!isCache) {
                        return;
                    }
                    // The filter accepts only platforms other than the shown ad's, so the
                    // follow-up interstitial comes from a different platform.
                    Ad prefetched = AdCacheManager.InstanceHolder.INSTANCE.prefetch(tag, new AdCacheManager.AdFilter() {
                        @Override
                        public boolean accept(int platform) {
                            return platform != ad.platform;
                        }
                    }, ad.configId,
                            activity == null ? context : activity);
                    if (prefetched != null) {
                        // Tags the ad so isCacheable counts it: 2 for configId "interstitial", 3
                        // for any other interstitial.
                        prefetched.source = "interstitial".equals(prefetched.configId) ? 2 : 3;
                    }
                    dispatchAd(AdBridgeLoader.this, prefetched);
                } else if (ad instanceof RewardVideoAd) {
                    // Reward follow-ups use the fixed placement "reward_video_ad_post" rather than
                    // the shown ad's configId. A missing, disallowed or empty config still
                    // dispatches null, so SecondAdLoadTask runs either way.
                    AdPosConfig postAdConfig = AdConfigManager.GromoreConfig.INSTANCE.getPosConfig(
                            "reward_video_ad_post");
                    if (postAdConfig == null || !postAdConfig.isAdAllowed() ||
                            postAdConfig.isPosAdTypeConfigsEmpty()) {
                        dispatchAd(AdBridgeLoader.this, null);
                        return;
                    }
                    AdPosConfig.PosAdTypeConfig gmRewardConfig = postAdConfig.pickAdType();
                    if (gmRewardConfig == null) {
                        dispatchAd(AdBridgeLoader.this, null);
                        return;
                    }
                    Ad prefetched = AdCacheManager.InstanceHolder.INSTANCE.prefetch(tag, null,
                            gmRewardConfig.getType(), activity == null ? context : activity);
                    if (prefetched != null) {
                        prefetched.source = 4;
                    }
                    dispatchAd(AdBridgeLoader.this, prefetched);
                } else if (ad instanceof SplashAd) {
                    // Unlike the reward branch, a disabled splash switch returns without
                    // dispatching, so no SecondAdLoadTask is queued.
                    if (AdConfigManager.GromoreConfig.INSTANCE.splashCacheEnabled != 1) {
                        return;
                    }
                    Ad prefetched = AdCacheManager.InstanceHolder.INSTANCE.prefetch(tag, null,
                            ad.configId, activity == null ? context : activity);
                    if (prefetched != null) {
                        prefetched.source = 1;
                    }
                    dispatchAd(AdBridgeLoader.this, prefetched);
                }
            }
        });
    }

    /**
     * Hands the follow-up result, possibly null, to SecondAdLoadTask on the main thread.
     */
    public static void dispatchAd(AdBridgeLoader inst, Ad ad) {
        AppHandler.postToMain(new SecondAdLoadTask(inst, ad));
    }

    /**
     * True only when the placement has a config, that config allows ads and pickAdType returns a
     * type.
     */
    public static boolean hasAdForConfig(String placeId) {
        AdPosConfig posConfig = AdConfigManager.GromoreConfig.INSTANCE.getPosConfig(placeId);
        if (posConfig == null) {
            return false;
        }
        if (!posConfig.isAdAllowed()) {
            return false;
        }
        AdPosConfig.PosAdTypeConfig config = posConfig.pickAdType();
        if (config == null) {
            return false;
        }
        return true;
    }

    /**
     * readyToLoad is reset before the destroyed and callback checks, so a failure always reopens
     * the gate even when nobody is told about it.
     */
    public static void notifyLoadFailed(AdBridgeLoader inst, int errCode, String errMsg) {

        inst.readyToLoad = true;

        if (inst.destroyed) {
            return;
        }
        AdLoadCallback<Ad> callback = inst.loadCallback;
        if (callback == null) {
            return;
        }
        callback.onLoadFailed(errCode, errMsg);
    }

    /**
     * With prefix "home", configId "feed" and position 2, the key is "home_feed_ad_download_2";
     * without a prefix it is "feed_ad_download_2".
     */
    public static void logDownloadHierarchy(String prefix, Ad ad) {
        String shortKey = String.format(Locale.getDefault(), "%s_ad_download_%d", ad.configId, ad.position);
        String logKey = shortKey;
        if (!TextUtils.isEmpty(prefix)) {
            logKey = StringUtils.concat(prefix, "_", shortKey);
        }
        AdConfig.INSTANCE.settings.record("hierarchy", logKey);
    }

    /**
     * Same key scheme as logDownloadHierarchy, with "refresh" in place of "download".
     */
    public static void logRefreshHierarchy(String prefix, Ad ad) {
        String shortKey = String.format(Locale.getDefault(), "%s_ad_refresh_%d", ad.configId, ad.position);
        String logKey = shortKey;
        if (!TextUtils.isEmpty(prefix)) {
            logKey = StringUtils.concat(prefix, "_", shortKey);
        }
        AdConfig.INSTANCE.settings.record("hierarchy", logKey);
    }

    /**
     * Registers the receiver only when the settings switch is on; onDestroy tests the same switch
     * before unregistering.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        if (AdConfig.INSTANCE.settings.isEnabled()) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(removeAdReceiver, new IntentFilter(ACTION_REMOVE_AD));
        }
    }

    /**
     * destroyed is set first so that any delivery still queued on the main thread takes the cache
     * branch instead of touching the cleared views and callback.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // the context is cleared below but still needed to unregister the receiver
        Context ownerContext = getContext();
        destroyed = true;
        context = null;
        activity = null;
        adContainer = null;
        loadCallback = null;
        if (currentAd != null) {
            currentAd.destroy();
            currentAd = null;
        }
        if (pendingAd != null) {
            pendingAd.destroy();
            pendingAd = null;
        }
        if (AdConfig.INSTANCE.settings.isEnabled()) {
            LocalBroadcastManager.getInstance(ownerContext).unregisterReceiver(removeAdReceiver);
        }
    }

    /**
     * Resumes the shown ad. With autoRefresh on, it clears any pending replace flag and queues
     * run; run still returns early while a shown ad holds readyToLoad false.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (currentAd != null) {
            currentAd.resume();
        }
        if (autoRefresh) {
            logDebug(TAG, "auto refresh");
            replaceRequested = false;
            AppHandler.postAsync(this);
        }
    }

    /**
     * Removal needs the settings switch on, a placement config with removable equal to 1, and
     * canRemove to agree for this placement.
     */
    public final boolean isRemovalEnabled() {
        if (!AdConfig.INSTANCE.settings.isEnabled()) {
            return false;
        }
        AdPosConfig posConfig = AdConfigManager.GromoreConfig.INSTANCE.getPosConfig(placementId);
        if (posConfig != null && posConfig.removable == 1) {
            return AdConfig.INSTANCE.settings.canRemove(placementId);
        }
        return false;
    }

    /**
     * The whole load runs under the loader's lock, so two queued runs for the same loader do not
     * interleave. Every exit either delivers through deliverAd, posts a failure, or returns
     * silently on the destroyed, readyToLoad or cheat checks.
     */
    @Override
    public void run() {
        synchronized (this) {
            if (destroyed) {
                return;
            }
            if (!readyToLoad) {
                return;
            }
            // build flavor check; this build always has ads
            if (!TextUtils.equals("enable", "enable")) {
                AppHandler.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        notifyLoadFailed(AdBridgeLoader.this, -2, "this flavor no ad");
                    }
                });
                return;
            }
            if (dropLoadIfBlocked()) {
                return;
            }
            // A missing config, or one that disallows ads or lists no ad types, is delivered as
            // null, which the main thread reports as a -1 failure.
            AdPosConfig posConfig = AdConfigManager.GromoreConfig.INSTANCE.getPosConfig(placementId);
            if (posConfig == null) {
                deliverAd(null);
                return;
            }
            if (!posConfig.isAdAllowed() || posConfig.isPosAdTypeConfigsEmpty()) {
                deliverAd(null);
                return;
            }
            boolean shielded = false;
            // Repeats the isRemovalEnabled test inline.
            if (posConfig.removable == 1) {
                if (!AdConfig.INSTANCE.settings.isEnabled()) {
                    shielded = false;
                } else {
                    shielded = AdConfig.INSTANCE.settings.canRemove(placementId);
                }
            }
            if (shielded) {
                // The views are cleared on the main thread because run executes off it.
                if (adContainer != null && adContainer.getChildCount() > 0) {
                    // onDestroy may clear the field before the main thread runs this
                    final ViewGroup container = adContainer;
                    AppHandler.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            container.removeAllViews();
                        }
                    });
                }
                logDebug(TAG, placementId, "shieldRemoveAd", placementId);
                deliverAd(null);
                return;
            }
            // popProbability 100 always passes and 0 always fails. Otherwise a draw from
            // randomInt(0, 100) passes when it is at most the value; with 30, a draw of 25 passes
            // and 31 fails.
            shielded = (posConfig.popProbability == 100) ? true : (posConfig.popProbability != 0 && RandomUtil.randomInt(0, 100) <= posConfig.popProbability);
            if (!shielded) {
                logDebug(TAG, placementId, "pop probability fail");
                deliverAd(null);
                return;
            }
            // The gate closes before any source is tried, so runs queued while this load is in
            // progress return early.
            readyToLoad = false;
            // Sources are tried in order: pooled ad of cacheTypes, the one-shot fallbackAd, the
            // provider when it is ready, and finally a pool fetch for the whole placement.
            Ad hotAd = takeCachedAd();
            if (hotAd != null) {
                deliverAd(hotAd);
                return;
            }
            if (fallbackAd != null) {
                deliverAd(fallbackAd);
                fallbackAd = null;
                return;
            }
            if (GromoreUtils.isReady()) {
                if (AntiCheatChecker.getInstance().cheatDetected) {
                    // This exit delivers nothing and leaves readyToLoad false, so later runs
                    // return early until markReadyToLoad is called.
                    logDebug("ad_cheating", "cheating skip ad load");
                    return;
                }
                AdPosConfig.PosAdTypeConfig gromoreConfig = posConfig.pickAdType();
                if (gromoreConfig == null) {
                    deliverAd(null);
                } else {
                    // The provider load is keyed by loaderId and gets the activity when present,
                    // else the context.
                    Ad gmAd = AdProvider.InstanceHolder.INSTANCE.loadAd(this.loaderId,
                            gromoreConfig.getType(), activity == null ? context : activity);
                    deliverAd(gmAd);
                }
                return;
            }
            // Reached only when the provider is not ready; the fetch uses the placement config and
            // this loader's filter.
            Ad fetched = AdCacheManager.InstanceHolder.INSTANCE.fetch(this.loaderId,
                    adFilter, posConfig, context);
            deliverAd(fetched);
        }
    }

    /** Loads the next ad after one was shown; the result goes to loadCallback. */
    public void loadAfter(Ad shown) {
        // The shown ad is only logged; the queued run goes through every check in run, including
        // the readyToLoad gate.
        logDebug(TAG, "load after", shown == null ? null : shown.configId);
        AppHandler.postAsync(this);
    }

    /** Loads the ad that follows a shown reward video; the result goes to secondaryCallback. */
    public void loadPostAd(Ad shown) {
        // The shown ad's type picks the cacheAdAsync branch; ads that are not interstitial, reward
        // video or splash lead to nothing.
        cacheAdAsync(shown);
    }

    /** True when the pool holds an ad of any type the placement may show. */
    public static boolean isCached(String placeId) {
        // The lookup is keyed by placeId with no filter, unlike the per-loader lookups keyed by
        // loaderId.
        AdPosConfig config = AdConfigManager.GromoreConfig.INSTANCE.getPosConfig(placeId);
        if (config == null) {
            return false;
        }
        for (AdPosConfig.PosAdTypeConfig typeConfig : config.getPosAdTypeConfigs()) {
            if (AdCacheManager.InstanceHolder.INSTANCE.getCached(placeId, null, typeConfig.getType()) != null) {
                return true;
            }
        }
        return false;
    }

    public final void logDebug(String tag, Object... data) {
        // Joins the data with ", " after loaderId and placementId written together; loaderId
        // "3071", placementId "feed" and "try rm ad" give "3071feed: try rm ad".
        Logger.log(tag, String.format("%s: %s", this.loaderId + this.placementId, TextUtils.join(", ", data)));
    }
}
