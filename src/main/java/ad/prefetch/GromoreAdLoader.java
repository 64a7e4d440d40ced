/*
 * Loads ads through the GroMore mediation SDK for five formats: feed, reward video, full-screen
 * video, interstitial and splash. Each result goes either to the caller's callback or, when the
 * callback is null, to AdCacheManager under the request's tag and type. The feed, reward,
 * full-video and interstitial loaders first check whether the SDK config has loaded. If it has
 * not, they register a config callback that unregisters itself and reruns the same load once the
 * config arrives; loadSplash skips this check. After a successful load with a callback, a second
 * load with a null callback is started when AdCacheManager reports that the type needs a refill,
 * so that second result lands in the cache.
 */
package ad.prefetch;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.msdk.adapter.util.UIUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

import app.ad.cache.callback.AdCacheManager;
import app.lib.ad.callback.AdLoadCallback;
import app.main.ad.config.AdConfig;
import app.lib.ad.impl.GromoreFullVideoResult;
import app.lib.ad.impl.GromoreFeedResult;
import app.lib.ad.impl.GromoreInterstitialResult;
import app.lib.ad.impl.GromoreRewardResult;
import app.lib.ad.impl.GromoreSplashResult;
import app.lib.ad.model.Ad;
import app.lib.ad.model.FeedAd;
import app.lib.ad.model.FullScreenVideoAd;
import app.lib.ad.model.InterstitialAd;
import app.lib.ad.model.RewardVideoAd;
import app.lib.ad.model.SplashAd;
import ad.config.AdRequest;
import app.log.Logger;
import app.device.DeviceUtils;

import java.util.List;
import java.util.Locale;

/**
 * 加载 gromore 聚合广告：有回调时交给回调，否则放入缓存。
 * 配置未加载成功时，先注册配置回调，配置加载后再加载广告。
 */
public class GromoreAdLoader {
    /**
     * Eagerly created single instance, exposed as both instance and INSTANCE, which refer to the
     * same object; the constructor is private, so this holder is the way to reach the loader.
     */
    public static class InstanceHolder { public static final GromoreAdLoader instance = new GromoreAdLoader(), INSTANCE = instance; }

    private GromoreAdLoader() {
    }

    /**
     * Reports an attempt under the hierarchy key; for adType "reward" the reported value is
     * "reward_try_gm".
     */
    public final void reportTry(String adType) {
        AdConfig.InstanceHolder.instance.report("hierarchy", String.format("%s_try_gm", adType));
    }

    /**
     * Reports a failure as adType, SDK error code and a gm suffix, so "feed" with code 40001 gives
     * "feed_fail_40001_gm".
     */
    public static void reportLoadFailure(GromoreAdLoader loader, String adType, int adnerrcode) {
        AdConfig.InstanceHolder.instance.report("hierarchy", String.format(Locale.getDefault(), "%s_fail_%d_gm", adType, adnerrcode));
    }

    /**
     * Stores a prefetched ad for later use; loaded is reset to false before the put, whereas ads
     * handed straight to a listener keep loaded set to true.
     */
    public void cacheAd(String tag, Ad ad, String adType) {
        Logger.info("ad_cache", tag + ": gromore 缓存一个广告:" + adType);
        ad.loaded = false;
        AdCacheManager.InstanceHolder.instance.put(tag, ad, adType);
    }

    /**
     * 加载穿山甲信息流广告，并进行穿山甲的适配
     */
    public void loadFeed(final AdRequest slot, final AdLoadCallback<FeedAd> listener) {
        // Without loaded SDK config the ad cannot be requested yet, so the request and listener
        // are parked in a FeedConfigCallback, whose configLoad calls loadFeed again with the same
        // arguments.
        if (!GMMediationAdSdk.configLoadSuccess()) {
            GromoreUtils.log(slot.tag + ": 加载gromore信息流，没有配置，先加载配置");
            GMMediationAdSdk.registerConfigCallback(new FeedConfigCallback(slot, listener));
        } else {
            reportTry(slot.adType);
            GromoreUtils.log(slot.tag + ": " + slot.adType + " try, id = " + slot.adId);
            // Requests exactly one ad, with the request's image width and 0 passed as the height.
            final GMAdSlotNative mGMAdSlotNative = new GMAdSlotNative.Builder()
                    .setAdStyleType(1)
                    .setImageAdSize(slot.imageWidth, 0)
                    .setAdCount(1)
                    .build();

            GMUnifiedNativeAd mAdLoader = new GMUnifiedNativeAd(slot.getContext(), slot.adId);
            mAdLoader.loadAd(mGMAdSlotNative, new GMNativeAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull List<GMNativeAd> ads) {
                    // A success callback with no ads is turned into an error with code -1 so a
                    // waiting caller still gets an answer; with a null listener nothing is cached
                    // and nothing is reported.
                    if (DeviceUtils.isNullOrEmpty(ads)) {
                        GromoreUtils.log(slot.tag + ": " + slot.adType + " feed load suc, bug list is empty, id = " + slot.adId);
                        if (listener != null) listener.onError(-1, "empty list");
                        return;
                    }

                    // Only the first ad is used, which matches the count of one set on the slot.
                    GMNativeAd sourceAd = ads.get(0);
                    GromoreUtils.log(slot.tag + ": " + slot.adType + " load suc, id = " + slot.adId + ", gmPlatformId: " + sourceAd.getAdNetworkPlatformId());
                    Ad ad = new GromoreFeedResult(sourceAd, slot.adType);
                    ad.loaded = true;
                    // With a listener, the ad is delivered directly and then, if the cache for
                    // this type needs refilling, a follow-up load with a null listener is started,
                    // which ends in cacheAd instead. Without a listener this call was itself a
                    // prefetch, so the ad goes straight to the cache.
                    if (listener != null) {
                        ((AdLoadCallback) listener).onAdLoaded(ad);
                        if (AdCacheManager.needsRefill(slot.adType)) {
                            loadFeed(slot, null);
                        }
                    } else {
                        cacheAd(slot.tag, ad, slot.adType);
                    }
                }

                @Override
                public void onAdLoadedFail(@NonNull AdError adError) {
                    // Failures are always reported, but only forwarded when there is a listener; a
                    // refill load with a null listener just reports and logs.
                    reportLoadFailure(GromoreAdLoader.this, slot.adType, adError.code);
                    GromoreUtils.log(slot.tag + ": " + slot.adType + "id = " + slot.adId + ", feed load fail: " + adError.code + ", " + adError.message);
                    if (listener != null) {
                        listener.onError(adError.code, adError.message);
                    }
                }
            });
        }
    }

    public void loadReward(final AdRequest slot, final AdLoadCallback<RewardVideoAd> listener) {
        if (!GMMediationAdSdk.configLoadSuccess()) {
            GromoreUtils.log(slot.tag + ": 加载gromore激励视频，没有配置，先加载配置");
            GMMediationAdSdk.registerConfigCallback(new RewardConfigCallback(slot, listener));
        } else {
            // Reward ads are built on an Activity. A non-Activity context fails with code 0 before
            // any attempt is reported, and this check only runs once the config is ready.
            if (!(slot.getContext() instanceof Activity)) {
                if (listener != null) listener.onError(0, "context must be Activity");
                return;
            }

            reportTry(slot.adType);
            GromoreUtils.log(slot.tag + ": " + slot.adType + " try, id = " + slot.adId);
            GMRewardAd rewardAd = new GMRewardAd(((Activity) slot.getContext()), slot.adId);
            rewardAd.loadAd( new GMAdSlotRewardVideo.Builder()
                    .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                    .setOrientation(Configuration.ORIENTATION_PORTRAIT)
                    .build(), new GMRewardedAdLoadCallback() {
                @Override
                public void onRewardVideoAdLoad() {
                    GromoreUtils.log(slot.tag + ": " + slot.adType + " load suc, id = " + slot.adId + ", gmPlatformId: " + rewardAd.getAdNetworkPlatformId());
                    // Unlike the feed, full-video and interstitial results, this one is not
                    // constructed from the SDK ad, so the SDK ad and its network platform id are
                    // set on it afterwards.
                    Ad ad = new GromoreRewardResult(100);
                    ad.platformId = rewardAd.getAdNetworkPlatformId();    // 单独在 ad 中存一份 platformId
                    ad.sourceAd = rewardAd;
                    // getShowEcpm can return null; then ritId and preEcpm keep whatever the result
                    // already held, and only a log line is written.
                    GMAdEcpmInfo showEcpm = rewardAd.getShowEcpm();
                    if (showEcpm != null) {
                        ad.ritId = showEcpm.getAdNetworkRitId();
                        if (!TextUtils.isEmpty(showEcpm.getPreEcpm())) {
                            Logger.info("ad_log", "reward_video, gromore preEpm: " + showEcpm.getPreEcpm());
                            try {
                                // The cast applies before the division, so the parsed value is
                                // truncated to an int and then integer-divided by 100: "1234.5"
                                // becomes 1234 and then 12. A non-numeric string is caught and
                                // leaves preEcpm unchanged.
                                ad.preEcpm = (int) Float.parseFloat(showEcpm.getPreEcpm()) / 100;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    } else Logger.info("ad_log", "reward_video, gromore showEcpm is null");
                    ad.loaded = true;
                    // Same delivery rule as loadFeed: the listener comes first, followed by an
                    // optional refill through a listener-less reload; with no listener, the ad is
                    // cached.
                    if (listener != null) {
                        ((AdLoadCallback) listener).onAdLoaded(ad);
                        if (AdCacheManager.needsRefill(slot.adType)) {
                            loadReward(slot, null);
                        }
                    } else {
                        cacheAd(slot.tag, ad, slot.adType);
                    }
                }

                @Override
                public void onRewardVideoCached() {
                }

                @Override
                public void onRewardVideoLoadFail(@NonNull AdError adError) {
                    reportLoadFailure(GromoreAdLoader.this, slot.adType, adError.code);
                    GromoreUtils.log(slot.tag + ": " + slot.adType + "id = " + slot.adId + ", feed load fail: " + adError.code + ", " + adError.message);
                    if (listener != null) {
                        listener.onError(adError.code, adError.message);
                    }
                }
            });
        }
    }

    public void loadFullVideo(final AdRequest slot, final AdLoadCallback<FullScreenVideoAd> listener) {
        if (!GMMediationAdSdk.configLoadSuccess()) {
            GromoreUtils.log(slot.tag + ": 加载gromore全屏视频，没有配置，先加载配置");
            GMMediationAdSdk.registerConfigCallback(new FullVideoConfigCallback(slot, listener));
        } else {
            if (!(slot.getContext() instanceof Activity)) {
                if (listener != null) listener.onError(0, "context must be Activity");
                return;
            }

            reportTry(slot.adType);
            GromoreUtils.log(slot.tag + ": " + slot.adType + " try, id = " + slot.adId);
            // The SDK ad object is created before loading and kept final, so the success callback
            // can wrap it and read its platform id.
            final GMFullVideoAd fullVideoAd = new GMFullVideoAd((Activity) slot.getContext(), slot.adId);
            // Portrait orientation with the SDK's default GDT option; loadInterstitial builds its
            // slot the same way.
            GMAdSlotFullVideo slotFullVideo = new GMAdSlotFullVideo.Builder()
                    .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                    .setOrientation(Configuration.ORIENTATION_PORTRAIT)
                    .build();
            fullVideoAd.loadAd(slotFullVideo, new GMFullVideoAdLoadCallback() {
                @Override
                public void onFullVideoLoadFail(@NonNull AdError adError) {
                    reportLoadFailure(GromoreAdLoader.this, slot.adType, adError.code);
                    GromoreUtils.log(slot.tag + ": " + slot.adType + "id = " + slot.adId + ", feed load fail: " + adError.code + ", " + adError.message);
                    if (listener != null) {
                        listener.onError(adError.code, adError.message);
                    }
                }
                @Override public void onFullVideoCached() { }
                @Override
                public void onFullVideoAdLoad() {
                    GromoreUtils.log(slot.tag + ": " + slot.adType + " load suc, id = " + slot.adId + ", gmPlatformId: " + fullVideoAd.getAdNetworkPlatformId());
                    // The result wraps the SDK ad and the type directly, so, unlike loadReward, no
                    // platform id or eCPM value is copied here.
                    Ad ad = new GromoreFullVideoResult(fullVideoAd, slot.adType);
                    ad.loaded = true;
                    if (listener != null) {
                        ((AdLoadCallback) listener).onAdLoaded(ad);
                        // A refill reruns loadFullVideo with the same request and a null listener,
                        // which passes the config and Activity checks again before loading.
                        if (AdCacheManager.needsRefill(slot.adType)) {
                            loadFullVideo(slot, null);
                        }
                    } else {
                        cacheAd(slot.tag, ad, slot.adType);
                    }
                }
            });
        }
    }

    public void loadInterstitial(final AdRequest slot, final AdLoadCallback<InterstitialAd> listener) {
        if (!GMMediationAdSdk.configLoadSuccess()) {
            GromoreUtils.log(slot.tag + ": 加载gromore全屏插屏，没有配置，先加载配置");
            GMMediationAdSdk.registerConfigCallback(new InterstitialConfigCallback(slot, listener));
        } else {
            // Same Activity rule as loadReward and loadFullVideo: a non-Activity context yields
            // code 0 without an attempt report.
            if (!(slot.getContext() instanceof Activity)) {
                if (listener != null) listener.onError(0, "context must be Activity");
                return;
            }
            reportTry(slot.adType);
            GromoreUtils.log(slot.tag + ": " + slot.adType + " try, id = " + slot.adId);
            // The SDK interstitial object is kept final so onInterstitialFullAdLoad can wrap it
            // and log its platform id.
            final GMInterstitialFullAd interstitialAd = new GMInterstitialFullAd((Activity) slot.getContext(), slot.adId);
            GMAdSlotInterstitialFull slotInterstitialFull = new GMAdSlotInterstitialFull.Builder()
                    .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                    .setOrientation(Configuration.ORIENTATION_PORTRAIT)
                    .build();
            interstitialAd.loadAd(slotInterstitialFull, new GMInterstitialFullAdLoadCallback() {
                @Override
                public void onInterstitialFullLoadFail(@NonNull AdError adError) {
                    reportLoadFailure(GromoreAdLoader.this, slot.adType, adError.code);
                    GromoreUtils.log(slot.tag + ": " + slot.adType + "id = " + slot.adId + ", feed load fail: " + adError.code + ", " + adError.message);
                    if (listener != null) {
                        listener.onError(adError.code, adError.message);
                    }
                }
                @Override public void onInterstitialFullCached() { }
                @Override
                public void onInterstitialFullAdLoad() {
                    GromoreUtils.log(slot.tag + ": " + slot.adType + " load suc, id = " + slot.adId + ", gmPlatformId: " + interstitialAd.getAdNetworkPlatformId());
                    Ad ad = new GromoreInterstitialResult(interstitialAd, slot.adType);
                    ad.loaded = true;
                    if (listener != null) {
                        ((AdLoadCallback) listener).onAdLoaded(ad);
                        if (AdCacheManager.needsRefill(slot.adType)) {
                            loadInterstitial(slot, null);
                        }
                    } else {
                        cacheAd(slot.tag, ad, slot.adType);
                    }
                }
            });
        }
    }

    public void loadSplash(final AdRequest slot, final AdLoadCallback<SplashAd> listener) {
        // Splash skips the config check. A non-Activity context ends the request without onError,
        // by counting down the latch of the listener, so a non-null listener must be a
        // SplashCallback or the cast throws. With a null listener the call simply returns.
        if (!(slot.getContext() instanceof Activity)) {
            if (listener != null) {
                ((SplashCallback)listener).latch.countDown();
            }
            return;
        }

        reportTry(slot.adType);
        GromoreUtils.log(slot.tag + ": " + slot.adType + " try, id = " + slot.adId);
        final GMSplashAd splashAd = new GMSplashAd(((Activity) slot.getContext()), slot.adId);
        // The image size is the full screen width and height taken from the request's context, and
        // 6000 is passed as the load timeout.
        GMAdSlotSplash splashSlot = new GMAdSlotSplash.Builder()
                .setImageAdSize(UIUtils.getScreenWidth(slot.getContext()), UIUtils.getScreenHeight(slot.getContext()))
                .setTimeOut(6000)
                .setSplashButtonType(1)
                .setDownloadType(1)
                .build();

        splashAd.loadAd(splashSlot, new GMSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadFail(@NonNull AdError adError) {
                reportLoadFailure(GromoreAdLoader.this, slot.adType, adError.code);
                GromoreUtils.log(slot.tag + ": " + slot.adType + "id = " + slot.adId + ", feed load fail: " + adError.code + ", " + adError.message);
                if (listener != null) {
                    listener.onError(adError.code, adError.message);
                }
            }
            @Override
            public void onAdLoadTimeout() {
                // A timeout is forwarded as code -1 but, unlike a load failure, is not reported to
                // AdConfig or logged.
                if (listener != null) listener.onError(-1, "timeout");
            }
            @Override
            public void onSplashAdLoadSuccess() {
                GromoreUtils.log(slot.tag + ": " + slot.adType + " load suc, id = " + slot.adId + ", gmPlatformId: " + splashAd.getAdNetworkPlatformId());
                // Built like the reward result: the SDK ad, platform id, ritId and preEcpm are set
                // after construction, using the same truncate-then-divide rule, so a preEcpm
                // string of "850" gives 8.
                Ad ad = new GromoreSplashResult(100);
                ad.sourceAd = splashAd;
                ad.platformId = splashAd.getAdNetworkPlatformId();
                GMAdEcpmInfo showEcpm = splashAd.getShowEcpm();
                if (showEcpm != null) {
                    ad.ritId = showEcpm.getAdNetworkRitId();
                    if (!TextUtils.isEmpty(showEcpm.getPreEcpm())) {
                        Logger.info("ad_log", "splash, gromore preEpm: " + showEcpm.getPreEcpm());
                        try {
                            ad.preEcpm = (int) Float.parseFloat(showEcpm.getPreEcpm()) / 100;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                } else Logger.info("ad_log", "splash, gromore showEcpm is null");
                ad.loaded = true;
                // Same delivery rule as the other loaders; the refill calls loadSplash with a null
                // listener, so that result ends in cacheAd.
                if (listener != null) {
                    ((AdLoadCallback) listener).onAdLoaded(ad);
                    if (AdCacheManager.needsRefill(slot.adType)) {
                        loadSplash(slot, null);
                    }
                }
                else {
                    cacheAd(slot.tag, ad, slot.adType);
                }
            }
        });
    }

    /**
     * Holds the request shared by the per-format config callbacks. Each subclass adds its typed
     * listener and is an inner class, so configLoad can call the enclosing loader's matching load
     * method.
     */
    public abstract static class ConfigCallbackBase implements GMSettingConfigCallback {
        public final AdRequest slot;
        public ConfigCallbackBase(AdRequest slot) { this.slot = slot; }
    }

    public class FeedConfigCallback extends ConfigCallbackBase {
        public final AdLoadCallback<FeedAd> listener;

        public FeedConfigCallback(AdRequest slot, AdLoadCallback<FeedAd> listener) {
            super(slot);
            this.listener = listener;
        }

        @Override
        public void configLoad() {
            // Unregistering first stops this callback from being invoked again on a later config
            // load. The rerun of loadFeed then passes the config check and makes the real request.
            GMMediationAdSdk.unregisterConfigCallback(this);
            GromoreUtils.log("配置获取成功： feed");
            loadFeed(slot, listener);
        }
    }

    public class RewardConfigCallback extends ConfigCallbackBase {
        public final AdLoadCallback<RewardVideoAd> listener;

        public RewardConfigCallback(AdRequest slot, AdLoadCallback<RewardVideoAd> listener) {
            super(slot);
            this.listener = listener;
        }

        @Override
        public void configLoad() {
            // Same order as the feed callback: unregister, then rerun loadReward with the stored
            // request and listener.
            GMMediationAdSdk.unregisterConfigCallback(this);
            GromoreUtils.log("配置获取成功： feed");
            loadReward(slot, listener);
        }
    }

    public class FullVideoConfigCallback extends ConfigCallbackBase {
        public final AdLoadCallback<FullScreenVideoAd> listener;

        public FullVideoConfigCallback(AdRequest slot, AdLoadCallback<FullScreenVideoAd> listener) {
            super(slot);
            this.listener = listener;
        }

        @Override
        public void configLoad() {
            // Unregisters and reruns loadFullVideo, as the feed callback does, without writing a
            // log line.
            GMMediationAdSdk.unregisterConfigCallback(this);
            loadFullVideo(slot, listener);
        }
    }

    public class InterstitialConfigCallback extends ConfigCallbackBase {
        public final AdLoadCallback<InterstitialAd> listener;

        public InterstitialConfigCallback(AdRequest slot, AdLoadCallback<InterstitialAd> listener) {
            super(slot);
            this.listener = listener;
        }

        @Override
        public void configLoad() {
            // Unregisters and reruns loadInterstitial with the parked request and listener; splash
            // has no matching callback because loadSplash never waits for config.
            GMMediationAdSdk.unregisterConfigCallback(this);
            loadInterstitial(slot, listener);
        }
    }
}
