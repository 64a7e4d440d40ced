/*
 * Static helpers for the GroMore loader: a readiness check over shared static settings, a prefixed
 * log call, lookup of extra string values and an integer ad-type mapping.
 */
package ad.prefetch;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.sdk.business.ad.AdConfigManager;
import app.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class GromoreUtils {
    public static boolean enabled;
    public static String appId;
    public static Map<String, String> extras = new HashMap<>();

    public static boolean isReady() {
        return enabled && !TextUtils.isEmpty(appId)
                && AdConfigManager.InstanceHolder.instance.configLoadSuccess;
    }

    public static void log(String info) {
        Logger.info("ad_log", String.format("%s, %s", "gromore", info));
    }

    @Nullable
    public static String getExtra(String key) {
        return extras.get(key);
    }

    /**
     * Only 1, 3 and 7 are remapped, to 1, 2 and 4; any other value passes through unchanged, so 5
     * stays 5.
     */
    public static int mapAdType(int adType) {
        switch (adType) {
            case 1: return 1;
            case 3: return 2;
            case 7: return 4;
            default: return adType;
        }
    }
}
