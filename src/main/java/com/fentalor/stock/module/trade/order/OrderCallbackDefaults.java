/*
 * Supplies the bodies behind OrderTradeCallback's default methods as static helpers that take the
 * callback as their first argument, so an implementer overrides only the events it needs. Every
 * helper except one ignores its arguments and does nothing.
 */
package com.fentalor.stock.module.trade.order;

import com.fentalor.stock.R;
import com.fentalor.stock.module.trade.api.response.ModifyRangeResponse;
import com.fentalor.stock.module.trade.api.response.StockTradeInfo;
import com.fentalor.stock.utils.tip.Tip;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;

import java.util.List;

public abstract class OrderCallbackDefaults {

    public static void onLoadStart(OrderTradeCallback callback) { }

    public static void onLoadFinish(OrderTradeCallback callback) { }

    public static void onListLoaded(OrderTradeCallback callback, List list) { }

    public static void onOrderCountChanged(OrderTradeCallback callback, int count) { }

    /**
     * The one default with an effect: it shows the submit-success toast from a string resource and
     * ignores the callback.
     */
    public static void showSubmitSuccess(OrderTradeCallback callback) {
        Tip.showToastById(R.string.submit_success);
    }

    public static void onModifyRangeLoaded(OrderTradeCallback callback,
            ModifyRangeResponse response) { }

    public static void onQuoteChanged(OrderTradeCallback callback, QuoteInfo quoteInfo) { }

    public static void onStockTradeInfo(OrderTradeCallback callback, StockTradeInfo info) { }

    public static void onQuoteDetail(OrderTradeCallback callback, QuoteInfo quoteInfo) { }
}
