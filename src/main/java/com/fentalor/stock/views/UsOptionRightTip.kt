/*
 * Shows one of two confirm dialogs about US option quote rights, chosen by the
 * financial-professional flag in SingleManager's user info. For professionals, the confirm button
 * starts StockAppUtils.openMarketingQuotes and the second button runs an empty callback. For other
 * users, the confirm button opens the US option marketing page in CommonWebViewActivity and the
 * second button passes null.
 */
package com.fentalor.stock.views

import android.app.Activity
import com.fentalor.stock.R
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.StockAppUtils
import com.fentalor.stock.utils.tip.Tip
import com.yx.basic.common.HttpDomainPath
import com.yx.basic.common.SingleManager

object UsOptionRightTip {

    @JvmStatic
    fun showOptionRightDialog(activity: Activity) {
        // Professionals get the upgrade tip with a "get" button and an OK button; everyone else
        // gets the rights tip with a cancel button.
        if (SingleManager.getUserInfo().isFinancialProfessional) {
            Tip.showConfirmDialogFull(
                activity,
                "",
                ResourceUtils.getString(R.string.quote_uso_upgrade_tips),
                ResourceUtils.getString(R.string.quote_get),
                { startUpgradeFlow(activity) },
                ResourceUtils.getString(R.string.common_ok),
                { doNothing() }, false
            )
        } else {
            Tip.showConfirmDialogFull(
                activity,
                "",
                ResourceUtils.getString(R.string.option_right_tip),
                ResourceUtils.getString(R.string.option_right_button),
                { openMarketingPage(activity) },
                ResourceUtils.getString(R.string.cancel),
                null, false
            )
        }
    }

    private fun doNothing() {}

    private fun startUpgradeFlow(activity: Activity) {
        StockAppUtils.openMarketingQuotes(activity)
    }

    private fun openMarketingPage(activity: Activity) {
        // The "?market=usoption" suffix follows the "#/index" fragment, so by URL rules it is part
        // of the fragment and is not sent to the server as a query.
        CommonWebViewActivity.start(
            activity,
            "",
            HttpDomainPath.buildWebUrl("/transaction/marketing/quotes.html#/index") + "?market=usoption"
        )
    }
}
