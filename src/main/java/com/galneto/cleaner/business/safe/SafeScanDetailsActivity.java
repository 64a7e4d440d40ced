/*
 * The safety scan progress screen registers itself with the ScanManager singleton, starts a scan
 * and mirrors its callbacks into the progress text, background level, status bar colour and a
 * child list. Meanwhile up to two ads from the "safe_scan_ad" placement are loaded but not shown.
 * When the scan reports it has finished, the pending ads are shown and SafetyResultActivity opens
 * once the last shown ad is closed, or immediately if no first ad was loaded. A finish that
 * arrives while the activity is paused is remembered in scanEnded and handled in onResume.
 */
package com.galneto.cleaner.business.safe;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.IntRange;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.galneto.cleaner.business.safe.adapter.ScanChildAdapter;
import com.galneto.cleaner.databinding.ActivitySafeScanDetailsBinding;
import com.talrobex.ad.cache.AdBridgeLoader;
import com.talrobex.framework.base.BaseFrameActivity;
import com.safe.cleaner.R;

import app.safe.result.ads.SafetyMarker;
import app.safe.result.ads.SafetyResultView;
import lib.cleaner.main.business.safe.dialog.ExitDialog;
import app.scan.result.ScanTaskResult;
import app.scan.task.ScanManager;
import app.log.Logger;
import app.lib.ad.callback.AdLoadCallback;
import app.lib.ad.model.Ad;
import app.lib.ad.util.AdLogFormatter;
import app.common.util.CommonUtils;
import app.lib.common.thread.AppHandler;
import common.base.function.stat.EventTracker;

public class SafeScanDetailsActivity extends BaseFrameActivity implements SafetyResultView, SafetyMarker {

    public ActivitySafeScanDetailsBinding binding;

    // 控制
    public boolean isPaused = false;
    public ScanManager scanController = ScanManager.getInstance();
    /**
     * Records a scan end that arrived while paused; onResume consumes it exactly once by resetting
     * it before acting.
     */
    public boolean scanEnded = false;

    /**
     * Turns the background circle once per 1000 ms, linearly and endlessly; reset starts it and
     * the end-of-scan paths cancel it.
     */
    public ObjectAnimator rotateAnimator;

    // 退出对话框
    public ExitDialog exitDialog;

    // 底部列表
    public ScanChildAdapter scanAdapter;


    /**
     * Starts at 0, which matches no valid level, so the first updateBackgroundLevel(3) from
     * initRecyclerView always applies.
     */
    public int backgroundLevel;

    public boolean fromSplash;

    public final Handler handler = new Handler();

    @Override
    public void onSafeCreate(Bundle bundle) {
        defaultStatusBar = false;
        context = this;
        binding = ActivitySafeScanDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Launches through createIntent set this extra to true; it changes event names, hides the
        // navigation bar, blocks back and is forwarded to the result page.
        fromSplash = getIntent().getBooleanExtra("extra_from_splash", false);
        if (fromSplash) {
            EventTracker.getInstance().track("first", "safe_scan");
        } else {
            EventTracker.getInstance().track("safe", "scan_page_show");
        }
        rotateAnimator = ObjectAnimator.ofFloat(binding.scanBackgroundCircle, "rotation", 0f, 360f);
        rotateAnimator.setDuration(1000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);

        // The listener is removed again in onDestroy and when the user quits from the pause
        // dialog.
        scanController.listeners.add(this);
        scanController.start(false);
        initRecyclerView();
        initAds();
    }

    public float progressValue = 0;
    public Ad firstAd;
    public Ad secondAd;
    public AdBridgeLoader adLoader;
    /**
     * Counts ads currently on screen: each show adds one and each close removes one, and the
     * result page opens when a close brings it to 0 or below.
     */
    public int shownAdCount;

    public final void initAds() {
        // A failed load only logs, so firstAd stays null, showPendingAd returns false and the
        // result page opens without ads.
        AdLoadCallback<Ad> firstAdCallback = new AdLoadCallback<Ad>() {
            @Override
            public void onSuccess(Ad ad) {
                Logger.debug("Safe_ScanDetail", "load ad succeed");
                firstAd = ad;
            }

            @Override
            public void onFailed(int code, String message) {
                Logger.debug("Safe_ScanDetail", "load ad failed");
            }
        };

        AdLoadCallback<Ad> secondAdCallback = new AdLoadCallback<Ad>() {
            @Override
            public void onSuccess(Ad ad) {
                secondAd = ad;
                Logger.debug("Safe_ScanDetail", "load second ad succeed");
            }

            @Override
            public void onFailed(int code, String message) {
                Logger.debug("Safe_ScanDetail", "load second ad failed");
            }
        };

        AdBridgeLoader.AdEventListener listener = new AdBridgeLoader.AdEventListener() {
            @Override
            public void onAdClick(Ad ad) {
                // 发送自定义事件
                EventTracker.getInstance().track("safe_ad", String.format("scan_done_%s_click_%s", ad.configId, AdLogFormatter.format(ad.platform, ad.position)));
            }

            // The closed ad is destroyed before the count drops. After a reward video, the second
            // ad that showPendingAd skipped is shown 200 ms later and the result page is not
            // opened yet. For example, a reward firstAd gives a count of 1; closing it drops the
            // count to 0, the delayed show raises it back to 1, and closing the second ad brings
            // it to 0 and opens the result page.
            @Override
            public void onAdClose(Ad ad) {
                ad.destroy();
                shownAdCount--;
                Logger.debug("Safe_ScanDetail", "closedAD: " + shownAdCount);
                if ("reward_video".equals(ad.configId)) {
                    if (secondAd != null) {
                        handler.postDelayed(() -> {
                            // The returned old value is ignored; the call only raises shownAdCount
                            // before the ad is shown.
                            incrementAdCount(SafeScanDetailsActivity.this);
                            Logger.debug("Safe_ScanDetail", "show ad22: " + shownAdCount);
                            adLoader.showAd(secondAd);
                        }, 200);
                        return;
                    }
                }
                if (shownAdCount <= 0) {
                    Logger.debug("Safe_ScanDetail", "closedADgoToResult");
                    openResultPage();
                }
            }

            @Override
            public void onAdShow(Ad ad) {
                EventTracker.getInstance().track("safe_ad", String.format("scan_done_%s_show_%s", ad.configId, AdLogFormatter.format(ad.platform, ad.position)));
                // Only ads whose hintFlag is 0 get the scan hint text, with an empty second
                // argument.
                if (ad.hintFlag == 0) {
                    ad.setHint(getString(R.string.safe_scan_ad_hint), "");
                }
                if ("reward_video".equals(ad.configId)) {
                    adLoader.cacheAdAsync(ad);
                }
            }
        };

        // With autoShow false and no container, the callbacks only store the ads; showPendingAd
        // later displays them through adLoader, which also delivers the events to listener.
        AdBridgeLoader loader = new AdBridgeLoader();
        loader.loadCallback = firstAdCallback;
        loader.secondaryCallback = secondAdCallback;
        loader.activity = this;
        loader.context = this;
        loader.placementId = "safe_scan_ad";
        loader.adContainer = null;
        loader.fullScreen = false;
        loader.autoShow = false;
        loader.forceLoad = false;
        loader.listener = listener;
        loader.expressWidth = -1.0F;
        loader.adSize = null;
        loader.closeView = null;
        loader.dislikeListener = null;
        loader.downloadListener = null;
        loader.useCache = true;
        loader.extraParams = null;
        loader.tag = null;
        loader.requestParams = null;
        loader.retryCount = 0;
        adLoader = loader;
        AppHandler.postAsync(loader);
    }

    @Override
    public void reset() {
        rotateAnimator.start();
    }

    @Override
    public void setProgressValue(float progressValue) {
        // Only larger values are applied, so the text never moves backward; an equal or smaller
        // value is ignored.
        if (this.progressValue < progressValue) {
            this.progressValue = progressValue;
            binding.progressText.setText(getString(R.string.safe_scan_details_progress, progressValue));
        }
    }

    @Override
    public void setTextRes(int score) {
        Logger.debug("details", "updateScore:" + score);

        // 根据分数，更新背景、状态栏
        int bgLevel;
        // Scores map as follows: 50 or less gives level 1, 51 to 99 gives level 2, exactly 100
        // gives level 3, and anything above 100 changes nothing. For example, a score of 75 gives
        // level 2 and the normal status colour.
        if (score <= 50) {
            bgLevel = 1;
        } else if (score < 100) {
            bgLevel = 2;
        } else if (score == 100) {
            bgLevel = 3;
        } else {
            return;
        }
        updateBackgroundLevel(bgLevel);
    }

    @Override
    public void setIconRes(int type) {
        // markScanning returns the row it marked, and the list scrolls there so the item being
        // scanned stays visible.
        int pos = scanAdapter.markScanning(type);
        binding.childList.scrollToPosition(pos);
    }

    @Override
    public void setTitle(String title) {
        scanAdapter.setAppScanDetail(2, title);
    }

    @Override
    public void setResult(ScanTaskResult result) {
        scanAdapter.updateResult(result);
    }

    @Override
    public void setLoading(boolean isLoading) {
        // This event is tracked on every call for splash launches, before the paused check.
        if (fromSplash) {
            EventTracker.getInstance().track("first", "safe_done");
        }
        // While paused, nothing is shown or opened; scanEnded hands the work to onResume.
        if (isPaused) {
            scanEnded = true;
        } else {
            if (!isLoading) {
                rotateAnimator.cancel();
                // A false isLoading means the scan finished: ads are shown if available, otherwise
                // the result page opens at once. A true value here closes the screen.
                if (!showPendingAd()) {
                    openResultPage();
                }
            } else {
                finish();
            }
        }
    }

    /**
     * A true isPause abandons the scan, unregisters this listener and closes the screen; a false
     * value resumes the queued scan tasks through runTasks.
     */
    public void onScanPauseChanged(boolean isPause) {
        if (isPause) {
            scanController.cancelScan();
            scanController.listeners.remove(this);
            EventTracker.getInstance().track("safe", "scan_pause_quit");
            finish();
        } else {
            EventTracker.getInstance().track("safe", "scan_pause_continue");
            scanController.runTasks();
        }
    }

    public final void openResultPage() {
        Intent intent = new Intent(this, SafetyResultActivity.class);
        intent.putExtra("extra_from_splash", fromSplash);
        startActivity(intent);
        // Finishing here removes the scan screen from the back stack, so back from the result page
        // does not return to it.
        finish();
    }

    public final void initRecyclerView() {
        // Splash launches hide the navigation bar, matching onBackPressed refusing to leave.
        if (fromSplash) {
            binding.naviBar.setVisibility(View.INVISIBLE);
        }
        updateBackgroundLevel(3);
        scanAdapter = new ScanChildAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        RecyclerView.ItemAnimator itemAnimator = binding.childList.getItemAnimator();
        // Turning off change animations makes repeated updates of the same row redraw in place
        // instead of cross-fading.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(
                    false);
        }
        binding.childList.setLayoutManager(manager);
        binding.childList.setAdapter(scanAdapter);
    }

    @Override
    public void onBackPressed() {
        // From splash, back only shows a toast and the scan keeps running. Otherwise each press
        // builds a new dialog, and the scan is stopped while it is shown; super.onBackPressed is
        // never called.
        if (fromSplash) {
            CommonUtils.showToast(R.string.safety_scan_back_tips);
            return;
        }
        exitDialog = new ExitDialog(this);
        exitDialog.bind(this);
        exitDialog.setOnShowListener(dialogInterface -> {
            EventTracker.getInstance().track("safe", "scan_pause_show");
        });
        exitDialog.show();
        scanController.stopScan();
    }

    @Override
    public void onPause() {
        isPaused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        Logger.debug("Safe_ScanDetail", "isEnded:" + scanEnded);
        // scanEnded is cleared before showing anything, so a later resume does not repeat the
        // end-of-scan handling.
        if (scanEnded) {
            scanEnded = false;
            Logger.debug("Safe_ScanDetail", "onResume: show ad");
            rotateAnimator.cancel();
            if (!showPendingAd()) {
                openResultPage();
            }
        }
    }

    /**
     * 显示待显示的广告（firstAd 和 secondAd）
     * @return true 如果显示了广告，false 如果没有广告可显示
     */
    public final boolean showPendingAd() {
        // When firstAd is a reward video, secondAd is not shown here; onAdClose shows it after the
        // reward video closes. For example, a non-reward firstAd plus a loaded secondAd raises
        // shownAdCount by 2.
        if (firstAd != null) {
            shownAdCount++;
            Logger.debug("Safe_ScanDetail", "show ad1: " + shownAdCount);
            adLoader.showAd(firstAd);
            if (!"reward_video".equals(firstAd.configId)) {
                if (secondAd != null) {
                    shownAdCount++;
                    Logger.debug("Safe_ScanDetail", "show ad2: " + shownAdCount);
                    adLoader.showAd(secondAd);
                }
            }
            return true;
        }
        return false;
    }

    public void updateBackgroundLevel(@IntRange(from = 1, to = 3) int level) {
        Logger.debug("abcde", "updateBackground: " + level + " : " + backgroundLevel);
        // Repeated callbacks with the same level skip redrawing the background and the status bar.
        if (backgroundLevel == level) {
            return;
        }
        backgroundLevel = level;
        // The level picks the state of the content layout's background drawable through
        // Drawable.setLevel.
        binding.contentLayout.getBackground().setLevel(level);
        updateStatusBarColor(level);
    }

    public final void updateStatusBarColor(int level) {
        Logger.debug("abcde", "updateStatusBarColor: " + level);
        int colorRes;
        // Level 3 maps to the safe colour and 1 to the danger colour; every other value, in
        // practice 2, uses the normal colour.
        switch (level) {
            case 3:
                colorRes = R.color.safety_color_safe;
                break;
            case 1:
                colorRes = R.color.safety_color_danger;
                break;
            default:
                colorRes = R.color.safety_color_normal;
                break;
        }
        CommonUtils.setStatusBarColor(this, colorRes);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This also drops a pending 200 ms second-ad show, and unregistering keeps the singleton
        // scanner from calling back into a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        scanController.listeners.remove(this);
    }

    public static int incrementAdCount(SafeScanDetailsActivity activity) {
        // Post-increment returns the count before the increase: from 0, it returns 0 and leaves
        // the field at 1.
        return activity.shownAdCount++;
    }

    /**
     * 创建 Intent，用于从开屏页启动
     */
    public static Intent createIntent(android.content.Context context) {
        Intent intent = new Intent(context, SafeScanDetailsActivity.class);
        intent.putExtra("extra_from_splash", true);
        return intent;
    }
}
