/*
 * Serializable so it can travel as an intent extra from the test page to the result page; the two
 * helpers turn the byte rate into Mbps and a readable string.
 */
package com.talrobex.function.speed.data;

import java.io.Serializable;
import java.util.Locale;

/** One network speed measurement: bytes read, download speed in bytes per second, latency in ms. */
public class SpeedTestResultData implements Serializable {
    public boolean success;
    public long bytes;
    public long downloadSpeed;
    public long latency;

    /** The speed in megabits per second. */
    public float getBandwidthMbps() {
        // Bytes are turned into bits (times 8) and divided by 1,000,000; for example, 1,250,000
        // B/s is 10 Mbps.
        return downloadSpeed * 8f / 1000000f;
    }

    public String formatSpeed() {
        // The units step by 1024: 1,572,864 B/s shows "1.50 MB/s", and 2048 shows "2.0 KB/s".
        if (downloadSpeed >= 1024L * 1024L) {
            return String.format(Locale.US, "%.2f MB/s", downloadSpeed / 1048576f);
        }
        if (downloadSpeed >= 1024L) {
            return String.format(Locale.US, "%.1f KB/s", downloadSpeed / 1024f);
        }
        return downloadSpeed + " B/s";
    }
}
