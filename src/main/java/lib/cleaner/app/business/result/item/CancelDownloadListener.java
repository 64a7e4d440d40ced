/*
 * Closes the shared confirm dialog and does nothing else, so this button never starts the entry's
 * download task.
 */
package lib.cleaner.app.business.result.item;

import android.view.View;

import lib.cleaner.app.business.ui.dialog.ConfirmDialog;

/**
 * "Cancel this download": closes the mobile-data confirm dialog without downloading.
 */
public class CancelDownloadListener implements View.OnClickListener {
    public final ConfirmDialog dialog;

    public CancelDownloadListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
