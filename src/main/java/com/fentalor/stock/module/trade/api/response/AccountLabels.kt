/*
 * Builds a label of the form "kind (account number)" from one localized kind string.
 */
package com.fentalor.stock.module.trade.api.response

import com.fentalor.stock.R
import com.yx.basic.base.BaseApplication

/** The text shown for a fund account: its kind and number. */
object AccountLabels {
    fun label(account: FundAllocateInfoResponse.FundAllocateAccount): String {
        // Checked in this order; any assetProp other than "G" or "M", even one that isCash
        // rejects, falls to the cash label.
        val kind = when {
            account.isCrypto -> BaseApplication.get().getString(R.string.trade_account_kind_crypto)
            account.isMargin -> BaseApplication.get().getString(R.string.trade_account_kind_margin)
            else -> BaseApplication.get().getString(R.string.trade_account_kind_cash)
        }
        // For example, a margin account numbered 12345 reads as the margin string followed by "
        // (12345)".
        return "$kind (${account.fundAccount})"
    }
}
