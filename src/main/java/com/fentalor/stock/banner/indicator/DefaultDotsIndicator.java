/*
 * Custom view that draws a centred row of circles, blue for the dot at index current and grey for
 * the rest. Dot radius 3 dp and gap 6 dp are turned into pixels by screen density in the
 * constructor, and onMeasure sizes the view to fit count dots.
 */
package com.fentalor.stock.banner.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

/** Row of dots, one per page, the current page's dot highlighted (no page count is set by any caller yet). */
public class DefaultDotsIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private final float dotGap;
    private int count;
    private int current;

    public DefaultDotsIndicator(Context context) {
        this(context, null);
    }

    public DefaultDotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        dotRadius = 3 * d;
        dotGap = 6 * d;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is count diameters plus count - 1 gaps. With count 5 at density 2, radius 6 and
        // gap 12 give 60 + 48 = 108 px plus padding. Math.max keeps the gap term at zero when
        // count is 0.
        int w = (int) (count * 2 * dotRadius + Math.max(0, count - 1) * dotGap) + getPaddingLeft() + getPaddingRight();
        int h = (int) (2 * dotRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        // Zero or one page draws nothing.
        if (count <= 1) return;
        float total = count * 2 * dotRadius + (count - 1) * dotGap;
        // Starts at the first dot's centre so the row is centred in whatever width the parent
        // gave.
        float x = (getWidth() - total) / 2 + dotRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.parseColor("#2F79FF") : Color.parseColor("#D8D8D8"));
            canvas.drawCircle(x, y, dotRadius, paint);
            x += 2 * dotRadius + dotGap;
        }
    }
}
