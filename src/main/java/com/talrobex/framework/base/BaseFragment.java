/*
 * Fragment base that keeps a typed reference to its host activity, set on attach.
 */
package com.talrobex.framework.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Fragment that keeps its host as a BaseFragmentActivity once attached; it stays null under any
 * other host.
 */
public class BaseFragment extends Fragment {
    public BaseFragmentActivity hostActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host of any other type fails the instanceof check, so the field keeps whatever it held
        // before, null at first.
        if (context instanceof BaseFragmentActivity) {
            hostActivity = (BaseFragmentActivity) context;
        }
    }
}
