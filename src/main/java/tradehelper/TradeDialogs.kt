package tradehelper

import android.app.Activity
import com.fentalor.stock.R
import com.fentalor.stock.module.trade.views.OrderConfirmHelper
import com.fentalor.stock.module.trade.views.OrderOptionPopupWindow
import com.fentalor.stock.module.trade.views.OrderTypeMeta
import com.fentalor.stock.module.trade.views.TimeInForceDialog
import com.fentalor.stock.module.trade.views.ValidityType
import com.fentalor.stock.views.dialog.YXDialog
import com.yx.basic.utils.SharedPrefsUtils
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import tradeutil.latestPrice

/** Dialogs and price checks of the HK order flow. */
object TradeDialogs {
    private const val KEY_HK_REMINDER = "KEY_TRADE_HK_BCAN_REMINDER_ACK"

    /** HKEX rejects an order priced 9 times or more away from the nominal price. */
    private const val HK_PRICE_DEVIATION = 9.0

    @JvmStatic
    fun isHkReminderAcknowledged(): Boolean = SharedPrefsUtils.getTools().getBoolean(KEY_HK_REMINDER, false)

    /** The HK BCAN notice, until the user has confirmed it once; confirming runs onConfirm. */
    @JvmStatic
    fun showHkReminder(activity: Activity, onConfirm: () -> Unit) {
        if (isHkReminderAcknowledged() || activity.isFinishing) return
        YXDialog.newBuilder(activity)
            .title(activity.getString(R.string.trade_sub_hk_reminder_title))
            .message(activity.getString(R.string.trade_sub_hk_reminder_content))
            .cancelText(activity.getString(R.string.cancel))
            .confirmText(activity.getString(R.string.confirm))
            .confirmListener {
                SharedPrefsUtils.getTools().saveBoolean(KEY_HK_REMINDER, true)
                onConfirm()
            }
            .show()
    }

    /** "Do not ask again" on the order confirmation: set, the confirmation is skipped next time. */
    @JvmStatic
    fun setConfirmFlag(notRemind: Boolean) = OrderConfirmHelper.setShowOrderConfirm(!notRemind)

    /**
     * The order page's confirmation (OrderConfirmHelper's summary) of an order, marked as a short
     * sell when shortSell is set; confirming hands the client order id, the "do not ask again" box and the dialog on.
     */
    @JvmStatic
    fun showTradeConfirm(
        activity: Activity,
        entrustSide: String,
        stock: Stock,
        hasPreAfter: Boolean,
        preAfterAllowed: Boolean,
        orderType: OrderTypeMeta.OrderType,
        smartOption: OrderOptionPopupWindow.Option,
        floor: OrderOptionPopupWindow.Option?,
        priceText: String,
        triggerText: String,
        conditionText: String,
        stopSurplusText: String,
        stopLossText: String,
        trailingText: String,
        quantityText: String,
        totalText: String,
        unit: String,
        extendedHours: Boolean,
        shortSell: Boolean,
        validity: ValidityType.ValidityOption,
        expireDate: String,
        dailyMargin: Boolean,
        leverageTotal: String,
        remainingAmount: String,
        onConfirm: (Long, Boolean, YXDialog) -> Unit,
    ): YXDialog? {
        return OrderConfirmHelper.showOrderConfirmDialog(
            activity, entrustSide, stock, shortSell, false, orderType, conditionText, smartOption.getLabel(),
            priceText, triggerText, stopSurplusText, stopLossText, trailingText, floor?.getLabel() ?: "",
            quantityText, totalText, unit, extendedHours || (hasPreAfter && preAfterAllowed), orderType.isOddLot(),
            TimeInForceDialog.TimeInForce.fromType(validity.getCode()),
            if (validity == ValidityType.ValidityOption.GTD) expireDate else "",
            dailyMargin, leverageTotal, remainingAmount, onConfirm,
        )
    }

    /**
     * True when the entrust price passes the HK price check: positive, and, against the latest price,
     * a buy below 9 times it and a sell above a ninth of it. Without a latest price only positivity counts.
     */
    @JvmStatic
    fun checkEntrustPrice(entrustSide: String, priceText: CharSequence, quoteInfo: QuoteInfo?): Boolean {
        val price = priceText.toString().replace(",", "").trim().toDoubleOrNull() ?: return false
        if (price <= 0) return false
        val latest = quoteInfo.latestPrice() ?: return true
        return if ("S".equals(entrustSide, ignoreCase = true)) price > latest / HK_PRICE_DEVIATION
        else price < latest * HK_PRICE_DEVIATION
    }
}
