/*
 * Common base activity: onCreate stores the activity in its alias fields, runs the five create
 * hooks in a fixed sequence, and then styles the window from the switch fields and from
 * PageConfig. Subclasses do all their setup inside a hook, and the base decides only afterwards
 * whether to colour the status bar and which window flags to add. The destroyed flag and
 * isFinishingOrDestroyed let delayed callbacks check whether the page is still alive.
 */
package com.talrobex.framework.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.safe.sdsdzjopiv.R;

import core.framework.ad.page.PageConfig;

/**
 * Base of every screen. onCreate hands the page to its create hook; the pages override it under
 * one of several names (onPageCreate, onPageCreated, onSafeCreate, onSafeCreated,
 * onCreateContent), so each of them is called once, in that order. The base sets no content view
 * before the hook, so a hook may still request window features.
 *
 * The status-bar switches are cleared by the pages inside the hook, so they are read only after
 * it returns: the app colour is put on the status bar unless a page turned any of them off or
 * manages its own window (isSelfManaged). A page that implements PageConfig gets its window flags
 * from it, also after the hook.
 */
public class BaseFrameActivity extends BaseFragmentActivity {
    /** The current page, under each name the pages use. */
    public Context context;
    public Context activityContext;
    public Activity activity;
    public Activity hostActivity;
    public Activity currentActivity;

    /** Status-bar switches; a page clears one in its hook to style the bar itself. */
    public boolean defaultStatusBar = true;
    public boolean useDefaultStatusBar = true;
    public boolean statusBarEnabled = true;
    public boolean enableImmersion = true;
    public boolean enableImmersive = true;
    public boolean autoApplyTheme = true;

    public boolean trackLifecycle = true;
    public boolean swipeBackEnabled = true;

    /** True from onDestroy on. */
    public boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so the window and fragment state exist before any hook touches
        // them.
        super.onCreate(savedInstanceState);
        // The aliases are assigned before any hook, so every hook can already use whichever name
        // it prefers.
        context = this;
        activityContext = this;
        activity = this;
        hostActivity = this;
        currentActivity = this;
        onPageCreate(savedInstanceState);
        onPageCreated(savedInstanceState);
        onSafeCreate(savedInstanceState);
        onSafeCreated(savedInstanceState);
        onCreateContent(savedInstanceState);
        // All six switches must still be true and isSelfManaged must return false, or this code
        // leaves the status bar alone; for example, a hook that sets enableImmersive = false keeps
        // the colour from being applied.
        if (defaultStatusBar && useDefaultStatusBar && statusBarEnabled && enableImmersion
                && enableImmersive && autoApplyTheme && !isSelfManaged()) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
        // This code only adds flags, so a page that returns false here does not remove a flag that
        // was set elsewhere.
        if (this instanceof PageConfig) {
            PageConfig page = (PageConfig) this;
            Window window = getWindow();
            if (page.isStatusBarHidden()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            if (page.isShowOverLockScreen()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            }
            if (page.isKeepScreenOn()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    /**
     * The hooks are empty here, so a page overrides only the one it uses and the others stay
     * no-ops.
     */
    public void onPageCreate(Bundle savedInstanceState) {
    }

    public void onPageCreated(Bundle savedInstanceState) {
    }

    public void onSafeCreate(Bundle savedInstanceState) {
    }

    public void onSafeCreated(Bundle savedInstanceState) {
    }

    public void onCreateContent(Bundle savedInstanceState) {
    }

    /** A page that styles its own window and status bar returns true. */
    public boolean isSelfManaged() {
        return false;
    }

    /**
     * isFinishing turns true once finish() is called, destroyed only when onDestroy runs; either
     * one means the page should start no new UI work.
     */
    public boolean isFinishingOrDestroyed() {
        return isFinishing() || destroyed;
    }

    @Override
    public void onDestroy() {
        // The flag is set before super.onDestroy, so code that runs during teardown already sees
        // the page as destroyed.
        destroyed = true;
        super.onDestroy();
    }
}
