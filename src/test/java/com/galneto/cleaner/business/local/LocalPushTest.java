/*
 * Tests the local push reminder. A broadcast to LocalPushReceiver starts LocalPushService, which
 * posts one notification whose content intent opens the boost page with from_Local_push set. While
 * the battery reports charging, the receiver starts no service.
 */
package com.galneto.cleaner.business.local;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.galneto.cleaner.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.privacy.business.push.PushGuard;
import app.privacy.business.push.task.PushTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LocalPushTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads every notification currently held by the shadow notification manager.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void broadcastPostsAReminderThatOpensItsPage() throws Exception {
        app.sendBroadcast(new Intent(app, LocalPushReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(LocalPushService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(LocalPushService.class, service).create().startCommand(0, 1);
        assertEquals(1, notifications().size());
        // Sending the content PendingIntent does what a tap on the notification would, and the
        // page it opens is read from the application's start queue.
        notifications().get(0).contentIntent.send();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(PushTask.BOOST_PAGE, page.getComponent().getClassName());
        assertTrue(page.getBooleanExtra("from_Local_push", false));
        // Running the push chain again afterwards must not add a second notification; the count
        // stays at 1.
        PushGuard.createChain().execute();
        assertEquals(1, notifications().size());
    }

    @Test
    public void nothingWhileCharging() {
        // The sticky broadcast carries only the charging status, and the receiver below reads it
        // after the idle.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        // onReceive is called directly with an empty intent; while charging it must start no
        // service.
        new LocalPushReceiver().onReceive(app, new Intent());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
