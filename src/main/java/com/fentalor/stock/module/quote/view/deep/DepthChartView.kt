/*
 * Draws nothing for null data, for data with no levels on either side, or while the view has no
 * width. Bids and asks are each sorted by price and plotted as evenly spaced points across their
 * own half. Heights are scaled to the largest total of both sides, and the area under each line is
 * filled at low alpha.
 */
package com.fentalor.stock.module.quote.view.deep

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.fentalor.stock.R
import com.yx.basic.common.SingleManager
import com.yx.quote.domainmodel.model.quote.data.DepthChartQuoteData

/** Depth chart: cumulative bid size (left, rise colour) and ask size (right, fall colour) by price;
 * the colours follow the user's red/green setting as StockAppUtils does. */
class DepthChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = resources.displayMetrics.density }
    private var data: DepthChartQuoteData? = null

    fun setData(data: DepthChartQuoteData?) {
        this.data = data
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val d = data ?: return
        val bids = d.bids.orEmpty().sortedBy { it.price }
        val asks = d.asks.orEmpty().sortedBy { it.price }
        if (bids.isEmpty() && asks.isEmpty() || width == 0) return
        // If every total is zero or below, the scale falls back to 1.0, so it never divides by
        // zero.
        val maxTotal = (bids + asks).maxOf { it.total }.takeIf { it > 0 } ?: 1.0
        val half = width / 2f
        fun y(total: Double) = (height - total / maxTotal * height).toFloat()
        // When lineColorHk is 1, the two colour resources are swapped between bids and asks.
        val redUp = SingleManager.getUserInfo().lineColorHk == 1
        val rise = ContextCompat.getColor(context, if (redUp) R.color.fall else R.color.rise)
        val fall = ContextCompat.getColor(context, if (redUp) R.color.rise else R.color.fall)
        drawSide(canvas, bids.map { it.total }, 0f, half, rise, ::y)
        drawSide(canvas, asks.map { it.total }, half, half, fall, ::y)
    }

    private fun drawSide(canvas: Canvas, totals: List<Double>, left: Float, w: Float, color: Int, y: (Double) -> Float) {
        if (totals.isEmpty()) return
        // Points are spaced by index, not by price; a single point gets the whole half as its step
        // but still draws only a moveTo.
        val step = if (totals.size > 1) w / (totals.size - 1) else w
        val line = Path()
        totals.forEachIndexed { i, t -> if (i == 0) line.moveTo(left, y(t)) else line.lineTo(left + i * step, y(t)) }
        // Copies the outline and closes it down to the bottom edge to form the area beneath it.
        val fill = Path(line).apply {
            lineTo(left + (totals.size - 1) * step, height.toFloat()); lineTo(left, height.toFloat()); close()
        }
        // Keeps the RGB and sets alpha to 0x33, e.g. 0xFF2F6FE4 becomes 0x332F6FE4.
        fillPaint.color = color and 0x00FFFFFF or 0x33000000
        linePaint.color = color
        canvas.drawPath(fill, fillPaint)
        canvas.drawPath(line, linePaint)
    }
}
