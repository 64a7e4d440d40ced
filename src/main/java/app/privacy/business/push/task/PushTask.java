/*
 * Base of the chain built by PushGuard.createChain: execute tries this link's handle with the app
 * context and moves to next only when handle returns false, so the first link that handles stops
 * the run. Subclasses decide when they apply and call postReminder, which creates the notification
 * channel, builds the tap intent, posts the notification and records the post.
 */
package app.privacy.business.push.task;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.safe.sdsdzjopiv.R;

import app.device.DeviceUtils;
import app.log.Logger;
import app.privacy.business.push.PushGuard;

/**
 * One link of the local push chain: posts its reminder when it applies now, otherwise hands on
 * to next.
 */
public abstract class PushTask {
    public static final String CHANNEL = "local_push";
    public static final String BOOST_PAGE = "com.galneto.cleaner.business.clean.MemoryBoostActivity";
    public static final String COOLING_PAGE = "com.galneto.cleaner.business.clean.CoolingDownActivity";

    /**
     * Null ends the chain.
     */
    public PushTask next;

    public void execute() {
        if (handle(DeviceUtils.appContext)) {
            return;
        }
        if (next != null) {
            next.execute();
        }
    }

    /** Posts this task's reminder and returns true when it applies now. */
    protected abstract boolean handle(Context context);

    /**
     * Posts a reminder whose tap opens the feature page (a class name from
     * ComponentConstants, with the page's from_Local_push flag), and records it with PushGuard.
     */
    protected void postReminder(Context context, String kind, int id, String title, String text, String page) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // NotificationChannel exists only from API 26 (O); earlier systems post without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.local_push_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent().setClassName(context, page)
                .putExtra("from_Local_push", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_IMMUTABLE exists only from API 23, hence the check; FLAG_UPDATE_CURRENT makes a
        // repeat with the same id carry the new extras.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        // id serves as both request code and notification id, so a new reminder with the same id
        // replaces the earlier one and its pending intent.
        PendingIntent open = PendingIntent.getActivity(context, id, intent, flags);
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
        // Recorded after notify, so canPost sees this post on its next check.
        PushGuard.recordPost(kind);
        Logger.info("local_push", "posted " + kind);
    }
}
