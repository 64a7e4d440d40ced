/*
 * Records the day on which each task action was last finished in the "money_task" settings file,
 * so that each action counts at most once per day.
 */
package lib.cleaner.app.business.money.task;

import android.text.TextUtils;

import common.base.framework.sp.ConfigStore;

/**
 * The reward tasks a feature page was opened for (extra_task_action): finishing a feature marks
 * its task done, once a day.
 */
public class TaskManager {
    public static final String PREFS_FILE = "money_task";

    public static class Holder {
        public static final TaskManager INSTANCE = new TaskManager();
    }

    /**
     * Marks the task done for today. False, with nothing stored, for an empty action or a task
     * already done today.
     */
    public synchronized boolean finishTask(String action) {
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        // Whole days since the epoch in UTC, so the day rolls over at UTC midnight rather than
        // local midnight; for example, 90,000,000 ms / 86,400,000 gives day 1.
        long today = System.currentTimeMillis() / (24 * 3600 * 1000L);
        // The read and the write happen under one lock, so two concurrent calls for the same
        // action can't both see an old day and both return true. A never-stored action reads -1,
        // which no day equals.
        if (ConfigStore.getLong(action, -1L, PREFS_FILE) == today) {
            return false;
        }
        ConfigStore.putLong(action, today, PREFS_FILE);
        return true;
    }
}
