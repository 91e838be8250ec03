/*
 * Draws an already laid-out header view onto the list's canvas at a rect's top-left corner,
 * clipped to the list's padded area when the list clips to its padding.
 */
package com.fentalor.stock.module.quote.monitor.view.stickyRecyclerHeader;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.utils.RecyclerItemProvider;

/** Draws a header view at its rectangle, inside the list's padding when the list clips to it. */
public class HeaderRenderer {
    public HeaderRenderer(RecyclerItemProvider layoutInfo) {
    }

    public void drawHeader(RecyclerView recyclerView, Canvas canvas, View header, Rect offset) {
        // save and restore bracket the clip and the translation, so neither carries over to what
        // the canvas draws next.
        canvas.save();
        if (recyclerView.getClipToPadding()) {
            canvas.clipRect(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(),
                    recyclerView.getWidth() - recyclerView.getPaddingRight(), recyclerView.getHeight() - recyclerView.getPaddingBottom());
        }
        // The header was laid out at 0,0, so translating by the rect's corner places it; the
        // rect's size is not used here.
        canvas.translate(offset.left, offset.top);
        header.draw(canvas);
        canvas.restore();
    }
}
