/*
 * Forwards each battery event name to the shared EventTracker under the fixed category "battery".
 */
package lib.cleaner.app.stats;

import common.base.function.stat.EventTracker;

/** Statistics of the battery feature (AppConfig.settings' event listener). */
public class EventRecorder {

    public void recordBatteryEvent(String event) {
        EventTracker.getInstance().track("battery", event);
    }
}
