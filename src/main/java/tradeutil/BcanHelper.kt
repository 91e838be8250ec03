package tradeutil

import android.app.Activity
import tradehelper.TradeDialogs

/** Hong Kong orders go on only once the user has acknowledged the BCAN notice. */
object BcanHelper {

    @JvmStatic
    fun check(activity: Activity, market: String?, onPassed: () -> Unit) {
        if ("hk".equals(market, ignoreCase = true) && !TradeDialogs.isHkReminderAcknowledged()) {
            TradeDialogs.showHkReminder(activity, onPassed)
        } else {
            onPassed()
        }
    }
}
