/*
 * Hosts an inflated layout and runs pulsing ripple animations on its child views. The constructor
 * inflates the layout without attaching it, adds it as the only child, and then collects three
 * ripple views from it. showRipple makes one given view visible, starts a set of endlessly
 * repeating scale and alpha animators on it, and keeps that set in animatorSets. Once stopped is
 * true, showRipple starts no new ripples.
 */
package com.galneto.cleaner.business.ui.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.safe.sdsdzjopiv.R;

import app.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class WaterRippleView extends FrameLayout {

    public final List<View> rippleViews = new ArrayList<>();
    public final List<AnimatorSet> animatorSets = new ArrayList<>();

    public boolean stopped = false;
    public boolean ripplesEnabled = false;

    /**
     * Each animator repeats forever, starting again from its first value, with one linear 2000 ms
     * cycle per pass.
     */
    public final ObjectAnimator createAnimator(View view, String property, float... values) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, values);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setDuration(2000);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    public WaterRippleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_water_ripple_view, this, false);
        // This must come before the lookups, because findViewById only searches views already
        // attached beneath this layout.
        addView(rootView);
        rippleViews.add(findViewById(R.id.view_water1));
        rippleViews.add(findViewById(R.id.view_water2));
        rippleViews.add(findViewById(R.id.view_water3));
    }

    public void showRipple(View ripple) {
        if (stopped) {
            return;
        }

        ripple.setVisibility(VISIBLE);
        Logger.log("WaterRippleView", "$index 个开始执行动画");
        // In each cycle the view grows from 1.0 to 1.5 times its size while its alpha rises from 0
        // to 1 and fades back to 0, with all three animators in step.
        ObjectAnimator scaleYAnimator = createAnimator(ripple, "scaleY", 1.0f, 1.3f, 1.5f);
        ObjectAnimator scaleXAnimator = createAnimator(ripple, "scaleX", 1.0f, 1.3f, 1.5f);
        ObjectAnimator alphaAnimator = createAnimator(ripple, "alpha", 0f, 1f, 0.4f, 0f);
        AnimatorSet set = new AnimatorSet();
        set.play(scaleYAnimator).with(scaleXAnimator).with(alphaAnimator);
        set.start();
        animatorSets.add(set);
    }
}
