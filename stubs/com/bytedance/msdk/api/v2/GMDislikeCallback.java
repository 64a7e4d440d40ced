// Stand-in for the GroMore (com.bytedance.msdk) ad SDK: close ("dislike") callback of a feed ad.
package com.bytedance.msdk.api.v2;

public interface GMDislikeCallback {
    void onSelected(int position, String value);
}
