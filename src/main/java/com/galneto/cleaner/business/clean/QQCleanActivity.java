/*
 * QQ clean screen. Its start intent opens ApplyPermissionActivity with the real QQCleanActivity
 * intent wrapped in extra_key_jump. Creation marks a clean start, records task 2 and preloads the
 * completion ad. The base page asks for a scan banner, and a finished clean sends the trash size
 * through the process-ad page to the common result animation.
 */
package com.galneto.cleaner.business.clean;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.device.DeviceUtils;
import com.clean.sdk.wxqq.BaseCleanQQActivity;
import com.galneto.cleaner.business.ad.CleanProcessAdActivity;
import com.galneto.cleaner.business.result.fragment.CommonResultAnimActivity;
import com.talrobex.ad.cache.AdBridgeLoader;

import app.ad.cache.AdCacheManager;
import common.cleaner.app.business.task.record.CleanTaskManager;

import feature.clean.router.SpeedUpRouter;

/**
 * QQ清理页面
 */
public class QQCleanActivity extends BaseCleanQQActivity {
    /**
     * The returned intent targets ApplyPermissionActivity, not this class. The wrapped intent
     * under extra_key_jump is the one that names QQCleanActivity.
     */
    public static Intent createStartIntent() {
        Intent intent = new Intent(DeviceUtils.appContext, ApplyPermissionActivity.class);
        intent.putExtra("extra_key_jump", new Intent(DeviceUtils.appContext, QQCleanActivity.class));
        return intent;
    }

    /**
     * Created on the first showScanBanner call and kept afterwards, so later calls find it already
     * set.
     */
    public AdBridgeLoader adLoader;

    @Override
    public void showScanBanner(ViewGroup container) {
        // Because of the null guard, only the first container passed in receives the banner and
        // the observer is added only once. The log keys stay null here, unlike on the cooling and
        // boost screens.
        if (adLoader == null) {
            AdBridgeLoader loader = new AdBridgeLoader();
            loader.loadListener = null;
            loader.showListener = null;
            loader.activity = this;
            loader.context = this;
            loader.placementId = "scan_banner";
            loader.adContainer = container;
            loader.autoLoad = true;
            loader.autoShow = true;
            loader.cacheFirst = false;
            loader.extraParams = null;
            loader.expressWidthDp = -1.0F;
            loader.logPrefix = null;
            loader.downloadLogKey = null;
            loader.refreshLogKey = null;
            loader.renderListener = null;
            loader.showCloseButton = true;
            loader.dislikeListener = null;
            loader.adConfig = null;
            loader.errorListener = null;
            loader.retryCount = 0;
            adLoader = loader;
            getLifecycle().addObserver(adLoader);
        }
    }

    @Override
    public void onPageCreate(@Nullable Bundle savedInstanceState) {
        // As on the deep-clean screen, the bookkeeping follows super.onPageCreate.
        super.onPageCreate(savedInstanceState);
        SpeedUpRouter.markCleanStart();
        CleanTaskManager.getInstance().recordTask(2);
        AdCacheManager.InstanceHolder.instance.preload(QQCleanActivity.this, "qq_clean_complete_front_ad", null);
    }

    @Override
    public void onQQCleanFinish(long trashSize) {
        // No stat prefix is put in this bundle. Page type 2 identifies the QQ result.
        Bundle bundle = new Bundle();
        bundle.putLong("extra_trash_size", trashSize);
        bundle.putString("extra_next_page_name", CommonResultAnimActivity.class.getName());
        bundle.putInt("extra_page_type", 2);
        bundle.putString("extra_process_ad_pos", "qq_clean_complete_front_ad");
        startActivity(CleanProcessAdActivity.createIntent(this, bundle));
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
