@file:JvmName("ClickExt")

package com.fentalor.stock.utils

import android.os.SystemClock
import android.view.View

private var lastClickAt = 0L

/** Click listener that drops a second click within 500 ms (double taps). */
fun setOnClick(view: View, action: (View) -> Unit) {
    view.setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickAt > 500) {
            lastClickAt = now
            action(it)
        }
    }
}
