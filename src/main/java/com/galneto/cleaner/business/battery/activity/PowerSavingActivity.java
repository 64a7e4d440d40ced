/*
 * Power-saving optimisation screen. A static factory starts it, and a static check decides whether
 * the unlock ad should be offered. When the base optimisation finishes, the screen hands off to
 * the process-ad page and names the common result animation as the next page.
 */
package com.galneto.cleaner.business.battery.activity;

import android.content.Intent;
import android.os.Bundle;

import app.device.DeviceUtils;
import com.galneto.cleaner.business.ad.CleanProcessAdActivity;
import com.galneto.cleaner.business.result.fragment.CommonResultAnimActivity;
import com.talrobex.newbattery.opt.MainOptActivity;

import ad.config.AdPosConfig;
import app.sdk.business.ad.AdConfigManager;
import common.base.framework.sp.ConfigStore;
import common.base.function.stat.EventTracker;

import feature.clean.router.SpeedUpRouter;

/**
 * 省电
 */
public class PowerSavingActivity extends MainOptActivity {

    public static Intent createStartIntent() {
        return new Intent(DeviceUtils.appContext, PowerSavingActivity.class);
    }

    public static boolean shouldShowUnlockAd() {
        AdPosConfig posConfig = AdConfigManager.INSTANCE.getPosConfig("unlock_power_save_ad");
        // No unlock ad is offered without an allowed position config for unlock_power_save_ad and
        // without ad config on the device.
        if (posConfig == null || !posConfig.isAdAllowed() || !DeviceUtils.hasAdConfig()) {
            return false;
        }
        long lastUnlockTime = ConfigStore.getLong("sp_last_power_save_unlock_time", 0L);
        boolean noUnlockYet = lastUnlockTime == 0;
        // 24*60*60*1000 is 86,400,000 ms, which fits in an int. For example, a last unlock 25
        // hours ago gives true and one 23 hours ago gives false. A stored value of 0 always gives
        // true through noUnlockYet.
        boolean longTimeToLast = System.currentTimeMillis() - lastUnlockTime > 24 * 60 * 60 * 1000;
        return noUnlockYet || longTimeToLast;
    }

    @Override
    public void onOptFinish(boolean showAd) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_next_page_name", CommonResultAnimActivity.class.getName());
        bundle.putString("extra_process_ad_pos", "power_saving_complete_front_ad");
        // Page type 16 tags the result page and also selects the analytics page key used below.
        bundle.putInt("extra_page_type", 16);
        bundle.putString("extra_stat_prefix", "clean_done");
        startActivity(CleanProcessAdActivity.createIntent(this, bundle));
        finish();
        // The event is tracked after finish(), which only schedules the close, so the call still
        // runs.
        EventTracker.getInstance().trackEvent(SpeedUpRouter.getPageKey(16, false), "done");
    }

}
