/*
 * Builds the candidate list once in onPageCreated, keeping package names in packages and labels in
 * the adapter at the same index, so row i is packages.get(i). optimize() reads the ticked rows and
 * asks the ActivityManager to kill their background processes. It then plays an animation counting
 * from 0 to that number, and at its end passes onOptFinish whether anything was stopped. onDestroy
 * stops the animator so the callback cannot reach a destroyed page.
 */
package com.talrobex.newbattery.opt;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.safe.sdsdzjopiv.R;
import com.talrobex.framework.base.BaseFrameActivity;
import com.talrobex.framework.view.NaviBar;
import com.talrobex.function.battery.BaseBatteryPowerService;

import app.main.base.config.AppConfig;
import core.framework.base.util.BatteryUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Power saving: lists the apps that can run in the background (installed user apps the system
 * has not stopped), stops the ticked ones and, when the animation ends, calls onOptFinish.
 */
public abstract class MainOptActivity extends BaseFrameActivity {
    public static final long OPT_ANIMATION_MS = 1500;

    /**
     * Index-aligned with the adapter's labels; the two lists are filled together in the loop
     * below.
     */
    public final List<String> packages = new ArrayList<>();
    public ListView appList;
    public Button optButton;
    public TextView statusView;
    public ValueAnimator animator;

    @Override
    public void onPageCreated(Bundle savedInstanceState) {
        super.onPageCreated(savedInstanceState);
        setContentView(R.layout.activity_main_opt);
        ((NaviBar) findViewById(R.id.opt_navi_bar)).setTitle(getString(R.string.opt_title));
        ((TextView) findViewById(R.id.opt_level)).setText(getString(R.string.battery_level, BatteryUtils.getBatteryLevel()));
        statusView = findViewById(R.id.opt_status);
        appList = findViewById(R.id.opt_app_list);
        optButton = findViewById(R.id.opt_button);
        PackageManager pm = getPackageManager();
        List<String> labels = new ArrayList<>();
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            // An app is kept only when neither the system flag nor the stopped flag is set, it is
            // not this app, and it has a launcher entry.
            if ((app.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_STOPPED)) == 0
                    && !app.packageName.equals(getPackageName()) && pm.getLaunchIntentForPackage(app.packageName) != null) {
                packages.add(app.packageName);
                labels.add(String.valueOf(pm.getApplicationLabel(app)));
            }
        }
        appList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        appList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        for (int i = 0; i < packages.size(); i++) {
            // Every row starts ticked, so the start button stops every listed app unless the user
            // unticks some.
            appList.setItemChecked(i, true);
        }
        double capacity = AppConfig.settings.getBatteryInfo().getCapacity();
        // The forecast line is added only for a positive capacity, though the conversion runs
        // either way.
        int[] hourAndMinute = BaseBatteryPowerService.toHourAndMinute(capacity);
        statusView.setText(packages.isEmpty() ? getString(R.string.opt_nothing)
                : getString(R.string.opt_found, packages.size())
                + (capacity > 0 ? "\n" + getString(R.string.battery_forecast_use_time_houMin, hourAndMinute[0], hourAndMinute[1]) : ""));
        // With nothing found, the button still calls optimize, which counts 0 and reports false.
        optButton.setText(packages.isEmpty() ? R.string.opt_done : R.string.opt_start);
        optButton.setOnClickListener(v -> optimize());
    }

    /** Stops the ticked apps, then animates the count before finishing. */
    public void optimize() {
        // Disabled first so that a second tap cannot start a second run.
        optButton.setEnabled(false);
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        int stopped = 0;
        for (int i = 0; i < packages.size(); i++) {
            if (appList.isItemChecked(i)) {
                am.killBackgroundProcesses(packages.get(i));
                // Counts requests, not confirmed stops, since killBackgroundProcesses returns
                // nothing.
                stopped++;
            }
        }
        animator = ValueAnimator.ofInt(0, stopped);
        animator.setDuration(OPT_ANIMATION_MS);
        // Shows the running number, rising from 0 to the count over OPT_ANIMATION_MS.
        animator.addUpdateListener(a -> statusView.setText(getString(R.string.opt_stopping, (int) a.getAnimatedValue())));
        // Captured in a local so the listener below can read an effectively final value.
        boolean anyStopped = stopped > 0;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The ad step is skipped if the page is already closing when the animation ends.
                if (!isFinishingOrDestroyed()) {
                    onOptFinish(anyStopped);
                }
            }
        });
        animator.start();
    }

    /**
     * showAd is true only when at least one app was ticked.
     */
    public abstract void onOptFinish(boolean showAd);

    @Override
    public void onDestroy() {
        if (animator != null) {
            // Listeners are removed before cancel, because cancel would fire onAnimationEnd and
            // call onOptFinish while the page is being destroyed.
            animator.removeAllListeners();
            animator.cancel();
        }
        super.onDestroy();
    }
}
