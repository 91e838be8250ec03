package com.fentalor.stock.module.quote.stockquote;

import android.view.View;

/**
 * Follows the scroll of the current detail page: the header's notice line is folded away while the
 * page is scrolled down and comes back at the top.
 */
public class StockDetailScrollCoordinator {
    private final View foldable;
    private boolean folded;
    private boolean hasContent;

    private final View.OnScrollChangeListener scrollListener = (v, x, y, oldX, oldY) -> {
        folded = y > 0;
        update();
    };

    public StockDetailScrollCoordinator(View foldable) {
        this.foldable = foldable;
    }

    public View.OnScrollChangeListener getScrollListener() {
        return scrollListener;
    }

    /** Whether the foldable view has something to show at all. */
    public void setHasContent(boolean hasContent) {
        this.hasContent = hasContent;
        update();
    }

    /** A new page starts at its top. */
    public void reset() {
        folded = false;
        update();
    }

    private void update() {
        foldable.setVisibility(hasContent && !folded ? View.VISIBLE : View.GONE);
    }
}
