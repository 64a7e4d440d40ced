/*
 * Finds the name of this process by matching its pid among the running app processes, and caches
 * that name in a static field.
 */
package lib.framework.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import app.device.DeviceUtils;

/** The name of the process this code runs in ("pkg" for the main one, "pkg:name" for others). */
public class ProcessUtils {
    private static String processName;

    public static String getCurrentProcessName() {
        // Only a name that was found is cached; if the lookup fails, null is returned and the next
        // call searches again.
        if (processName == null) {
            ActivityManager am = (ActivityManager) DeviceUtils.appContext.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == Process.myPid()) {
                        processName = info.processName;
                    }
                }
            }
        }
        return processName;
    }
}
