package app.main.base.config;

import android.os.Build;
import android.provider.Settings;

import common.base.framework.sp.ConfigStore;

/** Facts about the device the shared code reports: machine id and vendor ROM. */
public class SdkInfo {
    private String mid;

    /** The device's machine id (ANDROID_ID), read once. */
    public String getMid() {
        if (mid == null) {
            String id = Settings.Secure.getString(ConfigStore.prefsContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            mid = id == null ? "" : id;
        }
        return mid;
    }

    public boolean isOppoRom() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER) || "oppo".equalsIgnoreCase(Build.BRAND);
    }
}
