/*
 * Draws one 4 dp blue stroked circle, centred in the view and sized to its shorter side.
 */
package com.fentalor.stock.module.quote.stockquote.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/** The ring that frames the stock score on the score card. */
public class ScoreRingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScoreRingView(Context context) {
        this(context, null);
    }

    public ScoreRingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF2F6FE4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke straddles the circle's path, so its width is taken off the diameter. For
        // example, 100x80 px at density 2 gives a stroke of 8 and r = (80 - 8) / 2 = 36, which
        // puts the outer edge at 40.
        float r = (Math.min(getWidth(), getHeight()) - paint.getStrokeWidth()) / 2f;
        if (r > 0) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
        }
    }
}
