package com.fentalor.stock.module.quote.stockquote.views

/** A quote view that is shown greyed for a grey-market stock (GreyType). */
interface GreyTypeView {
    fun setGreyType(type: Int)
}
