package app.common.util;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import app.device.DeviceUtils;

import java.util.Collection;

/**
 * Small device-state helpers shared by the app's screens.
 */
public class CommonUtils {

    public static boolean isNetworkConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void showTextToast(String text) {
        Toast.makeText(DeviceUtils.appContext, text, Toast.LENGTH_SHORT).show();
    }

    /** Cooling is left to a companion app that does it when one is installed. */
    public static boolean shouldHideCooling() {
        return DeviceUtils.hasCoolingApp();
    }

    public static <T> java.util.ArrayList<T> newArrayList(T[] items) {
        return new java.util.ArrayList<>(java.util.Arrays.asList(items));
    }

    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) DeviceUtils.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * The system check of the safety scan: notification-listener access is granted.
     */
    public static boolean isSystemSafe() {
        return hasNotificationPermission();
    }

    /**
     * The settings check of the safety scan: accessibility is on and location is granted.
     */
    public static boolean isSettingsSafe() {
        return hasAccessibilityPermission() && hasLocationPermission();
    }

    /**
     * The switch for the network row of the full scan. It is a remote switch; this build has no
     * remote value for it, so the row stays on.
     */
    public static boolean isNetScanEnabled() {
        return true;
    }

    public static boolean isLocked() {
        KeyguardManager km = (KeyguardManager) DeviceUtils.appContext.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardLocked();
    }

    public static boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(DeviceUtils.appContext, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasAccessibilityPermission() {
        Context context = DeviceUtils.appContext;
        String services = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return services != null && services.contains(context.getPackageName() + "/");
    }

    public static boolean hasNotificationPermission() {
        Context context = DeviceUtils.appContext;
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    public static void showToast(int textRes) {
        Toast.makeText(DeviceUtils.appContext, textRes, Toast.LENGTH_SHORT).show();
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** The text with [start, end) in the colour. */
    public static SpannableStringBuilder setColorSpan(String text, int color, int start, int end) {
        return setMultiColorSpan(text, color, start, end);
    }

    /** The whole text in the colour. */
    public static SpannableStringBuilder setColorText(String text, int color) {
        return setMultiColorSpan(text, color, 0, text.length());
    }

    /** The text with each [start, end) pair of ranges in the colour; ranges outside the text are left out. */
    public static SpannableStringBuilder setMultiColorSpan(String text, int color, int... ranges) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (int i = 0; i + 1 < ranges.length; i += 2) {
            if (ranges[i] >= 0 && ranges[i] < ranges[i + 1] && ranges[i + 1] <= text.length()) {
                builder.setSpan(new ForegroundColorSpan(color), ranges[i], ranges[i + 1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /**
     * Every permission of the one-key repair page is granted: notification access, no battery
     * optimisation, accessibility with location.
     */
    public static boolean hasAllPermissions() {
        android.os.PowerManager pm = (android.os.PowerManager) DeviceUtils.appContext.getSystemService(Context.POWER_SERVICE);
        return isSystemSafe() && isSettingsSafe()
                && pm != null && pm.isIgnoringBatteryOptimizations(DeviceUtils.appContext.getPackageName());
    }

    /** Whether the current wallpaper is this app's live wallpaper. */
    public static boolean isWallpaperSupported(Context context) {
        android.app.WallpaperInfo info = android.app.WallpaperManager.getInstance(context).getWallpaperInfo();
        return info != null && context.getPackageName().equals(info.getPackageName());
    }
}
