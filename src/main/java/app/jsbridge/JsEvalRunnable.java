package app.jsbridge;

import android.os.Build;
import android.webkit.WebView;

import app.log.Logger;

public class JsEvalRunnable implements Runnable{
    private final WebView webView;
    final String script;

    public JsEvalRunnable(JsBridgeActivity jsBridgeActivity, WebView webView, String action) {
        this.webView=webView;
        this.script=action;
    }

    @Override
    public void run() {
        if (Build.VERSION.SDK_INT >= 19) {
            webView.evaluateJavascript("javascript:" + script, new JsEvalCallback(this));
        } else {//for low version
            Logger.log("BaseActivity", "callH5Action action:" + script, 'i');
            webView.loadUrl("javascript:" + script);
        }
    }
}
