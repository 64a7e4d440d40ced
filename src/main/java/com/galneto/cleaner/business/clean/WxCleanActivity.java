/*
 * Extends the kit's clean page and plugs into its hooks. onPageCreate records the entry time,
 * marks the clean start, logs task 3 and preloads the completion ad. showScanBanner attaches a
 * self-loading banner to the container the kit supplies. onWxCleanFinish receives the freed size
 * and forwards it to the ad page before closing.
 */
package com.galneto.cleaner.business.clean;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.clean.sdk.wxqq.BaseCleanWxActivity;
import com.galneto.cleaner.business.ad.CleanProcessAdActivity;
import com.galneto.cleaner.business.result.fragment.CommonResultAnimActivity;
import com.talrobex.ad.cache.AdBridgeLoader;

import app.ad.cache.AdCacheManager;
import app.device.DeviceUtils;
import common.cleaner.app.business.task.record.CleanTaskManager;
import core.ext.data.time.TimeRecorder;
import feature.clean.router.SpeedUpRouter;

/**
 * WeChat clean (page type 3), the twin of QQCleanActivity: the kit's page scans and deletes, this
 * page records the entry, loads the ads and hands the freed size to the completion pages.
 */
public class WxCleanActivity extends BaseCleanWxActivity {

    /** Opens the storage-permission page first, with the WeChat clean page as its next step. */
    public static Intent createStartIntent() {
        Intent intent = new Intent(DeviceUtils.appContext, ApplyPermissionActivity.class);
        intent.putExtra("extra_key_jump", new Intent(DeviceUtils.appContext, WxCleanActivity.class));
        return intent;
    }

    /** Kept so repeated calls to showScanBanner reuse one loader. */
    public AdBridgeLoader adLoader;

    @Override
    public void showScanBanner(ViewGroup container) {
        // Later calls keep the first loader and its first container; a different container passed
        // afterwards is ignored.
        if (adLoader == null) {
            AdBridgeLoader loader = new AdBridgeLoader();
            loader.activity = this;
            loader.context = this;
            loader.placementId = "scan_banner";
            loader.adContainer = container;
            loader.autoLoad = true;
            loader.autoShow = true;
            loader.showCloseButton = true;
            adLoader = loader;
            // The loader is registered as a lifecycle observer so it receives this activity's
            // lifecycle events; the null check above keeps it to a single registration.
            getLifecycle().addObserver(adLoader);
        }
    }

    @Override
    public void onPageCreate(Bundle savedInstanceState) {
        // super runs first so that the kit's page is set up before the records and the ad preload.
        super.onPageCreate(savedInstanceState);
        TimeRecorder.recordNow("last_wx_clean_entry_time");
        SpeedUpRouter.markCleanStart();
        CleanTaskManager.getInstance().recordTask(3);
        AdCacheManager.InstanceHolder.instance.preload(this, "wx_clean_complete_front_ad", null);
    }

    @Override
    public void onWxCleanFinish(long trashSize) {
        Bundle bundle = new Bundle();
        bundle.putLong("extra_trash_size", trashSize);
        bundle.putString("extra_next_page_name", CommonResultAnimActivity.class.getName());
        bundle.putInt("extra_page_type", 3);
        bundle.putString("extra_process_ad_pos", "wx_clean_complete_front_ad");
        bundle.putString("extra_stat_prefix", "clean_done");
        startActivity(CleanProcessAdActivity.createIntent(this, bundle));
        // Finishing after starting the next page keeps this page off the back stack.
        finish();
    }
}
