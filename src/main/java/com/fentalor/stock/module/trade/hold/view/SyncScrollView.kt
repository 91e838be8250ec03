/*
 * Keeps several horizontal scroll views at the same horizontal offset. Each view joins a shared
 * ScrollSyncGroup when attached and leaves it when detached, and it reports its own scroll changes
 * to the group, which copies the offset to the other views.
 */
package com.fentalor.stock.module.trade.hold.view

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import java.lang.ref.WeakReference

class SyncScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : HorizontalScrollView(context, attrs) {

    private var syncSync: ScrollSyncGroup? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        syncSync?.attachView(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        syncSync?.detachView(this)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        syncSync?.dispatchScroll(this, l)
    }

    /**
     * Must be set before the view is attached; otherwise the view does not join the group until
     * its next attach.
     */
    fun setSyncScrollObserver(syncSync: ScrollSyncGroup) {
        this.syncSync = syncSync
    }

    class ScrollSyncGroup {
        /**
         * Weak references keep the group from holding views alive. Entries whose view was
         * collected are pruned on attach and on detach.
         */
        private val views = mutableSetOf<WeakReference<SyncScrollView>>()
        var scrollPosition = 0
            private set

        fun attachView(view: SyncScrollView) {
            views.removeAll { // filter cleared reference
                it.get() == null
            }
            views += WeakReference(view)
            // A newly attached view jumps to the shared offset, so it lines up with the others at
            // once.
            view.scrollX = scrollPosition
        }

        fun dispatchScroll(source: SyncScrollView, scrollX: Int) {
            // Setting scrollX on a target calls back into this method with the same value, and
            // this check ends that echo.
            if (scrollPosition == scrollX) return
            scrollPosition = scrollX
            views.forEach {
                val target = it.get()
                if (target != source && target != null) {
                    target.scrollX = scrollX
                }
            }
        }

        fun detachView(view: SyncScrollView) {
            views.removeAll { // drop this view and cleared references
                it.get() == view || it.get() == null
            }
        }
    }
}
