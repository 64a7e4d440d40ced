/*
 * Watches the lock page's scroller and sends one statistics event per move away from the very top.
 */
package app.privacy.business.lock.page;

import android.view.View;

import com.galneto.cleaner.business.lockscreen.consecutivescroller.ConsecutiveScrollerLayout;
import com.galneto.cleaner.business.lockscreen.page.BaseLockActivity;

import common.base.function.stat.EventTracker;

/** Logs each time the user scrolls from the top of the lock page into its feed. */
public class ScrollChangeListener implements ConsecutiveScrollerLayout.OnScrollChangeListener {
    public final BaseLockActivity activity;

    public ScrollChangeListener(BaseLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChange(View v, int scrollY, int oldScrollY, int scrollState) {
        // Fires only when leaving scroll position 0, e.g. 0 to 40; 40 to 80 or a return to 0 sends
        // nothing, so each pass from the top counts once.
        if (oldScrollY == 0 && scrollY > 0) {
            EventTracker.getInstance().logEvent("lockscreen", "news_scroll");
        }
    }
}
