package com.fentalor.stock.module.trade.hold.model

import android.content.Context
import android.view.View
import com.fentalor.stock.R
import com.fentalor.stock.module.trade.hold.view.GridItem
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.tip.Tip
import com.yx.basic.base.BaseApplication
import com.yx.basic.model.optstock.utils.StockUtils

/**
 * Builds the grid cells of an asset summary for one market, each a GridItem with a fixed title,
 * and exposes them through getters so callers can fill in values. All cells are created eagerly
 * with the given context when the object is constructed.
 */
class AssetSummaryGrid(private val context: Context, private val market: String) {
    private val TAG = "IndexModel"

    private val cashBalanceItem =
        GridItem(context).setTitle(R.string.cash_balance)
    private val availableCashItem =
        GridItem(context).setTitle(R.string.available_cash)
    private val fundsOnHoldItem =
        GridItem(context).setTitle(R.string.funds_on_hold)
    /**
     * Crypto markets label this cell as position market value; every other market labels it as
     * stock market value.
     */
    private val marketValueItem =
        GridItem(context).setTitle(
            if (StockUtils.isCryptosMarket(market)) {
                R.string.position_market_value
            } else {
                R.string.stock_market_value
            }
        )

    /**
     * The about icon starts hidden (GONE); once it is shown, tapping it opens a full dialog over
     * the current top activity with the max-buy-power explanation and a single acknowledge button.
     */
    private val maxBuyPowerItem =
        GridItem(context).setTitle(R.string.max_buy_power)
            .setAboutVisibility(View.GONE)
            .setAboutClick {
                Tip.showDialogFull(
                    BaseApplication.getTopActivity(),
                    null,
                    ResourceUtils.getString(R.string.max_buy_power_desc),
                    ResourceUtils.getString(R.string.i_know),
                    null,
                    "",
                    null,
                    0,
                    false,
                    17
                )
            }


    private val riskLevelItem =
        GridItem(context).setTitle(R.string.risk_level)
            .setAboutVisibility(View.VISIBLE)

    private val debtAmountItem =
        GridItem(context).setTitle(R.string.debt_amount)


    fun getCashBalanceItem(): GridItem {
        return cashBalanceItem
    }

    fun getAvailableCashItem(): GridItem {
        return availableCashItem
    }

    fun getFundsOnHoldItem(): GridItem {
        return fundsOnHoldItem
    }

    fun getDebtAmountItem(): GridItem {
        return debtAmountItem
    }

    fun getMaxBuyPowerItem(): GridItem {
        return maxBuyPowerItem
    }
    fun getMarketValueItem(): GridItem {
        return marketValueItem
    }
}
