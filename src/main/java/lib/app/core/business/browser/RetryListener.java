/*
 * Retry handler that reloads the activity's start URL under the loading hint and a new timeout.
 */
package lib.app.core.business.browser;

import android.view.View;

import com.galneto.cleaner.business.ui.TalrobexBrowserActivity;
import com.talrobex.framework.view.HintView;

import app.lib.common.thread.AppHandler;

/** Retry after the load timed out: loads the page again under a fresh 10 s timeout. */
public class RetryListener implements View.OnClickListener {
    public final TalrobexBrowserActivity activity;

    public RetryListener(TalrobexBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Cleared before loading, so onPageFinished hides the hint when this attempt succeeds.
        activity.timedOut = false;
        activity.hintView.show(HintView.State.LOADING, "", "");
        activity.webView.loadUrl(activity.url);
        // Remove first, then post, so only one timeout is pending even after repeated taps.
        AppHandler.uiHandler.removeCallbacks(activity.timeoutTask);
        AppHandler.uiHandler.postDelayed(activity.timeoutTask, 10000L);
    }
}
