/*
 * inflate is the only way to get one, because the constructor is private. It creates the
 * fragment_home_scan tree, optionally adds it to a parent, looks up the scan bar and four text
 * views, and hands them all to the constructor.
 */
package com.galneto.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.safe.sdsdzjopiv.R;

/**
 * View binding for the home safety card (fragment_home_scan).
 */
public final class FragmentHomeScanBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ImageView ivSafeScanBar;
    @NonNull
    public final TextView tvScanning;
    @NonNull
    public final TextView tvHomeShieldDangerRank;
    @NonNull
    public final TextView tvHomeShieldScore;
    @NonNull
    public final TextView tvHomeShieldRescan;

    private FragmentHomeScanBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivSafeScanBar,
                                    @NonNull TextView tvScanning, @NonNull TextView tvHomeShieldDangerRank,
                                    @NonNull TextView tvHomeShieldScore, @NonNull TextView tvHomeShieldRescan) {
        this.rootView = rootView;
        this.ivSafeScanBar = ivSafeScanBar;
        this.tvScanning = tvScanning;
        this.tvHomeShieldDangerRank = tvHomeShieldDangerRank;
        this.tvHomeShieldScore = tvHomeShieldScore;
        this.tvHomeShieldRescan = tvHomeShieldRescan;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false, so parent only supplies layout params; the view is
        // added afterwards when asked.
        View root = inflater.inflate(R.layout.fragment_home_scan, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent; with null, this call throws.
            parent.addView(root);
        }
        // The lookups are not checked, so a missing id leaves a null field. The root cast assumes
        // the layout's top element is a ConstraintLayout.
        return new FragmentHomeScanBinding((ConstraintLayout) root,
                root.findViewById(R.id.iv_safe_scan_bar),
                root.findViewById(R.id.tv_scanning),
                root.findViewById(R.id.tv_home_shield_danger_rank),
                root.findViewById(R.id.tv_home_shield_score),
                root.findViewById(R.id.tv_home_shield_rescan));
    }
}
