// Stand-in for MPAndroidChart (not served on Maven Central): the chart's description text (bottom right).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String text = "Description Label";

    public String getText() {
        return text;
    }
}
