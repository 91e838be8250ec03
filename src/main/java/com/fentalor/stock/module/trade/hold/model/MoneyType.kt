package com.fentalor.stock.module.trade.hold.model

/**
 * @description 币种类型
 */
data class MoneyType(
    val name: String,
    val type: String
) {

}
