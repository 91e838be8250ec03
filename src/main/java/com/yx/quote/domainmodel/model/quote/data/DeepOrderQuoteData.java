/*
 * Holds an order book as a list of rows; each row pairs a bid Side and an ask Side with its own
 * priceBase, and each Side carries a price, a size and an order count.
 */
package com.yx.quote.domainmodel.model.quote.data;

import java.util.List;

/** A depth order book: one row per level, each with a bid and an ask side. */
public class DeepOrderQuoteData {
    public List<DeepOrderData> deepOrderList;

    public static class DeepOrderData {
        public int priceBase;
        public Side bid;
        public Side ask;

        public int getPriceBase() {
            return priceBase;
        }

        public Side getBid() {
            return bid;
        }

        public Side getAsk() {
            return ask;
        }
    }

    public static class Side {
        /**
         * Boxed Double, so price and size can be null for an empty side; unboxing a null throws a
         * NullPointerException.
         */
        public Double price;
        public Double size;
        public int count;

        public Double getPrice() {
            return price;
        }

        public Double getSize() {
            return size;
        }

        public int getCount() {
            return count;
        }
    }

    public List<DeepOrderData> getDeepOrderList() {
        return deepOrderList;
    }
}
