// Stand-in for MPAndroidChart (not served on Maven Central): a plain pie/donut chart. Draws the slices of
// its PieData clockwise from the rotation angle, an optional hole with centre text, the slice values
// (inside the ring or outside on value lines) and the description text; no touch, animation or legend.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public class PieChart extends View {
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF outer = new RectF();
    private final RectF inner = new RectF();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final float density;
    private PieData data;
    private float offsetLeft, offsetTop, offsetRight, offsetBottom;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private CharSequence centerText = "";
    private int centerTextColor = Color.BLACK;
    private float centerTextSize;
    private boolean drawCenterText = true;
    private boolean rotationEnabled = true;
    private float rotationAngle = 270f;
    private boolean usePercentValues;
    private boolean drawEntryLabels = true;
    private boolean highlightPerTap = true;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        centerTextSize = 12 * density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Extra space around the pie, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
    }

    public void setDrawHoleEnabled(boolean enabled) { drawHole = enabled; }

    public void setHoleColor(int color) { holeColor = color; }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) { holeRadius = percent; }

    /**
     * Stored but never drawn, while the library paints a translucent ring of this radius, in
     * percent, around the hole.
     */
    public void setTransparentCircleRadius(float percent) { transparentCircleRadius = percent; }

    public void setCenterText(CharSequence text) { centerText = text == null ? "" : text; }

    public void setCenterTextColor(int color) { centerTextColor = color; }

    public void setCenterTextSizePixels(float size) { centerTextSize = size; }

    public void setDrawCenterText(boolean enabled) { drawCenterText = enabled; }

    /**
     * Stored only: without touch handling the chart never rotates, while the library lets the user
     * spin it.
     */
    public void setRotationEnabled(boolean enabled) { rotationEnabled = enabled; }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) { rotationAngle = angle; }

    /** Values are drawn as percent of the total instead of as given. */
    public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; }

    public void setDrawEntryLabels(boolean enabled) { drawEntryLabels = enabled; }

    /**
     * Stored only: slices are never highlighted or shifted out on tap, as they are in the library.
     */
    public void setHighlightPerTapEnabled(boolean enabled) { highlightPerTap = enabled; }

    public Description getDescription() { return description; }

    public Legend getLegend() { return legend; }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() { return data; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) return;
        PieDataSet set = data.getDataSet();
        float total = data.getYValueSum();
        float left = getPaddingLeft() + offsetLeft * density, top = getPaddingTop() + offsetTop * density;
        float right = getWidth() - getPaddingRight() - offsetRight * density;
        float bottom = getHeight() - getPaddingBottom() - offsetBottom * density;
        float radius = Math.min(right - left, bottom - top) / 2f;
        if (radius <= 0 || total <= 0) return;
        boolean outside = set.isDrawValuesEnabled() && set.getValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        if (outside) {
            radius -= (set.getValueLinePart1Length() + set.getValueTextSize()) * density;
            if (radius <= 0) return;
        }
        float cx = (left + right) / 2f, cy = (top + bottom) / 2f;
        float holeR = drawHole ? radius * holeRadius / 100f : 0f;
        outer.set(cx - radius, cy - radius, cx + radius, cy + radius);
        inner.set(cx - holeR, cy - holeR, cx + holeR, cy + holeR);
        float gap = set.getEntries().size() > 1 ? set.getSliceSpace() * density / radius * 57.29578f : 0f;
        float angle = rotationAngle;
        for (int i = 0; i < set.getEntries().size(); i++) {
            float sweep = set.getEntries().get(i).getValue() / total * 360f;
            float drawn = Math.max(0f, sweep - gap);
            if (drawn > 0) {
                path.reset();
                if (drawn >= 360f) {
                    path.addCircle(cx, cy, radius, Path.Direction.CW);
                    if (holeR > 0) path.addCircle(cx, cy, holeR, Path.Direction.CCW);
                } else {
                    path.arcTo(outer, angle + gap / 2, drawn);
                    if (holeR > 0) path.arcTo(inner, angle + gap / 2 + drawn, -drawn);
                    else path.lineTo(cx, cy);
                    path.close();
                }
                slicePaint.setColor(set.getColor(i));
                canvas.drawPath(path, slicePaint);
            }
            angle += sweep;
        }
        if (drawHole && Color.alpha(holeColor) > 0 && holeR > 0) {
            slicePaint.setColor(holeColor);
            canvas.drawCircle(cx, cy, holeR, slicePaint);
        }
        if (set.isDrawValuesEnabled()) drawValues(canvas, set, total, cx, cy, radius, holeR, outside);
        if (drawCenterText && drawHole && !TextUtils.isEmpty(centerText)) {
            textPaint.setColor(centerTextColor);
            textPaint.setTextSize(centerTextSize);
            textPaint.setTypeface(null);
            // Draws the centre text on a single line, while the library lays it out over several
            // lines inside the hole.
            canvas.drawText(centerText.toString(), cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
        if (description.isEnabled()) {
            textPaint.setColor(description.getTextColor());
            textPaint.setTextSize(description.getTextSize() * density);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - getPaddingRight() - description.getXOffset() * density,
                    getHeight() - getPaddingBottom() - 5 * density, textPaint);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
    }

    private void drawValues(Canvas canvas, PieDataSet set, float total, float cx, float cy, float radius,
                            float holeR, boolean outside) {
        textPaint.setColor(set.getValueTextColor());
        textPaint.setTextSize(set.getValueTextSize() * density);
        textPaint.setTypeface(set.getValueTypeface());
        float angle = rotationAngle;
        for (int i = 0; i < set.getEntries().size(); i++) {
            PieEntry entry = set.getEntries().get(i);
            float sweep = entry.getValue() / total * 360f;
            double mid = Math.toRadians(angle + sweep / 2);
            angle += sweep;
            float shown = usePercentValues ? entry.getValue() / total * 100f : entry.getValue();
            String text = data.getValueFormatter() != null
                    ? data.getValueFormatter().getFormattedValue(shown) : String.valueOf(shown);
            // Label and value become one string on one line, while the library draws the entry
            // label as separate text.
            if (drawEntryLabels && entry.getLabel() != null) text = entry.getLabel() + " " + text;
            float cos = (float) Math.cos(mid), sin = (float) Math.sin(mid);
            if (!outside) {
                float r = (radius + holeR) / 2f;
                canvas.drawText(text, cx + r * cos, cy + r * sin - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
                continue;
            }
            float r1 = radius + (set.getValueLinePart1Length() + (i % 2) * set.getValueLineVariableLength()) * density;
            float x0 = cx + radius * cos, y0 = cy + radius * sin;
            float x1 = cx + r1 * cos, y1 = cy + r1 * sin;
            float x2 = x1 + (cos >= 0 ? 1 : -1) * set.getValueLinePart2Length() * density;
            linePaint.setColor(set.isUsingSliceColorAsValueLineColor() ? set.getColor(i) : set.getValueLineColor());
            canvas.drawLine(x0, y0, x1, y1, linePaint);
            canvas.drawLine(x1, y1, x2, y1, linePaint);
            textPaint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
            canvas.drawText(text, x2 + (cos >= 0 ? 2 : -2) * density, y1 - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
    }
}
