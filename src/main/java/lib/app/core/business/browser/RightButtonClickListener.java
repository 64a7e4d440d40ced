/*
 * Toolbar handler that reloads the page the WebView shows now, which after navigation may differ
 * from the start URL that retry loads; it posts no timeout.
 */
package lib.app.core.business.browser;

import android.view.View;

import com.galneto.cleaner.business.ui.TalrobexBrowserActivity;

/** The toolbar's right button: loads the current page again. */
public class RightButtonClickListener implements View.OnClickListener {
    public final TalrobexBrowserActivity activity;

    public RightButtonClickListener(TalrobexBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.webView.reload();
    }
}
