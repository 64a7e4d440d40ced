package app.jsbridge;

import android.webkit.JavascriptInterface;

import com.galneto.cleaner.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import app.jsbridge.util.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class JsBridgeWebActivityTest extends AppTestBase {

    @Test
    public void pageCallsABridgeMethod() throws Exception {
        PrefsHelper.get(RuntimeEnvironment.getApplication()).editor.putString("app_id", "42").commit();
        JsBridgeWebActivity page = Robolectric.buildActivity(JsBridgeWebActivity.class,
                JsBridgeWebActivity.createIntent(RuntimeEnvironment.getApplication(), "about:blank")).setup().get();
        android.webkit.WebView view = (android.webkit.WebView) page.webView.getView();
        assertEquals("about:blank", shadowOf(view).getLastLoadedUrl());
        Object bridge = shadowOf(view).getJavascriptInterface("JsBridge");
        Method method = bridge.getClass().getMethod("getBaseParams");
        assertNotNull(method.getAnnotation(JavascriptInterface.class));
        String answer = (String) method.invoke(bridge);
        assertEquals("42", new org.json.JSONObject(answer).getString("cid"));
        assertEquals(true, bridge.getClass().getMethod("isSdkInited").invoke(bridge));
    }
}
