/*
 * Single shared helper that builds a pinned-shortcut request and registers the caller's callback
 * before handing the request to the launcher. An unsupported launcher or a refused request is
 * reported at once as a failure.
 */
package lib.app.core.business.shortcut.manager;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.SparseArray;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.galneto.cleaner.business.shortcuts.receiver.ShortcutInOReceiver;

import common.base.framework.sp.ConfigStore;

/**
 * Asks the launcher to pin a shortcut. The request waits in pendingShortcuts (by the hash of its
 * key, which is also kept under sp_shortcut_temp_2save_key) until the launcher's confirmation
 * reaches ShortcutInOReceiver.
 */
public class ShortcutManager {
    private static final ShortcutManager INSTANCE = new ShortcutManager();

    /**
     * Keyed by key.hashCode(): two keys with equal hashes share one slot, and a second request for
     * the same key replaces the first callback.
     */
    public final SparseArray<PendingShortcut> pendingShortcuts = new SparseArray<>();

    public static ShortcutManager getInstance() {
        return INSTANCE;
    }

    /** The requester's answer: already there, added, or failed (pinning not supported). */
    public interface PendingShortcut {
        void onResult(boolean existed, boolean added, boolean failed);
    }

    public void requestPin(Context context, String key, String label, int iconRes, Intent target, PendingShortcut callback) {
        // Without launcher support, the callback hears failed=true and nothing is stored.
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            callback.onResult(false, false, true);
            return;
        }
        if (target.getAction() == null) {
            // Shortcut intents must carry an action, so a target without one gets ACTION_VIEW; the
            // caller's Intent object is changed in place.
            target.setAction(Intent.ACTION_VIEW);
        }
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, key)
                .setShortLabel(label)
                .setIcon(IconCompat.createWithResource(context, iconRes))
                .setIntent(target)
                .build();
        // Registered before the request goes out, so the callback is already there whenever the
        // confirmation arrives.
        pendingShortcuts.put(key.hashCode(), callback);
        ConfigStore.putString("sp_shortcut_temp_2save_key", key, null);
        // FLAG_IMMUTABLE is defined only from Android 6.0 (API 23), hence the version test.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        // Using the key hash as the request code gives each key its own PendingIntent, so a
        // pending confirmation for one shortcut is not overwritten by another.
        PendingIntent confirm = PendingIntent.getBroadcast(context, key.hashCode(),
                new Intent(context, ShortcutInOReceiver.class), flags);
        if (!ShortcutManagerCompat.requestPinShortcut(context, info, confirm.getIntentSender())) {
            // A refused request is undone here, so no stale callback stays in pendingShortcuts.
            pendingShortcuts.remove(key.hashCode());
            callback.onResult(false, false, true);
        }
    }
}
