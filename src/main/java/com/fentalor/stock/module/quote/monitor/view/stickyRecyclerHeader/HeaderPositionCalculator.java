/*
 * Places the headers of grouped items, using the adapter's header ids and the RecyclerView's
 * laid-out children. isHeaderPosition compares an item's id with its neighbour's to find where a
 * group starts, and isStickyHeader picks the first visible child. calculateHeaderRect puts a
 * header above its item, or clamps it to the start edge when it is sticky. For a sticky header it
 * also asks the header provider for the next group's header, so that the sticky one is pushed back
 * as that header comes near. The margins Rect is scratch space that each placement overwrites.
 */
package com.fentalor.stock.module.quote.monitor.view.stickyRecyclerHeader;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.utils.RecyclerItemProvider;

/** Works out which items start a header group and where each header is drawn (sticky or above its item). */
public class HeaderPositionCalculator {
    private final HeaderAdapter adapter;
    private final HeaderProvider headerProvider;
    private final RecyclerItemProvider layoutInfo;
    private final HeaderMeasurer measurer;
    private final Rect margins = new Rect();

    public HeaderPositionCalculator(HeaderAdapter adapter, HeaderProvider headerProvider,
                                    RecyclerItemProvider layoutInfo, HeaderMeasurer measurer) {
        this.adapter = adapter;
        this.headerProvider = headerProvider;
        this.layoutInfo = layoutInfo;
        this.measurer = measurer;
    }

    /** The item at position is the first of its group (the last one in a reversed layout). */
    public boolean isHeaderPosition(int position, boolean reverse) {
        // Out-of-range positions and negative ids (no header) never start a group.
        if (position < 0 || position >= adapter.getItemCount() || adapter.getHeaderId(position) < 0) {
            return false;
        }
        // Example: ids 5,5,7 give group starts at 0 and 2; reversed, the last item of each run
        // counts, giving 1 and 2.
        int neighbour = reverse ? position + 1 : position - 1;
        // An item at either end of the list always starts its group when its id is not negative.
        if (neighbour < 0 || neighbour >= adapter.getItemCount()) {
            return true;
        }
        return adapter.getHeaderId(neighbour) != adapter.getHeaderId(position);
    }

    /** The child is the first one showing at the list's start edge, so its group's header sticks there. */
    public boolean isStickyHeader(View child, int orientation, int position) {
        if (adapter.getHeaderId(position) < 0) {
            return false;
        }
        // The child must be attached to a RecyclerView; the scan walks the children in child
        // order.
        RecyclerView parent = (RecyclerView) child.getParent();
        View first = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View candidate = parent.getChildAt(i);
            // A child whose bottom (or right) edge is at or before the padding start is scrolled
            // fully out of view; children without an adapter position are passed over.
            int edge = orientation == RecyclerView.VERTICAL ? candidate.getBottom() : candidate.getRight();
            int start = orientation == RecyclerView.VERTICAL ? parent.getPaddingTop() : parent.getPaddingLeft();
            if (edge > start && parent.getChildAdapterPosition(candidate) != RecyclerView.NO_POSITION) {
                first = candidate;
                break;
            }
        }
        return first == child;
    }

    /** Fills rect with the header's bounds: above its item, or at the start edge when sticky, pushed back by the next group's header. */
    public void calculateHeaderRect(Rect rect, RecyclerView recyclerView, View header, View child, boolean sticky) {
        // The orientation comes from the item provider, not from the orientation argument that
        // isStickyHeader takes.
        boolean vertical = layoutInfo.getItemType(recyclerView) == RecyclerView.VERTICAL;
        measurer.measure(margins, header);
        int left;
        int top;
        if (vertical) {
            left = child.getLeft() + margins.left;
            // Example: child top 120, header height 40 and bottom margin 8 give top 72, so the
            // header ends just above the item's margin.
            top = child.getTop() - header.getHeight() - margins.bottom;
            if (sticky) {
                // With child top 20 the value above is -28, so a sticky header is clamped to the
                // top padding plus its top margin.
                top = Math.max(top, recyclerView.getPaddingTop() + margins.top);
            }
        } else {
            top = child.getTop() + margins.top;
            left = child.getLeft() - header.getWidth() - margins.right;
            if (sticky) {
                left = Math.max(left, recyclerView.getPaddingLeft() + margins.left);
            }
        }
        // The rect keeps the header's laid-out size; only its origin depends on the child.
        rect.set(left, top, left + header.getWidth(), top + header.getHeight());
        if (sticky) {
            pushBackByNextHeader(rect, recyclerView, header, child, vertical);
        }
    }

    private void pushBackByNextHeader(Rect rect, RecyclerView recyclerView, View header, View child, boolean vertical) {
        // Looks for the first later child, in child order, that starts a new group, and stops at
        // the first one found.
        int position = recyclerView.getChildAdapterPosition(child);
        long headerId = adapter.getHeaderId(position);
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View next = recyclerView.getChildAt(i);
            int nextPosition = recyclerView.getChildAdapterPosition(next);
            // Skips children without a position, earlier items, items of the same group and items
            // that are not the first of their group in forward order.
            if (nextPosition == RecyclerView.NO_POSITION || nextPosition <= position
                    || adapter.getHeaderId(nextPosition) == headerId || !isHeaderPosition(nextPosition, false)) {
                continue;
            }
            View nextHeader = headerProvider.getHeaderView(recyclerView, nextPosition);
            if (vertical) {
                // Example: header height 50 and next header height 40; with the next item's top at
                // 60 the limit is -30, so a sticky rect at 0 moves to -30, while with the top at
                // 300 the limit is 210 and the rect stays.
                int limit = next.getTop() - nextHeader.getHeight() - header.getHeight();
                if (rect.top > limit) {
                    // offsetTo keeps the rect's size and moves only its origin.
                    rect.offsetTo(rect.left, limit);
                }
            } else {
                int limit = next.getLeft() - nextHeader.getWidth() - header.getWidth();
                if (rect.left > limit) {
                    rect.offsetTo(limit, rect.top);
                }
            }
            break;
        }
    }
}
