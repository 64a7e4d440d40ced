package com.galneto.cleaner.business.lockscreen.page;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galneto.cleaner.business.lockscreen.consecutivescroller.ConsecutiveScrollerLayout;
import com.galneto.cleaner.business.lockscreen.web.CustomWebView;
import com.talrobex.ad.cache.AdBridgeLoader;
import com.safe.sdsdzjopiv.R;

import app.device.DeviceUtils;
import app.privacy.business.lock.check.ScreenLockChecker;
import app.remoteconfig.CleanConfig;
import feature.clean.router.SpeedUpRouter;
import core.clean.sdk.memory.MemoryBoostManager;
import core.clean.sdk.memory.ScanResult;
import app.lib.ad.model.Ad;
import common.base.framework.sp.ConfigStore;
import app.lib.common.thread.AppHandler;
import core.framework.base.util.BatteryUtils;
import app.base.framework.util.RandomUtil;
import app.log.Logger;
import app.sdk.business.ad.AdConfigManager;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BaseLockActivity extends LockPageParent implements MemoryClearLayout.MemoryClearListener, MemoryBoostManager.ScanCallback, MemoryBoostManager.CleanCallback {
    public int totalMemoryRatio;
    public boolean isScanning;
    public MemoryBoostManager memoryBoostManager;
    public MemoryClearLayout memoryClearLayout;
    public final AdBridgeLoader.AdEventListener adListener = new AdBridgeLoader.AdEventListener() {
        @Override
        public void onAdShow(Ad ad) {
            if (AdConfigManager.getInstance().autoDismiss) {
                ad.dismiss();
            }
        }
    };
    public BroadcastReceiver dismissReceiver;
    public ClearHandler clearHandler;
    public boolean isFirstShow = true;
    public TextView timeText;
    public TextView dateText;
    public BatteryProcessView batteryView;
    public Runnable clockTicker = new Runnable() {
        @Override
        public void run() {
            if (destroyed) {
                return;
            }
            Date date = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
            timeText.setText(formatter.format(date));
            AppHandler.uiHandler.postDelayed(clockTicker, 1000L);
            updateBattery();
        }
    };
    public int downX;
    public int downY;
    public ViewGroup adContainer1;
    public ViewGroup adContainer2;
    public boolean isFinishing = false;
    public boolean hasMemoryData = true;
    public ConsecutiveScrollerLayout scrollerLayout;
    public TextView powerText;
    public CustomWebView webView;
    public TextView adAppNameText;

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Logger.info("Cleaner_dev", "onNewIntent");
        if (memoryClearLayout == null) {
            Logger.info("Cleaner_dev", "err onNewIntent");
            return;
        }
        refreshPage(true);
    }

    @Override
    public void onProgress(long currentSize) {

    }

    @Override
    public void onCleanFinished() {
        Logger.info("Cleaner", "清理完成" + Thread.currentThread().getName());
        if (destroyed) {
            return;
        }
        ValueAnimator animator = memoryClearLayout.progressAnimator;
        if (animator != null && animator.isRunning()) {
            memoryClearLayout.progressAnimator.end();
        }
        memoryClearLayout.actionButton.setVisibility(View.GONE);
        int recommendMemoryRatio = getMemoryUsagePercent();
        int optimizedRatio = totalMemoryRatio - recommendMemoryRatio;
        if (recommendMemoryRatio <= 0) {
            optimizedRatio = RandomUtil.randomInt(20, 40);
            Logger.info("Cleaner", "随机优化内存占比: " + optimizedRatio + "%");
            recommendMemoryRatio = totalMemoryRatio - optimizedRatio;
        }
        memoryClearLayout.setMemoryRatio(recommendMemoryRatio);
        memoryClearLayout.setOptimizedMemoryRatio(optimizedRatio);
        clearHandler.sendEmptyMessageDelayed(10002, 1000 * 60 * 5);
        ConfigStore.putLong("lockscreen_optimization_time", System.currentTimeMillis(), null);
    }

    @Override
    public void onScanFinished(ScanResult scanResult) {
        isScanning = false;
        Logger.info("Cleaner", "结束扫描" + Thread.currentThread().getName());
        if (destroyed) {
            return;
        }
        if (!ScreenLockChecker.isEnabled()) {
            return;
        }
        ValueAnimator animator = memoryClearLayout.progressAnimator;
        if (animator != null && animator.isRunning()) {
            memoryClearLayout.progressAnimator.end();
        }
        memoryClearLayout.actionButton.setVisibility(View.VISIBLE);
        memoryClearLayout.actionButton.setText(R.string.lock_page_speed_up_now);
        memoryClearLayout.actionButton.setEnabled(true);
        memoryClearLayout.setMemoryRatio(totalMemoryRatio);
    }

    @Override
    public void onCleanStart() {
        Logger.info("Cleaner", "开始清理" + Thread.currentThread().getName());
        if (destroyed) {
            return;
        }
        memoryClearLayout.startClean();
    }

    @Override
    public void onScanStart() {
        if (isScanning) {
            return;
        }
        isScanning = true;
        Logger.info("Cleaner", "开始扫描" + Thread.currentThread().getName());
        if (destroyed) {
            return;
        }
        if (!ScreenLockChecker.isEnabled()) {
            return;
        }
        memoryClearLayout.initAnimator();
        memoryClearLayout.progressAnimator.start();
        memoryClearLayout.actionButton.setVisibility(View.GONE);
        memoryClearLayout.titleText.setText(R.string.memory_occupation_scanning);
    }

    public final int getMemoryUsagePercent() {
        boolean isOpen = DeviceUtils.hasUsageStatsPermission();
        if (!isOpen) {
            Logger.info("Cleaner", "没有查看app使用情况的权限,无法获取内存占用情况");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isOpen) {
            return 0;
        }
        long available = DeviceUtils.getAvailableMemoryMb();
        long total = DeviceUtils.getTotalMemoryMb();
        if (total == 0L) {
            return 0;
        }
        return 100 - (int) (available * 100L / total);
    }

    public final void refreshPage(boolean isNewIntent) {
        if (!isNewIntent) {
            AppHandler.uiHandler.postDelayed(clockTicker, 1000L);
        }
        if (clearHandler == null) {
            clearHandler = new ClearHandler(BaseLockActivity.this);
        }
        refreshMemory(false);
        if (!ScreenLockChecker.isEnabled()) {
            memoryClearLayout.actionButton.setVisibility(View.GONE);
            memoryClearLayout.setOptimizedMemoryRatio(0);
        }
        if (AdConfigManager.getInstance().appNameEnabled) {
            adAppNameText.setText(DeviceUtils.appConfig.appName);
        }

        SpeedUpRouter.openSpeedUpPage();
        String url = CleanConfig.getConfig(12);
        if (!TextUtils.isEmpty(url)) {
            webView.innerWebView.loadUrl(url);
        }
    }

    public final void updateBattery() {
        int batteryLevel = BatteryUtils.getBatteryLevel();
        batteryView.setProcess(batteryLevel);
        powerText.setText(getString(R.string.lock_page_battery, batteryLevel));
    }

    public final void refreshMemory(boolean showResultFirst) {
        totalMemoryRatio = getMemoryUsagePercent();
        if (showResultFirst) {
            memoryClearLayout.actionButton.setEnabled(true);
            memoryClearLayout.actionButton.setVisibility(View.VISIBLE);
            memoryClearLayout.actionButton.setText(R.string.lock_page_speed_up_now);
        }
        if (totalMemoryRatio <= 0) {
            totalMemoryRatio = RandomUtil.randomInt(50, 85);
            memoryClearLayout.actionButton.setEnabled(true);
            memoryClearLayout.actionButton.setVisibility(View.VISIBLE);
            memoryClearLayout.actionButton.setText(R.string.lock_page_speed_up_now);
            hasMemoryData = false;
        } else {
            if (memoryBoostManager == null) {
                memoryBoostManager = MemoryBoostManager.getInstance();
            }
            if (!isScanning) {
                memoryBoostManager.bind(this, this);
            }
            hasMemoryData = true;
        }
        memoryClearLayout.setMemoryRatio(totalMemoryRatio);
        memoryClearLayout.descriptionText.setText(R.string.memory_acceleration_description);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (dismissReceiver != null) {
                unregisterReceiver(dismissReceiver);
            }
        } catch (Throwable e) {
            Logger.log(Logger.AppLogLevel.ERROR, "lockscreen", "unregister", e);
        }
        AppHandler.uiHandler.removeCallbacks(clockTicker);
        if (webView != null) {
            webView.innerWebView.destroy();
        }
        if (memoryClearLayout != null && memoryClearLayout.progressAnimator != null && memoryClearLayout.progressAnimator.isRunning()) {
            memoryClearLayout.progressAnimator.cancel();
        }
        if (clearHandler != null) {
            clearHandler.removeCallbacksAndMessages(null);
        }
    }

    public static class ClearHandler extends Handler {
        public WeakReference<BaseLockActivity> activityRef;

        public ClearHandler(BaseLockActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef == null) {
                return;
            }
            BaseLockActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (activity.destroyed) {
                return;
            }
            switch (msg.what) {
                case 10001:
                    activity.onCleanFinished();
                    break;
                case 10002:
                    // 清理完成后定时刷新内存占用
                    activity.refreshMemory(true);
                    break;
                default:
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float offsetX = event.getX() - downX;
                float offsetY = event.getY() - downY;
                if ((offsetX > 300) && (Math.abs(offsetY) < 300)) {
                    closePage(true);
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
