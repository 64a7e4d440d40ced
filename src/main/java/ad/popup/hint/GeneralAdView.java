/*
 * Builds the animated icon panels of a hint popup. The base view inflates one shared layout, binds
 * its image views and starts a bobbing animation on the background image. Each nested subclass
 * sets its own images and may replace or extend that animation; in next() it hides the background
 * and surround layers and shows a finished-state content image. The base constructor calls
 * startAnimation() before any subclass constructor body runs, so an override can use binding but
 * sees nothing the subclass sets afterwards.
 */
package ad.popup.hint;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.device.DeviceUtils;
import app.logging.core.LogHelper;
import com.galneto.cleaner.databinding.DialogGeneralAd1Binding;
import com.safe.sdsdzjopiv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用广告项
 */
public abstract class GeneralAdView extends FrameLayout implements CleanAdHintPopup.HintAnimation {
    /**
     * Holds animators that subclasses start; only PrivacyAdView adds to it here, and the base bob
     * animator is never stored in it.
     */
    public final List<ValueAnimator> animators = new ArrayList<>();
    public DialogGeneralAd1Binding binding;

    public GeneralAdView(@NonNull Context context) {
        super(context);
        // Inflating with this as root attaches the layout's views as children of this FrameLayout;
        // bind(this) must come after it so the child views it looks up already exist.
        LayoutInflater.from(context).inflate(R.layout.dialog_general_ad_1, this);

        binding = DialogGeneralAd1Binding.bind(this);
        // Virtual call from the constructor: a subclass override runs here, before that subclass's
        // constructor body and field initialisers, so it can use binding but not images or fields
        // the subclass sets later.
        startAnimation();
    }

    public void startAnimation() {
        // Sizes in dp converted to pixels; at a density of 2, 140dp gives 280px and 40dp gives
        // 80px.
        int contentSize = DeviceUtils.dp2px(getContext(), 140);
        int ringPadding = DeviceUtils.dp2px(getContext(), 40);

        // Integer halves are summed before widening to float: 280/2 + 80/2 = 180, so the
        // background moves between -180px and +180px.
        float distance = contentSize / 2 + ringPadding / 2;
        // Keyframes -d, +d, -d end each cycle where it began, so RESTART repeats without a visible
        // jump.
        ObjectAnimator ringAnimator = ObjectAnimator.ofFloat(binding.ivOutAppBackground, View.TRANSLATION_Y, -distance, distance, -distance);
        ringAnimator.setDuration(1000);
        ringAnimator.setInterpolator(new LinearInterpolator());
        // A repeat count of 4 means five runs in all, five seconds at 1000 ms each.
        ringAnimator.setRepeatCount(3 + 1);
        ringAnimator.setRepeatMode(ValueAnimator.RESTART);
        ringAnimator.start();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Before a layout pass a view's height reads 0, so this logs the content height only as
        // far as it is known at this point.
        LogHelper.debug("BaseSafeGeneralAdView", "contentH: " + binding.ivOutAppContent.getHeight());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public static class SafeAdView extends GeneralAdView {

        public SafeAdView(@NonNull Context context) {
            super(context);

            binding.ivOutAppBackground.setImageResource(R.drawable.icon_out_app_back_light);
            binding.ivOutAppContent.setImageResource(R.drawable.icon_out_app_safe_content);
            binding.ivOutAppBackground.setImageResource(R.drawable.icon_out_app_back_light);

            // Starts the background bob again now that the images are set; the base constructor
            // already started one before this body ran.
            super.startAnimation();
        }

        @Override
        public void next() {
            // Hiding the two ring layers leaves only the content image to show the done state; a
            // view set to GONE does not stop its running animators.
            binding.ivOutAppBackground.setVisibility(GONE);
            binding.ivOutAppSurround.setVisibility(GONE);
            binding.ivOutAppContent.setImageResource(R.drawable.icon_out_app_safe_scan_done);

        }
    }

    public static class AccountAdView extends GeneralAdView {
        public AccountAdView(@NonNull Context context) {
            super(context);
            binding.ivOutAppBackground.setImageResource(R.drawable.icon_out_app_back_light);
            binding.ivOutAppContent.setImageResource(R.drawable.icon_out_app_account_content);

            // Same second start of the bob as in SafeAdView.
            super.startAnimation();
        }

        @Override
        public void next() {
            binding.ivOutAppBackground.setVisibility(GONE);
            binding.ivOutAppSurround.setVisibility(GONE);
            // Uses the same done image as SafeAdView.
            binding.ivOutAppContent.setImageResource(R.drawable.icon_out_app_safe_scan_done);
        }
    }

    public static class PayAdView extends GeneralAdView {

        public PayAdView(@NonNull Context context) {
            super(context);
            binding.ivOutAppBackground.setImageResource(R.drawable.icon_out_app_back_light);
            binding.ivOutAppContent.setImageResource(R.drawable.icon_out_app_pay_content);

            super.startAnimation();
        }

        @Override
        public void next() {
            binding.ivOutAppBackground.setVisibility(GONE);
            binding.ivOutAppSurround.setVisibility(GONE);
            binding.ivOutAppContent.setImageResource(R.drawable.icon_out_app_pay_scan_done);
        }
    }

    public static class PrivacyAdView extends GeneralAdView {

        public PrivacyAdView(@NonNull Context context) {
            // No further startAnimation() call is made here: the base constructor already ran this
            // class's override, which started both the bob and the rotation.
            super(context);

            binding.ivOutAppBackground.setImageResource(R.drawable.icon_out_app_back_light);
            binding.ivOutAppSurround.setImageResource(R.drawable.icon_out_app_privacy_circle);
            binding.ivOutAppContent.setImageResource(R.drawable.icon_out_app_privacy_content);
        }

        @Override
        public void startAnimation() {
            // Keeps the base bob, then adds one full turn of the surround ring per second.
            super.startAnimation();
            ObjectAnimator circleAnimator = ObjectAnimator.ofFloat(binding.ivOutAppSurround, View.ROTATION, 0, 360);
            circleAnimator.setDuration(1000);
            circleAnimator.setInterpolator(new LinearInterpolator());
            // Five turns in all, ending at 360 degrees, which looks the same as 0, so the ring
            // stops without a visible jump.
            circleAnimator.setRepeatCount(3 + 1);
            circleAnimator.setRepeatMode(ValueAnimator.RESTART);
            circleAnimator.start();
            animators.add(circleAnimator);
        }

        @Override
        public void next() {
            binding.ivOutAppBackground.setVisibility(GONE);
            binding.ivOutAppSurround.setVisibility(GONE);
            binding.ivOutAppContent.setImageResource(R.drawable.icon_out_app_privacy_scan_done);
        }
    }

    public static class NetAdView extends GeneralAdView {
        // Set from startAnimation during the base constructor, so it has no initialiser.
        public AnimatorSet scaleAnimator;

        public NetAdView(@NonNull Context context) {
            super(context);
            binding.ivOutAppSurround.setImageResource(R.drawable.icon_out_app_net_background);
            binding.ivOutAppContent.setImageResource(R.drawable.icon_out_app_net_content);
        }

        /**
         * Replaces the base animation without calling super, so this panel has no background bob;
         * the surround pulses between 80% and 100% scale instead.
         */
        @Override
        public void startAnimation() {
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(binding.ivOutAppSurround, "scaleX", 0.8f, 1.0f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(binding.ivOutAppSurround, "scaleY", 0.8f, 1.0f);

            scaleAnimator = new AnimatorSet();
            scaleAnimator.setDuration(1000);
            scaleAnimator.setInterpolator(new LinearInterpolator());
            // The listener is added after this call, so this cancel never sets its flag.
            scaleAnimator.cancel();
            // Restarting from onAnimationEnd loops the pulse until cancel(), which next() and
            // leaving the window call; a cancelled pulse is not started again.
            scaleAnimator.addListener(new AnimatorListenerAdapter() {
                // Once true it stays true, so a later start() of the same set runs one pulse and
                // then stops.
                boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Animator.cancel() calls onAnimationCancel before onAnimationEnd, so the flag
                    // is already set when the end callback checks it.
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!cancelled) {
                        animation.start();
                    }
                }
            });
            // Both scale animators take the set's 1000 ms duration and linear interpolator.
            scaleAnimator.playTogether(scaleXAnimator, scaleYAnimator);
            scaleAnimator.start();
        }

        @Override
        public void next() {
            binding.ivOutAppBackground.setVisibility(GONE);
            binding.ivOutAppSurround.setVisibility(GONE);
            binding.ivOutAppContent.setImageResource(R.drawable.icon_out_app_net_scan_done);
            // Stops the pulse loop for good; scaleAnimator is non-null here because the base
            // constructor already ran startAnimation().
            scaleAnimator.cancel();
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // Cancelling on detach ends the restart loop, which would otherwise keep running for a
            // view no longer in a window.
            scaleAnimator.cancel();
        }
    }
}
