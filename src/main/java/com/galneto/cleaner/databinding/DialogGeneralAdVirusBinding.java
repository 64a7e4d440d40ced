/*
 * Holds the root ConstraintLayout and the views of the dialog_general_ad_virus layout. The
 * constructor is the only way to build one, so a caller finds each view and passes it in.
 */
package com.galneto.cleaner.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

/** View binding for dialog_general_ad_virus (five virus icons, the scan circle and content). */
public final class DialogGeneralAdVirusBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ImageView ivOutAppVirus1;
    @NonNull
    public final ImageView ivOutAppVirus2;
    @NonNull
    public final ImageView ivOutAppVirus3;
    @NonNull
    public final ImageView ivOutAppVirus4;
    @NonNull
    public final ImageView ivOutAppVirus5;
    @NonNull
    public final ImageView ivOutAppVirusScanCircle;
    @NonNull
    public final ImageView ivOutAppVirusScanContent;
    /**
     * A ConstraintLayout Group, which lets callers show or hide every view it references with one
     * visibility change.
     */
    @NonNull
    public final Group virusGroup;

    public DialogGeneralAdVirusBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivOutAppVirus1,
                                       @NonNull ImageView ivOutAppVirus2, @NonNull ImageView ivOutAppVirus3,
                                       @NonNull ImageView ivOutAppVirus4, @NonNull ImageView ivOutAppVirus5,
                                       @NonNull ImageView ivOutAppVirusScanCircle,
                                       @NonNull ImageView ivOutAppVirusScanContent, @NonNull Group virusGroup) {
        this.rootView = rootView;
        this.ivOutAppVirus1 = ivOutAppVirus1;
        this.ivOutAppVirus2 = ivOutAppVirus2;
        this.ivOutAppVirus3 = ivOutAppVirus3;
        this.ivOutAppVirus4 = ivOutAppVirus4;
        this.ivOutAppVirus5 = ivOutAppVirus5;
        this.ivOutAppVirusScanCircle = ivOutAppVirusScanCircle;
        this.ivOutAppVirusScanContent = ivOutAppVirusScanContent;
        this.virusGroup = virusGroup;
    }

    /**
     * Returns the ConstraintLayout type itself, narrowing the View the interface declares, so
     * callers need no cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
