package app.privacy;

/** Build switches of the app's pages. */
public class ComponentConstants {
    /**
     * The full-feature build: the first start opens the safety scan over the home tab, deep clean
     * goes through the speed-up entry, locked features show their unlock badges.
     */
    public static boolean enabled = true;
}
