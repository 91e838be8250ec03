/*
 * Draws one bar per entry of a CapFlowChartData; setData stores the data and requests a redraw.
 * The width is split into equal slots, and each bar is half a slot wide and centred in its slot.
 * Bar height is the entry's share of getMax, applied to the space between a top band and a bottom
 * band that are kept for labels.
 */
package com.fentalor.stock.module.quote.view.turnover;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.yx.quote.conduct.common.DomainModelDataUtil;

/** Vertical bars of a capital-flow chart, each as tall as its share of the chart's max, with its name below and amount above. */
public class CapFlowBarChart extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CapFlowChartData data;

    public CapFlowBarChart(Context context) {
        this(context, null);
    }

    public CapFlowBarChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFF999999);
    }

    public void setData(CapFlowChartData data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 120dp when the height is not exact; the width is always taken from the spec.
        int h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
                : (int) (120 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getEntries().isEmpty()) {
            return;
        }
        int n = data.getEntries().size();
        // Height of each label band: 1.5 text sizes above the bars for the amounts, and the same
        // below them for the names.
        float text = textPaint.getTextSize() * 1.5f;
        float slot = getWidth() / (float) n;
        float top = text;
        float bottom = getHeight() - text;
        for (int i = 0; i < n; i++) {
            CapFlowChartData.CapFlowBarEntry e = data.getEntries().get(i);
            float cx = slot * i + slot / 2;
            // Negative values, and a max of 0 or less, give no height. Example: value 50, max 200
            // and a plot height of 100 give h 25.
            float h = data.getMax() > 0 ? (float) (Math.max(0, e.getValue()) / data.getMax()) * (bottom - top) : 0;
            barPaint.setColor(e.getColor());
            // At least 1 pixel tall, so a zero bar still shows as a line on the baseline.
            canvas.drawRect(cx - slot / 4, bottom - Math.max(1, h), cx + slot / 4, bottom, barPaint);
            // The amount's baseline sits half a text size above the top of the bar.
            canvas.drawText(DomainModelDataUtil.formatWithUnit(e.getValue(), 2), cx, bottom - h - textPaint.getTextSize() / 2, textPaint);
            if (e.getName() != null) {
                // The name's baseline sits a third of a text size above the bottom edge of the
                // view.
                canvas.drawText(e.getName(), cx, getHeight() - textPaint.getTextSize() / 3, textPaint);
            }
        }
    }
}
