/*
 * Reads device facts on demand: the Android ID is fetched once and cached, while the vendor check
 * and the ROM version read Build fields and a system property on each call.
 */
package app.main.base.config;

import android.os.Build;
import android.provider.Settings;

import app.device.DeviceUtils;

/** Facts about the device the shared code reports: machine id and vendor ROM. */
public class SdkInfo {
    private String mid;

    /** The device's machine id (ANDROID_ID), read once. */
    public String getMid() {
        if (mid == null) {
            String id = Settings.Secure.getString(DeviceUtils.appContext.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // A null ID is cached as empty, so the lookup happens once even when it returns
            // nothing.
            mid = id == null ? "" : id;
        }
        return mid;
    }

    public boolean isOppoRom() {
        // Case-insensitive on both manufacturer and brand; either matching is enough.
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER) || "oppo".equalsIgnoreCase(Build.BRAND);
    }

    /** ColorOS version, e.g. "V12.0"; empty when the property is not there. */
    public String getRomVersion() {
        String version = DeviceUtils.getSystemProperty("ro.build.version.opporom");
        return version == null ? "" : version;
    }
}
