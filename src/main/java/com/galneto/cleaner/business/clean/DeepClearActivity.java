/*
 * Deep-clean screen built on the base deep-clear page. A static check gates the unlock ad on ad
 * config and a 24-hour interval. Creation records task 7 and preloads the completion ad. The
 * finished clean passes its trash size through the process-ad page to the common result animation.
 */
package com.galneto.cleaner.business.clean;

import android.content.Intent;
import android.os.Bundle;

import app.device.DeviceUtils;
import com.clean.sdk.deep.BaseDeepClearActivity;
import com.galneto.cleaner.business.ad.CleanProcessAdActivity;
import com.galneto.cleaner.business.result.fragment.CommonResultAnimActivity;
import com.galneto.cleaner.home.MainActivity;

import ad.config.AdPosConfig;
import app.sdk.business.ad.AdConfigManager;
import common.base.framework.sp.ConfigStore;
import app.ad.cache.AdCacheManager;
import common.cleaner.app.business.task.record.CleanTaskManager;

/**
 * 专清
 */
public class DeepClearActivity extends BaseDeepClearActivity {

    public static Intent createStartIntent() {
        return new Intent(DeviceUtils.appContext, DeepClearActivity.class);
    }

    public static boolean shouldShowUnlockAd() {
        AdPosConfig posConfig = AdConfigManager.INSTANCE.getPosConfig("unlock_deep_clean_ad");
        // No unlock ad is offered without an allowed position config for unlock_deep_clean_ad and
        // without ad config on the device.
        if (posConfig == null || !posConfig.isAdAllowed() || !DeviceUtils.hasAdConfig()) {
            return false;
        }
        // Uses its own preference key, so this 24-hour window is tracked separately from the
        // power-saving one. A value of 0 means the unlock was never recorded and always yields
        // true.
        long lastUnlockTime = ConfigStore.getLong("sp_last_deep_clean_unlock_time", 0L);
        boolean noUnlockYet = lastUnlockTime == 0;
        boolean longTimeToLast = System.currentTimeMillis() - lastUnlockTime > 24 * 60 * 60 * 1000;
        return noUnlockYet || longTimeToLast;
    }

    @Override
    public void onPageCreate(Bundle savedInstanceState) {
        // Unlike the cooling screen, the bookkeeping here runs after the base page has been
        // created.
        super.onPageCreate(savedInstanceState);
        CleanTaskManager.getInstance().recordTask(7);
        AdCacheManager.InstanceHolder.instance.preload(DeepClearActivity.this, "deep_clean_complete_front_ad", null);
    }

    @Override
    public void onBackToHome() {
        // Only a launch from a notification reopens home. CLEAR_TOP together with SINGLE_TOP
        // brings an existing main screen forward instead of stacking a new one. Every other launch
        // just closes.
        if (getIntent().getBooleanExtra("from_notify", false)) {
            Intent intent = MainActivity.createIntent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onDeepCleanFinish(long trashSize) {
        // Unlike the cooling and boost flows, no extra_stat_prefix is put in this bundle.
        Bundle bundle = new Bundle();
        bundle.putLong("extra_deep_clean_trash_size", trashSize);
        bundle.putInt("extra_page_type", 7);
        bundle.putString("extra_next_page_name", CommonResultAnimActivity.class.getName());
        bundle.putString("extra_process_ad_pos", "deep_clean_complete_front_ad");
        startActivity(CleanProcessAdActivity.createIntent(this, bundle));
        finish();
    }
}
