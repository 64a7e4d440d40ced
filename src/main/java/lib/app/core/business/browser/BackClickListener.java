/*
 * Back-arrow click handler that passes the tap to the browser activity's onBackPressed, so the
 * arrow acts exactly like the system back key on that page.
 */
package lib.app.core.business.browser;

import android.view.View;

import com.galneto.cleaner.business.ui.TalrobexBrowserActivity;

/** The back arrow: one page back in the browser, or leave it on its first page. */
public class BackClickListener implements View.OnClickListener {
    public final TalrobexBrowserActivity activity;

    public BackClickListener(TalrobexBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
