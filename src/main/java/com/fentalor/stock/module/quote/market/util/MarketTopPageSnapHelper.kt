/*
 * Snaps a horizontally scrolling list to pages of three items and reports the page index through a
 * callback. On a fling, findTargetSnapPosition finds the leftmost child's page, steps one page in
 * the fling direction and returns that page's first position. SnapHelper then asks
 * calculateDistanceToFinalSnap how far to scroll. The needsRecalculate flag is raised by each
 * fling and lowered once a computed distance is within one pixel. It chooses between a distance to
 * the view's start and a distance worked out on a grid of page widths. The LinearLayoutManager
 * casts assume one is attached and that every item has the first child's width.
 */
package com.fentalor.stock.module.quote.market.util

import android.graphics.PointF
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.yx.basic.common.callback.OnCommonCallback
import com.yx.basic.utils.log.YXLog
import kotlin.math.abs

class MarketTopPageSnapHelper : SnapHelper() {
    /**
     * Cached per layout manager; getHorizontalHelper rebuilds it whenever a different layout
     * manager is passed in.
     */
    private var horizontalHelper: OrientationHelper? = null
    /**
     * Set by attach; it receives the new page index only when that index differs from currentPage.
     */
    private var callback: OnCommonCallback<Int>? = null
    private var currentPage: Int = 0
    /**
     * Raised in findTargetSnapPosition and lowered in distanceToView. While it is true, the snap
     * distance is the target view's start offset; while it is false, the distance comes from
     * calculatePageDistance.
     */
    private var needsRecalculate: Boolean = false

    /**
     * The callback is stored after attaching. attachToRecyclerView throws if the RecyclerView
     * already has a different fling listener.
     */
    fun attach(view: RecyclerView?, onCommonCallback: OnCommonCallback<Int>?) {
        attachToRecyclerView(view)
        this.callback = onCommonCallback
    }

    private fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        if (horizontalHelper == null || horizontalHelper!!.layoutManager != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        }
        return horizontalHelper!!
    }

    /**
     *  找到距离 recyclerview 最近的 item 的view（start）
     */
    private fun findNearestStartView(
        layoutManager: RecyclerView.LayoutManager,
        helper: OrientationHelper
    ): View? {
        val childCount = layoutManager.childCount
        if (childCount == 0) {
            return null
        }

        var closestChild: View? = null
        // With clipToPadding the visible area begins after the start padding, so distances are
        // measured from there; otherwise they are measured from the RecyclerView's edge.
        val start = if (layoutManager.clipToPadding) {
            helper.startAfterPadding
        } else {
            0
        }

        var absClosest = Int.MAX_VALUE
        for (i in 0 until childCount) {
            val child = layoutManager.getChildAt(i)
            val childStart = helper.getDecoratedStart(child)
            // The distance is absolute, so a child just before the start competes equally with one
            // just after it. On a tie the earlier child wins because the comparison is strict.
            val absDistance = abs(childStart - start)
            /** If child start is closer than previous closest, set it as closest  */
            if (absDistance < absClosest) {
                absClosest = absDistance
                closestChild = child
            }
        }
        return closestChild
    }


    /**
     * 计算吸附到目标页需要滑动的距离
     */
    private fun distanceToView(
        layoutManager: RecyclerView.LayoutManager, targetView: View,
        horizontalHelper: OrientationHelper
    ): Int {
        val start: Int = horizontalHelper.getDecoratedStart(targetView)
        val containerStart: Int = if (layoutManager.clipToPadding) {
            horizontalHelper.startAfterPadding
        } else {
            0
        }

        // A positive value means the view sits after the container start and the list must scroll
        // forward.
        var value = start - containerStart
        if (!needsRecalculate) {
            YXLog.d("MarketTopPageSnapHelper", "recalculate distance")
            value = calculatePageDistance(layoutManager, horizontalHelper)
        }
        // Within a pixel the snap counts as done. The flag is lowered and the page is taken from
        // the first visible position, rounded up: position 0 gives page 0, positions 1 to 3 give
        // page 1, and positions 4 to 6 give page 2.
        if (abs(value) <= 1) {
            needsRecalculate = false
            setCurrentPage(((layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() + 2) / 3)
        }
        return value
    }

    private fun calculatePageDistance(
        layoutManager: RecyclerView.LayoutManager,
        horizontalHelper: OrientationHelper
    ): Int {
        val linearLayoutManager = layoutManager as LinearLayoutManager
        val firstPosition = linearLayoutManager.findFirstVisibleItemPosition()
        val lastPosition = linearLayoutManager.findLastVisibleItemPosition()
        val view = layoutManager.getChildAt(0)!!
        val startList: Int = horizontalHelper.getDecoratedStart(view)
        // This is the content's scroll offset, assuming uniform item widths. For example, width
        // 300, first visible position 5 and start -200 give 1700. With 9 items in a 900-wide list,
        // the last-item branch then yields 2700 - 1700 - 900 = 100.
        val currentScrollX: Int = firstPosition * view.width - startList
        // Once the last item is visible, the target is the content end: itemCount * item width -
        // scrollX - RecyclerView width.
        return if (lastPosition == layoutManager.itemCount - 1) {
            (layoutManager.itemCount * view.width) - currentScrollX - layoutManager.width
        } else {
            // Rounds to the nearest page of RecyclerView width. Width 900 and scrollX 700 give
            // (450 + 700) / 900 = 1, so the result is 900 - 700 = 200.
            val targetPage = (layoutManager.width / 2 + currentScrollX) / layoutManager.width
            YXLog.d("MarketTopPageSnapHelper","current scrollx ："+ currentScrollX+" ; target Page : "+targetPage)
            (targetPage * layoutManager.width) -currentScrollX
        }
    }

    /**
     * Returns the child with the smallest decorated start, the leftmost one, even if it is mostly
     * scrolled off. Unlike findNearestStartView, it ignores padding.
     */
    private fun findFirstStartView(
        layoutManager: RecyclerView.LayoutManager,
        helper: OrientationHelper
    ): View? {
        val childCount: Int = layoutManager.childCount
        if (childCount == 0) {
            return null
        }
        var closestChild: View? = null
        var startest = Int.MAX_VALUE
        for (i in 0 until childCount) {
            val child = layoutManager.getChildAt(i)
            val childStart: Int = helper.getDecoratedStart(child)
            /** if child is more to start than previous closest, set it as closest  */
            if (childStart < startest) {
                startest = childStart
                closestChild = child
            }
        }
        return closestChild
    }

    /**
     *  页码变化时通知回调
     */
    private fun setCurrentPage(targetPage: Int) {
        // Only a change of page is reported. Since currentPage starts at 0, settling on page 0
        // first produces no callback.
        if (currentPage == targetPage) {
            return
        }
        callback?.onCalled(targetPage)
        currentPage = targetPage
    }

    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray {
        val out = IntArray(2)
        // Vertical layouts get a zero distance, so no snap scroll happens.
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToView(layoutManager, targetView, getHorizontalHelper(layoutManager))
        }
        return out
    }

    /**
     * SnapHelper calls this when scrolling settles. The child nearest the start becomes the snap
     * target, and calculateDistanceToFinalSnap decides the actual offset.
     */
    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        return if (layoutManager.canScrollHorizontally()) {
            findNearestStartView(layoutManager, getHorizontalHelper(layoutManager))
        } else null
    }

    override fun findTargetSnapPosition(
        layoutManager: RecyclerView.LayoutManager,
        velocityX: Int,
        velocityY: Int
    ): Int {
        // Raised before any early return, so every fling switches distanceToView to the view-start
        // distance, even when no target is found.
        needsRecalculate = true
        val itemCount = layoutManager.itemCount
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION
        }
        val childView: View? = if (layoutManager.canScrollHorizontally()) {
            findFirstStartView(layoutManager, getHorizontalHelper(layoutManager))
        } else null
        if (childView == null) {
            return RecyclerView.NO_POSITION
        }
        var centeredItem: Int = layoutManager.getPosition(childView)
        if (centeredItem != RecyclerView.NO_POSITION) {
            // 每页 3 个 item，按页计算目标位置
            centeredItem /= 3
            val forwardDirection: Boolean =
                if (layoutManager.canScrollHorizontally()) velocityX > 0 else velocityY > 0
            var reverseLayout = false
            // A reverse layout is detected when the scroll vector toward the last item points
            // backwards. In that case a forward fling steps one page back instead.
            if (layoutManager is RecyclerView.SmoothScroller.ScrollVectorProvider) {
                val vectorProvider: PointF? =
                    layoutManager.computeScrollVectorForPosition(itemCount - 1)
                if (vectorProvider != null) {
                    reverseLayout = vectorProvider.x < 0 || vectorProvider.y < 0
                }
            }
            if (reverseLayout) {
                if (forwardDirection) centeredItem--
            } else {
                if (forwardDirection) centeredItem++
            }

            return centeredItem * 3
        }
        return RecyclerView.NO_POSITION
    }

}
