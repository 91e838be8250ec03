/*
 * Adapter for an index constituents list in which only a window of rows holds loaded quotes.
 * itemAt maps an adapter position into that window by subtracting startIndex. Both the view type
 * and the binding depend on whether it finds a QuoteInfo there. The row count covers both the
 * stated total and the end of the window. The setters change state without notifying, so the owner
 * redraws after updating them; each Holder lays out its name, price and change cells in code.
 */
package com.fentalor.stock.module.quote.stockquote.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.yx.quote.conduct.common.DomainModelDataUtil;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.QuoteData;

import java.util.List;

import quoteformat.ColorUtils2;

/**
 * The constituents list of an index: one row per constituent over all totalCount positions, of which
 * only the loaded window (data, starting at startIndex) has content (view type 0); the other rows
 * are placeholders (view type 1) until their window is loaded.
 */
public class IndexRandAdapter extends RecyclerView.Adapter<IndexRandAdapter.Holder> {
    public interface OnItemClickListener {
        void onItemClick(int position, Object item);
    }

    private final Context context;
    private final String market;
    /**
     * Held by reference and read on every bind; each element is cast to QuoteInfo when reached.
     */
    private final List<?> data;
    private int startIndex;
    private int totalCount;
    private boolean delayed;
    private OnItemClickListener listener;

    public IndexRandAdapter(Context context, String market, List<?> data) {
        this.context = context;
        this.market = market;
        this.data = data;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /** Delayed quotes mark each row's price. */
    public void setDelayed(boolean delayed) {
        this.delayed = delayed;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Example: a startIndex of 20 with 10 loaded items gives content at positions 20 to 29, and
     * null elsewhere, including negative offsets.
     */
    private QuoteInfo itemAt(int position) {
        int i = position - startIndex;
        return i >= 0 && i < data.size() ? (QuoteInfo) data.get(i) : null;
    }

    @Override
    public int getItemViewType(int position) {
        return itemAt(position) != null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // Covers the loaded window even when it runs past totalCount: a totalCount of 50, a
        // startIndex of 45 and 10 items give 55 rows.
        return Math.max(totalCount, startIndex + data.size());
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types use the same holder; only the binding differs.
        return new Holder(new LinearLayout(context));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        QuoteInfo info = itemAt(position);
        QuoteData q = info == null ? null : info.getQuote_data();
        if (info == null) {
            holder.name.setText(DomainModelDataUtil.EMPTY);
            holder.price.setText(DomainModelDataUtil.EMPTY);
            holder.change.setText(DomainModelDataUtil.EMPTY);
            // Placeholder rows drop any listener left from an earlier bind, so tapping them does
            // nothing.
            holder.itemView.setOnClickListener(null);
            return;
        }
        // Falls back to the stock id when the quote carries no name.
        String name = info.getStock() != null && info.getStock().getName() != null ? info.getStock().getName() : info.getStockId();
        holder.name.setText(name);
        // The "hk" market, matched in any case, shows three decimals; every other market shows
        // two.
        int digits = "hk".equalsIgnoreCase(market) ? 3 : 2;
        holder.price.setText(q == null ? DomainModelDataUtil.EMPTY
                : DomainModelDataUtil.format(q.now, digits) + (delayed ? " " + context.getString(R.string.stockquote_delayed_mark) : ""));
        holder.change.setText(q == null ? DomainModelDataUtil.EMPTY : DomainModelDataUtil.formatPercent(q.roc, 2, true));
        // Grey when there is no quote data; otherwise ColorUtils2 picks the colour from the change
        // value, and the price and change text share it.
        int color = q == null ? 0xFF999999 : ColorUtils2.getChangeColor(q.change);
        holder.price.setTextColor(color);
        holder.change.setTextColor(color);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, so a row moved since binding reports where it is
            // now; itemAt may return null if the window has shifted in the meantime.
            int p = holder.getBindingAdapterPosition();
            if (listener != null && p != RecyclerView.NO_POSITION) {
                listener.onItemClick(p, itemAt(p));
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView price;
        final TextView change;

        Holder(LinearLayout row) {
            super(row);
            // 10 density-independent pixels converted to pixels for the padding.
            int pad = (int) (10 * row.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            name = cell(row, 2, Gravity.START);
            price = cell(row, 1, Gravity.END);
            change = cell(row, 1, Gravity.END);
        }

        private static TextView cell(LinearLayout row, float weight, int gravity) {
            TextView text = new TextView(row.getContext());
            text.setGravity(gravity);
            row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
            return text;
        }
    }
}
