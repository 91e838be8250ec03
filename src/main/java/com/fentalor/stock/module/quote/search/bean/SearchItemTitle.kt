package com.fentalor.stock.module.quote.search.bean

import android.view.View

/** A section title of the search results; with more results than shown, its "next" arrow leads to them. */
class SearchItemTitle(val title: String, val type: Int, private val hasMore: Boolean) : SearchItem {
    fun visibility(): Int = if (hasMore) View.VISIBLE else View.GONE
}
