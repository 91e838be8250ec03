package com.fentalor.stock.module.trade

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.fentalor.stock.R
import com.fentalor.stock.module.trade.api.response.ModifyRangeResponse
import com.fentalor.stock.module.trade.api.response.StockTradeInfo
import com.fentalor.stock.module.trade.hold.HoldRecordFragment
import com.fentalor.stock.module.trade.order.ConditionOrderFragment
import com.fentalor.stock.module.trade.order.OrderHost
import com.fentalor.stock.module.trade.order.OrderView
import com.fentalor.stock.module.trade.views.ExpiryPicker
import com.fentalor.stock.module.trade.views.FloorPicker
import com.fentalor.stock.module.trade.views.KeyboardBmpQuoteView
import com.fentalor.stock.module.trade.views.KeyboardPriceTypeView
import com.fentalor.stock.module.trade.views.OrderKeyboardDialog
import com.fentalor.stock.module.trade.views.OrderTypeBottomDialog
import com.fentalor.stock.module.trade.views.OrderTypeList
import com.fentalor.stock.module.trade.views.ValidityPopup
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.tip.Tip
import com.fentalor.stock.views.TradeInputViewV3
import com.fentalor.stock.views.YxSlidingTabLayout
import com.fentalor.stock.views.keyboard.Keyboard
import com.fentalor.stock.views.keyboard.KeyboardController
import com.fentalor.stock.views.keyboard.KeyboardView
import com.yx.basic.base.BaseActivity
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.common.SingleManager
import com.yx.basic.utils.Utils
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import config.TradeConfig
import io.reactivex.rxjava3.core.ObservableEmitter
import java.math.RoundingMode
import kotlin.math.max
import tradeutil.TradeHelper
import tradeutil.formatWith
import tradeutil.latestPrice
import tradeutil.toPriceText
import tradeutil.toScaledText

abstract class BaseTradeOrderFragment<T : ViewBinding> : BaseBindFragment<T>(), OrderView,
    OrderHost {

    private var tradeConfig: TradeConfig? = null
    private var orderConfig: OrderTypeList.OrderTypeItem? = null

    private var expiryOption: ExpiryPicker.ExpiryOption? = null
    private val items: MutableList<Any> = mutableListOf()

    private var stepSize: String? = null

    private var stockTradeInfo: StockTradeInfo? = null

    private var quoteInfo: QuoteInfo? = null

    private var dailyMarginEnabled = false

    private var accountId: String? = null

    private var modifyRange: ModifyRangeResponse? = null

    private var floorOption: FloorPicker.FloorOption? = null

    private val fundingEnabled = false

    private val floorPicker by lazy { FloorPicker() }

    protected lateinit var tabLayout: YxSlidingTabLayout

    private val orderTypeBottomDialog by lazy { OrderTypeBottomDialog() }

    private val guardLazy by lazy { OrderKeyboardDialog() }

    protected lateinit var appBarLayout: AppBarLayout

    private var conditionOrderFragment: ConditionOrderFragment? = null

    private var holdRecordFragment: HoldRecordFragment? = null

    private var quoteListener: ValidityPopup.ValidityOption? = null

    private var emitter: ObservableEmitter<Any>? = null

    companion object Factory {
        fun newInstance(
            stock: Stock,
            type: Int,
            tradeConfig: TradeConfig?,
            fragment: BaseTradeOrderFragment<*>
        ): BaseTradeOrderFragment<*> {
            // Writes the arguments into the given fragment and returns that same instance. The
            // subclass reads them back under these keys.
            return fragment.apply {
                arguments = Bundle().apply {
                    putParcelable(
                        "DATA_STOCK",
                        stock
                    )
                    putInt(
                        "DATA_ACTION_TYPE",
                        type
                    )
                    putParcelable(
                        "DATA_TRADE_CONFIG",
                        tradeConfig
                    )
                }
            }
        }
    }

    /**
     * Returns without a message when the order type or expiry is unset, or when daily margin is on
     * and no trade info has loaded yet. Only the odd-lot checks below tell the user why nothing
     * happened.
     */
    private fun placeOrder(type: String) {
        val localOrderConfig = orderConfig ?: return
        expiryOption ?: return
        if (dailyMarginEnabled && stockTradeInfo == null) return
        if (localOrderConfig.isOddLot()) {
            // A null available quantity aborts silently. An empty quantity box parses as 0.0, so
            // it passes the over-limit check.
            val limit = getAvailableQuantity() ?: return
            val count = getOrderBinding().inputQuantity.text.toDoubleOrNull() ?: 0.0
            if (limit == 0.0) {
                Tip.show(requireActivity(),
                    getString(R.string.odd_count_tip_zero)
                )
                return
            }
            if (count > limit) {
                Tip.show(requireActivity(),
                    getString(R.string.beyond_odd_unit_tip)
                )
                return
            }
        }


        // The snowflake id is generated only on the non-intercepted path, and each attempt gets a
        // fresh one. Alternate orders are checked before secondary ones, so a config that is both
        // follows the alternate path.
        if (TradeHelper.interceptsOrder()) {
            onOrderIntercepted(type)
        } else {
            val id = SingleManager.getSnowflakeIdTools().nextId()
            when {
                tradeConfig?.isAlternateOrder() == true -> placeOrderWithId(id)
                tradeConfig?.isSecondaryOrder() == true -> placeOrderWithIdAlt(id)

                else -> entrustOrder(type, id)
            }
        }
    }

    private fun applyValidity(item: ValidityPopup.ValidityOption?) {
        if (item == null) return
        quoteListener = item
        val valueView = getOrderBinding().tvValidity
        valueView.text = item.getLabel()
        // The validity selector can be changed only outside alternate or secondary orders, and
        // only when there is more than one option. Its arrow icon shows only when it is enabled.
        valueView.isEnabled = tradeConfig?.isAlternateOrder() != true &&
            tradeConfig?.isSecondaryOrder() != true && validityPopup.getItemCount() > 1
        val icon =
            if (valueView.isEnabled)
                ResourceUtils.getDrawable(R.drawable.ic_arrow_drop_down_price_v2)
            else null
        valueView.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)

        // The expiry-date row exists only for GTD validity and cannot be edited while modifying an
        // order.
        getOrderBinding().layoutExpiryDate.visibility = if (item.getCode() == "GTD") View.VISIBLE else View.GONE
        getOrderBinding().tvExpiryDate.isEnabled =
            tradeConfig?.isModify() != true && quoteListener?.getCode() == "GTD"
        getOrderBinding().tvExpiryDate.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null, if (getOrderBinding().tvExpiryDate.isEnabled)
                ResourceUtils.getDrawable(R.drawable.ic_expiry_date_calendar) else null,
            null
        )
    }

    // Order type "13" takes the input value itself (a fraction in percent mode);
    // other types turn the percentage into a price around the reference price.
    private fun getQuantityValue(): Double {
        return when (orderConfig?.getTypeCode()) {
            "13" -> {
                if (getOrderBinding().cbPercent.isChecked) {
                    (getOrderBinding().inputOffset.text.toDoubleOrNull() ?: 0.0) / 100
                } else {
                    getOrderBinding().inputOffset.text.toDoubleOrNull() ?: 0.0
                }
            }

            else -> {
                // Order types "1" and "2" take the percentage from the cost price, and all other
                // types from the latest quote. A missing price counts as 0.0, which makes the
                // result 0.0.
                val orderPrice = if (orderConfig?.getTypeCode() in arrayOf("1", "2")) {
                    getCostPrice() ?: 0.0
                } else {
                    quoteInfo.latestPrice() ?: 0.0
                }
                // In percent mode, a 5% offset on a price of 100 gives 105 for a buy and 95 for a
                // sell. The max() clamp turns a sell offset above 100% into 0.0 instead of a
                // negative price.
                if (getOrderBinding().cbPercent.isChecked) {
                    ((getOrderBinding().inputOffset.text.toDoubleOrNull() ?: 0.0) / 100).let {
                        // A zero offset yields 0.0 rather than the reference price itself.
                        if (it == 0.0) 0.0 else orderPrice * max(
                            0.0, if (orderConfig?.isBuySide() == true) {
                                1 + it
                            } else {
                                1 - it
                            }
                        )
                    }
                } else {
                    getOrderBinding().inputOffset.text.toDoubleOrNull() ?: 0.0
                }
            }
        }
    }

    // The iceberg floor option is only offered for US stocks.
    private fun updateFloorOption() {
        if (!fundingEnabled || !getStock().isUSStock || orderConfig?.hidesFloor() == true) {
            floorOption = null
            getOrderBinding().layoutFloor.visibility = View.GONE
            return
        }
        getOrderBinding().layoutFloor.visibility = View.VISIBLE
        // When modifying, the floor comes from the modify range. If that range has not arrived,
        // the earlier floorOption is kept. New orders default to the first picker option.
        if (tradeConfig?.isModify() == true) {
            modifyRange?.let {
                floorOption = FloorPicker.FloorOption.fromMaxFloor(it.icebergMaxFloor)
            }
            getOrderBinding().tvFloor.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        } else {
            floorOption = floorPicker.getOptions().firstOrNull()
            val icon = ResourceUtils.getDrawable(R.drawable.ic_arrow_drop_down_price_v2)
            getOrderBinding().tvFloor.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                icon, null
            )
        }
        getOrderBinding().tvFloor.text = floorOption?.getLabel()
        getOrderBinding().tvFloor.isEnabled = !(tradeConfig?.isModify() ?: false)
        // Keeps the picker's selection in step with the value shown.
        floorPicker.select(floorOption)
    }

    // Smallest quantity step for the current stock, 1.0 when none is known.
    private fun computeStepSize(): Double {
        val text: String? = if (getStock().isUSStockOpt) {
            Utils.reBuildNum(0, 1.0)
        } else if (getStock().isCryptosCoin) {
            // Stores the last step size seen so that a later quote without one still falls back to
            // it.
            quoteInfo?.cryptos_quote_data?.quoteBasic?.stepSize?.let {
                stepSize = it
            }
            stepSize
        } else if (stockTradeInfo?.isSupportAllowFractionalShares == true) {
            "0.0001"
        } else if (getStock().info != null) {
            Utils.reBuildNum(0, getStock().info.trading_unit)
        } else {
            null
        }
        // A missing or unparseable step becomes 1.0, so callers always get a positive step.
        return text?.toDoubleOrNull() ?: 1.0
    }

    private fun formatPrice(price: Double): String {
        // US prices above 1.0 are cut, not rounded, to at most two decimals, so 12.349 shows as
        // "12.34". Prices at or below 1.0 keep toPriceText's format.
        return if (getStock().isUSStock && price > 1.0) {
            price.formatWith("0.##", RoundingMode.DOWN)
        } else {
            price.toPriceText()
        }
    }

    private fun fillEmptyInputs(price: Double) {
        val localPrice = formatPrice(price)
        val binding = getOrderBinding()
        // Trigger, stop and limit prices are filled only when empty, so user-entered values
        // survive quote updates.
        binding.inputTriggerPrice.text.let {
            if (it.isNullOrEmpty()) binding.inputTriggerPrice.setText(localPrice)
        }
        binding.inputStopPrice.text.let {
            if (it.isNullOrEmpty()) binding.inputStopPrice.setText(localPrice)
        }
        binding.inputLimitPrice.text.let {
            if (it.isNullOrEmpty()) binding.inputLimitPrice.setText(localPrice)
        }
        binding.inputPrice.text.let {
            // The main price follows every new quote unless the user is typing in it.
            if (it != localPrice && !binding.inputPrice.editText.hasFocus()) {
                getOrderBinding().inputPrice.setText(localPrice)
            }
        }
    }

    private fun installKeyboard(inputView: TradeInputViewV3) {
        Keyboard.install(inputView.editText).setListener(object :
            KeyboardController.Listener {
            // Drops the extension panels and moves focus to the quantity field before opening the
            // system keyboard.
            override fun onSystemKeyboard() {
                priceTypeView = null
                bmpQuoteView = null

                getOrderBinding().inputQuantity.editText.requestFocus()
                (requireActivity() as? BaseActivity)?.showKeyboard(
                    getOrderBinding().inputQuantity.editText
                )
            }

            override fun onShowExtend(view: KeyboardView) {
                // Quote mode 1 shows the quote panel with the latest price at three decimals. The
                // return keeps the price-type panel from also being added.
                if (getQuoteMode() == 1) {
                    bmpQuoteView = KeyboardBmpQuoteView(requireContext()) { price ->
                        inputView.setText(price)
                    }
                    bmpQuoteView?.setData(
                        getCurrentQuote().latestPrice().toScaledText(3),
                        TradeHelper.showsBmpQuote()
                    )
                    view.extendLayout.addView(bmpQuoteView)
                    return
                }
                priceTypeView = KeyboardPriceTypeView(requireContext()) { priceType ->
                    inputView.setText(priceType)
                }
                priceTypeView?.setData(
                    TradeHelper.getPriceTypes(
                        getStock(),
                        getCurrentQuote()
                    )
                )
                view.extendLayout.addView(priceTypeView)
            }

            override fun onClose() {
                priceTypeView = null
                bmpQuoteView = null
            }
        })
    }
}
