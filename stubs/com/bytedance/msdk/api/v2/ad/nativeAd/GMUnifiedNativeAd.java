// Stand-in for the GroMore (com.bytedance.msdk) ad SDK: feed loader. A load answers at once on the
// calling thread with one placeholder ad.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.Collections;

public class GMUnifiedNativeAd {
    private final Context context;

    public GMUnifiedNativeAd(Context context, String adUnitId) {
        this.context = context;
    }

    public void loadAd(GMAdSlotNative slot, GMNativeAdLoadCallback callback) {
        callback.onAdLoaded(Collections.singletonList(new GMNativeAd(context)));
    }
}
