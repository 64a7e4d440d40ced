/* Stand-in for the vendor push client module (app.push.*, an outside push SDK not available here). */
package app.push.client.util;

import android.util.Log;

public class PushLog {
    public static boolean infoEnabled;
    public static boolean debugEnabled;
    public static boolean errorEnabled;

    public static void debug(String msg) {
        if (debugEnabled) {
            Log.d("push", msg);
        }
    }

    public static void error(String msg) {
        if (errorEnabled) {
            Log.e("push", msg);
        }
    }
}
