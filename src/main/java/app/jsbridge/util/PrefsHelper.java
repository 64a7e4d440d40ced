/*
 * Keeps one process-wide SharedPreferences handle and one Editor shared by all callers, created
 * lazily on the first get.
 */
package app.jsbridge.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The H5 task SDK's settings file ("mdtec_sdk"): colours, ids, token and cached OAID. */
public class PrefsHelper {
    private static PrefsHelper instance;

    public final SharedPreferences prefs;
    /**
     * One Editor shared by every caller; its changes take effect only after someone applies or
     * commits them.
     */
    public final SharedPreferences.Editor editor;

    private PrefsHelper(Context context) {
        // The application context keeps the singleton from holding on to an Activity passed in.
        prefs = context.getApplicationContext().getSharedPreferences("mdtec_sdk", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Synchronized so two first calls create one instance; the context of any later call is
     * ignored.
     */
    public static synchronized PrefsHelper get(Context context) {
        if (instance == null) {
            instance = new PrefsHelper(context);
        }
        return instance;
    }
}
