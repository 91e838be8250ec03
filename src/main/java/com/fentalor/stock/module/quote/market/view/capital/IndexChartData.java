package com.fentalor.stock.module.quote.market.view.capital;

/** The index price line beside the flows: one price per point and the price range. */
public class IndexChartData {
    public final float[] prices;
    public final float min;
    public final float max;

    public IndexChartData(float[] prices, float min, float max) {
        this.prices = prices;
        this.min = min;
        this.max = max;
    }
}
