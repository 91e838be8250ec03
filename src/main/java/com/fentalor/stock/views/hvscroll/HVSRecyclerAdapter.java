/*
 * Inflates each row from layoutId and lets the subclass wrap it in a holder through
 * createItemHolder. Every holder is handed the adapter's one scroll observer, so the rows' scroll
 * views can move together. Binding attaches click and long-click handlers that look up the
 * holder's adapter position at tap time, then calls the holder's onBind with that row's data. A
 * null list counts as empty.
 */
package com.fentalor.stock.views.hvscroll;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter of a table whose rows scroll horizontally together: every row built from layoutId gets
 * its HVScrolllView (scrollLayoutId) joined to one HVSScrollObserver, and row taps go to the
 * HVSItemClickListener.
 */
public abstract class HVSRecyclerAdapter<T> extends RecyclerView.Adapter<HVSRecyclerViewHolder> {
    protected final Context context;
    protected final LayoutInflater inflater;
    protected final int layoutId;
    protected final int scrollLayoutId;
    /**
     * Created once per adapter and given to every holder made by onCreateViewHolder, recycled
     * holders included.
     */
    protected final HVSScrollObserver scrollObserver = new HVSScrollObserver();
    protected List<T> dataList;
    private HVSItemClickListener itemClickListener;

    public HVSRecyclerAdapter(Context context, List<T> dataList, int layoutId, int scrollLayoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList;
        this.layoutId = layoutId;
        this.scrollLayoutId = scrollLayoutId;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public T getItemData(int position) {
        // A null list or an out-of-range position gives null instead of throwing, so onBind may
        // receive null data.
        return dataList != null && position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    public T getItem(int position) {
        return getItemData(position);
    }

    public HVSScrollObserver getScrollObserver() {
        return scrollObserver;
    }

    public void setItemClickListener(HVSItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 0 unless a subclass overrides it; createItemHolder receives this value as viewType.
        return 0;
    }

    protected abstract HVSRecyclerViewHolder createItemHolder(View view, int viewType);

    @NonNull
    @Override
    public HVSRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        HVSRecyclerViewHolder holder = createItemHolder(inflater.inflate(layoutId, parent, false), viewType);
        holder.setScrollObserver(scrollObserver);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull HVSRecyclerViewHolder holder, int position) {
        // Both listeners are set again on every bind, replacing those from the holder's previous
        // row.
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time rather than captured at bind time, so a row that
            // has moved reports where it is now. NO_POSITION, seen while a row is being removed,
            // drops the tap.
            int pos = holder.getBindingAdapterPosition();
            if (itemClickListener != null && pos != RecyclerView.NO_POSITION) itemClickListener.onItemClick(pos);
        });
        holder.itemView.setOnLongClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            // The long press counts as handled only when the listener returns true. The default
            // answer is false, which lets the press go on to be treated as an ordinary click.
            return itemClickListener != null && pos != RecyclerView.NO_POSITION && itemClickListener.onItemLongClick(pos);
        });
        holder.onBind(position, getItemData(position));
    }
}
