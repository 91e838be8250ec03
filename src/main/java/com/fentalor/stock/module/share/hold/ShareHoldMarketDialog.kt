package com.fentalor.stock.module.share.hold

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.fentalor.stock.R
import com.fentalor.stock.module.trade.hold.model.AssetAccount
import com.fentalor.stock.utils.NumberFormatUtil

/** Shares an account card's holdings (name, code and profit of each) as text through the system share sheet. */
class ShareHoldMarketDialog : DialogFragment() {
    private var account: AssetAccount? = null

    fun setAccount(account: AssetAccount) {
        this.account = account
    }

    fun show(manager: FragmentManager) {
        show(manager, "ShareHoldMarketDialog")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val text = buildText()
        return AlertDialog.Builder(requireContext())
            .setTitle(account?.getAccountLabel())
            .setMessage(text)
            .setPositiveButton(R.string.share) { _, _ ->
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
                startActivity(Intent.createChooser(send, getString(R.string.share)))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    private fun buildText(): String {
        val holds = account?.assetDetail?.holdInfos
        if (holds.isNullOrEmpty()) return getString(R.string.trade_hold_no_holdings)
        return holds.joinToString("\n") {
            String.format("%s %s  %s", it.symbolName ?: "", it.symbol ?: "", NumberFormatUtil.formatAmount(it.holdingBalance ?: 0.0, 2))
        }
    }
}
