package app.bootstrap;

import android.content.Context;

import com.galneto.cleaner.application.ClearApplication;

import app.device.DeviceUtils;
import core.sdk.framework.util.receiver.BatteryStatusProvider;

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
    }

    /** From Application.onCreate. */
    public static void onAppCreate() {
        // every process: battery state, released in ClearApplication.onTerminate
        BatteryStatusProvider.getInstance();
        if (ClearApplication.hasAgreedPrivacy()) {
            onPrivacyAgreed();
        }
    }

    /** Consent given (at start, or when the user agrees): start the ad SDKs. */
    public static void onPrivacyAgreed() {
        DeviceUtils.initAdSdk();
    }
}
