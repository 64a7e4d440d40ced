/*
 * Runs two 3-second animations at once, a fan spin and a title fade, and hands their ends to
 * CoolingResultAnimListener and CoolingTextAnimListener, each of which receives this page.
 * initViews sets the texts to the cooling message before either animation begins.
 */
package com.galneto.cleaner.business.result.fragment;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.safe.sdsdzjopiv.R;

import app.result.listener.CoolingResultAnimListener;
import app.result.listener.CoolingTextAnimListener;

/**
 * The cooling animation: the fan turns while the title says the phone is cooling, then the
 * title says cooling is complete; the base moves on to the result page.
 */
public class CoolingResultAnimActivity extends BaseResultAnimActivity {
    /**
     * Both animators share this duration, so the fan and the title finish together.
     */
    public static final long COOLING_ANIM_MS = 3000L;

    public FrameLayout adContainer;
    public ImageView fanIcon;
    public TextView titleView;
    public TextView subTitleView;
    /** Set when the page goes away, so a cancelled text animation leaves the texts alone. */
    public boolean finished;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cooling_result_anim;
    }

    @Override
    public FrameLayout getAdContainer() {
        return adContainer;
    }

    @Override
    public void initViews() {
        adContainer = findViewById(R.id.result_anim_ad_container);
        fanIcon = findViewById(R.id.result_anim_icon);
        titleView = findViewById(R.id.result_anim_title);
        subTitleView = findViewById(R.id.result_anim_sub_title);
        titleView.setText(R.string.result_anim_cooling);
        subTitleView.setText(R.string.result_anim_cooling_sub);
        startAnimation();
    }

    @Override
    public void startAnimation() {
        // 1080 degrees is three turns, one per second over 3000 ms.
        ObjectAnimator fan = ObjectAnimator.ofFloat(fanIcon, View.ROTATION, 0f, 1080f);
        fan.setDuration(COOLING_ANIM_MS);
        fan.setAutoCancel(true);
        fan.addListener(new CoolingResultAnimListener(this));
        // The title brightens from 40% opacity to full.
        ObjectAnimator text = ObjectAnimator.ofFloat(titleView, View.ALPHA, 0.4f, 1f);
        text.setDuration(COOLING_ANIM_MS);
        text.setAutoCancel(true);
        text.addListener(new CoolingTextAnimListener(this));
        animators.add(fan);
        animators.add(text);
        fan.start();
        text.start();
    }

    @Override
    public void onFirstAdReady() {
        adReady = true;
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy, so it is already true for anything the base's teardown
        // triggers.
        finished = true;
        super.onDestroy();
    }
}
