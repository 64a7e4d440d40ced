/*
 * Caches a row's child views by id in a SparseArray. Each setter fetches the view through that
 * cache before changing it.
 */
package com.talrobex.framework.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of the quick adapters: finds child views by id once and sets their content.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // A missing entry and a cached null both read as null, so an id absent from the row is
        // searched again on every call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so a wrong T shows up as a ClassCastException where the caller
        // uses the result.
        return (T) view;
    }

    public void setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        // A missing id leaves view null, and this call then throws NullPointerException.
        view.setText(text);
    }

    public void setTextRes(int viewId, @StringRes int textRes) {
        TextView view = getView(viewId);
        view.setText(textRes);
    }

    public void setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
    }

    public void setImageResource(int viewId, int imageRes) {
        ImageView view = getView(viewId);
        view.setImageResource(imageRes);
    }

    /** Hidden views keep their space (INVISIBLE). */
    public void setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        // The new listener replaces any earlier one on that child.
        getView(viewId).setOnClickListener(listener);
    }
}
