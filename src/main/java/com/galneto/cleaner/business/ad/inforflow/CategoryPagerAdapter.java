/*
 * Feeds the channel pager: the page count and titles come from the shared static channel list.
 * Each page is a CpuAdHolder cached per ChannelItem in the host, so swiping away and back reuses
 * it. destroyItem only detaches the view, so holders and the data they loaded outlive their pages.
 * Only the page that becomes primary is asked to load.
 */
package com.galneto.cleaner.business.ad.inforflow;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.ad.core.feed.channel.data.ChannelItem;
import app.ad.core.feed.channel.data.CpuAdHolder;

/**
 * One page per channel of BdCategoryAdView.channels. A page's holder is made once and kept in the
 * view's channelAdViews; the page shown (currentHolder) loads its news.
 */
public class CategoryPagerAdapter extends PagerAdapter {
    public final BdCategoryAdView host;
    public CpuAdHolder currentHolder;

    public CategoryPagerAdapter(BdCategoryAdView host) {
        this.host = host;
    }

    @Override
    public int getCount() {
        return BdCategoryAdView.channels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return BdCategoryAdView.channels.get(position).name;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ChannelItem item = BdCategoryAdView.channels.get(position);
        CpuAdHolder holder = host.channelAdViews.get(item);
        if (holder == null) {
            holder = new CpuAdHolder(container.getContext(), item, host.outerId, host.fontSize);
            host.channelAdViews.put(item, holder);
            // A holder goes into adViews only when it is first created, so each holder appears in
            // that list once however often its page is rebuilt.
            host.adViews.add(holder);
        }
        container.addView(holder.getCpuAdView());
        return holder;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(((CpuAdHolder) object).getCpuAdView());
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == ((CpuAdHolder) object).getCpuAdView();
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // setPrimaryItem runs on many layout passes; the identity check makes loadData fire only
        // when the primary page really changes, for example once per swipe.
        if (currentHolder != object) {
            currentHolder = (CpuAdHolder) object;
            currentHolder.loadData();
        }
    }
}
