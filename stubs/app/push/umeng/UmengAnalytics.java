/* Stand-in for the Umeng analytics client's test-device log (an outside SDK not available here): the device info goes to the app log. */
package app.push.umeng;

import android.content.Context;
import android.os.Build;

import app.log.Logger;

public class UmengAnalytics {

    public static void logDeviceInfo(Context context) {
        Logger.debug("umeng", "device", Build.MANUFACTURER, Build.MODEL, context.getPackageName());
    }
}
