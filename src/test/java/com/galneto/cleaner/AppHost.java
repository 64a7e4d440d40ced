/*
 * Runs the app as one scripted session under Robolectric and keeps its own back stack of
 * ActivityControllers in place of the system's. run() prepares the phone, starts the launcher page
 * and hands each step line to step(), which changes the simulated device or acts on the top page.
 * start() pushes and drives new pages, and settle() advances real time and the main looper, starts
 * the pages the app asked for and tears down finishing ones, passing results back through the
 * starters and requests maps. report() reads only the top page's windows through roots() and
 * owns(), prints their texts and draws them into a numbered PNG.
 */
package com.galneto.cleaner;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowInstrumentation;

import common.base.framework.sp.ConfigStore;
import server.crash.CrashCollectorServer;
import server.speed.SpeedTestServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start's host (not a test): ./run picks it with -Dtest=AppHost. It creates the application from
 * the manifest, starts the launcher activity, then runs each step of -Dsteps (one a line) and after
 * each prints the foreground activity, its visible texts and the app's notifications and writes
 * target/screens/NN.png. It also plays the phone's part: files on the storage, other apps, the
 * clipboard, granted permissions, other apps' notifications, sticky broadcasts and page results.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    /**
     * Controllers in the order their pages were started; the last one is the top page. start()
     * appends, and settle() removes pages that are finishing.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Pages started for a result: the page that started them and the request code. */
    private final Map<Activity, Activity> starters = new HashMap<>();
    /**
     * Keyed by the started page, like starters. An entry exists only when a request code of 0 or
     * more was given and a page lay below, and settle() removes it when that page finishes.
     */
    private final Map<Activity, Integer> requests = new HashMap<>();
    /**
     * Null until a grant:notification_listener step connects the app's listener; until then
     * notify: steps hand nothing on.
     */
    private NotificationListenerService listener;
    /**
     * The last permission request already answered, kept so that a later grant with no new request
     * does not deliver the same result twice.
     */
    private ShadowActivity.PermissionsRequest answered;
    /**
     * The Robolectric application built from the manifest; every step and report works through it.
     */
    private Application app;
    /**
     * Number of the next PNG. It grows only when a screenshot is written and also serves as the id
     * of notifications posted by notify: steps.
     */
    private int screen;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // frames only when the clock moves: pages with endless animations (home scan bar) settle
        ShadowChoreographer.setPaused(true);
        System.out.println("[run] process started: " + app.getClass().getName());
        // the phone's battery until a BATTERY_CHANGED step replaces it: 80 of 100, 30.0℃, 3.9 V, good, on battery
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 300).putExtra(BatteryManager.EXTRA_VOLTAGE, 3900)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, 0).putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));
        // crash reports go to the local stand-in of the crash-collection server
        ConfigStore.putString("crash_upload_url", CrashCollectorServer.start().url(), "pref_crash_report");
        // the speed test downloads from the local stand-in of the speed-test file server
        ConfigStore.putString("speed_test_url", SpeedTestServer.start().url(), "speed_test");
        // The query is limited to the app's own package, so launcher entries added by app: steps
        // are never picked.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        if (found.isEmpty()) {
            System.out.println("[run] no launcher activity in the manifest yet: the application alone was created");
        } else {
            // When several activities match, the first one returned is used.
            launcher.setComponent(new ComponentName(app, found.get(0).activityInfo.name));
            // A request code of -1 means the launcher page expects no result and gets no entry in
            // starters.
            start(launcher, -1);
        }
        // Lets the first page's posted work run and handles pages it starts or finishes by itself
        // before the first report.
        settle(300);
        report("start");
        // One step a line. An empty property gives only the start report, and trim() drops a
        // trailing newline that would otherwise become an unknown step.
        String steps = System.getProperty("steps", "").trim();
        for (String step : steps.isEmpty() ? new String[0] : steps.split("\n")) {
            step(step);
            settle(300);
            report(step);
        }
    }

    /**
     * Dispatches on the step's prefix. Each step's effects are only settled and reported by the
     * caller afterwards.
     */
    private void step(String step) throws Exception {
        if (step.startsWith("tap:")) {
            // The key is either a resource id name or the exact text of a visible view.
            View v = find(step.substring(4));
            if (v == null) {
                System.out.println("[run] nothing to tap: " + step.substring(4));
            } else {
                // The click goes to the matched view or to its nearest ancestor with a click
                // listener.
                v.performClick();
            }
        } else if (step.equals("back")) {
            Activity top = top();
            if (top != null) {
                // The page is not removed here; if it finishes, the next settle() pops it and
                // resumes the page below.
                top.onBackPressed();
            }
        } else if (step.startsWith("wait:")) {
            // Takes milliseconds; text that is not a number throws and ends the run.
            settle(Long.parseLong(step.substring(5)));
        } else if (step.startsWith("intent:")) {
            // Form intent:target,key=value,...; the target is a class name or a broadcast action.
            deliver(step.substring(7).split(","));
        } else if (step.startsWith("file:")) {
            // Form file:path,size,fill relative to external storage. The split stops at three
            // parts, so the fill text may hold commas.
            String[] parts = step.substring(5).split(",", 3);
            File file = new File(Environment.getExternalStorageDirectory(), parts[0]);
            // Parent folders are created so nested paths work.
            file.getParentFile().mkdirs();
            // The fill repeats until the size is reached, and without one it is the path text.
            // Example: file:a.txt,5,ab writes the bytes "ababa".
            byte[] fill = (parts.length > 2 ? parts[2] : parts[0]).getBytes(StandardCharsets.UTF_8);
            // Without a size the file is created empty.
            byte[] data = new byte[parts.length > 1 ? Integer.parseInt(parts[1]) : 0];
            for (int i = 0; i < data.length; i++) {
                data[i] = fill[i % fill.length];
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            }
        } else if (step.startsWith("dir:")) {
            // Creates the folder and any missing parents, with no file inside.
            new File(Environment.getExternalStorageDirectory(), step.substring(4)).mkdirs();
        } else if (step.startsWith("app:")) {
            // Form app:package,label,versionCode; the label and version are optional.
            install(step.substring(4).split(",", 3));
        } else if (step.startsWith("clip:")) {
            ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, step.substring(5)));
        } else if (step.startsWith("grant:")) {
            // the system's dialog or settings screen covers the top page while the user grants
            ActivityController<? extends Activity> covered = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            // The top page is paused before the grant so it sees onPause and then onResume, as
            // around a real system dialog.
            if (covered != null) {
                covered.pause();
            }
            // Only this exact step connects the listener; any other grant: text is a comma list of
            // permission names.
            if (step.equals("grant:notification_listener")) {
                connectListener();
            } else {
                grant(step.substring(6).split(","));
            }
            // A page that finished while answering is left paused for settle() to remove, not
            // resumed.
            if (covered != null && !covered.get().isFinishing()) {
                covered.resume();
            }
        } else if (step.startsWith("notify:")) {
            // Form notify:package,title,text; title and text are optional.
            notifyListener(step.substring(7).split(",", 3));
        } else {
            // An unknown step is only printed, and the run goes on to report it.
            System.out.println("[run] unknown step: " + step);
        }
    }

    @SuppressWarnings("unchecked")
    private void deliver(String[] parts) throws Exception {
        // Every part after the first is key=value; a key without "=" gets an empty string value.
        Intent intent = new Intent();
        for (int i = 1; i < parts.length; i++) {
            String[] kv = parts[i].split("=", 2);
            String value = kv.length > 1 ? kv[1] : "";
            // The key data sets the intent's URI rather than an extra.
            if (kv[0].equals("data")) {
                intent.setData(Uri.parse(value));
            } else if (value.matches("-?\\d{1,9}")) {
                intent.putExtra(kv[0], Integer.parseInt(value));
            } else if (value.equals("true") || value.equals("false")) {
                intent.putExtra(kv[0], Boolean.parseBoolean(value));
            } else {
                intent.putExtra(kv[0], value);
            }
        }
        Class<?> cls;
        try {
            // If the first part names a loadable class, the intent goes straight to it; otherwise
            // it is treated as an action and broadcast.
            cls = Class.forName(parts[0]);
        } catch (ClassNotFoundException e) {
            if (parts[0].equals(Intent.ACTION_BATTERY_CHANGED)) {
                // Battery changes are sticky, replacing the one sent in run(), so later
                // registrations see the new state at once.
                app.sendStickyBroadcast(intent.setAction(parts[0]));
            } else {
                app.sendBroadcast(intent.setAction(parts[0]));
            }
            return;
        }
        // An explicit component in the app's own package.
        intent.setComponent(new ComponentName(app, cls));
        if (Activity.class.isAssignableFrom(cls)) {
            // Activities join the stack like any page, with no result expected.
            start(intent, -1);
        } else if (Service.class.isAssignableFrom(cls)) {
            // The service is created and given one start command with flags 0 and start id 1; the
            // controller is not kept, so it is never destroyed here.
            Robolectric.buildService((Class<? extends Service>) cls, intent).create().startCommand(0, 1);
        } else if (BroadcastReceiver.class.isAssignableFrom(cls)) {
            ((BroadcastReceiver) cls.getDeclaredConstructor().newInstance()).onReceive(app, intent);
        }
    }

    /** Another app: installed with a launcher entry and running as a background process. */
    private void install(String[] parts) {
        // Builds the package record by hand with only the fields filled here.
        PackageInfo info = new PackageInfo();
        info.packageName = parts[0];
        // The version code defaults to 1 and the version name is the same number as text.
        info.versionCode = parts.length > 2 ? Integer.parseInt(parts[2]) : 1;
        info.versionName = String.valueOf(info.versionCode);
        info.firstInstallTime = System.currentTimeMillis();
        info.lastUpdateTime = info.firstInstallTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = parts[0];
        // Without a label, the package name is shown as the app's name.
        info.applicationInfo.nonLocalizedLabel = parts.length > 1 ? parts[1] : parts[0];
        // The uid is the first application uid plus 100 plus the record's hash modulo 1000; the
        // process entry below reuses it.
        info.applicationInfo.uid = Process.FIRST_APPLICATION_UID + 100 + info.hashCode() % 1000;
        shadowOf(app.getPackageManager()).installPackage(info);
        // The launcher activity is always named the package plus .MainActivity, with no class
        // behind it.
        ComponentName main = new ComponentName(parts[0], parts[0] + ".MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // With DEFAULT as well as LAUNCHER, both launcher queries and implicit MAIN intents
        // resolve to this activity.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The current list is copied and extended so processes from earlier installs stay listed.
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>(am.getRunningAppProcesses());
        // The pid is 10000 plus the number of processes already listed, so each install gets the
        // next one.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(parts[0], 10000 + processes.size(), new String[]{parts[0]});
        // Cached importance marks it as a background process.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        process.uid = info.applicationInfo.uid;
        processes.add(process);
        shadowOf(am).setProcesses(processes);
    }

    /** Grants runtime permissions as the system dialog does, answering the top page's open request. */
    private void grant(String... permissions) {
        // The grant comes first so that checkSelfPermission below reports it.
        shadowOf(app).grantPermissions(permissions);
        Activity top = top();
        // Only the top page's most recent request is answered.
        ShadowActivity.PermissionsRequest request = top == null ? null : shadowOf(top).getLastRequestedPermission();
        // Compared by identity: once answered, the same request object is skipped.
        if (request != null && request != answered) {
            answered = request;
            int[] results = new int[request.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) {
                // Each result is read back from the app, so names requested but not granted come
                // back denied. Example: a request for A and B answered by grant:A gives granted,
                // denied.
                results[i] = app.checkSelfPermission(request.requestedPermissions[i]);
            }
            top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    /** The user turns on the app's notification access: the system connects its listener. */
    private void connectListener() {
        // Looks for a service of the app's own package that handles the listener interface action.
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(
                new Intent(NotificationListenerService.SERVICE_INTERFACE).setPackage(app.getPackageName()), 0);
        if (found.isEmpty()) {
            System.out.println("[run] the app has no notification listener");
            return;
        }
        // The first matching service is used.
        ComponentName name = new ComponentName(app, found.get(0).serviceInfo.name);
        // Recorded in the secure setting so code that reads it sees notification access turned on.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", name.flattenToString());
        try {
            @SuppressWarnings("unchecked")
            Class<? extends NotificationListenerService> cls = (Class<? extends NotificationListenerService>) Class.forName(name.getClassName());
            // A second such grant replaces the listener with a new instance.
            listener = Robolectric.setupService(cls);
            // Called by hand to stand for the system binding the listener.
            listener.onListenerConnected();
        } catch (ClassNotFoundException e) {
            System.out.println("[run] no class " + name.getClassName());
        }
    }

    /** Another app posts a notification; the status bar hands it to the app's connected listener. */
    private void notifyListener(String[] parts) {
        // Channel default with a stock icon; the title falls back to the package and the text
        // stays null when not given.
        Notification n = new Notification.Builder(app, "default").setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(parts.length > 1 ? parts[1] : parts[0]).setContentText(parts.length > 2 ? parts[2] : null).build();
        // Posted under the given package with the screen counter as id, no tag, uid
        // FIRST_APPLICATION_UID + 1 and pid 1. Two posts before the same report share an id.
        StatusBarNotification sbn = new StatusBarNotification(parts[0], parts[0], screen, null, Process.FIRST_APPLICATION_UID + 1, 1, 0, n,
                Process.myUserHandle(), System.currentTimeMillis());
        // Without a connected listener the notification is dropped.
        if (listener == null) {
            System.out.println("[run] the app has no notification access: nothing handed on");
            return;
        }
        // Added to the active set first, so a getActiveNotifications() call made from the callback
        // already finds it.
        shadowOf(listener).addActiveNotification(sbn);
        listener.onNotificationPosted(sbn);
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) throws Exception {
        // The class must load in this process, otherwise Class.forName throws out of the run,
        // which also holds for other apps' .MainActivity names.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity top = top();
        if (top != null) {
            // The current top is paused before the new page is created, as the system does.
            stack.get(stack.size() - 1).pause();
        }
        // Drives the new page through create, start, postCreate and resume until it is visible.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).create((Bundle) null).start().postCreate(null).resume().visible();
        stack.add(c);
        // Result routing is kept only when a result was asked for and a page is below to receive
        // it.
        if (requestCode >= 0 && top != null) {
            starters.put(c.get(), top);
            requests.put(c.get(), requestCode);
        }
        // The old top is stopped only after the new page is visible, and not if it finished
        // meanwhile, such as a splash page that finishes as it starts the next.
        if (top != null) {
            for (ActivityController<? extends Activity> o : stack) {
                if (o.get() == top && !top.isFinishing()) {
                    o.stop();
                }
            }
        }
    }

    /** Lets real time and the main looper run, starting what was started and removing what finished. */
    private void settle(long ms) throws Exception {
        // Reflection reaches the shadow's hidden method, which yields each started intent together
        // with its request code.
        Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
        Method nextStarted = ShadowInstrumentation.class.getDeclaredMethod("getNextStartedActivityForResult");
        nextStarted.setAccessible(true);
        // The loop runs at least once, even for 0 ms. Each round sleeps 20 ms of real time and
        // advances the looper clock by 20 ms, so settle(300) gives about 15 rounds, fewer if the
        // work is slow.
        long end = System.currentTimeMillis() + ms;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Robolectric hands back the latest start first: start them in the order they were made
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            // Drains every pending start, putting each in front so the list ends oldest first.
            for (ShadowActivity.IntentForResult next; (next = (ShadowActivity.IntentForResult) nextStarted.invoke(instrumentation)) != null; ) {
                started.add(0, next);
            }
            // Cleared so the same starts are not seen again through the application's own queue.
            shadowOf(app).clearNextStartedActivities();
            for (ShadowActivity.IntentForResult next : started) {
                // Intents without a component, such as implicit system actions, only appear in the
                // log.
                if (next.intent.getComponent() == null) {
                    System.out.println("[run] started outside the app: " + next.intent);
                } else {
                    // Pages started here join the stack at once, so the removal pass below already
                    // sees them.
                    start(next.intent, next.requestCode);
                }
            }
            // Walks from the top down so that removing an entry leaves the lower indices valid.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing()) {
                    stack.remove(i);
                    c.pause();
                    // The page below is restarted only when the removed page was the top and
                    // something remains. Example: with [A, B], B finishing at i=1 leaves size 1,
                    // so A restarts; A finishing at i=0 under B restarts nothing.
                    ActivityController<? extends Activity> below = i == stack.size() && i > 0 ? stack.get(i - 1).restart() : null;
                    // as the system does: the result reaches the page that asked for it before it resumes
                    Activity starter = starters.remove(c.get());
                    if (starter != null && !starter.isDestroyed()) {
                        // requests has an entry whenever starters has one, so unboxing it here
                        // always finds a value.
                        shadowOf(starter).internalCallDispatchActivityResult(null, requests.remove(c.get()),
                                shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                    }
                    // The page below resumes only after it has received the result.
                    if (below != null) {
                        below.resume();
                    }
                    // The finished page is stopped and destroyed last, after the page below is
                    // back in front.
                    c.stop().destroy();
                }
            }
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Null when no page is on the stack.
     */
    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The windows on screen, less those of the pages below the top one. */
    @SuppressWarnings("unchecked")
    private List<View> roots() throws Exception {
        // WindowManagerGlobal is hidden, so its list of every root view added to the window
        // manager is read through reflection.
        Class<?> g = Class.forName("android.view.WindowManagerGlobal");
        Object global = g.getMethod("getInstance").invoke(null);
        Field f = g.getDeclaredField("mViews");
        f.setAccessible(true);
        List<View> out = new ArrayList<>();
        next:
        for (View v : (List<View>) f.get(global)) {
            // Hidden or detached windows are left out.
            if (v.getVisibility() == View.VISIBLE && v.isAttachedToWindow()) {
                for (ActivityController<? extends Activity> c : stack) {
                    // Windows owned by any page other than the top are skipped; windows owned by
                    // no page stay in.
                    if (c.get() != top() && owns(c.get(), v)) {
                        continue next;
                    }
                }
                // Entries keep the order of the window manager's list.
                out.add(v);
            }
        }
        return out;
    }

    /** Whether a window is the page's own, or one of its dialogs or pop-ups. */
    private static boolean owns(Activity page, View root) {
        // A page without a decor view has no window yet, so it owns nothing.
        View decor = page.getWindow().peekDecorView();
        if (decor == null) {
            return false;
        }
        Context context = root.getContext();
        // Unwraps context wrappers until the page itself or a context that is not a wrapper is
        // reached, so a view built on a themed wrapper around the page still leads to it.
        while (context instanceof ContextWrapper && context != page) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Only window layout params carry a window token.
        Object token = root.getLayoutParams() instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) root.getLayoutParams()).token : null;
        // A window belongs to the page if it is the page's decor, was built on its context, or is
        // attached by token to the page's decor or window.
        return root == decor || context == page
                || (token != null && (token == decor.getWindowToken() || token == page.getWindow().getAttributes().token));
    }

    private View find(String key) throws Exception {
        List<View> roots = roots();
        // getIdentifier gives 0 when no id has that name, and then only exact text can match.
        int id = app.getResources().getIdentifier(key, "id", app.getPackageName());
        // Windows are searched from the end of the list, so a dialog added after the page is
        // matched before the page beneath it.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), key, id);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private View find(View v, String key, int id) {
        // A view that is not shown, or has a hidden ancestor, is skipped with its whole subtree.
        if (!v.isShown()) {
            return null;
        }
        // Text must equal the key as a whole: the key OK does not match the text OK!.
        if ((id != 0 && v.getId() == id) || (v instanceof TextView && key.contentEquals(((TextView) v).getText()))) {
            return clickable(v);
        }
        if (v instanceof ViewGroup) {
            // Children are searched last to first, so among overlapping matches the one drawn on
            // top wins.
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View f = find(((ViewGroup) v).getChildAt(i), key, id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static View clickable(View v) {
        // Climbs to the nearest view with a click listener. Example: a label inside a clickable
        // row returns the row; without such an ancestor the view itself is returned.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.hasOnClickListeners()) {
                return p;
            }
        }
        return v;
    }

    private void report(String step) throws Exception {
        Activity top = top();
        StringBuilder below = new StringBuilder();
        // Lists the pages below the top, nearest first. Example: stack [Main, Clean, Result]
        // prints " (below: Clean, Main)", and one page prints nothing.
        for (int i = stack.size() - 2; i >= 0; i--) {
            below.append(i == stack.size() - 2 ? " (below: " : ", ").append(stack.get(i).get().getClass().getSimpleName()).append(i == 0 ? ")" : "");
        }
        System.out.println("[run] after " + step + ": " + (top == null ? "no activity" : top.getClass().getName()) + below);
        List<View> roots = roots();
        // the page's own window lies under its dialogs and pop-ups, even when they were added first
        if (top != null && roots.remove(top.getWindow().peekDecorView())) {
            roots.add(0, top.getWindow().peekDecorView());
        }
        for (View root : roots) {
            texts(root);
        }
        // Every notification the app has posted so far is printed, not just new ones.
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            System.out.println("    notification [" + n.getChannelId() + "] " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        // With no window no PNG is written and the screen counter stays unchanged.
        if (roots.isEmpty()) {
            return;
        }
        // the top window's size, grown to any of its dialogs that are larger
        int w = 1, h = 1;
        for (View root : roots) {
            w = Math.max(w, root.getWidth());
            h = Math.max(h, root.getHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            canvas.save();
            // Each window is centred in the canvas. Example: a 800x400 dialog over a 1080x1920
            // page is moved by 140 and 760.
            canvas.translate((w - root.getWidth()) / 2f, (h - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // Two-digit names from 00; the 101st screen and later get three digits.
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d.png", screen++)))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void texts(View v) {
        if (!v.isShown()) {
            return;
        }
        // Empty texts are left out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Views with no id report -1 and are printed without a name.
            String name = v.getId() > 0 ? idName(v.getId()) : "";
            System.out.println("    " + name + (name.isEmpty() ? "" : ": ") + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private String idName(int id) {
        try {
            // Ids not defined in resources make this throw, and their text is then printed without
            // a name.
            return app.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return "";
        }
    }
}
