package com.fentalor.stock.module.quote.api.response

/** Money flowing into long and short warrants/CBBCs of an underlying. */
data class WarrantCapflow(
    val long: Double = 0.0,
    val short: Double = 0.0,
)
