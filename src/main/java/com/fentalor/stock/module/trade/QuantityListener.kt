package com.fentalor.stock.module.trade

import com.fentalor.stock.module.trade.views.FloorPicker

/** Takes the max floor picked in the order page's quantity drop-down into that page. */
class QuantityListener(private val host: BaseTradeOrderFragment<*>) : FloorPicker.Listener {
    override fun onFloorSelected(option: FloorPicker.FloorOption) {
        host.applyFloorOption(option)
    }
}
