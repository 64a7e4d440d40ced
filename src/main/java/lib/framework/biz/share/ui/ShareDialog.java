/*
 * Builds the dialog from a ShareConfig's title and content. At most one instance is tracked, in
 * the static current, and create closes any earlier dialog before making the next; the caller
 * shows the dialog it returns.
 */
package lib.framework.biz.share.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.safe.sdsdzjopiv.R;

import common.base.framework.sp.ConfigStore;
import lib.framework.biz.share.ShareConfig;

/**
 * The share invitation: sharing hands title and link to the system share sheet; "don't ask
 * again" stores the invitation's code as "share_igorn_code", which keeps it from showing again.
 */
public class ShareDialog extends Dialog {
    public static ShareDialog current;

    public ShareDialog(Activity activity, ShareConfig config) {
        super(activity);
        setContentView(R.layout.dialog_share);
        ((TextView) findViewById(R.id.tv_share_title)).setText(config.title);
        ((TextView) findViewById(R.id.tv_share_content)).setText(config.content);
        findViewById(R.id.tv_share_go).setOnClickListener(v -> {
            // Both buttons dismiss first, so the dialog is gone before the chooser opens or the
            // code is stored.
            dismiss();
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, config.title + " " + config.url);
            activity.startActivity(Intent.createChooser(send, config.title));
        });
        findViewById(R.id.tv_share_ignore).setOnClickListener(v -> {
            dismiss();
            // The code goes to ConfigStore's default file, apart from the share config, so the
            // choice outlasts later config updates.
            ConfigStore.putString("share_igorn_code", config.getCode());
        });
    }

    public static Dialog create(Activity activity, ShareConfig config) {
        release();
        current = new ShareDialog(activity, config);
        return current;
    }

    /** Closes the invitation still open, so it does not outlive its page. */
    public static void release() {
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
        // current is cleared even when the dialog was already closed, so it never keeps a
        // dismissed dialog and its activity.
        current = null;
    }
}
