package app.cleaner.core.business.safety.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.galneto.cleaner.business.safe.SafetyResultActivity;
import com.safe.sdsdzjopiv.R;
import com.talrobex.ad.cache.AdBridgeLoader;

import app.lib.common.thread.AppHandler;
import app.safe.result.ads.ClipboardClearAnimatorListener;
import app.safe.result.ads.SafetyClipboardAdCallback;
import app.safe.result.ads.SafetyClipboardAdListener;
import app.safe.result.ads.SafetyClipboardSecondAdCallback;

/**
 * Shows the clipboard text found by the scan. Cleaning locks the result page behind a loading
 * hint and loads the clipboard ad; when that load answers, the loading animation is cancelled and
 * its end listener clears the clipboard and credits the repair.
 */
public class ClipboardDialog extends Dialog {
    public String text;
    public SafetyResultActivity activity;

    public ClipboardDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_clipboard);
        ((TextView) findViewById(R.id.tv_clipboard_text)).setText(text);
        findViewById(R.id.tv_clipboard_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_clipboard_clean).setOnClickListener(v -> {
            dismiss();
            clean();
        });
    }

    public void clean() {
        activity.isExiting = true;
        activity.loadingHintLayout.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(activity.loadingIcon, "rotation", 0f, 360f);
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.addListener(new ClipboardClearAnimatorListener(activity));
        activity.loadingAnimator = animator;
        // Started before the load, so an answer on this thread can already end it.
        animator.start();

        AdBridgeLoader loader = new AdBridgeLoader();
        loader.loadCallback = new SafetyClipboardAdCallback(activity);
        loader.secondaryCallback = new SafetyClipboardSecondAdCallback(activity);
        loader.activity = activity;
        loader.context = activity;
        loader.placementId = "safe_clipboard_ad";
        loader.autoShow = false;
        loader.listener = new SafetyClipboardAdListener(activity);
        activity.secondaryAdLoader = loader;
        AppHandler.postAsync(loader);
    }

    /**
     * Marks a page that hosts the dialog; it has nothing to implement.
     */
    public interface Listener {
    }
}
