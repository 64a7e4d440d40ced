/*
 * Robolectric tests for JsBridgeWebActivity. They cover the bridge object the page registers as
 * "JsBridge" and the web view settings it applies. They also check a share call that arrives off
 * the main thread. Values are seeded through PrefsHelper before the activity starts, because the
 * page reads them while it is being set up.
 */
package app.jsbridge;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.galneto.cleaner.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReference;

import app.jsbridge.util.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JsBridgeWebActivityTest extends AppTestBase {

    @Test
    public void pageCallsABridgeMethod() throws Exception {
        // commit() writes synchronously, so the value is stored before the activity reads it.
        PrefsHelper.get(RuntimeEnvironment.getApplication()).editor.putString("app_id", "42").commit();
        JsBridgeWebActivity page = Robolectric.buildActivity(JsBridgeWebActivity.class,
                JsBridgeWebActivity.createIntent(RuntimeEnvironment.getApplication(), "about:blank")).setup().get();
        android.webkit.WebView view = (android.webkit.WebView) page.webView.getView();
        assertEquals("about:blank", shadowOf(view).getLastLoadedUrl());
        // The bridge is fetched under the name the page's script uses.
        Object bridge = shadowOf(view).getJavascriptInterface("JsBridge");
        Method method = bridge.getClass().getMethod("getBaseParams");
        // Without this annotation the web view would not expose the method to page script.
        assertNotNull(method.getAnnotation(JavascriptInterface.class));
        String answer = (String) method.invoke(bridge);
        // The base params report the stored app_id as cid.
        assertEquals("42", new org.json.JSONObject(answer).getString("cid"));
        assertEquals(true, bridge.getClass().getMethod("isSdkInited").invoke(bridge));
    }

    @Test
    public void pageOpensWithAColourWithoutHashAndBlocksMixedContent() {
        // The colour is stored without a leading '#'; the page must still open.
        PrefsHelper.get(RuntimeEnvironment.getApplication()).editor.putString("mdtec_bg_color", "ffffff").commit();
        JsBridgeWebActivity page = Robolectric.buildActivity(JsBridgeWebActivity.class,
                JsBridgeWebActivity.createIntent(RuntimeEnvironment.getApplication(), "about:blank")).setup().get();
        // The colour is removed right away so later tests start without it.
        PrefsHelper.get(RuntimeEnvironment.getApplication()).editor.remove("mdtec_bg_color").commit();
        android.webkit.WebView view = (android.webkit.WebView) page.webView.getView();
        // The page refuses plain-HTTP content inside an HTTPS page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
    }

    @Test
    public void pageSharesFromTheBridgeThread() throws Exception {
        JsBridgeWebActivity page = Robolectric.buildActivity(JsBridgeWebActivity.class,
                JsBridgeWebActivity.createIntent(RuntimeEnvironment.getApplication(), "about:blank")).setup().get();
        File qr = new File(RuntimeEnvironment.getApplication().getFilesDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(qr)) {
            // An 8×8 PNG written to a file stands for the QR code the page passes by file URI.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AtomicReference<Throwable> failure = new AtomicReference<>();
        // the page's call arrives on the web view's bridge thread, not the main thread
        Thread bridge = new Thread(() -> {
            try {
                // The first argument is percent-encoded; the URI is the QR image, and "key1" and
                // "wx1" are passed as they stand.
                page.openMiniProgram("https%3A%2F%2Fh5.example%2Fa", "", qr.toURI().toString(), "", "hi", "hi", 1, "key1", "wx1");
            } catch (Throwable e) {
                failure.set(e);
            }
        });
        bridge.start();
        bridge.join();
        assertNull(failure.get());
        // Showing the popup is posted to the main looper, so it must run before the popup is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // the page asked for the moments button
        assertEquals(View.VISIBLE, popup.getContentView().findViewById(com.mdad.sdk.mduisdk.R.id.ll_moment).getVisibility());
        // the share card shows the QR code image the page passed
        ImageView card = popup.getContentView().findViewById(com.mdad.sdk.mduisdk.R.id.iv_background);
        // The image is set asynchronously, so this waits up to about two seconds, draining the
        // looper each time.
        for (int i = 0; i < 100 && card.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(card.getDrawable());
    }
}
