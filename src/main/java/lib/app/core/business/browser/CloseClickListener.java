/*
 * Close-button handler that finishes the browser activity at once, whatever the WebView's back
 * history holds.
 */
package lib.app.core.business.browser;

import android.view.View;

import com.galneto.cleaner.business.ui.TalrobexBrowserActivity;

/** The close text: leaves the browser whatever page it is on. */
public class CloseClickListener implements View.OnClickListener {
    public final TalrobexBrowserActivity activity;

    public CloseClickListener(TalrobexBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
