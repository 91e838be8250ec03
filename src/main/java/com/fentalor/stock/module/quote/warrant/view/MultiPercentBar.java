package com.fentalor.stock.module.quote.warrant.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fentalor.stock.bean.market.MarketPercentData;

import quoteformat.ColorUtils2;

/** A bar split by the shares of rising, flat and falling stocks. */
public class MultiPercentBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int rise;
    private int flat;
    private int fall;

    public MultiPercentBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(MarketPercentData data) {
        rise = data == null ? 0 : data.rise;
        flat = data == null ? 0 : data.flat;
        fall = data == null ? 0 : data.fall;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int sum = rise + flat + fall;
        if (sum == 0) {
            return;
        }
        float x = 0;
        int[] parts = {rise, flat, fall};
        double[] signs = {1, 0, -1};
        for (int i = 0; i < parts.length; i++) {
            float w = getWidth() * parts[i] / (float) sum;
            paint.setColor(ColorUtils2.getColorForValue(signs[i]));
            canvas.drawRect(x, 0, x + w, getHeight(), paint);
            x += w;
        }
    }
}
