package com.fentalor.stock.module.quote.optional.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import android.widget.TextView;

import com.fentalor.stock.R;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.yx.quote.domainmodel.model.Stock;

import java.util.ArrayList;
import java.util.List;

/** Rows of the watchlist edit page: select box, name/code, pin-to-top and a drag handle. */
public class OptStockManageAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<OptStockManageAdapter.Holder>
        implements DraggableItemAdapter<OptStockManageAdapter.Holder> {

    public interface OnStockActionListener {
        void moveToTop(int position);

        void onSelectionChanged();
    }

    private final Context context;
    private final List<Stock> stocks;
    private final OnStockActionListener listener;
    private final List<String> selectedIds = new ArrayList<>();

    public OptStockManageAdapter(Context context, List<Stock> stocks, OnStockActionListener listener) {
        this.context = context;
        this.stocks = stocks;
        this.listener = listener;
        setHasStableIds(true);
    }

    public List<String> getSelectedIds() {
        return selectedIds;
    }

    public void select(String stockId) {
        if (!selectedIds.contains(stockId)) {
            selectedIds.add(stockId);
        }
        notifyDataSetChanged();
    }

    public void selectAll() {
        selectedIds.clear();
        for (Stock stock : stocks) {
            selectedIds.add(stock.getId());
        }
        notifyDataSetChanged();
        listener.onSelectionChanged();
    }

    public void clearSelection() {
        selectedIds.clear();
        notifyDataSetChanged();
        listener.onSelectionChanged();
    }

    @Override
    public long getItemId(int position) {
        return stocks.get(position).getId().hashCode();
    }

    @Override
    public int getItemCount() {
        return stocks.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.optional_stock_manage_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Stock stock = stocks.get(position);
        holder.stockName.setText(stock.getName());
        holder.stockCode.setText(stock.getCode());
        holder.selectState.setSelected(selectedIds.contains(stock.getId()));
        holder.selectState.setOnClickListener(v -> toggle(holder.getAdapterPosition()));
        holder.stockName.setOnClickListener(v -> toggle(holder.getAdapterPosition()));
        holder.toTop.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.toTop.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos > 0) {
                listener.moveToTop(pos);
            }
        });
    }

    private void toggle(int position) {
        if (position < 0 || position >= stocks.size()) {
            return;
        }
        String id = stocks.get(position).getId();
        if (!selectedIds.remove(id)) {
            selectedIds.add(id);
        }
        notifyItemChanged(position);
        listener.onSelectionChanged();
    }

    @Override
    public boolean onCheckCanStartDrag(@NonNull Holder holder, int position, int x, int y) {
        View handle = holder.action;
        return x >= handle.getLeft() && x <= handle.getRight() && y >= handle.getTop() && y <= handle.getBottom();
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(@NonNull Holder holder, int position) {
        return null;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }
        Stock moved = stocks.remove(fromPosition);
        stocks.add(toPosition, moved);
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        return true;
    }

    @Override
    public void onItemDragStarted(int position) {
        notifyDataSetChanged();
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        notifyDataSetChanged();
    }

    public static class Holder extends AbstractDraggableItemViewHolder {
        final TextView action;
        final TextView selectState;
        final TextView stockCode;
        final TextView stockName;
        final TextView toTop;

        Holder(View itemView) {
            super(itemView);
            action = itemView.findViewById(R.id.action);
            selectState = itemView.findViewById(R.id.select_state);
            stockCode = itemView.findViewById(R.id.stock_code);
            stockName = itemView.findViewById(R.id.stock_name);
            toTop = itemView.findViewById(R.id.to_top);
        }
    }
}
