/*
 * Keeps a process-wide list of other apps' clearable status-bar notifications and mirrors its size
 * in one low-importance notification of the app's own. A listener service hands itself over
 * through attach(). After that, refresh() rebuilds the list from the status bar, add() and
 * remove() follow single posts and removals, and clean() cancels everything collected. The list is
 * guarded by the instance's monitor, while system calls and posting the box notification happen
 * outside it. prepare() only asks the system to reconnect the service while none is attached.
 */
package core.sdk.function.entry;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.galneto.cleaner.business.activity.MessageBoxClearActivity;
import com.galneto.cleaner.business.activity.MessageListActivity;
import com.talrobex.function.messagebox.service.MessageBoxListenerService;

import app.common.util.CommonUtils;
import app.device.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The message box: the other apps' notifications that the listener service has seen in the status
 * bar, newest first. While it holds any, one quiet notification of our own offers to open or clean
 * the box.
 */
public class MessageBoxEntry {
    public static final String CHANNEL_ID = "message_box_channel";
    /**
     * A fixed id, so every post replaces the same box notification and cancel() always finds it.
     */
    public static final int BOX_NOTIFY_ID = 4375;

    private static final MessageBoxEntry INSTANCE = new MessageBoxEntry();

    public static MessageBoxEntry getInstance() {
        return INSTANCE;
    }

    /** One collected notification. */
    public static class Message {
        public String key;
        public String packageName;
        public CharSequence title;
        public CharSequence text;
        public long postTime;
    }

    /**
     * Newest first: add() inserts at index 0 after removing any older entry with the same key.
     */
    private final List<Message> messages = new ArrayList<>();
    /**
     * Null until the service calls attach(); refresh() and clean() make no listener calls while it
     * is null.
     */
    private NotificationListenerService listener;

    /** Before the box opens: asks the system to (re)connect the listener when access is given. */
    public void prepare() {
        Context context = DeviceUtils.appContext;
        // requestRebind exists from Android 7.0 (API 24), hence the version check; with a listener
        // already attached nothing is requested.
        if (listener == null && CommonUtils.hasNotificationPermission() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationListenerService.requestRebind(new ComponentName(context, MessageBoxListenerService.class));
        }
    }

    public synchronized void attach(NotificationListenerService service) {
        listener = service;
    }

    /** Reloads the box from what the connected listener sees in the status bar now. */
    public void refresh() {
        NotificationListenerService service = listener;
        if (service == null) {
            return;
        }
        StatusBarNotification[] active;
        try {
            // getActiveNotifications can throw while the service is not connected; the box is then
            // left as it was rather than emptied.
            active = service.getActiveNotifications();
        } catch (RuntimeException e) {
            return;
        }
        synchronized (this) {
            // Cleared before re-adding so that notifications gone from the status bar drop out;
            // each add() below then reposts the box notification with a growing count, e.g. 1, 2,
            // 3 for three entries.
            messages.clear();
        }
        if (active != null) {
            for (StatusBarNotification sbn : active) {
                add(sbn);
            }
        }
    }

    /** Collects a posted notification of another app that the user may clear. */
    public void add(StatusBarNotification sbn) {
        Context context = DeviceUtils.appContext;
        // Skips the app's own notifications, the box notification among them, and anything the
        // user could not swipe away.
        if (TextUtils.equals(sbn.getPackageName(), context.getPackageName()) || !sbn.isClearable()) {
            return;
        }
        Message message = new Message();
        message.key = sbn.getKey();
        message.packageName = sbn.getPackageName();
        message.title = sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE);
        message.text = sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT);
        message.postTime = sbn.getPostTime();
        int count;
        synchronized (this) {
            // Reposting an existing key replaces its old entry: box [B, A] plus a new A becomes
            // [A, B], and the count stays 2.
            removeKey(message.key);
            messages.add(0, message);
            count = messages.size();
        }
        // Posted outside the lock, but with the count read inside it, so the title shows the size
        // right after this add.
        showBoxNotification(context, count);
    }

    public void remove(String key) {
        int count;
        synchronized (this) {
            removeKey(key);
            count = messages.size();
        }
        // The box notification is taken down only when the list becomes empty; otherwise it keeps
        // its last title until the next add().
        if (count == 0) {
            NotificationManagerCompat.from(DeviceUtils.appContext).cancel(BOX_NOTIFY_ID);
        }
    }

    private void removeKey(String key) {
        // Walks backwards so that removing index i does not shift the entries still to be checked;
        // every entry with the key goes, not just the first.
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(messages.get(i).key, key)) {
                messages.remove(i);
            }
        }
    }

    public synchronized List<Message> getMessages() {
        // Returns a copy, so callers can iterate while the service adds or removes entries.
        return new ArrayList<>(messages);
    }

    /** Empties the box, clears those notifications from the status bar, and returns how many. */
    public int clean() {
        List<Message> cleaned;
        NotificationListenerService service;
        // Snapshot and empty the list under the lock, then cancel outside it, so the system calls
        // never run while holding the monitor.
        synchronized (this) {
            cleaned = new ArrayList<>(messages);
            messages.clear();
            service = listener;
        }
        if (service != null) {
            for (Message message : cleaned) {
                try {
                    service.cancelNotification(message.key);
                } catch (RuntimeException ignored) {
                    // the listener was disconnected meanwhile
                }
            }
        }
        NotificationManagerCompat.from(DeviceUtils.appContext).cancel(BOX_NOTIFY_ID);
        // Counts what the box held, even when no listener was attached and nothing was cancelled
        // in the status bar.
        return cleaned.size();
    }

    /** Our own box notification: a tap opens the list, the action cleans the box. */
    private void showBoxNotification(Context context, int count) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second channel, so this
            // can run on every post.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(com.safe.sdsdzjopiv.R.string.message_box_channel), NotificationManager.IMPORTANCE_LOW));
        }
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent instead
        // of keeping the old ones.
        PendingIntent open = PendingIntent.getActivity(context, 103, MessageListActivity.createIntent(true), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent clean = PendingIntent.getActivity(context, 104,
                MessageBoxClearActivity.createIntent("message_box_notify", true), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(com.safe.sdsdzjopiv.R.drawable.notification_small)
                .setContentTitle(context.getString(com.safe.sdsdzjopiv.R.string.message_box_notify_title, count))
                .setContentIntent(open)
                .addAction(0, context.getString(com.safe.sdsdzjopiv.R.string.message_box_clean), clean)
                .setOnlyAlertOnce(true)
                .build();
        // Each notify with the same id updates the shown notification; with setOnlyAlertOnce, a
        // new count does not sound or vibrate again.
        manager.notify(BOX_NOTIFY_ID, notification);
    }
}
