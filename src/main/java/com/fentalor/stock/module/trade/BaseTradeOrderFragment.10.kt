package com.fentalor.stock.module.trade

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.fentalor.stock.R
import com.fentalor.stock.module.trade.api.response.StockTradeInfo
import com.fentalor.stock.module.trade.order.OrderPageHost
import com.fentalor.stock.module.trade.order.StallFragment
import com.fentalor.stock.module.trade.order.TradeOrderView
import com.fentalor.stock.module.trade.views.KeyboardPriceTypeView
import com.fentalor.stock.module.trade.views.KeyboardSupport
import com.fentalor.stock.module.trade.views.OrderTypeMeta
import com.fentalor.stock.module.trade.views.PriceTypeMeta
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.setVisible
import com.fentalor.stock.views.dialog.YXDialog
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.common.HttpDomainPath
import com.yx.basic.common.feature.Feature
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import featureflag.FeatureSwitch
import quoteutil.QuoteHelper
import quoteutil.decimalPlaces
import quoteutil.latestPrice
import tradeconf.TradeConfig

abstract class BaseTradeOrderFragment<T : ViewBinding?> : BaseBindFragment<T>(), OrderPageHost, TradeOrderView {
    private lateinit var mStallFragment: StallFragment
    protected lateinit var viewPager: ViewPager
    private var keyboardCallback: KeyboardSupport.Callback? = null
    private var orderConfig: OrderTypeMeta.OrderType? = null
    private var tradeConfig: TradeConfig? = null
    private var priceTypeView: KeyboardPriceTypeView? = null
    private var quoteInfo: QuoteInfo? = null
    private var dailyMarginEnabled = false
    private var actionType2 = 0
    private var stockTradeInfo: StockTradeInfo? = null
    private val fragments: MutableList<Fragment> = ArrayList()
    private var side = "B"
    private var preAfterAllowState = -1
    private var priceType: PriceTypeMeta.FromType = PriceTypeMeta.FromType.fromType("")
    private val beforeAfterLimitUs = false
    private var rawPreAfterData: String? = null
    private var dataSide: String? = null

    companion object {
        fun newInstance(
            stock: Stock,
            actionType: Int,
            tradeConfig: TradeConfig?,
            fragment: BaseTradeOrderFragment<*>
        ): BaseTradeOrderFragment<*> {
            // The passed fragment is reused; any arguments it already had are replaced by this
            // bundle.
            val bundle = Bundle()
            bundle.putParcelable("DATA_STOCK", stock)
            bundle.putInt("DATA_ACTION_TYPE", actionType)
            bundle.putParcelable("DATA_TRADE_CONFIG", tradeConfig)
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun applyOrderType(orderType: OrderTypeMeta.OrderType?) {
        if (orderType == null) {
            return
        }
        orderTypeDialog.setup(
            stock.market,
            actionType2,
            isExtendedHours(),
            dailyMarginEnabled,
            stockTradeInfo?.supportNightSession == true,
            orderType.dialogFilter()
        )
        // The selected index is set from the dialog's option list, so setup must run first with
        // the current market and session flags.
        orderConfig?.setSelectedIndex(orderTypeDialog.indexOf(orderType.type))
        val selected = OrderTypeMeta.OrderType.fromType(orderType.type)
        orderTypeDialog.select(selected)
        orderBinding.tvOrderType.setText(selected.displayName())
        // 有账户类型配置、只有一种委托类型或没有股票代码时不可切换
        orderBinding.tvOrderType.isEnabled = tradeConfig?.hasAccountType() != true &&
                orderTypeDialog.optionCount() > 1 && stock.code.isNotEmpty()
        // The drop-down arrow appears only when the order type can be changed.
        val arrow = if (orderBinding.tvOrderType.isEnabled) {
            ResourceUtils.getDrawable(R.drawable.ic_arrow_drop_down_price_v2)
        } else {
            null
        }
        orderBinding.tvOrderType.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null)
        updateAmountViews()
        refreshOrderState()
        refreshAmounts()
        submitOrder()
        refreshSubmitLabels()
        updatePreAfterState()
        refreshExpireDate()
    }

    private fun showOrderTypePopup(view: View) {
        orderTypePopup.setCallback { position, type -> onPriceTypeSelected(position, type) }
        orderTypePopup.showAsDropDown(view)
    }

    private fun onPreAfterChecked(group: RadioGroup, checkedId: Int) {
        // 1 means allowed, 0 any other choice; -1 remains until the user picks one.
        preAfterAllowState = if (checkedId == R.id.rb_allow) 1 else 0
    }

    private fun invokeCallback(callback: () -> Unit) {
        callback()
    }

    /**
     * 数量小数位数：数字货币按行情步长计算，支持碎股时为4位
     */
    private fun getQuantityPrecision(): Int {
        // Whole shares by default (0 places); a crypto with a missing or unparsable stepSize also
        // stays at 0.
        var precision = 0
        if (stock.isCryptosCoin) {
            val stepSize = quoteInfo?.cryptos_quote_data?.quoteBasic?.stepSize?.toDoubleOrNull()
            if (stepSize != null) {
                precision = decimalPlaces(stepSize)
            }
        } else if (stockTradeInfo?.isSupportAllowFractionalShares == true) {
            // Fractional-share stocks take up to 4 decimal places of quantity.
            precision = 4
        }
        return precision
    }

    private fun openRiskDisclosure() {
        CommonWebViewActivity.start(
            requireActivity(), "",
            HttpDomainPath.buildWebUrl("/hqzx/market/risk-disclosure.html#/?type=2")
        )
    }

    private fun dismissDialog(dialog: YXDialog, view: View) {
        dialog.dismiss()
    }

    private fun resolveStockType(): Int {
        // Used only when stock.info is null: an "hk" market, compared case-insensitively, gives 1,
        // any other market 0.
        val defaultType = if ("hk".equals(stock.market, true)) 1 else 0
        return if (stock.info != null) stock.stc else defaultType
    }

    protected fun currentTradeConfig(): TradeConfig? = tradeConfig

    protected fun bindDelegateCallback() {
        runWhenReady {
            runWithEntrustSide("B") { updateSide("B") }
        }
    }

    override fun onLoadStart() {
        // Crypto price inputs get their regex and unit from the quote in onQuoteLoaded instead.
        if (stock.isCryptosCoin) {
            return
        }
        orderBinding.apply {
            for (view in arrayOf(
                triggerPriceInput,
                stopSurplusPriceInput,
                stopLossPriceInput,
                priceInput,
                smartEntrustPriceInput,
                smartTriggerPriceInput,
            )) {
                updateInputRegex(view)
            }
        }
    }

    open fun refreshOrderInfo() {
        if ("usoption".equals(stock.market, true)) {
            setVisible(orderBinding.tvUsOptionQuantityTip, false)
        } else {
            setVisible(orderBinding.tvUsOptionQuantityTip, true)
        }
        val holdQuantity = orderController.getStockDisplayCode(stock)
        val binding = orderBinding
        // The display code is wrapped in parentheses, e.g. "ABC" becomes "(ABC)".
        binding.quantityUnit.text = String.format("(%s)", holdQuantity)
        binding.modifyInfoLayout.modifyPriceValue.text = holdQuantity
        binding.modifyInfoLayout.modifyQuantityValue.text = holdQuantity
        binding.modifyInfoLayout.modifyTypeValue.text = holdQuantity
        binding.maxInfoLayout.maxBuyValue.text = holdQuantity
        binding.maxInfoLayout.maxSellValue.text = holdQuantity
        binding.maxInfoLayout.maxQuantityValue.text = holdQuantity
        binding.maxInfoLayout.maxAmountValue.text = holdQuantity
        updateTitle()
        refreshLabels()
        refreshOrderMode()
        ensureMarketInfo()
        refreshExpireDate()
        applyOrderDefaults()
        refreshOrderState()
        refreshCustomQuantity()
        updateFloorOption()
        refreshPreAfter()
        updateMaxQuantity()
        updateModifyInfo()

        if (tradeConfig?.hasMarginInfo() == true || tradeConfig?.hasAccountType() == true) {
            if (tradeConfig?.hasMarginInfo() == true) {
                side = tradeConfig?.marginInfo()?.defaultSide ?: "B"
            }
            // When both margin info and account type are configured, the account type's side wins
            // because it is applied last; either falls back to "B".
            if (tradeConfig?.hasAccountType() == true) {
                side = tradeConfig?.accountTypeInfo()?.sideCode() ?: "B"
            }
        }
        updateSide(side)
        refreshSubmitLabels()
        showProgress()
        // The margin rows are shown or hidden only inside this branch, so with neither condition
        // true they keep their current visibility.
        if (dailyMarginEnabled || stock.isUSStock && FeatureSwitch.isEnabled(Feature.ORDER_NIGHTTRADING_US)) {
            orderController.queryStockQuote(stock)
            orderBinding.trDailyMarginRatio.isVisible = dailyMarginEnabled
            orderBinding.layoutDailyMarginAmount.isVisible = dailyMarginEnabled
        }
    }

    override fun onOrderChanged() = submitOrder()

    protected fun submitSideConfirm(entrustSide: String) {
        QuoteHelper.showConfirm(requireActivity(), entrustSide) {
            placeOrderFor(entrustSide)
        }
    }

    open fun updateSide(entrustSide: String) {
        side = entrustSide
        updateMaxQuantity()
        checkPriceTip()
    }

    override fun getPriceText(): String {
        // "-1" stands in for the price while the fields are disabled.
        return if (isFieldsDisabled()) "-1" else orderBinding.priceInput.text
    }

    override fun onQuoteLoaded(quote: QuoteInfo?, fullUpdate: Boolean) {
        if (quote == null) return
        refreshLabels()
        var preAfterChanged = false
        if ("us".equals(stock.market, true) && beforeAfterLimitUs) {
            val becameSuspended = !isSuspended(quoteInfo) && isSuspended(quote)
            val resumed = isSuspended(quoteInfo) && !isSuspended(quote)
            // The first quote, when no earlier quote exists, always counts as a pre/after-hours
            // change.
            preAfterChanged = quoteInfo == null || becameSuspended || resumed
        }
        //行情价格和现有保持一致，则无需更新提示
        val price = quote.latestPrice()
        val oldPrice = quoteInfo?.latestPrice()
        if (price != oldPrice) {
            updateOverPriceTip()
        }
        // The suspension checks and the price comparison above must read the previous quote, so
        // the new quote is stored only after them.
        this.quoteInfo = quote
        stock = quote.stock
        if (preAfterChanged) {
            updatePreAfterState()
        }
        // Limited orders refresh on each quote: a quick-query config reloads the max quantity,
        // otherwise the order is recalculated.
        if (orderConfig?.isLimited == true) {
            if (tradeConfig?.isQuickQuery == true) {
                loadMaxQuantity()
            } else {
                submitOrder()
            }
        }
        // A missing latest price becomes 0.0 for the fills below.
        val usablePrice = quote.latestPrice() ?: 0.0
        // Type "5" refills on every quote; the default type "" fills only while the price input is
        // empty.
        if ("5" == priceType.value()) {
            fillEmptyInputs(usablePrice)
        }
        if ("" == priceType.value()) {
            if (orderBinding.priceInput.text.isNullOrEmpty()) {
                fillEmptyInputs(usablePrice)
            }
        }
        if (orderConfig?.isTriggerable == true) {
            fillPriceIfEmpty(usablePrice)
        }
        //买一、卖一价格取不到时切回默认价格类型
        if ("1" == priceType.value() || "3" == priceType.value()) {
            // quoteInfo was just assigned from the non-null quote, so the assertion holds on this
            // path.
            val bidAsk = QuoteHelper.bidAsk(quoteInfo!!)
            if (bidAsk != null) {
                val type = priceType.value()
                if (type == "1") {
                    fillEmptyInputs(bidAsk.bidPrice.toDouble())
                } else if (type == "3") {
                    fillEmptyInputs(bidAsk.askPrice.toDouble())
                }
            } else {
                // Bid or ask price type with no bid/ask data falls back to the default type, so
                // later quotes take the "" branch.
                setPriceType(PriceTypeMeta.FromType.fromType(""))
            }
        }

        if (stock.isCryptosCoin) {
            // Without a tick size from the quote, the price unit is "1".
            val tickSize = quoteInfo?.cryptos_quote_data?.quoteBasic?.tickSize ?: "1"
            orderBinding.priceInput.setRegex(8)
            orderBinding.priceInput.setUnit(tickSize, tickSize)
        }
        if (stock.info != null) {
            orderBinding.countInput.apply {
                //市价单数量步长为1，否则按计算出的步长
                val stepSize: Double = if (orderConfig?.isMarketOrder == true) 1.0
                else computeStepSize()
                setUnit(stepSize)
                //数量输入框为空且未获得焦点时填入默认数量
                if (text.isEmpty() && !editText.hasFocus() && actionType2 != 2 && !orderBinding.tradeTypeMoneyRadio.isChecked) {
                    if ("AMO" != orderConfig?.type) {
                        // US stocks and fractional-share stocks default to 1; others default to
                        // one step of the count unit.
                        if (!stock.isUSStock) {
                            if (stockTradeInfo?.isSupportAllowFractionalShares == true) {
                                setCount(1.0)
                            } else {
                                setCount(orderBinding.countInput.unit)
                            }
                        } else {
                            setCount(1.0)
                        }
                    }
                }
            }
        }
        if (stock.isUSStockOpt) {
            orderBinding.tvUsOptionQuantityTip.text =
                ResourceUtils.formatTopString(
                    R.string.contract_size,
                    contractMultiplier
                )
        }

        updateStockDisplay()
        updateTriggerPriceTip()
        refreshAmounts()
        priceTypeView?.setData(QuoteHelper.keyboardData(stock, quoteInfo))
        // The stall page receives quotes only when it is among the pager's fragments.
        if (fragments.contains(mStallFragment)) {
            mStallFragment.updateQuote(quoteInfo)
        }
    }
}
