/*
 * Calls onReachBottom while scrolling down when the last completely visible item is exactly
 * threshold items from the end. For example, threshold 2 with 20 items fires at position 17. The
 * mirrored top check calls onReachTop, which is final and empty.
 */
package com.fentalor.stock.module.quote.market.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yx.basic.utils.log.YXLog

abstract class ScrollToBottomOrTopListener(private var threshold: Int = 0) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        YXLog.w("dy",dy.toString())
        // Any other layout manager throws here.
        val layoutManger = recyclerView.layoutManager as LinearLayoutManager
        if (layoutManger.findFirstCompletelyVisibleItemPosition() == threshold&&dy<0) {
            onReachTop()
        }
        if (layoutManger.findLastCompletelyVisibleItemPosition() == layoutManger.itemCount - 1 - threshold&&dy>0) {
            onReachBottom()
        }
    }

    /**
     * Don't forget to override this method when you use listener.
     */
    abstract fun onReachBottom()

    fun onReachTop() {}
}
