/*
 * A plain Dialog that inflates dialog_confirm in its constructor, so its views exist as soon as it
 * is built and the setters work before show. Each setter looks up its view by id on every call.
 */
package lib.cleaner.app.business.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.safe.sdsdzjopiv.R;

/**
 * A confirm dialog with a title and two buttons (R.id.btn_left, R.id.btn_right); the page sets
 * each button's text and listener.
 */
public class ConfirmDialog extends Dialog {
    public final int style;

    public ConfirmDialog(Activity activity, int style) {
        super(activity);
        this.style = style;
        setContentView(R.layout.dialog_confirm);
    }

    public void setButtonListener(int buttonId, View.OnClickListener listener) {
        // buttonId must name a view in dialog_confirm; otherwise findViewById returns null and the
        // call throws.
        findViewById(buttonId).setOnClickListener(listener);
    }

    public void setDialogTitle(int textRes) {
        ((TextView) findViewById(R.id.confirm_dialog_title)).setText(textRes);
    }

    public void setButtonText(int buttonId, int textRes) {
        ((TextView) findViewById(buttonId)).setText(textRes);
    }
}
