/*
 * Drives the repeat loop for one HomeFragment and holds that fragment strongly for the listener's
 * whole life.
 */
package core.cleaner.main.home.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.galneto.cleaner.home.fragment.HomeFragment;

/**
 * Shakes the permission warning again after each shake: the animator's start delay makes the
 * shake repeat every two seconds while permissions are missing.
 */
public class RotationAnimatorListener extends AnimatorListenerAdapter {
    public final HomeFragment fragment;

    public RotationAnimatorListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only the fragment's current animator restarts. Once the fragment replaces or clears
        // rotationAnimator, the old animator ends for good and the loop stops.
        if (fragment.rotationAnimator == animation) {
            animation.start();
        }
    }
}
