/*
 * Copies a header view's margins into a Rect that the caller owns and reuses, so that measuring a
 * header allocates nothing.
 */
package com.fentalor.stock.module.quote.monitor.view.stickyRecyclerHeader;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/** Reads a header view's margins. */
public class HeaderMeasurer {
    public void measure(Rect margins, View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            margins.set(mlp.leftMargin, mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);
        } else {
            // Layout params without margins, or no params at all, count as zero on every side.
            margins.set(0, 0, 0, 0);
        }
    }
}
