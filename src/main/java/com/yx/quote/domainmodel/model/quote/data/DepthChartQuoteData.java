/*
 * Holds two lists of Points for the depth chart, one per side, with a single priceBase for the
 * whole chart; each Point keeps its own size next to the running total, and nothing here computes
 * or checks that total.
 */
package com.yx.quote.domainmodel.model.quote.data;

import java.util.List;

/** Cumulative bid and ask sizes by price for the depth chart. */
public class DepthChartQuoteData {
    public int priceBase;
    public List<Point> bids;
    public List<Point> asks;

    public static class Point {
        public double price;
        public double size;
        public double total;

        public double getPrice() {
            return price;
        }

        public double getSize() {
            return size;
        }

        public double getTotal() {
            return total;
        }
    }

    public int getPriceBase() {
        return priceBase;
    }

    public List<Point> getBids() {
        return bids;
    }

    public List<Point> getAsks() {
        return asks;
    }
}
