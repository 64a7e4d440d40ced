/*
 * A pager callback that forwards the selected position to the indicator in the fragment's binding.
 */
package core.cleaner.main.home.listener;

import androidx.viewpager2.widget.ViewPager2;

import com.galneto.cleaner.home.fragment.HomeFragment;

/** Moves the home header's page dots with the top pager. */
public class ScanPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final HomeFragment fragment;

    public ScanPageChangeListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        // Skips the update whenever binding is null, so a page change with no view does not throw.
        if (fragment.binding != null) {
            fragment.binding.homeScanIndicator.setCurrentSelectIndex(position);
        }
    }
}
