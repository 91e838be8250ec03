/*
 * Base for list adapters whose subclasses build and fill the rows through onCreateView and
 * onBindView, while this class holds the data list and decides how many rows exist. The row count
 * follows the mode set with setMode: preview shows at most PREVIEW_COUNT rows, MODE_ALL shows
 * every item. Neither setMode nor setDataList notifies the RecyclerView, so callers must do that.
 */
package com.fentalor.stock.module.quote.stockquote;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter of the stock pages' sections. Mode 1 shows a short preview (the first
 * {@link #PREVIEW_COUNT} rows), mode 2 the whole list.
 */
public abstract class BaseProfileAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int MODE_PREVIEW = 1;
    public static final int MODE_ALL = 2;
    public static final int PREVIEW_COUNT = 5;

    protected final Context mContext;
    protected List<T> mDataList = new ArrayList<>();
    private int mode = MODE_PREVIEW;

    protected BaseProfileAdapter(Context context) {
        mContext = context;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setDataList(List<T> list) {
        // A null list becomes an empty one, so getItemCount and getItemPosition need no null
        // check; a non-null list is kept as passed.
        mDataList = list == null ? new ArrayList<>() : list;
    }

    public T getItemPosition(int position) {
        return mDataList.get(position);
    }

    @Override
    public int getItemCount() {
        // With 12 items, preview mode gives 5 rows and MODE_ALL gives 12; with 3 items both give
        // 3. Any mode value other than MODE_ALL counts as preview.
        return mode == MODE_ALL ? mDataList.size() : Math.min(PREVIEW_COUNT, mDataList.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateView(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindView(holder, position);
    }

    protected abstract VH onCreateView(ViewGroup parent);

    protected abstract void onBindView(RecyclerView.ViewHolder holder, int position);
}
