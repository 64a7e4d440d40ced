/*
 * Shares the card with the moments text to WeChat's timeline scene and then closes the popup.
 */
package app.jsbridge.util;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import app.jsbridge.share.ShareWxInfo;

/** The share popup's moments button: shares the card to WeChat moments. */
public class ShareMomentListener implements View.OnClickListener {
    private final Activity activity;
    private final View card;
    private final ShareWxInfo info;
    private final PopupWindow popupWindow;

    public ShareMomentListener(Activity activity, View card, ShareWxInfo info, PopupWindow popupWindow) {
        this.activity = activity;
        this.card = card;
        this.info = info;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        // Without WeChat installed, share only toasts or opens the fallback URL, and the popup
        // still closes afterwards.
        ShareHolder.share(activity, card, info, info.momentContent, SendMessageToWX.Req.WXSceneTimeline);
        // Dismissing also runs the popup's dismiss listener, so the page brightness is restored.
        popupWindow.dismiss();
    }
}
