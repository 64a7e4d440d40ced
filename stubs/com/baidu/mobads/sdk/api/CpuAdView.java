// Stand-in for the Baidu Mobads (com.baidu.mobads) ad SDK: the news content view of a channel.
// requestData() fills it with the plain "AD" placeholder.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.RelativeLayout;

import stubs.ads.AdPlaceholder;

public class CpuAdView extends RelativeLayout {

    public CpuAdView(Context context, String appsid, int channelId, CPUWebAdRequestParam param) {
        super(context);
    }

    public void requestData() {
        removeAllViews();
        addView(AdPlaceholder.view(getContext(), null, null), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
