package com.fentalor.stock.module.trade

import android.view.Gravity
import android.view.View
import androidx.viewbinding.ViewBinding
import com.fentalor.stock.R
import com.fentalor.stock.module.trade.api.request.EntrustOrderRequest
import com.fentalor.stock.module.trade.api.response.ModifyRangeResponse
import com.fentalor.stock.module.trade.api.response.StockTradeInfo
import com.fentalor.stock.module.trade.api.response.TradeQuantityResponse
import com.fentalor.stock.module.trade.order.OrderPageHost
import com.fentalor.stock.module.trade.order.OrderTradeCallback
import com.fentalor.stock.module.trade.order.StallFragment
import com.fentalor.stock.module.trade.views.DoubleVerifyParams
import com.fentalor.stock.module.trade.views.KeyboardConfig
import com.fentalor.stock.module.trade.views.KeyboardPriceTypeView
import com.fentalor.stock.module.trade.views.OrderTypeBottomDialog
import com.fentalor.stock.module.trade.views.OrderTypeMeta
import com.fentalor.stock.module.trade.views.ValidityType
import com.fentalor.stock.utils.DropDownAnimUtil
import com.fentalor.stock.utils.PriceSpreadUtil
import com.fentalor.stock.utils.ResourceUtil
import com.fentalor.stock.utils.tip.Tip
import com.fentalor.stock.views.dialog.YXDialog
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.common.feature.Feature
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import features.FeatureSwitch
import preset.TradeConfig
import pricing.NumberFormatUtil
import pricing.latestPrice

/**
 * Base for trade order pages. It keeps the selected order type, validity, quote and trade-config
 * state that the prefill and submit logic below read.
 */
abstract class BaseTradeOrderFragment<T : ViewBinding> : BaseBindFragment<T>(), OrderTradeCallback,
    OrderPageHost {
    companion object {
        private fun noopPlaceholder() {
        }

        private fun noop() {
        }

        /**
         * Shows the risk tips dialog with the smart order licence text and one confirm button,
         * with the body aligned to start.
         */
        private fun showRiskTips(
            fragment: BaseTradeOrderFragment<*>,
            anchorView: View,
        ) {
            Tip.showDialogFull(
                fragment.requireActivity(),
                fragment.getString(R.string.risk_tips),
                fragment.getString(R.string.smart_order_license_content),
                fragment.getString(R.string.i_know),
                null,
                null,
                null,
                0,
                true,
                Gravity.START,
            )
        }
    }

    private var modifyRange: ModifyRangeResponse? = null
    private var stallFragment: StallFragment? = null
    private var floorOption: KeyboardConfig.IcebergConfig? = null
    private var orderConfig: OrderTypeMeta.OrderType? = null
    private var expiryOption: DoubleVerifyParams.SmartOrderOption? = null
    private var tradeConfig: TradeConfig? = null
    private var priceTypeView: KeyboardPriceTypeView? = null
    private var quoteInfo: QuoteInfo? = null
    private var quoteListener: ValidityType.ValidityOption? = null
    private var stockTradeInfo: StockTradeInfo? = null
    private var tradeQuantity: TradeQuantityResponse? = null

    /**
     * -1 means the state has not been set. Only the value 1 affects submission, where it sets the
     * trade period to "AB" unless the session is extended hours.
     */
    private var preAfterAllowState: Int = -1

    /**
     * Built on first access, so it must not be read before the fragment is attached, because
     * requireContext throws. Picking an order type reselects it and then refreshes the amount
     * views, since "AMO" switches entry to amount mode.
     */
    private val orderTypeDialogLazy =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            OrderTypeBottomDialog(requireContext(), fundingEnabled).also {
                it.setOnOrderTypeClickListener { item ->
                    selectOrderType(item)
                    updateAmountViews()
                }
            }
        }

    private val fundingEnabled: Boolean

    // Order expiry date used for GTD orders
    private var dataSide: String

    private fun updateAmountViews() {
        val binding = getBinding()
        // Amount mode: the order is entered as a money amount instead of a share count
        val isAmountMode = binding.tradeTypeMoneyRadio.isChecked() || orderConfig?.getCode() == "AMO"
        binding.trMoneyType.setVisibility(if (isAmountMode) View.VISIBLE else View.GONE)
        binding.trUnitType.setVisibility(if (!isAmountMode) View.VISIBLE else View.GONE)
        binding.tvMoneyUnit.setText("(" + getCurrencyUnit() + ")")
        binding.tvAmountLabel.setText(getString(if (!isAmountMode) R.string.money else R.string.amount))
        binding.tvTotalUnit.setText(if (!isAmountMode) "(" + getCurrencyUnit() + ")" else getString(R.string.estimate))
        binding.quantityShortcutLayout.getRoot().setVisibility(if (!isAmountMode) View.VISIBLE else View.GONE)
        binding.tvTotalPrice.setVisibility(if (!isAmountMode) View.VISIBLE else View.GONE)
        binding.tvTotalCount.setVisibility(if (!isAmountMode) View.GONE else View.VISIBLE)
        // In share mode with a quote loaded, the count resets to one lot unit. Otherwise the money
        // input is cleared so stale text is not carried across modes.
        if (!isAmountMode && quoteInfo != null) {
            val countInput = binding.countInput
            countInput.setCount(countInput.getUnit())
        } else {
            binding.moneyTypeMoneyInput.setText("")
        }
        refreshAmounts()
    }

    /**
     * Returns the part of maxSellQty left over after whole steps, for example 250 % 100 = 50. A
     * null maxSellQty counts as 0. A step size of 0 gives NaN.
     */
    private fun getAvailableQuantity(): Double? {
        val quantity = tradeQuantity
        return if (quantity != null && quoteInfo != null) {
            (quantity.maxSellQty ?: 0.0) % computeStepSize()
        } else {
            null
        }
    }

    /**
     * 填充订单详情
     */
    private fun applyOrderDetail() {
        // Prefills only when the config targets this stock, with market and code compared
        // case-insensitively. It does nothing when an order reference is present.
        if (tradeConfig == null) return
        val config = tradeConfig!!
        if (!config.getMarket().equals(getStock().getMarket(), ignoreCase = true)) return
        if (!config.getCode().equals(getStock().getCode(), ignoreCase = true)) return
        if (tradeConfig?.getOrderRef() != null) return

        val priceInfo = config.getPriceInfo()
        // Matches the order type whose condition code equals the price text, falling back to the
        // first conditional type. The matched type takes the config's order type code. If nothing
        // matches, null is selected.
        if (priceInfo != null && !priceInfo.getPriceText().isNullOrEmpty()) {
            var orderType = orderTypeDialog.getOrderTypes().firstOrNull {
                it.getConditionCode() == priceInfo.getPriceText()
            }
            if (orderType == null) {
                orderType = orderTypeDialog.getOrderTypes().firstOrNull {
                    it.isConditional()
                }
            }
            if (orderType != null) orderType.setCode(config.getOrderType())

            selectOrderType(orderType)
            // With stop prices, the surplus and loss values go to their own inputs and the trigger
            // goes to priceInput. Otherwise stop loss fills the trigger input and stop surplus
            // fills priceInput. A value of 0.0 is treated as absent and leaves the input as it is.
            if (orderConfig != null && orderConfig!!.hasStopPrices()) {
                if (priceInfo.getStopSurplus() != 0.0) {
                    getBinding().stopSurplusPriceInput.setText(formatPrice(priceInfo.getStopSurplus()))
                }
                if (priceInfo.getStopLoss() != 0.0) {
                    getBinding().stopLossPriceInput.setText(formatPrice(priceInfo.getStopLoss()))
                }
                if (priceInfo.getTriggerPrice() != 0.0) {
                    getBinding().priceInput.setText(formatPrice(priceInfo.getTriggerPrice()))
                }
            } else {
                if (priceInfo.getStopLoss() != 0.0) {
                    getBinding().triggerPriceInput.setText(formatPrice(priceInfo.getStopLoss()))
                }
                if (priceInfo.getStopSurplus() != 0.0) {
                    getBinding().priceInput.setText(formatPrice(priceInfo.getStopSurplus()))
                }
            }

            if (config.getCount() != 0.0) {
                getBinding().countInput.setCount(config.getCount())
            }

            if (priceInfo.getTrailingSpread() != null) {
                getBinding().trailingPriceInput.setText(priceInfo.getTrailingSpread())
            }

            // Locked configs make the prefilled prices read-only. The trailing-spread row shows
            // only when a spread is given and the feature switch is on.
            if (tradeConfig != null && tradeConfig!!.isFieldsLocked()) {
                if (orderConfig != null && orderConfig!!.hasStopPrices()) {
                    getBinding().stopLossPriceInput.showAddAndSubBt(false)
                    getBinding().stopLossPriceInput.getEditText().setEnabled(false)
                    getBinding().priceInput.showAddAndSubBt(false)
                    getBinding().priceInput.getEditText().setEnabled(false)
                } else {
                    getBinding().triggerPriceInput.showAddAndSubBt(false)
                    getBinding().triggerPriceInput.getEditText().setEnabled(false)
                    getBinding().trailingPriceInput.getEditText().setEnabled(false)
                    getBinding().layoutTrailingPrice.setVisibility(
                        if (!priceInfo.getTrailingSpread().isNullOrEmpty() && FeatureSwitch.isEnabled(
                                Feature.AYERS_CONDITION_STOP_LOSS_CALL_TRAILING_PRICE_SPREAD,
                            )
                        ) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        },
                    )
                }
                getBinding().expiryDate.setEnabled(false)
            }
        } else if (config.getOrderType().length > 0) {
            val orderType = orderTypeDialog.getOrderTypes().firstOrNull {
                it.getCode() == config.getOrderType()
            }
            selectOrderType(orderType)
            if (orderType != null && orderType.isSmart()) {
                val smartInfo = config.getSmartInfo()
                val option = DoubleVerifyParams.SmartOrderOption.fromValue(smartInfo?.getPriceType())
                applyQuoteDetail(option)

                // Trigger type "1" selects ratio. Any other value, including null, selects price.
                getBinding().smartTriggerTypePriceRadio.setChecked(smartInfo?.getTriggerType() != "1")
                getBinding().smartTriggerTypeRatioRadio.setChecked(smartInfo?.getTriggerType() == "1")
                getBinding().smartTriggerPriceInput.setText(smartInfo?.getTriggerPriceText())

                if (config.getCount() != 0.0) {
                    getBinding().countInput.setCount(config.getCount())
                }

                if (option.hasEntrustPrice()) {
                    getBinding().smartEntrustPriceInput.setText(smartInfo?.getEntrustPriceText())
                }

                applyValidity(
                    ValidityType.ValidityOption.fromCode(
                        config.getValidity(),
                    ),
                )
            }
        }

        // Dates are compared as integers after removing dashes. Text that cannot be parsed counts
        // as 0. The config expiry replaces dataSide only when it is not earlier.
        if ("GTD" == config.getValidity()) {
            if (config.getExpiryDate().length > 0 &&
                (dataSide.replace("-", "").toIntOrNull() ?: 0) <=
                (config.getExpiryDate().replace("-", "").toIntOrNull() ?: 0)
            ) {
                dataSide = config.getExpiryDate()
            }
            applyValidity(ValidityType.ValidityOption.fromCode(config.getValidity()))
        }
    }

    private val orderTypeDialog: OrderTypeBottomDialog
        get() = orderTypeDialogLazy.value

    private fun submitOrder(
        side: String,
        accountId: Long,
        dialog: YXDialog,
        price: Double,
        triggerPrice: Double,
    ) {
        val request = EntrustOrderRequest()

        when {
            // Extended hours takes precedence over preAfterAllowState.
            isExtendedHours() -> request.setTradePeriod("G")
            preAfterAllowState == 1 -> request.setTradePeriod("AB")
        }

        request.setEntrustQty(getBinding().countInput.getText())

        if (!isFieldsDisabled()) {
            request.setEntrustPrice(
                when {
                    orderConfig != null && orderConfig!!.isSmart() ->
                        expiryOption?.takeIf { it.hasEntrustPrice() }?.let {
                            getBinding().smartEntrustPriceInput.getText().toDouble()
                        } ?: getBinding().priceInput.getText().toDouble()
                    else -> getBinding().priceInput.getText().toDouble()
                },
            )
        }

        if (canSubmitSide(side)) {
            request.setShortSell("Y")
        }

        // orderConfig must be set before submitting, because !! throws when it is null.
        request.setEntrustProp(orderConfig!!.getCode())
        request.setEntrustSide(side)
        request.setMarket(getStock().getMarket())
        request.setSymbol(getStock().getCode())

        // An iceberg max floor is sent only for US stocks when fundingEnabled is true, and only
        // for order types that are not conditional.
        if (fundingEnabled && "us" == getStock().getMarket()) {
            if (orderConfig != null && !orderConfig!!.isConditional()) {
                request.setIcebergMaxFloor(floorOption?.getMaxFloor())
            }
        }

        // Validity defaults to "DAY". An expiry date is sent only for "GTD".
        val validity = quoteListener?.getCode() ?: "DAY"
        request.setOrderValidity(validity)

        if ("GTD" == validity) {
            request.setOrderExpiryDate(dataSide)
        }

        if (orderConfig != null && orderConfig!!.isConditional()) {
            request.setConditionType(orderConfig?.getConditionCode())

            if (orderConfig?.hasStopPrices() == true) {
                request.setStopSurplusPrice(getBinding().stopSurplusPriceInput.getText().toDouble())
                request.setStopLossPrice(getBinding().stopLossPriceInput.getText().toDouble())
            } else {
                request.setConditionPrice(getBinding().triggerPriceInput.getText().toDouble())
            }

            // Only condition type "32" carries a trailing spread. Empty text is sent as null.
            if ("32" == request.getConditionType()) {
                request.setTrailingPriceSpread(
                    getBinding().trailingPriceInput.getText().takeIf { it.length != 0 },
                )
            }
        }

        if (orderConfig != null && orderConfig!!.isSmart()) {
            // Text that cannot be parsed becomes 0.0. A price trigger sends type 2 with the raw
            // value. A ratio trigger sends type 1 with the value divided by 100, so 5 becomes
            // "0.05". The market price is formatted to 4 decimals.
            val triggerValue =
                getBinding().smartTriggerPriceInput.getText().toString().toDoubleOrNull() ?: 0.0
            val hasPriceSmartTrigger = getBinding().smartTriggerTypePriceRadio.isChecked()

            request.setSmartTriggerPriceType(if (hasPriceSmartTrigger) 2 else 1)
            request.setSmartTriggerPrice((if (hasPriceSmartTrigger) triggerValue else triggerValue / 100).toString())
            request.setSmartEntrustPriceType(expiryOption?.getPriceType())
            request.setConditionPrice(triggerPrice)
            request.setMarketPrice(NumberFormatUtil.format(price, 4))
            request.setSmartOrderId(tradeConfig?.getSmartInfo()?.getSmartOrderId())
        }

        // This must come after setEntrustProp above. It sends the order as "LMT" with trade period
        // "NT", replacing any earlier period.
        if (orderConfig!!.getCode() == "NIGHT_LMT") {
            request.setEntrustProp("LMT")
            request.setTradePeriod("NT")
        }

        // The fractional-lot flag is set only when the stock allows fractional shares and the
        // quantity text contains a decimal point.
        if (stockTradeInfo != null && stockTradeInfo!!.isSupportAllowFractionalShares() &&
            request.getEntrustQty().contains(".")
        ) {
            request.setAllowOrderLot(true)
        }

        // This runs after the generic price and quantity so it can overwrite them. The price
        // becomes the latest quote, or 0.0 without one, and the quantity becomes the estimated
        // total count.
        if (orderConfig?.getCode() == "AMO") {
            request.setEntrustPrice(
                quoteInfo?.latestPrice() ?: 0.0,
            )
            request.setEntrustQty(getBinding().tvTotalCount.getText().toString())
            request.setEntrustAmount(getBinding().moneyTypeMoneyInput.getText())
        }

        getOrderController().submitEntrustOrder(side, accountId, request, dialog)

        // The side is compared case-insensitively. Only buy orders register the stock with
        // PriceSpreadUtil.
        if ("B".equals(request.getEntrustSide(), ignoreCase = true)) {
            PriceSpreadUtil.addOptStock(Stock.newStock(request.getMarket(), request.getSymbol()))
        }
    }

    private fun loadMaxQuantity() {
        // Skips until the trade config is ready. The cached modify range is cleared so a stale
        // range is not reused.
        if (tradeConfig?.isReady() != true) {
            return
        }
        modifyRange = null

        // Market-price orders use the latest quote. Other order types use the typed price.
        val priceText =
            if (orderConfig != null && orderConfig!!.isMarketPrice()) {
                quoteInfo?.latestPrice()?.toString()
            } else {
                getBinding().priceInput.getText()
            }

        if (priceText == null || priceText.length == 0) {
            getOrderController().onDialogDismiss()
            return
        }

        val price = priceText.toDouble()
        if (price == 0.0) {
            getOrderController().onDialogDismiss()
            return
        }

        // The order reference id takes precedence over the price-info id.
        val refId =
            tradeConfig?.getOrderRef()?.getRefId()
                ?: tradeConfig?.getPriceInfo()?.getRefId()

        getOrderController().showOrderConfirm(
            getStock(),
            refId,
            getBinding().countInput.getUnit().toLong(),
            price,
            false,
        )
    }

    private fun updateActionButtons() {
        val isLogin = getUserInfo().isTradeLogin

        // The unlock layout's visibility follows the trade login state.
        DropDownAnimUtil.updateVisibility(getBinding().layoutUnlock, isLogin)
        // Smart orders get "submit" labels. All other order types get "now" labels.
        if (orderConfig != null && orderConfig!!.isSmart()) {
            getBinding().buyButton.setText(
                ResourceUtil.getString(
                    R.string.buy_submit,
                ),
            )
            getBinding().sellButton.setText(
                ResourceUtil.getString(
                    R.string.sell_submit,
                ),
            )
        } else {
            getBinding().buyButton.setText(
                ResourceUtil.getString(
                    R.string.buy_now,
                ),
            )
            getBinding().sellButton.setText(
                ResourceUtil.getString(
                    R.string.sell_now,
                ),
            )
        }

        refreshSubmitLabels()
    }
}
