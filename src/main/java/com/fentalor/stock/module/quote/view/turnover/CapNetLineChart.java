/*
 * Maps CapNetChartData to pixels. y runs linearly from getMax at the top edge to getMin at the
 * bottom edge, and the points are spread evenly from the left edge to the right edge. setData
 * stores the data and requests a redraw; onDraw resets and reuses one Path on every pass.
 */
package com.fentalor.stock.module.quote.view.turnover;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.yx.quote.domainmodel.model.quote.data.CapNetData;

import java.util.List;

import quoteformat.ColorUtils2;

/** Line of the daily net inflows over a zero line; the last point is coloured by its sign. */
public class CapNetLineChart extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint zeroPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private CapNetChartData data;

    public CapNetLineChart(Context context) {
        this(context, null);
    }

    public CapNetLineChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1.5f * d);
        zeroPaint.setStrokeWidth(d / 2);
        zeroPaint.setColor(0xFF999999);
    }

    public void setData(CapNetChartData data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 120dp when the height is not exact; the width is taken from the spec.
        int h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
                : (int) (120 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float range = data == null ? 0 : (float) (data.getMax() - data.getMin());
        // The zero line sits at the share of the range that lies above zero. Example: max 30 and
        // min -10 give a range of 40 and zeroY at 0.75 of the height. With no data or a flat range
        // it sits in the middle.
        float zeroY = range > 0 ? (float) (data.getMax() / range) * getHeight() : getHeight() / 2f;
        canvas.drawLine(0, zeroY, getWidth(), zeroY, zeroPaint);
        // A line needs two points and a positive range, since range divides below; the zero line
        // is already drawn either way.
        if (data == null || data.getPoints().size() < 2 || range <= 0) {
            return;
        }
        List<CapNetData> points = data.getPoints();
        // n points span n-1 gaps, so the last point lands on the right edge.
        float step = getWidth() / (float) (points.size() - 1);
        path.reset();
        for (int i = 0; i < points.size(); i++) {
            float y = (float) ((data.getMax() - points.get(i).getNetin()) / range) * getHeight();
            if (i == 0) {
                path.moveTo(0, y);
            } else {
                path.lineTo(i * step, y);
            }
        }
        // The whole line takes the colour that ColorUtils2 gives the last day's net inflow.
        linePaint.setColor(ColorUtils2.getChangeColor(points.get(points.size() - 1).getNetin()));
        canvas.drawPath(path, linePaint);
    }
}
