package com.fentalor.stock.module.trade

import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.fentalor.stock.R
import com.fentalor.stock.module.trade.api.response.ModifyRangeResponse
import com.fentalor.stock.module.trade.api.response.StockTradeInfo
import com.fentalor.stock.module.trade.api.response.TradeQuantityResponse
import com.fentalor.stock.module.trade.order.OrderPageHost
import com.fentalor.stock.module.trade.order.OrderTradeCallback
import com.fentalor.stock.module.trade.views.OrderTypeMeta
import com.fentalor.stock.utils.DropDownAnimUtil
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.utils.Utils
import pxc.formatToDollar
import pxc.formatUiScaleStr
import suk.TradeConfig
import twx.StringSearchUtils

// This file shows part of the class BaseTradeOrderFragment, the part that refreshes the
// maximum quantity and the max-info views for the current order type and side.
// Members this part uses, declared in other parts:
//   private fun getAvailableQuantity(): Double?
//   private fun computeStepSize(): Double
//   private fun getQuantityScale(): Int
//   protected fun getStock3(): Stock
//   protected fun getUserInfo(): UserInfo
//   protected fun getBinding(): IncludeTradeOrderBinding
//   protected fun isShortSellingAllowed(): Boolean
abstract class BaseTradeOrderFragment<T : ViewBinding> : BaseBindFragment<T>(), OrderTradeCallback,
    OrderPageHost {

    // 1 = buy, 2 = sell
    private var actionType2 = 0
    private var orderConfig: OrderTypeMeta.OrderType? = null
    private var tradeConfig: TradeConfig? = null

    private var stockTradeInfo: StockTradeInfo? = null
    private var tradeQuantity: TradeQuantityResponse? = null

    private var dailyMarginEnabled = false
    private var side: String = "B"

    private var modifyRange: ModifyRangeResponse? = null

    override fun updateMaxQuantity() {

        val shortSellingAllowed = isShortSellingAllowed()
        // Uses abs so the sign of shortCloseQty does not matter for the positive check below.
        val shortCloseQty = Math.abs(tradeQuantity?.shortCloseQty ?: 0.0)
        // Counts as closing a short when there is a short position to close, the order is a short
        // sell, or the account is a US short account. It is always false when short selling is not
        // allowed.
        val isSellOut = if (shortSellingAllowed) {
            (shortCloseQty > 0 || tradeConfig?.getOrderInfo()?.isShortSell() == true || getUserInfo()
                .currentIsUSShortAccount())
        } else {
            false
        }

        val isAmlBuyOrder = orderConfig?.isAmlBuy() == true

        // The quantity shortcut row is hidden for AML buy orders, when the option box is checked,
        // and for AMO orders.
        DropDownAnimUtil.goneIf(
            getBinding().layoutQuantity.root,
            isAmlBuyOrder || getBinding().cbOption.isChecked || orderConfig?.getCode() == "AMO"
        )

        if (isSellOut) {
            getBinding().layoutQuantity.tvMaxBuyTitle.text = getString(R.string.max_close)
            getBinding().layoutMaxInfo.tvMaxBuyTitle.text = getString(R.string.max_close)

        } else {
            getBinding().layoutQuantity.tvMaxBuyTitle.text = getString(R.string.max_buy)
            getBinding().layoutMaxInfo.tvMaxBuyTitle.text = getString(R.string.max_buy)
        }
        // Max-info is hidden while modifying an order and for AML buys.
        DropDownAnimUtil.goneIf(getBinding().layoutMaxInfo.root, tradeConfig?.isModify() == true || isAmlBuyOrder)

        // In modify mode, buy, sell and short-sell limits all come from modifiedUpperQty, whatever
        // the side.
        val maxBuyQty = when {
            tradeConfig?.isModify() == true -> {
                modifyRange?.modifiedUpperQty ?: 0.0
            }

            !isSellOut -> {
                tradeQuantity?.maxBuyQty ?: 0.0
            }

            else -> {
                Math.abs((tradeQuantity?.shortCloseQty ?: 0.0))
            }
        }

        val maxSellQty = when {
            tradeConfig?.isModify() == true -> {
                modifyRange?.modifiedUpperQty ?: 0.0
            }

            // Non-ODD orders clamp a negative maxSellQty to 0; ODD orders use the available
            // quantity instead.
            orderConfig?.getCode() != "ODD" -> {
                Math.max((tradeQuantity?.maxSellQty ?: 0.0), 0.0)
            }

            else -> {
                getAvailableQuantity() ?: 0.0
            }
        }

        val maxShortSellQty = when {
            tradeConfig?.isModify() == true -> {
                modifyRange?.modifiedUpperQty ?: 0.0
            }

            else -> {
                Math.max((tradeQuantity?.shortSellQty ?: 0.0), 0.0)
            }
        }
        val step = getBinding().quantityInput.unit

        // 更新最大数量
        val multipliers = intArrayOf(1, 2, 3, 4) // 1/1, 1/2, 1/3, 1/4
        fun calculateQuantity(total: Double, multiplier: Int): Double {
            // Rounds down to a whole multiple of step. For example, a total of 1050 with
            // multiplier 4 and step 100 gives 1050 / 4 / 100 = 2.625, which truncates to 2, so the
            // result is 200. toInt truncates toward zero, so a negative total rounds up toward
            // zero.
            return (total / multiplier / step).toInt() * step
        }
        val containers = listOf(
            getBinding().layoutQuantity.layoutMaxBuyQty,
            getBinding().layoutQuantity.layoutMaxSellQty,
            getBinding().layoutQuantity.layoutMaxShortSellQty
        )
        val totals = listOf(maxBuyQty, maxSellQty, maxShortSellQty)

        containers.forEachIndexed { index, container ->
            val total = totals[index]
            for (i in 0 until container.childCount) {
                val child = container.getChildAt(i)
                // Children are matched to fractions by position, so each container must hold at
                // most four children; a fifth would index past the multipliers array.
                val multiplier = multipliers[i]
                if (child is TextView) {
                    val quantity = calculateQuantity(total, multiplier)
                    child.text = quantity.formatUiScaleStr(getQuantityScale())
                }
            }
        }

        // 更新输入
        with(getBinding().layoutMaxInfo) {

            // With no quantity response yet, every max-info field shows the placeholder.
            if (tradeQuantity == null) {
                tvCashBuyInfo.text = "--"
                tvCashBuyPowerInfo.text = "--"
                tvMaxBuyInfo.text = "--"
                tvMaxSellInfo.text = "--"
                tvMaxPowerInfo.text = "--"
                tvShortSellInfo.text = "--"
                tvShortSellPowerInfo.text = "--"
                tvMaxPowerDailyMarginInfo.text = "--"
            } else {
                val defaultText = "--"
                // Crypto gets 8 decimals and fractional-share stocks get 4; everything else shows
                // whole numbers.
                val decimalPlaces = when {
                    getStock3().isCryptosCoin -> 8
                    stockTradeInfo?.isSupportAllowFractionalShares == true -> 4
                    else -> 0
                }

                tvCashBuyInfo.text =
                    (tradeQuantity?.cashQty?.formatUiScaleStr()) ?: defaultText
                tvCashBuyPowerInfo.text =
                    (tradeQuantity?.totalCashAvail?.formatUiScaleStr(2)) ?: defaultText

                // Without a positive request price, max buy shows the placeholder instead of a
                // computed quantity.
                tvMaxBuyInfo.text = if ((tradeQuantity?.requestPrice ?: 0.0) > 0) {

                    maxBuyQty.formatUiScaleStr(decimalPlaces)
                } else {
                    defaultText
                }

                // The -1 default makes a missing maxSellQty show the placeholder, while a real 0
                // still shows as 0.
                tvMaxSellInfo.text = if ((tradeQuantity?.maxSellQty ?: -1.0) >= 0) {
                    if (orderConfig?.useAvailableQuantity() == true)
                        (getAvailableQuantity() ?: 0.0).formatUiScaleStr(decimalPlaces)
                    else
                        tradeQuantity?.maxSellQty.formatUiScaleStr(decimalPlaces)
                } else {
                    defaultText
                }

                // A missing purchasePower shows the placeholder; 0 is still formatted.
                tvMaxPowerInfo.text = if ((tradeQuantity?.purchasePower ?: -1.0) >= 0) {
                    tradeQuantity?.purchasePower.formatToDollar(2)
                } else {
                    defaultText
                }
                // Prefills only on the sell side and only while the input is empty, so a count the
                // user typed is never overwritten.
                if (getBinding().quantityInput.text.isEmpty() && actionType2 == 2) {
                    // With the option box checked on a non-AMO order, no prefill is done.
                    if (getBinding().cbOption.isChecked && orderConfig?.getCode() != "AMO"
                    ) {
                    } else {
                        // Reads back the text already set on tvMaxSellInfo, so this prefill must
                        // run after that text is set and depends on its formatting. A null parse
                        // falls back to 0, and then the count is not set.
                        var currentMaxShareholding =
                            StringSearchUtils.parseDouble(tvMaxSellInfo.text.toString())
                                ?: 0.0
                        if (orderConfig?.useAvailableQuantity() != true) {
                            // This shadows the outer step (the input's unit) and uses
                            // computeStepSize instead. For example, 1234 with step 100 becomes
                            // 1200; available-quantity order types keep the exact figure.
                            val step = computeStepSize()
                            currentMaxShareholding = (currentMaxShareholding / step).toInt() * step
                        }
                        // Zero means nothing to sell or an unparsable value, so the input stays
                        // empty rather than showing 0.
                        if (currentMaxShareholding != 0.0) {
                            getBinding().quantityInput.setCount(currentMaxShareholding)
                        }
                    }
                }
                tvShortSellInfo.text = Utils.addCommaForNumStr(
                    decimalPlaces,
                    tradeQuantity?.shortSellQty ?: 0.0
                )
                tvShortSellPowerInfo.text =
                    Utils.addCommaForNumStr(tradeQuantity?.shortPurchasePower ?: 0.0)

                // 融资
                tvMaxPowerDailyMarginInfo.text = tvMaxPowerInfo.text
            }

        }


        // The simple fragment chooses rows by the side string; other fragments use actionType2. A
        // side other than "B" or "S" leaves row visibility unchanged.
        if (this is TradeOrderSimpleFragment) {
            when (side) {
                "B" -> {
                    DropDownAnimUtil.visible(getBinding().layoutQuantity.trMaxBuy)
                    DropDownAnimUtil.gone(getBinding().layoutQuantity.trMaxSell)
                    DropDownAnimUtil.gone(getBinding().layoutQuantity.trMaxShortSell)
                }

                "S" -> {
                    DropDownAnimUtil.gone(getBinding().layoutQuantity.trMaxBuy)
                    // A short-sell order that closes a short hides max sell; otherwise max sell is
                    // hidden only for US short accounts.
                    if (tradeConfig?.getOrderInfo()?.isShortSell() == true && isSellOut) {
                        DropDownAnimUtil.gone(getBinding().layoutQuantity.trMaxSell)
                    } else {
                        DropDownAnimUtil.goneIf(
                            getBinding().layoutQuantity.trMaxSell,
                            getUserInfo().currentIsUSShortAccount()
                        )
                    }
                    DropDownAnimUtil.goneIf(getBinding().layoutQuantity.trMaxShortSell, !shortSellingAllowed)
                }

            }
        } else {
            when {
                actionType2 == 1 || actionType2 == 2 -> {
                    DropDownAnimUtil.goneIf(
                        getBinding().layoutQuantity.trMaxBuy,
                        actionType2 != 1
                    )
                    DropDownAnimUtil.goneIf(
                        getBinding().layoutQuantity.trMaxSell,
                        (actionType2 != 2
                            || getUserInfo().currentIsUSShortAccount())
                    )

                    if (shortSellingAllowed) {
                        DropDownAnimUtil.goneIf(
                            getBinding().layoutQuantity.trMaxShortSell,
                            actionType2 != 2
                        )
                    } else {
                        DropDownAnimUtil.gone(getBinding().layoutQuantity.trMaxShortSell)
                    }
                }

                // When modifying, the direction comes from the order info, falling back to the
                // condition info. A null direction hides both sell rows and the buy row.
                actionType2 == 0 && tradeConfig?.isModify() == true -> {
                    val applicableSellSide =
                        tradeConfig?.getOrderInfo()?.getDirection() ?: tradeConfig?.getConditionInfo()?.getDirection()
                    DropDownAnimUtil.goneIf(getBinding().layoutQuantity.trMaxBuy, "B" != applicableSellSide)
                    when (applicableSellSide) {
                        "S" -> {
                            if (shortSellingAllowed && isSellOut) {
                                DropDownAnimUtil.gone(getBinding().layoutQuantity.trMaxSell)
                                DropDownAnimUtil.visible(getBinding().layoutQuantity.trMaxShortSell)
                            } else {
                                DropDownAnimUtil.goneIf(
                                    getBinding().layoutQuantity.trMaxSell,
                                    getUserInfo().currentIsUSShortAccount()
                                )
                                DropDownAnimUtil.gone(getBinding().layoutQuantity.trMaxShortSell)
                            }

                        }

                        else -> {
                            DropDownAnimUtil.gone(getBinding().layoutQuantity.trMaxSell)
                            DropDownAnimUtil.gone(getBinding().layoutQuantity.trMaxShortSell)
                        }
                    }
                }

                // With no side chosen, buy is shown, and sell and short sell follow the account
                // and permissions.
                actionType2 == 0 -> {
                    DropDownAnimUtil.visible(getBinding().layoutQuantity.trMaxBuy)
                    DropDownAnimUtil.goneIf(
                        getBinding().layoutQuantity.trMaxSell,
                        getUserInfo().currentIsUSShortAccount()
                    )
                    if (shortSellingAllowed) {
                        DropDownAnimUtil.visible(getBinding().layoutQuantity.trMaxShortSell)
                    } else {
                        DropDownAnimUtil.gone(getBinding().layoutQuantity.trMaxShortSell)
                    }
                }

            }

        }
        with(getBinding().layoutMaxInfo) {

            // actionType2 values other than 0, 1 and 2 leave the max-info rows as they were.
            when (actionType2) {
                0 -> {
                    DropDownAnimUtil.goneIf(layoutCashBuyInfo, getStock3().isCryptosCoin)
                    DropDownAnimUtil.goneIf(layoutCashBuyPowerInfo, getStock3().isCryptosCoin)
                    DropDownAnimUtil.visible(layoutMaxBuyInfo)
                    DropDownAnimUtil.goneIf(layoutMaxSellInfo, getUserInfo().currentIsUSShortAccount())
                    // With daily margin on, the margin row takes the place of max power.
                    DropDownAnimUtil.goneIf(
                        layoutMaxPowerInfo,
                        getUserInfo().currentIsUSShortAccount() || dailyMarginEnabled
                    )
                    DropDownAnimUtil.goneIf(layoutShortSellInfo, !shortSellingAllowed)
                    DropDownAnimUtil.goneIf(layoutShortSellPowerInfo, !shortSellingAllowed)
                    DropDownAnimUtil.goneIf(
                        layoutMaxPowerDailyMarginInfo,
                        !dailyMarginEnabled
                    )
                }

                2 -> {
                    DropDownAnimUtil.gone(layoutCashBuyInfo)
                    DropDownAnimUtil.gone(layoutCashBuyPowerInfo)
                    DropDownAnimUtil.gone(layoutMaxBuyInfo)
                    DropDownAnimUtil.goneIf(
                        layoutMaxSellInfo,
                        getUserInfo().currentIsUSShortAccount()
                    )
                    DropDownAnimUtil.gone(layoutMaxPowerInfo)
                    DropDownAnimUtil.goneIf(layoutShortSellInfo, !shortSellingAllowed)
                    DropDownAnimUtil.goneIf(layoutShortSellPowerInfo, !shortSellingAllowed)
                    DropDownAnimUtil.gone(layoutMaxPowerDailyMarginInfo)
                }

                1 -> {
                    DropDownAnimUtil.goneIf(layoutCashBuyInfo, getStock3().isCryptosCoin)
                    DropDownAnimUtil.goneIf(layoutCashBuyPowerInfo, getStock3().isCryptosCoin)
                    DropDownAnimUtil.visible(layoutMaxBuyInfo)
                    DropDownAnimUtil.gone(layoutMaxSellInfo)
                    DropDownAnimUtil.goneIf(
                        layoutMaxPowerInfo,
                        (getUserInfo().currentIsUSShortAccount() || dailyMarginEnabled))
                    DropDownAnimUtil.gone(layoutShortSellInfo)
                    DropDownAnimUtil.gone(layoutShortSellPowerInfo)
                    DropDownAnimUtil.goneIf(
                        layoutMaxPowerDailyMarginInfo,
                        !dailyMarginEnabled
                    )
                }
            }
        }
    }

}
