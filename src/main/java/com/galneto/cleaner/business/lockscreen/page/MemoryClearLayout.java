/*
 * Builds its rows in code in a fixed order: title, horizontal progress bar, description, an
 * optimized line that starts hidden, then the action button. The progress bar has two uses:
 * setMemoryRatio sets it to the share in use, and initAnimator replaces that with a looping
 * 0-to-100 sweep. The listener is both what the button triggers and the callback handed to
 * MemoryBoostManager, so the button does nothing until setMemoryClearListener has been called.
 */
package com.galneto.cleaner.business.lockscreen.page;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.safe.sdsdzjopiv.R;

import core.clean.sdk.memory.MemoryBoostManager;

/**
 * The lock page's memory card: the share of memory in use, a progress bar that runs while
 * scanning or cleaning, and the speed-up button. The button asks the listener to start; the
 * listener calls startClean, which stops the background apps and reports onCleanFinished.
 */
public class MemoryClearLayout extends LinearLayout {
    /**
     * Repeats forever once started. Nothing in this class stops it except the cancel in
     * initAnimator when a new one is built.
     */
    public ValueAnimator progressAnimator;
    public TextView titleText;
    public TextView descriptionText;
    public TextView actionButton;
    private final ProgressBar progressBar;
    private final TextView optimizedText;
    private MemoryClearListener listener;

    /** The page that runs the clean. */
    public interface MemoryClearListener extends MemoryBoostManager.CleanCallback {
    }

    public MemoryClearLayout(Context context) {
        this(context, null);
    }

    public MemoryClearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleText = new TextView(context);
        titleText.setId(R.id.tv_memory_title);
        addView(titleText);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // A max of 100 makes the progress equal to the percent passed to setMemoryRatio.
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        descriptionText = new TextView(context);
        descriptionText.setId(R.id.tv_memory_description);
        addView(descriptionText);
        optimizedText = new TextView(context);
        optimizedText.setId(R.id.tv_memory_optimized);
        optimizedText.setVisibility(GONE);
        addView(optimizedText);
        actionButton = new TextView(context);
        actionButton.setId(R.id.tv_memory_action);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setBackgroundResource(R.color.colorPrimary);
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Disabling first stops a second tap from starting another clean. With no
                    // listener, the tap is ignored and the button stays enabled.
                    actionButton.setEnabled(false);
                    listener.onCleanStart();
                }
            }
        });
        addView(actionButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMemoryClearListener(MemoryClearListener listener) {
        this.listener = listener;
    }

    /** Memory in use, in percent. */
    public void setMemoryRatio(int ratio) {
        titleText.setText(getContext().getString(R.string.memory_occupation, ratio));
        progressBar.setProgress(ratio);
    }

    /** The share of memory the last clean freed, in percent; 0 hides it. */
    public void setOptimizedMemoryRatio(int ratio) {
        // Negative ratios hide the line as well.
        if (ratio <= 0) {
            optimizedText.setVisibility(GONE);
            return;
        }
        optimizedText.setText(getContext().getString(R.string.memory_optimized, ratio));
        optimizedText.setVisibility(VISIBLE);
    }

    /** The progress bar's running animation, for a scan or a clean. */
    public void initAnimator() {
        // Cancelling the old animator before replacing it keeps two sweeps from fighting over the
        // bar.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        progressAnimator = ValueAnimator.ofInt(0, 100);
        progressAnimator.setDuration(1000L);
        // Each repeat sweeps from 0 to 100 in one second and restarts at 0.
        progressAnimator.setRepeatCount(ValueAnimator.INFINITE);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progressBar.setProgress((Integer) animation.getAnimatedValue());
            }
        });
    }

    /** Runs the clean: the bar animates until the listener hears onCleanFinished. */
    public void startClean() {
        // The button is hidden, not just disabled, while cleaning, and nothing in this class shows
        // it again.
        actionButton.setVisibility(GONE);
        titleText.setText(R.string.memory_cleaning);
        initAnimator();
        progressAnimator.start();
        // The same listener that started the clean receives its callbacks.
        MemoryBoostManager.getInstance().clean(listener);
    }
}
