/*
 * Holds the root and the button, background circle and label of the home fast-clean card, all
 * passed into the public constructor.
 */
package com.galneto.cleaner.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of layout fragment_home_clean (the home fast-clean card).
 */
public final class FragmentHomeCleanBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final Button btHomeCleanButton;
    @NonNull
    public final ImageView ivCleanBackgroundCircle;
    @NonNull
    public final TextView tvHomeClean;

    /**
     * Arguments are stored as given; nothing here checks that they are non-null or that they
     * belong to the same root.
     */
    public FragmentHomeCleanBinding(@NonNull ConstraintLayout rootView, @NonNull Button btHomeCleanButton,
                                    @NonNull ImageView ivCleanBackgroundCircle, @NonNull TextView tvHomeClean) {
        this.rootView = rootView;
        this.btHomeCleanButton = btHomeCleanButton;
        this.ivCleanBackgroundCircle = ivCleanBackgroundCircle;
        this.tvHomeClean = tvHomeClean;
    }

    /**
     * Declared as View even though rootView is a ConstraintLayout, so callers that need the layout
     * type read the field directly.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
