/*
 * An image view that, when setCircle(true) is called, clips its drawing to a centred circle;
 * otherwise it draws as usual. The clip is rebuilt on every draw from the current size, so it
 * follows any resize.
 */
package com.fentalor.stock.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** ImageView that can be clipped to a circle (setCircle(true)). */
public class YLCircleImageView extends AppCompatImageView {
    /**
     * Reused on each draw instead of building a new path.
     */
    private final Path clipPath = new Path();
    private boolean circle;

    public YLCircleImageView(Context context) {
        super(context);
    }

    public YLCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!circle) {
            super.onDraw(canvas);
            return;
        }
        clipPath.reset();
        // The radius is half the shorter side: a 200×100 view gets a circle of radius 50 at (100,
        // 50).
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Saving before the clip and restoring after keeps the clip off anything drawn later on
        // this canvas.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
