package com.fentalor.stock.module.trade.views

import android.content.Context
import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils

/** Drop-down of an iceberg order's max floor (the quantity shown to the market), "not set" first. */
class FloorPicker(context: Context) : OrderOptionPopupWindow<FloorPicker.FloorOption>(context) {

    fun interface Listener {
        fun onFloorSelected(option: FloorOption)
    }

    class FloorOption private constructor(private val maxFloor: String?) : OrderOptionPopupWindow.Option {
        fun getMaxFloor(): String? = maxFloor

        override fun getLabel(): String =
            if (maxFloor == null) ResourceUtils.getString(R.string.trade_views_floor_none)
            else ResourceUtils.getString(R.string.trade_views_floor_shares, maxFloor)

        override fun equals(other: Any?): Boolean = other is FloorOption && other.maxFloor == maxFloor

        override fun hashCode(): Int = maxFloor.hashCode()

        companion object {
            internal val DEFAULTS = listOf(null, "100", "200", "500", "1000").map { FloorOption(it) }

            /** An order's max floor; an empty or zero one is "not set". */
            @JvmStatic
            fun fromMaxFloor(maxFloor: String?): FloorOption {
                val value = maxFloor?.trim()?.takeIf { it.isNotEmpty() && it.toDoubleOrNull() != 0.0 }
                return FloorOption(value)
            }
        }
    }

    init {
        setItems(FloorOption.DEFAULTS)
    }

    fun setListener(listener: Listener) {
        setCallback { _, option -> listener.onFloorSelected(option) }
    }
}
