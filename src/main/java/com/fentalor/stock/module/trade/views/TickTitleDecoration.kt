/*
 * Reserves a fixed 32dp band above each item that starts a group and paints a background bar and
 * one line of text into it. getItemOffsets pushes such items down by the band height, and onDraw
 * fills the gap above each visible child. Both passes look up the item by adapter position and ask
 * isTitleItem, so a band is reserved and drawn for the same items.
 */
package com.fentalor.stock.module.trade.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R

/**
 * Draws a title band (e.g. a date) above every list item that starts a group. The list is read at
 * draw time, so it may be the adapter's own, changing list. Subclasses tell which items start a
 * group and their text, either as isTitleItem/getTitleText or as isTickHeader/getTickTitle.
 */
abstract class TickTitleDecoration<T> @JvmOverloads constructor(
    context: Context,
    private val data: List<T>,
    textSizeSp: Float = 13f
) : RecyclerView.ItemDecoration() {

    /**
     * Converted from dp to pixels and truncated by toInt; e.g. 32dp at density 2.75 gives 88px.
     */
    private val titleHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, context.resources.displayMetrics).toInt()
    private val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics)
    private val bgPaint = Paint().apply { color = ContextCompat.getColor(context, R.color.colorForeground) }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.dark_second_text_color)
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, context.resources.displayMetrics)
    }

    /**
     * isTitleItem falls back to isTickHeader, which returns false, so a subclass overriding
     * neither gets no bands at all.
     */
    open fun isTitleItem(item: T?): Boolean = isTickHeader(item)

    open fun getTitleText(item: T?): String = getTickTitle(item)

    open fun isTickHeader(model: T?): Boolean = false

    open fun getTickTitle(model: T?): String = ""

    /**
     * Positions outside the list, including NO_POSITION (-1), give null instead of throwing, and
     * that null is then passed to isTitleItem.
     */
    private fun itemAt(position: Int): T? = if (position in data.indices) data[position] else null

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.top = if (position != RecyclerView.NO_POSITION && isTitleItem(itemAt(position))) titleHeight else 0
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // A child being removed can report NO_POSITION; itemAt turns that into null.
            val item = itemAt(parent.getChildAdapterPosition(child))
            if (!isTitleItem(item)) continue
            // The band fills exactly the top offset reserved in getItemOffsets, ending at the
            // child's top edge.
            val bottom = child.top.toFloat()
            val top = bottom - titleHeight
            c.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), bottom, bgPaint)
            // Centres the text vertically, since ascent is negative and descent positive; e.g. top
            // 0, band 88, ascent -30, descent 8 gives 44 - (-22)/2 = 55.
            val baseline = top + titleHeight / 2f - (textPaint.descent() + textPaint.ascent()) / 2f
            c.drawText(getTitleText(item), parent.paddingLeft + padding, baseline, textPaint)
        }
    }
}
