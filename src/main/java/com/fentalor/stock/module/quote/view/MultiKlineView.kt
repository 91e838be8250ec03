/*
 * Turns each stock's K-line closes into percent change from its first non-zero close. It then
 * draws a colour legend and one line per stock on a shared percent axis that always includes 0.
 * Points are placed by index, not by time, so series of different lengths all use the x step of
 * the longest one.
 */
package com.fentalor.stock.module.quote.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.data.KLineData

/** Compares several stocks' K-lines as lines of their change (%) from each one's first close. */
class MultiKlineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * Series i uses colour i modulo five, so a sixth stock repeats the first colour.
     */
    private val colors = intArrayOf(0xFF2F6FE4.toInt(), 0xFFF5A623.toInt(), 0xFF8E44AD.toInt(), 0xFF16A085.toInt(), 0xFFE74C3C.toInt())
    private val density = resources.displayMetrics.density
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 1.5f * density }
    private val gridPaint = Paint().apply { color = 0xFFE5E7EB.toInt(); strokeWidth = 1f }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY; textSize = 11 * resources.displayMetrics.scaledDensity }
    private var series: List<Pair<String, List<Double>>> = emptyList()

    /** Slot i of [data] belongs to stocks[i]; empty slots draw nothing but keep their colour. */
    fun setKLineNode(data: Map<Int, List<KLineData>?>, stocks: List<Stock>) {
        series = stocks.mapIndexed { i, stock ->
            val closes = data[i].orEmpty().sortedBy { it.time }.map { it.close }
            // Leading zero closes are skipped when choosing the base, e.g. closes 0, 10 and 12
            // give -100, 0 and 20. All-zero or missing data gives an empty series.
            val base = closes.firstOrNull { it != 0.0 }
            (stock.name ?: "") to if (base == null) emptyList() else closes.map { (it - base) / base * 100 }
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val legendH = textPaint.textSize * 2
        val top = legendH
        val bottom = height - textPaint.textSize
        val all = series.flatMap { it.second }
        var x = 0f
        series.forEachIndexed { i, (name, _) ->
            textPaint.color = colors[i % colors.size]
            canvas.drawText(name, x, textPaint.textSize * 1.2f, textPaint)
            x += textPaint.measureText(name) + 12 * density
        }
        // The legend is drawn even when there is nothing to plot.
        if (all.isEmpty() || width == 0) return
        // Clamping with 0 keeps the zero line inside the plot, e.g. values from 5 to 20 give a min
        // of 0 and a max of 20.
        val max = maxOf(all.maxOrNull()!!, 0.0)
        val min = minOf(all.minOrNull()!!, 0.0)
        // A flat range falls back to 1 so the scale does not divide by zero.
        val range = if (max - min == 0.0) 1.0 else max - min
        fun y(v: Double) = (bottom - (v - min) / range * (bottom - top)).toFloat()
        canvas.drawLine(0f, y(0.0), width.toFloat(), y(0.0), gridPaint)
        textPaint.color = Color.GRAY
        canvas.drawText(String.format("%.2f%%", max), 0f, top + textPaint.textSize, textPaint)
        canvas.drawText(String.format("%.2f%%", min), 0f, bottom, textPaint)
        val count = series.maxOf { it.second.size }
        // With one point the step is 0, and that series draws only a moveTo.
        val step = if (count > 1) width.toFloat() / (count - 1) else 0f
        series.forEachIndexed { i, (_, values) ->
            if (values.isEmpty()) return@forEachIndexed
            val path = Path()
            values.forEachIndexed { j, v -> if (j == 0) path.moveTo(0f, y(v)) else path.lineTo(j * step, y(v)) }
            linePaint.color = colors[i % colors.size]
            canvas.drawPath(path, linePaint)
        }
    }
}
