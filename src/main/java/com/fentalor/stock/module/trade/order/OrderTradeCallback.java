/*
 * Four methods have no default and must be implemented: submit start, error, trade quantity loaded
 * and quote loaded. Every other method forwards to a helper that does nothing, except showSuccess.
 */
package com.fentalor.stock.module.trade.order;

import com.fentalor.stock.module.trade.api.response.ModifyRangeResponse;
import com.fentalor.stock.module.trade.api.response.StockTradeInfo;
import com.fentalor.stock.module.trade.api.response.TradeQuantityResponse;
import com.yx.quote.conduct.http.api.StockID;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;

import java.util.List;

/**
 * Events raised during order loading, submission and quote lookups. The default bodies come from
 * OrderCallbackDefaults.
 */
public interface OrderTradeCallback {

    /**
     * There is no fallback for the start of a submission, so each implementer handles it.
     */
    void onSubmitStart();

    default void onLoadStart() {
        OrderCallbackDefaults.onLoadStart(this);
    }

    default void onLoadFinish() {
        OrderCallbackDefaults.onLoadFinish(this);
    }

    default void onListLoaded(List<StockID> orders) {
        OrderCallbackDefaults.onListLoaded(this, orders);
    }

    /**
     * There is no default, so every implementer decides how failures are shown.
     */
    void onError();

    default void onOrderCountChanged(int count) {
        OrderCallbackDefaults.onOrderCountChanged(this, count);
    }

    /**
     * Unless overridden, a successful submit shows a toast, unlike the other defaults.
     */
    default void showSuccess() {
        OrderCallbackDefaults.showSubmitSuccess(this);
    }

    default void onModifyRangeLoaded(ModifyRangeResponse response) {
        OrderCallbackDefaults.onModifyRangeLoaded(this, response);
    }

    default void onQuoteChanged(QuoteInfo quoteInfo) {
        OrderCallbackDefaults.onQuoteChanged(this, quoteInfo);
    }

    default void onStockTradeInfo(StockTradeInfo stockTradeInfo) {
        OrderCallbackDefaults.onStockTradeInfo(this, stockTradeInfo);
    }

    default void onQuoteDetail(QuoteInfo quoteInfo) {
        OrderCallbackDefaults.onQuoteDetail(this, quoteInfo);
    }

    void onTradeQuantityLoaded(TradeQuantityResponse quantityResponse);

    void onQuoteLoaded(QuoteInfo quoteInfo, boolean needRefresh);
}
