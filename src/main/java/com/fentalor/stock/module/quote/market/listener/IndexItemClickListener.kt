/*
 * Routes every touch the RecyclerView sees through a GestureDetector whose tap handler reports the
 * tapped row's position to the callback. attachToRecyclerView must be called first: until then
 * recyclerView is null and taps report nothing.
 */
package com.fentalor.stock.module.quote.market.listener

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

import com.yx.basic.common.callback.OnCommonCallback

class IndexItemClickListener(
    val context: Context,
    val listener: OnCommonCallback<Int>,
) :
    RecyclerView.OnItemTouchListener {
    /**
     * Built on first touch; the unsynchronized lazy relies on touch events arriving on the main
     * thread.
     */
    val gestureDetector by lazy(LazyThreadSafetyMode.NONE) {
        GestureDetector(
            context,
            GestureTapListener(this)
        )
    }
    var recyclerView: RecyclerView? = null
        private set

    fun attachToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView.also {
            it.addOnItemTouchListener(this)
        }
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // When the tap handler reports a tap that hit a child, this returns true, so the
        // RecyclerView intercepts the gesture from its children.
        return gestureDetector.onTouchEvent(e)
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) = Unit

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit

}
