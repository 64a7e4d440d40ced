/*
 * Tests the notification message box. Notifications are fed straight into the listener service,
 * the open page forwards to the message list, and the clean button goes through the clear page
 * back to the list and on to the result page. DeviceUtils.appContext is set to the test
 * application with the app theme before each test and cleared afterwards. The MessageBoxEntry
 * singleton is emptied in tearDown so that collected messages do not carry over between tests.
 */
package com.galneto.cleaner.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galneto.cleaner.business.ad.CleanProcessAdActivity;
import com.safe.sdsdzjopiv.R;
import com.talrobex.function.messagebox.service.MessageBoxListenerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.device.DeviceUtils;
import core.sdk.function.entry.MessageBoxEntry;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageBoxTest {

    @Before
    public void setUp() {
        DeviceUtils.appContext = RuntimeEnvironment.getApplication();
        DeviceUtils.appContext.setTheme(R.style.AppTheme);
    }

    @After
    public void tearDown() {
        // Clearing the shared entry here keeps the two notifications of one test from being
        // counted in the next.
        MessageBoxEntry.getInstance().clean();
        DeviceUtils.appContext = null;
    }

    /**
     * Builds a notification whose text is "text " plus id, ORs the extra flags into it, and wraps
     * it for package pkg. The wrapper is handed to onNotificationPosted of a freshly set-up
     * listener service, the same entry point the system uses.
     */
    private static void post(String pkg, int id, String title, int flags) {
        Notification n = new Notification.Builder(RuntimeEnvironment.getApplication(), "c")
                .setContentTitle(title).setContentText("text " + id).build();
        // Flags are ORed in after build so that a flag such as FLAG_ONGOING_EVENT is added to
        // whatever the builder set.
        n.flags |= flags;
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, id, null, 1000, 1, 0, n,
                Process.myUserHandle(), System.currentTimeMillis());
        Robolectric.setupService(MessageBoxListenerService.class).onNotificationPosted(sbn);
    }

    @Test
    public void openingListsTheCollectedNotifications() {
        post("com.example.chat", 1, "Alice", 0);
        post("com.example.news", 2, "Headline", 0);
        // Three notifications are posted but the list expects two, so the ongoing one is left out
        // of what is collected.
        post("com.example.music", 3, "Playing", Notification.FLAG_ONGOING_EVENT);

        MessageBoxOpenActivity open = Robolectric.buildActivity(MessageBoxOpenActivity.class).setup().get();
        // The open page only forwards: its next started intent targets MessageListActivity, and
        // the page finishes.
        Intent next = shadowOf(open).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(open.isFinishing());

        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, next).setup().visible().get();
        RecyclerView recycler = list.findViewById(R.id.message_list);
        assertEquals(2, recycler.getAdapter().getItemCount());
        // Measuring and laying out gives the recycler a real size so that it creates child views;
        // without this getChildAt(0) would return nothing to read.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        TextView first = recycler.getChildAt(0).findViewById(R.id.message_item_title);
        // The notification posted second, "Headline", is expected at the top of the list.
        assertEquals("Headline", first.getText().toString());
    }

    @Test
    public void cleaningGoesThroughTheClearPageToTheResultWithTypeFour() {
        post("com.example.chat", 1, "Alice", 0);
        post("com.example.chat", 2, "Bob", 0);
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        list.findViewById(R.id.message_clean_btn).performClick();
        Intent clear = shadowOf(list).getNextStartedActivity();
        assertEquals(MessageBoxClearActivity.class.getName(), clear.getComponent().getClassName());

        MessageBoxClearActivity clearPage = Robolectric.buildActivity(MessageBoxClearActivity.class, clear).setup().get();
        // Creating the clear page already empties the collected messages, before any looper time
        // passes.
        assertEquals(0, MessageBoxEntry.getInstance().getMessages().size());
        // Six seconds of looper time let the clear page run its delayed steps and start the way
        // back to the list with the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent back = shadowOf(clearPage).getNextStartedActivity();
        // The count is 2, one for each of the two chat notifications posted in this test.
        assertEquals(2, back.getIntExtra("clean_msg_count", 0));

        // Opened with the back intent, the list page forwards to the result page once its posted
        // work runs in the idle below.
        MessageListActivity done = Robolectric.buildActivity(MessageListActivity.class, back).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent result = shadowOf(done).getNextStartedActivity();
        assertEquals(CleanProcessAdActivity.class.getName(), result.getComponent().getClassName());
        // The result page gets page type 4 and the same notification count of 2.
        assertEquals(4, result.getIntExtra(CleanProcessAdActivity.EXTRA_PAGE_TYPE, 0));
        assertEquals(2, result.getIntExtra(CleanProcessAdActivity.EXTRA_NOTIFICATION_COUNT, 0));
    }
}
