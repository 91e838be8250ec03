package com.fentalor.stock.module.quote.market.view.capital;

/** The flow lines: total, Shanghai and Shenzhen channel amounts per point and their common range. */
public class SharesChartData {
    public final float[] total;
    public final float[] sh;
    public final float[] sz;
    public final float min;
    public final float max;

    public SharesChartData(float[] total, float[] sh, float[] sz, float min, float max) {
        this.total = total;
        this.sh = sh;
        this.sz = sz;
        this.min = min;
        this.max = max;
    }
}
