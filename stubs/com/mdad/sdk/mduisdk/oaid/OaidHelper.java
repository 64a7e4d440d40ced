// Stand-in for the H5 task SDK's OAID helper (com.mdad.sdk.mduisdk.oaid): there is no device-id
// service here, so it answers "not supported" with an empty OAID.
package com.mdad.sdk.mduisdk.oaid;

import android.content.Context;

public class OaidHelper {

    public interface IdsListener {
        void onIdsAvailable(boolean supported, String oaid);
    }

    public void getDeviceIds(Context context, IdsListener listener) {
        listener.onIdsAvailable(false, "");
    }
}
