/*
 * Static, mutable switches and page class names that the app reads at run time; the arrays hold
 * fully qualified activity class names.
 */
package app.privacy;

/** Build switches of the app's pages. */
public class ComponentConstants {
    /**
     * The full-feature build: the first start opens the safety scan over the home tab, deep clean
     * goes through the speed-up entry, locked features show their unlock badges.
     */
    public static boolean enabled = true;

    /** The lock-screen page, started on the charge pop-up action (first resolvable name wins). */
    public static String[] lockPageNames = {"com.galneto.cleaner.business.lockscreen.page.BaseLockActivity"};

    /** The lock-screen module's first and second pages (its config's primary and secondary intents). */
    public static String[] mainPageNames = {"com.galneto.cleaner.home.MainActivity"};
    /**
     * The splash page's class name, in the same array form as the other page lists.
     */
    public static String[] splashPageNames = {"com.galneto.cleaner.SplashActivity"};
}
