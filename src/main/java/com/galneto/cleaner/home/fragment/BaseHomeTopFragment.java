/*
 * Keeps the attached Context for subclasses and forwards a page's level to its parent
 * HomeFragment.
 */
package com.galneto.cleaner.home.fragment;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.talrobex.framework.base.BaseFragment;

/**
 * A page of the home screen's top pager (the safety card, the fast-clean card). It reports its
 * state level (1 danger, 2 normal, 3 safe) to the home screen, which colours its header.
 */
public class BaseHomeTopFragment extends BaseFragment {
    /**
     * Set in onAttach and not cleared afterwards, so it is null only before the first attach.
     */
    public Context context;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /** pageIndex is this page's place in the pager; the home screen drops calls of other pages. */
    public void updateHeaderStyle(int level, int pageIndex) {
        Fragment parent = getParentFragment();
        // Only a HomeFragment parent is told; with no parent or another parent type, the call does
        // nothing.
        if (parent instanceof HomeFragment) {
            ((HomeFragment) parent).setSafetyLevel(level, pageIndex);
        }
    }
}
