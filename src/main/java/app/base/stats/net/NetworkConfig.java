package app.base.stats.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.device.DeviceUtils;

/**
 * Whether the network side of the statistics is on: it is while the device has a connected
 * network, the only time the pages' states (scanning, result page showing) can be reported.
 */
public class NetworkConfig {

    public static boolean isEnabled() {
        ConnectivityManager cm = (ConnectivityManager) DeviceUtils.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
