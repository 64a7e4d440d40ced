/*
 * A process-wide list of activities that callers add and remove themselves. finishAll walks a copy
 * of the list from newest to oldest and then empties the list.
 */
package lib.cleaner.app.monitor;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The app's live activities, oldest first. */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();

    public final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every live activity, newest first. */
    public void finishAll() {
        // Looping over a copy keeps the iteration intact if a finishing activity removes itself
        // from the list meanwhile.
        List<Activity> all = new ArrayList<>(activities);
        for (int i = all.size() - 1; i >= 0; i--) {
            Activity activity = all.get(i);
            // Activities that are already finishing are skipped, so finish isn't requested twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
