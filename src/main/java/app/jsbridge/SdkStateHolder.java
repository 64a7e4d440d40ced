package app.jsbridge;

import android.content.Context;
import android.text.TextUtils;

import app.jsbridge.util.PrefsHelper;

/** Whether the H5 task SDK is set up: it is once its app id has been stored. */
public class SdkStateHolder {
    private static final SdkStateHolder INSTANCE = new SdkStateHolder();

    public boolean inited;

    public static SdkStateHolder getInstance(Context context) {
        INSTANCE.inited = !TextUtils.isEmpty(PrefsHelper.get(context).prefs.getString("app_id", ""));
        return INSTANCE;
    }
}
