package app.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tencent.smtt.sdk.WebView;

/**
 * The plainest page on JsBridgeActivity: one WebView that loads the "url" extra, with this page's
 * JavascriptInterface methods reachable from it as window.JsBridge.
 */
public class JsBridgeWebActivity extends JsBridgeActivity {

    public static Intent createIntent(Context context, String url) {
        return new Intent(context, JsBridgeWebActivity.class).putExtra("url", url);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        setupWebView(webView, null);
        webView.addJavascriptInterface(this, "JsBridge");
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
