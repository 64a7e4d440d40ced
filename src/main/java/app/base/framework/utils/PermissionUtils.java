/*
 * Checks app-op grants for the calling app.
 */
package app.base.framework.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Process;

/**
 * Permission checks of the result chain.
 */
public class PermissionUtils {

    /**
     * Whether the app may read usage statistics (the "usage access" switch in the settings).
     */
    public static boolean hasUsageAccessPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return false;
        }
        // checkOpNoThrow reports a failure as MODE_ERRORED instead of throwing. Only MODE_ALLOWED
        // counts, so MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all give false.
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }
}
