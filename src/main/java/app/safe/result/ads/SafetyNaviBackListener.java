/*
 * Navigation bar click listener that routes the left button to the result activity's back handling
 * and ignores the right button.
 */
package app.safe.result.ads;

import com.galneto.cleaner.business.safe.SafetyResultActivity;
import com.talrobex.framework.view.NaviBar;

/**
 * NaviBar
 */
public class SafetyNaviBackListener implements NaviBar.OnNaviBarClickListener {
    public final SafetyResultActivity activity;

    public SafetyNaviBackListener(SafetyResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity.onBackPressed();
    }

    @Override
    public void onRightClick() {
    }
}
