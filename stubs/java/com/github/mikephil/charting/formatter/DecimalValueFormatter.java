// Stand-in for MPAndroidChart (not served on Maven Central): formats values with a DecimalFormat.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class DecimalValueFormatter extends ValueFormatter {
    private final DecimalFormat format;

    public DecimalValueFormatter(DecimalFormat format) {
        this.format = format;
    }

    @Override
    public String getFormattedValue(float value) {
        return format.format(value);
    }
}
