/*
 * Feeds the home header's ViewPager2 from a list of fragments supplied by the caller, so page i is
 * fragments.get(i).
 */
package com.galneto.cleaner.home.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.galneto.cleaner.home.fragment.BaseHomeTopFragment;

import java.util.List;

/** The home header's pages, in list order. */
public class ScanAdapter extends FragmentStateAdapter {
    public final List<BaseHomeTopFragment> fragments;

    public ScanAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, List<BaseHomeTopFragment> fragments) {
        super(fragmentManager, lifecycle);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the same instance from the list on every call rather than a new fragment, so the
        // pager shows exactly the list's fragments.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
