/*
 * Hooks the browser's WebView. http and https navigation stays inside it, and other schemes go to
 * external apps. The URL of each started page is recorded on the activity, and the load timeout
 * ends when a page finishes.
 */
package lib.app.core.business.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galneto.cleaner.business.ui.TalrobexBrowserActivity;

import app.lib.common.thread.AppHandler;

/**
 * Web pages stay in the browser; other links (app schemes) go to the app that handles them. A
 * started page is noted for the bridge's origin check. A finished page cancels the timeout and,
 * unless the timeout already fired, uncovers the page.
 */
public class BrowserWebViewClient extends WebViewClient {
    public final TalrobexBrowserActivity activity;

    public BrowserWebViewClient(TalrobexBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // Returning false lets the WebView load the link itself.
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // With no app for the scheme the link is dropped: true is still returned, so the WebView
        // neither loads it nor shows an error page.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Set when the page starts, so a redirect updates pageUrl before anything finishes.
        activity.pageUrl = url;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Cancels the pending timeout; if it already ran, timedOut is true and the hint stays up
        // even though the page loaded.
        AppHandler.uiHandler.removeCallbacks(activity.timeoutTask);
        if (!activity.timedOut) {
            activity.hintView.setVisibility(View.GONE);
            // A title given by the caller wins; only an empty one is replaced by the page's own
            // title.
            if (TextUtils.isEmpty(activity.title)) {
                activity.captionView.setText(view.getTitle());
            }
        }
    }
}
