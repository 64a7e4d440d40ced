/*
 * Runnable that sets the layout to View.GONE, so it neither draws nor takes space; it can be
 * posted to hide the layout later.
 */
package app.cooling.launcher.anim;

import android.view.View;

import com.galneto.cleaner.business.cooling.view.LauncherMonitorBackgroundRelativeLayout;

public class HideLayoutRunnable implements Runnable {
    public final LauncherMonitorBackgroundRelativeLayout layout;

    public HideLayoutRunnable(LauncherMonitorBackgroundRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.setVisibility(View.GONE);
    }
}
