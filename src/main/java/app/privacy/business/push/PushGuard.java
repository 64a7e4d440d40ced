/*
 * Keeps the local push's counters and timestamps in the "local_push" ConfigStore file and builds
 * the chain of push tasks. canPost and recordPost work as a pair: canPost reads the global and
 * per-kind last post times, and recordPost, called once a reminder is posted, sets both to now.
 */
package app.privacy.business.push;

import app.lib.common.thread.AppHandler;
import app.privacy.business.push.task.PushTask;
import app.privacy.business.push.task.ReminderTask;
import app.privacy.business.push.task.ScheduleTask;
import app.privacy.business.push.task.StartupTask;
import common.base.framework.sp.ConfigStore;

/**
 * Records what the local push did (in the "local_push" settings file) and guards how often a
 * reminder may be posted: at most one reminder an hour, and each kind no more often than its own
 * interval.
 */
public class PushGuard {
    public static final String FILE = "local_push";
    /**
     * One hour, applied across all kinds together.
     */
    public static final long MIN_GAP = 60 * 60 * 1000L;

    /** Notes the time of each wake-up of the local push. */
    public static void recordReceive() {
        ConfigStore.putLong("last_receive_time", System.currentTimeMillis(), FILE);
        // The count starts at 0 when absent, so the first wake-up stores 1.
        ConfigStore.putInt("receive_count", ConfigStore.getInt("receive_count", 0, FILE) + 1, FILE);
    }

    /** Runs the reminder chain on a worker thread when the service cannot be started. */
    public static void startBackgroundThread() {
        AppHandler.execute(new Runnable() {
            @Override
            public void run() {
                createChain().execute();
            }
        });
    }

    /** StartupTask, then ScheduleTask, then ReminderTask. */
    public static PushTask createChain() {
        PushTask startup = new StartupTask();
        PushTask schedule = new ScheduleTask();
        // Links are set by hand; each task falls through to next only when it does not handle the
        // run.
        startup.next = schedule;
        schedule.next = new ReminderTask();
        return startup;
    }

    /** Whether a reminder of this kind may be posted now. */
    public static boolean canPost(String kind, long interval) {
        long now = System.currentTimeMillis();
        // Both gaps must pass: e.g. with a four-hour interval, a kind last posted three hours ago
        // is refused even if nothing went out in the last hour. An absent time reads 0, so a fresh
        // install can post at once.
        return now - ConfigStore.getLong("last_post_time", 0L, FILE) >= MIN_GAP
                && now - lastPost(kind) >= interval;
    }

    public static long lastPost(String kind) {
        // The key is "last_post_" plus the kind, so each kind keeps its own time.
        return ConfigStore.getLong("last_post_" + kind, 0L, FILE);
    }

    public static void recordPost(String kind) {
        long now = System.currentTimeMillis();
        ConfigStore.putLong("last_post_time", now, FILE);
        ConfigStore.putLong("last_post_" + kind, now, FILE);
    }
}
