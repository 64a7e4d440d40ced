/*
 * Implements the lifecycle callbacks but acts only on resume and destroy; the rest are empty. It
 * must be registered with the Application to receive anything. The weak reference lets the system
 * reclaim the activity instead of this tracker keeping it alive.
 */
package core.sdk.framework.util.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Remembers the app's activity that was resumed last. It stays the top activity while another
 * app is in front, and is forgotten when it is destroyed.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public static final ActivityTracker instance = new ActivityTracker();

    private WeakReference<Activity> resumed = new WeakReference<>(null);

    public Activity getResumedActivity() {
        return resumed.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Each resume replaces the reference, so the most recent resume wins. Pause and stop do
        // not clear it.
        resumed = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears only when the destroyed activity is the tracked one; destroying a background
        // activity leaves the top unchanged.
        if (resumed.get() == activity) {
            resumed = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
