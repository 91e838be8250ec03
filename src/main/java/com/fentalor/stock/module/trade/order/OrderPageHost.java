/*
 * Lets an order page read price text from its host activity, set titles, show progress and report
 * order changes.
 */
package com.fentalor.stock.module.trade.order;

public interface OrderPageHost {

    String getOrderPriceText();

    void setTitle(CharSequence title);

    void setSubtitle(CharSequence subtitle);

    void showProgress();

    void onOrderChanged();
}
