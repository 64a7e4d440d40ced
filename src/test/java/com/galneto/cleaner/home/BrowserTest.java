/*
 * Tests the app's browser page. The first test checks that the given URL is loaded, that a load
 * not finished after 10 s shows an error with a retry button, and that retry loads the same URL
 * again. The second test checks the feedback page's JavaScript bridge: getToken returns the token
 * only while the page that started is the URL the activity was opened with.
 */
package com.galneto.cleaner.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.galneto.cleaner.AppTestBase;
import com.galneto.cleaner.business.ui.TalrobexBrowserActivity;
import com.safe.sdsdzjopiv.R;
import com.talrobex.function.feed.FeedBackWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.time.Duration;

public class BrowserTest extends AppTestBase {

    @Test
    public void loadsItsUrlAndOffersRetryAfterTheTimeout() {
        String url = "http://pages.cleaner.example/help.html";
        TalrobexBrowserActivity page = Robolectric.buildActivity(TalrobexBrowserActivity.class,
                TalrobexBrowserActivity.createIntent(url)).setup().get();
        // Creating the page loads the URL given to createIntent, and the retry button starts
        // hidden.
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(View.GONE, page.hintView.retryButton.getVisibility());

        // No page-finished event comes, so 10 s of looper time triggers the timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(page.getString(R.string.network_loading_error), page.hintView.messageView.getText().toString());
        assertEquals(View.VISIBLE, page.hintView.retryButton.getVisibility());

        // Loading another URL first proves that retry loads the original URL again rather than
        // leaving the last one.
        page.webView.loadUrl("about:blank");
        page.hintView.retryButton.performClick();
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(View.GONE, page.hintView.retryButton.getVisibility());
    }

    @Test
    public void theBridgeGivesTheTokenOnlyToThePageItWasOpenedFor() throws Exception {
        String url = "https://service.cleaner.example/service/wap.html";
        TalrobexBrowserActivity page = Robolectric.buildActivity(FeedBackWebActivity.class,
                FeedBackWebActivity.createIntent(0, url, "", "t1", "")).setup().get();
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        Object bridge = shadowOf(page.webView).getJavascriptInterface("ldsjscall");
        Method getToken = bridge.getClass().getMethod("getToken");
        // setAccessible lets the reflective call succeed even if the bridge's class is not public.
        getToken.setAccessible(true);
        // The token follows the most recent onPageStarted URL: "t1" for the opened URL and "" for
        // any other host.
        client.onPageStarted(page.webView, url, null);
        assertEquals("t1", getToken.invoke(bridge));
        client.onPageStarted(page.webView, "https://news.example/", null);
        assertEquals("", getToken.invoke(bridge));
        // Mixed content is set to never allowed.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.getSettings().getMixedContentMode());
    }
}
