/*
 * Wraps a WebView in a FrameLayout with JavaScript enabled and maps two of its WebViewClient
 * callbacks onto the Listener.
 */
package com.galneto.cleaner.business.lockscreen.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * An embedded web page (innerWebView) that reports when a page finished or failed to load.
 */
public class CustomWebView extends FrameLayout {
    public final WebView innerWebView;

    public CustomWebView(Context context) {
        this(context, null);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        innerWebView = new WebView(context);
        innerWebView.getSettings().setJavaScriptEnabled(true);
        // Wrapped height lets the page's content set the view's height.
        addView(innerWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setListener(final Listener listener) {
        // Each call installs a new WebViewClient, so only the last listener hears events. The
        // listener is called without a null check, so it must not be null.
        innerWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onPageFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only failures of the page itself are reported; failures of its images, scripts
                // or subframes are not.
                if (request.isForMainFrame()) {
                    listener.onLoadError();
                }
            }
        });
    }

    /** Load events of the embedded page. */
    public interface Listener {
        void onPageFinished(String url);

        void onLoadError();
    }
}
