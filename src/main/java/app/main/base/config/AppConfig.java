/*
 * Identity values are final and fixed by the constructor, while the privacy and mode flags are
 * plain public fields that may change later; the is-methods only return them. settings is static,
 * so every AppConfig shares one AppSettings.
 */
package app.main.base.config;

/** The app's identity and mode flags, set once at process start (DeviceUtils.appConfig). */
public class AppConfig {
    public static AppSettings settings = new AppSettings();
    public final int versionCode;
    public final String versionName;
    public final String packageName;
    public final String channel;
    public final String appName;
    public final int iconRes;
    public final String appInfo;
    /**
     * These flags default to false, so a new config is neither exempt, accepted, preset nor in any
     * special mode until set.
     */
    public boolean privacyExempt;
    public boolean privacyAccepted;
    public boolean privacyPreset;
    public boolean testMode;
    public boolean debugMode;
    public boolean internalMode;

    public AppConfig(int versionCode, String versionName, String packageName, String channel,
                     String appName, int iconRes, String appInfo) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.packageName = packageName;
        this.channel = channel;
        this.appName = appName;
        this.iconRes = iconRes;
        this.appInfo = appInfo;
    }

    public boolean isPrivacyExempt() {
        return privacyExempt;
    }

    public boolean isPrivacyAccepted() {
        return privacyAccepted;
    }

    public boolean isPrivacyPreset() {
        return privacyPreset;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isInternalMode() {
        return internalMode;
    }
}
