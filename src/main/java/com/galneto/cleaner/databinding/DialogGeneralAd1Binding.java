/*
 * Holds the root and the three image views of the dialog_general_ad_1 layout. bind finds them
 * once, so callers read fields instead of repeating lookups.
 */
package com.galneto.cleaner.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.safe.sdsdzjopiv.R;

/** View binding for dialog_general_ad_1 (the security hint's ring, content and surround). */
public final class DialogGeneralAd1Binding implements ViewBinding {
    @NonNull
    public final View rootView;
    @NonNull
    public final ImageView ivOutAppBackground;
    @NonNull
    public final ImageView ivOutAppContent;
    @NonNull
    public final ImageView ivOutAppSurround;

    /**
     * The constructor checks nothing; bind is the path that guarantees all three views are
     * non-null.
     */
    public DialogGeneralAd1Binding(@NonNull View rootView, @NonNull ImageView ivOutAppBackground,
                                   @NonNull ImageView ivOutAppContent, @NonNull ImageView ivOutAppSurround) {
        this.rootView = rootView;
        this.ivOutAppBackground = ivOutAppBackground;
        this.ivOutAppContent = ivOutAppContent;
        this.ivOutAppSurround = ivOutAppSurround;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /** Binds the views of the inflated layout under root; throws if one is missing. */
    @NonNull
    public static DialogGeneralAd1Binding bind(@NonNull View root) {
        // id is updated before each lookup so that, if a view is missing, the exception names the
        // first absent one. Views after it are not searched.
        int id = R.id.iv_out_app_background;
        ImageView background = root.findViewById(id);
        if (background != null) {
            id = R.id.iv_out_app_content;
            ImageView content = root.findViewById(id);
            if (content != null) {
                id = R.id.iv_out_app_surround;
                ImageView surround = root.findViewById(id);
                if (surround != null) {
                    return new DialogGeneralAd1Binding(root, background, content, surround);
                }
            }
        }
        // Reached only when a lookup returned null; the message carries the resource name of the
        // id last looked up.
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
}
