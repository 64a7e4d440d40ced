/*
 * Shows the result of a safety scan and lets the user act on it. It observes ScanManager's report
 * LiveData, and each report redraws the score header and rebuilds the repair list from the
 * report's problem types. A second, fixed list offers other functions; its second row's checked
 * flag is refreshed on every resume. A banner loader is tied to the activity lifecycle, and an
 * exit loader is kept so onBackPressed can show the ad held in currentAd before the page closes.
 * Results for request code 11 turn fix flags into points, which either resolve issue 5 or are
 * added to the current report and republished.
 */
package com.galneto.cleaner.business.safe;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galneto.cleaner.business.clean.DeepClearActivity;
import com.galneto.cleaner.business.safe.adapter.AdAdapter;
import com.galneto.cleaner.business.safe.adapter.RepairAdapter;
import com.talrobex.ad.cache.AdBridgeLoader;
import com.talrobex.framework.adapter.BaseQuickAdapter;
import com.talrobex.framework.base.BaseFrameActivity;
import com.talrobex.framework.view.NaviBar;
import com.safe.sdsdzjopiv.R;

import app.safe.result.ads.SafetyAdCallback;
import app.safe.result.ads.SafetyAdvertisementCallback;
import app.safe.result.ads.SafetyNaviBackListener;
import app.safe.result.ads.SafetyQuitAdListener;
import app.cleaner.core.business.safety.dialog.ClipboardDialog;
import app.cleaner.core.feature.safe.model.AdItem;
import app.scan.result.ScanReport;
import app.scan.task.ScanManager;
import app.lib.ad.model.Ad;
import app.common.util.CommonUtils;
import app.log.Logger;
import app.lib.common.thread.AppHandler;
import common.base.function.stat.EventTracker;
import app.lib.stat.tool.clip.ClipboardHelper;

import java.util.ArrayList;
import java.util.Set;

/**
 * 安全扫描结果页面
 */
public class SafetyResultActivity extends BaseFrameActivity  implements BaseQuickAdapter.OnItemClickListener, ClipboardDialog.Listener{



    /**
     * Filled only through updateRepairList, which replaces the repair adapter's whole data set on
     * each report.
     */
    public RecyclerView repairListView;
    /**
     * Incremented once per showAd call in onBackPressed and by getAndIncrementAdCounter.
     */
    public int adCounter;
    public AdAdapter adAdapter;
    public AdBridgeLoader secondaryAdLoader;
    public FrameLayout adContainer;
    /**
     * Shown after currentAd on back press, unless currentAd's configId is "reward_video".
     */
    public Ad previousAd;
    /**
     * When set, a back press shows it instead of closing the page, then clears it, so the next
     * back press finishes the activity.
     */
    public Ad currentAd;
    /**
     * All of its pending callbacks and messages are dropped in onDestroy.
     */
    public final Handler handler = new Handler();
    public boolean hasShownAd = false;
    public RepairAdapter repairAdapter;
    public String scanSource;
    public boolean isExiting = false;
    public Ad lastAd;
    /**
     * Assigned at the end of onCreateContent. onBackPressed calls showAd on it whenever currentAd
     * is set.
     */
    public AdBridgeLoader exitAdLoader;
    /**
     * 加载广告中
     */
    public ConstraintLayout loadingHintLayout;
    public ImageView loadingIcon;
    public ObjectAnimator loadingAnimator;


    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The status bar color is set per score band in updateScoreView instead.
        useDefaultStatusBar = false;
        context = this;
        setContentView(R.layout.activity_safety_result);
        EventTracker.getInstance().track("safe", "result_show");
        ((NaviBar)findViewById(R.id.navi_bar)).setListener(new SafetyNaviBackListener(this));

        // 判断是否从启动页进入
        boolean fromSplash = getIntent().getBooleanExtra("extra_from_splash", false);
        if (fromSplash) {
            EventTracker.getInstance().track("first", "safe_result");
        }

        loadingHintLayout = findViewById(R.id.ctl_load_ad_hint);
        loadingIcon = findViewById(R.id.iv_loading);
        repairListView = findViewById(R.id.safety_repair_list_view);
        repairListView.setLayoutManager(new LinearLayoutManager(this));
        // LiveData delivers values only once the activity is started, so repairAdapter, assigned
        // just below, exists before updateRepairList first runs. Each later report, including ones
        // posted from onActivityResult, rebuilds the list.
        ScanManager.getInstance().reportLiveData.observe(this, this::updateRepairList);
        repairAdapter = new RepairAdapter(R.layout.item_safety_repair, this);
        repairListView.setAdapter(repairAdapter);

        // ad
        ArrayList<AdItem> adItemList = new ArrayList<>();
        adItemList.add(new AdItem(getString(R.string.common_result_cooling_title), getString(R.string.common_result_cooling_content), R.drawable.monitor_item_one_key_cooling, getString(R.string.common_result_cooling_btn)));
        // This entry must stay at index 1, because onResume re-reads adapter item 1 to update its
        // checked flag.
        AdItem adItem = new AdItem(
                getString(R.string.function_deep_speed),
                getString(R.string.common_result_deep_boost_desc),
                R.drawable.monitor_item_super_clean,
                getString(R.string.fast_clean_click_clean));
        adItem.checked = DeepClearActivity.shouldShowUnlockAd();
        adItemList.add(adItem);
        adItemList.add(new AdItem(getString(R.string.function_boost_phone), getString(R.string.common_result_boost_desc), R.drawable.result_entry_icon_phone_boost, getString(R.string.common_result_boost_btn)));
        adItemList.add(new AdItem(getString(R.string.home_function_whole_clean), getString(R.string.common_result_trash_clean_desc), R.drawable.result_entry_icon_trash_clean, getString(R.string.common_result_trash_clean_btn)));
        adAdapter = new AdAdapter(R.layout.functions_item_of_result_page, adItemList, this );
        RecyclerView optimizeListView = findViewById(R.id.safety_optimize_list_view);
        optimizeListView.setLayoutManager(new LinearLayoutManager(this));
        optimizeListView.setAdapter(adAdapter);

        //ad
        adContainer = findViewById(R.id.ad_container);
        // The banner loader renders into adContainer itself, with autoShow and autoRefresh on.
        // Registering it as a lifecycle observer ties it to this activity's lifecycle.
        AdBridgeLoader bannerAdLoader = new AdBridgeLoader();
        bannerAdLoader.loadCallback = null;
        bannerAdLoader.secondaryCallback = null;
        bannerAdLoader.activity = this;
        bannerAdLoader.context = this;
        bannerAdLoader.placementId = "safe_scan_result_banner";
        bannerAdLoader.adContainer = adContainer;
        bannerAdLoader.autoShow = true;
        bannerAdLoader.autoRefresh = true;
        bannerAdLoader.preload = false;
        bannerAdLoader.listener = null;
        bannerAdLoader.expressWidth = -1.0F;
        bannerAdLoader.clickListener = null;
        bannerAdLoader.closeListener = null;
        bannerAdLoader.renderListener = null;
        bannerAdLoader.dislikeListener = null;
        bannerAdLoader.cacheEnabled = true;
        bannerAdLoader.rewardListener = null;
        bannerAdLoader.extraParams = null;
        bannerAdLoader.videoListener = null;
        bannerAdLoader.retryCount = 0;
        Logger.d("adtrace", "\u52a0\u8f7d\u9996\u9875\u5e7f\u544a: " + bannerAdLoader.loaderId);
        getLifecycle().addObserver(bannerAdLoader);

        // 创建退出广告加载器并缓存
        // The exit loader has no container and autoShow is off, so its ads appear through the
        // showAd calls in onBackPressed. It is kept in exitAdLoader for that.
        AdBridgeLoader exitLoader = new AdBridgeLoader();
        // Both callbacks and the listener below get this activity, so they can reach its public ad
        // fields.
        exitLoader.loadCallback = new SafetyAdCallback(this);
        exitLoader.secondaryCallback = new SafetyAdvertisementCallback(this);
        exitLoader.activity = this;
        exitLoader.context = this;
        exitLoader.placementId = "safe_scan_result_exit_ad";
        exitLoader.adContainer = null;
        exitLoader.autoShow = false;
        exitLoader.autoRefresh = false;
        exitLoader.preload = false;
        exitLoader.listener = new SafetyQuitAdListener(this);
        exitLoader.expressWidth = -1.0F;
        exitLoader.clickListener = null;
        exitLoader.closeListener = null;
        exitLoader.renderListener = null;
        exitLoader.dislikeListener = null;
        exitLoader.cacheEnabled = true;
        exitLoader.rewardListener = null;
        exitLoader.extraParams = null;
        exitLoader.videoListener = null;
        exitLoader.retryCount = 0;
        exitAdLoader = exitLoader;
        // Handed to AppHandler.postAsync instead of being added as a lifecycle observer like the
        // banner loader.
        AppHandler.postAsync(exitLoader);
    }

    /**
     * Builds one entry for each problem type from 1 to 5 found in the report, always in that
     * order, and logs a show event for each one. For example, types {2, 4} give the secure-monitor
     * entry and then the clipboard entry. An empty set clears the list. The score header is
     * redrawn first.
     */
    public void updateRepairList(ScanReport scanReport){
        ArrayList<AdItem> list = new ArrayList<>();
        updateScoreView(scanReport.score);
        Set<Integer> problems = scanReport.problemTypes;
        // Type 1 is the issue WifiSpeedUpActivity resolves; types 2 and 3 are the ones
        // WifiSafetyCheckActivity and WifiBodyguardActivity resolve.
        if (problems.contains(1)) {
            EventTracker.getInstance().track("safe", "wifi_speed_show");
            list.add(new AdItem(
                    getString(R.string.safety_wifi_accelerate_title),
                    getString(R.string.safety_wifi_accelerate_content),
                    R.drawable.wifi_accelerate_icon,
                    getString(R.string.safety_button_accelerate)));
        }
        if (problems.contains(2)) {
            EventTracker.getInstance().track("safe", "wifi_safe_monitor_show");
            list.add(new AdItem(
                    getString(R.string.safety_wifi_secure_title),
                    getString(R.string.safety_wifi_secure_content),
                    R.drawable.wifi_safety_monitor_icon,
                    getString(R.string.safety_button_monitor)));
        }
        if (problems.contains(3)) {
            EventTracker.getInstance().track("safe", "wifi_crack_show");
            list.add(new AdItem(
                    getString(R.string.safety_anti_wifi_title),
                    getString(R.string.safety_anti_wifi_content),
                    R.drawable.wifi_anti_link_icon,
                    getString(R.string.safety_button_repair)));
        }
        if (problems.contains(4)) {
            EventTracker.getInstance().track("safe", "clipboard_show");
            list.add(new AdItem(
                    getString(R.string.safety_shear_plate_title),
                    getString(R.string.safety_shear_plate_content),
                    R.drawable.shear_plate_icon,
                    getString(R.string.safety_button_repair)));
        }
        if (problems.contains(5)) {
            EventTracker.getInstance().track("safe", "permission_show");
            list.add(new AdItem(
                    getString(R.string.safety_live_safety_title),
                    getString(R.string.safety_live_safety_content),
                    R.drawable.live_safety_scure_icon,
                    getString(R.string.safety_button_repair)));
        }
        // Replaces the previous list outright, so entries for problems no longer in the report
        // disappear.
        repairAdapter.setNewData(list);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11 && data != null) {
            int score = 0;
            int deficiency = data.getIntExtra("key_of_fix_type", 0);
            if (deficiency != 0) {
                if ((deficiency & 0x1000) == 0x1000) {
                    Logger.d("SafetyResultActivity", "fixed 1000");
                    score += 10;
                }
                if ((deficiency & 0x100) == 0x100) {
                    Logger.d("SafetyResultActivity", "fixed 0100");
                    score += 9;
                }
                if ((deficiency & 1) == 1) {
                    Logger.d("SafetyResultActivity", "fixed 0001");
                    score += 8;
                }
                Logger.d("SafetyResultActivity", "score: " + score);

                if (score > 0) {
                    if (CommonUtils.isLocked()) {
                        TextUtils.isEmpty(ClipboardHelper.getText());
                    }
                    CommonUtils.isLocked();

                    boolean hasLocation = CommonUtils.hasLocationPermission();
                    boolean hasAccessibility = CommonUtils.hasAccessibilityPermission();
                    boolean hasNotification = CommonUtils.hasNotificationPermission();
                    // True only when location, accessibility and notification permissions are all
                    // granted.
                    boolean noRejected = hasLocation && hasAccessibility && hasNotification;
                    if (noRejected) {
                        EventTracker.getInstance().track("safe", "permission_done");
                        // Resolves issue 5 with the points from the fixes, in place of adding them
                        // to the report directly.
                        ScanManager.getInstance().resolveIssue(5, score);
                    } else { // 权限没有全部修复，加分并刷新扫描结果
                        ScanManager scanManager = ScanManager.getInstance();
                        ScanReport scanReport = scanManager.report;
                        // Without a current report, the points are dropped.
                        if (scanReport != null) {
                            scanReport.addScore(score);
                            // Posting the same report object again makes the observer set in
                            // onCreateContent run updateRepairList with the new score.
                            scanManager.reportLiveData.postValue(scanManager.report);
                        }
                    }
                }
            }
        }
    }
    @Override
    public void onBackPressed() {
        if (isExiting) {
            return;
        }

        //ad
        boolean shown = false; // 是否！已展示！广告
        if (currentAd != null) {
            adCounter++;

            exitAdLoader.showAd(currentAd);
            shown = true;

            // A reward video is shown alone; any other config lets previousAd follow it.
            if (!"reward_video".equals(currentAd.configId) && previousAd != null) {
                adCounter++;
                exitAdLoader.showAd(previousAd);
            }
            // Cleared so the next back press takes the finish branch.
            currentAd = null;
        }

        if (!shown) {
            ScanManager.getInstance().postCount(1);
            finish();
        }
    }

    @Override
    public void onResume() {
        // Picks up changes made on other screens, such as the deep-clear unlock state. Only row 1
        // is redrawn, and only when its checked flag actually flips.
        super.onResume();
        AdItem item = adAdapter.getItem(1);
        if (item != null) {
            boolean old = item.checked;
            boolean now = DeepClearActivity.shouldShowUnlockAd();
            if ( old != now) {
                item.checked = now;
                adAdapter.notifyItemChanged(1);

            }
        }
    }

    /**
     * Returns the value before the increment: with adCounter at 2 it returns 2 and leaves 3.
     */
    public static int getAndIncrementAdCounter(SafetyResultActivity activity) {
        return activity.adCounter++;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    /**
     * Sets the score text, then chooses the explanation and theme by band. Only exactly 100 gets
     * the safe text, and any other score gets the danger text. Scores up to 50 use the danger
     * colors, 51 to 99 the normal ones and 100 the safe ones. Above 100 the method returns before
     * the background is touched, so the status bar and background keep their previous look.
     */
    public void updateScoreView(int score) {
        TextView scoresView = findViewById(R.id.scores);
        scoresView.setText(getString(R.string.safety_home_score, score));

        String content;
        if(score == 100){
            content = getString(R.string.safety_home_content_safe);
        }else{
            content = getString(R.string.safety_home_content_danger);
        }
        TextView scoresExplainView = findViewById(R.id.scores_explain);
        scoresExplainView.setText(content);
        ConstraintLayout safetyBackground = findViewById(R.id.safety_background);
        int resource;
        if (score <= 50) {
            CommonUtils.setStatusBarColor(this, R.color.safety_color_danger);
            resource = R.drawable.safety_danger_bg;
        } else if (score < 100) {
            CommonUtils.setStatusBarColor(this, R.color.safety_color_normal);
            resource = R.drawable.safety_normal_bg;
        } else if (score == 100) {
            CommonUtils.setStatusBarColor(this, R.color.safety_color_safe);
            resource = R.drawable.safety_safe_bg;
        } else {
            return;
        }
        safetyBackground.setBackgroundResource(resource);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message, so nothing posted to handler
        // runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
