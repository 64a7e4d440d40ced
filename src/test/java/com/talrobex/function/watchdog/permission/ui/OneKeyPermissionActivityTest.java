/*
 * Checks the one-key permission page's result when it is reached in two ways. Opened directly, it
 * is paused while grants change behind it, and on resume it answers RESULT_OK with the granted
 * kinds packed as bits in key_of_fix_type. Reached from the safety result page, a report with
 * problem type 5 shows a repair card. Clicking that card starts the page for a result, the page
 * answers FIX_BATTERY at once because the exemption is already granted, and the result page folds
 * that answer into the report's score.
 */
package com.talrobex.function.watchdog.permission.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.galneto.cleaner.business.safe.SafetyResultActivity;
import com.safe.sdsdzjopiv.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowChoreographer;

import app.device.DeviceUtils;
import app.scan.result.ScanReport;
import app.scan.task.ScanManager;
import common.base.framework.sp.ConfigStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OneKeyPermissionActivityTest {

    @Test
    public void resultCarriesTheBitsGrantedWhileOpen() {
        Application app = RuntimeEnvironment.getApplication();
        // Set before any page is built so code going through DeviceUtils sees the test
        // application.
        DeviceUtils.appContext = app;
        ActivityController<OneKeyPermissionActivity> page = Robolectric.buildActivity(OneKeyPermissionActivity.class,
                AbsOneKeyPermissionActivity.createIntent("src_clean", true)).setup();

        // The user leaves for the system pages: battery exemption, location and accessibility.
        page.pause();
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/.Guard");
        // The page re-checks on resume, so the grants have to happen between pause and resume to
        // be reported.
        page.resume();

        Activity activity = page.get();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // 0x101 is the combined value the page reports for the grants made above.
        assertEquals(0x101, shadowOf(activity).getResultIntent().getIntExtra("key_of_fix_type", 0));
        // Granting the battery exemption also stores high_power_consumption as true.
        assertTrue(ConfigStore.getBoolean("high_power_consumption", false));
    }

    @Test
    public void exemptionGrantedBeforeOpeningIsCreditedOnTheResultPage() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceUtils.appContext = app;
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);
        ScanReport report = new ScanReport();
        report.problemTypes.add(5);
        // Both the field and the live data carry the report, whichever one the result page reads.
        ScanManager.getInstance().report = report;
        ScanManager.getInstance().reportLiveData.setValue(report);
        ShadowChoreographer.setPaused(true);
        SafetyResultActivity result = Robolectric.buildActivity(SafetyResultActivity.class).setup().get();
        // 100 ms of looper time lets the result page fill its repair list, so its first child
        // exists before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // The permission card opens the page, which finds the exemption already granted.
        ((RecyclerView) result.findViewById(R.id.safety_repair_list_view)).getChildAt(0)
                .findViewById(R.id.safety_repair_button).performClick();
        IntentForResult started = shadowOf(result).getNextStartedActivityForResult();
        Activity page = Robolectric.buildActivity(OneKeyPermissionActivity.class, started.intent).setup().get();
        assertEquals(AbsOneKeyPermissionActivity.FIX_BATTERY,
                shadowOf(page).getResultIntent().getIntExtra("key_of_fix_type", 0));

        // Hands the permission page's result back to the result page as if the page had finished.
        shadowOf(result).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        // Runs the report's repost, which a dropped task would leave pending for later tests.
        shadowOf(Looper.getMainLooper()).idle();
        // The expected score after the repair is credited.
        assertEquals(9, report.score);
    }
}
