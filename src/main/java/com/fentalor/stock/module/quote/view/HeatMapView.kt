/*
 * setData sorts the items by value, largest first, and the view sizes its own height from the row
 * count. onDraw paints the tiles and also records each tile's rectangle with its item.
 * onTouchEvent searches that record on finger release, so a tap hits whatever was last drawn.
 */
package com.fentalor.stock.module.quote.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import quoteformat.ColorUtils2

/**
 * Heat map of plates: one tile per item in rows, each tile's width in its row proportional to
 * its value (market value or amount), coloured by its change rate; a tap reports the tile.
 */
class HeatMapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    data class HeatMapItem(val name: String?, val rocText: String?, val color: Int, val data: Any?, val value: Double)

    interface OnItemClickListener {
        fun onItemClick(item: HeatMapItem)
    }

    /**
     * The setter is renamed on the JVM because the property setter would otherwise clash with the
     * explicit setOnItemClickListener below.
     */
    @set:JvmName("assignOnItemClickListener")
    var onItemClickListener: OnItemClickListener? = null
    private var items: List<HeatMapItem> = emptyList()
    private val tiles = mutableListOf<Pair<FloatArray, HeatMapItem>>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFFFFFFFF.toInt()
        textSize = 11 * resources.displayMetrics.scaledDensity
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    fun setData(data: List<HeatMapItem>?) {
        // A null list clears the map; requestLayout is needed because the row count, and so the
        // height, can change.
        items = data.orEmpty().sortedByDescending { it.value }
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Ceiling division: 7 items give (7 + 2) / 3 = 3 rows, each 56 dp tall; the height spec is
        // ignored.
        val rows = (items.size + PER_ROW - 1) / PER_ROW
        setMeasuredDimension(width, (rows * ROW_DP * resources.displayMetrics.density).toInt())
    }

    override fun onDraw(canvas: Canvas) {
        tiles.clear()
        val rowHeight = ROW_DP * resources.displayMetrics.density
        // Within a row, values below 1 count as 1, so zero or negative tiles keep a sliver and the
        // sum is never zero. For example, values 300, 100 and 0 on 401 px give widths of 300, 100
        // and 1 px.
        items.chunked(PER_ROW).forEachIndexed { row, rowItems ->
            val sum = rowItems.sumOf { maxOf(it.value, 1.0) }
            var x = 0f
            rowItems.forEach { item ->
                val w = (width * maxOf(item.value, 1.0) / sum).toFloat()
                val rect = floatArrayOf(x, row * rowHeight, x + w, (row + 1) * rowHeight)
                paint.color = item.color
                // The 1 px inset on each side leaves a 2 px gap between tiles, but the hit test
                // uses the full rectangle.
                canvas.drawRect(rect[0] + 1, rect[1] + 1, rect[2] - 1, rect[3] - 1, paint)
                canvas.drawText(item.name ?: "", rect[0] + 6, rect[1] + rowHeight / 2, textPaint)
                canvas.drawText(item.rocText ?: "", rect[0] + 6, rect[1] + rowHeight / 2 + textPaint.textSize, textPaint)
                tiles.add(rect to item)
                x += w
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only the release is tested, against the rectangles from the last draw; returning true
        // for every event keeps the gesture coming to this view.
        if (event.action == MotionEvent.ACTION_UP) {
            tiles.firstOrNull { (r, _) -> event.x >= r[0] && event.x < r[2] && event.y >= r[1] && event.y < r[3] }
                ?.let { onItemClickListener?.onItemClick(it.second) }
        }
        return true
    }

    companion object {
        private const val PER_ROW = 3
        private const val ROW_DP = 56

        @JvmStatic
        fun getBackgroundColor(roc: Double): Int = ColorUtils2.getColorForValue(roc)

        @JvmStatic
        fun getRocColor(roc: Double): Int = ColorUtils2.getColorForValue(roc)
    }
}
