/*
 * Copies the stream's daily points and scans their net inflow once to find the range. A null
 * stream or a null list gives an empty chart with max and min both 0.
 */
package com.fentalor.stock.module.quote.view.turnover;

import com.yx.quote.domainmodel.model.quote.data.CapNetData;
import com.yx.quote.domainmodel.stream.CapNetStream;

import java.util.ArrayList;
import java.util.List;

/** The daily net inflows of a stock for the net-capital line chart, with their range (always including 0). */
public class CapNetChartData {
    private final List<CapNetData> points = new ArrayList<>();
    private double max;
    private double min;

    public CapNetChartData(CapNetStream stream) {
        if (stream != null && stream.getDatas() != null) {
            points.addAll(stream.getDatas());
        }
        // Both bounds start at 0. Example: inflows 5 and 8 give max 8 and min 0; inflows -3 and 4
        // give max 4 and min -3.
        for (CapNetData d : points) {
            max = Math.max(max, d.getNetin());
            min = Math.min(min, d.getNetin());
        }
    }

    public List<CapNetData> getPoints() {
        return points;
    }

    public double getMax() {
        return max;
    }

    public double getMin() {
        return min;
    }
}
