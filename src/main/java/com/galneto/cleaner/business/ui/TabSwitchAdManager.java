/*
 * Shows interstitial ads from the home page, limited by a count of remaining shows and a minimum
 * gap since the last show. tryLoadAd checks both limits, builds one AdBridgeLoader tied to the
 * activity on first use, and runs it on AppHandler. The loader's callbacks pass ads to
 * cacheOrShow, which either shows an ad at once or keeps it in preloadedAd until the page is
 * resumed. Lifecycle events from the observed page switch resumed and, on destroy, release the
 * cached ad and the loader. All state lives in the single shared instance.
 */
package com.galneto.cleaner.business.ui;

import android.app.Activity;
import android.os.SystemClock;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.galneto.cleaner.home.MainActivity;
import com.talrobex.ad.cache.AdBridgeLoader;

import app.lib.ad.callback.AdLoadCallback;
import app.lib.ad.model.Ad;
import app.lib.ad.model.InterstitialAd;
import common.base.framework.sp.ConfigStore;
import app.lib.common.thread.AppHandler;
import app.log.Logger;

import java.util.Calendar;

public class TabSwitchAdManager implements LifecycleObserver {

    /**
     * Shows left. tryLoadAd refuses while this is zero or less, and each show from source 0
     * decrements it.
     */
    public int remainingShows = 0;
    /**
     * Minimum gap in elapsedRealtime milliseconds between counted shows; a negative value blocks
     * loading entirely.
     */
    public long intervalMs = 0L;
    /**
     * elapsedRealtime of the last counted show. It starts at 0, so the first check compares
     * intervalMs against the time since boot.
     */
    public long lastShowTime;
    public AdBridgeLoader adLoader;
    public InterstitialAd preloadedAd;
    /**
     * Ads handed to showAd that are not yet closed; reset on each accepted tryLoadAd and
     * decremented in onAdClose.
     */
    public int pendingLoads = 0;
    /**
     * True between ON_RESUME and ON_STOP of the observed page.
     */
    public boolean resumed;
    public HostListener listener;

    public interface HostListener {
    }

    /**
     * Holder idiom: INSTANCE is created lazily and thread-safely the first time getInstance reads
     * it.
     */
    public static class SingletonHolder {
        public static final TabSwitchAdManager INSTANCE = new TabSwitchAdManager();
    }

    public static TabSwitchAdManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Shows the ad immediately when tryPreload is false or the page is resumed, counting it in
     * pendingLoads and marking the loader readyToLoad. Otherwise it only stores the ad in
     * preloadedAd for a later tryLoadAd. A null ad is ignored.
     */
    public final void cacheOrShow(InterstitialAd ad, boolean tryPreload) {
        if (ad == null) {
            return;
        }
        if (!tryPreload || resumed) {
            pendingLoads++;
            adLoader.showAd(ad);
            adLoader.readyToLoad = true;
        } else {
            // 把广告缓存起来
            preloadedAd = ad;
        }
    }

    public void tryLoadAd(Activity activity) {
        // Example: remainingShows 2, intervalMs 60000, lastShowTime 100000 and elapsedRealtime
        // 150000 give a gap of 50000, which is under 60000, so the time check fails and "time not
        // valid" is logged.
        boolean valid = remainingShows > 0 && intervalMs >= 0;
        if (valid) {
            boolean timeValid = SystemClock.elapsedRealtime() - lastShowTime >= intervalMs;
            if (timeValid) {
                pendingLoads = 0;
                // An ad cached while the page was not resumed is tried again here; if the page is
                // still not resumed, it is simply stored again.
                if (preloadedAd != null) {
                    cacheOrShow(preloadedAd, true);
                }
                // The loader is built once and reused until onPageDestroy clears it, so it keeps
                // the activity from the first call after creation or destroy.
                if (adLoader == null) {
                    // On success the ad is put in preloadedAd before cacheOrShow, so it stays
                    // cached if it cannot be shown yet. It is only cleared when a source-0 show is
                    // reported.
                    AdLoadCallback<Ad> loadCallback = new AdLoadCallback<Ad>() {
                        @Override
                        public void onSuccess(Ad ad) {
                            if (ad instanceof InterstitialAd) {
                                preloadedAd = (InterstitialAd) ad;
                                Logger.debug("tab_switch_key", "前置加载成功，加载第二个广告");
                                cacheOrShow(preloadedAd, true);
                            }
                        }

                        @Override
                        public void onFailed(int errorCode, String errorMessage) {
                            Logger.debug("tab_switch_key", "前置加载失败");
                        }
                    };
                    // Ads from this callback pass tryPreload false, so they are shown at once
                    // whatever the page state and are never cached.
                    AdLoadCallback<Ad> secondaryLoadCallback = new AdLoadCallback<Ad>() {
                        @Override
                        public void onSuccess(Ad ad) {
                            if (ad instanceof InterstitialAd) {
                                cacheOrShow((InterstitialAd) ad, false);
                            }
                        }

                        @Override
                        public void onFailed(int errorCode, String errorMessage) {
                            Logger.debug("tab_switch_key", "TabSwitchAdTrigger 第二个广告加载失败");
                        }
                    };
                    AdBridgeLoader.AdEventListener eventListener = new AdBridgeLoader.AdEventListener() {
                        @Override
                        public void onAdShow(Ad ad) {
                            // Only an ad with source 0 counts against the limits: it clears the
                            // cached ad, decrements remainingShows, restarts the interval and
                            // saves the new count.
                            if (ad.source != 0) {
                                Logger.debug("tab_switch_key", "TabSwitchAdTrigger 第二个广告show");
                            } else {
                                Logger.debug("tab_switch_key", "TabSwitchAdTrigger 第一个广告show");
                                preloadedAd = null;
                                if (listener != null) {
                                    MainActivity mainActivity = (MainActivity) listener;
                                }
                                remainingShows--;
                                lastShowTime = SystemClock.elapsedRealtime();
                                // The saved value packs the count and today's day of the year: 3
                                // shows left on day 45 is stored as 3045.
                                ConfigStore.putInt("tab_switch_key", (remainingShows * 1000) +
                                        Calendar.getInstance().get(Calendar.DAY_OF_YEAR), "sp_mm_ad_times");
                            }
                        }

                        @Override
                        public void onAdClose(Ad ad) {
                            // Each closed ad is destroyed and taken off the pendingLoads count.
                            ad.destroy();
                            pendingLoads--;
                            if (pendingLoads == 0 && listener != null) {
                                MainActivity mainActivity = (MainActivity) listener;
                            }
                        }
                    };
                    AdBridgeLoader loader = new AdBridgeLoader();
                    loader.loadCallback = loadCallback;
                    loader.secondaryCallback = secondaryLoadCallback;
                    // The activity serves as both activity and context, which ties the loader to
                    // that page until onPageDestroy drops it.
                    loader.activity = activity;
                    loader.context = activity;
                    loader.placementId = "home_pop_chaping";
                    loader.config = null;
                    loader.useCache = false;
                    loader.autoShow = false;
                    loader.fullScreen = false;
                    loader.listener = eventListener;
                    loader.adViewScale = -1.0F;
                    loader.adContainer = null;
                    loader.downloadLogKey = "tab_ad";
                    loader.refreshLogKey = "tab_ad";
                    loader.statExtra = null;
                    loader.reportEvents = true;
                    loader.renderer = null;
                    loader.tag = null;
                    loader.requestParams = null;
                    loader.retryCount = 0;
                    adLoader = loader;
                }
                Logger.info("tab_switch_key", "start request ad");
                // The loader runs as a task on AppHandler, and its results come back through the
                // callbacks above.
                AppHandler.execute(adLoader);
                return;
            }
        }
        // Reached when either check fails; valid tells which one.
        Logger.info("tab_switch_key", valid ? "time not valid" : "config not valid");
    }

    public void setListener(HostListener listener) {
        this.listener = listener;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onPageDestroy() {
        // Destroys a cached ad that was never shown.
        if (preloadedAd != null) {
            preloadedAd.destroy();
            preloadedAd = null;
        }
        // the loader holds the page: it goes with it, so an ad that arrives later is dropped, and
        // the next main page makes its own
        if (adLoader != null) {
            adLoader.onDestroy();
        }
        adLoader = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onPageResume() {
        resumed = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onPageStop() {
        resumed = false;
    }
}
