/*
 * Draws one bar per entry of the count array given to updateData. Bars are scaled to the largest
 * count and coloured by their distance from the middle entry.
 */
package com.fentalor.stock.module.quote.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import quoteformat.ColorUtils2;

/** Bars of stocks per change-rate bucket: falls on the left, flat in the middle, rises on the right. */
public class MarketOverviewView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] data = new int[0];

    public MarketOverviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateData(int[] data) {
        this.data = data == null ? new int[0] : data.clone();
        invalidate();
    }

    public int[] getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.length == 0) {
            return;
        }
        // Starting at 1 keeps the divisor above zero when every count is 0.
        int max = 1;
        for (int v : data) {
            max = Math.max(max, v);
        }
        float slot = getWidth() / (float) data.length;
        float barWidth = slot * 0.6f;
        int middle = data.length / 2;
        for (int i = 0; i < data.length; i++) {
            // Bars are at least 2 px tall; with a 200 px view and a max of 50, a count of 10 gives
            // 40 px.
            float height = Math.max(2, getHeight() * data[i] / (float) max);
            // With 11 buckets middle is 5, so bucket 0 takes the colour for -5, bucket 5 the
            // colour for 0 and bucket 10 the colour for 5.
            paint.setColor(ColorUtils2.getColorForValue(i - middle));
            float left = i * slot + (slot - barWidth) / 2;
            canvas.drawRect(left, getHeight() - height, left + barWidth, getHeight(), paint);
        }
    }
}
