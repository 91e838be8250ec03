/*
 * Draws section headers over a RecyclerView and reserves room for them next to the items that
 * start a section. getItemOffsets asks the position calculator whether an item starts a header. If
 * it does, it gets that header view from the provider and adds the header's measured size plus
 * margins as an offset. onDrawOver walks the visible children and picks those that are sticky or
 * start a header. For each one it computes a rect through the same calculator and passes the view
 * and rect to the renderer. The constructors share one provider, measurer and layout info across
 * the calculator, renderer and header factory.
 */
package com.fentalor.stock.module.quote.monitor.view.stickyRecyclerHeader;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.utils.DefaultHeaderHelper;
import com.fentalor.stock.utils.RecyclerItemProvider;


public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

    private final HeaderAdapter adapter;
    private final RecyclerItemProvider layoutInfo;
    private final HeaderMeasurer measurer;

    private final HeaderRenderer headerRenderer;
    private final HeaderProvider headerProvider;

    private final HeaderPositionCalculator positionHelper;

    /**
     * Holds one Rect per adapter position, so each frame of onDrawOver reuses it instead of
     * allocating a new one; entries are added but never removed here.
     */
    private final SparseArray headerRects = new SparseArray();
    private final Rect headerMargins = new Rect();

    public StickyRecyclerHeadersDecoration(final HeaderAdapter adapter) {
        // Supplies the defaults, a DefaultHeaderHelper for layout info and a new HeaderMeasurer,
        // then chains through the private constructors that build the rest.
        this(adapter, new DefaultHeaderHelper(), new HeaderMeasurer());
    }

    /**
     * The orientation comes from layoutInfo.getItemType, and any value other than VERTICAL is
     * treated as horizontal. For a vertical list with a 40 px header and margins of 4 top and 6
     * bottom, outRect.top becomes 50; the other sides keep what super set.
     */
    private void setHeaderOffsets(Rect outRect, View header, int orientation) {
        measurer.measure(headerMargins, header);
        if (orientation == RecyclerView.VERTICAL) {
            outRect.top = header.getHeight() + headerMargins.top + headerMargins.bottom;
        } else {
            outRect.left = header.getWidth() + headerMargins.left + headerMargins.right;
        }
    }

    /**
     * Returns the header view for the given position.
     *
     * @param parent the RecyclerView for which to draw the header.
     * @param position the position for which to obtain a header.
     * @return the header view for the given position.
     */
    public View getHeaderView(RecyclerView parent, int position) {
        return headerProvider.getHeaderView(parent, position);
    }

    @Override
    public void getItemOffsets(
            Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, gets no header offset.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        boolean hasStickyHeader =
                positionHelper.isHeaderPosition(position, layoutInfo.isHeader(parent));
        if (hasStickyHeader) {
            View header = getHeaderView(parent, position);
            int type = layoutInfo.getItemType(parent);
            setHeaderOffsets(outRect, header, type);
        }
    }

    @Override
    public void onDrawOver(
            Canvas canvas, RecyclerView itemView, RecyclerView.State unused) {
        super.onDrawOver(canvas, itemView, unused);

        int childCount = itemView.getChildCount();
        if (childCount <= 0 || adapter.getItemCount() <= 0) {
            return;
        }

        // Draws the header of every visible child that is a header or has a sticky header.
        for (int layoutPos = 0; layoutPos < childCount; layoutPos++) {
            View child = itemView.getChildAt(layoutPos);
            int adapterPos = itemView.getChildAdapterPosition(child);
            if (adapterPos == RecyclerView.NO_POSITION) {
                continue;
            }

            boolean isHeader = positionHelper.isStickyHeader(
                    child, layoutInfo.getItemType(itemView), adapterPos);
            if (!isHeader
                    && !positionHelper.isHeaderPosition(adapterPos, layoutInfo.isHeader(itemView))) {
                continue;
            }

            View header = headerProvider.getHeaderView(itemView, adapterPos);

            // A cached Rect is reused when present, because calculateHeaderRect overwrites it in
            // place.
            Rect rect = (Rect) headerRects.get(adapterPos);
            if (rect == null) {
                rect = new Rect();
                headerRects.put(adapterPos, rect);
            }
            // isHeader tells the calculator which of the two tests above selected this child.
            positionHelper.calculateHeaderRect(rect, itemView, header, child, isHeader);
            headerRenderer.drawHeader(itemView, canvas, header, rect);
        }
    }

    private StickyRecyclerHeadersDecoration(HeaderAdapter adapter, RecyclerItemProvider layoutInfo,
                                            HeaderMeasurer measurer) {
        this(adapter, layoutInfo, measurer, new HeaderRenderer(layoutInfo),
                new HeaderViewFactory(adapter, layoutInfo));
    }

    private StickyRecyclerHeadersDecoration(HeaderAdapter adapter, RecyclerItemProvider layoutInfo,
                                            HeaderMeasurer measurer, HeaderRenderer headerRenderer, HeaderProvider headerProvider) {
        // The calculator uses the same provider and measurer as getItemOffsets, so drawn headers
        // line up with the space reserved for them.
        this(adapter, headerRenderer, layoutInfo, measurer, headerProvider, new HeaderPositionCalculator(
                adapter, headerProvider, layoutInfo, measurer));
    }

    private StickyRecyclerHeadersDecoration(HeaderAdapter adapter, HeaderRenderer headerRenderer,
                                            RecyclerItemProvider layoutInfo, HeaderMeasurer measurer, HeaderProvider headerProvider,
                                            HeaderPositionCalculator positionHelper) {
        this.adapter = adapter;
        this.headerProvider = headerProvider;
        this.layoutInfo = layoutInfo;
        this.headerRenderer = headerRenderer;
        this.measurer = measurer;
        this.positionHelper = positionHelper;
    }
}
