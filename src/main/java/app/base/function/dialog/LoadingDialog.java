/*
 * Builds a dialog from R.layout.dialog_loading and exposes its message and progress views for
 * callers to set.
 */
package app.base.function.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.safe.sdsdzjopiv.R;

/** A modal spinner with a message, for work the user waits on. */
public class LoadingDialog extends Dialog {
    public final TextView messageView;
    public final ProgressBar progressBar;

    public LoadingDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_loading);
        // Taps outside are ignored, but the back key still cancels unless setCancelable(false) is
        // called.
        setCanceledOnTouchOutside(false);
        messageView = findViewById(R.id.tv_loading_message);
        progressBar = findViewById(R.id.pb_loading);
    }

    public void startLoading() {
        // Only shows the progress bar; it never hides it and does not set the message.
        progressBar.setVisibility(View.VISIBLE);
    }
}
