/*
 * Binds AdItem rows for a BaseQuickAdapter list. convert casts each data object to AdItem and
 * hands it to bind. bind fills the title, description, action text and icon, then styles the
 * action according to item.checked. The row's view with id view gets a ResultItemClickListener
 * built from this adapter and the item. The activity passed to the constructor is only stored in a
 * public field here.
 */
package com.galneto.cleaner.business.safe.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galneto.cleaner.business.safe.SafetyResultActivity;
import com.talrobex.framework.adapter.BaseQuickAdapter;
import com.talrobex.framework.adapter.BaseViewHolder;
import com.safe.sdsdzjopiv.R;

import app.cleaner.core.feature.safe.model.AdItem;
import app.safe.result.ui.ResultItemClickListener;

import java.util.List;

public class AdAdapter extends BaseQuickAdapter {
    public SafetyResultActivity activity;

    public AdAdapter(@LayoutRes int layoutResId, @Nullable List<AdItem> data, SafetyResultActivity activity) {
        super(layoutResId, data);
        this.activity = activity;
    }

    public void bind(BaseViewHolder holder, AdItem item) {
        // 1. 基础信息绑定 (标题、描述、按钮文字、图标)
        holder.setText(R.id.tv_title, item.title);
        holder.setText(R.id.tv_desc, item.desc);
        holder.setText(R.id.tv_behavior, item.behavior);
        holder.setImageResource(cn.jiguang.junion.R.id.iv_icon, item.icon);

        // 2. 锁定状态的 UI 处理
        if (item.checked) {
            // 如果是锁定状态，显示小锁头，并将按钮文字变成橙色
            holder.setVisible(R.id.iv_lock, true);
            // The unlock string replaces the behavior text set above, so checked rows never show
            // item.behavior as their action text.
            holder.setTextRes(R.id.tv_behavior, R.string.deep_clean_unlock_btn_text);
            holder.setTextColor(
                    R.id.tv_behavior,
                    0xFFFF8634
            );
        } else {
            // 如果是解锁状态，隐藏小锁头，按钮变成默认颜色
            holder.setVisible(R.id.iv_lock, false);
            // Rows are recycled, so this branch restores the item's own action text and the
            // default colour that a checked row may have left on a reused holder.
            holder.setText(R.id.tv_behavior, item.behavior);
            holder.setTextColor(
                    R.id.tv_behavior,
                    ContextCompat.getColor(context, R.color.new_title_bg_color)
            );
        }

        // 3. 绑定点击事件
        holder.setOnClickListener(R.id.view, new ResultItemClickListener(this, item));
    }

    @Override
    public void convert(BaseViewHolder holder, Object item, int position) {
        // Every element of the data list must be an AdItem; any other type makes this cast throw
        // ClassCastException.
        bind(holder, (AdItem) item);
    }
}
