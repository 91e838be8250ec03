/*
 * Draws a chart from an IndicatorChartData. The quarter name is drawn first, on its own;
 * everything else needs a category axis with at least one entry. Categories split the width
 * between two side margins into equal slots, and bars and line points sit at the slot centres,
 * scaled to the left and right min and max values. Axis labels are spread evenly and are not
 * placed by value.
 */
package com.fentalor.stock.module.quote.view.finance;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Bar-and-line chart of the finance tab: one bar (left axis) and one line point (right axis) per
 * category, the axes' labels at their sides and the quarter's name above.
 */
public class FinanceChartView extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for every draw of the line.
     */
    private final Path path = new Path();
    private IndicatorChartData data;
    private String quarterName;

    public FinanceChartView(Context context) {
        this(context, null);
    }

    public FinanceChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1.5f * d);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(0xFF999999);
    }

    public void setData(IndicatorChartData data) {
        this.data = data;
        invalidate();
    }

    public void setQuarterName(String quarterName) {
        this.quarterName = quarterName;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact height spec the view asks for 180 dp; the width spec's size is taken as
        // is.
        int h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
                : (int) (180 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float text = textPaint.getTextSize();
        if (quarterName != null) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(quarterName, getWidth() / 2f, text, textPaint);
        }
        if (data == null || data.getAxis(ChartAxis.CATEGORY) == null) {
            return;
        }
        // The margins scale with text size: 20 px text on a 400 px width gives left 80, right 320,
        // top 40 and bottom at height minus 40.
        float side = text * 4;
        float left = side;
        float right = getWidth() - side;
        float top = text * 2;
        float bottom = getHeight() - text * 2;
        List<ChartEntry> categories = data.getAxis(ChartAxis.CATEGORY).getEntries();
        int n = categories.size();
        if (n == 0) {
            return;
        }
        // Four categories in those 240 px give 60 px slots, centred at 110, 170, 230 and 290.
        float slot = (right - left) / n;
        drawAxisLabels(canvas, data.getAxis(ChartAxis.LEFT), Paint.Align.RIGHT, left - text / 2, top, bottom);
        drawAxisLabels(canvas, data.getAxis(ChartAxis.RIGHT), Paint.Align.LEFT, right + text / 2, top, bottom);
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < n; i++) {
            canvas.drawText(categories.get(i).getLabel(), left + slot * i + slot / 2, getHeight() - text / 2, textPaint);
        }
        IndicatorDataSet bars = data.getBarDataSet();
        double lMax = data.getLeftMax();
        double lMin = data.getLeftMin();
        // Bars are skipped unless the left range is non-empty, since the scale divides by max
        // minus min.
        if (bars != null && lMax > lMin) {
            barPaint.setColor(bars.getColor());
            // Bars grow from the y of value 0 toward their value, so negative values hang below
            // it.
            float zero = y(0, lMin, lMax, top, bottom);
            // Values past the category count are not drawn, and categories without a value get no
            // bar.
            for (int i = 0; i < Math.min(n, bars.getValues().size()); i++) {
                float cx = left + slot * i + slot / 2;
                float y = y(bars.getValues().get(i), lMin, lMax, top, bottom);
                // Each bar is two fifths of a slot wide, e.g. 24 px for a 60 px slot.
                canvas.drawRect(cx - slot / 5, Math.min(y, zero), cx + slot / 5, Math.max(y, zero), barPaint);
            }
        }
        IndicatorDataSet line = data.getLineDataSet();
        double rMax = data.getRightMax();
        double rMin = data.getRightMin();
        if (line != null && !line.getValues().isEmpty()) {
            linePaint.setColor(line.getColor());
            path.reset();
            for (int i = 0; i < Math.min(n, line.getValues().size()); i++) {
                float x = left + slot * i + slot / 2;
                // A flat right range puts every point at mid-height instead of dividing by zero.
                float y = rMax > rMin ? y(line.getValues().get(i), rMin, rMax, top, bottom) : (top + bottom) / 2;
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, linePaint);
        }
    }

    private void drawAxisLabels(Canvas canvas, ChartAxis axis, Paint.Align align, float x, float top, float bottom) {
        if (axis == null || axis.getEntries().isEmpty()) {
            return;
        }
        textPaint.setTextAlign(align);
        List<ChartEntry> entries = axis.getEntries();
        for (int i = 0; i < entries.size(); i++) {
            // Labels go evenly from top to bottom in list order; a single label sits at the top.
            float y = entries.size() == 1 ? top : top + (bottom - top) * i / (entries.size() - 1);
            // Adding a third of the text size lowers the baseline so the text sits roughly centred
            // on its mark.
            canvas.drawText(entries.get(i).getLabel(), x, y + textPaint.getTextSize() / 3, textPaint);
        }
    }

    /**
     * Maps min to bottom and max to top linearly; e.g. with min 0, max 100, top 40 and bottom 140,
     * the value 25 lands at 115.
     */
    private static float y(double v, double min, double max, float top, float bottom) {
        return (float) (bottom - (v - min) / (max - min) * (bottom - top));
    }
}
