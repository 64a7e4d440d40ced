/*
 * Watches the result page's outer scroller and sends one "result_web_show" event the first time
 * the visible area reaches the embedded web view, once its URL has loaded. The webShown flag makes
 * it fire at most once per listener.
 */
package lib.cleaner.app.business.result;

import android.view.View;

import com.galneto.cleaner.business.lockscreen.consecutivescroller.ConsecutiveScrollerLayout;
import com.galneto.cleaner.business.result.CleanResultActivity;

import common.base.function.stat.EventTracker;
import feature.clean.router.SpeedUpRouter;

/**
 * Records, once per page, that the reader scrolled down to the embedded web page.
 */
public class VerticalScrollListener implements ConsecutiveScrollerLayout.OnScrollChangeListener {
    public final CleanResultActivity activity;
    public boolean webShown;

    public VerticalScrollListener(CleanResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChange(View v, int scrollY, int oldScrollY, int scrollState) {
        // Returns early while the web content isn't loaded or the view is absent, so scrolling
        // before then never sets the flag.
        if (webShown || !activity.webUrlLoaded || activity.webView == null) {
            return;
        }
        // The bottom of the visible area is scrollY plus the scroller's height. For example,
        // scrollY 600 with height 1200 gives 1800, which counts as shown for a web view top of
        // 1700 but not for 1900.
        if (scrollY + v.getHeight() > activity.webView.getTop()) {
            webShown = true;
            EventTracker.getInstance().track(SpeedUpRouter.getStatName(activity.pageType, true), "result_web_show");
        }
    }
}
