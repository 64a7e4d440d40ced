// Stand-in for the GroMore (com.bytedance.msdk) ad SDK: feed (express) show events.
package com.bytedance.msdk.api.v2.ad.nativeAd;

public interface GMNativeExpressAdListener {
    void onAdClick();

    void onAdShow();

    void onRenderSuccess(float width, float height);
}
