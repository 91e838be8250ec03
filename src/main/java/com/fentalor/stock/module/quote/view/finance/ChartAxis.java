package com.fentalor.stock.module.quote.view.finance;

import java.util.ArrayList;
import java.util.List;

/** An axis of the finance chart: 300 the category (bottom) axis, 400 the left value axis, 200 the right value axis. */
public class ChartAxis {
    public static final int RIGHT = 200;
    public static final int CATEGORY = 300;
    public static final int LEFT = 400;

    private int axisType;
    private final List<ChartEntry> entries = new ArrayList<>();

    public void setAxisType(int axisType) {
        this.axisType = axisType;
    }

    public int getAxisType() {
        return axisType;
    }

    public void addEntry(ChartEntry entry) {
        entries.add(entry);
    }

    public List<ChartEntry> getEntries() {
        return entries;
    }
}
