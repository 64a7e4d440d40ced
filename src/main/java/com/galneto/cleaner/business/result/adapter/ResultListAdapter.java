/*
 * Extends the base result adapter so that ads can be slotted into a list of function items
 * followed by news items, with each ad row showing the ad's own view. updateAd puts type 2 ads
 * just before the first news item, or at the end when there is no news item. It keeps type 1 ads
 * at the top and replaces an ad of the same type instead of stacking a second one.
 * removeFunctionItem drops a function entry by key, and bindAdItem moves the ad's view into the
 * row's ad_root container.
 */
package com.galneto.cleaner.business.result.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.talrobex.framework.adapter.BaseViewHolder;
import com.safe.sdsdzjopiv.R;

import app.lib.ad.model.Ad;
import app.lib.ad.model.BannerAd;
import app.lib.ad.model.FeedAd;
import app.lib.ad.impl.BannerAdView;
import app.cleaner.core.business.result.item.AdItem;
import app.cleaner.core.business.result.item.FunctionItem;
import app.cleaner.core.business.result.item.NewsItem;
import lib.cleaner.app.business.result.item.ResultEntry;
import app.device.DeviceUtils;

import java.util.List;

public class ResultListAdapter extends BaseInforFlowAdapter {
    /**
     * Stored from the constructor argument, which is also handed to the base constructor.
     */
    public final int adType;
    public boolean isLoading = false;

    public ResultListAdapter(Activity activity, List<ResultEntry> data, int adType) {
        super(data, adType);
        this.adType = adType;
    }

    /**
     * 更新广告到列表数据中
     */
    public void updateAd(AdItem newAd) {
        // Notify calls add getHeaderLayoutCount() because adapter positions count header rows
        // while indices into data do not.
        if (newAd.adType == 2) {
            int flow_position = -1;
            int position = data.size();
            if (position == 0) {
                data.add(0, newAd);
                notifyItemInserted(getHeaderLayoutCount());
                return;
            }
            //以信息流第一个item为准，如果前一条是广告类型，判断是否是同种类型广告，是则刷新，否则插入广告数据；如前一条是功能项则在信息流第一个item处插入广告数据
            for (int i = 0; i < data.size(); i++) {
                ResultEntry item = data.get(i);
                if (item instanceof NewsItem) {
                    flow_position = i;
                    break;
                }
            }
            // For example, with data [function, function, news, news], flow_position is 2 and the
            // entry before it is a function item, so the ad is inserted at index 2 and position
            // headers+2 is announced.
            if (flow_position != -1) {
                //信息流前一条数据
                ResultEntry item = flow_position > 0 ? data.get(flow_position - 1) : null;
                // A same-type ad just before the news is replaced in place. A different-type ad
                // stays, and the new one goes between it and the news. With news first, or a
                // function item there, the ad is inserted before the news. Any other item there
                // leaves the list unchanged.
                if (item instanceof AdItem) {
                    AdItem oldAd = (AdItem) item;
                    if (oldAd.adType != newAd.adType) {
                        data.add(flow_position, newAd);
                        notifyItemInserted(getHeaderLayoutCount() + flow_position);
                    } else {
                        data.set(flow_position - 1, newAd);
                        notifyDataSetChanged();
                    }
                    return;
                } else if (item == null || item instanceof FunctionItem) {
                    data.add(flow_position, newAd);
                    notifyItemInserted(getHeaderLayoutCount() + flow_position);
                    return;
                } else {
                    return;
                }
            }
            // Reached only when the list holds no news item; the last entry is checked so that a
            // same-type ad at the tail is replaced rather than a second one appended.
            ResultEntry item = data.get(position - 1);
            if ((item instanceof AdItem) && ((AdItem) item).adType == newAd.adType) {
                data.set(position - 1, newAd);
                notifyDataSetChanged();
                return;
            }
            data.add(newAd);
            notifyItemInserted(getHeaderLayoutCount() + data.size() - 1);
        }
        // banner 条广告永远在第一位置
        else if (newAd.adType == 1) {
            // The view type at the first position after the headers is that of data[0], so 4097
            // means the list already starts with a banner row, and only then is data[0] cast to
            // AdItem.
            if (getItemViewType(getHeaderLayoutCount()) == 4097) {
                // 更新为新的广告数据
                AdItem oldAd = (AdItem) data.get(0);
                if (oldAd.adType == newAd.adType) {
                    data.set(0, newAd);
                    notifyItemChanged(getHeaderLayoutCount());
                    return;
                }
            }
            // If the top row is not a banner, or is an ad of another type, the new ad goes in
            // above everything else.
            data.add(0, newAd);
            notifyItemInserted(getHeaderLayoutCount());
        }
    }


    /**
     * 去掉对应的功能项
     */
    public final void removeFunctionItem(String injectionKey) {
        // A null or empty list leaves nothing to remove.
        if (DeviceUtils.isNullOrEmpty(data)) {
            return;
        }
        // Function items come before news, so the scan stops at the first NewsItem; only the first
        // entry whose key matches is removed, compared with TextUtils.equals.
        for (int i = 0; i < data.size(); i++) {
            ResultEntry item = data.get(i);
            if (item instanceof FunctionItem) {
                FunctionItem functionItem = (FunctionItem) item;
                if (TextUtils.equals(functionItem.key, injectionKey)) {
                    data.remove(i);
                    break;
                }
            } else if (item instanceof NewsItem) {
                break;
            }
        }
    }

    @Override
    public void bindAdItem(BaseViewHolder holder, ResultEntry adItem, int position) {
        if (adItem instanceof AdItem) {
            AdItem ad = (AdItem) adItem;
            Ad itemAd = ad.ad;
            View adView;
            // Only feed and banner ads supply a view here; any other ad type leaves the row as
            // inflated.
            if (itemAd instanceof FeedAd) {
                FeedAd feedAd = (FeedAd) itemAd;
                adView = feedAd.getAdView();
            } else if (itemAd instanceof BannerAd) {
                BannerAd bannerAd = (BannerAd) itemAd;
                adView = ((BannerAdView) bannerAd).adView;
            } else {
                return;
            }

            FrameLayout adLayout = holder.itemView.findViewById(R.id.ad_root);
            if (adView != null) {
                // A View can have only one parent, and addView throws if it still has one, so the
                // ad view is detached from where it was shown before. removeAllViews then clears
                // whatever earlier ad this recycled row held. With a null ad view the container
                // keeps its old content.
                ViewParent parent = adView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(adView);
                }
                adLayout.removeAllViews();
                adLayout.addView(adView);
            }
        }
    }
}
