/*
 * Shows AdItem rows in a repair layout. convert casts each element to AdItem, and bind copies the
 * title, description, image and button text into fixed view ids. Only the button, not the whole
 * row, receives the RepairItemClickListener. The adapter is constructed with null in place of a
 * data list.
 */
package com.galneto.cleaner.business.safe.adapter;

import androidx.annotation.LayoutRes;

import com.galneto.cleaner.business.safe.SafetyResultActivity;
import com.talrobex.framework.adapter.BaseQuickAdapter;
import com.talrobex.framework.adapter.BaseViewHolder;
import com.safe.sdsdzjopiv.R;

import app.cleaner.core.feature.safe.model.AdItem;
import app.safe.result.ui.RepairItemClickListener;

public class RepairAdapter extends BaseQuickAdapter {
    public SafetyResultActivity activity;

    public RepairAdapter(@LayoutRes int layoutResId, SafetyResultActivity activity) {
        super(layoutResId, null);
        this.activity = activity;
    }

    public void bind(BaseViewHolder holder, AdItem item) {
        // 1. 绑定 ID 为 safety_repair_title 的标题文字
        holder.setText(R.id.safety_repair_title, item.title);

        // 2. 绑定 ID 为 safety_repair_content 的内容文字
        holder.setText(R.id.safety_repair_content, item.desc);

        // 3. 绑定 ID 为 safety_repair_image 的图片
        holder.setImageResource(R.id.safety_repair_image, item.icon);

        // 4. 绑定 ID 为 safety_repair_button 的按钮文字
        holder.setText(R.id.safety_repair_button, item.behavior);

        // 5. 绑定点击事件
        holder.setOnClickListener(R.id.safety_repair_button, new RepairItemClickListener(this, item));
    }

    @Override
    public void convert(BaseViewHolder holder, Object item, int position) {
        // Each element must be an AdItem, or this cast throws ClassCastException.
        bind(holder, (AdItem) item);
    }
}
