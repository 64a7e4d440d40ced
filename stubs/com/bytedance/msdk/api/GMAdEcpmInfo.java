// Stand-in for the GroMore (com.bytedance.msdk) ad SDK: price info of a loaded ad (the stand-in has none).
package com.bytedance.msdk.api;

public class GMAdEcpmInfo {

    public String getAdNetworkRitId() {
        return "0";
    }

    public String getPreEcpm() {
        return "0";
    }
}
