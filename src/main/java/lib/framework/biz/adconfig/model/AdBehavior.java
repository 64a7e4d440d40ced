/*
 * canShow and onTriggered share two prefs entries per key: a packed daily count under the key
 * itself, and the last trigger time in milliseconds under key + "_last". A caller checks canShow
 * before showing and calls onTriggered after, which raises the count and stamps the time.
 */
package lib.framework.biz.adconfig.model;

import java.util.Calendar;

import common.base.framework.sp.ConfigStore;

import org.json.JSONObject;

/**
 * A pop ad's quota under one key: at most max_pop_times a day (0: no limit), at least interval_time
 * seconds apart. Each trigger counts; the count is kept in the prefs file sp_ad_behavior.
 */
public class AdBehavior {
    private static final String FILE = "sp_ad_behavior";

    public final String key;
    public final int maxPopTimes;
    public final long intervalMs;

    public AdBehavior(String key, JSONObject json) {
        this.key = key;
        this.maxPopTimes = json == null ? 0 : json.optInt("max_pop_times", 0);
        // interval_time is in seconds, so 60 becomes 60000 ms; a null config means no daily limit
        // and no gap.
        this.intervalMs = json == null ? 0 : json.optLong("interval_time", 0) * 1000;
    }

    public boolean canShow() {
        if (maxPopTimes > 0 && todayCount() >= maxPopTimes) {
            return false;
        }
        long last = ConfigStore.getLong(key + "_last", 0, FILE);
        // Because of Math.abs, a stored time later than now is judged by its distance too.
        return Math.abs(System.currentTimeMillis() - last) >= intervalMs;
    }

    public void onTriggered() {
        ConfigStore.putInt(key, (todayCount() + 1) * 1000 + today(), FILE);
        ConfigStore.putLong(key + "_last", System.currentTimeMillis(), FILE);
    }

    /** Triggers so far today; the stored value is count * 1000 + day of year. */
    public int todayCount() {
        int stored = ConfigStore.getInt(key, 0, FILE);
        // Example: a stored 3045 read on day 45 gives 3; on day 46 the day part no longer matches,
        // so the count starts again at 0.
        return stored % 1000 == today() ? stored / 1000 : 0;
    }

    private static int today() {
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }
}
