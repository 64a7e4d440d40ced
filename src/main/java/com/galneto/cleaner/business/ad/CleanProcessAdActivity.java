/*
 * Interstitial page between a finished task and its next screen. It takes the front ad cached in
 * AdCacheManager for the slot named in its extras and shows it, counting open ads in showCount.
 * closeAndNavigate leaves only when that count is zero; it then either opens nextPageName using
 * the same intent or simply finishes. When a front interstitial shows and a back ad for the same
 * slot is ready, the back ad is shown too. That back ad is guarded by closeTask, which stops
 * waiting for it after one second if it has neither shown nor failed.
 */
package com.galneto.cleaner.business.ad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galneto.cleaner.business.result.CleanResultActivity;
import com.talrobex.ad.cache.AdBridgeLoader;
import com.talrobex.framework.base.BaseFrameActivity;
import com.safe.sdsdzjopiv.R;

import app.ad.cache.AdCacheManager;
import app.ad.cache.CleanProcessAdListener;
import core.ext.data.time.TimeRecorder;
import core.sdk.ad.feed.FeedCacheLoader;
import app.lib.ad.impl.FullScreenVideoAdImpl;
import app.lib.ad.impl.InterstitialAdImpl;
import app.lib.ad.impl.RewardVideoAdImpl;
import app.lib.ad.listener.FullScreenVideoAdListener;
import app.lib.ad.listener.InterstitialAdListener;
import app.lib.ad.model.Ad;
import app.lib.ad.model.FullScreenVideoAd;
import app.lib.ad.model.InterstitialAd;
import app.lib.ad.model.RewardVideoAd;
import app.lib.ad.util.AdLogFormatter;
import app.lib.common.thread.AppHandler;
import app.log.Logger;
import common.base.function.stat.EventTracker;
import app.device.DeviceUtils;
import feature.clean.router.SpeedUpRouter;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CleanProcessAdActivity extends BaseFrameActivity implements AdCacheManager.SecondAdCallback {
    /**
     * Only this page type records last_clean_entry_time on creation.
     */
    public static final int PAGE_TYPE_FAST_CLEAN = 11;

    public static final String EXTRA_STAT_PREFIX = "extra_stat_prefix";
    public static final String EXTRA_PROCESS_AD_POS = "extra_process_ad_pos";
    public static final String EXTRA_PAGE_TYPE = "extra_page_type";
    public static final String EXTRA_NOTIFICATION_COUNT = "extra_notification_count";
    public static final String EXTRA_TASK_ACTION = "extra_task_action";
    public static final String EXTRA_NEXT_PAGE_NAME = "extra_next_page_name";      // 可能需要跳转到另外一个页面

    /**
     * Each prefix selects one page-show event in onPageCreated and is prepended to the ad show and
     * click events.
     */
    public static final String STAT_PREFIX_CLEAN_DONE = "clean_done";          // 清理完成
    public static final String STAT_PREFIX_ANIMATION_DONE = "animation_done";  // 动画完成
    public static final String STAT_PREFIX_QUIT = "quit";                      // 退出

    private static final String TAG_AD = "result_animate";
    // 后置广告展示前的等待时间
    private static final long AD_SHOW_WAITING_TIME = 1000L;

    /** 打开时需要的参数 */
    public Bundle extras;
    public String adPosition;
    /**
     * Passed to SpeedUpRouter.getStatKey and to Ad.report; it is 0 when the extra is absent.
     */
    public int pageType;
    /** 缓存的广告和展示的广告 */
    public Ad cachedAd;
    /**
     * Both the cached ad and the back ad are destroyed in onDestroy.
     */
    public Ad showAd;
    /** 广告将要展示的关联页面 */
    public String nextPageName;
    /** 统计相关 */
    public String statKey;         // 每个功能页面的统计前缀
    public String statPrefix;      // 不同入口的广告统计前缀

    /**
     * 当前正在展示的广告数
     */
    public int showCount = 0;

    /**
     * Undoes the count for a back ad that neither showed nor failed in time, unless the page is
     * already going away.
     */
    public Runnable closeTask = () -> {
        // 后置广告未及时展示时关闭页面
        if (isFinishingOrDestroyed()) {
            // A page that is already finishing is left alone, so no second navigation starts from
            // it.
            return;
        }
        // This undoes the count that showInterstitialAd or showFullScreenAd added for the back ad,
        // so closeAndNavigate can proceed when no other ad is open.
        showCount--;
        closeAndNavigate();
    };

    /** One counted ad is no longer open (CleanProcessAdListener, for the reward video). */
    public static void decrementShowCount(CleanProcessAdActivity activity) {
        // This only lowers the count; it does not call closeAndNavigate.
        activity.showCount--;
    }

    public static Intent createIntent(Context context, Bundle extras) {
        Intent intent = new Intent(context, CleanProcessAdActivity.class);
        // All extras are copied. closeAndNavigate later reuses this same intent, so the next page
        // receives them too.
        intent.putExtras(extras);
        return intent;
    }

    @Override
    public void onPageCreated(Bundle savedInstanceState) {
        trackLifecycle = false;
        hostActivity = this;
        setContentView(R.layout.activity_clean_process_ad);
        extras = getIntent().getExtras();
        // Without extras nothing else is read, and this path never reaches closeAndNavigate.
        if (extras == null) {
            return;
        }
        if (extras.getInt(EXTRA_PAGE_TYPE) == PAGE_TYPE_FAST_CLEAN) {
            TimeRecorder.recordNow("last_clean_entry_time");
        }
        // The defaults keep these values non-null: an empty string for a missing or null prefix or
        // next page, and 0 for the page type.
        statPrefix = extras.getString(EXTRA_STAT_PREFIX, "");
        pageType = extras.getInt(EXTRA_PAGE_TYPE, 0);
        nextPageName = extras.getString(EXTRA_NEXT_PAGE_NAME, "");
        statKey = SpeedUpRouter.getStatKey(pageType, true);
        // 打点
        switch (statPrefix) {
            case STAT_PREFIX_CLEAN_DONE:
                logStat(STAT_PREFIX_CLEAN_DONE + "_page_show");
                break;
            case STAT_PREFIX_ANIMATION_DONE:
                logStat(STAT_PREFIX_ANIMATION_DONE + "_page_show");
                break;
            case STAT_PREFIX_QUIT:
                logStat(STAT_PREFIX_QUIT + "_page_show");
                break;
            default:
                break;
        }
        Logger.log(TAG_AD, "广告页onCreate " + hashCode());
        // 优先使用缓存的广告
        adPosition = extras.getString(EXTRA_PROCESS_AD_POS, "");
        if (!TextUtils.isEmpty(adPosition)) {
            AdCacheManager cacheLoader = AdCacheManager.InstanceHolder.instance;
            // The slot needs both a key and a non-null value. Otherwise the code falls through to
            // closeAndNavigate at the end.
            if (cacheLoader.firstAds.containsKey(adPosition) && cacheLoader.firstAds.get(adPosition) != null) {
                // onDestroy later removes every pending entry whose secondCallback is this page.
                AdCacheManager.PendingAd pendingAd = new AdCacheManager.PendingAd(adPosition, null, this);
                AdCacheManager.InstanceHolder.instance.pendingAds.add(pendingAd);
                // remove takes the ad and empties the slot in one step, so a cached front ad is
                // used by only one page.
                Ad ad = AdCacheManager.InstanceHolder.instance.firstAds.remove(adPosition);
                cachedAd = ad;
                if (ad instanceof InterstitialAd) {
                    showInterstitialAd((InterstitialAd) ad, false);
                } else if (ad instanceof FullScreenVideoAd) {
                    showFullScreenAd((FullScreenVideoAd) ad, false);
                } else if (ad instanceof RewardVideoAd) {
                    RewardVideoAd rewardAd = (RewardVideoAd) ad;
                    ((RewardVideoAdImpl) rewardAd).eventListener = new CleanProcessAdListener(this);
                    // The reward video's count is raised here rather than in a show method, and no
                    // closeTask is armed for it.
                    showCount++;
                    rewardAd.showVideo(this);
                } else {
                    // An ad of any other type is not shown. The page moves on at once and skips
                    // the feed preload below.
                    closeAndNavigate();
                    return;
                }
                // Example: a slot ending in complete_behind_ad, with result_banner cached, starts
                // loading the result feed.
                if (adPosition.endsWith("complete_behind_ad") && AdBridgeLoader.isCached("result_banner")) {
                    Logger.log("ad_cache_process", "try cache result feeds");
                    FeedCacheLoader.Holder.instance.load("cache_feed", null, "feed");
                }
                // Returning here leaves the page open until ad callbacks bring showCount back to
                // zero.
                return;
            }
        }
        closeAndNavigate();
    }

    // 仍有广告在展示时不关闭，否则跳转到下一页面或直接关闭
    public final void closeAndNavigate() {
        // Example: a front interstitial shows (count 1) and the back ad shows (count 2). The first
        // close drops the count to 1 and returns here; the second drops it to 0 and navigation
        // proceeds.
        if (showCount > 0) {
            Logger.log("ad_cache_process", "关闭页面，当前还有广告显示吗？" + showCount);
            return;
        }
        if (TextUtils.isEmpty(nextPageName)) {
            finish();
            return;
        }
        // Only the target class of the launching intent changes, so every extra reaches the next
        // page. The package comes from appConfig.
        Intent intent = getIntent();
        intent.setClassName(DeviceUtils.appConfig.packageName, nextPageName);
        startActivity(intent);
        finish();
    }

    /**
     * isPostAd marks a back ad. Only for a back ad is closeTask armed after show(), and it is
     * cancelled when the ad shows or fails.
     */
    public final void showFullScreenAd(FullScreenVideoAd fullScreenVideoAd, boolean isPostAd) {
        FullScreenVideoAdListener listener = new FullScreenVideoAdListener() {
            @Override
            public void onAdClick(FullScreenVideoAd v) {
                logClick(CleanProcessAdActivity.this, "full_screen_video_ad", v.platform);
            }
            @Override
            public void onAdShow(FullScreenVideoAd v) {
                if (isPostAd) {
                    AppHandler.uiHandler.removeCallbacks(closeTask);
                }
                logShow(CleanProcessAdActivity.this, "full_screen_video_ad", v.platform);
                reportAd(CleanProcessAdActivity.this, v);
            }
            @Override
            public void onAdClose(FullScreenVideoAd v) {
                // A close lowers the count without touching closeTask, because a back ad that
                // closes has already shown, and showing cancelled the task.
                showCount--;
                closeAndNavigate();
            }
            @Override
            public void onVideoComplete(FullScreenVideoAd v) {
            }
            @Override
            public void onVideoSkip(FullScreenVideoAd v) {
            }
            @Override
            public void onVideoError(FullScreenVideoAd v) {
                // A back ad's error already undoes its count, so its pending closeTask must not.
                if (isPostAd) {
                    AppHandler.uiHandler.removeCallbacks(closeTask);
                }
                showCount--;
                closeAndNavigate();
            }
        };
        ((FullScreenVideoAdImpl) fullScreenVideoAd).eventListener = listener;
        // The count rises before show(), so a callback fired during show() sees it already raised.
        showCount++;
        fullScreenVideoAd.show(this);
        if (isPostAd) {
            // Example: if a back ad reports neither show nor error within 1000 ms, closeTask
            // undoes its count.
            AppHandler.uiHandler.postDelayed(closeTask, AD_SHOW_WAITING_TIME);
        }
    }

    public final void showInterstitialAd(InterstitialAd interstitialAd, boolean isPostAd) {
        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onAdError(InterstitialAd ad, int errorCode, String errorMsg) {
                if (isPostAd) {
                    AppHandler.uiHandler.removeCallbacks(closeTask);
                }
                showCount--;
                closeAndNavigate();
            }

            @Override
            public void onAdClose(InterstitialAd ad) {
                Logger.log("ad_cache_process", "插屏关闭， isPostAd？" + isPostAd + ", showCount = " + showCount);
                showCount--;
                closeAndNavigate();
            }

            @Override
            public void onAdClick(InterstitialAd ad) {
                logClick(CleanProcessAdActivity.this, "interstitial", ad.platform);
            }

            @Override
            public void onAdShow(InterstitialAd ad) {
                if (isPostAd) {
                    AppHandler.uiHandler.removeCallbacks(closeTask);
                }
                Logger.log("ad_cache_process", "插屏展示，isPostAd？" + isPostAd + "，showCount = " + showCount);
                logShow(CleanProcessAdActivity.this, "interstitial", ad.platform);
                reportAd(CleanProcessAdActivity.this, ad);
                // Only a front interstitial chains the back ad, and only if the cache reports the
                // slot ready at the moment it shows. A back ad that becomes ready later is not
                // picked up by this listener.
                if (!isPostAd && AdCacheManager.InstanceHolder.instance.isReady(adPosition)) {
                    Logger.log("ad_cache_process", "前置插屏展现，后置已经加载成功了，展示后置插屏");
                    tryShowCachedAd(CleanProcessAdActivity.this, adPosition);
                }
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) { }

            @Override
            public void onRenderSuccess(InterstitialAd ad) {

            }

            @Override
            public void onRenderFail(InterstitialAd ad) {

            }
        };
        ((InterstitialAdImpl) interstitialAd).eventListener = listener;
        showCount++;
        interstitialAd.show(this);
        if (isPostAd) {
            AppHandler.uiHandler.postDelayed(closeTask, AD_SHOW_WAITING_TIME);
        }
    }

    /**
     * 展示后置广告
     * @return 是否有可展示的后置广告
     */
    public static boolean tryShowCachedAd(CleanProcessAdActivity activity, String position) {
        // remove takes the back ad out of the cache whether or not it can be shown. A missing ad,
        // or any type other than interstitial or full-screen video, returns false without showing.
        // showAd is still assigned, so a taken but unshown ad is destroyed with the page.
        Ad ad = AdCacheManager.InstanceHolder.instance.secondAds.remove(position);
        activity.showAd = ad;
        boolean shown = true;
        if (ad instanceof InterstitialAd) {
            activity.showInterstitialAd((InterstitialAd) ad, true);
        } else if (ad instanceof FullScreenVideoAd) {
            activity.showFullScreenAd((FullScreenVideoAd) ad, true);
        } else {
            shown = false;
        }
        return shown;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cachedAd != null) {
            cachedAd.destroy();
        }
        if (showAd != null) {
            showAd.destroy();
        }
        // Removing this page's pending entries stops the shared manager from holding a destroyed
        // page. The iterator's remove avoids a ConcurrentModificationException while the list is
        // being walked.
        List<AdCacheManager.PendingAd> pending = AdCacheManager.InstanceHolder.instance.pendingAds;
        Iterator<AdCacheManager.PendingAd> iter = pending.iterator();
        while (iter.hasNext()) {
            AdCacheManager.PendingAd ad = iter.next();
            if (ad.secondCallback == this) {
                iter.remove();
            }
        }
    }

    @Override
    public void onSecondAdReady() {

    }

    @Override
    public void onBackPressed() {
        // Back does not finish the page directly. It is ignored while an ad is counted as open;
        // otherwise it navigates the same way a close does.
        closeAndNavigate();
    }

    /**
     * 上报广告展示所在的页面类型和下一页面类型
     * @param ad 广告实例
     */
    public static void reportAd(CleanProcessAdActivity activity, Ad ad) {
        // Example: no next page gives type 2, the result page gives type 1, and any other next
        // page keeps type 0.
        int type = 0;
        if (activity.nextPageName.isEmpty()) {
            type = 2;
        } else if (CleanResultActivity.class.getName().equals(activity.nextPageName)) {
            type = 1;
        }
        ad.report(activity.pageType, type);
    }

    public final void logStat(String category) {
        // Events are dropped when either the key or the category is empty.
        if (!TextUtils.isEmpty(statKey) && !TextUtils.isEmpty(category)) {
            EventTracker.getInstance().track(statKey, category);
        }
    }

    public static void logShow(CleanProcessAdActivity activity, String adType, int sdkType) {
        // Example: prefix clean_done and adType interstitial give clean_done_interstitial_show_
        // followed by the source text from AdLogFormatter.
        String event = String.format(Locale.getDefault(), "%s_show_%s", adType, AdLogFormatter.formatSource(sdkType));
        activity.logStat(!TextUtils.isEmpty(activity.statPrefix) ? activity.statPrefix + "_" + event : event);
    }

    public static void logClick(CleanProcessAdActivity activity, String adType, int sdkType) {
        String event = String.format(Locale.getDefault(), "%s_click_%s", adType, AdLogFormatter.formatSource(sdkType));
        activity.logStat(!TextUtils.isEmpty(activity.statPrefix) ? activity.statPrefix + "_" + event : event);
    }

}
