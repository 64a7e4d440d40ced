/*
 * Checks where BlankSplashActivity sends the user and that it finishes itself. By default it opens
 * the system settings; with the manufacturer and ROM version property set to a certain vendor and
 * release, it opens that vendor's browser through its launcher entry.
 */
package com.galneto.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

public class BlankSplashActivityTest extends AppTestBase {

    @Test
    public void otherDevicesOpenTheSettings() {
        // setup() runs the page through create, start and resume, so its redirect has already
        // happened.
        BlankSplashActivity page = Robolectric.buildActivity(BlankSplashActivity.class).setup().get();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());
        assertTrue(page.isFinishing());
    }

    @Test
    public void oppoUpToV12OpensTheVendorBrowser() {
        // Build.MANUFACTURER is set by reflection for this test only.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "OPPO");
        // The ROM version read from system properties, here below V12.
        ShadowSystemProperties.override("ro.build.version.opporom", "V11.3");
        ComponentName browser = new ComponentName("com.heytap.browser", "com.heytap.browser.Main");
        // The browser activity is registered with a MAIN/LAUNCHER filter so a launcher query for
        // its package resolves to it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, filter);
        BlankSplashActivity page = Robolectric.buildActivity(BlankSplashActivity.class).setup().get();
        assertEquals(browser, shadowOf(page).getNextStartedActivity().getComponent());
        assertTrue(page.isFinishing());
    }
}
