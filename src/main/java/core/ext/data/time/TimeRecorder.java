/*
 * One static helper that writes the current epoch milliseconds under a key the caller picks; a
 * repeat call overwrites the earlier time.
 */
package core.ext.data.time;

import common.base.framework.sp.ConfigStore;

/**
 * Entry times of the features: the current time is kept under the feature's key in the default
 * settings file, where the home screen reads it back to decide which reminder is due.
 */
public class TimeRecorder {

    public static void recordNow(String key) {
        ConfigStore.putLong(key, System.currentTimeMillis());
    }
}
