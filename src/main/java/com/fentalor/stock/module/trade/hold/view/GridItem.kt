/*
 * A horizontal, vertically centred row with a title text and an icon drawn from
 * ic_market_value_question to its right; each setter returns the same item, so the calls can be
 * chained.
 */
package com.fentalor.stock.module.trade.hold.view

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fentalor.stock.R

/** One cell of an asset summary grid: a title with an optional "about" icon. */
class GridItem(context: Context) : LinearLayout(context) {
    private val titleTv = TextView(context)
    private val aboutIv = ImageView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        aboutIv.setImageResource(R.drawable.ic_market_value_question)
        // The title is added first, so the icon always sits after it.
        addView(titleTv)
        addView(aboutIv)
    }

    fun setTitle(resId: Int): GridItem {
        titleTv.setText(resId)
        return this
    }

    fun setAboutVisibility(visibility: Int): GridItem {
        aboutIv.visibility = visibility
        return this
    }

    fun setAboutClick(onClick: () -> Unit): GridItem {
        // Each call replaces the icon's previous click listener, and setting one also makes the
        // icon clickable.
        aboutIv.setOnClickListener { onClick() }
        return this
    }
}
