/*
 * Bar that draws one full-height rectangle per value, left to right, each as wide as its share of
 * the positive total across the view's width.
 */
package com.fentalor.stock.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Horizontal bar split into coloured parts in proportion to the given values. */
public class PercentRatioBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float[] values = new float[0];
    private int[] colors = new int[0];

    public PercentRatioBar(Context context) {
        super(context);
    }

    public PercentRatioBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatios(float[] values, int[] colors) {
        this.values = values;
        this.colors = colors;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = 0;
        // Negative values count as zero here and in the widths. Example: values 1, 3, -2 on a
        // 400px view give widths of 100, 300 and 0.
        for (float v : values) total += Math.max(0, v);
        // With no positive value nothing is drawn, which also avoids dividing by zero.
        if (total <= 0) return;
        float x = 0;
        for (int i = 0; i < values.length; i++) {
            float w = Math.max(0, values[i]) / total * getWidth();
            // Colours repeat when there are fewer colours than values.
            paint.setColor(colors[i % colors.length]);
            canvas.drawRect(x, 0, x + w, getHeight(), paint);
            x += w;
        }
    }
}
