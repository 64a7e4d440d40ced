/*
 * One shared instance whose deviceInfo starts at 0; getDeviceInfo returns it as it is, and the
 * public field can be written directly.
 */
package lib.framework.common.util.info;

/**
 * Flags of known device quirks, one bit per flag (tested with BatteryStatusProvider.hasFlag).
 * Nothing in this build supplies a quirk table, so no flag is set.
 */
public class DeviceInfoHolder {
    private static final DeviceInfoHolder INSTANCE = new DeviceInfoHolder();

    public int deviceInfo;

    public static DeviceInfoHolder getInstance() {
        return INSTANCE;
    }

    public int getDeviceInfo() {
        return deviceInfo;
    }
}
