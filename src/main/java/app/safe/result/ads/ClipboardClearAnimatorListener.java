/*
 * Runs when an animation ends: clears the system clipboard, reports a resolved issue to the scan
 * manager, tracks a done event, and updates the result activity's flags and loading view. API 28
 * and later use clearPrimaryClip, and older versions set null text instead.
 */
package app.safe.result.ads;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.galneto.cleaner.business.safe.SafetyResultActivity;

import app.scan.task.ScanManager;
import common.base.function.stat.EventTracker;

/**
 * 动画结束时清空剪切板
 */
public class ClipboardClearAnimatorListener extends AnimatorListenerAdapter {
    public final SafetyResultActivity activity;

    public ClipboardClearAnimatorListener(SafetyResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.isExiting = false;
        ClipboardManager clipboardManager = (ClipboardManager) activity.context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            // Exceptions from the clipboard call are swallowed, so the resolve, tracking and view
            // steps below still run.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    clipboardManager.clearPrimaryClip();
                } else {
                    clipboardManager.setText(null);
                }
            } catch (Exception ex) {
            }
        }

        ScanManager.getInstance().resolveIssue(4, 15);
        EventTracker.getInstance().track("safe", "clipboard_done");
        // Once this is true, SafetyClipboardAdCallback drops any clipboard ad that finishes
        // loading later.
        activity.hasShownAd = true;
        activity.loadingHintLayout.setVisibility(View.GONE);
    }
}
