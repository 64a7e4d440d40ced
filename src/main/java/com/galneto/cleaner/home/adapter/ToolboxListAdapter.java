/*
 * Binds toolbox entries to list rows. The constructor resolves three feature titles from app
 * resources once. Each row shows the item's title and an icon: a drawable resource when its id is
 * non-zero, otherwise an image loaded from the item's URL into the same icon view.
 */
package com.galneto.cleaner.home.adapter;

import androidx.annotation.Nullable;

import com.talrobex.framework.adapter.BaseQuickAdapter;
import com.talrobex.framework.adapter.BaseViewHolder;
import com.safe.sdsdzjopiv.R;

import app.device.DeviceUtils;
import app.safe.toolbox.data.ToolboxItem;
import app.base.framework.image.loader.ImageLoader;

import java.util.List;

public class ToolboxListAdapter extends BaseQuickAdapter {

    /**
     * Localized feature titles, resolved once in the constructor through DeviceUtils.appContext.
     */
    public String superCleanTitle, superCoolingTitle, oneKeySpeedTimeTitle;

    public ToolboxListAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        superCleanTitle = DeviceUtils.appContext.getString(R.string.function_super_clean);
        superCoolingTitle = DeviceUtils.appContext.getString(R.string.function_super_cooling);
        oneKeySpeedTimeTitle = DeviceUtils.appContext.getString(R.string.function_one_key_speed);

    }

    @Override
    public void convert(BaseViewHolder helper, Object item, int position) {
        // Every item is cast to ToolboxItem, so the adapter's data list must hold only that type.
        bindToolboxItem(helper, (ToolboxItem) item);
    }

    public void bindToolboxItem(BaseViewHolder holder, ToolboxItem data) {
        holder.setText(R.id.tv_title, data.title);
        // A zero resource id means no drawable was given, which sends the row down the URL loading
        // path.
        if (data.iconRes != 0) {
            // 图标为资源文件
            holder.setImageResource(cn.jiguang.junion.R.id.iv_icon, data.iconRes);
        } else {
            // 图标为url
            ImageLoader.Request builder = new ImageLoader.Request(holder.itemView.getContext());
            builder.url = data.iconUrl;
            builder.target = holder.itemView.findViewById(cn.jiguang.junion.R.id.iv_icon);
            ImageLoader.load(new ImageLoader(builder, null));
        }

    }
}
