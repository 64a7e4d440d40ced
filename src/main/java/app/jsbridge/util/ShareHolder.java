/*
 * Holds the WeChat share state and performs the share for both popup buttons. share creates the
 * API with the stored app id and falls back to a toast and the browser when WeChat is missing.
 * Otherwise it copies the text to the clipboard, draws the card view into a bitmap and sends it as
 * an image message to the scene the caller picked.
 */
package app.jsbridge.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.jsbridge.share.ShareWxInfo;

/**
 * The WeChat share state (app id from the page, whether the moments button shows) and the share
 * itself: the text goes to the clipboard, the share card goes to WeChat as an image.
 */
public class ShareHolder {
    /**
     * Must be set before share is called, since createWXAPI receives it as is.
     */
    public static String wxAppId;
    /**
     * Not read by the code in this class.
     */
    public static int momentVisible;

    public static void share(Activity activity, View card, ShareWxInfo info, String text, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, wxAppId, true);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
            // With WeChat missing and no fallback URL, only the toast shows.
            if (!TextUtils.isEmpty(info.fallbackUrl)) {
                AppUtils.openUrlBySystemBrowser(activity, info.fallbackUrl);
            }
            return;
        }
        // The clipboard keeps its previous content when text is null or empty.
        if (!TextUtils.isEmpty(text)) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("share", text));
        }
        // createBitmap rejects zero sizes, so a card that is not yet laid out becomes a blank 1x1
        // image instead of throwing.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, card.getWidth()), Math.max(1, card.getHeight()), Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(bitmap));
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        message.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp keeps each request's transaction distinct.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = message;
        // WXSceneSession sends to a chat and WXSceneTimeline to moments, which is the only
        // difference between the two share buttons.
        req.scene = scene;
        api.sendReq(req);
    }
}
