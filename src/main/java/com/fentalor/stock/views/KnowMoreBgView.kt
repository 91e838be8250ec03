/*
 * Draws one filled shape in a fixed color that covers the view except a left corner. The top edge
 * starts height/2 in from the left, so the left side slants. At 40×200, the top runs from x=20 and
 * the bottom from x=0.
 */
package com.fentalor.stock.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class KnowMoreBgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mPath: Path = Path()

    init {
        mPaint.color = Color.parseColor("#400091FF")
    }

    override fun onDraw(canvas: Canvas) {
        val height = measuredHeight.toFloat()
        val width = measuredWidth.toFloat()
        // Cleared on each draw so segments from earlier frames don't pile up.
        mPath.reset()
        mPath.moveTo(height / 2, 0f)
        mPath.lineTo(width, 0f)
        mPath.lineTo(width, height)
        mPath.lineTo(0f, height)
        mPath.lineTo(height / 2, 0F)
        canvas.drawPath(mPath, mPaint)
    }
}
