// Stand-in for the Baidu Mobads (com.baidu.mobads) ad SDK: news page font size.
package com.baidu.mobads.sdk.api;

public enum CpuLpFontSize {
    REGULAR
}
