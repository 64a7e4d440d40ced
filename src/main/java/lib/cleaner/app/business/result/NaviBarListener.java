/*
 * Connects the result page's title bar to the activity: the left arrow runs the activity's normal
 * back handling, and the right button does nothing.
 */
package lib.cleaner.app.business.result;

import android.app.Activity;

import com.talrobex.framework.view.NaviBar;

/**
 * The result page's title bar: the back arrow acts as the back key.
 */
public class NaviBarListener implements NaviBar.OnNaviBarClickListener {
    public final Activity activity;

    public NaviBarListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        // Going through onBackPressed keeps any back handling that the activity overrides.
        activity.onBackPressed();
    }

    /** The cooling page's settings button; the tree holds no cooling settings page to open. */
    @Override
    public void onRightClick() {
    }
}
