package com.fentalor.stock.module.quote.view.finance;

/** A mark on a chart axis: its value and its label. */
public class ChartEntry {
    private final double value;
    private final String label;

    public ChartEntry(double value, String label) {
        this.value = value;
        this.label = label;
    }

    public double getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
