/*
 * Reacts to the lock page's web view: the first finished page load clears the activity's
 * isFirstShow flag and logs one event, and a load error hides the view.
 */
package app.privacy.business.lock.page;

import android.view.View;

import com.galneto.cleaner.business.lockscreen.page.BaseLockActivity;
import com.galneto.cleaner.business.lockscreen.web.CustomWebView;

import common.base.function.stat.EventTracker;

/** The lock page's web feed: logged once when it first shows, hidden when it fails to load. */
public class WebViewListener implements CustomWebView.Listener {
    public final BaseLockActivity activity;

    public WebViewListener(BaseLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(String url) {
        if (activity.isFirstShow) {
            // Cleared before logging, so later page loads in the same activity never log again.
            activity.isFirstShow = false;
            EventTracker.getInstance().logEvent("lockscreen", "news_show");
        }
    }

    @Override
    public void onLoadError() {
        activity.webView.setVisibility(View.GONE);
    }
}
