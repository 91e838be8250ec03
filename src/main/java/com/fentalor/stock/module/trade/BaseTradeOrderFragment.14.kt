package com.fentalor.stock.module.trade

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.fentalor.stock.databinding.IncludeTradeOrderBinding
import com.fentalor.stock.module.option.OptionChainActivity
import com.fentalor.stock.module.quote.optional.OptIntradayStockActivity
import com.fentalor.stock.module.quote.search.SearchActivity
import com.fentalor.stock.module.trade.api.response.ModifyRangeResponse
import com.fentalor.stock.module.trade.api.response.StockTradeInfo
import com.fentalor.stock.module.trade.api.response.TradeQuantityResponse
import com.fentalor.stock.module.trade.hold.HoldRecordFragment
import com.fentalor.stock.module.trade.order.OrderActionDelegate
import com.fentalor.stock.module.trade.order.OrderPageHost
import com.fentalor.stock.module.trade.order.OrderTradeCallback
import com.fentalor.stock.module.trade.order.StallFragment
import com.fentalor.stock.module.trade.order.TodayOrderContainerFragment
import com.fentalor.stock.module.trade.order.TradeFragmentPagerAdapter
import com.fentalor.stock.module.trade.views.IcebergSettings
import com.fentalor.stock.module.trade.views.KeyboardBmpQuoteView
import com.fentalor.stock.module.trade.views.OrderTypeMeta
import com.fentalor.stock.module.trade.views.SmartOrderSettings
import com.fentalor.stock.module.trade.views.ValidityType
import com.fentalor.stock.utils.DropDownAnimUtil
import com.fentalor.stock.views.YxSlidingTabLayout
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UserInfo
import com.yx.basic.common.feature.Feature
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.Disposable
import tradehelper.NumberFormatUtil
import tradehelper.TradeDialogs
import tradehelper.quoteCostPrice
import featureflag.FeatureSwitch
import tradeconfig.TradeConfig

abstract class BaseTradeOrderFragment<T : ViewBinding> : BaseBindFragment<T>(), OrderTradeCallback, OrderPageHost {

    companion object {
        const val DATA_STOCK: String = "DATA_STOCK"
        const val DATA_ACTION_TYPE: String = "DATA_ACTION_TYPE"
        const val DATA_TRADE_CONFIG: String = "DATA_TRADE_CONFIG"

        fun newInstance(
            stock: Stock,
            actionType: Int,
            tradeConfig: TradeConfig?,
            fragment: BaseTradeOrderFragment<*>
        ): BaseTradeOrderFragment<*> {
            // tradeConfig may be null. The given fragment instance itself gets these arguments and
            // is returned.
            val args = Bundle().apply {
                putParcelable(DATA_STOCK, stock)
                putInt(DATA_ACTION_TYPE, actionType)
                putParcelable(DATA_TRADE_CONFIG, tradeConfig)
            }
            return fragment.apply {
                arguments = args
            }
        }
    }

    protected lateinit var tabLayout: YxSlidingTabLayout
    protected lateinit var binding: IncludeTradeOrderBinding
    private val items = mutableListOf<Const.EntrustSide>()
    private val cfList = mutableListOf<CapitalHistory?>()
    private var preAfterAllowState = -1
    private var stockTradeInfo: StockTradeInfo? = null
    private var tradeQuantity: TradeQuantityResponse? = null
    private var orderConfig: OrderTypeMeta.OrderType? = null
    private var expiryOption: SmartOrderSettings.SmartOrderOption? = null
    private var floorOption: IcebergSettings.IcebergConfig? = null
    private var quoteListener: ValidityType.ValidityOption? = null
    private var modifyRange: ModifyRangeResponse? = null

    protected lateinit var viewPager: ViewPager
    private var pagerAdapter: TradeFragmentPagerAdapter? = null
    protected lateinit var mStock: Stock
    protected lateinit var toolbarLayout: CollapsingToolbarLayout
    protected lateinit var appBar: AppBarLayout
    private var quoteInfo: QuoteInfo? = null
    private var dataSide: String? = null
    private var dailyMarginEnabled: Boolean = false
    protected lateinit var scrollLayout: NestedScrollView
    private var bmpQuoteView: KeyboardBmpQuoteView? = null
    private var emitter: ObservableEmitter<Any>? = null
    private var disposable: Disposable? = null
    private var accountId: String? = null
    private var todayOrderFragment: TodayOrderContainerFragment? = null
    private var stallFragment: StallFragment? = null
    private var holdRecordFragment: HoldRecordFragment? = null
    private var tradeConfig: TradeConfig? = null
    private var actionType = 0
    private var currentActionType = 0

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 88) {
                refreshCustomQuantity()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        onSubmitStart()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A no-op when nothing has been subscribed.
        disposable?.dispose()
    }

    override fun onResume() {
        super.onResume()
        if (FeatureSwitch.isEnabled(Feature.ORDER_BCAN_HK)) {
            // Runs on every resume while the feature is on. Confirming the reminder clicks the buy
            // button.
            TradeDialogs.showHkReminder(requireActivity()) {
                binding.buyButton.performClick()
            }
        }
    }

    override fun onModifyRangeLoaded(data: ModifyRangeResponse?) {
        super.onModifyRangeLoaded(data)
        modifyRange = data
        updateMaxQuantity()
        updateModifyInfo()
        updateFloorOption()
    }

    override fun onTradeQuantityLoaded(data: TradeQuantityResponse?) {
        // A null response keeps the previously loaded quantity. The maximum is only recalculated
        // once some quantity exists.
        if (data != null) {
            tradeQuantity = data
        }
        tradeQuantity?.let { updateMaxQuantity() }
    }

    override fun onError() = updateActionButtons()

    protected fun submitOrder(entrustSide: String) {
        // Without a selected order type, nothing is submitted.
        val config = orderConfig ?: return
        val countText = binding.countInput.text
        val canSubmit = canSubmitSide(entrustSide)
        // The amount text comes from a different input per order type. A smart order with an
        // enabled expiry option uses the smart price, otherwise its price type label. AMO uses the
        // money input, and the rest use the limit price.
        val amountText = if (config.isSmartOrder()) {
            if (expiryOption?.isEnabled() == true) {
                NumberFormatUtil.formatNumber(binding.smartEntrustPriceInput.text.toString().toDoubleOrNull())
            } else {
                binding.smartEntrustPriceType.text.toString()
            }
        } else if (config.getCode() == "AMO") {
            NumberFormatUtil.formatNumber(binding.moneyTypeMoneyInput.text.toDoubleOrNull())
        } else {
            NumberFormatUtil.formatNumber(binding.priceInput.text.toString().toDoubleOrNull())
        }
        val maxValue = NumberFormatUtil.formatNumber(binding.triggerPriceInput.text.toString().toDoubleOrNull())
        val quantity = computeQuantity()
        val qtyFormatted = NumberFormatUtil.formatNumber(quantity, 3)
        // Codes "1" and "2" price from the cost price, others from the quote. Either falls back to
        // 0.0 when unavailable.
        val price = if (arrayOf("1", "2").contains(config.getCode())) {
            getCostPrice() ?: 0.0
        } else {
            quoteInfo?.let { quoteCostPrice(it) } ?: 0.0
        }
        val profitLossText = if (binding.smartTriggerTypeRatioRadio.isChecked) {
            OrderTypeMeta.OrderType.buildRatioText(config.getCode(), binding.smartTriggerPriceInput.text.toString(), qtyFormatted, getCurrencyUnit())
        } else {
            OrderTypeMeta.OrderType.buildQuantityText(config.getCode(), qtyFormatted, getCurrencyUnit())
        }
        val profitText = NumberFormatUtil.formatNumber(binding.stopSurplusPriceInput.text.toString().toDoubleOrNull(), 2)
        val stopText = NumberFormatUtil.formatNumber(binding.stopLossPriceInput.text.toString().toDoubleOrNull(), 2)
        val trailingText = NumberFormatUtil.formatNumber(binding.trailingPriceInput.text.toString().toDoubleOrNull(), 3)
        val totalText = binding.totalPrice.text.toString()
        // The leverage ratio is truncated to an Int, so a ratio below 1 counts as 0 and leaves
        // both margin figures as "--".
        val maxLeverage = stockTradeInfo?.leverageRatio?.toInt() ?: 0
        var afterTotal = "--"
        var remainingAmount = "--"
        if (maxLeverage > 0) {
            val totalValue = binding.dailyMarginTotalMoney.text.replace("[^0-9.]".toRegex(), "").toDouble()
            val leftValue = binding.dailyMarginInitMoney.text.replace("[^0-9.]".toRegex(), "").toDouble()
            remainingAmount = binding.dailyMarginInitMoney.text.toString()
            // With a total of 1500.00 and an initial amount of 400.00, afterTotal is "1,100.00" at
            // two decimals.
            afterTotal = NumberFormatUtil.formatAmount(totalValue - leftValue, 2)
        }
        TradeDialogs.showTradeConfirm(
            requireActivity(),
            entrustSide,
            mStock,
            preAfterAllowState != -1,
            preAfterAllowState == 1,
            config,
            expiryOption!!,
            floorOption,
            amountText,
            maxValue,
            profitLossText!!,
            profitText,
            stopText,
            trailingText,
            countText,
            totalText,
            getOrderController().getCurrencyType(getCurrency2(), mStock.market),
            isExtendedHours(),
            canSubmit,
            (quoteListener ?: ValidityType.ValidityOption.fromCode("DAY"))!!,
            dataSide,
            dailyMarginEnabled,
            afterTotal,
            remainingAmount
        ) { responseId, isSelected, confirmDialog ->
            TradeDialogs.setConfirmFlag(!isSelected)
            // An HK daily margin config takes precedence over a US flow config. Only when neither
            // applies is a normal order sent with the price and quantity captured above.
            when {
                currentTradeConfig()?.isHkDailyMargin() == true -> submitDailyMarginOrder(responseId, confirmDialog)
                currentTradeConfig()?.isUsFlow() == true -> submitUsFlowOrder(responseId, confirmDialog)
                else -> submitNormalOrder(entrustSide, responseId, confirmDialog, price, quantity)
            }
        }
    }

    /**
     * Requires the host activity to be a TradeOrderActivity. Any other host causes a
     * NullPointerException.
     */
    protected fun getOrderController(): OrderActionDelegate =
        (requireActivity() as? TradeOrderActivity)?.getTradePresenter()!!

    protected fun initSubmitAction() {
        runAfterCheck { confirmSideThen("S") { submitOrder("S") } }
    }

    protected fun isExtendedHours(): Boolean {
        // The market comparison ignores case. Extended hours also requires a loaded quote and the
        // grey flag.
        if (!"hk".equals(mStock.market, true)) {
            return false
        }
        if (quoteInfo == null) {
            return false
        }
        return mStock.isGrey_flag()
    }

    override fun setSubtitle(count: CharSequence) {
        // The empty and "--" placeholders are ignored. Other non-numeric text reaches setCount as
        // null.
        if (!TextUtils.isEmpty(count) && !TextUtils.equals(count, "--")) {
            binding.countInput.setCount(count.toString().toDoubleOrNull())
        }
    }

    protected fun openSymbolSearch() {
        if (getUserInfo().currentIsUSOptionAccount()) {
            OptionChainActivity.start(requireContext(), mStock)
        } else if (getUserInfo().currentIsHKDailyMarginAccount()) {
            startActivity(OptIntradayStockActivity.newIntent(requireContext(), mStock.market))
        } else if ("usoption".equals(mStock.market, true)) {
            return
        } else {
            val intent = Intent(requireContext(), SearchActivity::class.java).apply {
                putExtra("key_search_type", 1)
                val marketList = ArrayList<String>()
                if (FeatureSwitch.isEnabled(Feature.TRADE_ACCOUNT_US)) {
                    marketList.add("us")
                }
                if (FeatureSwitch.isEnabled(Feature.TRADE_ACCOUNT_HK)) {
                    marketList.add("hk")
                }
                // CN covers both the "sh" and "sz" markets.
                if (FeatureSwitch.isEnabled(Feature.TRADE_ACCOUNT_CN)) {
                    marketList.add("sh")
                    marketList.add("sz")
                }
                // A US short account limits the search to "us" regardless of which markets are
                // enabled.
                if (getUserInfo().currentIsUSShortAccount()) {
                    marketList.clear()
                    marketList.add("us")
                }
                putStringArrayListExtra("key_search_markets", marketList)
            }
            startActivity(intent)
        }
    }

    protected fun checkHkEntrust(entrustSide: String): Boolean {
        // Only HK configs check the entrust price. A null config returns false.
        if ("hk" != tradeConfig?.getMarketCode()) {
            return false
        }
        return TradeDialogs.checkEntrustPrice(entrustSide, binding.priceInput.text!!, quoteInfo)
    }

    protected fun getUserInfo(): UserInfo = SingleManager.getUserInfo()

    open fun selectOrderType(orderType: OrderTypeMeta.OrderType?) {
        if (orderType == null) return
        // Read before orderConfig is replaced, because the xor below needs the previous mode.
        val previousAmountMode = orderConfig?.isAmountMode() ?: false
        orderConfig = orderType
        when {
            orderType.isAmountMode() -> {
                if (orderType.isTotalAmount()) {
                    changeStock(mStock, 2)
                } else {
                    changeStock(mStock, actionType)
                }
                DropDownAnimUtil.setVisible(binding.trTotalPriceOrUnit, orderType.isTotalAmount() || dailyMarginEnabled)
            }
            orderType.isSmartOrder() -> {
                // A smart order that allows both sides ends on action type 2, because the sell
                // check runs last.
                if (orderType.allowsBuy()) {
                    changeStock(mStock, 1)
                }
                if (orderType.allowsSell()) {
                    changeStock(mStock, 2)
                }
                binding.trTotalPriceOrUnit.visibility = if (dailyMarginEnabled) View.GONE else View.VISIBLE
                // Codes "1" and "2" fix the trigger type to ratio and hide the selector so it
                // cannot be changed.
                if (arrayOf("1", "2").contains(orderType.getCode())) {
                    binding.smartTriggerTypeRatioRadio.performClick()
                    binding.trSmartTriggerPriceType.visibility = View.GONE
                } else {
                    binding.trSmartTriggerPriceType.visibility = View.VISIBLE
                }
            }
            orderType.getCode() == "ODD" -> {
                changeStock(mStock, 2)
                binding.trTotalPriceOrUnit.visibility = if (dailyMarginEnabled) View.GONE else View.VISIBLE
            }
            else -> {
                changeStock(mStock, actionType)
                binding.trTotalPriceOrUnit.visibility = if (dailyMarginEnabled) View.GONE else View.VISIBLE
            }
        }

        // The floor option is recomputed only when switching into or out of amount mode, not
        // between two orders of the same mode.
        val floorChanged = orderType.isAmountMode() xor previousAmountMode
        if (floorChanged) {
            updateFloorOption()
        }
        binding.layoutTrailingPrice.visibility = if (
            orderConfig?.getPriceTypeCode() == "32" &&
            FeatureSwitch.isEnabled(Feature.AYERS_CONDITION_STOP_LOSS_CALL_TRAILING_PRICE_SPREAD)
        ) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The trailing price is cleared on every selection, even when the row stays visible.
        binding.trailingPriceInput.setText("")
        // The trade-type row shows only for LMT, NIGHT_LMT and MKT orders that are neither smart
        // nor amount mode.
        val supportOrderType = arrayOf("LMT", "NIGHT_LMT", "MKT").contains(orderType.getCode()) && !orderType.isSmartOrder() && !orderType.isAmountMode()
        if (mStock.isUSStock() && FeatureSwitch.isEnabled(Feature.ORDER_TRADE_AMOUNT_US) && tradeConfig?.isOddLotEnabled() != true) {
            binding.trTradeType.visibility = if (supportOrderType) View.VISIBLE else View.GONE
            // Both branches check the unit radio, so every order type change resets the trade type
            // to unit.
            binding.tradeTypeUnitRadio.isChecked = true
        } else {
            binding.trTradeType.visibility = View.GONE
            binding.tradeTypeUnitRadio.isChecked = true
        }

        binding.orderType.setText(orderType.getLabel())
        binding.tvSmartOrderLicenseTip.visibility = if (orderType.isSmartOrder()) View.VISIBLE else View.GONE
        // Amount mode hands off to applyAmountMode and skips the whole refresh sequence below.
        if (orderType.isAmountMode()) {
            applyAmountMode(orderType)
        } else {
            if (orderType.isSmartOrder()) {
                quoteInfo?.let { fillPriceIfEmpty(quoteCostPrice(it) ?: 0.0) }
                binding.smartTriggerPriceInput.setText("")
                // The group is emptied first because re-adding a view that already has a parent
                // throws. Only the order of the two radios changes: code "13" lists ratio first.
                binding.smartTriggerPriceTypeGroup.removeAllViews()
                if (orderType.getCode() == "13") {
                    binding.smartTriggerPriceTypeGroup.addView(binding.smartTriggerTypeRatioRadio)
                    binding.smartTriggerPriceTypeGroup.addView(binding.smartTriggerTypePriceRadio)
                } else {
                    binding.smartTriggerPriceTypeGroup.addView(binding.smartTriggerTypePriceRadio)
                    binding.smartTriggerPriceTypeGroup.addView(binding.smartTriggerTypeRatioRadio)
                }
            }
            updateAmountViews()
            refreshOrderState()
            refreshAmounts()
            updateSubmitState()
            refreshSubmitLabels()
            updatePreAfterState()
            refreshExpireDate()
        }

    }

}
