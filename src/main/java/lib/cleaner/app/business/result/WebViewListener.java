/*
 * Turns a load failure of the result page's web view into the activity's webReloadPending flag; a
 * finished load changes nothing.
 */
package lib.cleaner.app.business.result;

import com.galneto.cleaner.business.lockscreen.web.CustomWebView;
import com.galneto.cleaner.business.result.CleanResultActivity;

/**
 * Load events of the result page's web feed: a failed load is reloaded when the page resumes.
 */
public class WebViewListener implements CustomWebView.Listener {
    public final CleanResultActivity activity;

    public WebViewListener(CleanResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(String url) {
    }

    @Override
    public void onLoadError() {
        activity.webReloadPending = true;
    }
}
