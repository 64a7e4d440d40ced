/*
 * Both helpers take their look from the platform: a transparent background set through
 * RemoteViews, and the title colour read from the Material notification title style.
 */
package lib.shared.framework.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.widget.RemoteViews;

/** Helpers for custom notification views that should look like the system's own. */
public class NotifyUtils {

    /** Lets the system's notification background show through the view. */
    public static void clearBackground(RemoteViews remoteViews, int viewId) {
        // RemoteViews records the call by method name, and setBackgroundColor runs on the real
        // view when the RemoteViews is applied.
        remoteViews.setInt(viewId, "setBackgroundColor", Color.TRANSPARENT);
    }

    /** The text colour of the system's notification titles, or 0 when the theme does not say. */
    public static int getTitleColor(Context context) {
        TypedArray a = context.obtainStyledAttributes(android.R.style.TextAppearance_Material_Notification_Title,
                new int[]{android.R.attr.textColor});
        try {
            return a.getColor(0, 0);
        } finally {
            // Recycled in finally, so the array is returned even if getColor throws.
            a.recycle();
        }
    }
}
