/*
 * Declares the order actions that a trade screen hands off to another object. These cover
 * submitting new orders, modified orders and modified conditional orders, computing amounts for a
 * price and quantity, and formatting stock codes and trade text. They also cover confirming prices
 * against a quote, refreshing quotes and delisted state, and clearing dialogs. Each submit method
 * receives a dialog from the caller along with its request.
 */
package com.fentalor.stock.module.trade.order;

import com.fentalor.stock.module.trade.api.request.EntrustOrderRequest;
import com.fentalor.stock.module.trade.api.request.ModifyConditionOrderRequest;
import com.fentalor.stock.module.trade.api.request.ModifyOrderRequest;
import com.fentalor.stock.views.dialog.YXDialog;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;

public interface OrderActionDelegate {

    void submitModifyOrder(long orderId, Stock stock, ModifyOrderRequest request, YXDialog tipDialog);

    double[] computeOrderAmounts(double price, int quantity, String tag, Stock stock);

    String getStockDisplayCode(Stock stock);

    void confirmOrderPrice(String tag, String text, Stock stock, QuoteInfo quoteInfo);

    void showOrderConfirm(Stock stock, String currencyName, long orderPrice, double quoteValue, boolean isModify);

    void queryStockQuote(Stock stock);

    void onDialogDismiss();

    void updateStockState(Stock stock, boolean isDelisted);

    void submitEntrustOrder(String tag, long amount, EntrustOrderRequest request, YXDialog cancelDialog);

    String formatTradeText(int maxLength, String value);

    void submitModifyConditionOrder(long orderId, Stock stock, ModifyConditionOrderRequest request, YXDialog tipDialog);

    void clearDialogs();
}
