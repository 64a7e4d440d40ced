/*
 * Sets the window's alpha back to fully opaque when the popup it is registered on closes.
 */
package app.jsbridge.util;

import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/** Brings the page back to full brightness when the share popup closes. */
public class ShareDismissListener implements PopupWindow.OnDismissListener {
    /**
     * Changing alpha on these params alone has no effect until setAttributes applies them to the
     * window.
     */
    private final WindowManager.LayoutParams lp;
    private final Window window;

    public ShareDismissListener(WindowManager.LayoutParams lp, Window window) {
        this.lp = lp;
        this.window = window;
    }

    @Override
    public void onDismiss() {
        lp.alpha = 1f;
        window.setAttributes(lp);
    }
}
