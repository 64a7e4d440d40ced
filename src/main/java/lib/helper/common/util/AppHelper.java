/*
 * Static helpers for detaching a view, setting the new-user flag and reading a stored time; the
 * last two use ConfigStore's default file.
 */
package lib.helper.common.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import common.base.framework.sp.ConfigStore;

/** Small helpers of the main page. */
public class AppHelper {

    public static void removeFromParent(View view) {
        // A null view, or one without a ViewGroup parent, is left alone.
        ViewParent parent = view == null ? null : view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /**
     * The new-user check after the first sign-in on this device: it runs once, so the flag is
     * stored when it is done.
     */
    public static void checkNewUser(Activity activity) {
        ConfigStore.putBoolean("is_check_new_user", true);
    }

    /** When the feature under the key was last entered (TimeRecorder.recordNow), 0 if never. */
    public static long getLastTime(String key) {
        return ConfigStore.getLong(key, 0L);
    }
}
