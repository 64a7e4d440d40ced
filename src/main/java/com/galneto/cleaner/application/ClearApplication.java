/*
 * Sets up process-wide state before any app component runs. attachBaseContext fills the static
 * fields on DeviceUtils: the context, the config, the channel, the keys and the OAID supplier. It
 * then registers the activity tracker, configures Logger and hands off to AppInitializer. onCreate
 * registers the lifecycle manager's callbacks and then calls AppInitializer.onAppCreate.
 * hasAgreedPrivacy reads DeviceUtils.appConfig without a null check, so it relies on
 * attachBaseContext having run first.
 */
package com.galneto.cleaner.application;

import android.app.Application;
import android.content.Context;

import com.talrobex.function.msa.OaidHelper;
import com.qq.e.R;

import app.bootstrap.AppInitializer;
import core.app.main.lifecycle.ActivityLifecycleManager;
import app.main.base.config.AppConfig;
import app.main.base.config.SdkInfo;
import common.base.framework.sp.ConfigStore;
import core.sdk.framework.thread.HandlerFactory;
import core.sdk.framework.util.RuntimeConfig;
import app.main.base.util.func.Func;
import core.sdk.framework.util.lifecycle.ActivityTracker;
import core.sdk.framework.util.log.LogConfig;
import core.sdk.framework.util.log.LogFormat;
import core.sdk.framework.util.log.LogInterceptor;
import app.log.Logger;
import core.sdk.framework.util.log.writer.LogFileWriter;
import core.sdk.framework.util.receiver.BatteryStatusProvider;
import app.device.DeviceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ClearApplication extends Application {
    /**
     * Returns true as soon as any of the three appConfig privacy flags is set. Otherwise it falls
     * back to the stored code in the "app" store: the default 0 gives false, and any value of 1 or
     * more gives true.
     */
    public static boolean hasAgreedPrivacy() {
        if (DeviceUtils.appConfig.isPrivacyExempt() || DeviceUtils.appConfig.isPrivacyAccepted() || DeviceUtils.appConfig.isPrivacyPreset()) {
            return true;
        }
        int acceptLdsPrivacyCode = ConfigStore.getInt("sp_accept_lds_privacy_code", 0, "app");
        return acceptLdsPrivacyCode >= 1;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        String appName = getString(R.string.app_name);
        Logger.AppLogLevel appLogLevel = Logger.AppLogLevel.ERROR;
        // The supplier ignores its argument and asks OaidHelper for the identifier each time it is
        // applied, so the lookup happens when a caller needs it, not during attach.
        Func oaidHelperCallback = new Func() {
            @Override
            public Object apply(Object unused) {
                return OaidHelper.getInstance().getOaid();
            }
        };
        // 初始化基础库
        DeviceUtils.appContext = this;
        // appConfig serves as the once-only marker. A second attach in the same process throws
        // before the config, channel, keys or SdkInfo are replaced.
        if (DeviceUtils.appConfig != null) {
            throw new IllegalStateException("Global can't be init twice.");
        }
        DeviceUtils.oaidSupplier = oaidHelperCallback;
        DeviceUtils.appConfig = new AppConfig(104, "1.0", "com.safe.sdsdzjopiv", "baidu", appName,
                com.safe.sdsdzjopiv.R.drawable.ic_launcher, null);
        // channel is copied from the config just built, so both always read the same value.
        DeviceUtils.channel = DeviceUtils.appConfig.channel;
        DeviceUtils.appKey = getString(R.string.ad_app_key);
        DeviceUtils.appSecret = getString(R.string.ad_app_secret);
        DeviceUtils.sdkInfo = new SdkInfo();
        registerActivityLifecycleCallbacks(ActivityTracker.instance);
        // 初始化日志
        Logger.enabled = true;
        Logger.globalTag = "CleanerApp";
        Logger.fileWriter = new LogFileWriter(this);
        // Clearing first means interceptors from an earlier setup do not survive. A null list is
        // left for the check below, which replaces it with a new one.
        List<LogInterceptor> interceptors = Logger.interceptors;
        if (interceptors != null && !interceptors.isEmpty()) {
            Logger.interceptors.clear();
        }
        Logger.format = new LogFormat.Builder();
        // 配置日志拦截器
        LogInterceptor.DefaultInterceptor defaultInterceptor = new LogInterceptor.DefaultInterceptor(appLogLevel);
        if (Logger.interceptors == null) {
            Logger.interceptors = new ArrayList<>();
        }
        // 同类型的拦截器只添加一次
        boolean added = false;
        Iterator<LogInterceptor> iterator = Logger.interceptors.iterator();
        while (iterator.hasNext()) {
            LogInterceptor interceptor = iterator.next();
            if (LogInterceptor.DefaultInterceptor.class.getName().equals(interceptor.getClass().getName())) {
                added = true;
                break;
            }
        }
        if (!added) {
            Logger.interceptors.add(defaultInterceptor);
        }
        Logger.showLevel = false;
        Logger.outputEnabled = true;
        LogConfig.handler = HandlerFactory.create();
        RuntimeConfig.level = -1;
        // This runs last, so the shared fields and logging set above are already in place when the
        // initializer's own attach step runs.
        AppInitializer.attachBaseContext(this);
    }

    @Override
    public void onTerminate() {
        // On production Android devices the framework does not call onTerminate, so this release
        // runs only where the process is emulated.
        BatteryStatusProvider.release();
        super.onTerminate();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(ActivityLifecycleManager.getInstance().getCallbacks());
        AppInitializer.onAppCreate();
    }

}
