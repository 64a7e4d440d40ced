// Stand-in for the GroMore (com.bytedance.msdk) ad SDK: full-screen video show events.
package com.bytedance.msdk.api.v2.ad.fullvideo;

public interface GMFullVideoAdListener {
    void onFullVideoAdShow();

    void onFullVideoAdClick();

    void onFullVideoAdClosed();
}
