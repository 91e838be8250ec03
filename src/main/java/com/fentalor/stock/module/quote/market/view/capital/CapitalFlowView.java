/*
 * Turns a day's Stock Connect points into two charts drawn in one view. buildSharesChart and
 * buildIndexChart each choose the direction from the same points, and refreshData stores both
 * results and requests a redraw. onDraw draws the three flow lines against their shared range,
 * then the index line against its own price range, so that line lies on top. Every line spreads
 * its points over 240 minute slots across the width.
 */
package com.fentalor.stock.module.quote.market.view.capital;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.api.bean.CapitalFlowPoint;
import com.fentalor.stock.utils.ResourceUtils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Intraday Stock Connect flow chart: the total, Shanghai and Shenzhen channel lines of the shown
 * direction (southbound when any point has southbound flow, else northbound) over the index line
 * (HSI for southbound, SSE Composite for northbound), both across the day's 240 minutes.
 */
public class CapitalFlowView extends View {
    private static final int MINUTES = 240;
    /** The day's points by time; filled by the data processor. */
    public final Map<Long, CapitalFlowPoint> mNodeMap = new TreeMap<>();
    public int mPriceBase;
    private IndexChartData indexChart;
    private SharesChartData sharesChart;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CapitalFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke style makes drawPath trace the line rather than fill the area it encloses.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
    }

    /**
     * One nonzero southbound amount makes the whole list southbound; an empty list, or all-zero
     * southbound amounts, means northbound.
     */
    private static boolean isSouth(List<CapitalFlowPoint> points) {
        for (CapitalFlowPoint p : points) {
            if (p.southboundAmount != 0) return true;
        }
        return false;
    }

    public IndexChartData buildIndexChart(List<CapitalFlowPoint> points) {
        boolean south = isSouth(points);
        float[] prices = new float[points.size()];
        // Starting at the float extremes lets the first price set both bounds.
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (int i = 0; i < prices.length; i++) {
            prices[i] = (float) (south ? points.get(i).hsiPrice : points.get(i).shIndexPrice);
            min = Math.min(min, prices[i]);
            max = Math.max(max, prices[i]);
        }
        return new IndexChartData(prices, min, max);
    }

    public SharesChartData buildSharesChart(List<CapitalFlowPoint> points) {
        boolean south = isSouth(points);
        int n = points.size();
        float[] total = new float[n], sh = new float[n], sz = new float[n];
        // Starting at 0 keeps the zero line inside the range: flows between 5 and 30 give a range
        // of 0 to 30, so the lines sit above the bottom edge.
        float min = 0, max = 0;
        for (int i = 0; i < n; i++) {
            CapitalFlowPoint p = points.get(i);
            total[i] = (float) (south ? p.southboundAmount : p.northboundAmount);
            sh[i] = (float) (south ? p.shSouthboundAmount : p.shNorthboundAmount);
            sz[i] = (float) (south ? p.szSouthboundAmount : p.szNorthboundAmount);
            min = Math.min(min, Math.min(total[i], Math.min(sh[i], sz[i])));
            max = Math.max(max, Math.max(total[i], Math.max(sh[i], sz[i])));
        }
        return new SharesChartData(total, sh, sz, min, max);
    }

    public void refreshData(List<CapitalFlowPoint> points, IndexChartData indexChartData, SharesChartData sharesChartData) {
        indexChart = indexChartData;
        sharesChart = sharesChartData;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sharesChart != null) {
            drawLine(canvas, sharesChart.total, sharesChart.min, sharesChart.max, ResourceUtils.getColor(R.color.colorAccent));
            drawLine(canvas, sharesChart.sh, sharesChart.min, sharesChart.max, ResourceUtils.getColor(R.color.textColorThird));
            drawLine(canvas, sharesChart.sz, sharesChart.min, sharesChart.max, ResourceUtils.getColor(R.color.textColorDefault));
        }
        if (indexChart != null) {
            drawLine(canvas, indexChart.prices, indexChart.min, indexChart.max, ResourceUtils.getColor(R.color.flat));
        }
    }

    private void drawLine(Canvas canvas, float[] values, float min, float max, int color) {
        if (values.length == 0) return;
        // A zero range becomes 1, so a flat series draws along the bottom instead of dividing by
        // zero.
        float w = getWidth(), h = getHeight(), range = max - min == 0 ? 1 : max - min;
        Path path = new Path();
        for (int i = 0; i < values.length; i++) {
            // Point i sits at i/239 of the width, so minute 0 is the left edge and minute 239 the
            // right; a session with 120 points ends near the middle.
            float x = w * i / (MINUTES - 1);
            // Higher values are drawn higher: with min -10 and max 30, a value of 10 lands at half
            // the height.
            float y = h - h * (values[i] - min) / range;
            if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
        }
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }
}
