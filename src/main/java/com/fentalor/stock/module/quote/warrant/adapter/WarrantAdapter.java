/*
 * Paged table adapter built on HVSRecyclerAdapter. setPageData stores the window's offset, the
 * total count and the page list, and each row position is turned into a page index by subtracting
 * offset. Rows outside the window bind null and show dashes; rows inside it bind a WarrantStock
 * into the fixed columns of the row layout. The values follow the same column order as
 * SortTypeMapper's list: price, change, turnover, strike, expiry, premium, gearing, IV,
 * outstanding, call price, ratio. setDelayed and setPageData refresh every row.
 */
package com.fentalor.stock.module.quote.warrant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.warrant.api.bean.WarrantStock;
import com.fentalor.stock.utils.StockAppUtils;
import com.fentalor.stock.views.hvscroll.HVScrolllView;
import com.fentalor.stock.views.hvscroll.HVSItemClickListener;
import com.fentalor.stock.views.hvscroll.HVSRecyclerAdapter;
import com.fentalor.stock.views.hvscroll.HVSRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The warrant table. It has a row for each of the total matching warrants; only the rows of the
 * loaded page window [offset, offset + page size) carry data, the others show dashes until their
 * window is loaded.
 */
public class WarrantAdapter extends HVSRecyclerAdapter<WarrantStock> {
    /**
     * Set once in the constructor; when true, the underlying is added to each row's code text.
     */
    private final boolean fromAll;
    private boolean delayed;
    /**
     * Table position of the first row of the loaded page.
     */
    private int offset;
    /**
     * Count of all matching warrants, as given by the caller.
     */
    private int total;

    /** fromAll: the table lists warrants of every underlying, so rows also name the underlying. */
    public WarrantAdapter(Context context, boolean fromAll) {
        super(context, new ArrayList<>(), R.layout.warrant_item_row, R.id.warrant_row_scroll);
        this.fromAll = fromAll;
    }

    public void setOnItemClickListener(HVSItemClickListener listener) {
        setItemClickListener(listener);
    }

    /** Delayed quotes mark the rows' prices as delayed. */
    public void setDelayed(boolean delayed) {
        if (this.delayed != delayed) {
            this.delayed = delayed;
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the given list by reference as the current page.
     */
    public void setPageData(int offset, int total, List<WarrantStock> page) {
        this.offset = offset;
        this.total = total;
        this.dataList = page;
        notifyDataSetChanged();
    }

    /** The index within the loaded page of a table row. */
    public int getListIndex(int position) {
        // The result is negative, or past the page, for rows outside the window. Example: offset
        // 40 and position 45 give index 5.
        return position - offset;
    }

    /** The warrant of a table row, null when its page is not loaded. */
    public WarrantStock getStockAt(int position) {
        return getItemData(position - offset);
    }

    @Override
    public int getItemCount() {
        // Covers both the total and the end of the loaded page. Example: total 0, offset 20 and 20
        // loaded rows give 40 rows.
        return Math.max(total, offset + super.getItemCount());
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The table's header scrolls with the rows: its HVS part sits next to the list in the page.
        View header = recyclerView.getRootView().findViewById(R.id.warrant_title_scroll);
        if (header instanceof HVScrolllView) {
            scrollObserver.register((HVScrolllView) header);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull HVSRecyclerViewHolder holder, int position) {
        // bind receives null for rows outside the loaded window.
        super.onBindViewHolder(holder, position);
        ((RowHolder) holder).bind(getStockAt(position));
    }

    @Override
    protected HVSRecyclerViewHolder createItemHolder(View view, int viewType) {
        return new RowHolder(view);
    }

    private class RowHolder extends HVSRecyclerViewHolder {
        private final TextView name;
        private final TextView code;
        private final ViewGroup columns;

        RowHolder(View view) {
            super(view);
            name = view.findViewById(R.id.warrant_row_name);
            code = view.findViewById(R.id.warrant_row_code);
            columns = view.findViewById(R.id.warrant_row_columns);
        }

        void bind(WarrantStock w) {
            // Placeholder row: clears the code and sets every column to dashes.
            if (w == null) {
                name.setText("--");
                code.setText("");
                for (int i = 0; i < columns.getChildCount(); i++) {
                    ((TextView) columns.getChildAt(i)).setText("--");
                }
                return;
            }
            name.setText(w.name);
            // Example: in fromAll mode, code 12345 with underlying 00700 shows "12345 · 00700".
            String codeText = fromAll && w.underlying != null ? w.code + " · " + w.underlying : w.code;
            code.setText(delayed ? codeText + " " + context.getString(R.string.warrant_delayed) : codeText);
            int color = StockAppUtils.getPriceColorForValue(w.roc);
            // The price gets price_base decimals, but never fewer than three. Call price is filled
            // only for types 3 and up; other types show dashes. Only as many columns as both the
            // layout and this array have are filled.
            String[] values = {
                    format(w.now, Math.max(w.price_base, 3)),
                    String.format(Locale.US, "%+.2f%%", w.roc),
                    amount(w.amount),
                    format(w.strike_price, 3),
                    w.maturity_date == null ? "--" : w.maturity_date,
                    String.format(Locale.US, "%.2f%%", w.premium),
                    format(w.effective_gearing, 2),
                    String.format(Locale.US, "%.2f%%", w.implied_volatility),
                    String.format(Locale.US, "%.2f%%", w.outstanding_ratio),
                    w.type >= 3 ? format(w.call_price, 3) : "--",
                    format(w.conversion_ratio, 2)};
            for (int i = 0; i < columns.getChildCount() && i < values.length; i++) {
                TextView column = (TextView) columns.getChildAt(i);
                column.setText(values[i]);
                // The first two columns, price and change, take the colour for the change's sign;
                // the others use the default text colour.
                column.setTextColor(i < 2 ? color : context.getResources().getColor(R.color.monitor_default_text_Color));
            }
        }
    }

    private static String format(double value, int digits) {
        // The digits go into the pattern, so 3 gives "%.3f"; Locale.US keeps the dot as decimal
        // separator.
        return String.format(Locale.US, "%." + digits + "f", value);
    }

    private static String amount(double value) {
        // Example: 2,500,000 gives "2.50M". Values below 1000, negatives included, are printed as
        // whole numbers.
        if (value >= 1e9) return format(value / 1e9, 2) + "B";
        if (value >= 1e6) return format(value / 1e6, 2) + "M";
        if (value >= 1e3) return format(value / 1e3, 2) + "K";
        return format(value, 0);
    }
}
