// Stand-in for the GroMore (com.bytedance.msdk) ad SDK: user segment info.
package com.bytedance.msdk.api.v2;

public class GMConfigUserInfoForSegment {

    public void setUserId(String userId) {
    }

    public void setChannel(String channel) {
    }
}
