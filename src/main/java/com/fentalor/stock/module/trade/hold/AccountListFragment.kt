package com.fentalor.stock.module.trade.hold

import android.os.Bundle
import com.fentalor.stock.R
import com.fentalor.stock.module.trade.hold.model.AssetAccount
import com.fentalor.stock.module.trade.hold.view.StockHoldRecordLayout
import com.fentalor.stock.utils.NumberFormatUtil
import com.fentalor.stock.views.recycler.inject.IViewInjector

/** Holdings of each account card (margin_account): market value, profits and the holdings table. */
class AccountListFragment : BaseAccountListFragment() {

    override val itemLayoutRes: Int
        get() = R.layout.margin_account

    /** With a market argument only that market's card is listed (the account page). */
    override fun shouldInclude(account: AssetAccount): Boolean {
        val market = arguments?.getString(KEY_MARKET) ?: return true
        return account.market == market
    }

    /** Cards switched off in the card settings are dropped; a note row says that some or all are hidden. */
    override fun onItemsUpdated(items: MutableList<Any>) {
        val accounts = items.filterIsInstance<AssetAccount>()
        val hidden = accounts.filter { !it.isAssetCardShown() }
        if (hidden.isEmpty()) return
        items.removeAll(hidden)
        val placeholder = items.indexOfFirst { it is PlaceholderItem }
        val state = HiddenState(hidden.size == accounts.size)
        if (placeholder >= 0) items.add(placeholder, state) else items.add(state)
    }

    override fun bindAccountItem(account: AssetAccount, injector: IViewInjector) {
        val holds = account.assetDetail?.holdInfos ?: emptyList()
        fun sum(value: (com.fentalor.stock.module.trade.api.response.AssetsResponse.HoldInfo) -> Double?): String =
            if (isAssetsHidden) "***" else NumberFormatUtil.formatAmount(holds.sumOf { value(it) ?: 0.0 }, 2)
        injector.text(R.id.total_asset_tv, sum { it.absMarketValueLocal })
        injector.text(R.id.hold_profit_tv, sum { it.holdingBalance })
        injector.text(R.id.today_profit_tv, sum { it.todayProfitLocal })
        injector.findViewById<StockHoldRecordLayout>(R.id.item_layout_content).setData(account, isAssetsHidden)
    }

    companion object {
        private const val KEY_MARKET = "key_market"

        @JvmStatic
        fun newInstance(market: String?): AccountListFragment {
            val fragment = AccountListFragment()
            fragment.arguments = Bundle().apply { putString(KEY_MARKET, market) }
            return fragment
        }
    }
}
