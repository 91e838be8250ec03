package com.fentalor.stock.module.trade

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.fentalor.stock.R
import com.fentalor.stock.common.secure.SecureManager
import com.fentalor.stock.module.trade.api.request.ModifyOrderRequest
import com.fentalor.stock.module.trade.api.response.StockTradeInfo
import com.fentalor.stock.module.trade.api.response.TradeQuantityResponse
import com.fentalor.stock.module.trade.order.OrderPageHost
import com.fentalor.stock.module.trade.order.OrderTradeCallback
import com.fentalor.stock.module.trade.order.StallFragment
import com.fentalor.stock.module.trade.views.OrderOptionPopupWindow
import com.fentalor.stock.module.trade.views.OrderTypeMeta
import com.fentalor.stock.module.trade.views.SmartOrderPriceTypePopupWindow
import com.fentalor.stock.module.trade.views.ValidityType
import com.fentalor.stock.utils.DropDownAnimUtil
import com.fentalor.stock.utils.TradeConfigManager
import com.fentalor.stock.utils.tip.Tip
import com.fentalor.stock.views.YxSlidingTabLayout
import com.fentalor.stock.views.dialog.YXDialog
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.common.SingleManager
import com.yx.basic.common.feature.Feature
import com.yx.basic.common.rx.WithLoading
import com.yx.basic.model.http.api.user.UserLoader
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import featureswitch.FeatureSwitch
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.ObservableEmitter
import java.math.BigDecimal
import stockutil.StockUtils
import tradeconfig.TradeConfig
import tradekit.DerivativesRiskDialog
import tradekit.ExpireDatePicker
import tradekit.NumberFormatUtil

abstract class BaseTradeOrderFragment<T : ViewBinding> : BaseBindFragment<T>(), OrderTradeCallback, OrderPageHost {

    private var stallFragment: StallFragment? = null
    protected lateinit var tabLayout: YxSlidingTabLayout
    private var orderConfig: OrderTypeMeta.OrderType? = null
    private var expiryOption: SmartOrderPriceTypePopupWindow.SmartPriceType? = null
    private var tradeConfig: TradeConfig? = null
    private var quoteInfo: QuoteInfo? = null
    protected lateinit var appBarLayout: AppBarLayout
    private var emitter: ObservableEmitter<Any>? = null
    private var selectedOption: OrderOptionPopupWindow.Option? = null
    private var stockTradeInfo: StockTradeInfo? = null
    private var tradeQuantity: TradeQuantityResponse? = null
    private val items: MutableList<Any> = mutableListOf()
    private var selectedPosition = -1
    private var validityType: ValidityType.Item = ValidityType.Item.of("")
    private var expireDate: String? = null
    private val lazyHolder: Lazy<Any>

    private fun updateFieldVisibility() {
        val code = orderConfig?.code
        val showPriceInput = code in listOf(
            "NIGHT_LMT", "AL", "SP", "LMT", "ODD", "ELMT"
        )
        // Quick price needs the price input, a non-smart order, and either a nonzero quote
        // permission or the grey flag.
        val showQuickPrice = showPriceInput
                && orderConfig?.isSmartOrder != true
                && (getStockQuotePermission() != 0 || getStock3().isGrey_flag())

        getBinding().layoutEtPrice.visibility = if (showPriceInput) View.VISIBLE else View.GONE
        DropDownAnimUtil.setVisible(getBinding().priceView.setting, showQuickPrice)

        // Plain orders hide every conditional and smart layout and stop here.
        if (orderConfig?.isConditional != true && orderConfig?.isSmartOrder != true) {
            DropDownAnimUtil.hide(getBinding().trSubOrderType)
            DropDownAnimUtil.hide(getBinding().layoutTriggerPrice)
            DropDownAnimUtil.hide(getBinding().layoutStopSurplusPrice)
            DropDownAnimUtil.hide(getBinding().layoutStopLossPrice)
            DropDownAnimUtil.hide(getBinding().layoutSmart)
            return
        }

        if (orderConfig?.isConditional == true) {
            DropDownAnimUtil.hide(getBinding().trSubOrderType)
            DropDownAnimUtil.hide(getBinding().layoutTriggerPrice)
            DropDownAnimUtil.hide(getBinding().layoutStopSurplusPrice)
            DropDownAnimUtil.hide(getBinding().layoutStopLossPrice)
            DropDownAnimUtil.show(getBinding().layoutSmart)
            // A selected smart price type swaps the type label for an editable entrust price;
            // exactly one of the two is visible.
            getBinding().etSmartEntrustPrice.visibility =
                if (expiryOption?.isSelected == true) View.VISIBLE else View.GONE
            getBinding().tvSmartEntrustPriceType.visibility =
                if (expiryOption?.isSelected == true) View.GONE else View.VISIBLE

        } else if (orderConfig?.isSmartOrder == true) {
            DropDownAnimUtil.hide(getBinding().layoutSmart)
            DropDownAnimUtil.show(getBinding().trSubOrderType)

            val subType = orderConfig?.subType
            // These subtypes use a trigger price; stop-limit orders use take-profit and stop-loss
            // prices instead. Any other subtype leaves these three layouts as they were.
            if (subType in listOf("30", "31", "32", "40", "41", "42")) {
                DropDownAnimUtil.show(getBinding().layoutTriggerPrice)
                DropDownAnimUtil.hide(getBinding().layoutStopSurplusPrice)
                DropDownAnimUtil.hide(getBinding().layoutStopLossPrice)
            } else if (orderConfig?.isStopLimit == true) {
                DropDownAnimUtil.hide(getBinding().layoutTriggerPrice)
                DropDownAnimUtil.show(getBinding().layoutStopSurplusPrice)
                DropDownAnimUtil.show(getBinding().layoutStopLossPrice)
            }
        }
    }

    // Reads the market status of the current quote, not of the given one
    private fun isSpecialMarketStatus(info: QuoteInfo?): Boolean {
        // A missing quote or status reads as 0, so this returns false.
        val status = quoteInfo?.market_status_info?.status ?: 0
        return status == 32
    }

    private fun modifyOrder(serialNo: Long, dialog: YXDialog?) {
        val request = ModifyOrderRequest()
        request.setOrderId(tradeConfig?.orderInfo?.orderId)
        // The price is sent only while the fields are enabled; otherwise the request carries no
        // entrust price.
        if (!isFieldsDisabled()) {
            val text = getBinding().priceView.text
            request.setEntrustPrice(text.toDouble())
        }
        // A quantity that does not parse is sent as 0.0.
        val qty = getBinding().countView.text.toDoubleOrNull()
        request.setEntrustQty(qty ?: 0.0)
        getOrderController().submitModifyOrder(serialNo, getStock3(), request, dialog)
    }

    private fun onExpireDateClick(view: View) {
        val days = TradeConfigManager.getMaxExpireDays()
        // A non-positive configured limit falls back to 180 days.
        val maxDays = if (days <= 0) 180 else days
        ExpireDatePicker.show(requireActivity(), expireDate, maxDays) { date -> expireDate = date }
    }

    private fun onEntrustSideChanged(group: RadioGroup, checkedId: Int) {
        // The tip is cleared before the refresh so a tip for the old side is not left showing.
        getBinding().tvEntrustTip.setText("")
        refreshInputState()
    }

    // Asks for confirmation when the price is not a multiple of the price unit
    private fun checkPriceUnit(onConfirm: () -> Unit) {
        val text = getBinding().priceView.text
        // Text that does not parse becomes zero, and zero is a multiple of any unit, so it passes
        // this check.
        val price = text!!.toBigDecimalOrNull() ?: BigDecimal.ZERO
        val unit = getBinding().priceView.unit.toBigDecimalOrNull() ?: BigDecimal.ZERO
        // compareTo is used instead of equals because BigDecimal equals also compares scale, so
        // 0.00 would not equal ZERO. A zero unit, which is also what an unparsable unit becomes,
        // skips the check. For example, price 10.25 with unit 0.1 leaves remainder 0.05, so the
        // dialog is shown; 10.20 leaves 0 and submits directly.
        if (unit.compareTo(BigDecimal.ZERO) != 0 && price.remainder(unit).compareTo(BigDecimal.ZERO) != 0) {
            val message = getString(R.string.price_do_not_match_unit_tip)
                .format(NumberFormatUtil.format(unit.toDouble(), 2))
            Tip.showConfirm(
                requireActivity(), "", message, getString(R.string.proceed_to_submit), { onConfirm() },
                getString(R.string.return_to_modify), {}, false
            )
            return
        }
        onConfirm()
    }

    private fun tradeLogin2FA(code: String, callback: (Boolean, Int?, String) -> Unit) {
        UserLoader().tradeLogin2FA(code).compose(bindToLifecycle())
            .compose(WithLoading(requireActivity()))
            .subscribe({ response ->
                if (response.isSuccess) {
                    // The login state is updated before the callback so the callback already sees
                    // the user as trade-logged-in.
                    SecureManager.onTradeLoginVerified()
                    getUserInfo().setTradeLogin(true)
                }
                callback(response.isSuccess, response.code, response.msg)
            }, { error -> callback(false, -1, error.message ?: "") })
    }

    private fun getCurrencyName(): String {
        val controller = getOrderController()
        val info = getStock3().info
        return controller.getCurrencyName(info?.currency ?: 0, getStock3().market)
    }

    // Runs the statement and risk checks before the order is placed
    private fun checkBeforeSubmit(entrustSide: String) {
        // When the side check passes, the order goes straight to placeOrderAfterCheck, and none of
        // the statement or risk checks below run.
        if (tradeConfig?.needsSideCheck == true && checkHkEntrust(entrustSide)) {
            placeOrderAfterCheck(entrustSide)
            return
        }
        // Each branch returns, so one attempt raises at most one prompt, taken in the order below.
        if (isExtendedHours() && !getUserInfo().isConfirmGrey) {
            Tip.showGreyMarketConfirm(requireActivity()) { placeOrderFor(this, entrustSide) }
            return
        }
        if (orderConfig?.code == "NIGHT_LMT" && !getUserInfo().isNightStatementAgreed) {
            Tip.showConfirm(
                requireActivity(), "", getString(R.string.night_statement_desc), getString(R.string.go_to),
                { openRiskDisclosure() }, getString(R.string.cancel), {}, false
            )
            return
        }
        // Only quantities containing a decimal point need the odd-lot statement; whole-share
        // orders skip it.
        if (stockTradeInfo?.isSupportAllowFractionalShares == true && !getUserInfo().isUSOddLotStatementAgreed
            && FeatureSwitch.isEnabled(Feature.ORDER_FRACTIONAL_US) && getBinding().countView.text.contains(".")
        ) {
            Tip.showConfirm(
                requireActivity(), "", getString(R.string.odd_lot_statement_desc), getString(R.string.go_to),
                { openOddLotStatement() }, getString(R.string.cancel), {}, false
            )
            return
        }
        val isDerivatives = StockUtils.isDerivatives(getStock3())
                && FeatureSwitch.isEnabled(Feature.ORDER_DERIVATIVES_RISK_ALERTS)
        val market = getStock3().market
        val code = getStock3().code
        val isVirtualAsset = TradeConfigManager.isVirtualAsset(market, code)
                && FeatureSwitch.isEnabled(Feature.ORDER_DERIVATIVES_RISK_ALERTS_VA)
        // Derivatives and virtual assets go through the risk dialog instead, so the cost-price and
        // sell-quantity checks below do not apply to them.
        if (!isDerivatives && !isVirtualAsset) {
            // Codes "1" and "2" need a cost price; without one only a tip is shown and no order is
            // placed.
            if (orderConfig?.code in arrayOf("1", "2") && getCostPrice() == null) {
                Tip.showTip(requireActivity(), getString(R.string.smart_sell_count_tip_zero))
            } else {
                if (orderConfig?.code == "13") {
                    // A missing quantity response counts as zero, which blocks the order.
                    val maxSellQty = tradeQuantity?.maxSellQty ?: 0.0
                    if (maxSellQty == 0.0) {
                        Tip.showTip(requireActivity(), getString(R.string.smart_sell_count_tip_zero))
                        return
                    }
                }
                placeOrder(entrustSide)
            }
        } else {
            DerivativesRiskDialog.show(requireActivity()) { placeOrderFor(this, entrustSide) }
        }
    }

    private fun onSmartPriceTypeSelected(position: Int, type: OrderTypeMeta.OrderType?) {
        applyQuoteDetail(type as SmartOrderPriceTypePopupWindow.SmartPriceType)
    }

    private fun refreshNightPlateTip() {
        refreshExpireDate()
        if (!isExtendedHours()) {
            DropDownAnimUtil.hide(getBinding().tvNightPlateTimeTip)
            refreshModifyRange()
            return
        }
        // Only an explicit false refreshes the range; a null config or null flag does not.
        if (orderConfig?.supportsExtendedHours == false) {
            refreshModifyRange()
        }
        DropDownAnimUtil.show(getBinding().tvNightPlateTimeTip)
        getBinding().tvNightPlateTimeTip.text =
            if (getStock3().getGrey_flag() == 1) getString(R.string.grey_mkt_order_tip)
            else getString(R.string.grey_mkt_order_tip2)
    }

    private fun <E : Any> observeEvent(clazz: Class<E>, callback: (E) -> Unit) {
        // The subscription ends with this fragment's lifecycle and delivers on the main thread; if
        // no observable is returned, nothing subscribes.
        SingleManager.getRxBus().toAutoLifecycleObservable(this, clazz)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(callback)
    }

    private fun onEmitterCreated(source: ObservableEmitter<Any>) {
        emitter = source
    }

    // Reads the market status of the current quote, not of the given one
    private fun isTradingMarketStatus(info: QuoteInfo?): Boolean {
        // The range 2..6 is inclusive at both ends; a missing status reads as 0, so this returns
        // false.
        val status = quoteInfo?.market_status_info?.status ?: 0
        return status in 2..6
    }

    companion object {
        private const val DATA_STOCK = "DATA_STOCK"
        private const val DATA_ACTION_TYPE = "DATA_ACTION_TYPE"

        /**
         * This fills in the arguments of the given fragment and returns that same instance; any
         * arguments it already had are replaced.
         */
        fun newInstance(
            stock: Stock,
            actionType: Int,
            tradeConfig: TradeConfig?,
            fragment: BaseTradeOrderFragment<*>
        ): BaseTradeOrderFragment<*> {
            val bundle = Bundle()
            bundle.putParcelable(DATA_STOCK, stock)
            bundle.putInt(DATA_ACTION_TYPE, actionType)
            bundle.putParcelable("DATA_TRADE_CONFIG", tradeConfig)
            fragment.arguments = bundle
            return fragment
        }
    }

}
