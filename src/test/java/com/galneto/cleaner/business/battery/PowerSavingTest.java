/*
 * Checks that the power-saving page's optimise button leads to CleanProcessAdActivity with page
 * type 16 after two seconds of looper time, and that the page then finishes. The app context is
 * set inside the test and cleared in tearDown so that it does not carry into other test classes.
 */
package com.galneto.cleaner.business.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.galneto.cleaner.business.ad.CleanProcessAdActivity;
import com.galneto.cleaner.business.battery.activity.PowerSavingActivity;
import com.safe.sdsdzjopiv.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.device.DeviceUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PowerSavingTest {

    @After
    public void tearDown() {
        DeviceUtils.appContext = null;
    }

    @Test
    public void powerSavingReachesTheResultWithTypeSixteen() {
        DeviceUtils.appContext = RuntimeEnvironment.getApplication();
        DeviceUtils.appContext.setTheme(R.style.AppTheme);
        PowerSavingActivity page = Robolectric.buildActivity(PowerSavingActivity.class).setup().get();
        page.findViewById(R.id.opt_button).performClick();
        // Two seconds of looper time let the page's delayed step run and start the result page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CleanProcessAdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(16, next.getIntExtra("extra_page_type", 0));
        assertTrue(page.isFinishing());
    }
}
