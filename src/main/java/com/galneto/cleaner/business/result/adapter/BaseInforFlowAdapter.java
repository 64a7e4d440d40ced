/*
 * Binds the five row kinds of the result list. The constructor registers a layout for each view
 * type id, and convert dispatches on the holder's view type. Ad and banner rows go to bindAdItem
 * and title rows go to bindTitleItem; both are empty here so that a subclass can fill them.
 * Function rows and news rows are bound inline, and their icons and pictures are loaded
 * asynchronously through ImageLoader requests.
 */
package com.galneto.cleaner.business.result.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.galneto.cleaner.business.clean.DeepClearActivity;
import com.talrobex.framework.adapter.BaseMultiItemQuickAdapter;
import com.talrobex.framework.adapter.BaseViewHolder;
import com.safe.sdsdzjopiv.R;

import app.common.util.CommonUtils;
import app.base.framework.image.loader.ImageLoader;
import app.privacy.ComponentConstants;
import app.cleaner.core.business.result.callback.FunctionIconCallback;
import app.cleaner.core.business.result.item.FunctionItem;
import app.cleaner.core.business.result.item.NewsItem;
import lib.cleaner.app.business.result.item.ResultEntry;
import app.support.image.request.util.ListenerWrappers;

import java.util.ArrayList;
import java.util.List;

public class BaseInforFlowAdapter extends BaseMultiItemQuickAdapter<ResultEntry, BaseViewHolder> {

    /**
     * Each addItemType pairs a view type id with the layout inflated for that type, and convert
     * switches on the same ids, so a new row kind needs both a registration here and a case there.
     */
    public BaseInforFlowAdapter(List<ResultEntry> items, int adType) {
        super(items);
        addItemType(4096, R.layout.flow_ad_item);
        addItemType(4097, R.layout.banner_item_of_result_list);
        addItemType(4098, R.layout.functions_title_item_of_result_list);
        addItemType(4099, R.layout.functions_item_of_result_page);
        addItemType(4100, R.layout.feed_news_item);
    }

    /**
     * Empty hook, so rows of types 4096 and 4097 show only their inflated layout unless a subclass
     * overrides it.
     */
    public void bindAdItem(BaseViewHolder holder, ResultEntry adItem, int position) {

    }

    public void bindTitleItem() {

    }

    @Override
    public void convert(BaseViewHolder holder, ResultEntry item, int position) {
        switch (holder.getItemViewType()) {
            case 4096:
            case 4097:
                bindAdItem(holder, item, position);
                break;
            case 4098:
                bindTitleItem();
                break;
            case 4099:
                if (item instanceof FunctionItem) {
                    FunctionItem functionItem = (FunctionItem) item;
                    // Rows are recycled, so each branch sets the lock visibility, text and colour
                    // itself; without the else resets, a reused row could keep the lock and unlock
                    // text of an earlier deep_clean row.
                    if (ComponentConstants.enabled) {
                        if ("deep_clean".equals(functionItem.key) && DeepClearActivity.shouldShowUnlockAd()) {
                            holder.setVisible(R.id.iv_lock, true);
                            holder.setTextRes(R.id.tv_behavior, R.string.deep_clean_unlock_btn_text);
                            holder.setTextColor(R.id.tv_behavior, 0xFFFF8634);
                        } else  {
                            holder.setVisible(R.id.iv_lock, false);
                            holder.setText(R.id.tv_behavior, functionItem.behavior);
                            holder.setTextColor(R.id.tv_behavior, ContextCompat.getColor(context, R.color.new_title_bg_color));
                        }
                        holder.setText(R.id.tv_title, functionItem.title);
                        holder.setText(R.id.tv_desc, functionItem.desc);
                    } else {
                        holder.setText(R.id.tv_title, functionItem.title);
                        holder.setText(R.id.tv_desc, functionItem.desc);
                        holder.setText(R.id.tv_behavior, functionItem.behavior);
                    }

                    if (!TextUtils.isEmpty(functionItem.iconUrl)) {
                        holder.setImageResource(cn.jiguang.junion.R.id.iv_icon, functionItem.iconRes);
                        // show the local icon first, then replace it with the remote one
                        ImageLoader.Request request = new ImageLoader.Request(context);
                        request.url = functionItem.iconUrl;
                        // FunctionIconCallback receives the adapter and this holder, so the loaded
                        // bitmap can be applied to the row that made the request.
                        request.listener = ListenerWrappers.wrap(new FunctionIconCallback(this, holder));
                        request.asBitmap = true;
                        ImageLoader.load(new ImageLoader(request, null));
                    } else {
                        holder.setImageResource(cn.jiguang.junion.R.id.iv_icon, functionItem.iconRes);
                    }
                }
                break;
            case 4100:
                if (item instanceof NewsItem) {
                    NewsItem news = (NewsItem) item;
                    holder.setText(R.id.caption, news.caption);
                    ArrayList<ImageView> imageViews = CommonUtils.newArrayList(new ImageView[]{holder.getView(R.id.image1),
                            holder.getView(R.id.image2), holder.getView(R.id.image3)});
                    // All three picture slots are hidden first so that a recycled row does not
                    // keep pictures from its previous news item; INVISIBLE keeps their space in
                    // the layout.
                    for (ImageView iv : imageViews) {
                        iv.setVisibility(View.INVISIBLE);
                    }
                    // At most three URLs are used: with two URLs, image1 and image2 load and
                    // image3 stays invisible, and any URLs past the third are ignored.
                    for (int i = 0; i < Math.min(news.imageUrls.size(), 3); i++) {
                        String url = news.imageUrls.get(i);
                        ImageView iv = imageViews.get(i);
                        iv.setVisibility(View.VISIBLE);
                        ImageLoader.Request request = new ImageLoader.Request(context);
                        // The same drawable serves as the placeholder while loading and as the
                        // fallback on error.
                        request.placeholderRes = R.drawable.news_ic_default_pic_big;
                        request.errorRes = R.drawable.news_ic_default_pic_big;
                        request.transformType = 1001;
                        request.url = url;
                        request.target = iv;
                        ImageLoader.load(new ImageLoader(request, null));
                    }
                    holder.setText(R.id.reference, news.reference);
                    // keep only the part between the first "-" and the trailing ":seconds"
                    holder.setText(R.id.timestamp, news.timestamp.replaceAll("^.*?-|:\\d+$", ""));
                }
                break;
        }
    }
}
