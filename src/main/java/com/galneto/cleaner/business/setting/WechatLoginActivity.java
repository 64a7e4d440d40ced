/*
 * Runs entirely in onPageCreate without setting a layout. It checks for the WeChat app, registers
 * the app id from ShareHolder, sends one SendAuth request, and finishes.
 */
package com.galneto.cleaner.business.setting;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talrobex.framework.base.BaseFrameActivity;
import com.safe.sdsdzjopiv.R;

import app.common.util.CommonUtils;
import app.jsbridge.util.ShareHolder;

/**
 * Sign-in with WeChat: asks the WeChat app for an authorisation; WeChat answers the app on its
 * own. Without WeChat installed the page says so and closes.
 */
public class WechatLoginActivity extends BaseFrameActivity {

    @Override
    public void onPageCreate(Bundle savedInstanceState) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, ShareHolder.wxAppId, true);
        if (!api.isWXAppInstalled()) {
            CommonUtils.showToast(R.string.wechat_not_installed);
        } else {
            api.registerApp(ShareHolder.wxAppId);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // WeChat returns the state field unchanged in its response, so the package name lets
            // the reply be checked against this app's request.
            req.state = getPackageName();
            api.sendReq(req);
        }
        // finish runs on both branches, so the page closes right after the request is sent or the
        // toast is shown; it never waits for the answer.
        finish();
    }
}
