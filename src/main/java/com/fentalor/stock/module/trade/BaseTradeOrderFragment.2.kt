package com.fentalor.stock.module.trade

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.fentalor.stock.R
import com.fentalor.stock.databinding.IncludeTradeOrderBinding
import com.fentalor.stock.module.trade.api.response.ModifyRangeResponse
import com.fentalor.stock.module.trade.order.OrderPageHost
import com.fentalor.stock.module.trade.order.OrderTradeCallback
import com.fentalor.stock.module.trade.order.SmartOrderFragment
import com.fentalor.stock.module.trade.order.StallFragment
import com.fentalor.stock.module.trade.views.DoubleVerifyParams
import com.fentalor.stock.module.trade.views.FloorPicker
import com.fentalor.stock.module.trade.views.OrderTypeMeta
import com.fentalor.stock.module.trade.views.PriceTypeView.FromType
import com.fentalor.stock.module.trade.views.ValidityType
import com.fentalor.stock.utils.ResourceUtil
import com.fentalor.stock.utils.tip.Tip
import com.fentalor.stock.views.YxSlidingTabLayout
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.utils.Utils
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import config.TradeConfig
import quotes.askPrice
import quotes.bidPrice
import quotes.lastPrice

abstract class BaseTradeOrderFragment<T : ViewBinding> : BaseBindFragment<T>(), OrderTradeCallback, OrderPageHost {
    private var modifyRange: ModifyRangeResponse? = null
    private var stallFragment: StallFragment? = null
    protected lateinit var tabLayout: YxSlidingTabLayout
    private var orderConfig: OrderTypeMeta.Entry? = null
    private var expiryOption: DoubleVerifyParams.SmartOrderOption? = null
    private var tradeConfig: TradeConfig? = null
    private var quoteInfo: QuoteInfo? = null
    private var smartOrderFragment: SmartOrderFragment? = null
    private var priceType: FromType = FromType.fromValue("")
    /**
     * The picker is built on first use, when the quantity popup opens.
     */
    private val floorPickerLazy: Lazy<FloorPicker> = lazy { FloorPicker() }

    companion object Factory {
        fun newInstance(
            stock: Stock,
            actionType: Int,
            config: TradeConfig?,
            fragment: BaseTradeOrderFragment<*>
        ): BaseTradeOrderFragment<*> {
            val bundle = Bundle()
            bundle.putParcelable("DATA_STOCK", stock)
            bundle.putInt("DATA_ACTION_TYPE", actionType)
            bundle.putParcelable("DATA_TRADE_CONFIG", config)
            // Replaces any arguments already set on the given fragment, which is returned as is.
            fragment.arguments = bundle
            return fragment
        }

        private fun showQuantityPopup(host: BaseTradeOrderFragment<*>, anchor: View) {
            host.getFloorPicker().setListener(QuantityListener(host))
            anchor.let { host.getFloorPicker().showAsDropDown(it) }
        }

        private fun onQuantityClick(binding: IncludeTradeOrderBinding, host: BaseTradeOrderFragment<*>, view: View) {
            // Quantity picks are ignored in money mode and for AMO, where an amount is entered
            // instead of a count.
            if (binding.tradeTypeMoneyRadio.isChecked()) return
            if (host.orderConfig?.code == "AMO") return
            // Thousands separators are stripped, so "1,000" gives 1000.0. Text that is not numeric
            // falls back to 1.0.
            val q1 = (view as? TextView)
                ?.text?.toString()
                ?.replace(",", "")?.toDoubleOrNull() ?: 1.0
            val q2 = host.modifyRange
            // A quantity below the modified lower bound is raised to that bound instead of being
            // used.
            if (q2 != null && q1 < q2.getModifiedLowerQty()) {
                host.getBinding().countInput.setCount(q2.getModifiedLowerQty())
                return
            }
            host.getBinding().countInput.setCount(q1)
        }

        private fun triggerSubmitClick(host: BaseTradeOrderFragment<*>, view: View) {
            host.getBinding().quantityLayout.confirmButton.performClick()
        }

        private fun onTradeTypeChanged(host: BaseTradeOrderFragment<*>, tradeType: Int, validity: ValidityType.ValidityOption) {
            host.applyValidity(validity)
        }
    }

    private fun refreshConditionUi() {
        // Two-row types stack the price title vertically and label it as the stop-loss price.
        if (orderConfig?.isTwoRow == true) {
            getBinding().priceTitleLayout.setOrientation(LinearLayout.VERTICAL)
            getBinding().priceTypeTitle.text = getString(R.string.stop_loss_price)
        } else {
            getBinding().priceTitleLayout.setOrientation(LinearLayout.HORIZONTAL)
            getBinding().priceTypeTitle.text = priceType.getTitle()
        }

        if (orderConfig?.isSmart == true) {
            val code = orderConfig?.code
            val isPercent = getBinding().smartTriggerTypeRatioRadio.isChecked()
            // Currency 0 is used when the stock has no info.
            val currency = getOrderController().formatTradeText(getStock().info?.currency ?: 0, getStock().market)
            val percentSuffix = "(%)"

            val triggerHint: String
            if (isPercent) {
                if (code == "13") {
                    triggerHint = ResourceUtil.getString(R.string.input_percent) + percentSuffix
                } else {
                    triggerHint = getString(
                        if (orderConfig?.isUp == true) R.string.input_up_percent else R.string.input_down_percent
                    )
                }
            } else {
                if (code == "13") {
                    triggerHint = getString(R.string.input_sub_price)
                } else {
                    triggerHint = getString(R.string.please_input_price)
                }
            }
            getBinding().smartTriggerPriceInput.setHint(triggerHint)

            getBinding().smartTypeTitleUnit.setText(if (isPercent) percentSuffix else "($currency)")
            getBinding().smartTriggerTypeTitle.setText(
                if (code == "13") getString(R.string.tracking_type)
                else ResourceUtil.getString(R.string.trigger_type)
            )
            getBinding().smartTriggerTypePriceRadio.setText(
                if (code == "13") getString(R.string.money)
                else getString(R.string.price)
            )

            // Codes not listed get an empty title.
            val smartTitle = when (code) {
                "1" -> if (isPercent) ResourceUtil.getString(R.string.from_cost_price_up) else ResourceUtil.getString(R.string.price_up_to)
                "2" -> if (isPercent) ResourceUtil.getString(R.string.from_cost_price_down) else ResourceUtil.getString(R.string.price_down_to)
                "3" -> if (isPercent) getString(R.string.up_percent).replace("(%)", "") else getString(R.string.up_price)
                "4" -> if (isPercent) getString(R.string.down_percent).replace("(%)", "") else getString(R.string.down_price)
                "8" -> if (isPercent) getString(R.string.down_percent).replace("(%)", "") else getString(R.string.down_price)
                "11" -> if (isPercent) getString(R.string.up_percent).replace("(%)", "") else getString(R.string.price_breakout)
                "13" -> if (isPercent) getString(R.string.tracking_ratio) else getString(R.string.tracking_amount)
                else -> ""
            }
            getBinding().smartTypeTitle.setText(smartTitle)
        }
    }

    private fun getContractMultiplier(): Int {
        val m = getStock().optionInfo?.multiplier
        // Non-option stocks have no multiplier and count as 1.
        return if (m != null) m else 1
    }

    private fun checkHkLevel24Price(action: String, callback: () -> Unit) {
        val quote = quoteInfo
        val marketPrice = when (action) {
            "B" -> quote?.askPrice()
            "S" -> quote?.bidPrice()
            else -> null
        }

        // The check runs only for the hk market with a quote on the needed side. An action other
        // than "B" or "S" has no market price and goes straight to the callback.
        if (marketPrice == null || getStock().market != "hk") {
            callback()
            return
        }

        // A null code is not in the list, so the order proceeds without the check.
        if (orderConfig?.code !in arrayOf("LMT", "ELMT", "SP", "AL")) {
            callback()
            return
        }

        val raw = getBinding().priceInput.getText().toString().toDoubleOrNull() ?: 0.0
        var priceLevel24 = marketPrice

        // Step the quoted price 24 price levels away from the market
        for (i in 0 until 24) {
            val result = getOrderController().computeOrderAmounts(priceLevel24, getTradeType(), getStock().market, getStock())
            if (action == "B") priceLevel24 -= result[0]
            if (action == "S") priceLevel24 += result[1]
        }

        // A buy must be at or above the level-24 price, and a sell at or below it. Unparsable
        // price text counts as 0.0, so a buy with bad input always fails this check.
        val isValid = (action == "B" && raw >= priceLevel24) || (action == "S" && raw <= priceLevel24)

        if (!isValid) {
            val msg = if (action == "B") {
                getString(R.string.price_below_24_level_tip)
            } else {
                getString(R.string.price_above_24_level_tip)
            }

            // Out-of-range prices are not blocked. The user can still submit through proceedSubmit
            // or go back and edit.
            Tip.showConfirmDialogFull(
                requireActivity(), "", msg,
                getString(R.string.proceed_to_submit), { proceedSubmit(callback) },
                getString(R.string.return_to_modify), { noOp() }, false
            )
        } else {
            callback()
        }
    }

    private fun isFieldsDisabled(): Boolean {
        // Throws if orderConfig is still null, so the order type must be chosen before this is
        // called. A locked type, or a smart type without an enabled expiry option, counts as
        // having disabled fields.
        val isLocked = orderConfig!!.isLocked
        if (isLocked) return true
        if (orderConfig?.isSmart == true && (expiryOption?.isEnabled != true)) return true
        return false
    }

    private fun getCostPrice(): Double? {
        val smartInfo = tradeConfig?.smartInfo
        // 如果 smartInfo 不为空并且有值，从 smartInfo 中获取成本价
        if (!smartInfo?.value.isNullOrEmpty()) {
            val cost = smartInfo?.text
            // When smartInfo has a value, its text is the cost price. Non-numeric text gives 0.0,
            // not null.
            return cost?.toDoubleOrNull() ?: 0.0
        }
        val accountAssets = getAssetsModel().accountAssets.value
        var costPrice: Double? = null
        accountAssets?.holdInfos?.firstOrNull { hold ->
            hold.symbol?.equals(getStock().code, true) == true
        }?.let { costPrice = it.costPrice }
        // A missing or other-market snapshot starts a reload, but this call still returns the cost
        // from the current snapshot. It may be null until the refresh lands.
        if (getAssetsModel().accountAssets.value == null || getAssetsModel().currentMarket != getStock().market) {
            getAssetsModel().loadMarket(getStock().market)
            getAssetsModel().refresh()
        }
        return costPrice
    }

    private fun refreshSubmitLabels() {
        var canSubmit = !TextUtils.isEmpty(getBinding().countInput.getText())
                && !Utils.doubleEqualsZero(getBinding().countInput.getCount())
                && !TextUtils.isEmpty(getStock().code)

        if (!isFieldsDisabled()) {
            canSubmit = canSubmit && !TextUtils.isEmpty(getBinding().priceInput.getText()) &&
                    !Utils.doubleEqualsZero(getBinding().priceInput.getText().toString().toDouble())
        }

        if (orderConfig?.isStopType == true) {
            val c1 = orderConfig?.type
            canSubmit = if ("33" == c1 || "43" == c1) {
                val profit = getBinding().stopSurplusPriceInput.getText()
                val loss = getBinding().stopLossPriceInput.getText()
                canSubmit && !profit.isNullOrEmpty() &&
                        !Utils.doubleEqualsZero(profit.toDouble()) &&
                        !loss.isNullOrEmpty() &&
                        !Utils.doubleEqualsZero(loss.toDouble())
            } else {
                val trigger = getBinding().triggerPriceInput.getText()
                canSubmit && !trigger.isNullOrEmpty() && !Utils.doubleEqualsZero(trigger.toDouble())
            }
        }

        if (orderConfig?.isSmart == true) {
            val trigger = getBinding().smartTriggerPriceInput.getText().toString().toDoubleOrNull() ?: 0.0
            val entrust = getBinding().smartEntrustPriceInput.getText().toString().toDoubleOrNull() ?: 0.0
            val isAmount = getBinding().smartTriggerTypePriceRadio.isChecked()
            val expired = (expiryOption?.isEnabled == true)

            // Smart types overwrite the earlier result. Codes "1" and "2" need only a nonzero
            // trigger.
            canSubmit = when (orderConfig?.code) {
                in arrayOf("1", "2") -> trigger != 0.0
                else -> {
                    if (isAmount) {
                        if (orderConfig?.isUp == true) {
                            // With no quote the last price is taken as 0.0. An upward amount
                            // trigger then always passes, and a downward one passes only at 0 or
                            // below.
                            trigger >= (quoteInfo?.lastPrice() ?: 0.0)
                        } else {
                            trigger <= (quoteInfo?.lastPrice() ?: 0.0)
                        }
                    } else {
                        trigger != 0.0
                    }
                }
            }

            // With expiry enabled, a positive entrust price is also required.
            if (expired) canSubmit = canSubmit && entrust > 0
        }

        if (orderConfig?.isTrailing == true) {
            val input = getBinding().countInput.getText().toString()
            val q = input.toDoubleOrNull() ?: 0.0
            // Trailing orders replace the result of all earlier checks with just available
            // quantity plus a nonzero count.
            canSubmit = (getAvailableQuantity() != null) && q != 0.0
        }

        val isMoneyMode = getBinding().rgTradeType.getVisibility() == View.VISIBLE &&
                getBinding().tradeTypeMoneyRadio.isChecked()
        if (isMoneyMode || orderConfig?.code == "AMO") {
            // Money mode and AMO also overwrite canSubmit: only a non-empty amount is needed.
            canSubmit = getBinding().moneyTypeMoneyInput.getText().length > 0
        }

        var buy = canSubmit
        var sell = canSubmit
        // A fixed order side only allows the matching direction
        if (tradeConfig?.hasSmartOrder == true) {
            val side = when {
                // The ref code takes precedence over the price side.
                tradeConfig?.refInfo?.refCode != null -> tradeConfig?.refInfo?.refCode
                else -> tradeConfig?.priceInfo?.side
            }
            buy = buy && side != "B"
            sell = sell && side != "S"
        }
        updateButtonsEnabled(sell, buy)
    }
}
