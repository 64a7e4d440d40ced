package com.galneto.cleaner.business.lockscreen.page;

import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.CallSuper;

import com.talrobex.ad.cache.AdBridgeLoader;
import com.talrobex.framework.base.BaseFrameActivity;
import com.safe.sdsdzjopiv.R;

import app.privacy.ComponentConstants;
import app.privacy.business.lock.page.AdLoadListener;
import app.privacy.business.lock.page.DismissReceiver;
import app.privacy.business.lock.page.ScrollChangeListener;
import app.privacy.business.lock.page.WebViewListener;
import app.lib.ad.model.Ad;
import app.log.Logger;
import core.framework.ad.reflect.ReflectUtils;
import app.sdk.business.ad.AdConfigManager;
import core.framework.ad.config.holder.LockAd;
import core.framework.ad.page.PageConfig;
import common.base.function.stat.EventTracker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.Future;

public abstract class LockPageParent extends BaseFrameActivity implements PageConfig, View.OnClickListener {
    // 启动时间
    public long createTime = 0L;
    public static final LinkedList<String> actionHistory = new LinkedList<>();

    public LockAd lockAd;
    public boolean isClosed = false;

    @Override
    public boolean isStatusBarHidden() {
        return false;
    }

    @Override
    public boolean isShowOverLockScreen() {
        return true;
    }

    @CallSuper
    @Override
    public void onSafeCreated(Bundle savedInstanceState) {
        autoApplyTheme = false;
        activityContext = this;
        createTime = System.currentTimeMillis();
        lockAd = AdConfigManager.getInstance().getAdConfig("lock_screen_key");
        if (lockAd == null) {
            finish();
            return;
        }
        Logger.debug("general_ad", "锁屏页 onSafeCreated");
        Future loadFuture = lockAd.loadFuture;
        if (loadFuture != null) {
            loadFuture.cancel(true);
            lockAd.loadFuture = null;
        }
        AdConfigManager adConfigManager = AdConfigManager.getInstance();
        if (adConfigManager.homeKeyEnabled) {
            LockAd homeKeyAd = adConfigManager.adMap.get("home_key");
            if (homeKeyAd != null) {
                homeKeyAd.pause();
            }
        }
        EventTracker.getInstance().logEvent("lockscreen_ad", "page_show");

        Window window = getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
            wlp.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
            wlp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                ReflectUtils.invoke(getClass().getName(), "setShowWhenLocked", this, new Class<?>[]{boolean.class}, true);
            }
        }
        setContentView(R.layout.activity_lockscreen);
        BaseLockActivity activity = (BaseLockActivity) this;
        activity.dismissReceiver = new DismissReceiver(activity);
        activity.registerReceiver(activity.dismissReceiver, new IntentFilter("DISMISS_LOCKSCREEN"));
        String keyFrom = activity.getIntent().getStringExtra("key_from");
        EventTracker.getInstance().trackEvent("pop_ad_start", String.format("key_from_%s", keyFrom));
        activity.timeText = activity.findViewById(R.id.tv_lock_time);
        activity.dateText = activity.findViewById(R.id.tv_lock_date);
        activity.adContainer1 = activity.findViewById(R.id.fl_lock_ad_container1);
        activity.adContainer2 = activity.findViewById(R.id.fl_lock_ad_container2);
        activity.batteryView = activity.findViewById(R.id.bpv_lock_battery);
        activity.scrollerLayout = activity.findViewById(R.id.csl_lock_layout);
        activity.webView = activity.findViewById(R.id.wb_lock_content);
        activity.memoryClearLayout = activity.findViewById(R.id.mcl_memory_clear);
        activity.adAppNameText = activity.findViewById(R.id.tv_ad_show_app_name);
        activity.powerText = activity.findViewById(R.id.tv_lock_power);
        activity.memoryClearLayout.setMemoryClearListener(activity);
        activity.updateBattery();
        Date date = new Date();
        activity.timeText.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date));
        // 日期后拼接星期几
        String dateString = new SimpleDateFormat("MM月dd日", Locale.getDefault()).format(date) + " 周"
                + "日一二三四五六".charAt(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1);
        activity.dateText.setText(dateString);
        activity.webView.setListener(new WebViewListener(activity));
        activity.scrollerLayout.setOnVerticalScrollChangeListener(new ScrollChangeListener(activity));
        activity.refreshPage(false);

        Ad cachedAd = LockAd.getCachedAd();
        AdBridgeLoader loader = new AdBridgeLoader();
        loader.nativeConfig = null;
        loader.bannerConfig = null;
        loader.context = activity;
        loader.activity = activity;
        loader.placementId = "lock_screen_banner";
        loader.adContainer = activity.adContainer1;
        loader.autoShow = true;
        loader.autoLoad = true;
        loader.loadOnResume = false;
        loader.listener = new AdLoadListener(activity);
        loader.expressWidth = -1.0F;
        loader.extra = null;
        loader.downloadLogKey = "lockscreen_ad";
        loader.refreshLogKey = "lockscreen_ad";
        loader.closeListener = null;
        loader.keepCache = false;
        loader.clickListener = null;
        loader.fallbackAd = cachedAd;
        loader.dislikeListener = null;
        loader.retryCount = 0;
        activity.getLifecycle().addObserver(loader);

        AdBridgeLoader secondLoader = new AdBridgeLoader();
        secondLoader.nativeConfig = null;
        secondLoader.bannerConfig = null;
        secondLoader.context = activity;
        secondLoader.activity = activity;
        secondLoader.placementId = "lock_screen_banner";
        secondLoader.adContainer = activity.adContainer2;
        secondLoader.autoShow = true;
        secondLoader.autoLoad = true;
        secondLoader.loadOnResume = false;
        secondLoader.listener = activity.adListener;
        secondLoader.expressWidth = -1.0F;
        secondLoader.extra = null;
        secondLoader.downloadLogKey = "lockscreen_ad";
        secondLoader.refreshLogKey = "lockscreen_ad";
        secondLoader.closeListener = null;
        secondLoader.keepCache = false;
        secondLoader.clickListener = null;
        secondLoader.fallbackAd = null;
        secondLoader.dislikeListener = null;
        secondLoader.retryCount = 0;
        activity.getLifecycle().addObserver(secondLoader);
    }

    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lockAd != null) {
            LockAd.executor.execute(new LockAd.ReleaseTask(lockAd));
        }
        EventTracker.getInstance().trackEvent("lockscreen", "page_destroy");

        // 1s 内被销毁
        if (System.currentTimeMillis() - createTime < 1000) {
            EventTracker.getInstance().logEvent("lockscreen", "page_close_1s");
        } else {
            if (lockAd != null) {
                lockAd.destroy();
            }
        }

        closePage(false);
        AdConfigManager adConfigManager = AdConfigManager.getInstance();
        if (adConfigManager.homeKeyEnabled) {
            LockAd homeKeyAd = adConfigManager.adMap.get("home_key");
            if (homeKeyAd != null) {
                homeKeyAd.resume();
            }
        }
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        actionHistory.add(getIntent().getStringExtra("action"));
    }

    @Override
    public boolean isKeepScreenOn() {
        return true;
    }

    public void closePage(boolean isUserClick) {
        if (isClosed) {
            return;
        }
        isClosed = true;
        EventTracker.getInstance().logEvent("lockscreen_ad", "close");
        if (isUserClick) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        closePage(true);
    }
}
