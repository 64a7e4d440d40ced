/*
 * Creates the news tab fragment with an empty arguments bundle and inflates fragment_news as its
 * view.
 */
package com.galneto.cleaner.home.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talrobex.framework.base.BaseFragment;
import com.safe.sdsdzjopiv.R;

/** The news tab: the channel feeds (tab strip over a pager of channels). */
public class NewsFragment extends BaseFragment {

    public static NewsFragment newInstance() {
        NewsFragment fragment = new NewsFragment();
        // An empty Bundle is set so that getArguments is non-null for this fragment.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // false leaves attaching to the fragment manager, as onCreateView requires.
        return inflater.inflate(R.layout.fragment_news, container, false);
    }
}
