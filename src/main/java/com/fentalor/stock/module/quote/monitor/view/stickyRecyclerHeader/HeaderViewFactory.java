/*
 * Builds header views on demand and caches them in a LongSparseArray keyed by header id. Each
 * group's header is created, bound, measured and laid out once, then reused on every draw until
 * invalidate clears the cache. Measuring follows the list's orientation: the header fills the
 * list's cross size and wraps along the scroll direction.
 */
package com.fentalor.stock.module.quote.monitor.view.stickyRecyclerHeader;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.utils.RecyclerItemProvider;

/** Creates, binds and lays out one header view per header id, and keeps it for later draws. */
public class HeaderViewFactory implements HeaderProvider {
    private final HeaderAdapter adapter;
    private final RecyclerItemProvider layoutInfo;
    private final LongSparseArray<View> headers = new LongSparseArray<>();

    public HeaderViewFactory(HeaderAdapter adapter, RecyclerItemProvider layoutInfo) {
        this.adapter = adapter;
        this.layoutInfo = layoutInfo;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getHeaderView(RecyclerView parent, int position) {
        long headerId = adapter.getHeaderId(position);
        // On a hit the cached view is returned as it is, bound with the position it was first
        // asked for and measured against the parent's size at that time.
        View header = headers.get(headerId);
        if (header == null) {
            RecyclerView.ViewHolder holder = adapter.onCreateHeaderViewHolder(parent);
            adapter.onBindHeaderViewHolder(holder, position);
            header = holder.itemView;
            // Default margin params give HeaderMeasurer zero margins and give the header full
            // width with wrapped height.
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            boolean vertical = layoutInfo.getItemType(parent) == RecyclerView.VERTICAL;
            // Vertical lists fix the width to the list's width and leave the height free;
            // horizontal lists do the reverse.
            int widthSpec = vertical
                    ? View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.UNSPECIFIED);
            int heightSpec = vertical
                    ? View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED)
                    : View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.EXACTLY);
            // getChildMeasureSpec subtracts the list's padding and applies the header's own
            // params: with MATCH_PARENT width in a 1080-wide list padded 16 on each side, the
            // header measures exactly 1048 wide.
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                    parent.getPaddingLeft() + parent.getPaddingRight(), header.getLayoutParams().width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                    parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height);
            header.measure(childWidth, childHeight);
            // The header is laid out at the origin; the renderer translates the canvas to place
            // it.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            headers.put(headerId, header);
        }
        return header;
    }

    /** Drops the kept headers, e.g. after the adapter's data changed. */
    public void invalidate() {
        headers.clear();
    }
}
