package com.fentalor.stock.views

import android.view.View

/**
 * 视图状态监听
 *
 */
interface ViewStateListener {
    /**
     * 状态监听
     *
     * @param visibility 可见状态
     */
    fun onViewStateChanged(v: View, visibility: Boolean) {}

    /**
     * 视图被移除
     *
     */
    fun onViewDetached(v: View?)
}
