/*
 * Phone boost screen that preloads the completion ad with itself as the first-ad callback, so a
 * ready ad can end the boost progress. Creation records the entry time, task 5 and launch
 * analytics before the base page is created, and the same launch analytics run again on
 * onNewIntent. The scan view gets a banner bound to the activity lifecycle. openResultPage sends
 * freed memory, count and percent through the process-ad page, or straight to the result animation
 * when nothing was boosted. The ad callback is removed in onDestroy.
 */
package com.galneto.cleaner.business.clean;

import android.content.Intent;
import android.os.Bundle;

import app.device.DeviceUtils;
import com.clean.sdk.boost.BaseBoostActivity;
import com.galneto.cleaner.business.ad.CleanProcessAdActivity;
import com.galneto.cleaner.business.result.fragment.CommonResultAnimActivity;
import com.galneto.cleaner.home.MainActivity;
import com.talrobex.ad.cache.AdBridgeLoader;

import app.log.Logger;
import common.base.function.stat.EventTracker;
import common.clean.core.ProgressController;
import app.ad.cache.AdCacheManager;
import common.cleaner.app.business.task.record.CleanTaskManager;
import core.ext.data.time.TimeRecorder;
import lib.common.util.helper.StringUtils;

import feature.clean.router.SpeedUpRouter;

/**
 * <p>
 *     加速页面
 */
public class MemoryBoostActivity extends BaseBoostActivity implements AdCacheManager.FirstAdCallback {
    public static final String TAG = StringUtils.buildTag(MemoryBoostActivity.class, new StringBuilder(), ":jordan:boost");

    public static Intent createStartIntent() {
        return new Intent(DeviceUtils.appContext, MemoryBoostActivity.class);
    }

    public static Intent createCleanGuideIntent() {
        return new Intent(DeviceUtils.appContext, MemoryBoostActivity.class)
                .putExtra("extra_clean_guide", true);
    }

    /**
     * Read from the launch intent in onPageCreate and passed on to the result page. It stays null
     * if the extra is absent or if reading it throws.
     */
    public String taskAction;

    @Override
    public void onFirstAdReady() {
        // The request flag is always set, but finish() is called here only when the controller has
        // already started. A controller that has not yet started is left with just the flag.
        ProgressController controller = progressController;
        controller.finishRequested = true;
        if (controller.started) {
            controller.finish();
        }
    }

    @Override
    public void onPageCreate(Bundle savedInstanceState) {
        TimeRecorder.recordNow("last_boost_entry_time");
        // Any exception from reading the extra is caught and printed, so creation continues with
        // taskAction null.
        try {
            taskAction = getIntent().getStringExtra("extra_task_action");
        } catch (Exception e) {
            e.printStackTrace();
        }
        SpeedUpRouter.markCleanStart();
        CleanTaskManager.getInstance().recordTask(5);
        // Passing this registers the activity for onFirstAdReady, and onDestroy unregisters it.
        AdCacheManager.InstanceHolder.instance.preload(MemoryBoostActivity.this, "phone_boost_complete_front_ad", this);
        // Launch analytics run here for the creating intent and in onNewIntent for later intents.
        handleLaunchIntent(getIntent());
        EventTracker.getInstance().trackEvent("speed_ad", "scan_page_show");
        super.onPageCreate(savedInstanceState);
    }

    @Override
    public void onBoostScanShown() {
        // Each call builds a new loader and registers it as a lifecycle observer. The loader
        // targets boostAdContainer with placement scan_banner and logs under speed_ad.
        super.onBoostScanShown();
        // 扫描页横幅广告
        AdBridgeLoader loader = new AdBridgeLoader();
        loader.loadListener = null;
        loader.showListener = null;
        loader.activity = this;
        loader.context = this;
        loader.placementId = "scan_banner";
        loader.adContainer = boostAdContainer;
        loader.autoLoad = true;
        loader.autoShow = true;
        loader.cacheFirst = false;
        loader.extraParams = null;
        loader.expressWidthDp = -1.0F;
        loader.logPrefix = "scan";
        loader.downloadLogKey = "speed_ad";
        loader.refreshLogKey = "speed_ad";
        loader.renderListener = null;
        loader.showCloseButton = true;
        loader.dislikeListener = null;
        loader.adConfig = null;
        loader.errorListener = null;
        loader.retryCount = 0;
        getLifecycle().addObserver(loader);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the first-ad callback that was added in onPageCreate.
        AdCacheManager.InstanceHolder.instance.removeCallback(MemoryBoostActivity.this);
    }

    public final void handleLaunchIntent(Intent intent) {
        // A null intent is ignored. The two flags are checked independently, so a single intent
        // can log both events.
        if (intent == null) {
            return;
        }

        // 快捷方式启动统计
        if (intent.getBooleanExtra("from_launcher", false)) {
            EventTracker.getInstance().trackEvent("speed", "open_icon");
        }

        // 通知启动统计
        if (intent.getBooleanExtra("from_Local_push", false)) {
            EventTracker.getInstance().trackEvent("push", "speed_click");
        }
    }

    @Override
    public void onBackPressed() {
        // Back only opens home and does not call super, so the back press itself does not finish
        // this activity. Any failure while starting home is logged under TAG.
        try {
            startActivity(MainActivity.createIntent());
        } catch (Throwable throwable) {
            Logger.logError(TAG,throwable);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reapplies launch analytics when an existing instance receives a new intent.
        handleLaunchIntent(intent);
    }

    public final void openResultPage(long freedMem, int cleanedCount, float boostPercent) {
        Bundle bundle = new Bundle();
        bundle.putLong("extra_boost_released_freedsize", freedMem);
        bundle.putInt("extra_boost_total_release_count", cleanedCount);
        bundle.putFloat("extra_boost_released_percent", boostPercent);
        bundle.putString("extra_task_action", taskAction);
        bundle.putInt("extra_page_type", 5);
        bundle.putBoolean("extra_clean_guide", fromCleanGuide);
        bundle.putString("extra_next_page_name", CommonResultAnimActivity.class.getName());
        bundle.putString("extra_process_ad_pos", "phone_boost_complete_front_ad");
        bundle.putString("extra_stat_prefix", "clean_done");
        Intent intent = CleanProcessAdActivity.createIntent(this, bundle);
        // All three values at zero means nothing was boosted. For example, (0, 0, 0f) opens the
        // result animation directly, while (0, 3, 0f) still passes through the process-ad page.
        if (freedMem == 0 && cleanedCount == 0 && boostPercent == 0) {
            intent.setClass(this, CommonResultAnimActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
