/*
 * Recycler adapter for a horizontally scrollable stock ranking table, where one holder class
 * serves four row layouts. The mode flags pick the view type in this order: a trailing permission
 * tip row when hasExtraItem is set and there are at least 20 rows, then ETF, constituent,
 * portfolio, or the base layout. onCreateViewHolder maps each type to its layout and attaches the
 * shared scroll observer. setData gives the total count and the header offset used to map
 * positions into the loaded page. onBind fills as many columns as the mode uses and shows "--"
 * where no item is loaded.
 */
package com.fentalor.stock.module.quote.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.bean.market.StockItem;
import com.fentalor.stock.utils.StockAppUtils;
import com.fentalor.stock.views.hvscroll.HVSRecyclerAdapter;
import com.fentalor.stock.views.hvscroll.HVSRecyclerViewHolder;

import java.util.List;

public class StockRankAdapter extends HVSRecyclerAdapter<StockItem> {

    /**
     * Total row count, which can exceed dataList; getItemCount reports it so unloaded rows still
     * take space.
     */
    private int itemCount = 0;
    /**
     * Subtracted by toDataIndex from a list position to index into dataList.
     */
    private int headerOffset = 0;

    /**
     * Adapter-wide switch for the delay marker on each loaded row.
     */
    private boolean delayed = false;
    /**
     * Enables the tip row, but only once itemCount reaches 20.
     */
    private boolean hasExtraItem = false;
    /**
     * When several mode flags are set, etfMode wins over constituentMode, which wins over
     * portfolioMode.
     */
    private boolean constituentMode = false;
    private boolean portfolioMode = false;
    private boolean etfMode = false;

    public StockRankAdapter(Context context, String marketType) {
        super(context, null, R.layout.layout_stocks_rank_item, R.id.scroll_layout);
    }

    public void setDelayed(boolean delayed) {
        this.delayed = delayed;
    }

    @Override
    public int getItemCount() {
        // Example: hasExtraItem with 30 rows reports 31, position 30 being the tip; with 19 rows
        // no tip is added.
        if(hasExtraItem && itemCount >= 20) {
            return itemCount + 1;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The tip check comes first, so the appended row gets type 1 in every mode; the mode flags
        // then apply to all other positions alike.
        if(hasExtraItem && itemCount >= 20 && position == itemCount) {
            return 1;
        } else if(etfMode){
            return 4;
        } else if(constituentMode){
            return 2;
        } else if(portfolioMode){
            return 3;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public StockItem getItemData(int position) {
        int dp = toDataIndex(position);
        // Example: headerOffset 20 and position 23 read dataList index 3; positions before the
        // page or past its end return null and bind as placeholders.
        if (dataList != null && dp >= 0 && dp < dataList.size()) {
            return dataList.get(dp);
        } else {
            return null;
        }
    }

    public void setHasExtraItem(boolean hasExtraItem) {
        this.hasExtraItem = hasExtraItem;
    }

    /**
     * The offset and total count are stored alongside the page, so scrolling into an unloaded
     * range shows placeholder rows.
     */
    public void setData(int offset, int totalCount, List<StockItem> modelList) {
        this.headerOffset = offset;
        this.itemCount = totalCount;
        setDataList(modelList);
    }

    @Override
    protected HVSRecyclerViewHolder createItemHolder(View view, int viewType) {
        // Returns the same holder class that onCreateViewHolder uses for types 2 to 4, so every
        // stock row binds through StockRankViewHolder.
        return new StockRankViewHolder(view);
    }

    public List<StockItem> getDataList() {
        return dataList;
    }

    private class StockRankViewHolder extends HVSRecyclerViewHolder {
        private TextView stockNameView;
        private TextView stockCodeView;
        private TextView nowView;
        private TextView rocView;
        private TextView changeView;
        private TextView volumeView;
        private TextView amountView;
        private TextView turnoverRateView;
        private TextView peRatioView;
        private TextView ampView;
        private TextView marketValueView;
        private TextView volumeRatioView;
        private TextView pbRatioView;
        private View delayView;

        private TextView speedChangeView;
        private TextView mainInflowView;
        private TextView netInflowView;
        private TextView dividendYieldView;

        /**
         * Every column view is looked up once; which ones exist depends on the layout chosen for
         * the view type, and onBind touches only those the current mode uses.
         */
        public StockRankViewHolder(View view) {
            super(view);
            stockNameView = view.findViewById(R.id.stock_name_tv);
            stockCodeView = view.findViewById(R.id.stock_code_tv);
            nowView = view.findViewById(R.id.now_tv);
            rocView = view.findViewById(R.id.roc_tv);
            changeView = view.findViewById(R.id.change_tv);
            volumeView = view.findViewById(R.id.volume_tv);
            amountView = view.findViewById(R.id.amount_tv);
            turnoverRateView = view.findViewById(R.id.turnover_rate_tv);
            peRatioView = view.findViewById(R.id.pe_ratio_tv); //市盈率
            ampView = view.findViewById(R.id.amp_tv);
            marketValueView = view.findViewById(R.id.market_value_tv);
            volumeRatioView = view.findViewById(R.id.volume_ratio_tv);
            pbRatioView = view.findViewById(R.id.pb_ratio_tv); //PB市净率
            delayView = view.findViewById(R.id.tv_delay);
            speedChangeView = view.findViewById(R.id.speed_change_tv);
            mainInflowView = view.findViewById(R.id.main_in_flow_tv);
            netInflowView = view.findViewById(R.id.net_in_flow_tv);
            dividendYieldView = view.findViewById(R.id.dividend_yield_tv); //股息率
        }

        @Override
        protected void onBind(int position, Object item) {
            super.onBind(position, item);
            StockItem stockItem = getItemData(position);
            // An unloaded position gets "--" in each column the mode uses; price, change rate and
            // change use the color for a zero value.
            if (stockItem == null) {
                int fallbackColor = StockAppUtils.getPriceColorForValue(0.0);
                stockNameView.setText("--");
                stockCodeView.setText("--");
                delayView.setVisibility(View.GONE);
                nowView.setText("--");
                nowView.setTextColor(fallbackColor);
                rocView.setText("--");
                rocView.setTextColor(fallbackColor);
                // Portfolio rows stop after price and change rate, matching the loaded-item path
                // below.
                if (portfolioMode) {
                    return;
                }
                changeView.setText("--");
                changeView.setTextColor(fallbackColor);
                volumeView.setText("--");
                amountView.setText("--");
                turnoverRateView.setText("--");
                peRatioView.setText("--");
                ampView.setText("--");
                marketValueView.setText("--");
                pbRatioView.setText("--");
                // Constituent rows leave these six views untouched, as the loaded-item path does.
                if (!constituentMode) {
                    volumeRatioView.setText("--");
                    dividendYieldView.setText("--");
                    speedChangeView.setText("--");
                    speedChangeView.setTextColor(fallbackColor);
                    netInflowView.setText("--");
                    mainInflowView.setText("--");
                }
                return;
            }
            stockNameView.setText(stockItem.name);
            // Example: code "ABC" with market "us" shows as ABC.US; market must be non-null here.
            stockCodeView.setText(new StringBuilder().append(stockItem.code).append('.').append(stockItem.market.toUpperCase()).toString());
            if (delayed) {
                delayView.setVisibility(View.VISIBLE);
            } else {
                delayView.setVisibility(View.GONE);
            }
            nowView.setText(stockItem.priceText);
            nowView.setTextColor(stockItem.color);
            rocView.setText(stockItem.rocText);
            rocView.setTextColor(stockItem.color);
            // Portfolio rows bind only name, code, delay, price and change rate.
            if (portfolioMode) {
                return;
            }
            changeView.setText(stockItem.changeText);
            changeView.setTextColor(stockItem.color);
            volumeView.setText(stockItem.volumeText);
            amountView.setText(stockItem.amountText);
            turnoverRateView.setText(stockItem.turnoverRateText);
            peRatioView.setText(stockItem.peRatioText);
            ampView.setText(stockItem.ampText);
            marketValueView.setText(stockItem.marketValueText);
            pbRatioView.setText(stockItem.pbRatioText);
            // Volume ratio, dividend yield, speed change and the two inflow columns are skipped
            // for constituent rows.
            if (!constituentMode) {
                volumeRatioView.setText(stockItem.volumeRatioText);
                dividendYieldView.setText(stockItem.dividendYieldText);
                speedChangeView.setText(stockItem.speedChangeText);
                speedChangeView.setTextColor(stockItem.speedChangeColor);
                netInflowView.setText(stockItem.netInflowText);
                mainInflowView.setText(stockItem.mainInflowText);
            }
        }
    }

    /*
     * ========================= 错误提示 ======================
     * */
    @Override
    public HVSRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 2 to 4 come from the mode flags in getItemViewType and each inflates its own
        // layout into StockRankViewHolder; type 1 is the tip row.
        switch (viewType) {
            case 1:
                View bmpTipView = inflater.inflate(R.layout.item_bmp_tip, parent, false);
                return new StockRankTipViewHolder(bmpTipView);
            case 2:
                HVSRecyclerViewHolder holder = new StockRankViewHolder(inflater.inflate(R.layout.layout_stocks_consituent_rank_item, parent, false));
                // Holders built here do not go through the base class, so the shared
                // scrollObserver is attached by hand.
                holder.setScrollObserver(scrollObserver);
                return holder;
            case 3:
                HVSRecyclerViewHolder portHolder = new StockRankViewHolder(inflater.inflate(R.layout.layout_stocks_rank_item_port, parent, false));
                portHolder.setScrollObserver(scrollObserver);
                return portHolder;
            case 4:
                HVSRecyclerViewHolder etfHolder = new StockRankViewHolder(inflater.inflate(R.layout.layout_stocks_rank_etf_item, parent, false));
                etfHolder.setScrollObserver(scrollObserver);
                return etfHolder;
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * Unlike the stock rows, the tip sets its text from tip_quote_permission_delay when it is
     * created.
     */
    private static class StockRankTipViewHolder extends HVSRecyclerViewHolder {

        StockRankTipViewHolder(View view) {
            super(view);
            TextView tv_bmp = view.findViewById(R.id.tv_bmp);
            tv_bmp.setText(R.string.tip_quote_permission_delay);
        }
    }
    /*
     * ========================= 错误提示 ====================================
     * */

    public void setConstituentMode(boolean isConstituentMode) {
        // Like the other mode setters, this takes effect only for view holders created or rebound
        // afterwards.
        this.constituentMode = isConstituentMode;
    }

    public void setPortfolioMode(boolean portfolioMode) {
        this.portfolioMode = portfolioMode;
    }

    public void setEtfMode(boolean etfMode) {
        this.etfMode = etfMode;
    }

    /**
     * Also usable by callers to map a list position to a dataList index; the result can be
     * negative or past the page's end.
     */
    public int toDataIndex(int listIndex) {
        return listIndex - headerOffset;
    }
}
