/*
 * Abstract launcher frame. Subclasses hook into onSplashCreate and the post-consent callbacks,
 * schedule the exit with delayJump, and supply startMainPage. Every exit goes through
 * defaultJumpRunnable, which jumpActivity turns into opening the main page and finishing, or into
 * finishing only.
 */
package com.talrobex.function.splash;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.galneto.cleaner.application.ClearApplication;
import com.talrobex.function.R;

import app.bootstrap.AppInitializer;
import common.base.framework.sp.ConfigStore;
import lib.framework.function.privacy.PrivacyDialog;

/**
 * The launcher page's frame. onCreate: the layout (frame, ad container, bottom bar) with touches
 * held, onSplashCreate, then the privacy dialog unless consent is already given; after consent
 * initThirdPartySdk, checkWallpaper and onAdContainerReady, in that order. The subclass runs the
 * splash and ends it through defaultJumpRunnable.
 */
public abstract class BaseSplashActivity extends AppCompatActivity {
    /** Set when the page leaves (finish); a jump after that is ignored. */
    public boolean jumped;
    /** Extra "finish_without_route": the page only closes at the end, it opens nothing. */
    public boolean finishWithoutRoute;
    /** A jump that came due while the page was not in front; onResume carries it out. */
    public boolean pendingJump;
    public SplashTouchInterceptor touchInterceptor;
    public ViewGroup splashAdContainer;
    public PrivacyDialog privacyDialog;

    /**
     * Skips the jump when the page is already finishing, so a late delayed post or an onResume
     * replay cannot open the main page twice.
     */
    public Runnable defaultJumpRunnable = () -> {
        if (!isFinishing()) {
            jumpActivity();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishWithoutRoute = getIntent().getBooleanExtra("finish_without_route", false);
        setContentView(R.layout.activity_base_splash);
        touchInterceptor = findViewById(R.id.splash_touch_interceptor);
        // Touches are blocked from the start, and nothing in this class turns the block off again.
        touchInterceptor.setShouldStealEvent(true);
        splashAdContainer = findViewById(R.id.splash_ad_container);
        onSplashCreate(savedInstanceState);
        // isPrivacyEnabled returns false here, so the dialog shows only when a subclass overrides
        // it to return true.
        if (isPrivacyEnabled() && !ClearApplication.hasAgreedPrivacy()) {
            showPrivacyDialog();
        } else {
            onPrivacyPassed();
        }
    }

    public void showPrivacyDialog() {
        PrivacyDialog.Builder builder = new PrivacyDialog.Builder(this);
        configPrivacyDialog(builder);
        builder.setAgreeClick(view -> {
            // Consent is stored as 1 in the "app" store before the app's deferred setup runs, and
            // then the same chain continues as when consent was given earlier.
            ConfigStore.putInt("sp_accept_lds_privacy_code", 1, "app");
            AppInitializer.onPrivacyAgreed();
            onPrivacyPassed();
            return null;
        });
        builder.setDisagreeClick(view -> {
            // Refusing closes the page without a jump; finish also sets jumped.
            finish();
            return null;
        });
        privacyDialog = builder.build();
        privacyDialog.show();
    }

    public void onPrivacyPassed() {
        initThirdPartySdk();
        checkWallpaper();
        onAdContainerReady(splashAdContainer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before running so the replay happens only once.
        if (pendingJump) {
            pendingJump = false;
            defaultJumpRunnable.run();
        }
    }

    @Override
    public void finish() {
        // Set before super.finish so that every path out of the page, including a refused consent,
        // marks it as left.
        jumped = true;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // A jump still waiting from delayJump is dropped so it cannot run on a destroyed page.
        getWindow().getDecorView().removeCallbacks(defaultJumpRunnable);
        // Dismissed here so the dialog does not outlive the page's window.
        if (privacyDialog != null && privacyDialog.isShowing()) {
            privacyDialog.dismiss();
        }
        super.onDestroy();
    }

    /** Whether the page asks for privacy consent before it goes on. */
    public boolean isPrivacyEnabled() {
        return false;
    }

    public void onSplashCreate(Bundle savedInstanceState) {
    }

    public void configPrivacyDialog(PrivacyDialog.Builder builder) {
    }

    /** After consent: the SDKs that may only start once the user agreed. */
    public void initThirdPartySdk() {
    }

    public void checkWallpaper() {
    }

    /** The container the splash ad goes into, over the page's own splash view. */
    public void onAdContainerReady(ViewGroup container) {
    }

    /**
     * Posted on the decor view, whose callbacks onDestroy removes. Several calls queue several
     * posts, and the later ones are stopped by the isFinishing check.
     */
    public void delayJump(long delay) {
        getWindow().getDecorView().postDelayed(defaultJumpRunnable, delay);
    }

    public void jumpActivity() {
        // With finish_without_route the page only finishes; otherwise the main page starts before
        // this page closes.
        if (finishWithoutRoute) {
            finish();
            return;
        }
        startMainPage();
        finish();
    }

    public abstract void startMainPage();
}
