/*
 * Drives the animation screen shown after a cleaning task and decides where the user goes next.
 * onPageCreated reads the page type from the intent extras, maps it to an interstitial ad position
 * that is preloaded, attaches a self-showing banner loader to the subclass's ad container, and
 * schedules checkPermissionGuide 4.5 seconds later. That check, or an earlier back press through
 * the same rules, either opens FunctionGuideActivity for the usage access permission or hands off
 * to CleanProcessAdActivity, which is told to continue to CleanResultActivity. The extras Bundle
 * is shared by all these steps and carries the ad position onward, and onDestroy cancels the
 * pending check and the animators.
 */
package com.galneto.cleaner.business.result.fragment;

import android.animation.Animator;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.galneto.cleaner.business.ad.CleanProcessAdActivity;
import com.galneto.cleaner.business.result.CleanResultActivity;
import com.galneto.cleaner.business.result.FunctionGuideActivity;
import com.talrobex.ad.cache.AdBridgeLoader;
import com.talrobex.framework.base.BaseFrameActivity;

import app.lib.ad.util.AdLogFormatter;
import common.base.framework.sp.ConfigStore;
import app.lib.common.thread.AppHandler;
import app.base.framework.utils.PermissionUtils;
import app.log.Logger;
import common.base.function.stat.EventTracker;
import app.base.stats.net.NetworkConfig;
import app.base.stats.net.session.StatsSession;
import app.ad.cache.AdCacheManager;
import app.result.listener.ResultFeedAdListener;
import app.config.LocalConfig;
import app.function.guide.config.FunctionGuideConfig;
import feature.clean.router.SpeedUpRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public abstract class BaseResultAnimActivity extends BaseFrameActivity implements AdCacheManager.FirstAdCallback {
    /**
     * Every non-null animator added here is cancelled in onDestroy.
     */
    public List<Animator> animators = new ArrayList<>();
    /**
     * Set in onPageCreated from pageType (empty for unmapped types) and passed on as
     * extra_process_ad_pos.
     */
    public String adPos;
    public boolean adReady;
    public String pageTag;
    public String eventName;
    public Bundle extras;
    public int pageType;
    public boolean cleanGuide;

    @Override
    public void onFirstAdReady() {
    }

    @Override
    public void onPageCreated(Bundle savedInstanceState) {
        // The layout is set before initExtras and initViews so that views exist, and initExtras
        // runs before the event names and the pageType switch because both depend on pageType.
        swipeBackEnabled = false;
        activity = this;
        setContentView(getLayoutId());
        initExtras();
        initViews();
        EventTracker.getInstance().track(SpeedUpRouter.getEventName(pageType, false), "done");
        EventTracker.getInstance().track(SpeedUpRouter.getEventName(pageType, true), "animation_page_show");
        String pos = "";
        // For example, pageType 5 gives "phone_boost_complete_behind_ad", while types such as 8,
        // 9, 10, 12 or 13 leave the position empty.
        switch (pageType) {
            case 1:
                pos = "trash_clean_complete_behind_ad";
                break;
            case 2:
                pos = "qq_clean_complete_behind_ad";
                break;
            case 3:
                pos = "wx_clean_complete_behind_ad";
                break;
            case 4:
                pos = "notification_clean_complete_behind_ad";
                break;
            case 5:
                pos = "phone_boost_complete_behind_ad";
                break;
            case 6:
                pos = "cooling_complete_behind_ad";
                break;
            case 7:
                pos = "deep_clean_complete_behind_ad";
                break;
            case 11:
                pos = "fast_clean_complete_behind_ad";
                break;
            case 14:
                pos = "repeat_file_clean_complete_behind_ad";
                break;
            case 15:
                pos = "apk_clean_complete_behind_ad";
                break;
            case 16:
                pos = "power_saving_complete_behind_ad";
                break;
            default:
                break;
        }
        adPos = pos;
        // 预加载插屏
        AdCacheManager.InstanceHolder.instance.preload(this, pos, this);

        // Banner loader for placement complete_animate_page_banner, which shows into
        // getAdContainer() by itself and, as a lifecycle observer, follows this activity's
        // lifecycle.
        AdBridgeLoader loader = new AdBridgeLoader();
        loader.interstitialListener = null;
        loader.rewardListener = null;
        loader.activity = this;
        loader.lifecycleOwner = this;
        loader.placementId = "complete_animate_page_banner";
        loader.adContainer = getAdContainer();
        loader.autoShow = true;
        loader.autoDestroy = true;
        loader.preloadOnly = false;
        loader.listener = new ResultFeedAdListener(this);
        loader.adWidth = -1.0F;
        loader.feedListener = null;
        loader.splashListener = null;
        loader.drawListener = null;
        loader.fullVideoListener = null;
        loader.showClose = true;
        loader.closeListener = null;
        loader.requestTag = null;
        loader.adFilter = null;
        loader.loadCount = 0;
        getLifecycle().addObserver(loader);
        // After 4500 ms checkPermissionGuide runs, unless onDestroy has removed the task first.
        AppHandler.uiHandler.postDelayed(permissionGuideTask, 4500L);
    }

    /**
     * Called after setContentView and initViews, so it can return a view from the layout of
     * getLayoutId.
     */
    public abstract FrameLayout getAdContainer();

    public abstract void startAnimation();

    public void initViews() {

    }

    public abstract int getLayoutId();

    public void initExtras() {
        // finish() only schedules the close and does not leave onPageCreated, so the rest of the
        // setup still runs after these early returns.
        extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }
        // -1 marks a missing page type.
        pageType = extras.getInt("extra_page_type", -1);
        if (pageType == -1) {
            finish();
            return;
        }

        pageTag =  "animation";
        // pageType is already known not to be -1 here, so the default 0 in this lookup is never
        // used.
        eventName = SpeedUpRouter.getEventName(extras.getInt("extra_page_type", 0), true);

        // The flag stays true while the page is alive; onDestroy clears it under the same
        // condition.
        if (NetworkConfig.isEnabled()) {
            StatsSession.INSTANCE.resultPageShowing = true;
        }
        // A missing key keeps the current value of cleanGuide, which starts false.
        cleanGuide = extras.getBoolean("extra_clean_guide", cleanGuide);
        // Per-type use counter: a stored 2 under the key ending in 5 becomes 3 when page type 5
        // opens.
        int useCount = ConfigStore.getInt("sp_key_clean_function_use_time_prefix" + pageType, 0);
        ConfigStore.putInt("sp_key_clean_function_use_time_prefix" + pageType, useCount + 1, null);
        // Last-use time is recorded only for page types 4, 5 and 6.
        if (pageType == 5 || pageType == 6 || pageType == 4) {
            ConfigStore.putLong("sp_key_clean_function_use_date_prefix" + pageType, System.currentTimeMillis(), null);
        }
    }

    /**
     * super is never called, so leaving happens only through finish in the guide branch or in
     * jumpToInterstitialAd.
     */
    @Override
    public void onBackPressed() {
        LocalConfig localConfig = LocalConfig.INSTANCE;
        // A missing cloud config is replaced by an empty one, so optInt yields 0 and the guide
        // counts as switched off.
        if (localConfig.cloudConfig == null) {
            localConfig.cloudConfig = new JSONObject();
        }
        if (localConfig.cloudConfig.optInt("app_use_permission_guide_switch", 0) == 1) {
            // The usage access guide is considered only from Android 8.0 (API 26) up.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                Logger.log("clean_tag", "小于8.0" );
            } else {
                if (PermissionUtils.hasUsageAccessPermission(this)) {
                    Logger.log("clean_tag", "已经有权限了" );
                } else {
                    // Once the stored count reaches 5 the guide is no longer shown; this class
                    // reads the count but does not change it.
                    if (ConfigStore.getInt("sp_key_app_use_permission_guide_time", 0) >= 5) {
                        Logger.log("clean_tag", "超过权限引导最大展示次数了" );
                    } else {
                        // While extra_clean_guide is set on page type 1, the permission guide is
                        // skipped.
                        if (extras.getBoolean("extra_clean_guide", false) && pageType == 1 ) {
                            Logger.log("clean_tag", "当前正在引导,不跳转权限引导页" );
                        } else {
                            int coolingGuideSwitch = FunctionGuideConfig.getGuideSwitch(6);
                            int boostGuideSwitch = FunctionGuideConfig.getGuideSwitch(5);
                            // For page types 6 and 5, an enabled per-type switch opens the guide
                            // at once, without the time check below.
                            if (((pageType == 6 && coolingGuideSwitch == 1) || (pageType == 5 && boostGuideSwitch == 1))) {
                                Logger.log("clean_tag", "跳转到权限引导页" );
                                // The ad position travels in extras so the page opened next
                                // receives it. The guide type is the request code.
                                extras.putString("extra_process_ad_pos", adPos);
                                FunctionGuideActivity.startForResult(this, FunctionGuideActivity.GUIDE_USAGE_ACCESS, extras);
                                finish();
                                return;
                            } else if ((pageType == 6 || pageType == 5 || pageType == 11 || pageType == 1)) {
                                long time = ConfigStore.getLong("sp_key_app_use_permission_guide_date", 0L);
                                // 8 * 3600 * 1000 is 28,800,000 ms, eight hours; with no stored
                                // date the default 0 makes the guide due.
                                boolean guideDue = System.currentTimeMillis() - time > 8 * 3600 * 1000L;
                                if (guideDue) {
                                    Logger.log("clean_tag", "跳转到权限引导页" );
                                    extras.putString("extra_process_ad_pos", adPos);
                                    FunctionGuideActivity.startForResult(this, FunctionGuideActivity.GUIDE_USAGE_ACCESS, extras);
                                    finish();
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            Logger.log("clean_tag", "云端未开启权限引导");
        }
        // Every path that does not open the guide ends here.
        jumpToInterstitialAd();
    }

    /**
     * An empty eventName, as left when initExtras finished early, or an empty event drops the
     * report.
     */
    public final void reportEvent(String event) {
        if (!TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(event)) {
            EventTracker.getInstance().track(eventName, event);
        }
    }

    /**
     * throw null raises a NullPointerException; for example, page "feed" with pageTag "animation"
     * reports "animation_feed_show_" followed by the position text from AdLogFormatter.
     */
    public static void logShow(BaseResultAnimActivity activity, String page, int position) {
        if (activity == null) {
            throw null;
        } else {
            String event = String.format(Locale.getDefault(), "%s_show_%s", page, AdLogFormatter.formatPosition(position));
            activity.reportEvent(TextUtils.isEmpty(activity.pageTag) ? event : activity.pageTag + "_" + event);
        }
    }

    /**
     * Same naming as logShow with "click" in place of "show".
     */
    public static void logClick(BaseResultAnimActivity activity, String page, int position) {
        if (activity == null) {
            throw null;
        } else {
            String event = String.format(Locale.getDefault(), "%s_click_%s", page, AdLogFormatter.formatPosition(position));
            activity.reportEvent(TextUtils.isEmpty(activity.pageTag) ? event : activity.pageTag + "_" + event);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops animators from running on the views of a destroyed activity.
        for (Animator animator : animators) {
            if (animator != null) {
                animator.cancel();
            }
        }
        if (NetworkConfig.isEnabled()) {
            StatsSession.INSTANCE.resultPageShowing = false;
        }
        // Both removals keep the ad cache callback and the delayed guide check from reaching this
        // activity after it is gone.
        AdCacheManager.InstanceHolder.instance.removeCallback(this);
        AppHandler.uiHandler.removeCallbacks(permissionGuideTask);
    }

    /**
     * Held in a field so that the same Runnable instance is posted and removed; a fresh method
     * reference would not match in removeCallbacks.
     */
    public final Runnable permissionGuideTask = this::checkPermissionGuide;

    /**
     * Applies the same rules as onBackPressed, but each branch that does not open the guide calls
     * jumpToInterstitialAd itself, so the activity finishes on every path.
     */
    public void checkPermissionGuide() {
        LocalConfig localConfig = LocalConfig.INSTANCE;
        if (localConfig.cloudConfig == null) {
            localConfig.cloudConfig = new JSONObject();
        }
        if (localConfig.cloudConfig.optInt("app_use_permission_guide_switch", 0) != 1) {
            Logger.log("clean_tag", "云端未开启权限引导");
            jumpToInterstitialAd();
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Logger.log("clean_tag", "小于8.0");
            jumpToInterstitialAd();
        } else {
            if (PermissionUtils.hasUsageAccessPermission(this)) {
                Logger.log("clean_tag", "已经有权限了");
                jumpToInterstitialAd();
            } else {
                if (ConfigStore.getInt("sp_key_app_use_permission_guide_time", 0) >= 5) {
                    Logger.log("clean_tag", "超过权限引导最大展示次数了");
                    jumpToInterstitialAd();
                } else {
                    if (extras.getBoolean("extra_clean_guide", false) && pageType == 1) {
                        Logger.log("clean_tag", "当前正在引导,不跳转权限引导页");
                        jumpToInterstitialAd();
                    } else {
                        int coolingGuideSwitch = FunctionGuideConfig.getGuideSwitch(6);
                        int boostGuideSwitch = FunctionGuideConfig.getGuideSwitch(5);
                        if (((pageType == 6 && coolingGuideSwitch == 1) || (pageType == 5 && boostGuideSwitch == 1))) {
                            Logger.log("clean_tag", "跳转到权限引导页");
                            extras.putString("extra_process_ad_pos", adPos);
                            FunctionGuideActivity.startForResult(this, FunctionGuideActivity.GUIDE_USAGE_ACCESS, extras);
                            finish();
                        } else if ((pageType == 6 || pageType == 5 || pageType == 11 || pageType == 1)) {
                            long time = ConfigStore.getLong("sp_key_app_use_permission_guide_date", 0L);
                            boolean guideDue = System.currentTimeMillis() - time > 8 * 3600 * 1000L;
                            if (guideDue) {
                                Logger.log("clean_tag", "跳转到权限引导页");
                                extras.putString("extra_process_ad_pos", adPos);
                                FunctionGuideActivity.startForResult(this, FunctionGuideActivity.GUIDE_USAGE_ACCESS, extras);
                                finish();
                            } else {
                                jumpToInterstitialAd();
                            }
                        } else {
                            jumpToInterstitialAd();
                        }
                    }
                }
            }
        }
    }

    /**
     * 跳转到插屏广告页
     */
    public final void jumpToInterstitialAd() {
        // The shared extras are reused as the launch arguments: the ad position,
        // CleanResultActivity as the page to show next, and the "animation_done" stat prefix.
        Logger.log("clean_tag", "跳转到插屏广告页", pageType);
        extras.putString("extra_process_ad_pos", adPos);
        extras.putString("extra_next_page_name", CleanResultActivity.class.getName());
        extras.putString("extra_stat_prefix", "animation_done"
        );
        startActivity(CleanProcessAdActivity.createIntent(this, extras));
        // For page type 3 the finish time is stored under sp_key_guide_wx_finish before the
        // activity closes.
        if (pageType == 3) {
            ConfigStore.putLong("sp_key_guide_wx_finish", System.currentTimeMillis(), null);
        }
        finish();
    }

}
