/*
 * Static helpers for the cleaning features. They choose the intent for the deep-clean entry, map a
 * numeric page type to its statistics string, and keep a few shared values such as the last clean
 * start time and the running fast-clean engine. getEventName, getStatName and getPageKey all
 * return getStatKey's result, so they always agree. init() and openSpeedUpPage() have empty
 * bodies.
 */
package feature.clean.router;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.galneto.cleaner.business.ad.m.DeepCleanVideoActivity;
import com.galneto.cleaner.business.clean.DeepClearActivity;

import app.device.DeviceUtils;
import common.base.framework.sp.ConfigStore;
import lib.clean.core.engine.trash.TrashClear;

/**
 * Routes to the deep speed-up page and names the statistics category of each cleaning feature.
 * Page types: 1 trash, 2 QQ, 3 WeChat, 4 notification, 5 boost, 6 cooling, 7 deep clean,
 * 11 fast clean, 14 duplicate files, 15 install packages, 16 power saving.
 */
public class SpeedUpRouter {

    /**
     * The deep-clean entry: the unlock video while the feature is locked, else the page itself.
     */
    public static Intent createIntent() {
        // Decided on every call, so once the feature is unlocked the next tap goes straight to the
        // page.
        if (DeepClearActivity.shouldShowUnlockAd()) {
            return DeepCleanVideoActivity.createIntent("unlock_deep_clean_ad");
        }
        return DeepClearActivity.createStartIntent();
    }

    public static Intent createSpeedUpIntent() {
        return createIntent();
    }

    /**
     * The statistics category of a page type: the feature's own (ad false) or its ad and page
     * category (ad true). An unknown type gives "", which callers treat as "do not log".
     */
    public static String getStatKey(int pageType, boolean ad) {
        String feature;
        String page;
        // Types 8, 9, 10, 12 and 13 have no case and fall to the default. getStatKey(4, false)
        // gives "push clean", with a space. getStatKey(14, true) gives "fastclean_ad", the same
        // page category as fast clean (11).
        switch (pageType) {
            case 1: feature = "clean"; page = "clean_ad"; break;
            case 2: feature = "qq"; page = "qq_ad"; break;
            case 3: feature = "wechat"; page = "wechat_ad"; break;
            case 4: feature = "push clean"; page = "pushclean_ad"; break;
            case 5: feature = "speed"; page = "speed_ad"; break;
            case 6: feature = "cooling"; page = "cooling_ad"; break;
            case 7: feature = "deepclean"; page = "deepclean_ad"; break;
            case 11: feature = "fast_clean"; page = "fastclean_ad"; break;
            case 14: feature = "files"; page = "fastclean_ad"; break;
            case 15: feature = "apk_clean"; page = "apk_clean_ad"; break;
            case 16: feature = "power"; page = "power_ad"; break;
            default: return "";
        }
        return ad ? page : feature;
    }

    public static String getEventName(int pageType, boolean ad) {
        return getStatKey(pageType, ad);
    }

    public static String getStatName(int pageType, boolean ad) {
        return getStatKey(pageType, ad);
    }

    public static String getPageKey(int pageType, boolean ad) {
        return getStatKey(pageType, ad);
    }

    /**
     * The category of events on a feature's result page.
     */
    public static String getPageName(int pageType) {
        // getPageName(5) gives "speed_ad"; an unknown type gives "", just as getStatKey does.
        return getStatKey(pageType, true);
    }

    public static String formatSize(long bytes) {
        // Delegates to DeviceUtils.formatSize with its second argument fixed to true.
        return DeviceUtils.formatSize(bytes, true);
    }

    public static boolean hasPermission(Context context, String permission) {
        // True only for PERMISSION_GRANTED; a denied permission gives false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Records when a cleaning feature was last opened.
     */
    public static void markCleanStart() {
        // Wall-clock milliseconds, written through the ConfigStore overload without a file name.
        ConfigStore.putLong("last_clean_start_time", System.currentTimeMillis());
    }

    /**
     * Called before a result or lock page builds its content. Nothing needs preparing: the routes
     * above are computed on each call.
     */
    public static void init() {
    }

    /**
     * Called on each lock-screen page creation; it must not open a page from there, and the
     * deep speed-up entry is only opened by a tap (createIntent).
     */
    public static void openSpeedUpPage() {
    }

    /** The engine of the clean in progress (the home card's fast clean); null when none runs. */
    public static TrashClear cleaningEngine;

    public static void markCleaning(boolean cleaning, TrashClear trashClear) {
        // Passing cleaning=false clears the engine whatever trashClear is, so the caller need not
        // pass null when a clean ends. This only stores the reference; it neither starts nor stops
        // the engine.
        cleaningEngine = cleaning ? trashClear : null;
    }
}
