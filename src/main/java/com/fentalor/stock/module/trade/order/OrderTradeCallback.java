package com.fentalor.stock.module.trade.order;

import com.fentalor.stock.module.trade.api.response.ModifyRangeResponse;
import com.fentalor.stock.module.trade.api.response.StockTradeInfo;
import com.fentalor.stock.module.trade.api.response.TradeQuantityResponse;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;

import java.util.List;

/**
 * Events raised during order loading, submission and quote lookups. OrderCallbackDefaults supplies
 * empty fallback bodies for several of them.
 */
public interface OrderTradeCallback {

    void onSubmitStart();

    void onLoadStart();

    void onLoadFinish();

    void onListLoaded(List orders);

    void onError();

    void onOrderCountChanged(int count);

    void showSuccess();

    void onModifyRangeLoaded(ModifyRangeResponse response);

    void onQuoteChanged(QuoteInfo quoteInfo);

    void onStockTradeInfo(StockTradeInfo stockTradeInfo);

    void onQuoteDetail(QuoteInfo quoteInfo);

    void onTradeQuantityLoaded(TradeQuantityResponse quantityResponse);

    void onQuoteLoaded(QuoteInfo quoteInfo, boolean needRefresh);
}
