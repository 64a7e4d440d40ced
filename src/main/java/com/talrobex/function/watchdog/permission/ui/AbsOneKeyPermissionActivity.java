/*
 * Tracks three permissions as bits in an int. missingBits() checks the system each time it is
 * called, and onCreate records what was missing at the start. Every onResume redraws the rows and
 * rewrites the result as the difference between the two. Row taps only open system pages or the
 * location request, and progress is seen when the page comes back to the front. createIntent and
 * launch always target the registered subclass.
 */
package com.talrobex.function.watchdog.permission.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.safe.sdsdzjopiv.R;

import app.common.util.CommonUtils;
import app.device.DeviceUtils;
import common.base.framework.sp.ConfigStore;

/**
 * One-key permission repair: notification access (bit 0x1000), running in the background without
 * battery optimisation (0x100) and accessibility with location (0x1). Each row opens the system
 * page for its permission. The result carries, under "key_of_fix_type", the bits granted while
 * the page was open.
 */
public abstract class AbsOneKeyPermissionActivity extends AppCompatActivity {
    public static final int FIX_NOTIFICATION = 0x1000;
    public static final int FIX_BATTERY = 0x100;
    public static final int FIX_SETTINGS = 0x1;

    public String src;
    /** Close the page once every permission is granted. */
    public boolean autoFinish;
    /** The bits missing when the page opened; the battery bit also while its flag was unset. */
    public int missingAtStart;

    public static Intent createIntent(String src, boolean autoFinish) {
        // The application context is used, so the intent can be built without an activity; launch
        // starts it from the given one.
        Intent intent = new Intent(DeviceUtils.appContext, OneKeyPermissionActivity.class);
        intent.putExtra("extra_src", src);
        intent.putExtra("extra_auto_finish", autoFinish);
        return intent;
    }

    public static void launch(Activity activity, String src, boolean autoFinish) {
        activity.startActivity(createIntent(src, autoFinish));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_key_permission);
        src = getIntent().getStringExtra("extra_src");
        autoFinish = getIntent().getBooleanExtra("extra_auto_finish", false);
        // For example, with the flag unset but the exemption already held, missingAtStart contains
        // 0x100, and the first onResume finds it granted and reports 0x100 as fixed.
        missingAtStart = (ConfigStore.getBoolean("high_power_consumption", false) ? 0 : FIX_BATTERY) | missingBits();
        findViewById(R.id.tv_permission_notification).setOnClickListener(v ->
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)));
        findViewById(R.id.tv_permission_battery).setOnClickListener(v ->
                startActivity(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                        Uri.parse("package:" + getPackageName()))));
        findViewById(R.id.tv_permission_settings).setOnClickListener(v -> {
            if (!CommonUtils.hasLocationPermission()) {
                // Location is asked for first. Request code 1 is never checked, because every
                // result goes back through onResume.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            } else {
                startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked again on each resume, since permissions change in the system pages while this
        // page is in the background.
        int missing = missingBits();
        showState(R.id.tv_permission_notification, missing, FIX_NOTIFICATION);
        showState(R.id.tv_permission_battery, missing, FIX_BATTERY);
        showState(R.id.tv_permission_settings, missing, FIX_SETTINGS);
        // Rewritten on each resume so the caller gets the latest set; for example, 0x1101 at the
        // start and 0x0001 now gives 0x1100.
        setResult(RESULT_OK, new Intent().putExtra("key_of_fix_type", missingAtStart & ~missing));
        // missingAtStart != 0 keeps the page open when everything was already granted; it closes
        // only when something was missing at the start and nothing is missing now.
        if (autoFinish && missingAtStart != 0 && missing == 0) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Calls onResume to refresh the rows and the result after the location dialog answers.
        onResume();
    }

    public void showState(int buttonId, int missing, int bit) {
        TextView button = findViewById(buttonId);
        // A granted row is disabled so it cannot be tapped again.
        boolean granted = (missing & bit) == 0;
        button.setText(granted ? R.string.one_key_permission_done : R.string.one_key_permission_fix);
        button.setEnabled(!granted);
    }

    /**
     * Bits of the permissions still missing. A granted battery exemption is remembered for the
     * safety scan's system check.
     */
    public int missingBits() {
        int bits = 0;
        // The notification bit follows CommonUtils.isSystemSafe.
        if (!CommonUtils.isSystemSafe()) {
            bits |= FIX_NOTIFICATION;
        }
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A null PowerManager counts as not exempt.
        if (pm != null && pm.isIgnoringBatteryOptimizations(getPackageName())) {
            // The flag is only ever set to true here, so a later loss of the exemption does not
            // clear it.
            ConfigStore.putBoolean("high_power_consumption", true);
        } else {
            bits |= FIX_BATTERY;
        }
        if (!CommonUtils.isSettingsSafe()) {
            bits |= FIX_SETTINGS;
        }
        return bits;
    }
}
