// Stand-in for the GroMore (com.bytedance.msdk) ad SDK: SDK entry point.
package com.bytedance.msdk.api.v2;

import android.content.Context;

public class GMMediationAdSdk {

    public static void initialize(Context context, GMAdConfig config) {
    }
}
