/*
 * Turns scroll-state changes into one callback with the first and last visible adapter positions,
 * fired only when a scroll settles to idle.
 */
package com.fentalor.stock.module.option

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Reports the visible row range once a scroll comes to rest. */
abstract class OnScrollListenerWrap : RecyclerView.OnScrollListener() {
    abstract fun onVisibleRangeChanged(firstItemPosition: Int, lastItemPosition: Int)

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        // A list whose layout manager is not a LinearLayoutManager (or a subclass) never gets the
        // callback.
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        onVisibleRangeChanged(manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition())
    }
}
