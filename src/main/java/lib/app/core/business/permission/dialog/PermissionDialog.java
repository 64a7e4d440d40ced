/*
 * Dialog for a refused permission. Its go button sends the user to the app's details screen in
 * system settings through startActivityForResult. Its cancel button only closes it. The message
 * text is left to the caller through messageView.
 */
package lib.app.core.business.permission.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import com.safe.sdsdzjopiv.R;

/**
 * Explains a refused permission and opens the app's system settings to grant it; the page gets
 * requestCode back in onActivityResult and checks the permission again.
 */
public class PermissionDialog extends Dialog {
    public final String permission;
    public final int requestCode;
    public final TextView messageView;

    public PermissionDialog(Activity activity, String permission, int requestCode) {
        super(activity);
        this.permission = permission;
        this.requestCode = requestCode;
        setContentView(R.layout.dialog_permission);
        messageView = findViewById(R.id.tv_permission_message);
        findViewById(R.id.tv_permission_go).setOnClickListener(v -> {
            // Dismissed before leaving, so the dialog is no longer open when the user comes back
            // from settings.
            dismiss();
            // The package URI opens this app's own details screen rather than the list of apps.
            activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null)), requestCode);
        });
        // Cancelling starts nothing, so onActivityResult is not called for requestCode on this
        // path.
        findViewById(R.id.tv_permission_cancel).setOnClickListener(v -> dismiss());
    }
}
