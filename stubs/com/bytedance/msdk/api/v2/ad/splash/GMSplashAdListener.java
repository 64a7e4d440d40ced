// Stand-in for the GroMore (com.bytedance.msdk) ad SDK: splash show events.
package com.bytedance.msdk.api.v2.ad.splash;

public interface GMSplashAdListener {
    void onAdShow();

    void onAdClicked();

    void onAdDismiss();
}
