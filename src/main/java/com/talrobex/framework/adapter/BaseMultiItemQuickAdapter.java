/*
 * Types must be registered with addItemType before rows are created, because getLayoutId looks
 * them up when each view holder is built.
 */
package com.talrobex.framework.adapter;

import android.util.SparseIntArray;

import app.lib.common.widget.adapter.MultiTypeItem;

import java.util.List;

/**
 * Quick adapter whose rows differ by item: each item names its type (MultiTypeItem) and the
 * layout registered for that type with addItemType is inflated.
 */
public abstract class BaseMultiItemQuickAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {
    /** Row type of items that are not a MultiTypeItem. */
    public static final int TYPE_NOT_FOUND = -0xff;

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        // Passes 0 as the single layout; it is never used, because getLayoutId is overridden.
        super(0, data);
    }

    public void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    public int getDefItemViewType(int dataPosition) {
        Object item = data.get(dataPosition);
        if (item instanceof MultiTypeItem) {
            return ((MultiTypeItem) item).getItemType();
        }
        return TYPE_NOT_FOUND;
    }

    @Override
    public int getLayoutId(int viewType) {
        // An unregistered type, including TYPE_NOT_FOUND, gives 0 (SparseIntArray's default),
        // which is not a layout that can be inflated.
        return layouts.get(viewType);
    }
}
