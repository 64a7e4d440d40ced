// Stand-in for the GroMore (com.bytedance.msdk) ad SDK: GDT slot option ("paltform" is the SDK's own spelling).
package com.bytedance.msdk.api.v2.slot.paltform;

public class GMAdSlotGDTOption {

    public static class Builder {
        public GMAdSlotGDTOption build() {
            return new GMAdSlotGDTOption();
        }
    }
}
