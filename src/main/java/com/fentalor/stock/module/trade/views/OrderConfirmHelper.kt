/*
 * Shows a confirm dialog that sums up an order before it is submitted, and keeps in shared
 * preferences whether that dialog should still be shown. The caller checks isShowOrderConfirm
 * first. The dialog's confirm button draws a new client order id, reads the dialog's check box,
 * and passes both, with the dialog, to onConfirm. Storing the box state is left to onConfirm,
 * because this confirm handler never calls setShowOrderConfirm itself.
 */
package com.fentalor.stock.module.trade.views

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.dialog.YXDialog
import com.yx.basic.common.SingleManager
import com.yx.basic.utils.SharedPrefsUtils
import com.yx.quote.domainmodel.model.Stock

/**
 * The order confirmation before a submit: a dialog summing up the order with a "do not ask again"
 * box; confirming hands a fresh client order id, the box state and the dialog to the caller.
 */
object OrderConfirmHelper {
    /**
     * Preference key. When nothing has been saved under it, the dialog is shown, since
     * isShowOrderConfirm defaults to true.
     */
    private const val KEY_SHOW_CONFIRM = "KEY_TRADE_SHOW_ORDER_CONFIRM"

    @JvmStatic
    fun isShowOrderConfirm(): Boolean = SharedPrefsUtils.getTools().getBoolean(KEY_SHOW_CONFIRM, true)

    @JvmStatic
    fun setShowOrderConfirm(show: Boolean) {
        SharedPrefsUtils.getTools().saveBoolean(KEY_SHOW_CONFIRM, show)
    }

    /**
     * The trigger, stop and trailing texts and the flags belong to the other order kinds; the
     * summary shows side, stock, type, price, quantity, amount and time in force.
     */
    @JvmStatic
    fun showOrderConfirmDialog(
        activity: Activity,
        entrustSide: String,
        stock: Stock,
        isShortSell: Boolean,
        isModify: Boolean,
        orderType: OrderTypeMeta.OrderType,
        condition: Any?,
        smartOption: Any?,
        price: String,
        triggerPrice: String,
        stopSurplusPrice: String,
        stopLossPrice: String,
        trailingSpread: String,
        floor: String,
        quantity: String,
        estimateAmount: String,
        unit: String,
        isPreAfter: Boolean,
        isOddLot: Boolean,
        timeInForce: TimeInForceDialog.TimeInForce,
        expireDate: String,
        isDailyMargin: Boolean,
        leverage: String,
        remark: String,
        onConfirm: (clientOrderId: Long, notRemind: Boolean, dialog: YXDialog) -> Unit,
    ): YXDialog? {
        // Only the exact code "S" reads as sell. Any other value, empty included, is labelled buy.
        val side = ResourceUtils.getString(
            if ("S" == entrustSide) R.string.trade_order_confirm_side_sell else R.string.trade_order_confirm_side_buy
        )
        // With an empty expireDate the time in force name stands alone; otherwise the date follows
        // the name after one space.
        val validity = if (expireDate.isEmpty()) timeInForce.getName() else timeInForce.getName() + " " + expireDate
        // A null stock name becomes empty, so the stock part is then a space followed by the code.
        val message = ResourceUtils.getFormatString(
            R.string.trade_order_confirm_message, side, "${stock.name ?: ""} ${stock.code}",
            orderType.getName(), price, quantity, unit, estimateAmount, validity,
        )
        // Declared before the builder so the confirm listener can reach the dialog that show()
        // returns. The listener reads it on click, after the assignment.
        var dialog: YXDialog? = null
        dialog = YXDialog.newBuilder(activity)
            .title(ResourceUtils.getString(R.string.trade_order_confirm_title))
            .message(message)
            .showCheckBox(true)
            .checkBoxText(ResourceUtils.getString(R.string.trade_order_confirm_not_remind))
            .cancelText(ResourceUtils.getString(R.string.cancel))
            .confirmText(ResourceUtils.getString(R.string.confirm))
            .confirmListener {
                // Skips the callback if the dialog reference was never set.
                val d = dialog ?: return@confirmListener
                // A new id is drawn on every confirm tap, so two taps give two different ids. The
                // box counts as ticked only when a CheckBox is found and is checked.
                onConfirm(SingleManager.getSnowflakeIdTools().nextId(), findCheckBox(d.window?.decorView)?.isChecked == true, d)
            }
            .show()
        return dialog
    }

    /**
     * Depth-first search of the window's view tree. Returns the first CheckBox met, or null for a
     * null view or a tree without one.
     */
    private fun findCheckBox(view: View?): CheckBox? {
        if (view is CheckBox) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findCheckBox(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }
}
