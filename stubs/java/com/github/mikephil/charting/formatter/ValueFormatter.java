// Stand-in for MPAndroidChart (not served on Maven Central): turns a drawn value into its label.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    public abstract String getFormattedValue(float value);
}
