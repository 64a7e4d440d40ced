package app.jsbridge.util;

import android.app.Activity;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/** App and package queries the H5 pages ask for. */
public class AppUtils {

    /** Whether this phone has the usage access settings page at all. */
    public static boolean hasUsageAccessSetting(Context context) {
        return !context.getPackageManager().queryIntentActivities(
                new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /**
     * The user-installed apps as three comma-separated lists, in the same order: package names,
     * app names, last update times.
     */
    public static List<String> getInstalledAppInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        StringBuilder packages = new StringBuilder();
        StringBuilder names = new StringBuilder();
        StringBuilder times = new StringBuilder();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            if (info.applicationInfo == null || (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            if (packages.length() > 0) {
                packages.append(',');
                names.append(',');
                times.append(',');
            }
            packages.append(info.packageName);
            names.append(info.applicationInfo.loadLabel(pm));
            times.append(info.lastUpdateTime);
        }
        List<String> result = new ArrayList<>();
        result.add(packages.toString());
        result.add(names.toString());
        result.add(times.toString());
        return result;
    }

    /**
     * The package and activity last brought to the foreground in the past minute, from usage
     * events (needs usage access); empty strings when unknown.
     */
    public static String[] getTopApp(Context context) {
        String[] top = {"", ""};
        if (Build.VERSION.SDK_INT < 22) {
            return top;
        }
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = manager.queryEvents(now - 60 * 1000L, now);
        UsageEvents.Event event = new UsageEvents.Event();
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                top[0] = event.getPackageName();
                top[1] = event.getClassName() == null ? "" : event.getClassName();
            }
        }
        return top;
    }

    public static void openApp(Context context, String packageName) {
        Intent intent = TextUtils.isEmpty(packageName) ? null
                : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void openUrlBySystemBrowser(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
