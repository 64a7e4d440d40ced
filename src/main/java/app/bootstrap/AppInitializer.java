package app.bootstrap;

import android.content.Context;

import com.galneto.cleaner.application.ClearApplication;

import ad.anticheat.AntiCheatingConfig;
import ad.popup.hint.LockScreenPopAdConfig;
import app.config.CommonConfigLoader;
import app.config.LocalConfig;
import app.crash.CrashReportHandler;
import app.device.DeviceUtils;
import app.function.guide.config.FunctionGuideConfig;
import app.remoteconfig.MediaNewsConfigLoader;
import app.sdk.base.remote.config.RemoteConfigManager;
import app.sdk.business.ad.AdConfigManager;
import app.sdk.lockscreen.api.LockScreenSdk;
import core.sdk.framework.util.receiver.BatteryStatusProvider;
import lib.framework.biz.share.ShareConfig;

/**
 * Process start after ClearApplication has set the globals and logging. Work for every process
 * runs always; work that touches third-party SDKs or device data waits for privacy consent.
 */
public class AppInitializer {

    /**
     * From attachBaseContext, last: DeviceUtils.appContext, appConfig and logging are set. The
     * earliest point for what every process needs before any component runs.
     */
    public static void attachBaseContext(Context base) {
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler());
    }

    /** From Application.onCreate. */
    public static void onAppCreate() {
        // every process: battery state, released in ClearApplication.onTerminate
        BatteryStatusProvider.getInstance();
        // before the config modules: the ad config hands the lock-screen config its behaviours
        LockScreenSdk.install(DeviceUtils.appContext, new LockScreenPopAdConfig());
        // every process: the config modules get their part of the shipped data
        RemoteConfigManager.register(new MediaNewsConfigLoader());
        RemoteConfigManager.register(new AntiCheatingConfig());
        RemoteConfigManager.register(AdConfigManager.INSTANCE);
        RemoteConfigManager.register(LocalConfig.INSTANCE);
        RemoteConfigManager.register(FunctionGuideConfig.INSTANCE);
        RemoteConfigManager.register(new CommonConfigLoader());
        RemoteConfigManager.register(ShareConfig.INSTANCE);
        RemoteConfigManager.fetch(DeviceUtils.appContext);
        if (ClearApplication.hasAgreedPrivacy()) {
            onPrivacyAgreed();
        }
    }

    /** Consent given (at start, or when the user agrees): start the ad SDKs. */
    public static void onPrivacyAgreed() {
        DeviceUtils.initAdSdk();
    }
}
