/*
 * Builds a small-chart trend once through buildInstance, which copies the points and works out
 * pclose, max and min; the getters only read those results.
 */
package com.yx.quote.domainmodel.model.quote.data;

import com.yx.quote.domainmodel.model.Stock;

import java.util.ArrayList;
import java.util.List;

/** A stock's intraday trend (small chart): its time-sharing points with their range. */
public class TrendData {
    private Stock stock;
    private List<TimeSharingData> datas = new ArrayList<>();
    private double pclose;
    private double max;
    private double min;

    /**
     * A null list gives an empty trend whose pclose, max and min stay 0; addAll copies the
     * elements into this trend's own list, so later changes to the caller's list do not reach it.
     */
    public static TrendData buildInstance(Stock stock, List<TimeSharingData> list) {
        TrendData trend = new TrendData();
        trend.stock = stock;
        if (list != null) {
            trend.datas.addAll(list);
        }
        double max = -Double.MAX_VALUE;
        double min = Double.MAX_VALUE;
        for (TimeSharingData d : trend.datas) {
            max = Math.max(max, d.price);
            min = Math.min(min, d.price);
            // Overwritten on each pass, so pclose ends as the last point's value; e.g. prices 10.2
            // and 9.8 with pclose 10.5 end as max 10.5 and min 9.8.
            trend.pclose = d.pclose;
        }
        if (!trend.datas.isEmpty()) {
            // the range always includes the previous close, so the zero line is inside the chart
            trend.max = Math.max(max, trend.pclose);
            trend.min = Math.min(min, trend.pclose);
        }
        return trend;
    }

    public Stock getStock() {
        return stock;
    }

    public List<TimeSharingData> getDatas() {
        return datas;
    }

    public double getPclose() {
        return pclose;
    }

    public double getMax() {
        return max;
    }

    public double getMin() {
        return min;
    }

    public boolean isEmpty() {
        return datas.isEmpty();
    }
}
