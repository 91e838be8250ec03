/*
 * Turns a single tap on the attached RecyclerView into the layout position of the child under the
 * finger, and passes that position to the owning listener's callback.
 */
package com.fentalor.stock.module.quote.market.listener

import android.view.GestureDetector
import android.view.MotionEvent

class GestureTapListener(private val listener: IndexItemClickListener) :
    GestureDetector.SimpleOnGestureListener() {
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        listener.recyclerView?.findChildViewUnder(e.x, e.y)?.let {
            listener.listener.onCalled(listener.recyclerView?.getChildLayoutPosition(it))
            return true
        }
        return super.onSingleTapUp(e)
    }

}
