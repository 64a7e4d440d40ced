package com.galneto.cleaner.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.galneto.cleaner.AppTestBase;
import com.galneto.cleaner.business.ui.TalrobexBrowserActivity;
import com.safe.sdsdzjopiv.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class BrowserTest extends AppTestBase {

    @Test
    public void loadsItsUrlAndOffersRetryAfterTheTimeout() {
        String url = "http://pages.cleaner.example/help.html";
        TalrobexBrowserActivity page = Robolectric.buildActivity(TalrobexBrowserActivity.class,
                TalrobexBrowserActivity.createIntent(url)).setup().get();
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(View.GONE, page.hintView.retryButton.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(page.getString(R.string.network_loading_error), page.hintView.messageView.getText().toString());
        assertEquals(View.VISIBLE, page.hintView.retryButton.getVisibility());

        page.webView.loadUrl("about:blank");
        page.hintView.retryButton.performClick();
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(View.GONE, page.hintView.retryButton.getVisibility());
    }
}
