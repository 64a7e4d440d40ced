/*
 * Supplies the layout, the ad container and the finish-icon animation that BaseResultAnimActivity
 * runs, and hands the end of that animation to CommonResultAnimListener along with this page.
 */
package com.galneto.cleaner.business.result.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.safe.sdsdzjopiv.R;

import app.result.listener.CommonResultAnimListener;

/**
 * The "done" animation after a cleaning feature: the finish mark grows in over the page while
 * the banner loads below; the base moves on to the result page.
 */
public class CommonResultAnimActivity extends BaseResultAnimActivity {
    public FrameLayout adContainer;
    public ImageView finishIcon;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_result_anim;
    }

    @Override
    public FrameLayout getAdContainer() {
        return adContainer;
    }

    @Override
    public void initViews() {
        adContainer = findViewById(R.id.result_anim_ad_container);
        finishIcon = findViewById(R.id.result_anim_icon);
        // initViews finds the views before starting the animation, so finishIcon is set when
        // startAnimation reads it.
        startAnimation();
    }

    @Override
    public void startAnimation() {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(finishIcon,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0.3f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.3f, 1f),
                PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f));
        // Over 800 ms the icon grows from 30% to full size and fades in from fully transparent.
        animator.setDuration(800L);
        // Auto-cancel ends this animator if another one starts on the same icon with the same
        // properties.
        animator.setAutoCancel(true);
        animator.addListener(new CommonResultAnimListener(this));
        // Kept in the base's animators list alongside the other animators this page starts.
        animators.add(animator);
        animator.start();
    }

    @Override
    public void onFirstAdReady() {
        // Only the flag is recorded; nothing here shows the ad.
        adReady = true;
    }
}
