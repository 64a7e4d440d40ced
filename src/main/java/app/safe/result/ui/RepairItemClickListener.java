/*
 * Handles a tap on a repair list item by comparing the item's title with localized string
 * resources and opening the matching feature: WiFi speed-up, WiFi safety check, WiFi guard, the
 * clipboard dialog or the permission screen. Each branch records a tracking event first, and a
 * title that matches none does nothing.
 */
package app.safe.result.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galneto.cleaner.business.safe.SafetyResultActivity;
import com.galneto.cleaner.business.safe.WifiBodyguardActivity;
import com.galneto.cleaner.business.safe.WifiSafetyCheckActivity;
import com.galneto.cleaner.business.safe.WifiSpeedUpActivity;
import com.galneto.cleaner.business.safe.adapter.RepairAdapter;
import com.talrobex.function.watchdog.permission.ui.AbsOneKeyPermissionActivity;
import com.safe.sdsdzjopiv.R;

import app.cleaner.core.feature.safe.model.AdItem;
import app.cleaner.core.business.safety.dialog.ClipboardDialog;
import app.lib.common.util.ClickGuard;
import common.base.function.stat.EventTracker;

public class RepairItemClickListener implements View.OnClickListener {
    public final RepairAdapter adapter;
    public final AdItem item;

    public RepairItemClickListener(RepairAdapter adapter, AdItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        SafetyResultActivity activity = adapter.activity;
        // With no activity on the adapter, throw null raises a NullPointerException, before the
        // fast-click check runs.
        if (activity == null) throw null;
        // A tap judged too fast by ClickGuard is dropped before any tracking or navigation.
        if (ClickGuard.isFastClick()) {
            return;
        }

        Intent intent;
        // Matching uses exact equality with strings for the current locale, so a title built from
        // a different string or language falls through to the final else and does nothing.
        if (item.title.equals(activity.getString(R.string.safety_wifi_accelerate_title))) {
            // WiFi加速
            EventTracker.getInstance().track("safe", "wifi_speed_click");
            intent = WifiSpeedUpActivity.createIntent(activity);
        } else if (item.title.equals(activity.getString(R.string.safety_wifi_secure_title))) {
            // wifi安全
            EventTracker.getInstance().track("safe", "wifi_safe_monitor_click");
            intent = WifiSafetyCheckActivity.createIntent(activity);
        } else if (item.title.equals(activity.getString(R.string.safety_anti_wifi_title))) {
            // 蹭网
            EventTracker.getInstance().track("safe", "wifi_crack_click");
            intent = WifiBodyguardActivity.createIntent(activity);
        } else if (item.title.equals(activity.getString(R.string.safety_shear_plate_title))) {
            // 剪贴板
            EventTracker.getInstance().track("safe", "clipboard_click");
            // This branch shows a dialog in place of an Intent and returns, so it never reaches
            // startActivity.
            ClipboardDialog clipboardDialog = new ClipboardDialog(activity);
            // Dialog text is filled only when a clipboard service and a primary clip with text
            // exist; otherwise text is left unset.
            ClipboardManager clipboardManager = (ClipboardManager) activity.context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                ClipData primaryClip = clipboardManager.getPrimaryClip();
                if (primaryClip != null && primaryClip.getItemAt(0).getText() != null) {
                    // String.valueOf turns the clip's CharSequence into a plain String.
                    clipboardDialog.text = String.valueOf(primaryClip.getItemAt(0).getText());
                }
            }
            clipboardDialog.activity = activity;
            clipboardDialog.show();
            return;
        } else if (item.title.equals(activity.getString(R.string.safety_live_safety_title))) {
            // 权限
            EventTracker.getInstance().track("safe", "permission_click");
            // Started for a result with request code 11, so the outcome comes back to the
            // activity's onActivityResult instead of being dropped.
            activity.startActivityForResult(AbsOneKeyPermissionActivity.createIntent("src_clean", true), 11);
            return;
        } else {
            return;
        }
        // Reached only by the three WiFi branches, each of which assigns intent.
        activity.startActivity(intent);
    }
}
