/*
 * Closes the share popup without sharing; dismissing it also runs the popup's dismiss listener,
 * such as ShareDismissListener.
 */
package app.jsbridge.util;

import android.view.View;
import android.widget.PopupWindow;

/** The share popup's cancel button. */
public class ShareCancelListener implements View.OnClickListener {
    private final PopupWindow popupWindow;

    public ShareCancelListener(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
