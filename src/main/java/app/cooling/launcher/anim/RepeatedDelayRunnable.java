/*
 * When run, queues five calls to the layout's static launchFlyingView on the layout's message
 * queue, spaced 150 ms apart, giving a short burst of flying views.
 */
package app.cooling.launcher.anim;

import com.galneto.cleaner.business.cooling.view.LauncherMonitorBackgroundRelativeLayout;

public class RepeatedDelayRunnable implements Runnable {
    public final LauncherMonitorBackgroundRelativeLayout layout;

        public RepeatedDelayRunnable(LauncherMonitorBackgroundRelativeLayout layout) {
            this.layout = layout;
        }

        @Override
        public void run() {
            // 每隔150ms触发一次，共5次
            for (int i = 0; i < 5; i++) {
                // The delays are 0, 150, 300, 450 and 600 ms; even the first goes through the
                // queue instead of running at once.
                layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LauncherMonitorBackgroundRelativeLayout.launchFlyingView(layout);
                    }
                }, i * 150);
            }
        }
    }
