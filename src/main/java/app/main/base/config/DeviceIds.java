/*
 * Gives two ids: one tied to the device through SdkInfo, and one made per installation and kept in
 * ConfigStore.
 */
package app.main.base.config;

import java.util.UUID;

import app.device.DeviceUtils;
import common.base.framework.sp.ConfigStore;

/** Ids the app reports to ad and push services. */
public class DeviceIds {

    /** The device id: the machine id from SdkInfo. */
    public static String getDeviceId() {
        return DeviceUtils.sdkInfo.getMid();
    }

    /** An id for this installation, made once and kept in the default settings file. */
    public static String getUserId() {
        String id = ConfigStore.getString("device_user_id", null);
        // The first call stores a random UUID; later calls read it back, so the id stays the same
        // while the stored settings remain.
        if (id == null) {
            id = UUID.randomUUID().toString();
            ConfigStore.putString("device_user_id", id);
        }
        return id;
    }
}
