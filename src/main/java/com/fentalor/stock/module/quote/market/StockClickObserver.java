/*
 * Opens the stock detail page for a tapped hot panel row, but only when the row's quote has data
 * with sector data; otherwise the tap is ignored.
 */
package com.fentalor.stock.module.quote.market;

import com.fentalor.stock.bean.market.PanelStockItem;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.yx.basic.common.rx.NextObserver;
import com.yx.quote.domainmodel.model.Stock;

import kotlin.Unit;

class StockClickObserver extends NextObserver<Unit> {
    final PanelStockItem data;
    final Stock stock;
    final HSMarketFragment fragment;

    StockClickObserver(HSMarketFragment hSMarketFragment, PanelStockItem panelStockItem, Stock stock) {
        this.fragment = hSMarketFragment;
        this.data = panelStockItem;
        this.stock = stock;
    }

    @Override
    public void onNext(Unit event) {
        // Rows without quote data or sector data do nothing when tapped.
        if (this.data.getQuoteInfo().getQuote_data() != null && this.data.getQuoteInfo().getQuote_data().getSectorData() != null) {
            StockDetailActivity.startActivity(this.fragment.mActivity, this.stock);
        }
    }
}
