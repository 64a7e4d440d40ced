/*
 * Returns a ready ad of the requested type for a key, preferring one from the cache. On a cache
 * hit it hands back the cached ad at once. For types the cache manager reports as cacheable, it
 * also starts a load with no callback, so nothing waits on that load. On a miss it builds a
 * request and gives the shared loader a type-specific callback holding a one-element array and a
 * latch. It then blocks until the latch opens and returns whatever the callback left in the array.
 * The type string alone picks the branch, and an unrecognised type yields null on a miss.
 */
package ad.prefetch;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.ad.cache.callback.AdCacheManager;
import app.main.ad.config.AdConfig;
import app.lib.ad.model.Ad;
import app.lib.ad.model.FeedAd;
import app.lib.ad.model.FullScreenVideoAd;
import app.lib.ad.model.InterstitialAd;
import app.lib.ad.model.RewardVideoAd;
import app.lib.ad.model.SplashAd;
import ad.config.AdRequest;
import app.log.Logger;

import java.util.concurrent.CountDownLatch;

/**
 * gromore GMAdProvider
 */

public class AdProvider {

    /**
     * The callback argument is not stored anywhere, and the shared instance is built with null.
     */
    public AdProvider(SplashCallback callback) {
    }

    public static class InstanceHolder {
        /**
         * The holder class gives one shared provider, created by the JVM's class-initialisation
         * rules the first time INSTANCE is read.
         */
        public static final AdProvider INSTANCE = new AdProvider(null);
    }

    /**
     * 获取广告
     *
     * @param key     String
     * @param adType  String
     * @param context Context
     * @return RewardVideo、FullScreenVideo、SplashAd、FeedAd、InterstitialAd
     */
    @Nullable
    @WorkerThread
    public Ad loadAd(String key, String adType, Context context) {
        // A null or empty type could match no branch, so the method returns null before the cache
        // is consulted.
        if (TextUtils.isEmpty(adType)) {
            return null;
        }
        // Looks up the cache by key and type, with the middle argument always passed as null here.
        Ad mAd = AdCacheManager.InstanceHolder.INSTANCE.getCache(key, null, adType);
        if (mAd != null) {
            Logger.log("ad_cache", key + ": gromore 有缓存，使用缓存:" + adType);
            // 使用缓存后再加载一个广告补充缓存
            if (AdCacheManager.isCacheable(adType)) {
                // Each case below mirrors its miss-path twin, but it hands the loader a null
                // callback and returns the cached ad without waiting, so the result of this load
                // is never seen by the caller.
                switch (adType) {
                    case "splash": {
                        String adjustId = GromoreUtils.getExtra("splash");
                        AdRequest adRequest = new AdRequest(context, null);
                        // Every request in this method uses the same timeout value of 100 and
                        // asynchronous set to false; the only differences between branches are the
                        // type, extra key, config id and loader call.
                        adRequest.timeout = 100;
                        adRequest.adId = adjustId;
                        // Types other than the feed types send config id 0; only feed and
                        // small_feed look one up from AdConfig.
                        adRequest.configId = 0;
                        adRequest.adType = "splash";
                        adRequest.asynchronous = false;
                        adRequest.tag = key;
                        GromoreAdLoader.InstanceHolder.INSTANCE.loadSplash(adRequest, null);
                        return mAd;
                    }
                    case "reward_video": {
                        String adjustId = GromoreUtils.getExtra("reward_video");
                        AdRequest adRequest = new AdRequest(context, null);
                        adRequest.timeout = 100;
                        adRequest.adId = adjustId;
                        adRequest.configId = 0;
                        adRequest.adType = "reward_video";
                        adRequest.asynchronous = false;
                        adRequest.tag = key;
                        GromoreAdLoader.InstanceHolder.INSTANCE.loadReward(adRequest, null);
                        return mAd;
                    }
                    case "full_screen_video_ad": {
                        String adjustId = GromoreUtils.getExtra("full_screen_video_ad");
                        AdRequest adRequest = new AdRequest(context, null);
                        adRequest.timeout = 100;
                        adRequest.adId = adjustId;
                        adRequest.configId = 0;
                        adRequest.adType = "full_screen_video_ad";
                        adRequest.asynchronous = false;
                        adRequest.tag = key;
                        GromoreAdLoader.InstanceHolder.INSTANCE.loadFullVideo(adRequest, null);
                        return mAd;
                    }
                    // Both interstitial variants share one branch, so adType itself serves as the
                    // extra key and the request type; for example, "full_screen_interstitial" is
                    // passed to getExtra unchanged.
                    case "interstitial":
                    case "full_screen_interstitial": {
                        String adjustId = GromoreUtils.getExtra(adType);
                        AdRequest adRequest = new AdRequest(context, null);
                        adRequest.timeout = 100;
                        adRequest.adId = adjustId;
                        adRequest.configId = 0;
                        adRequest.adType = adType;
                        adRequest.asynchronous = false;
                        adRequest.tag = key;
                        GromoreAdLoader.InstanceHolder.INSTANCE.loadInterstitial(adRequest, null);
                        return mAd;
                    }
                    case "feed": {
                        // feed and small_feed both go through loadFeed and differ only in the
                        // config id and type label they send.
                        int configId = AdConfig.INSTANCE.getConfigId("feed");
                        String adjustId = GromoreUtils.getExtra("feed");
                        AdRequest adRequest = new AdRequest(context, null);
                        adRequest.timeout = 100;
                        adRequest.adId = adjustId;
                        adRequest.configId = configId;
                        adRequest.adType = "feed";
                        adRequest.asynchronous = false;
                        adRequest.tag = key;
                        GromoreAdLoader.InstanceHolder.INSTANCE.loadFeed(adRequest, null);
                        return mAd;
                    }
                    case "small_feed": {
                        int configId = AdConfig.INSTANCE.getConfigId("small_feed");
                        String adjustId = GromoreUtils.getExtra("small_feed");
                        AdRequest adRequest = new AdRequest(context, null);
                        adRequest.timeout = 100;
                        adRequest.adId = adjustId;
                        adRequest.configId = configId;
                        adRequest.adType = "small_feed";
                        adRequest.asynchronous = false;
                        adRequest.tag = key;
                        GromoreAdLoader.InstanceHolder.INSTANCE.loadFeed(adRequest, null);
                        return mAd;
                    }
                }
            }
            // This is reached when the type is not cacheable, or when it is cacheable but has no
            // refill branch above; the cached ad is still returned, just with no refill started.
            return mAd;
        }
        Logger.print(Logger.AppLogLevel.DEBUG, null,
                key + ": gremore GMAdProvider 获取广告： " + adType, null);
        // 无缓存时同步等待加载回调
        switch (adType) {
            case "splash": {
                String adjustId = GromoreUtils.getExtra("splash");
                AdRequest adRequest = new AdRequest(context, null);
                adRequest.timeout = 100;
                adRequest.adId = adjustId;
                adRequest.configId = 0;
                adRequest.adType = "splash";
                adRequest.asynchronous = false;
                adRequest.tag = key;
                // The one-element array lets the callback, which is also given this provider,
                // store the loaded ad where this thread reads it after the wait.
                final SplashAd[] splashAd = {null};
                // A count of 1 means a single countDown by whoever holds the latch releases the
                // wait.
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                GromoreAdLoader.InstanceHolder.INSTANCE.loadSplash(adRequest,
                        new SplashCallback(this, splashAd, countDownLatch));
                // An interrupt ends the wait early and stays set on the thread. The method then
                // returns whatever the slot holds, which may be null.
                try {
                    // The await has no time limit, so if the callback never counts down, the
                    // calling thread stays blocked; this is why the method must not run on the
                    // main thread.
                    countDownLatch.await();
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                }
                // This is null if the wait ended before the callback stored an ad, or if the
                // callback stored nothing.
                return splashAd[0];
            }
            case "reward_video": {
                String adjustId = GromoreUtils.getExtra("reward_video");
                AdRequest adRequest = new AdRequest(context, null);
                adRequest.timeout = 100;
                adRequest.adId = adjustId;
                adRequest.configId = 0;
                adRequest.adType = "reward_video";
                adRequest.asynchronous = false;
                adRequest.tag = key;
                final RewardVideoAd[] rewardVideoAd = {null};
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                // This uses the same wait-and-return pattern as splash, with a reward-video
                // callback and array.
                GromoreAdLoader.InstanceHolder.INSTANCE.loadReward(adRequest,
                        new RewardVideoCallback(this, rewardVideoAd, countDownLatch));
                try {
                    countDownLatch.await();
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                }
                return rewardVideoAd[0];
            }
            case "full_screen_video_ad": {
                String adjustId = GromoreUtils.getExtra("full_screen_video_ad");
                AdRequest adRequest = new AdRequest(context, null);
                adRequest.timeout = 100;
                adRequest.adId = adjustId;
                adRequest.configId = 0;
                adRequest.adType = "full_screen_video_ad";
                adRequest.asynchronous = false;
                adRequest.tag = key;
                final FullScreenVideoAd[] fullScreenVideoAd = {null};
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                // This uses the same pattern, with the full-screen-video loader call and callback.
                GromoreAdLoader.InstanceHolder.INSTANCE.loadFullVideo(adRequest,
                        new FullScreenVideoCallback(this, fullScreenVideoAd, countDownLatch));
                try {
                    countDownLatch.await();
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                }
                return fullScreenVideoAd[0];
            }
            case "interstitial":
            case "full_screen_interstitial": {
                String adjustId = GromoreUtils.getExtra(adType);
                AdRequest adRequest = new AdRequest(context, null);
                adRequest.timeout = 100;
                adRequest.adId = adjustId;
                adRequest.configId = 0;
                adRequest.adType = adType;
                adRequest.asynchronous = false;
                adRequest.tag = key;
                final InterstitialAd[] interstitialAd = {null};
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                // Both interstitial variants wait on the same callback type; the request carries
                // the actual variant in adType.
                GromoreAdLoader.InstanceHolder.INSTANCE.loadInterstitial(adRequest,
                        new InterstitialCallback(this, interstitialAd, countDownLatch));
                try {
                    countDownLatch.await();
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                }
                return interstitialAd[0];
            }
            case "feed": {
                int configId = AdConfig.INSTANCE.getConfigId("feed");
                String adjustId = GromoreUtils.getExtra("feed");
                AdRequest adRequest = new AdRequest(context, null);
                adRequest.timeout = 100;
                adRequest.adId = adjustId;
                adRequest.configId = configId;
                adRequest.adType = "feed";
                adRequest.asynchronous = false;
                adRequest.tag = key;
                // feed and small_feed each get a fresh FeedAd array and their own latch, so
                // concurrent calls never share a result.
                final FeedAd[] feedAd = {null};
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                GromoreAdLoader.InstanceHolder.INSTANCE.loadFeed(adRequest,
                        new FeedCallback(this, feedAd, countDownLatch));
                try {
                    countDownLatch.await();
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                }
                return feedAd[0];
            }
            case "small_feed": {
                int configId = AdConfig.INSTANCE.getConfigId("small_feed");
                String adjustId = GromoreUtils.getExtra("small_feed");
                AdRequest adRequest = new AdRequest(context, null);
                adRequest.timeout = 100;
                adRequest.adId = adjustId;
                adRequest.configId = configId;
                adRequest.adType = "small_feed";
                adRequest.asynchronous = false;
                adRequest.tag = key;
                final FeedAd[] feedAd = {null};
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                // This is the same loadFeed call as feed, but with a separate callback class and
                // the small_feed config id and label.
                GromoreAdLoader.InstanceHolder.INSTANCE.loadFeed(adRequest,
                        new SmallFeedCallback(this, feedAd, countDownLatch));
                try {
                    countDownLatch.await();
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                }
                return feedAd[0];
            }
            // On a miss, an unrecognised type starts no load and falls through to the final null.
            default:
                break;
        }
        return null;
    }
}
