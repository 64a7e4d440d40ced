/*
 * A single shared tracker created when the class loads. All four event methods route to track, so
 * a change in track changes every caller at once.
 */
package common.base.function.stat;

import app.log.Logger;

/**
 * Statistics events (category, action). There is no analytics service in this build, so an event
 * is recorded in the log under the tag "stat".
 */
public class EventTracker {
    /**
     * Eager instance, so getInstance never returns null.
     */
    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void track(String category, String action) {
        Logger.debug("stat", category, action);
    }

    public void trackEvent(String category, String action) {
        track(category, action);
    }

    public void onEvent(String category, String action) {
        track(category, action);
    }

    public void logEvent(String category, String action) {
        track(category, action);
    }
}
