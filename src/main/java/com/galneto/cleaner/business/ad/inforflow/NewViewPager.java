/*
 * A ViewPager that adds no behaviour of its own. Layout inflation uses the two-argument
 * constructor, and the one-argument constructor serves creation in code.
 */
package com.galneto.cleaner.business.ad.inforflow;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The channel pager of BdCategoryAdView, inflated from layout_baidu_category_view. */
public class NewViewPager extends ViewPager {

    public NewViewPager(Context context) {
        super(context);
    }

    public NewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
