/*
 * Toolbar handler that steps the WebView back one history entry.
 */
package lib.app.core.business.browser;

import android.view.View;

import com.galneto.cleaner.business.ui.TalrobexBrowserActivity;

/** The toolbar's left button: one page back in the web history. */
public class LeftButtonClickListener implements View.OnClickListener {
    public final TalrobexBrowserActivity activity;

    public LeftButtonClickListener(TalrobexBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // On the first page canGoBack is false and the tap does nothing; this button never leaves
        // the browser.
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        }
    }
}
