/*
 * Clearing page built in onPageCreated: it clears the message box, preloads the completion ad only
 * when the subclass implements AdCacheManager.FirstAdCallback, and counts the cleared messages up
 * over ANIMATION_MS. ClearProgress holds the finish action and the two flags, animationFinished
 * and adLoaded. When the count ends, it completes at once if the ad has loaded, or after
 * AD_WAIT_MS if not.
 */
package com.talrobex.function.messagebox.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.widget.TextView;

import com.safe.sdsdzjopiv.R;
import com.talrobex.framework.base.BaseFrameActivity;

import app.ad.cache.AdCacheManager;
import app.lib.common.thread.AppHandler;
import core.sdk.function.ClearProgress;
import core.sdk.function.entry.MessageBoxEntry;

/**
 * The clearing page: empties the message box, counts the cleared notifications up on screen and
 * meanwhile loads the ad the completion shows first. When both are done (or the ad is given up
 * on) it calls openMessageList().
 */
public abstract class BaseMessageBoxClearActivity extends BaseFrameActivity {
    public static final String AD_POS = "notification_clean_complete_front_ad";
    public static final long ANIMATION_MS = 2000;
    /** Longest wait for the ad after the animation. */
    public static final long AD_WAIT_MS = 3000;

    public int cleanMsgCount;
    public boolean fromBox;
    public ClearProgress clearProgress;
    public ValueAnimator animator;

    @Override
    public void onPageCreated(Bundle savedInstanceState) {
        super.onPageCreated(savedInstanceState);
        setContentView(R.layout.activity_message_box_clear);
        fromBox = getIntent().getBooleanExtra("from_box", false);
        // The page state is checked when completion runs, because completion can come after a
        // delay, when the page may already be finishing.
        clearProgress = new ClearProgress(() -> {
            if (!isFinishingOrDestroyed()) {
                openMessageList();
            }
        });
        // Only subclasses that implement the callback start a preload here; the others rely on the
        // delayed completion.
        if (this instanceof AdCacheManager.FirstAdCallback) {
            AdCacheManager.InstanceHolder.instance.preload(this, AD_POS, (AdCacheManager.FirstAdCallback) this);
        }
        // clean() must run before the animator is built, because its result is the value the count
        // ends at; with 0 cleared, the text stays at 0 for the whole duration.
        cleanMsgCount = MessageBoxEntry.getInstance().clean();
        TextView countView = findViewById(R.id.message_clear_count);
        animator = ValueAnimator.ofInt(0, cleanMsgCount);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(a -> countView.setText(getString(R.string.message_box_clearing, (int) a.getAnimatedValue())));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                clearProgress.animationFinished = true;
                if (clearProgress.adLoaded) {
                    clearProgress.complete();
                } else {
                    // If the ad has not loaded when the count ends, complete is scheduled
                    // AD_WAIT_MS later, so the wait for it never runs past that.
                    AppHandler.postDelayed(clearProgress::complete, AD_WAIT_MS);
                }
            }
        });
        animator.start();
    }

    public abstract void openMessageList();

    @Override
    public void onDestroy() {
        // Listeners are removed before cancel, because cancel calls onAnimationEnd, which would
        // otherwise schedule completion for a page that is being destroyed.
        animator.removeAllListeners();
        animator.cancel();
        super.onDestroy();
    }
}
