/*
 * Phone cooling screen built on the base cooling activity. The factories build launch intents.
 * onPageCreate records the entry time, task 6, analytics and the completion-ad preload before the
 * base page is created. The scan view gets a banner loader bound to the activity lifecycle. On
 * finish, the result travels in a Bundle either through the process-ad page or straight to the
 * cooling result animation. taskAction is read at creation and carried into the result bundle,
 * while fromCleanGuide is inherited from the base class.
 */
package com.galneto.cleaner.business.clean;

import android.content.Intent;
import android.os.Bundle;

import app.device.DeviceUtils;
import com.clean.sdk.cooling.BaseCoolingActivity;
import com.galneto.cleaner.business.ad.CleanProcessAdActivity;
import com.galneto.cleaner.business.result.fragment.CoolingResultAnimActivity;
import com.galneto.cleaner.home.MainActivity;
import com.talrobex.ad.cache.AdBridgeLoader;

import common.base.function.stat.EventTracker;
import app.ad.cache.AdCacheManager;
import common.cleaner.app.business.task.record.CleanTaskManager;
import core.ext.data.time.TimeRecorder;

import feature.clean.router.SpeedUpRouter;

public class CoolingDownActivity extends BaseCoolingActivity {

    /**
     * Equivalent to createStartIntent(false). The extra is written explicitly even though reads of
     * it default to false anyway.
     */
    public static Intent createStartIntent() {
        Intent intent = new Intent(DeviceUtils.appContext, CoolingDownActivity.class);
        intent.putExtra("from_Local_push", false);
        return intent;
    }

    public static Intent createStartIntent(boolean fromLocalPush) {
        Intent intent = new Intent(DeviceUtils.appContext, CoolingDownActivity.class);
        intent.putExtra("from_Local_push", fromLocalPush);
        return intent;
    }

    /**
     * Marks the launch as coming from the clean guide. No from_Local_push extra is set, so it
     * reads as false in onPageCreate.
     */
    public static Intent createCleanGuideIntent() {
        return new Intent(DeviceUtils.appContext, CoolingDownActivity.class)
                .putExtra("extra_clean_guide", true);
    }

    /**
     * Copied from the launch intent in onPageCreate and forwarded to the result bundle. It stays
     * null when the intent carries no extra_task_action.
     */
    public String taskAction;

    @Override
    public void onPageCreate(Bundle savedInstanceState) {
        // All bookkeeping here runs before super.onPageCreate, so it happens ahead of whatever the
        // base page sets up.
        TimeRecorder.recordNow("last_cooling_entry_time");
        SpeedUpRouter.markCleanStart();
        Intent intent = getIntent();
        boolean fromLocalPush = intent.getBooleanExtra("from_Local_push", false);
        taskAction = intent.getStringExtra("extra_task_action");
        if (fromLocalPush) {
            EventTracker.getInstance().trackEvent("push", "cooling_click");
        }
        CleanTaskManager.getInstance().recordTask(6);
        // Preloads the ad under the same position name that is later passed as
        // extra_process_ad_pos. No ready callback is registered.
        AdCacheManager.InstanceHolder.instance.preload(CoolingDownActivity.this, "cooling_complete_front_ad", null);
        EventTracker.getInstance().trackEvent("cooling_ad", "scan_page_show");
        super.onPageCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // Opens the home screen before the base handles back, so leaving the cooling screen lands
        // on the main page.
        startActivity(MainActivity.createIntent());
        super.onBackPressed();
    }

    @Override
    public void onCoolingScanShown() {
        // Each call builds a new loader and registers it as a lifecycle observer of this activity.
        // The loader targets scanAdContainer with placement scan_banner and logs under cooling_ad.
        super.onCoolingScanShown();
        // 扫描页横幅广告
        AdBridgeLoader loader = new AdBridgeLoader();
        loader.loadListener = null;
        loader.showListener = null;
        loader.activity = this;
        loader.context = this;
        loader.placementId = "scan_banner";
        loader.adContainer = scanAdContainer;
        loader.autoLoad = true;
        loader.autoShow = true;
        loader.cacheFirst = false;
        loader.extraParams = null;
        loader.expressWidthDp = -1.0F;
        loader.logPrefix = "scan";
        loader.downloadLogKey = "cooling_ad";
        loader.refreshLogKey = "cooling_ad";
        loader.renderListener = null;
        loader.showCloseButton = true;
        loader.dislikeListener = null;
        loader.adConfig = null;
        loader.errorListener = null;
        loader.retryCount = 0;
        getLifecycle().addObserver(loader);
    }

    @Override
    public void onCoolingFinish(boolean isScanning, int selectedAppCount) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_page_type", 6);
        // While a scan is still running, the count is reported as 0. For example, isScanning true
        // with 5 selected apps sends 0, and isScanning false with 5 sends 5.
        bundle.putInt("extra_hot_count", isScanning ? 0 : selectedAppCount);
        bundle.putString("extra_task_action", taskAction);
        bundle.putBoolean("extra_clean_guide", fromCleanGuide);
        bundle.putString("extra_process_ad_pos", "cooling_complete_front_ad");
        bundle.putString("extra_next_page_name", CoolingResultAnimActivity.class.getName());
        bundle.putString("extra_stat_prefix", "clean_done");
        Intent intent = CleanProcessAdActivity.createIntent(this, bundle);
        // Finishing during the scan retargets the same intent, bundle extras included, straight to
        // the result animation, which bypasses the process-ad page.
        if (isScanning) {
            intent.setClass(this, CoolingResultAnimActivity.class);
        }
        startActivity(intent);
        // Finishing removes the cooling screen from the back stack once the next page has been
        // started.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
