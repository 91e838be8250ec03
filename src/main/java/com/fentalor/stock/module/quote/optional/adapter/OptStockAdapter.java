/*
 * Binds a list of stocks to item rows plus one trailing footer row. Each row reads its stock's
 * latest quote from the watchlist manager's cache at bind time, so a new quote shows only after a
 * notify. sortMode picks the second column, listMode decides whether the change column and stock
 * icons show, and nameCodeMode decides whether the name or the code is on top. Each setter except
 * setStockIcons notifies the whole list.
 */
package com.fentalor.stock.module.quote.optional.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.databinding.OptionalStockItemBinding;
import com.fentalor.stock.utils.StockAppUtils;
import com.yx.basic.common.SingleManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.QuoteData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows of one watchlist group: name and code, last price and one more column (change %, change
 * or volume by the sort mode), read from the watchlist's quote cache; a footer adds stocks.
 */
public class OptStockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;

    private final Context context;
    private final int groupId;
    /**
     * Never null: setDataList puts an empty list in place of null.
     */
    private List<Stock> dataList = new ArrayList<>();
    /**
     * Ids of stocks that show an icon; the icons are read only in list mode 2.
     */
    private List<String> stockIcons = new ArrayList<>();
    private int sortMode;
    private int listMode;
    private int nameCodeMode;

    public OptStockAdapter(Context context, int groupId) {
        this.context = context;
        this.groupId = groupId;
    }

    @SuppressWarnings("unchecked")
    public void setDataList(List dataList) {
        // The list passed in is kept, not copied, so the caller's later edits appear on the next
        // notify.
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void setStockIcons(List stockIcons) {
        this.stockIcons = stockIcons == null ? new ArrayList<>() : stockIcons;
        // Icons show only in list mode 2, so other modes skip the redraw.
        if (listMode == 2) {
            notifyDataSetChanged();
        }
    }

    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
        notifyDataSetChanged();
    }

    public void setListMode(int listMode) {
        this.listMode = listMode;
        notifyDataSetChanged();
    }

    public void setNameCodeMode(int nameCodeMode) {
        this.nameCodeMode = nameCodeMode;
        notifyDataSetChanged();
    }

    public Stock getItem(int position) {
        return dataList.get(position);
    }

    public int getPositionById(String id) {
        for (int i = 0; i < dataList.size(); i++) {
            // The match ignores case; NO_POSITION is returned when no stock has the id.
            if (dataList.get(i).getId().equalsIgnoreCase(id)) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index dataList.size(), so an empty list still has one row.
        return position < dataList.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        return dataList.size() + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FOOTER) {
            // ViewHolder is abstract, hence the empty anonymous subclass for the footer.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.optional_stock_footer, parent, false)) {
            };
        }
        return new ItemHolder(OptionalStockItemBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer binds nothing.
        if (holder instanceof ItemHolder) {
            bind(((ItemHolder) holder).binding, dataList.get(position));
        }
    }

    private void bind(OptionalStockItemBinding b, Stock stock) {
        // A stock without a name shows its code in both places. Example: code "12345" in market
        // "us" gives "12345.US".
        String name = stock.getName() == null ? stock.getCode() : stock.getName();
        String code = stock.getCode().toUpperCase(Locale.ROOT) + "." + stock.getMarket().toUpperCase(Locale.ROOT);
        // Name/code mode 1 shows the code on top and the name below.
        b.stockName.setText(nameCodeMode == 1 ? code : name);
        b.stockCode.setText(nameCodeMode == 1 ? name : code);
        // The icon needs list mode 2 and the stock's id in the icon list.
        b.stockIconView.setVisibility(listMode == 2 && stockIcons.contains(stock.getId()) ? View.VISIBLE : View.GONE);
        QuoteInfo info = SingleManager.getOptStockManager().getQuote(stock.getId());
        QuoteData q = info == null ? null : info.getQuote_data();
        // Without a cached quote the price and both columns show "--".
        if (q == null) {
            b.tvPrice.setText("--");
            b.tvOther1.setText("--");
            b.tvOther2.setText("--");
            return;
        }
        // The price and the column take the colour that StockAppUtils derives from the change.
        int color = StockAppUtils.getPriceColorForValue(q.change);
        b.tvPrice.setText(String.format(Locale.ROOT, "%.3f", q.now));
        b.tvPrice.setTextColor(color);
        String column;
        // Example: in mode 1 a change of -0.25 gives "-0.250"; by default a roc of 1.234 gives
        // "+1.23%"; mode 2 shows the raw volume.
        switch (sortMode) {
            case 1:
                column = String.format(Locale.ROOT, "%+.3f", q.change);
                break;
            case 2:
                column = String.valueOf(q.volume);
                break;
            default:
                column = String.format(Locale.ROOT, "%+.2f%%", q.roc);
        }
        b.tvOther1.setText(column);
        b.tvOther1.setTextColor(color);
        // List mode 1 shows the change beside the change %.
        b.tvOther2.setVisibility(listMode == 1 ? View.VISIBLE : View.GONE);
        // The text is always set, and only the visibility above decides whether it shows.
        b.tvOther2.setText(String.format(Locale.ROOT, "%+.3f", q.change));
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final OptionalStockItemBinding binding;

        ItemHolder(OptionalStockItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
