package com.fentalor.stock.module.quote.view.turnover;

import java.util.ArrayList;
import java.util.List;

/** The bars of one capital-flow chart (large, medium, small orders) and the value the full bar length stands for. */
public class CapFlowChartData {
    private final List<CapFlowBarEntry> entries;
    private final double max;

    public CapFlowChartData(List<CapFlowBarEntry> entries, double max) {
        this.entries = new ArrayList<>(entries);
        this.max = max;
    }

    public List<CapFlowBarEntry> getEntries() {
        return entries;
    }

    public double getMax() {
        return max;
    }

    /** One bar: its name, colour and amount; bars compare by amount. */
    public static class CapFlowBarEntry implements Comparable<CapFlowBarEntry> {
        private String name;
        private int color;
        private double value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
        }

        @Override
        public int compareTo(CapFlowBarEntry other) {
            return Double.compare(value, other.value);
        }
    }
}
