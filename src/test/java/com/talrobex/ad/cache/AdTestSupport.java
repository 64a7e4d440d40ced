/*
 * Base class for the ad loader tests. Before each test it opens a plain activity whose whole
 * content is one FrameLayout used as the ad container. After each test it empties the ad config,
 * both caches and the Gromore and anti-cheat statics, so one test's settings and cached ads cannot
 * leak into the next. Tests call config() to install placements, loader() to get a loader wired to
 * the page, box and a recording callback, and idle() or idleUntil() to let posted main-thread work
 * run.
 */
package com.talrobex.ad.cache;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import ad.anticheat.AntiCheatChecker;
import ad.prefetch.GromoreUtils;
import app.ad.cache.callback.AdCacheManager;
import app.lib.ad.callback.AdLoadCallback;
import app.lib.ad.model.Ad;
import app.sdk.ad.AdSdkManager;
import com.galneto.cleaner.AppTestBase;
import app.sdk.business.ad.AdConfigManager;

/** A page (activity with an ad container) and the ad config a test gives; undoes the ad statics. */
public abstract class AdTestSupport extends AppTestBase {
    protected Activity page;
    protected FrameLayout box;
    protected Ad loaded;
    /**
     * Starts at 1, which no failure in these tests reports, so a changed value shows onLoadFailed
     * ran.
     */
    protected int failCode = 1;

    @Before
    public void openPage() {
        page = Robolectric.buildActivity(Activity.class).setup().get();
        box = new FrameLayout(page);
        page.setContentView(box);
        AdSdkManager.Holder.INSTANCE.enable(1);
        AdSdkManager.Holder.INSTANCE.enable(4);
    }

    @After
    public void resetAds() throws Exception {
        // An empty config plus a cleared load flag, so the next test starts as if no config had
        // ever arrived.
        AdConfigManager.INSTANCE.update(new JSONObject());
        AdConfigManager.INSTANCE.configLoadSuccess = false;
        AdCacheManager.InstanceHolder.INSTANCE.clear();
        // Fully qualified because this cache shares the AdCacheManager name with the imported
        // callback-package class; both are cleared.
        app.ad.cache.AdCacheManager cache = app.ad.cache.AdCacheManager.InstanceHolder.instance;
        cache.firstAds.clear();
        cache.secondAds.clear();
        cache.pendingAds.clear();
        GromoreUtils.enabled = false;
        GromoreUtils.appId = null;
        // Drops the singleton so a cheat flag set by one test does not carry into the next.
        AntiCheatChecker.instance = null;
    }

    /** Ad config with the given positions JSON and global flags. */
    protected void config(String positions, String flags) throws Exception {
        // flags is a bare JSON fragment that gets wrapped in braces here, and an empty string
        // gives {}. For example, "\"removal_enabled\":true" becomes
        // {"removal_enabled":true,"positions":{...}}.
        JSONObject json = new JSONObject("{" + flags + "}");
        json.put("positions", new JSONObject(positions));
        AdConfigManager.INSTANCE.update(json);
    }

    protected AdBridgeLoader loader(String pos) {
        AdBridgeLoader loader = new AdBridgeLoader();
        loader.placementId = pos;
        loader.activity = page;
        loader.context = page;
        loader.adContainer = box;
        // Records the outcome in the shared fields so tests can assert on it after idling.
        loader.loadCallback = new AdLoadCallback<Ad>() {
            @Override
            public void onLoadSuccess(Ad ad) {
                loaded = ad;
            }

            @Override
            public void onLoadFailed(int code, String msg) {
                failCode = code;
            }
        };
        return loader;
    }

    /** Runs main-thread work until the condition holds (background loads post back to it). */
    protected static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of idling and then sleeping 10 ms, about two seconds. If the condition
        // never holds it returns anyway, and the caller's assertions then fail.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
