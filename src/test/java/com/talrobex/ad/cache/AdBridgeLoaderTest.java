/*
 * Checks how AdBridgeLoader turns a placement's config entry into a shown ad or a reported
 * failure. Each test writes the config through config(), gets a loader bound to the shared page
 * and box, calls run() and drains the main looper. Outcomes are read from the fields the support
 * class's load callback writes: loaded on success, failCode on failure. failCode starts at 1, so a
 * change to -1 proves the failure path ran. The tests cover feed and interstitial types, disabled,
 * shielded, unknown and removed placements, and the Gromore path with and without the cheat flag.
 */
package com.talrobex.ad.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ad.anticheat.AntiCheatChecker;
import ad.prefetch.GromoreUtils;
import app.lib.ad.impl.GromoreFeedResult;
import app.lib.ad.impl.GromoreInterstitialResult;
import app.lib.ad.impl.StreamAdImpl;
import app.lib.ad.model.Ad;

public class AdBridgeLoaderTest extends AdTestSupport {
    /**
     * Each shared type list holds a single type with percent 1, so the type the loader uses is
     * fixed by the test.
     */
    private static final String FEED = "{\"type_list\":[{\"type\":\"feed\",\"percent\":1}]}";
    private static final String INTERSTITIAL = "{\"type_list\":[{\"type\":\"interstitial\",\"percent\":1}]}";

    @Test
    public void bannerPlacementFillsItsContainer() throws Exception {
        config("{\"scan_banner\":" + FEED + "}", "");
        boolean[] shown = new boolean[1];
        AdBridgeLoader loader = loader("scan_banner");
        loader.listener = new AdBridgeLoader.AdEventListener() {
            @Override
            public void onAdShow(Ad ad) {
                shown[0] = true;
            }
        };
        loader.run();
        idle();
        assertTrue(loaded instanceof StreamAdImpl);
        assertEquals(1, box.getChildCount());
        // The feed ad is recognised by a TextView reading AD, found anywhere inside the container
        // by text().
        assertEquals("AD", text(box, "AD").getText().toString());
        assertTrue(shown[0]);
        assertTrue(loader.readyToLoad);
    }

    @Test
    public void interstitialShowsAndItsCloseReachesThePage() throws Exception {
        config("{\"home_pop_chaping\":" + INTERSTITIAL + "}", "");
        boolean[] events = new boolean[2];
        AdBridgeLoader loader = loader("home_pop_chaping");
        loader.listener = new AdBridgeLoader.AdEventListener() {
            @Override
            public void onAdShow(Ad ad) {
                events[0] = true;
            }

            @Override
            public void onAdClose(Ad ad) {
                events[1] = true;
            }
        };
        loader.run();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(events[0]);
        // Clicks the view reading X inside the dialog's decor view; that must both fire onAdClose
        // and dismiss the dialog.
        text((ViewGroup) dialog.getWindow().getDecorView(), "X").performClick();
        assertTrue(events[1]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void switchedOffOrShieldedPlacementAnswersLoadFailed() throws Exception {
        // off sets switch to 0, new_user sets a shielding_time, and unknown has no entry at all,
        // so all three must fail the same way.
        config("{\"off\":{\"switch\":0,\"type_list\":[{\"type\":\"feed\",\"percent\":1}]},"
                + "\"new_user\":{\"shielding_time\":2000000000,\"type_list\":[{\"type\":\"feed\",\"percent\":1}]}}", "");
        for (String pos : new String[]{"off", "new_user", "unknown"}) {
            // Reset on each pass so a -1 left by the previous position cannot satisfy the next
            // check.
            failCode = 1;
            AdBridgeLoader loader = loader(pos);
            loader.run();
            idle();
            // The position is the assertion message, so a failure names which placement
            // misbehaved.
            assertEquals(pos, -1, failCode);
            assertEquals(0, box.getChildCount());
        }
        assertNull(loaded);
    }

    @Test
    public void shieldedLoadClearsTheContainerAlsoWhenThePageGoesFirst() throws Exception {
        // The global flags turn removal on and list scan_banner as removed, while the entry itself
        // is marked removable.
        config("{\"scan_banner\":{\"removable\":1,\"type_list\":[{\"type\":\"feed\",\"percent\":1}]}}",
                "\"removal_enabled\":true,\"removed_positions\":[\"scan_banner\"]");
        // A placeholder child makes it observable that the loader empties the container.
        box.addView(new View(page));
        AdBridgeLoader loader = loader("scan_banner");
        loader.run();
        // Destroyed before the looper runs, so the posted work must still clear the box after the
        // page's loader is gone.
        loader.onDestroy();
        idle();
        assertEquals(0, box.getChildCount());
        assertNull(loaded);
    }

    @Test
    public void gromorePathLoadsThroughTheSdkUnlessCheating() throws Exception {
        config("{\"scan_banner\":" + FEED + ",\"safe_scan_ad\":" + INTERSTITIAL + "}", "");
        // These statics switch loads onto the Gromore path; resetAds turns them back off after the
        // test.
        GromoreUtils.enabled = true;
        GromoreUtils.appId = "test";
        AdBridgeLoader banner = loader("scan_banner");
        banner.run();
        idle();
        assertTrue(loaded instanceof GromoreFeedResult);
        assertEquals(100, loaded.platform);
        assertEquals(1, box.getChildCount());

        // Each sub-case clears loaded so its assertion sees only its own result.
        loaded = null;
        box.removeAllViews();
        AdBridgeLoader interstitial = loader("safe_scan_ad");
        interstitial.autoShow = false;
        interstitial.run();
        idle();
        assertTrue(loaded instanceof GromoreInterstitialResult);

        loaded = null;
        AntiCheatChecker.getInstance().cheatDetected = true;
        AdBridgeLoader skipped = loader("safe_scan_ad");
        skipped.run();
        idle();
        assertNull(loaded);
        // failCode still holds its starting 1, so the skipped load reported neither success nor
        // failure, and readyToLoad stays false.
        assertEquals(1, failCode);
        assertFalse(skipped.readyToLoad);
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals word; returns
     * null when none matches.
     */
    private static TextView text(ViewGroup root, String word) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView && word.contentEquals(((TextView) child).getText())) {
                return (TextView) child;
            }
            if (child instanceof ViewGroup) {
                TextView found = text((ViewGroup) child, word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
