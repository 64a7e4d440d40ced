/*
 * Wires a click listener and horizontal padding onto a button looked up by id in the activity's
 * current content view.
 */
package lib.app.core.business.browser.widget;

import android.app.Activity;
import android.view.View;

/**
 * The browser's title-bar buttons (btn_left, btn_right), found in the page's layout; padding is
 * their inner spacing in dp.
 */
public class BrowserToolbar {
    public final Activity activity;
    public final int padding;

    public BrowserToolbar(Activity activity, int padding) {
        this.activity = activity;
        this.padding = padding;
    }

    public void setButtonClickListener(int id, View.OnClickListener listener) {
        View button = activity.findViewById(id);
        // An id absent from the layout is skipped without error.
        if (button == null) {
            return;
        }
        // dp to px, truncated: padding 12 at density 2.625 gives 31.5, stored as 31. Vertical
        // padding is reset to 0.
        int px = (int) (padding * activity.getResources().getDisplayMetrics().density);
        button.setPadding(px, 0, px, 0);
        button.setOnClickListener(listener);
    }
}
