package app.bootstrap;

import android.app.ActivityManager;
import android.content.Context;

import app.device.DeviceUtils;
import common.base.framework.sp.ConfigStore;

import java.util.List;

/** Work of the app's own start, outside the Application: the launcher page and the main page. */
public class StartupTasks {

    /** From the launcher page on every start: the first start records the install time. */
    public static void run() {
        if (ConfigStore.getLong("indtalled_time", 0L) == 0L) {
            ConfigStore.putLong("indtalled_time", System.currentTimeMillis());
        }
    }

    /**
     * From the main page: the app's other tasks (pages the lock screen or a pop-up opened in a task
     * of their own) leave the recent-apps list. The main page's task, the one used last, stays.
     */
    public static void excludeFromRecents() {
        ActivityManager am = (ActivityManager) DeviceUtils.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        // most recently used first
        for (int i = 1; i < tasks.size(); i++) {
            tasks.get(i).setExcludeFromRecents(true);
        }
    }
}
