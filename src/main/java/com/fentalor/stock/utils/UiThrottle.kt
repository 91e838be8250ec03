package com.fentalor.stock.utils

import com.yx.basic.common.SingleManager

/**
 * 主线程 UI 节流 helper
 *
 * 用法：
 *   private val throttle = UiThrottle.create(300)
 *   throttle.post { updateXxx(...) }
 *
 * - 距离上次执行 ≥ intervalMs：立即执行
 * - 否则调度 trailing call（确保最终状态一定生效）
 */
class UiThrottle private constructor(private val intervalMillis: Int) {

    /**
     * Starts at 0, so the first post always runs at once.
     */
    private var lastRunTime: Long = 0L

    /**
     * The trailing call currently queued, if any.
     */
    private var pendingRunnable: Runnable? = null

    /**
     * Runs now if intervalMillis has passed since the last immediate run. Otherwise it reschedules
     * for the remainder, e.g. interval 300 and elapsed 120 runs after 180 ms.
     */
    fun post(runnable: Runnable) {
        val now = System.currentTimeMillis()
        val elapsed = now - lastRunTime
        if (elapsed >= intervalMillis) {
            SingleManager.getHandlerTools().run {
                removeCallbacksFromUi(runnable)
                // Only immediate runs record the time. A delayed run does not.
                lastRunTime = System.currentTimeMillis()
                runnable.run()
            }
        } else {
            SingleManager.getHandlerTools().run {
                // Drops any pending copy so only one trailing call stays queued.
                pendingRunnable?.let { removeCallbacksFromUi(it) }
                pendingRunnable = runnable
                postDelayToUi(runnable, intervalMillis - elapsed)
            }
        }
    }

    companion object {
        @JvmStatic
        fun create(intervalMillis: Int = 300): UiThrottle = UiThrottle(intervalMillis)
    }
}
