/*
 * Kept in AdConfig.privacySettings; each method answers for one kind of device data.
 */
package app.main.ad.config;

/** Which device data the ad SDKs may use. */
public interface AdPrivacySettings {
    boolean canUseLocation();

    boolean canUsePhoneState();

    boolean canUseWifiState();

    boolean canUseStorage();
}
