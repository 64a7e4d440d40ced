/*
 * Keeps one process-wide LaunchAppManager, created on first use of InstanceHolder. Its
 * single-thread executor runs tasks one after another in submission order.
 */
package com.talrobex.ad.launchapp;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Owns the single worker that adds and saves launch records one at a time. */
public class LaunchAppManager {
    public final Executor executor = Executors.newSingleThreadExecutor();

    public static class InstanceHolder {
        public static final LaunchAppManager INSTANCE = new LaunchAppManager();
    }
}
