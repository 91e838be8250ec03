package com.fentalor.stock.module.quote.market.margin

/**
 * Rank sort fields of the margin-stock title columns, in column order (column code = index):
 * margin ratio, price, change %, change, volume, amount, turnover, P/E, amplitude, market value,
 * volume ratio.
 */
private val SORT_FIELDS = intArrayOf(65, 2, 1, 4, 12, 5, 10, 11, 14, 20, 15)

/** The title column showing this sort field (the margin-ratio column when unknown). */
val Int.titleColumn: Int
    get() = SORT_FIELDS.indexOf(this).coerceAtLeast(0)

/** The sort field of this title column (margin ratio, 65, when unknown). */
val Int.sortField: Int
    get() = SORT_FIELDS.getOrElse(this) { SORT_FIELDS[0] }
