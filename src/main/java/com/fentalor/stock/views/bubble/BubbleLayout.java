/*
 * Draws a single filled path, a rounded rectangle plus an optional triangular arrow, behind its
 * children in the paint colour, which is white until setBubbleColor. setArrowDirection stores the
 * side, pads that edge by the arrow height so the children stay inside the box, and invalidates.
 * onDraw then rebuilds the path from the current size.
 */
package com.fentalor.stock.views.bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yx.basic.utils.UIUtil;

/** A white rounded box with an optional arrow on its top or bottom edge; children sit inside it. */
public class BubbleLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int arrowHeight = UIUtil.dip2px(6f);
    private final int arrowWidth = UIUtil.dip2px(12f);
    private final int radius = UIUtil.dip2px(4f);
    private ArrowDirection arrowDirection = ArrowDirection.NONE;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips onDraw by default, and the bubble is painted there.
        setWillNotDraw(false);
        paint.setColor(Color.WHITE);
    }

    public void setArrowDirection(ArrowDirection direction) {
        arrowDirection = direction == null ? ArrowDirection.NONE : direction;
        // Replaces all four paddings, left and right included, so any padding set earlier is lost.
        // Children end up just below a top arrow or just above a bottom one.
        setPadding(0, arrowDirection.isTop() ? arrowHeight : 0, 0, arrowDirection.isBottom() ? arrowHeight : 0);
        invalidate();
    }

    public ArrowDirection getArrowDirection() {
        return arrowDirection;
    }

    public void setBubbleColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        float top = arrowDirection.isTop() ? arrowHeight : 0;
        // The box shrinks by arrowHeight on the arrow's side. The triangle fills that strip, with
        // its tip on the view's outer edge.
        float bottom = arrowDirection.isBottom() ? h - arrowHeight : h;
        path.reset();
        path.addRoundRect(new RectF(0, top, w, bottom), radius, radius, Path.Direction.CW);
        if (arrowDirection != ArrowDirection.NONE) {
            float x;
            switch (arrowDirection) {
                case TOP_LEFT:
                case BOTTOM_LEFT:
                    // The arrow's centre sits radius + arrowWidth from the edge, so its base
                    // clears the rounded corner. With 4dp and 12dp the centre is 16dp in and the
                    // base spans 10dp to 22dp.
                    x = radius + arrowWidth;
                    break;
                case TOP_RIGHT:
                case BOTTOM_RIGHT:
                    x = w - radius - arrowWidth;
                    break;
                default:
                    x = w / 2f;
            }
            float base = arrowDirection.isTop() ? top : bottom;
            float tip = arrowDirection.isTop() ? 0 : h;
            path.moveTo(x - arrowWidth / 2f, base);
            path.lineTo(x, tip);
            path.lineTo(x + arrowWidth / 2f, base);
            path.close();
        }
        canvas.drawPath(path, paint);
        // The bubble is painted before super.onDraw, so it lies under the view's own drawing.
        // Children draw after both.
        super.onDraw(canvas);
    }
}
