/*
 * Shows the trading days as a plain dialog list, each item its label and detail joined by a space,
 * and passes the tapped day to onSelect.
 */
package com.fentalor.stock.module.quote.market.view

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.fentalor.stock.module.quote.api.response.TradeDayResponse

/** Picks one of the given trading days ("06-03 Mon"); the choice goes to onSelect. */
class DateSelectPopup(
    private val context: Context,
    private val days: List<TradeDayResponse.DateInfo>,
    private val onSelect: (TradeDayResponse.DateInfo) -> Unit,
) {
    fun showPopup() {
        AlertDialog.Builder(context)
            .setItems(days.map { "${it.label} ${it.detail}" }.toTypedArray()) { dialog, which ->
                dialog.dismiss()
                // which indexes days directly, since the items were built from days in the same
                // order.
                onSelect(days[which])
            }
            .show()
    }
}
