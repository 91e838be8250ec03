/*
 * Holds the two series and the axes of one chart, and derives each axis's value range from the
 * series on it: the left range from the bar set, the right range from the line set.
 */
package com.fentalor.stock.module.quote.view.finance;

import java.util.ArrayList;
import java.util.List;

/**
 * The finance chart's content: a bar series on the left axis, a line series on the right axis and
 * the axes. The left range always includes 0 (bars grow from 0).
 */
public class IndicatorChartData {
    private IndicatorDataSet barDataSet;
    private IndicatorDataSet lineDataSet;
    private final List<ChartAxis> axes = new ArrayList<>();

    public void setBarDataSet(IndicatorDataSet barDataSet) {
        this.barDataSet = barDataSet;
    }

    public IndicatorDataSet getBarDataSet() {
        return barDataSet;
    }

    public void setLineDataSet(IndicatorDataSet lineDataSet) {
        this.lineDataSet = lineDataSet;
    }

    public IndicatorDataSet getLineDataSet() {
        return lineDataSet;
    }

    public void addAxis(ChartAxis axis) {
        axes.add(axis);
    }

    /** The axis of this type, or null. */
    public ChartAxis getAxis(int type) {
        // Linear scan over the axes in the order they were added; if several axes share a type,
        // the first one added is returned.
        for (ChartAxis axis : axes) {
            if (axis.getAxisType() == type) {
                return axis;
            }
        }
        return null;
    }

    /**
     * Math.max with 0 keeps the top at 0 or above; e.g. bars of -3 and -1 give a max of -1, so the
     * left top becomes 0.
     */
    public double getLeftMax() {
        return Math.max(0, max(barDataSet));
    }

    public double getLeftMin() {
        return Math.min(0, min(barDataSet));
    }

    public double getRightMax() {
        return max(lineDataSet);
    }

    public double getRightMin() {
        return min(lineDataSet);
    }

    /**
     * The first value seeds the result so an all-negative set is not capped at the starting 0; min
     * mirrors this. A null or empty set yields 0.
     */
    private static double max(IndicatorDataSet set) {
        double max = 0;
        boolean first = true;
        if (set != null) {
            for (double v : set.getValues()) {
                max = first ? v : Math.max(max, v);
                first = false;
            }
        }
        return max;
    }

    private static double min(IndicatorDataSet set) {
        double min = 0;
        boolean first = true;
        if (set != null) {
            for (double v : set.getValues()) {
                min = first ? v : Math.min(min, v);
                first = false;
            }
        }
        return min;
    }
}
