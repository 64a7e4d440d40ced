/*
 * Sits on the confirm dialog's go-ahead button: it dismisses the dialog and then passes the
 * entry's download task to the app-wide ApkDownloadMgr.
 */
package lib.cleaner.app.business.result.item;

import android.view.View;

import com.talrobex.function.download.mgr.ApkDownloadMgr;

import lib.cleaner.app.business.ui.dialog.ConfirmDialog;

/**
 * "Continue downloading" on mobile data: closes the dialog and starts the entry's download.
 */
public class ContinueDownloadListener implements View.OnClickListener {
    public final ConfirmDialog dialog;
    public final ResultItem item;

    public ContinueDownloadListener(ConfirmDialog dialog, ResultItem item) {
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // item.task is passed without a check, so the entry must carry a task whenever this
        // listener is attached.
        ApkDownloadMgr.getInstance().startDownload(item.task);
    }
}
