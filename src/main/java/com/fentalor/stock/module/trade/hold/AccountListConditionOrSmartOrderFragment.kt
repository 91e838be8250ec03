/*
 * Lists the account cards that support quotes, each opened to its order records by a tap on the
 * card's asset block. The order kind is fixed at creation by the factory methods, which store 1 or
 * 2 under one argument key. The is-methods compare that argument; without arguments both return
 * false. BaseAccountListFragment decides how the filtered cards are laid out and when
 * bindAccountItem runs.
 */
package com.fentalor.stock.module.trade.hold

import android.os.Bundle
import app.misavex.MisaVexRouter
import com.fentalor.stock.R
import com.fentalor.stock.module.trade.hold.model.AssetAccount
import com.fentalor.stock.views.recycler.inject.IViewInjector

/**
 * Condition orders or smart orders of each account card; the card title carries the count, a tap on
 * the card opens the account's condition/smart order records.
 */
class AccountListConditionOrSmartOrderFragment : BaseAccountListFragment() {

    override val itemLayoutRes: Int
        get() = R.layout.item_account_list_today_order

    fun isConditionOrder(): Boolean = arguments?.getInt(KEY_TYPE) == TYPE_CONDITION

    fun isSmartOrder(): Boolean = arguments?.getInt(KEY_TYPE) == TYPE_SMART

    /**
     * Cards whose account has no quote support are left out of the list.
     */
    override fun shouldInclude(account: AssetAccount): Boolean = account.isSupportQuote

    override fun bindAccountItem(account: AssetAccount, injector: IViewInjector) {
        // The market goes into the link as a query parameter, so each card opens the records of
        // its own market.
        injector.clicked(R.id.v_assets_info) {
            MisaVexRouter.startGotoUrl(requireContext(), "fentaLor-goto://all_smart_orders?market=" + account.market)
        }
    }

    companion object {
        private const val KEY_TYPE = "key_order_kind"
        private const val TYPE_CONDITION = 1
        private const val TYPE_SMART = 2

        @JvmStatic
        fun newConditionOrderInstance() = create(TYPE_CONDITION)

        @JvmStatic
        fun newSmartOrderInstance() = create(TYPE_SMART)

        private fun create(type: Int) = AccountListConditionOrSmartOrderFragment().apply {
            arguments = Bundle().apply { putInt(KEY_TYPE, type) }
        }
    }
}
