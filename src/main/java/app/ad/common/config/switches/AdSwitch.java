/*
 * Holds two process-wide static flags; enabled starts false and allowed starts true.
 */
package app.ad.common.config.switches;

/**
 * Gate for the block lists: with enabled off no load is dropped; with it on, a blocked position
 * loads only while allowed.
 */
public class AdSwitch {
    public static boolean enabled;
    public static boolean allowed = true;

    public static boolean isAllowed() {
        return allowed;
    }
}
