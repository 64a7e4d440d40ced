/*
 * Reads the serialized result from the intent and fills the result texts; the rating comes from
 * levelOf, which maps success and bandwidth to a string resource.
 */
package com.talrobex.function.speed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talrobex.function.R;
import com.talrobex.function.speed.data.SpeedTestResultData;

import java.util.Locale;

/** Shows a speed test's result ("result_data"): speed, bandwidth, latency and what it is good for. */
public class BaseSpeedTestResultActivity extends Activity {
    public SpeedTestResultData data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_test_result);
        data = (SpeedTestResultData) getIntent().getSerializableExtra("result_data");
        // Opened without a result, the page shows a default object with zero speed and success
        // false, so levelOf gives the failed text.
        if (data == null) {
            data = new SpeedTestResultData();
        }
        // Computed once for both the bandwidth text and the level; for example, downloadSpeed
        // 1,250,000 B/s gives 10.0 Mbps.
        float mbps = data.getBandwidthMbps();
        ((TextView) findViewById(R.id.tv_result_speed)).setText(data.formatSpeed());
        ((TextView) findViewById(R.id.tv_result_bandwidth)).setText(getString(R.string.speed_test_bandwidth,
                String.format(Locale.US, "%.1f", mbps)));
        ((TextView) findViewById(R.id.tv_result_latency)).setText(getString(R.string.speed_test_latency, data.latency));
        ((TextView) findViewById(R.id.tv_result_level)).setText(levelOf(data.success, mbps));
        findViewById(R.id.btn_result_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The ranges are half-open: 0.5 Mbps is slow, 1 up to under 10 is normal, exactly 10 is good,
     * and 50 or more is fast. A failed test is rated failed whatever its bandwidth.
     */
    public static int levelOf(boolean success, float mbps) {
        if (!success) {
            return R.string.speed_test_level_failed;
        }
        if (mbps < 1f) {
            return R.string.speed_test_level_slow;
        }
        if (mbps < 10f) {
            return R.string.speed_test_level_normal;
        }
        if (mbps < 50f) {
            return R.string.speed_test_level_good;
        }
        return R.string.speed_test_level_fast;
    }
}
