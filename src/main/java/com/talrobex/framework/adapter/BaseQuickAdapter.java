/*
 * getItemViewType sorts positions into header, data and load-more rows. onCreateViewHolder builds
 * the header, a progress bar or an inflated row. onBindViewHolder then does nothing, fires a
 * load-more request, or calls convert. The header count (0 or 1) is subtracted wherever a data
 * position is needed, and the load-more row exists only while a listener is set, loading is
 * enabled and data is non-empty.
 */
package com.talrobex.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items, one layout per row; subclasses fill a row in
 * convert. Adapter positions are laid out as: one header row (when header views were added),
 * the data rows, then one load-more row (when enabled and there is data). convert and the
 * item-click listener get data positions.
 */
public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends ItemListAdapter {
    /**
     * Both values must differ from every type a subclass returns from getDefItemViewType, or its
     * rows would be taken for a header or load row.
     */
    public static final int HEADER_VIEW = 0x111;
    public static final int LOADING_VIEW = 0x222;

    public List<T> data;
    public Context context;
    private final int layoutResId;
    private LinearLayout headerLayout;

    /** Item-click listener (data position). */
    public OnItemClickListener onItemClickListener;

    public RequestLoadMoreListener loadMoreListener;
    public boolean loadMoreEnabled = false;
    public final LoadMoreView loadMoreView = new LoadMoreView();

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        // A null list is replaced with an empty one here and in setNewData, so data is never null.
        this.data = data == null ? new ArrayList<>() : data;
    }

    public abstract void convert(VH holder, T item, int position);

    @Override
    List<?> items() {
        return data;
    }

    /** Replaces the data and redraws every row. */
    public void setNewData(List<T> newData) {
        data = newData == null ? new ArrayList<>() : newData;
        notifyDataSetChanged();
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        // Only sets the adapter; the adapter keeps no reference to the RecyclerView.
        recyclerView.setAdapter(this);
    }

    /** Adds a view to the header row, which is created with the first header. */
    public void addHeaderView(View header) {
        boolean created = false;
        // All headers share one vertical LinearLayout, so any number of headers occupies a single
        // adapter position.
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            created = true;
        }
        headerLayout.addView(header);
        if (created) {
            // Only the first header inserts a row; later headers grow the existing layout without
            // any adapter notification.
            notifyItemInserted(0);
        }
    }

    public int getHeaderLayoutCount() {
        // A header layout with no children counts as no row.
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getLoadMoreViewCount() {
        if (loadMoreListener == null || !loadMoreEnabled || data.isEmpty()) {
            return 0;
        }
        return 1;
    }

    public int getLoadMoreViewPosition() {
        // Example: with a header and 10 items, the load row sits at position 11.
        return getHeaderLayoutCount() + data.size();
    }

    @Override
    public int getItemCount() {
        // Example: a header, 10 items and active load-more give 1 + 10 + 1 = 12 positions.
        return getHeaderLayoutCount() + data.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderLayoutCount();
        if (position < headerCount) {
            return HEADER_VIEW;
        }
        int dataPosition = position - headerCount;
        if (dataPosition < data.size()) {
            return getDefItemViewType(dataPosition);
        }
        // Everything past the data, which can only be the load-more row, takes LOADING_VIEW.
        return LOADING_VIEW;
    }

    /** Row type of a data row; one type unless a subclass says otherwise. */
    public int getDefItemViewType(int dataPosition) {
        return 0;
    }

    /** Layout of a data row type. */
    public int getLayoutId(int viewType) {
        return layoutResId;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // context is refreshed from the parent on every creation, so it stays null until the first
        // row is created.
        context = parent.getContext();
        if (viewType == HEADER_VIEW) {
            // The single header layout may still sit in an earlier RecyclerView, and a view can
            // have only one parent, so it is detached first.
            ViewParent oldParent = headerLayout.getParent();
            if (oldParent instanceof ViewGroup) {
                ((ViewGroup) oldParent).removeView(headerLayout);
            }
            return new BaseViewHolder(headerLayout);
        }
        if (viewType == LOADING_VIEW) {
            ProgressBar progress = new ProgressBar(context);
            progress.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(progress);
        }
        View itemView = LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false);
        final BaseViewHolder holder = new BaseViewHolder(itemView);
        itemView.setOnClickListener(v -> {
            // The position is read at click time because rows move; NO_POSITION, for a row being
            // removed, is ignored.
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                // Example: with a header, a tap on adapter position 3 is reported as 2.
                onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position - getHeaderLayoutCount());
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == HEADER_VIEW) {
            return;
        }
        if (viewType == LOADING_VIEW) {
            // Reaching the load-more row asks for the next page once; it waits until the page
            // sets the status back to default.
            if (loadMoreView.status == LoadMoreView.STATUS_DEFAULT) {
                loadMoreView.status = LoadMoreView.STATUS_LOADING;
                // The row is counted only while a listener is set, so this call relies on
                // loadMoreListener still being non-null.
                loadMoreListener.onLoadMoreRequested();
            }
            return;
        }
        int dataPosition = position - getHeaderLayoutCount();
        // The cast to VH is unchecked, and every holder here is created as a plain BaseViewHolder.
        convert((VH) holder, data.get(dataPosition), dataPosition);
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    /** State of the load-more row. */
    public static class LoadMoreView {
        public static final int STATUS_DEFAULT = 1;
        public static final int STATUS_LOADING = 2;

        public int status = STATUS_DEFAULT;
    }
}
