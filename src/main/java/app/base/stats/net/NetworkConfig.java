package app.base.stats.net;

/**
 * Switch of the statistics session reporting. The session state is kept locally, so it is on.
 */
public class NetworkConfig {
    public static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }
}
