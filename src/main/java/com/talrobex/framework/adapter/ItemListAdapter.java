/*
 * RecyclerView adapter base that reaches its subclass's item list only through items() and hands
 * items out by data position, typed by whatever the caller assigns them to.
 */
package com.talrobex.framework.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Holds the item list of the quick adapters. It is not generic, so getItem keeps its own type
 * variable even when an adapter extends BaseQuickAdapter raw: `AdItem item = adapter.getItem(1)`.
 */
public abstract class ItemListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    abstract List<?> items();

    /** The item at a data position, or null outside the list. */
    @SuppressWarnings("unchecked")
    public <E> E getItem(int position) {
        List<?> items = items();
        // Positions below zero or at size or beyond give null instead of throwing, so callers must
        // null-check the result.
        if (position < 0 || position >= items.size()) {
            return null;
        }
        // The cast is unchecked and erased, so a wrong E fails with ClassCastException only where
        // the caller stores the result.
        return (E) items.get(position);
    }
}
