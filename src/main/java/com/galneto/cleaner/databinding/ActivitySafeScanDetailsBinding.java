/*
 * Binds the safe scan details layout to typed view fields. inflate builds the layout with no
 * parent and looks up each required view by ID in a fixed order. It returns a binding only when
 * every view is found. The first null lookup leaves the labelled block and throws a
 * NullPointerException naming that view's resource. rootView and contentLayout both end up as the
 * inflated root cast to ConstraintLayout.
 */
package com.galneto.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talrobex.framework.view.NaviBar;
import com.safe.sdsdzjopiv.R;

public final class ActivitySafeScanDetailsBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ImageView scanBackgroundCircle;
    @NonNull
    public final NaviBar naviBar;
    @NonNull
    public final RecyclerView childList;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final TextView progressText;

    public ActivitySafeScanDetailsBinding(@NonNull ConstraintLayout rootView,
                                          @NonNull ImageView scanBackgroundCircle, @NonNull NaviBar naviBar,
                                          @NonNull RecyclerView childList,
                                          @NonNull ConstraintLayout contentLayout, @NonNull TextView progressText, @NonNull TextView scanningText) {
        this.rootView = rootView;
        this.scanBackgroundCircle = scanBackgroundCircle;
        this.naviBar = naviBar;
        this.childList = childList;
        this.contentLayout = contentLayout;
        this.progressText = progressText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySafeScanDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated without a parent, so the caller must attach the returned root itself.
        View root = inflater.inflate(R.layout.activity_safe_scan_details, null, false);

        // id always holds the ID of the latest lookup, so after a break it names the view that was
        // missing.
        int id;
        missingId:
        {
            id = R.id.iv_scan_background_circle;
            ImageView scanBackgroundCircle = root.findViewById(id);
            if (scanBackgroundCircle == null) {
                break missingId;
            }

            id = R.id.navi_bar;
            NaviBar naviBar = root.findViewById(id);
            if (naviBar == null) {
                break missingId;
            }

            id = R.id.rcv_scan_child_list;
            RecyclerView childList = root.findViewById(id);
            if (childList == null) {
                break missingId;
            }

            // This view is not looked up: the root itself serves as the content layout, and the
            // cast throws ClassCastException if the layout's root is not a ConstraintLayout.
            ConstraintLayout contentLayout = (ConstraintLayout) root;

            id = R.id.tv_safe_scan_progress;
            TextView progressText = root.findViewById(id);
            if (progressText == null) {
                break missingId;
            }

            id = R.id.tv_safe_scanning;
            TextView scanningText = root.findViewById(id);
            if (scanningText == null) {
                break missingId;
            }

            return new ActivitySafeScanDetailsBinding((ConstraintLayout) root, scanBackgroundCircle,
                    naviBar, childList, contentLayout, progressText, scanningText);
        }
        // getResourceName turns the numeric ID into its resource name for the error message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
