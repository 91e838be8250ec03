// Stand-in for MPAndroidChart (not served on Maven Central): the slices of a pie and how they are drawn.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    private final List<PieEntry> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private boolean drawValues = true;
    private float valueTextSize = 17f;
    private int valueTextColor = Color.BLACK;
    private Typeface valueTypeface;
    private float sliceSpace;
    private float selectionShift = 18f;
    private float valueLinePart1Length = 12f;
    private float valueLinePart2Length = 12f;
    private float valueLineVariableLength;
    private int valueLineColor = Color.BLACK;
    private boolean usingSliceColorAsValueLineColor;
    private ValuePosition valuePosition = ValuePosition.INSIDE_SLICE;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public int getColor(int index) {
        // An empty list gives gray here, while the library takes the index modulo the list size
        // and fails.
        return colors.isEmpty() ? Color.GRAY : colors.get(index % colors.size());
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    /** In dp. */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setValueTypeface(Typeface typeface) {
        valueTypeface = typeface;
    }

    /** Gap between slices, in dp. */
    public void setSliceSpace(float space) {
        sliceSpace = space;
    }

    /**
     * Stored but never read, while the library shrinks the pie by this amount to leave room for a
     * highlighted slice.
     */
    public void setSelectionShift(float shift) {
        selectionShift = shift;
    }

    /** Length of the value line's first (radial) part, in dp. */
    public void setValueLinePart1Length(float length) {
        valueLinePart1Length = length;
    }

    /** Length of the value line's second (horizontal) part, in dp. */
    public void setValueLinePart2Length(float length) {
        valueLinePart2Length = length;
    }

    /** Extra radial length, in dp, added per slice to stagger neighbouring value labels. */
    public void setValueLineVariableLength(float length) {
        valueLineVariableLength = length;
    }

    public void setValueLineColor(int color) {
        valueLineColor = color;
    }

    public void setUsingSliceColorAsValueLineColor(boolean value) {
        usingSliceColorAsValueLineColor = value;
    }

    public void setValuePosition(ValuePosition position) {
        valuePosition = position;
    }

    public boolean isDrawValuesEnabled() { return drawValues; }

    public float getValueTextSize() { return valueTextSize; }

    public int getValueTextColor() { return valueTextColor; }

    public Typeface getValueTypeface() { return valueTypeface; }

    public float getSliceSpace() { return sliceSpace; }

    public float getValueLinePart1Length() { return valueLinePart1Length; }

    public float getValueLinePart2Length() { return valueLinePart2Length; }

    public float getValueLineVariableLength() { return valueLineVariableLength; }

    public int getValueLineColor() { return valueLineColor; }

    public boolean isUsingSliceColorAsValueLineColor() { return usingSliceColorAsValueLineColor; }

    public ValuePosition getValuePosition() { return valuePosition; }
}
