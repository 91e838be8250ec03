@file:JvmName("HVSItemClickHelperKt")

package com.fentalor.stock.views.hvscroll

/** The default long-click answer of a row: not handled, so the click stays a plain click. */
@Suppress("UNUSED_PARAMETER")
fun onItemLongClick(listener: HVSItemClickListener, position: Int): Boolean = false
