package com.fentalor.stock.module.option

import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import model.OptionStrikePair

/**
 * Draws the underlying's current price as a line between the last strike below it and the first
 * strike above it. Reads the adapter's own list, so it follows every change of the rows.
 */
class OptionAllDecoration(private val rows: List<Any?>) : RecyclerView.ItemDecoration() {
    private var quote: QuoteInfo? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ResourceUtils.getColor(R.color.guide_button_color)
        strokeWidth = 4f
    }

    fun currentQuote(): QuoteInfo? = quote

    fun updateQuote(quoteInfo: QuoteInfo?) {
        quote = quoteInfo
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val price = quote?.quote_data?.now ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position <= 0 || position >= rows.size) continue
            val above = (rows[position - 1] as? OptionStrikePair)?.strikePrice ?: continue
            val below = (rows[position] as? OptionStrikePair)?.strikePrice ?: continue
            if (above <= price && price < below) {
                val y = child.top.toFloat()
                c.drawLine(parent.paddingLeft.toFloat(), y, (parent.width - parent.paddingRight).toFloat(), y, paint)
            }
        }
    }
}
