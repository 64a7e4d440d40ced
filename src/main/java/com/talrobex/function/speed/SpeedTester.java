/*
 * The single static measure() opens an HTTP connection to the URL and times the wait for the
 * response stream. It then reads in 16 KB chunks, counting bytes, until the stream ends or
 * MAX_TIME has passed. The totals go into a SpeedTestResultData, which is returned even when the
 * measurement fails.
 */
package com.talrobex.function.speed;

import android.text.TextUtils;

import com.talrobex.function.speed.data.SpeedTestResultData;

import app.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Measures the download speed against a test file: latency is the time until the response
 * starts, speed is the bytes read per second after that, reading for at most MAX_TIME.
 */
public class SpeedTester {
    public static final long MAX_TIME = 10000L;

    /** Blocks while it downloads: call it on a worker thread. */
    public static SpeedTestResultData measure(String url) {
        SpeedTestResultData data = new SpeedTestResultData();
        // An empty or null URL returns the default result, with success false and all counts 0.
        if (TextUtils.isEmpty(url)) {
            return data;
        }
        HttpURLConnection connection = null;
        try {
            long start = System.nanoTime();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setUseCaches(false);
            InputStream in = connection.getInputStream();
            long firstByte = System.nanoTime();
            // Latency covers the connection and the wait until getInputStream returns, in
            // milliseconds.
            data.latency = (firstByte - start) / 1000000L;
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                data.bytes += n;
                // The limit is checked only after each read, so a read that blocks for up to the 5
                // s read timeout can run past MAX_TIME.
                if ((System.nanoTime() - firstByte) / 1000000L >= MAX_TIME) {
                    break;
                }
            }
            in.close();
            // Floored at 1 ms so a very short read never divides by zero; for example, 5,000,000
            // bytes in 2000 ms gives 2,500,000 B/s.
            long elapsed = Math.max(1L, (System.nanoTime() - firstByte) / 1000000L);
            data.downloadSpeed = data.bytes * 1000L / elapsed;
            data.success = data.bytes > 0;
        } catch (IOException e) {
            Logger.warn("speed_test", "measure failed", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return data;
    }
}
