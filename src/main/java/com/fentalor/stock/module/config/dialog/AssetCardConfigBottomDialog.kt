/*
 * Shows a multi-choice dialog of the account cards in an assets reply and saves each card's shown
 * or hidden choice on OK. setAssets must be called before the dialog is created, because
 * onCreateDialog builds its rows from those accounts. The callback given to setOnConfigChanged
 * runs after saving.
 */
package com.fentalor.stock.module.config.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.fentalor.stock.R
import com.fentalor.stock.module.trade.api.response.AssetsResponse
import com.fentalor.stock.module.trade.hold.model.AssetAccount
import com.fentalor.stock.module.trade.hold.model.AssetAccountTypes

/** Lets the user pick which account cards of the assets reply the asset page shows (saved per card and fund account). */
class AssetCardConfigBottomDialog : DialogFragment() {
    private var accounts: List<AssetAccount> = emptyList()
    private var onConfigChanged: (() -> Unit)? = null

    fun setAssets(assets: AssetsResponse) {
        // Keeps the reply's card order and drops each card whose appCardType matches no
        // AssetAccountTypes entry; a null card list gives no rows.
        accounts = assets.holdAssetRespVOS.orEmpty().mapNotNull { card ->
            AssetAccountTypes.values.firstOrNull { it.type == card.appCardType }
        }
    }

    fun setOnConfigChanged(listener: () -> Unit) {
        onConfigChanged = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val names = accounts.map { it.getAccountLabel() }.toTypedArray()
        // The rows start from the saved visibility, and the row listener edits this array in
        // place. Only OK writes it back, so Cancel changes nothing.
        val checked = accounts.map { it.isAssetCardShown() }.toBooleanArray()
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.trade_hold_card_config)
            .setMultiChoiceItems(names, checked) { _, which, isChecked -> checked[which] = isChecked }
            .setPositiveButton(android.R.string.ok) { _, _ ->
                accounts.forEachIndexed { i, account -> account.saveAssetCardVisibility(checked[i]) }
                // Runs after every account has been saved, so the listener sees the new settings.
                onConfigChanged?.invoke()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
