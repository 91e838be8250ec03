package com.fentalor.stock.module.quote.view.deep

/** One display setting of the depth book (0 price, 1 size, 2 merge by price, 3 depth chart) and whether it is on. */
data class DeepSetItem(val type: Int, val name: String, var checked: Boolean)
