package com.galneto.cleaner;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import common.base.framework.sp.ConfigStore;
import server.crash.CrashCollectorServer;
import server.speed.SpeedTestServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start's host (not a test): ./run picks it with -Dtest=AppHost. It creates the application from
 * the manifest, starts the launcher activity, then runs each step of -Dsteps (separated by blanks)
 * and after each prints the foreground activity and its visible texts and writes
 * target/screens/NN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Application app;
    private int screen;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // frames only when the clock moves: pages with endless animations (home scan bar) settle
        ShadowChoreographer.setPaused(true);
        System.out.println("[run] process started: " + app.getClass().getName());
        // crash reports go to the local stand-in of the crash-collection server
        ConfigStore.putString("crash_upload_url", CrashCollectorServer.start().url(), "pref_crash_report");
        // the speed test downloads from the local stand-in of the speed-test file server
        ConfigStore.putString("speed_test_url", SpeedTestServer.start().url(), "speed_test");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        if (found.isEmpty()) {
            System.out.println("[run] no launcher activity in the manifest yet: the application alone was created");
        } else {
            launcher.setComponent(new ComponentName(app, found.get(0).activityInfo.name));
            start(launcher);
        }
        settle(300);
        report("start");
        String steps = System.getProperty("steps", "").trim();
        for (String step : steps.isEmpty() ? new String[0] : steps.split("\\s+")) {
            step(step);
            settle(300);
            report(step);
        }
    }

    private void step(String step) throws Exception {
        if (step.startsWith("tap:")) {
            View v = find(step.substring(4));
            if (v == null) {
                System.out.println("[run] nothing to tap: " + step.substring(4));
            } else {
                v.performClick();
            }
        } else if (step.equals("back")) {
            Activity top = top();
            if (top != null) {
                top.onBackPressed();
            }
        } else if (step.startsWith("wait:")) {
            settle(Long.parseLong(step.substring(5)));
        } else if (step.startsWith("intent:")) {
            deliver(step.substring(7).split(","));
        } else {
            System.out.println("[run] unknown step: " + step);
        }
    }

    @SuppressWarnings("unchecked")
    private void deliver(String[] parts) throws Exception {
        Intent intent = new Intent();
        for (int i = 1; i < parts.length; i++) {
            String[] kv = parts[i].split("=", 2);
            String value = kv.length > 1 ? kv[1] : "";
            if (value.matches("-?\\d{1,9}")) {
                intent.putExtra(kv[0], Integer.parseInt(value));
            } else if (value.equals("true") || value.equals("false")) {
                intent.putExtra(kv[0], Boolean.parseBoolean(value));
            } else {
                intent.putExtra(kv[0], value);
            }
        }
        Class<?> cls;
        try {
            cls = Class.forName(parts[0]);
        } catch (ClassNotFoundException e) {
            app.sendBroadcast(intent.setAction(parts[0]));
            return;
        }
        intent.setComponent(new ComponentName(app, cls));
        if (Activity.class.isAssignableFrom(cls)) {
            start(intent);
        } else if (Service.class.isAssignableFrom(cls)) {
            Robolectric.buildService((Class<? extends Service>) cls, intent).create().startCommand(0, 1);
        } else if (BroadcastReceiver.class.isAssignableFrom(cls)) {
            ((BroadcastReceiver) cls.getDeclaredConstructor().newInstance()).onReceive(app, intent);
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity top = top();
        if (top != null) {
            stack.get(stack.size() - 1).pause();
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).create((Bundle) null).start().postCreate(null).resume().visible();
        stack.add(c);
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
        long end = System.currentTimeMillis() + ms;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() == null) {
                    System.out.println("[run] started outside the app: " + next);
                } else {
                    start(next);
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing()) {
                    stack.remove(i);
                    c.pause().stop().destroy();
                    if (i == stack.size() && i > 0) {
                        stack.get(i - 1).restart().resume();
                    }
                }
            }
        } while (System.currentTimeMillis() < end);
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    private List<View> roots() throws Exception {
        Class<?> g = Class.forName("android.view.WindowManagerGlobal");
        Object global = g.getMethod("getInstance").invoke(null);
        Field f = g.getDeclaredField("mViews");
        f.setAccessible(true);
        List<View> out = new ArrayList<>();
        for (View v : (List<View>) f.get(global)) {
            if (v.getVisibility() == View.VISIBLE && v.isAttachedToWindow()) {
                out.add(v);
            }
        }
        return out;
    }

    private View find(String key) throws Exception {
        List<View> roots = roots();
        int id = app.getResources().getIdentifier(key, "id", app.getPackageName());
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), key, id);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private View find(View v, String key, int id) {
        if (!v.isShown()) {
            return null;
        }
        if ((id != 0 && v.getId() == id) || (v instanceof TextView && key.contentEquals(((TextView) v).getText()))) {
            return clickable(v);
        }
        if (v instanceof ViewGroup) {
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
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.hasOnClickListeners()) {
                return p;
            }
        }
        return v;
    }

    private void report(String step) throws Exception {
        Activity top = top();
        System.out.println("[run] after " + step + ": " + (top == null ? "no activity" : top.getClass().getName()));
        List<View> roots = roots();
        for (View root : roots) {
            texts(root);
        }
        if (roots.isEmpty()) {
            return;
        }
        View base = roots.get(0);
        int w = Math.max(1, base.getWidth()), h = Math.max(1, base.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            canvas.save();
            canvas.translate((w - root.getWidth()) / 2f, (h - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d.png", screen++)))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void texts(View v) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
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
            return app.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return "";
        }
    }
}
