package com.fentalor.stock.module.quote.stockquote.views

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.view.View
import com.yx.quote.domainmodel.model.constant.GreyType

/** Draws a view in grey scale for grey-market quotes (GREY), faded as well when the grey session is closed. */
object GreyTypeUtils {
    @JvmStatic
    fun applyGreyType(view: View, @GreyType type: Int) {
        if (type == GreyType.NORMAL) {
            view.setLayerType(View.LAYER_TYPE_NONE, null)
            view.alpha = 1f
            return
        }
        val paint = Paint().apply { colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) }) }
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
        view.alpha = if (type == GreyType.GREY_CLOSED) 0.5f else 1f
    }
}
