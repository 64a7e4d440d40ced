/*
 * Stores a last-run timestamp per feature type, in milliseconds since the epoch. A new run
 * overwrites the old one, so only the latest time is kept.
 */
package common.cleaner.app.business.task.record;

import common.base.framework.sp.ConfigStore;

/**
 * Records each run of a cleaning feature by its page type (1 trash, 2 QQ, 3 WeChat, 5 boost,
 * 6 cooling, 7 deep clean, 11 fast clean, 14 duplicate files, 15 install packages): the time of
 * its last run, under "clean_task_time_" + type in the default settings file.
 */
public class CleanTaskManager {
    private static final CleanTaskManager INSTANCE = new CleanTaskManager();

    public static CleanTaskManager getInstance() {
        return INSTANCE;
    }

    public void recordTask(int type) {
        // Key example: type 14 writes clean_task_time_14.
        ConfigStore.putLong("clean_task_time_" + type, System.currentTimeMillis());
    }
}
