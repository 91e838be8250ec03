/*
 * Adds gaps around the cells of a commodity grid and paints them in the market background color.
 * getItemOffsets reads each item's type from data at the child's layout position, so data must
 * mirror the adapter and the layout must be a GridLayoutManager. onDraw then fills exactly the
 * offsets the layout manager recorded for each child.
 */
package com.fentalor.stock.module.quote.market.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.module.quote.market.CommodityFragment
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.model.optstock.api.response.CommodityResponse
import com.yx.basic.utils.UIUtil

class CommodityItemDecoration(private var data: List<Any>) : RecyclerView.ItemDecoration() {
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        // Set here and read again on every onDraw.
        backgroundPaint.color = ResourceUtils.getColor(R.color.market_background)
        backgroundPaint.style = Paint.Style.FILL
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val itemPosition = parent.getChildLayoutPosition(view)
        val params = view.layoutParams as GridLayoutManager.LayoutParams

        val spanIndex = params.spanIndex // 当前 item 是第几列

        // Category headers get a 10dp gap above, except when they are the very first item, plus a
        // 1dp divider below.
        if (data[itemPosition] is CommodityResponse.CommodityCategory) {
            // 底部需要留分隔线高度，这里设 1dp
            outRect.top = if (itemPosition == 0) 0 else UIUtil.dip2px(10f)
            outRect.bottom = UIUtil.dip2px(1f)
        } else if (data[itemPosition] is CommodityResponse.CommodityStock) {
            // Only span indexes 0 and 1 get a 1dp right gap, so any higher span index has no right
            // gap. With three spans, the last column sits flush with the edge.
            if (spanIndex == 0 || spanIndex == 1)
                outRect.right = UIUtil.dip2px(1f)

            outRect.bottom = UIUtil.dip2px(1f)
        } else if (data[itemPosition] is CommodityFragment.SectionFooter) {
            // Section footers keep only a 1dp bottom divider; items of any other type get no
            // offsets.
            outRect.bottom = UIUtil.dip2px(1f)
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        backgroundPaint.color = ResourceUtils.getColor(R.color.market_background)
        // The decoration sizes read here are the ones set by getItemOffsets, so only non-zero gaps
        // are painted.
        val layoutManager = parent.layoutManager as GridLayoutManager
        val count = parent.childCount
        for (i in 0 until count) {
            val child = parent.getChildAt(i)

            val topDecorationHeight = layoutManager.getTopDecorationHeight(child);
            val rightDecorationWidth = layoutManager.getRightDecorationWidth(child);
            val bottomDecorationHeight = layoutManager.getBottomDecorationHeight(child);
            if (rightDecorationWidth > 0) {
                canvas.drawRect(
                    Rect(
                        child.right,
                        child.top,
                        child.right + rightDecorationWidth,
                        child.bottom
                    ),
                    backgroundPaint
                )
            }
            if (topDecorationHeight > 0) {
                canvas.drawRect(
                    Rect(
                        child.left,
                        child.top - topDecorationHeight,
                        child.right,
                        child.top
                    ),
                    backgroundPaint
                )
            }

            // The bottom strip is widened by the right gap so the corner where the right and
            // bottom gaps meet is also filled.
            if (bottomDecorationHeight > 0) {
                canvas.drawRect(
                    Rect(
                        child.left,
                        child.bottom,
                        child.right + rightDecorationWidth,
                        child.bottom + bottomDecorationHeight
                    ),
                    backgroundPaint
                )
            }
        }
    }


}
