/*
 * Holds one callbacks object that adds each created activity to ActivityStack and removes it on
 * destroy; the other lifecycle events are ignored. Nothing happens until getCallbacks is
 * registered with the Application, and activities created before that are never added.
 */
package core.app.main.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import lib.cleaner.app.monitor.ActivityStack;

/** Keeps ActivityStack in step with the activities' lives. */
public class ActivityLifecycleManager {
    private static final ActivityLifecycleManager INSTANCE = new ActivityLifecycleManager();

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Added at creation rather than at resume, so the stack holds every live activity, not
            // only the visible one.
            ActivityStack.getInstance().add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Without this removal the stack would keep references to destroyed activities.
            ActivityStack.getInstance().remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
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
    };

    public static ActivityLifecycleManager getInstance() {
        return INSTANCE;
    }

    public Application.ActivityLifecycleCallbacks getCallbacks() {
        return callbacks;
    }
}
