// Stand-in for the GroMore (com.bytedance.msdk) ad SDK: one feed ad. render() builds the placeholder
// express view; it reports shown when attached, clicked on a tap, and its close control fires
// the dislike callback.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.msdk.api.v2.GMDislikeCallback;

import stubs.ads.AdPlaceholder;

public class GMNativeAd {
    private final Context context;
    private GMNativeExpressAdListener listener;
    private GMDislikeCallback dislikeCallback;
    private View expressView;

    GMNativeAd(Context context) {
        this.context = context;
    }

    public int getAdNetworkPlatformId() {
        return 1;
    }

    public void setNativeAdListener(GMNativeExpressAdListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
        this.dislikeCallback = callback;
    }

    public void render() {
        expressView = AdPlaceholder.view(context, () -> {
            if (listener != null) listener.onAdClick();
        }, () -> {
            if (dislikeCallback != null) dislikeCallback.onSelected(0, "close");
        });
        expressView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (listener != null) listener.onAdShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        if (listener != null) listener.onRenderSuccess(-1, -2);
    }

    public View getExpressView() {
        return expressView;
    }
}
