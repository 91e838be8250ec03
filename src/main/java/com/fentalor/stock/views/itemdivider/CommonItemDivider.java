/*
 * Draws a solid bar after every item except the last, on the side that matches the list's
 * direction. getItemOffsets reserves size pixels below each item in a vertical list, or to its
 * right in a horizontal one. onDraw paints into exactly that gap, shortened by the start and end
 * insets along the cross axis. Both use isLast, so the reserved space and the paint agree.
 */
package com.fentalor.stock.views.itemdivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Solid divider between the items of a list (none after the last one). orientation is the list's
 * RecyclerView orientation. paddings = {size, start inset, end inset}.
 */
public class CommonItemDivider extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int size;
    private final int insetStart;
    private final int insetEnd;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Single-size form, with no inset at either end.
     */
    public CommonItemDivider(Context context, int orientation, int size, int color) {
        this(context, orientation, new int[]{size}, color);
    }

    /**
     * Missing entries take defaults: an empty array gives size 1 and no insets, and a missing end
     * inset copies the start. Example: {2, 16} gives size 2 with 16 at both ends, and {2, 16, 0}
     * gives 16 at the start only.
     */
    public CommonItemDivider(Context context, int orientation, int[] paddings, int color) {
        this.orientation = orientation;
        this.size = paddings.length > 0 ? paddings[0] : 1;
        this.insetStart = paddings.length > 1 ? paddings[1] : 0;
        this.insetEnd = paddings.length > 2 ? paddings[2] : insetStart;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * A view with no adapter position, or a list with no adapter, counts as last, so it gets no
     * gap and no bar. Example: with 5 items, position 4 is last.
     */
    private boolean isLast(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        return adapter == null || position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) continue;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == RecyclerView.VERTICAL) {
                // The bottom margin and the translation are added so the bar sits right below the
                // item and follows it while it is animating.
                int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(parent.getPaddingLeft() + insetStart, top,
                        parent.getWidth() - parent.getPaddingRight() - insetEnd, top + size, paint);
            } else {
                int left = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, parent.getPaddingTop() + insetStart, left + size,
                        parent.getHeight() - parent.getPaddingBottom() - insetEnd, paint);
            }
        }
    }
}
