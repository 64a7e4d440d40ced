/*
 * Static flags shared process-wide; they default to false, so every kind of data is off until
 * something copies the settings in.
 */
package app.main.ad.core.privacy;

/** The device-data permissions in force for the ad SDKs (copied from AdPrivacySettings). */
public class AdPrivacyStore {
    public static boolean canUseLocation;
    public static boolean canUsePhoneState;
    public static boolean canUseWifiState;
    public static boolean canUseStorage;
}
