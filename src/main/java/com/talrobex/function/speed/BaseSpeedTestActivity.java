/*
 * Runs one measurement and then shows it. onCreate hands the blocking SpeedTester.measure to
 * AppHandler.execute, and the result is posted back to onSpeedMeasured. That method updates the
 * texts, passes the data to the result page if one resolves, and finishes.
 */
package com.talrobex.function.speed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.talrobex.function.R;
import com.talrobex.function.speed.data.SpeedTestResultData;

import app.lib.common.thread.AppHandler;
import common.base.framework.sp.ConfigStore;

/**
 * Network speed test page: measures against the URL in the "speed_test_url" setting (file
 * "speed_test"), then opens the app's result page, the activity that answers ACTION_RESULT in this
 * package, with the result under "result_data".
 */
public class BaseSpeedTestActivity extends Activity {
    public static final String ACTION_RESULT = "com.talrobex.function.speed.RESULT";

    public TextView stateText;
    public TextView speedText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_test);
        stateText = findViewById(R.id.tv_speed_state);
        speedText = findViewById(R.id.tv_speed_value);
        // A missing setting gives null, and measure then returns an unsuccessful result without
        // any network call.
        final String url = ConfigStore.getString("speed_test_url", null, "speed_test");
        AppHandler.execute(new Runnable() {
            @Override
            public void run() {
                final SpeedTestResultData data = SpeedTester.measure(url);
                // Posted back through AppHandler so the views are touched from the handler's
                // thread, not the measuring one.
                AppHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSpeedMeasured(data);
                    }
                });
            }
        });
    }

    public void onSpeedMeasured(SpeedTestResultData data) {
        // The user may have left while the download ran, in which case the result is dropped.
        if (isFinishing()) {
            return;
        }
        stateText.setText(R.string.speed_test_done);
        speedText.setText(data.formatSpeed());
        Intent intent = new Intent(ACTION_RESULT).setPackage(getPackageName());
        // Resolving first avoids starting an intent nothing answers; when no page handles
        // ACTION_RESULT, the test simply closes.
        ResolveInfo page = getPackageManager().resolveActivity(intent, 0);
        if (page != null) {
            intent.setClassName(page.activityInfo.packageName, page.activityInfo.name);
            startActivity(intent.putExtra("result_data", data));
        }
        // finish runs in both cases, so this page never stays open after a result.
        finish();
    }
}
