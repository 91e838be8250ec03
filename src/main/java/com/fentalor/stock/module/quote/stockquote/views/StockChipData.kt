package com.fentalor.stock.module.quote.stockquote.views

import android.view.View
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt

/**
 * What view_stock_chip shows: the chip figures (win rate, average cost, pressure and support) and
 * the visibility of the chip content (arrow) and of the level guide.
 */
class StockChipData {
    val winRate = ObservableField<String>()
    val average = ObservableField<String>()
    val pressure = ObservableField<String>()
    val support = ObservableField<String>()
    val levelBtnText = ObservableField<String>()
    val arrowVisibility = ObservableInt(View.VISIBLE)
    val levelGroupVisibility = ObservableInt(View.GONE)
}
