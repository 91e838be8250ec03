/*
 * Recycler adapter for a horizontally scrollable stock list whose rows show name, code, a price, a
 * close value and a change-rate text. setData records the total row count and the position of the
 * loaded page within it. Rows outside that page bind as "--" placeholders. mode decides whether
 * rows show the delay marker and, in mode 1 with at least 20 rows, whether a tip row follows the
 * last stock.
 */
package com.fentalor.stock.module.quote.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.bean.market.StockItem;
import com.fentalor.stock.views.hvscroll.HVSRecyclerAdapter;
import com.fentalor.stock.views.hvscroll.HVSRecyclerViewHolder;

import java.util.List;

import quoteformat.ColorUtils2;

public class PreAfterStockAdapter extends HVSRecyclerAdapter<StockItem> {

    /**
     * Total number of stock rows, which can exceed the loaded dataList; getItemCount reports this
     * instead of dataList's size.
     */
    private int itemCount = 0;
    /**
     * List position of dataList's first element; getItemData subtracts it to reach the loaded
     * page.
     */
    private int dataOffset = 0;

    /**
     * Only 0 and 1 are checked. 0 shows the delay marker on bound rows. 1 hides it and enables the
     * trailing tip row. Any other value hides the marker and adds no tip.
     */
    private int mode = 0; // 默认0为延时

    /**
     * Compared with "USPRE_ALL" in onBind to show the previous-close text in place of the close
     * text.
     */
    private String marketType;

    public PreAfterStockAdapter(Context context, String marketType) {
        super(context, null, R.layout.pre_after_stock_list_item, R.id.scroll_layout);
        this.marketType = marketType;
    }

    @Override
    public int getItemCount() {
        // Example: mode 1 with 25 rows reports 26, position 25 being the tip; with 19 rows no tip
        // is added.
        if(mode == 1 && itemCount >= 20) {
            return itemCount + 1;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // In mode 1, the one extra row that getItemCount appends (position itemCount) uses view
        // type 1, which onCreateViewHolder builds from the tip layout.
        if(mode == 1 && itemCount >= 20 && position == itemCount) {
            return 1;
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * The page's start position and the overall count arrive together, so an unloaded region shows
     * placeholders instead of shortening the list.
     */
    public void setData(int dataOffset, int totalCount, List<StockItem> modelList) {
        this.dataOffset = dataOffset;
        this.itemCount = totalCount;
        setDataList(modelList);
    }

    @Override
    protected HVSRecyclerViewHolder createItemHolder(View view, int viewType) {
        return new PreAfterStockViewHolder(view);
    }

    public List<StockItem> getDataList() {
        return dataList;
    }

    @Override
    public StockItem getItemData(int position) {
        // Example: dataOffset 40 and position 45 read dataList index 5; position 39, or one past
        // the page, returns null, which onBind turns into a placeholder.
        int dp = position - dataOffset;
        if (dataList != null && dp >= 0 && dp < dataList.size()) {
            return dataList.get(dp);
        } else {
            return null;
        }
    }

    private class PreAfterStockViewHolder extends HVSRecyclerViewHolder {
        private TextView stockNameView;
        private TextView stockCodeView;
        private TextView prePriceView;
        private TextView closePriceView;
        private TextView rocView;
        private View delayView;

        public PreAfterStockViewHolder(View view) {
            super(view);
            stockNameView = view.findViewById(R.id.stock_name_tv);
            stockCodeView = view.findViewById(R.id.stock_code_tv);
            prePriceView = view.findViewById(R.id.pre_price_tv);
            closePriceView = view.findViewById(R.id.close_price_tv);
            rocView = view.findViewById(R.id.roc_tv);
            delayView = view.findViewById(R.id.tv_delay);
        }

        @Override
        protected void onBind(int position, Object item) {
            super.onBind(position, item);
            StockItem stockItem = getItemData(position);
            if (stockItem == null) {
                // Placeholder rows use the color ColorUtils2 gives a zero value for both the price
                // and the change rate.
                int fallbackColor = ColorUtils2.getColorForValue(0.0);
                stockNameView.setText("--");
                stockCodeView.setText("--");
                prePriceView.setText("--");
                prePriceView.setTextColor(fallbackColor);
                closePriceView.setText("--");
                rocView.setText("--");
                rocView.setTextColor(fallbackColor);
                delayView.setVisibility(View.GONE);
                return;
            }

            stockNameView.setText(stockItem.name);
            stockCodeView.setText(stockItem.code);
            prePriceView.setTextColor(stockItem.color);
            prePriceView.setText(stockItem.priceText);
            if("USPRE_ALL".equals(marketType)){
                closePriceView.setText(stockItem.preCloseText);
            }else {
                closePriceView.setText(stockItem.closeText);
            }
            rocView.setText(stockItem.rocText);
            rocView.setTextColor(stockItem.color);

            // The marker follows the adapter-wide mode, not the item, so a mode change shows only
            // as rows are rebound.
            if (mode == 0) {
                delayView.setVisibility(View.VISIBLE);
            } else {
                delayView.setVisibility(View.GONE);
            }
        }
    }

    /*
     * ========================= 错误提示 ======================
     * */
    @Override
    public HVSRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 comes only from getItemViewType for the appended row and gets the tip layout;
        // every other type is left to the base class.
        switch (viewType) {
            case 1:
                View bmpTipView = inflater.inflate(R.layout.item_bmp_tip, parent, false);
                return new PreAfterStockTipViewHolder(bmpTipView);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * Holds the inflated tip layout as it is; nothing is bound into it here.
     */
    private class PreAfterStockTipViewHolder extends HVSRecyclerViewHolder {
        public PreAfterStockTipViewHolder(View itemView) {
            super(itemView);
        }
    }
    /*
     * ========================= 错误提示 ====================================
     * */

    public void setMode(int mode) {
        // This changes getItemCount and the view types, so the list has to be refreshed before the
        // tip row appears or disappears.
        this.mode = mode;
    }
}
