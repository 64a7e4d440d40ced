/*
 * Runs the rewarded video that unlocks either deep cleaning or power saving, chosen by the ad
 * position passed in createIntent. The base class drives the ad and calls back here. A successful
 * unlock sets resultCode to 1000, saves the unlock time, and broadcasts a refresh of the lock
 * status. finish then opens the feature screen that matches the position. Show, click, failure,
 * and unlock events are tracked under names picked from the position. After an ad loads, a 5
 * second timer closes the page unless a reward arrives first.
 */
package com.galneto.cleaner.business.ad.m;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galneto.cleaner.business.battery.activity.PowerSavingActivity;
import com.galneto.cleaner.business.clean.DeepClearActivity;
import com.galneto.cleaner.business.reward.BaseRewardVideoActivity;
import com.safe.sdsdzjopiv.R;

import app.device.DeviceUtils;
import app.lib.common.thread.AppHandler;
import common.base.framework.sp.ConfigStore;
import app.lib.ad.model.Ad;
import app.lib.ad.util.AdLogFormatter;
import app.common.util.CommonUtils;
import app.log.Logger;
import common.base.function.stat.EventTracker;

import java.util.Locale;

public class DeepCleanVideoActivity extends BaseRewardVideoActivity {
    /**
     * Stays RESULT_CANCELED until onUnlockSuccess sets 1000 or onAdError sets 1001. closeActivity
     * passes it to setResult, and finish reads it.
     */
    public int resultCode = Activity.RESULT_CANCELED;

    public final Runnable closeRunnable = () -> {
        // Skips the close if the page is already finishing, because the timer can fire after
        // another callback has closed it.
        if (isPageFinished()) {
            return;
        }
        setResult(1001);
        closeActivity(false);
    };

    /**
     * The position string put in the extra decides the tracking names, which unlock time and
     * broadcast are written, and which feature screen finish opens.
     */
    public static Intent createIntent(String pos) {
        Intent intent = new Intent(DeviceUtils.appContext, DeepCleanVideoActivity.class);
        intent.putExtra("extra_ad_pos", pos);
        return intent;
    }

    @Override
    public void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);

        // Page-show events are only tracked for the two unlock positions; any other position
        // tracks nothing here.
        if ("unlock_deep_clean_ad".equals(adPos)) {
            EventTracker.getInstance().track("deepclean_ad", "unlock_reward_video_page_show");

        } else if ("unlock_power_save_ad".equals(adPos)) {
            EventTracker.getInstance().track("power_ad", "unlock_reward_video_page_show");
        }
    }

    @Override
    public void onAdLoaded(String pos) {
        // Starts the 5 second auto-close before the base class handles the load. onAdRewarded
        // cancels it, so the page closes on its own only if no reward comes within that time.
        AppHandler.uiHandler.postDelayed(closeRunnable, 5000L);
        super.onAdLoaded(pos);
    }

    @Override
    public void onAdRewarded(Ad ad) {
        AppHandler.uiHandler.removeCallbacks(closeRunnable);
    }

    @Override
    public void onAdFailed(Ad ad, int errorCode, String errorMessage) {
        CommonUtils.showToast(R.string.deep_clean_unlock_fail);

        // The failure event always uses the deep clean event name, whatever the position. The
        // source and error code are formatted into the label.
        if (ad != null) {
            EventTracker.getInstance().track("deepclean_ad", String.format(Locale.getDefault(),
                    "excitation_%s_fail_%d", AdLogFormatter.formatSource(ad.platform), errorCode));
        }
    }


    @Override
    public void finish() {
        // A result of 1000 comes only from onUnlockSuccess. The next screen is started before
        // super.finish, while this activity can still launch it.
        if (resultCode == 1000) { // 观看成功
            Intent intent;
            if ("unlock_power_save_ad".equals(adPos)) {
                intent = PowerSavingActivity.createStartIntent(); // 节电省电
            } else {
                intent = DeepClearActivity.createStartIntent(); // 深度清理
            }
            startActivity(intent);
        }

        super.finish();
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void closeActivity(boolean withAnim) {
        Logger.log("ad_log", "关闭当前激励视频页面: " + resultCode);
        // Sets the result from resultCode just before closing, so the caller sees the latest
        // outcome.
        setResult(resultCode);
        super.closeActivity(withAnim);
    }

    @Override
    public void showLoadingView() {
        loadingIcon.setImageResource(R.drawable.deep_clean_unlock_icon);
        // ARGB color: alpha 0xcd (205 of 255, about 80%) over black, which dims the screen behind
        // the loading icon and text.
        loadingRoot.setBackgroundColor(0xcd000000);
        loadingText.setText(R.string.deep_clean_reward_video_loading_text);
    }

    @Override
    public long getTimeout() {
        // Returns 5000, the same figure as the auto-close delay posted in onAdLoaded.
        return 5000;
    }

    @Override
    public void onAdShow(Ad ad) {
        CommonUtils.showToast(R.string.deep_clean_unlock_toast);

        if (ad != null) {
            String event = "", text = "";
            // Picks the event name and a label with two %s slots, filled by the ad type and the
            // formatted platform and type. An unknown position leaves the event empty, and nothing
            // is tracked.
            if ("unlock_deep_clean_ad".equals(adPos)) {
                event = "deepclean_ad";
                text = "unlock_%s_show_%s";
            } else if ("unlock_power_save_ad".equals(adPos)) {
                event = "power_ad";
                text = "power_%s_show_%s";
            }
            if (!TextUtils.isEmpty(event)) {
                EventTracker.getInstance().track(event, String.format(Locale.getDefault(), text,
                        ad.adType, AdLogFormatter.formatSourceAndType(ad.platform, ad.adType)));
            }
        }
    }

    @Override
    public void onAdClick(Ad ad) {
        if (ad != null) {
            String event = "", text = "";
            if ("unlock_deep_clean_ad".equals(adPos)) {
                event = "deepclean_ad";
                text = "unlock_%s_click_%s";
            } else if ("unlock_power_save_ad".equals(adPos)) {
                event = "power_ad";
                text = "power_%s_click_%s";
            }
            if (!TextUtils.isEmpty(event)) {
                EventTracker.getInstance().track(event, String.format(Locale.getDefault(), text,
                        ad.adType, AdLogFormatter.formatSourceAndType(ad.platform, ad.adType)));
            }
        }
    }

    @Override
    public void onUnlockSuccess(Ad ad) {
        // Marks success for closeActivity and finish, so finishing after this opens the unlocked
        // feature.
        resultCode = 1000;
        CommonUtils.showToast(R.string.deep_clean_unlock_suc);

        if ("unlock_deep_clean_ad".equals(adPos)) {
            EventTracker.getInstance().track("deepclean", "unlock_suc");
            // Saves the unlock time in milliseconds since the epoch. The local broadcast tells
            // listeners in this process to refresh the lock state.
            ConfigStore.putLong("sp_last_deep_clean_unlock_time", System.currentTimeMillis(), null);
            LocalBroadcastManager.getInstance(DeviceUtils.appContext).sendBroadcast(new Intent("action_refresh_deep_clean_lock_status"));
        } else if ("unlock_power_save_ad".equals(adPos)) {
            EventTracker.getInstance().track("power", "unlock_suc");
            ConfigStore.putLong("sp_last_power_save_unlock_time", System.currentTimeMillis(), null);
            LocalBroadcastManager.getInstance(DeviceUtils.appContext).sendBroadcast(new Intent("action_refresh_power_save_lock_status"));
        }
    }

    @Override
    public void onAdError(Ad ad, String error) {
        // Reports 1001 to the caller and closes with animation. The failure event always records
        // error code 0.
        resultCode = 1001;
        closeActivity(true);

        EventTracker.getInstance().track("deepclean_ad", String.format(Locale.getDefault(),
                "excitation_%s_fail_%d", AdLogFormatter.formatSource(ad.platform), 0));
    }

    @Override
    public void onAdViewAttached(View adView) {

    }

    @Override
    public void onAdNoFill(String pos) {
    }

    @Override
    public void onAdClosed(Ad ad, boolean completed) {
        Logger.log("ad_log", "adClose: " + completed);

        // Only an ad closed before completion closes the page here; a completed ad is left to
        // other callbacks such as onAdDismissed.
        if (!completed) {
            closeActivity(false);
        }
    }

    @Override
    public void onAdDismissed(@Nullable Ad ad) {
        // A dismissed ad always closes the page with the current resultCode.
        closeActivity(false);
    }

    @Override
    public void onAdPosition(String pos) {

    }
}
