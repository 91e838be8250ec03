/*
 * A RecyclerView adapter over a list of items with one row type. Subclasses create rows in
 * onCreateView and fill them in onBindView. Each bind installs a click handler that looks up the
 * row's position at tap time and reports it to an optional listener. setDataList swaps the list
 * and refreshes every row.
 */
package com.fentalor.stock.views.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** RecyclerView adapter over a plain list with an item click listener; subclasses create and bind the rows. */
public abstract class SimpleRecyclerAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    protected final Context mContext;
    /**
     * Starts empty, so getItemCount is 0 before any data is set.
     */
    protected List<T> mDataList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public SimpleRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    /** Uses the given list itself (not a copy) and redraws. */
    public void setDataList(List<T> list) {
        // A null list becomes a new empty one, so getItemCount never reads a null list.
        mDataList = list == null ? new ArrayList<>() : list;
        // Refreshes every row, since which items changed is not known here.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    protected abstract VH onCreateView(ViewGroup parent);

    protected abstract void onBindView(VH holder, int position);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row comes from the same onCreateView.
        return onCreateView(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        onBindView(holder, position);
        holder.itemView.setOnClickListener(v -> {
            // Read at tap time, so a row that moved after binding reports its current index;
            // NO_POSITION, as for a removed row, is not reported.
            int pos = holder.getBindingAdapterPosition();
            if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(pos, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
