/*
 * start schedules a repeating alarm, and release cancels the same alarm. Each alarm broadcast,
 * caught by alarmReceiver, runs checkInstall, which walks the apk folder, reads each archive's
 * package name and hands the first package not yet installed to a DownloadTask to install.
 * packageReceiver listens for package-added broadcasts and deletes every stored archive of the new
 * package.
 */
package lib.framework.biz.install;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;

import java.io.File;

import app.device.DeviceUtils;
import app.lib.common.thread.AppHandler;
import app.log.Logger;
import lib.base.function.download.model.DownloadTask;

/**
 * Downloaded app packages that are not installed yet (the apk folder of the app's external files).
 * While the main page lives, an alarm ("install_alarm_action_code") every half hour offers the
 * installer for the first such package; an installed package's file is deleted.
 */
public class InstallManager {
    public static final String ACTION_ALARM = "install_alarm_action_code";
    public static final long ALARM_INTERVAL = 30 * 60 * 1000L;

    public static class Holder {
        public static final InstallManager INSTANCE = new InstallManager();
    }

    /**
     * This receiver does nothing until it is registered for ACTION_ALARM; it hands the check to
     * AppHandler.execute rather than running it inside onReceive.
     */
    public final BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppHandler.execute(() -> checkInstall(true));
        }
    };

    public final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Uri data = intent.getData();
            // Package-added data is a package: URI whose scheme-specific part is the package name,
            // so package:com.example.app gives com.example.app.
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && data != null) {
                String pkg = data.getSchemeSpecificPart();
                AppHandler.execute(() -> deleteApkOf(pkg));
            }
        }
    };

    /** Where downloaded app packages are kept. */
    public static File getApkDir() {
        return new File(DeviceUtils.appContext.getExternalFilesDir(null), "apk");
    }

    public void start() {
        AlarmManager am = (AlarmManager) DeviceUtils.appContext.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake the device, and inexact repeating lets the system batch
        // the alarm, so the first check comes about 30 minutes after start and later ones roughly
        // every 30 minutes.
        am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + ALARM_INTERVAL,
                ALARM_INTERVAL, alarmIntent());
    }

    public void release() {
        AlarmManager am = (AlarmManager) DeviceUtils.appContext.getSystemService(Context.ALARM_SERVICE);
        am.cancel(alarmIntent());
    }

    /**
     * release can cancel the alarm only because this builds an equal PendingIntent, with the same
     * action, package and request code 0; FLAG_UPDATE_CURRENT reuses one that already exists.
     */
    private PendingIntent alarmIntent() {
        Intent intent = new Intent(ACTION_ALARM).setPackage(DeviceUtils.appContext.getPackageName());
        return PendingIntent.getBroadcast(DeviceUtils.appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Opens the installer for the first downloaded package that is not installed. Returns whether
     * one was offered. fromAlarm only tells the log where the check came from.
     */
    public boolean checkInstall(boolean fromAlarm) {
        File[] files = getApkDir().listFiles();
        // listFiles gives null when the folder is missing or unreadable, and then nothing is
        // offered.
        if (files == null) {
            return false;
        }
        PackageManager pm = DeviceUtils.appContext.getPackageManager();
        for (File file : files) {
            if (!file.getName().endsWith(".apk")) {
                continue;
            }
            // A file that does not parse as a package gives null and is skipped, like a package
            // that is already installed.
            PackageInfo info = pm.getPackageArchiveInfo(file.getPath(), 0);
            if (info == null || DeviceUtils.isPackageInstalled(DeviceUtils.appContext, info.packageName)) {
                continue;
            }
            Logger.debug("install", "offer install", file.getName(), fromAlarm);
            DownloadTask task = new DownloadTask();
            task.filePath = file.getPath();
            task.packageName = info.packageName;
            task.finished = true;
            // Only one installer is offered per check; any other packages wait for the next alarm.
            task.install();
            return true;
        }
        return false;
    }

    private void deleteApkOf(String pkg) {
        File[] files = getApkDir().listFiles();
        if (files == null) {
            return;
        }
        PackageManager pm = DeviceUtils.appContext.getPackageManager();
        for (File file : files) {
            // Every file is parsed here, not only names ending in .apk, and all archives of the
            // package are deleted, so duplicate downloads go too.
            PackageInfo info = pm.getPackageArchiveInfo(file.getPath(), 0);
            if (info != null && info.packageName.equals(pkg)) {
                file.delete();
            }
        }
    }
}
