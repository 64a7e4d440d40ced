/*
 * Reads the first item of the primary clip through the app context held by DeviceUtils and returns
 * its text as a string.
 */
package app.lib.stat.tool.clip;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import app.device.DeviceUtils;

/**
 * Reads the system clipboard.
 */
public class ClipboardHelper {

    /**
     * The text of the primary clip, or null when there is none.
     */
    public static String getText() {
        ClipboardManager clipboard = (ClipboardManager) DeviceUtils.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
        // Each step that can be empty is checked: no service, no clip, no items, or an item
        // without text all give null.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return null;
        }
        return clip.getItemAt(0).getText().toString();
    }
}
