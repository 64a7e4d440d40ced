/*
 * Runnable that passes the stored layout to the layout class's static startAnimation when run, so
 * that start can be posted or delayed on the UI thread.
 */
package app.cooling.launcher.anim;

import com.galneto.cleaner.business.cooling.view.LauncherMonitorBackgroundRelativeLayout;

public class LayoutStartRunnable implements Runnable {
    public final LauncherMonitorBackgroundRelativeLayout layout;


    public LayoutStartRunnable(LauncherMonitorBackgroundRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        LauncherMonitorBackgroundRelativeLayout.startAnimation(layout);
    }
}
