package com.fentalor.stock.module.quote.view.finance;

import java.util.ArrayList;
import java.util.List;

/** One series of the finance chart: its values and their texts, its colour and label, and the axis it uses (0 left, 1 right). */
public class IndicatorDataSet {
    private final List<Double> values = new ArrayList<>();
    private final List<String> valueTexts = new ArrayList<>();
    private int axisDependency;
    private int color;
    private String label;
    private boolean drawLine = true;

    public void setAxisDependency(int axisDependency) {
        this.axisDependency = axisDependency;
    }

    public int getAxisDependency() {
        return axisDependency;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void addValue(double value) {
        values.add(value);
    }

    /** A value the server sent as text; text that is no number counts as 0. */
    public void addValue(String value) {
        try {
            values.add(value == null ? 0 : Double.parseDouble(value.trim()));
        } catch (NumberFormatException e) {
            values.add(0d);
        }
    }

    public List<Double> getValues() {
        return values;
    }

    public void addValueText(String text) {
        valueTexts.add(text);
    }

    public List<String> getValueTexts() {
        return valueTexts;
    }

    /** False draws the series as bars, true as a line. */
    public void setDrawLine(boolean drawLine) {
        this.drawLine = drawLine;
    }

    public boolean isDrawLine() {
        return drawLine;
    }
}
