/* Stand-in for the vendor push client module (app.push.*, an outside push SDK not available here). */
package app.push.client;

import android.content.Context;
import android.content.Intent;

import app.push.model.data.callback.RegisterCallback;

public class PushClient {
    public static class Holder {
        public static final PushClient INSTANCE = new PushClient();
    }

    public final Object lock = new Object();
    public String appKey;
    public String appSecret;
    public Context context;
    public RegisterCallback registerCallback;

    /** Package of the system push service; there is none here. */
    public String getServicePackage() {
        return "";
    }

    public String getServiceAction() {
        return "";
    }

    /** No push service on this device. */
    public boolean isSupported() {
        return false;
    }

    public Intent buildIntent(int type, String content, Object extra) {
        Intent intent = new Intent(getServiceAction());
        intent.setPackage(getServicePackage());
        intent.putExtra("type", type);
        intent.putExtra("content", content);
        intent.putExtra("appPackage", context.getPackageName());
        return intent;
    }
}
