// Stand-in for the GroMore (com.bytedance.msdk) ad SDK: config-ready callback.
package com.bytedance.msdk.api.v2;

public interface GMSettingConfigCallback {
    void configLoad();
}
