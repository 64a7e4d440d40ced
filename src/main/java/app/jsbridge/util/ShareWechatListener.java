/*
 * Shares the card with the WeChat text to a chat and then closes the popup.
 */
package app.jsbridge.util;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import app.jsbridge.share.ShareWxInfo;

/** The share popup's WeChat button: shares the card to a chat. */
public class ShareWechatListener implements View.OnClickListener {
    private final Activity activity;
    private final ShareWxInfo info;
    private final View card;
    private final PopupWindow popupWindow;

    public ShareWechatListener(Activity activity, ShareWxInfo info, View card, PopupWindow popupWindow) {
        this.activity = activity;
        this.info = info;
        this.card = card;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        // Without WeChat installed, share only toasts or opens the fallback URL, and the popup
        // still closes afterwards.
        ShareHolder.share(activity, card, info, info.wechatContent, SendMessageToWX.Req.WXSceneSession);
        // Dismissing also runs the popup's dismiss listener, so the page brightness is restored.
        popupWindow.dismiss();
    }
}
