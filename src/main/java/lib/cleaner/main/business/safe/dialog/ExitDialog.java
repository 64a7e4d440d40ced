/*
 * Inflates its layout in onCreate, so bind must be called before the dialog is first shown. Quit
 * reports true to the scan page's onScanPauseChanged, while continue and cancelling (such as
 * pressing back) report false.
 */
package lib.cleaner.main.business.safe.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.galneto.cleaner.business.safe.SafeScanDetailsActivity;
import com.safe.sdsdzjopiv.R;

/**
 * The pause dialog of the full scan: the scan is stopped while it shows. Quit ends the scan and
 * the page; continue (or back) resumes the remaining tasks.
 */
public class ExitDialog extends Dialog {
    public SafeScanDetailsActivity activity;

    public ExitDialog(Context context) {
        super(context);
    }

    public void bind(SafeScanDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_safe_scan_exit);
        findViewById(R.id.tv_scan_exit_quit).setOnClickListener(v -> {
            dismiss();
            // dismiss() doesn't trigger the cancel listener, so each button reports exactly once.
            activity.onScanPauseChanged(true);
        });
        findViewById(R.id.tv_scan_exit_continue).setOnClickListener(v -> {
            dismiss();
            activity.onScanPauseChanged(false);
        });
        // Covers the back key, which cancels the dialog rather than dismissing it and so never
        // reaches either button.
        setOnCancelListener(dialog -> activity.onScanPauseChanged(false));
    }
}
