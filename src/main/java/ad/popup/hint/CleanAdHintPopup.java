/*
 * Builds an animated hint popup for a general pop-ad screen. createView inflates the dialog, picks
 * a pair of hint texts and one animated view by popType, and after four seconds switches both to
 * their second state. Each nested view implements HintAnimation and creates its own children and
 * looping animations in its constructor, so the caller never starts them; next() is the only call
 * made on them afterwards. The activity passed to createView is stored and reused by updateLogo,
 * scheduleClose and onDestroy, so createView has to run first. The two views that drive their own
 * endless loop, the virus blink animator and the battery bar ticker, stop it in
 * onDetachedFromWindow.
 */
package ad.popup.hint;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import lib.common.util.helper.StringUtils;
import app.lib.common.thread.AppHandler;
import core.sdk.framework.util.receiver.BatteryStatusProvider;
import app.sdk.business.ad.AdConfigManager;
import app.sdk.business.ad.popup.GeneralPopAdPresenter;
import com.galneto.cleaner.databinding.DialogGeneralAdVirusBinding;
import com.talrobex.function.mm.ui.BaseGeneralPopAdActivity;
import com.safe.cleaner.R;
import app.device.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 清理页面弹窗广告
 */
public class CleanAdHintPopup implements GeneralPopAdPresenter {

    /**
     * Gives createView one hook into every animated view. next() is called once, 4000 ms after the
     * view is built, to switch it to its finished look; implementations with nothing to change
     * leave it empty.
     */
    public interface HintAnimation {
        void next();
    }

    /**
     * Virus-scan animation inflated from a layout: a spinning scan circle and five icons that
     * blink together. next() hides them and shows a finished image in the centre.
     */
    public static class VirusScanHintView extends FrameLayout implements HintAnimation {

        /**
         * Holds the inflated layout's views. It is assigned only when every required view is
         * found; otherwise the constructor throws before it is set.
         */
        public DialogGeneralAdVirusBinding binding;
        /**
         * Kept as a field so onDetachedFromWindow can cancel the endless blink loop started in the
         * constructor.
         */
        public ValueAnimator valueAnimator;

        public VirusScanHintView(@NonNull Context context) {
            super(context);
            // Inflated with attachToRoot false and then added, so the layout's root becomes the
            // first direct child of this frame.
            View content = LayoutInflater.from(context).inflate(R.layout.dialog_general_ad_virus, this, false);
            addView(content);
            ImageView virus1 = content.findViewById(R.id.iv_out_app_virus_1);
            ImageView virus2 = content.findViewById(R.id.iv_out_app_virus_2);
            ImageView virus3 = content.findViewById(R.id.iv_out_app_virus_3);
            ImageView virus4 = content.findViewById(R.id.iv_out_app_virus_4);
            ImageView virus5 = content.findViewById(R.id.iv_out_app_virus_5);
            ImageView scanCircle = content.findViewById(R.id.iv_out_app_virus_scan_circle);
            ImageView scanContent = content.findViewById(R.id.iv_out_app_virus_scan_content);
            Group virusGroup = content.findViewById(R.id.virus_group);

            // 布局缺少必需的控件时抛出异常
            int missingId;
            // The checks run in a fixed order and report only the first null they meet. A layout
            // missing several views therefore names only the earliest one in this chain.
            if (virus1 == null) {
                missingId = R.id.iv_out_app_virus_1;
            } else if (virus2 == null) {
                missingId = R.id.iv_out_app_virus_2;
            } else if (virus3 == null) {
                missingId = R.id.iv_out_app_virus_3;
            } else if (virus4 == null) {
                missingId = R.id.iv_out_app_virus_4;
            } else if (virus5 == null) {
                missingId = R.id.iv_out_app_virus_5;
            } else if (scanCircle == null) {
                missingId = R.id.iv_out_app_virus_scan_circle;
            } else if (scanContent == null) {
                missingId = R.id.iv_out_app_virus_scan_content;
            } else if (virusGroup == null) {
                missingId = R.id.virus_group;
            } else {
                // Reached only when all eight lookups succeeded, so every field of the binding is
                // non-null from here on.
                binding = new DialogGeneralAdVirusBinding((ConstraintLayout) content,
                        virus1, virus2, virus3, virus4, virus5, scanCircle, scanContent, virusGroup);

                // Spins the scan circle once per second. A repeat count of 4 gives five full
                // turns, about five seconds, and then the animator ends by itself, so it needs no
                // cancel on detach.
                ObjectAnimator scanCircleRotation = ObjectAnimator.ofFloat(binding.ivOutAppVirusScanCircle, View.ROTATION, 0f, 360f);
                scanCircleRotation.setDuration(1000);
                scanCircleRotation.setInterpolator(new LinearInterpolator());
                scanCircleRotation.setRepeatCount(4);
                scanCircleRotation.setRepeatMode(ValueAnimator.RESTART);

                // Virus icons fade 1→0→1 each second until the view leaves its window. All five
                // share one value, so they blink together.
                valueAnimator = ValueAnimator.ofFloat(1f, 0f, 1f);
                valueAnimator.setDuration(1000);
                valueAnimator.setInterpolator(new LinearInterpolator());
                valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
                valueAnimator.setRepeatMode(ValueAnimator.RESTART);
                valueAnimator.addUpdateListener((animator) -> {
                    float v = (Float) animator.getAnimatedValue();
                    binding.ivOutAppVirus1.setAlpha(v);
                    binding.ivOutAppVirus2.setAlpha(v);
                    binding.ivOutAppVirus3.setAlpha(v);
                    binding.ivOutAppVirus4.setAlpha(v);
                    binding.ivOutAppVirus5.setAlpha(v);
                });
                valueAnimator.start();
                scanCircleRotation.start();
                return;
            }
            // Reached only when one of the lookups above returned null. getResourceName turns the
            // numeric id into its resource name for the message.
            throw new NullPointerException("Missing required view with ID: ".concat(content.getResources().getResourceName(missingId)));
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // Cancels the INFINITE blink animator, which would otherwise keep updating the icons
            // after the view has left the window.
            valueAnimator.cancel();
        }

        @Override
        public void next() {
            // Hides the whole virus group and the spinning circle, then swaps the centre image, so
            // only the finished picture stays visible. The blink animator keeps setting alpha on
            // the hidden icons until detach.
            binding.virusGroup.setVisibility(INVISIBLE);
            binding.ivOutAppVirusScanCircle.setVisibility(INVISIBLE);
            binding.ivOutAppVirusScanContent.setImageResource(R.drawable.clean_ad_hint_done);
        }
    }


    /**
     * Charging animation built entirely in code: three staggered ripples behind a white circle, a
     * battery image, a bar image and a pulsing flash icon. next() leaves all of it unchanged.
     */
    public static class ChargingHintView extends FrameLayout implements HintAnimation {
        public final ImageView circleBg;
        public final ImageView batteryIcon;
        public final ImageView boltIcon;
        public final ImageView flashIcon;

        public ChargingHintView(Context context) {
            super(context);
            // Empty 165 dp square whose only job is to size this frame. Ripples start at half that
            // width, 82.5 dp, and scale to 2x, so at full growth they reach exactly this 165 dp
            // box.
            View rippleContainer = new View(context);
            final int size = DeviceUtils.dp2px(context, 165);
            addView(rippleContainer, new FrameLayout.LayoutParams(size, size));
            // Spawns three ripples at 0, 500 and 1000 ms. With the 1500 ms cycle in spawnRipple,
            // each ring runs one third of a cycle behind the previous one, so the rings look
            // evenly spaced.
            for (int i = 0; i < 3; i++) {
                // spawnRipple reads circleBg and the other icon fields, which are assigned further
                // down this constructor. Even the zero-delay task relies on running only after the
                // constructor has returned.
                AppHandler.postDelayed(() -> {
                    spawnRipple(context, size);
                }, i * 500L);
            }

            circleBg = new ImageView(context);
            circleBg.setImageResource(R.drawable.shape_white_50);
            FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(size / 2, size / 2);
            lp2.gravity = Gravity.CENTER;
            addView(circleBg, lp2);


            batteryIcon = new ImageView(context);
            batteryIcon.setImageResource(R.drawable.clean_ad_hint_battery_green);
            FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp3.gravity = Gravity.CENTER;
            addView(batteryIcon, lp3);


            boltIcon = new ImageView(context);
            boltIcon.setImageResource(R.drawable.shape_12ca30_1);
            // The bar image gets a 22 x 42 dp box, the same box BatteryBarsHintView uses for its
            // bar stack, nudged 2.5 dp down from the centre.
            FrameLayout.LayoutParams lp4 = new FrameLayout.LayoutParams(DeviceUtils.dp2px(context, 22), DeviceUtils.dp2px(context, 42));
            lp4.gravity = Gravity.CENTER;
            lp4.setMargins(0, DeviceUtils.dp2px(context, 2.5f), 0, 0);
            addView(boltIcon, lp4);


            flashIcon = new ImageView(context);
            flashIcon.setImageResource(R.drawable.clean_ad_hint_flash);
            FrameLayout.LayoutParams lp5 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp5.gravity = Gravity.CENTER;
            lp5.setMargins(0, DeviceUtils.dp2px(context, 2), 0, 0);
            addView(flashIcon, lp5);

            // Pulses the flash icon between 100 % and 120 % around its centre. REVERSE with 100
            // repeats gives 101 legs of 600 ms, about 60.6 s, after which it stops.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setInterpolator(new LinearInterpolator());
            scaleAnimation.setRepeatMode(Animation.REVERSE);
            scaleAnimation.setDuration(600);
            scaleAnimation.setRepeatCount(100);
            flashIcon.setAnimation(scaleAnimation);

        }

        /**
         * Adds one ripple ring the size of circleBg, centred, and loops it forever. The ring fades
         * from alpha 1 to 0 while growing from 1x to 2x over 1500 ms.
         */
        public final void spawnRipple(Context context, int size) {
            ImageView ripple = new ImageView(context);
            ripple.setImageResource(R.drawable.shape_white_50);
            ripple.setAlpha(1f);
            ripple.setScaleX(1f);
            ripple.setScaleY(1f);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size / 2, size / 2);
            lp.gravity = Gravity.CENTER;
            addView(ripple, lp);

            // The order of these calls sets the stacking, because each bringToFront moves its view
            // to the top. The new ripple ends lowest of the five and flashIcon highest, so the
            // ring stays behind the circle and icons.
            ripple.bringToFront();
            circleBg.bringToFront();
            batteryIcon.bringToFront();
            boltIcon.bringToFront();
            flashIcon.bringToFront();

            // false lets each child keep its own interpolator. Both children are linear, so fade
            // and growth move in step.
            AnimationSet set = new AnimationSet(false);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            alphaAnimation.setInterpolator(new LinearInterpolator());
            alphaAnimation.setRepeatCount(Animation.INFINITE);

            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 2f, 1.0f, 2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setInterpolator(new LinearInterpolator());
            scaleAnimation.setRepeatCount(Animation.INFINITE);
            set.addAnimation(alphaAnimation);
            set.addAnimation(scaleAnimation);
            set.setDuration(1500);
            set.setInterpolator(new LinearInterpolator());
            set.setRepeatCount(Animation.INFINITE);

            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // Re-applies the same stacking on every cycle. This keeps this ring beneath
                    // the circle and icons, whatever children were added or raised since the last
                    // repeat.
                    ripple.bringToFront();
                    circleBg.bringToFront();
                    batteryIcon.bringToFront();
                    boltIcon.bringToFront();
                    flashIcon.bringToFront();
                }
            });
            ripple.setAnimation(set);
        }

        @Override
        public void next() {

        }
    }

    /**
     * Battery animation whose six bars fill from the bottom and then drain again, one step every
     * 400 ms, driven by a Runnable that posts itself. next() changes nothing.
     */
    public static class BatteryBarsHintView extends FrameLayout implements HintAnimation {
        public final ImageView circleBg;
        public final ImageView batteryIcon;
        public final LinearLayout barsContainer;
        /**
         * Step counter. Only tick % 12 is used, so the bar pattern repeats every 12 steps, 4.8 s
         * at 400 ms per step.
         */
        public int tick = 0;
        /**
         * One shared Runnable instance, so the same reference that is posted can be removed on
         * detach. Field initialisers run before the constructor body, so it already exists when
         * the body posts it.
         */
        public final Runnable advanceTask = this::advanceBars;

        /**
         * Builds the ripples, circle, battery and bar stack, then runs step 0 inline and schedules
         * advanceTask for every later step.
         */
        public BatteryBarsHintView(Context context) {
            super(context);
            View rippleContainer = new View(context);
            final int size = DeviceUtils.dp2px(context, 165);
            addView(rippleContainer, new FrameLayout.LayoutParams(size, size));
            for (int i = 0; i < 3; i++) {
                AppHandler.postDelayed(() -> {
                    spawnRipple(context, size);
                }, i * 500L);
            }

            circleBg = new ImageView(context);
            circleBg.setImageResource(R.drawable.shape_white_50);
            FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(size / 2, size / 2);
            lp2.gravity = Gravity.CENTER;
            addView(circleBg, lp2);

            batteryIcon = new ImageView(context);
            batteryIcon.setImageResource(R.drawable.clean_ad_hint_battery_blue);
            FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp3.gravity = Gravity.CENTER;
            addView(batteryIcon, lp3);

            // Each bar is 22 dp wide and 5.5 dp tall, with a 1.5 dp gap above it. Six bars take 6
            // x 7 dp = 42 dp, exactly the container height, so the stack fits with no clipping.
            final int barWidth = DeviceUtils.dp2px(context, 22);
            final int barHeight = DeviceUtils.dp2px(context, 42);
            final int barItemHeight = DeviceUtils.dp2px(context, 5.5f);
            final int barItemMargin = DeviceUtils.dp2px(context, 1.5f);

            barsContainer = new LinearLayout(context);
            barsContainer.setOrientation(LinearLayout.VERTICAL);
            FrameLayout.LayoutParams lp4 = new FrameLayout.LayoutParams(barWidth, barHeight);
            lp4.gravity = Gravity.CENTER;
            lp4.setMargins(0, DeviceUtils.dp2px(context, 2.5f), 0, 0);
            addView(barsContainer, lp4);

            // Bars start INVISIBLE rather than GONE, so they keep their slots in the vertical
            // layout and the stack never shifts as bars appear.
            for (int i = 0; i < 6; i++) {
                View bar = new View(context);
                bar.setVisibility(INVISIBLE);
                bar.setBackgroundResource(R.drawable.shape_0e72ed_1);
                LinearLayout.LayoutParams lpBar = new LinearLayout.LayoutParams(barWidth, barItemHeight);
                lpBar.setMargins(0, barItemMargin, 0, 0);
                barsContainer.addView(bar, lpBar);
            }


            // Runs the first step inline with the same logic as advanceBars. At tick 0, idx is 0
            // and all six bars end up hidden; tick then becomes 1.
            int idx = tick % 12;
            for (int i = 0; i < 6; i++) {
                barsContainer.getChildAt(i).setVisibility(VISIBLE);
            }
            // Child 0 is the top bar, so hiding the first n bars leaves the bottom ones showing.
            // For idx 0..6, 6-idx bars are hidden and the stack fills upward (idx 2: top 4 hidden,
            // bottom 2 shown). For idx 7..11, idx-6 bars are hidden and it empties from the top
            // (idx 9: top 3 hidden).
            if (idx < 6) {
                for (int i = 0; i < 6 - idx; i++) {
                    barsContainer.getChildAt(i).setVisibility(INVISIBLE);
                }
            } else if (idx > 6) {
                for (int i = 0; i < idx - 6; i++) {
                    barsContainer.getChildAt(i).setVisibility(INVISIBLE);
                }
            }
            tick++;
            AppHandler.postDelayed(advanceTask, 400L);
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // Removes the pending advanceTask from AppHandler.uiHandler, so the 400 ms loop stops
            // once the view is detached.
            AppHandler.uiHandler.removeCallbacks(advanceTask);
        }

        /**
         * Same looping ripple as the other views, added under circleBg, batteryIcon and
         * barsContainer. Its repeat callback is BatteryBarsRippleListener, which is given this
         * view and the new ring.
         */
        public void spawnRipple(Context context, int size) {
            ImageView ripple = new ImageView(context);
            ripple.setImageResource(R.drawable.shape_white_50);
            ripple.setAlpha(1f);
            ripple.setScaleX(1f);
            ripple.setScaleY(1f);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size / 2, size / 2);
            lp.gravity = Gravity.CENTER;
            addView(ripple, lp);

            ripple.bringToFront();
            circleBg.bringToFront();
            batteryIcon.bringToFront();
            barsContainer.bringToFront();

            AnimationSet set = new AnimationSet(false);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            alphaAnimation.setInterpolator(new LinearInterpolator());
            alphaAnimation.setRepeatCount(Animation.INFINITE);

            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 2f, 1.0f, 2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setInterpolator(new LinearInterpolator());
            scaleAnimation.setRepeatCount(Animation.INFINITE);
            set.addAnimation(alphaAnimation);
            set.addAnimation(scaleAnimation);
            set.setDuration(1500);
            set.setInterpolator(new LinearInterpolator());
            set.setRepeatCount(Animation.INFINITE);
            set.setAnimationListener(new BatteryBarsRippleListener(this, ripple));
            ripple.setAnimation(set);
        }

        /**
         * Every bar is first made visible and only then are the top ones hidden. Each step
         * therefore fully defines the stack from tick alone, and nothing from the previous step
         * leaks through.
         */
        public final void advanceBars() {
            int idx = tick % 12;
            for (int i = 0; i < 6; i++) {
                barsContainer.getChildAt(i).setVisibility(VISIBLE);
            }
            if (idx < 6) {
                for (int i = 0; i < 6 - idx; i++) {
                    barsContainer.getChildAt(i).setVisibility(INVISIBLE);
                }
            } else if (idx > 6) {
                for (int i = 0; i < idx - 6; i++) {
                    barsContainer.getChildAt(i).setVisibility(INVISIBLE);
                }
            }
            tick++;
            // Reschedules itself every 400 ms until the view leaves its window.
            AppHandler.postDelayed(advanceTask, 400L);
        }

        @Override
        public void next() {

        }
    }

    /**
     * Full-battery hint: three staggered ripples behind a white circle and a full-battery image,
     * with no other motion. next() changes nothing.
     */
    public static class BatteryFullHintView extends FrameLayout implements HintAnimation {
        public final ImageView circleBg;
        public final ImageView batteryIcon;

        public BatteryFullHintView(Context context) {
            super(context);
            View rippleContainer = new View(context);
            final int size = DeviceUtils.dp2px(context, 165);
            addView(rippleContainer, new FrameLayout.LayoutParams(size, size));
            // Ripples start at 0, 500 and 1000 ms, one third of the 1500 ms ring cycle apart. The
            // posted tasks read circleBg and batteryIcon, which are assigned below.
            for (int i = 0; i < 3; i++) {
                AppHandler.postDelayed(() -> {
                    spawnRipple(context, size);
                }, i * 500L);
            }

            circleBg = new ImageView(context);
            circleBg.setImageResource(R.drawable.shape_white_50);
            FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(size / 2, size / 2);
            lp2.gravity = Gravity.CENTER;
            addView(circleBg, lp2);

            batteryIcon = new ImageView(context);
            batteryIcon.setImageResource(R.drawable.clean_ad_hint_battery_full);
            FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp3.gravity = Gravity.CENTER;
            addView(batteryIcon, lp3);

        }

        /**
         * Adds a ring half the 165 dp box wide, centred, that fades from 1 to 0 while growing to
         * 2x every 1500 ms. On every repeat it is kept under the circle and the battery image.
         */
        public final void spawnRipple(Context context, int size) {
            ImageView ripple = new ImageView(context);
            ripple.setImageResource(R.drawable.shape_white_50);
            ripple.setAlpha(1f);
            ripple.setScaleX(1f);
            ripple.setScaleY(1f);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size / 2, size / 2);
            lp.gravity = Gravity.CENTER;
            addView(ripple, lp);

            ripple.bringToFront();
            circleBg.bringToFront();
            batteryIcon.bringToFront();

            AnimationSet set = new AnimationSet(false);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            alphaAnimation.setInterpolator(new LinearInterpolator());
            alphaAnimation.setRepeatCount(Animation.INFINITE);

            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 2f, 1.0f, 2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setInterpolator(new LinearInterpolator());
            scaleAnimation.setRepeatCount(Animation.INFINITE);
            set.addAnimation(alphaAnimation);
            set.addAnimation(scaleAnimation);
            set.setDuration(1500);
            set.setInterpolator(new LinearInterpolator());
            set.setRepeatCount(Animation.INFINITE);
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    ripple.bringToFront();
                    circleBg.bringToFront();
                    batteryIcon.bringToFront();
                }
            });
            ripple.setAnimation(set);
        }

        @Override
        public void next() {

        }
    }

    /**
     * Low-battery hint: staggered ripples behind a battery image and a pulsing mark icon. next()
     * changes nothing.
     */
    public static class BatteryLowHintView extends FrameLayout implements HintAnimation {
        public final ImageView circleBg;
        public final ImageView batteryIcon;
        public final ImageView markIcon;

        public BatteryLowHintView(Context context) {
            super(context);
            View rippleContainer = new View(context);
            final int size = DeviceUtils.dp2px(context, 165);
            addView(rippleContainer, new FrameLayout.LayoutParams(size, size));
            for (int i = 0; i < 3; i++) {
                AppHandler.postDelayed(() -> {
                    spawnRipple(context, size);
                }, i * 500L);
            }

            circleBg = new ImageView(context);
            circleBg.setImageResource(R.drawable.shape_white_50);
            FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(size / 2, size / 2);
            lp2.gravity = Gravity.CENTER;
            addView(circleBg, lp2);

            batteryIcon = new ImageView(context);
            batteryIcon.setImageResource(R.drawable.clean_ad_hint_battery_red);
            FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp3.gravity = Gravity.CENTER;
            addView(batteryIcon, lp3);

            markIcon = new ImageView(context);
            markIcon.setImageResource(R.drawable.clean_ad_hint_mark);
            FrameLayout.LayoutParams lp4 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp4.gravity = Gravity.CENTER;
            addView(markIcon, lp4);

            // The mark pulses from 1.0 to 1.2 and back around its centre, 600 ms per leg, 101 legs
            // in all, about a minute, and then stops.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setInterpolator(new LinearInterpolator());
            scaleAnimation.setRepeatMode(Animation.REVERSE);
            scaleAnimation.setDuration(600);
            scaleAnimation.setRepeatCount(100);
            markIcon.setAnimation(scaleAnimation);

        }

        /**
         * Same ring as the other hints. It is stacked below circleBg, batteryIcon and markIcon,
         * both when added and on every repeat.
         */
        public final void spawnRipple(Context context, int size) {
            ImageView ripple = new ImageView(context);
            ripple.setImageResource(R.drawable.shape_white_50);
            ripple.setAlpha(1f);
            ripple.setScaleX(1f);
            ripple.setScaleY(1f);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size / 2, size / 2);
            lp.gravity = Gravity.CENTER;
            addView(ripple, lp);

            ripple.bringToFront();
            circleBg.bringToFront();
            batteryIcon.bringToFront();
            markIcon.bringToFront();

            AnimationSet set = new AnimationSet(false);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            alphaAnimation.setInterpolator(new LinearInterpolator());
            alphaAnimation.setRepeatCount(Animation.INFINITE);

            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 2f, 1.0f, 2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setInterpolator(new LinearInterpolator());
            scaleAnimation.setRepeatCount(Animation.INFINITE);
            set.addAnimation(alphaAnimation);
            set.addAnimation(scaleAnimation);
            set.setDuration(1500);
            set.setInterpolator(new LinearInterpolator());
            set.setRepeatCount(Animation.INFINITE);
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    ripple.bringToFront();
                    circleBg.bringToFront();
                    batteryIcon.bringToFront();
                    markIcon.bringToFront();
                }
            });
            ripple.setAnimation(set);
        }

        @Override
        public void next() {

        }
    }

    /**
     * Wi-Fi hint: staggered ripples behind a Wi-Fi image. next() swaps the image for the finished
     * one while the ripples keep looping.
     */
    public static class WifiHintView extends FrameLayout implements HintAnimation {
        public final ImageView circleBg;
        public final ImageView wifiIcon;

        public WifiHintView(Context context) {
            super(context);
            View rippleContainer = new View(context);
            final int size = DeviceUtils.dp2px(context, 165);
            addView(rippleContainer, new FrameLayout.LayoutParams(size, size));

            // Three rings start 500 ms apart, one third of the 1500 ms ring cycle. The tasks reach
            // circleBg and wifiIcon, which are assigned after this loop.
            for (int i = 0; i < 3; i++) {
                AppHandler.postDelayed(() -> {
                    spawnRipple(context, size);
                }, i * 500L);
            }

            circleBg = new ImageView(context);
            circleBg.setImageResource(R.drawable.shape_white_50);
            FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(size / 2, size / 2);
            lp2.gravity = Gravity.CENTER;
            addView(circleBg, lp2);

            wifiIcon = new ImageView(context);
            wifiIcon.setImageResource(R.drawable.clean_ad_hint_wifi);
            FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp3.gravity = Gravity.CENTER;
            addView(wifiIcon, lp3);

        }

        /**
         * Adds one looping ring under circleBg and wifiIcon and re-raises those two on each
         * repeat, so the ring never covers them.
         */
        public final void spawnRipple(Context context, int size) {
            ImageView ripple = new ImageView(context);
            ripple.setImageResource(R.drawable.shape_white_50);
            ripple.setAlpha(1f);
            ripple.setScaleX(1f);
            ripple.setScaleY(1f);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size / 2, size / 2);
            lp.gravity = Gravity.CENTER;
            addView(ripple, lp);

            ripple.bringToFront();
            circleBg.bringToFront();
            wifiIcon.bringToFront();

            AnimationSet set = new AnimationSet(false);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            alphaAnimation.setInterpolator(new LinearInterpolator());
            alphaAnimation.setRepeatCount(Animation.INFINITE);

            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 2f, 1.0f, 2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setInterpolator(new LinearInterpolator());
            scaleAnimation.setRepeatCount(Animation.INFINITE);
            set.addAnimation(alphaAnimation);
            set.addAnimation(scaleAnimation);
            set.setDuration(1500);
            set.setInterpolator(new LinearInterpolator());
            set.setRepeatCount(Animation.INFINITE);
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    ripple.bringToFront();
                    circleBg.bringToFront();
                    wifiIcon.bringToFront();
                }
            });
            ripple.setAnimation(set);
        }

        @Override
        public void next() {
            // Only the image changes; the ripple rings keep looping behind it.
            wifiIcon.setImageResource(R.drawable.clean_ad_hint_wifi_done);
        }
    }

    /**
     * Cooling hint: a glare image sweeps down and up over a static image. next() removes the glare
     * and turns the image into a spinning fan.
     */
    public static class CoolingHintView extends FrameLayout implements HintAnimation {
        public final ImageView fanIcon;
        public final ImageView blurIcon;

        public CoolingHintView(Context context) {
            super(context);
            fanIcon = new ImageView(context);
            fanIcon.setImageResource(R.drawable.clean_ad_hint_cool);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            addView(fanIcon, lp);

            // 空气流动(空气感流动炫光)
            blurIcon = new ImageView(context);
            // setY works in pixels, not dp, so the -200 start sits above the top by a distance
            // whose physical size depends on screen density.
            blurIcon.setY(-200);
            blurIcon.setImageResource(R.drawable.clean_ad_hint_blur);
            FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp2.gravity = Gravity.CENTER_HORIZONTAL;
            addView(blurIcon, lp2);

            // Moves the glare 320 px down from its -200 start, ending at y = 120, then back again
            // with REVERSE. That is one sweep each way per second, until next() clears it.
            TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, 0f, 320f);
            translateAnimation.setInterpolator(new LinearInterpolator());
            translateAnimation.setDuration(1000);
            translateAnimation.setRepeatMode(Animation.REVERSE);
            translateAnimation.setRepeatCount(Animation.INFINITE);
            blurIcon.setAnimation(translateAnimation);

        }

        @Override
        public void next() {
            // Clears the endless translate before hiding the glare, so nothing keeps animating a
            // view that is GONE.
            blurIcon.clearAnimation();
            blurIcon.setVisibility(GONE);
            fanIcon.setImageResource(R.drawable.clean_ad_hint_fan);
            // Rotates the new fan image around its own centre once per second, with no end.
            RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(1000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            fanIcon.setAnimation(rotateAnimation);
        }
    }

    /**
     * Rain-to-rocket hint: six drops fall over a cloud at random x positions and random start
     * times. next() hides the cloud and the drops and swaps the rocket for the finished image.
     */
    public static class CloudRocketHintView extends FrameLayout implements HintAnimation {
        public final ImageView cloudIcon;
        public final ImageView rocketIcon;
        public final List<ImageView> drops;

        public CloudRocketHintView(Context context) {
            super(context);
            // Blank 160 dp square that sizes the frame. Both the drop x range and the fall
            // distance are taken from its width and height.
            View cloudArea = new View(context);
            final int containerWidth = DeviceUtils.dp2px(context, 160);
            final int containerHeight = DeviceUtils.dp2px(context, 160);
            addView(cloudArea, new FrameLayout.LayoutParams(containerWidth, containerHeight));

            cloudIcon = new ImageView(context);
            cloudIcon.setImageResource(R.drawable.clean_ad_hint_cloud);
            FrameLayout.LayoutParams lpCloud = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lpCloud.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            addView(cloudIcon, lpCloud);

            rocketIcon = new ImageView(context);
            rocketIcon.setImageResource(R.drawable.clean_ad_hint_rocket);
            FrameLayout.LayoutParams lpRocket = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lpRocket.gravity = Gravity.CENTER;
            addView(rocketIcon, lpRocket);

            Random random = new Random();
            final int dp16 = DeviceUtils.dp2px(context, 16) ;
            drops = new ArrayList<>();
            for (int i = 0; i < 6; i++) {
                ImageView drop = new ImageView(context);
                drop.setImageResource(R.drawable.clean_ad_hint_drop);
                // nextInt(width - 32 dp) + 16 dp places each drop's left edge in [16 dp, width -
                // 16 dp). For example, if dp2px gave 480 for 160 and 48 for 16, x would fall in
                // 48..431 px.
                int margin =  random.nextInt(containerWidth - dp16 * 2) + dp16;
                drop.setX(margin);
                drop.setY(-200);
                addView(drop, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                drops.add(drop);
                // Each drop starts at y = -200 px and travels containerHeight + 200 px. It
                // therefore finishes exactly at the bottom edge of the area and then restarts from
                // above the top.
                TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, 0f, containerHeight + 200);
                translateAnimation.setInterpolator(new LinearInterpolator());
                translateAnimation.setDuration(1000);
                translateAnimation.setRepeatCount(Animation.INFINITE);
                // Each drop starts after its own random delay of 0..999 ms, so the drops fall out
                // of step with each other. startAnimation makes the fall begin as soon as the task
                // runs.
                AppHandler.postDelayed(() -> drop.startAnimation(translateAnimation), random.nextInt(1000));
            }
        }

        @Override
        public void next() {
            // The cloud is hidden, and each drop's endless fall is cleared before the drop itself
            // is hidden.
            cloudIcon.setVisibility(GONE);
            rocketIcon.setImageResource(R.drawable.clean_ad_hint_done);
            for (View drop : drops) {
                drop.clearAnimation();
                drop.setVisibility(GONE);
            }
        }
    }

    /**
     * Brush hint: a circle image spins once per second behind a centred brush image. next()
     * changes nothing.
     */
    public static class BrushHintView extends FrameLayout implements HintAnimation {
        public BrushHintView(Context context) {
            super(context);
            ImageView circle = new ImageView(context);
            circle.setImageResource(R.drawable.clean_ad_hint_circle);
            // The circle gets no gravity, so it sits at the frame's top-left. Its rotation still
            // pivots on its own centre.
            addView(circle, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView brush = new ImageView(context);
            brush.setImageResource(R.drawable.clean_ad_hint_brush);
            FrameLayout.LayoutParams lpBrush = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lpBrush.gravity = Gravity.CENTER;
            addView(brush, lpBrush);

            RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(1000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            circle.setAnimation(rotateAnimation);

        }

        @Override
        public void next() {

        }
    }

    /**
     * Set by createView and read by updateLogo, scheduleClose and onDestroy, which all expect
     * createView to have run already.
     */
    public BaseGeneralPopAdActivity activity;

    @Override
    public void updateLogo(int offset) {
        // Does nothing unless the logo is enabled in config. offset 0 shows app_logo and hides
        // app_logo_1. Any other offset shows app_logo_1 only while app_logo is not visible, and
        // hides it otherwise.
        if (AdConfigManager.getInstance().showLogo) {
            View logoView = activity.findViewById(R.id.app_logo);
            View logo1View = activity.findViewById(R.id.app_logo_1);
            if (offset == 0) {
                logoView.setVisibility(View.VISIBLE);
            } else if (logoView.getVisibility() != View.VISIBLE) {
                logo1View.setVisibility(View.VISIBLE);
                return;
            }
            // Reached for offset 0, and for a non-zero offset while app_logo is already visible.
            logo1View.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing runs here; the hint views start their own timers when createView builds them.
     */
    @Override
    public void onStart() {
    }

    /**
     * Posts activity.finish() on the view_bg view. closeSeconds is in seconds and is multiplied by
     * 1000, so 5 closes after 5000 ms and 0 posts the finish with no delay.
     */
    @Override
    public void scheduleClose() {
        // 延迟后关闭页面，未配置时为6秒
        activity.findViewById(R.id.view_bg).postDelayed(() -> activity.finish(), AdConfigManager.getInstance().popConfig == null ? 6000L : AdConfigManager.getInstance().popConfig.closeSeconds * 1000L);
    }

    /**
     * Builds the popup. popType selects both the hint text pair and the animation view; values
     * with no branch get text only.
     */
    @Override
    public View createView(BaseGeneralPopAdActivity activity, String adPos, int popType, ViewGroup parent) {
        this.activity = activity;
        // Inflated against parent without attaching it; the caller gets the view back and adds it
        // where needed.
        View dialogLayout = LayoutInflater.from(activity).inflate(R.layout.dialog_general_ad_0, parent, false);
        if (AdConfigManager.getInstance().showLogo) {
            dialogLayout.findViewById(R.id.logo).setVisibility(View.VISIBLE);
        }
        // tv_app_name is looked up in the activity, not in dialogLayout, so it is found only if it
        // already belongs to the activity's current layout.
        if (AdConfigManager.getInstance().showAppName) {
            ((TextView) activity.findViewById(com.fun.ad.R.id.tv_app_name))
                    .setText(DeviceUtils.appConfig.appName);
        }
        final TextView text = dialogLayout.findViewById(com.fun.ad.R.id.text);

        Random random = new Random();

        // The latest installed app's name is looked up only for popType 3; all other types use
        // the literal "APP".
        String appName = popType == 3 ? DeviceUtils.getFirstInstalledAppLabel() : "APP";

        // 按提示类型存放前后两段提示文字
        HashMap hintTextMap = new HashMap<>();
        // Key 0 is the fallback entry used when popType has no text of its own.
        Integer firstKey = 0;
        // nextInt(401) returns 0..400, so the number formatted into the trash text is 100..500
        // inclusive. A new Random is made for each popup, so each popup shows a different value.
        String trashText = activity.getString(R.string.clean_ad_hint_trash0, 100 + random.nextInt(401));
        // The key returned here is passed into the next putHint call, and so on down the list, so
        // every call depends on the one before it. The chain starts from firstKey.
        Integer textKey = StringUtils.putHint(activity, R.string.clean_ad_hint_trash1, trashText, hintTextMap, firstKey, 1);
        // The boost figure is 60 plus 0..30, so it ranges from 60 to 90 inclusive.
        String boostText = activity.getString(R.string.clean_ad_hint_boost0, 60 + random.nextInt(31));
        textKey = StringUtils.putHint(activity, R.string.clean_ad_hint_boost1, boostText, hintTextMap, textKey, 2);
        textKey = StringUtils.putHint(activity, R.string.clean_ad_hint_cooling1, activity.getString(R.string.clean_ad_hint_cooling0), hintTextMap, textKey, 3);
        textKey = StringUtils.putHint(activity, R.string.clean_ad_hint_install1, activity.getString(R.string.clean_ad_hint_install0, appName), hintTextMap, textKey, 5);
        textKey = StringUtils.putHint(activity, R.string.clean_ad_hint_uninstall1, activity.getString(R.string.clean_ad_hint_uninstall0), hintTextMap, textKey, 4);
        textKey = StringUtils.putHint(activity, R.string.clean_ad_hint_wifi1, activity.getString(R.string.clean_ad_hint_wifi0), hintTextMap, textKey, 6);
        // Reads the battery level once, when the popup is built; the text does not follow later
        // changes while the popup is open.
        textKey = StringUtils.putHint(activity, R.string.clean_ad_hint_power_low1, activity.getString(R.string.clean_ad_hint_power_low0, BatteryStatusProvider.getInstance().level), hintTextMap, textKey, 7);
        textKey = StringUtils.putHint(activity, R.string.clean_ad_hint_power_in1, activity.getString(R.string.clean_ad_hint_power_in0), hintTextMap, textKey, 8);
        textKey = StringUtils.putHint(activity, R.string.clean_ad_hint_power_out1, activity.getString(R.string.clean_ad_hint_power_out0), hintTextMap, textKey, 9);
        textKey = StringUtils.putHint(activity, R.string.clean_ad_hint_power_full1, activity.getString(R.string.clean_ad_hint_power_full0), hintTextMap, textKey, 10);


        textKey = StringUtils.putHint(activity, R.string.clean_ad_hint_safe_check1, activity.getString(R.string.clean_ad_hint_safe_check0), hintTextMap, textKey, 11);
        textKey = StringUtils.putHint(activity, R.string.clean_ad_hint_virus_kill1, activity.getString(R.string.clean_ad_hint_virus_kill0), hintTextMap, textKey, 12);
        textKey = StringUtils.putHint(activity, R.string.clean_ad_hint_privacy_safety1, activity.getString(R.string.clean_ad_hint_privacy_safety0), hintTextMap, textKey, 13);
        textKey = StringUtils.putHint(activity, R.string.clean_ad_hint_pay_env1, activity.getString(R.string.clean_ad_hint_pay_env0), hintTextMap, textKey, 14);
        textKey = StringUtils.putHint(activity, R.string.clean_ad_hint_network_safety1, activity.getString(R.string.clean_ad_hint_network_safety0), hintTextMap, textKey, 15);
        // The last key of the chain gets a pair built directly. Its first element is the ...0
        // string, shown at once, and its second is the ...1 string, shown four seconds later.
        hintTextMap.put(textKey, Pair.create(activity.getString(R.string.clean_ad_hint_account_safety0), activity.getString(R.string.clean_ad_hint_account_safety1)));


        // Uses the pair keyed by popType when present, otherwise the key-0 pair.
        Pair hintText = (Pair) hintTextMap.get(hintTextMap.containsKey(Integer.valueOf(popType)) ? Integer.valueOf(popType) : firstKey);

        // hintText is null only if neither popType nor key 0 is in the map, and in that case this
        // line throws NullPointerException.
        text.setText((CharSequence) hintText.first);
        // Switches to the second text after 4000 ms, the same delay used for next() below, so the
        // text and the animation change state together.
        text.postDelayed(() -> text.setText((CharSequence) hintText.second), 4000L);

        // Container inside dialog_general_ad_0 that receives the chosen animation view.
        FrameLayout animateContainer = dialogLayout.findViewById(R.id.animate_container);

        // When set, both variables always point to the same object: one reference is used to add
        // it to the layout, the other to call next().
        FrameLayout subView = null; HintAnimation hintAnimation = null;
        // Types 0, 3 and 5 share the brush view. The branches are not in numeric order (9 is
        // tested before 7 and 8, and 10 after 13), but each value matches at most one branch.
        if (popType == 0 || popType == 3 || popType ==5) {// 扫地机
            BrushHintView animationView = new BrushHintView(animateContainer.getContext());
            subView = animationView;
            hintAnimation = animationView;
        } else if (popType == 1) {
            CloudRocketHintView animationView = new CloudRocketHintView(animateContainer.getContext());
            subView = animationView;
            hintAnimation = animationView;
        } else if (popType ==2) {
            CoolingHintView animationView = new CoolingHintView(animateContainer.getContext());
            subView = animationView;
            hintAnimation = animationView;
        } else if (popType ==4) {
            WifiHintView animationView = new WifiHintView(animateContainer.getContext());
            subView = animationView;
            hintAnimation = animationView;
        } else if (popType ==6) {
            BatteryLowHintView animationView = new BatteryLowHintView(animateContainer.getContext());
            subView = animationView;
            hintAnimation = animationView;
        } else if (popType ==9) {
            BatteryFullHintView animationView = new BatteryFullHintView(animateContainer.getContext());
            subView = animationView;
            hintAnimation = animationView;
        } else if (popType ==7) {
            BatteryBarsHintView animationView = new BatteryBarsHintView(animateContainer.getContext());
            subView = animationView;
            hintAnimation = animationView;
        } else if (popType ==8) {
            ChargingHintView animationView = new ChargingHintView(animateContainer.getContext());
            subView = animationView;
            hintAnimation = animationView;
        } else if (popType ==11) {
            VirusScanHintView animationView = new VirusScanHintView(animateContainer.getContext());
            subView = animationView;
            hintAnimation = animationView;
        } else if (popType ==12) {
            // Types 10 and 12 to 15 use views from GeneralAdView. Here they are added and switched
            // exactly like the views defined in this class.
            GeneralAdView.PrivacyAdView animationView = new GeneralAdView.PrivacyAdView(animateContainer.getContext());
            subView = animationView;
            hintAnimation = animationView;
        } else if (popType ==13) {
            GeneralAdView.PayAdView animationView = new GeneralAdView.PayAdView(animateContainer.getContext());
            subView = animationView;
            hintAnimation = animationView;
        } else if (popType ==10) {
            GeneralAdView.SafeAdView animationView = new GeneralAdView.SafeAdView(animateContainer.getContext());
            subView = animationView;
            hintAnimation = animationView;
        } else if (popType ==14) {
            GeneralAdView.NetAdView animationView = new GeneralAdView.NetAdView(animateContainer.getContext());
            subView = animationView;
            hintAnimation = animationView;
        } else if (popType ==15) {
            GeneralAdView.AccountAdView animationView = new GeneralAdView.AccountAdView(animateContainer.getContext());
            subView = animationView;
            hintAnimation = animationView;
        }
        // Runs only when a branch chose a view: next() is scheduled 4000 ms ahead and the view is
        // added at wrap-content size. Types with no branch skip both steps.
        if (subView != null) {
            final HintAnimation ani = hintAnimation;
            // Posted on the container, so next() runs on the UI thread alongside the view's own
            // animations.
            animateContainer.postDelayed(() -> ani.next(), 4000L);
            animateContainer.addView(subView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        return dialogLayout;
    }

    @Override
    public boolean isAvailable() {
        // Always reports this presenter as available; there is no condition that turns it off.
        return true;
    }

    @Override
    public void onDestroy() {
        // Releases the ad through the activity saved by createView.
        activity.releaseAd();
    }

}
