package com.fentalor.stock.module.trade

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.fentalor.stock.R
import com.fentalor.stock.databinding.IncludeTradeOrderBinding
import com.fentalor.stock.module.trade.api.response.ModifyRangeResponse
import com.fentalor.stock.module.trade.api.response.StockTradeInfo
import com.fentalor.stock.module.trade.api.response.TradeQuantityResponse
import com.fentalor.stock.module.trade.hold.HoldRecordFragment
import com.fentalor.stock.module.trade.hold.model.AssetsModel
import com.fentalor.stock.module.trade.order.ConditionOrderFragment
import com.fentalor.stock.module.trade.order.OrderPageHost
import com.fentalor.stock.module.trade.order.OrderTradeCallback
import com.fentalor.stock.module.trade.order.SmartOrderFragment
import com.fentalor.stock.module.trade.order.StallFragment
import com.fentalor.stock.module.trade.order.TodayOrderContainerFragment
import com.fentalor.stock.module.trade.order.TradeFragmentPagerAdapter
import com.fentalor.stock.module.trade.views.CollectionUtilsKt
import com.fentalor.stock.module.trade.views.DoubleVerifyParams
import com.fentalor.stock.module.trade.views.IcebergConfig
import com.fentalor.stock.module.trade.views.KeyboardBmpQuoteView
import com.fentalor.stock.module.trade.views.KeyboardPriceTypeView
import com.fentalor.stock.module.trade.views.OrderTypeBottomDialog
import com.fentalor.stock.module.trade.views.OrderTypeMeta
import com.fentalor.stock.module.trade.views.TradeViewHelper
import com.fentalor.stock.module.trade.views.ValidityType
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.UserUtil
import com.fentalor.stock.utils.hide
import com.fentalor.stock.views.YxSlidingTabLayout
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.common.HttpDomainPath
import com.yx.basic.common.feature.Feature
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import config.TradeConfig
import featureflag.FeatureSwitch
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import tradeutil.BcanHelper
import tradeutil.formatDecimal
import tradeutil.latestPrice

/**
 * Base for trade order screens; subclasses supply the binding type and share this order-entry
 * logic.
 */
abstract class BaseTradeOrderFragment<T : ViewBinding> : BaseBindFragment<T>(), OrderTradeCallback,
    OrderPageHost {

    protected lateinit var orderBinding: IncludeTradeOrderBinding
    protected lateinit var stock: Stock
    protected lateinit var viewPager: ViewPager
    protected lateinit var tabLayout: YxSlidingTabLayout
    private var pagerAdapter: TradeFragmentPagerAdapter? = null
    private var actionType: Int = 0
    private var pageIndex: Int = 0
    private var expiryOption: ValidityType.ValidityOption? = null
    private var verifyOption: DoubleVerifyParams.Option? = null
    private var dailyMarginEnabled: Boolean = false
    private var tradeQuantity: TradeQuantityResponse? = null
    private val fragmentList = ArrayList<Any>()
    private val titleList = ArrayList<Any>()
    private var side: String = "B"
    private var emitter: ObservableEmitter<QuoteInfo>? = null
    private var disposable: Disposable? = null
    private var quoteInfo: QuoteInfo? = null
    private var priceTypeView: KeyboardPriceTypeView? = null
    private var bmpQuoteView: KeyboardBmpQuoteView? = null
    private var priceType: CollectionUtilsKt.FromType = CollectionUtilsKt.FromType.fromValue("")
    private var stockTradeInfo: StockTradeInfo? = null
    private var floorOption: IcebergConfig.IcebergOption? = null
    private var orderConfig: OrderTypeMeta.OrderType? = null
    private var tradeConfig: TradeConfig? = null
    private var smartOrderFragment: SmartOrderFragment? = null
    private var holdRecordFragment: HoldRecordFragment? = null
    private var todayOrderFragment: TodayOrderContainerFragment? = null
    private var stallFragment: StallFragment? = null
    private var conditionOrderFragment: ConditionOrderFragment? = null
    private var modifyRange: ModifyRangeResponse? = null

    private var preAfterAllowState: Int = -1

    /**
     * Needs an attached context and an initialized stock on first access, or it throws.
     */
    private val infoPanel by lazy {
        CollectionUtilsKt(
            requireContext(),
            stock.market
        )
    }

    private val oderTypeDialog by lazy {
        OrderTypeBottomDialog().apply {
            setOnOrderTypeSelectedListener { flag, type ->
                onOrderTypeSelected(flag, type)
            }
        }
    }

    /**
     * Posts run on the main thread.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private val listener by lazy { DoubleVerifyParams(requireContext()) }
    private val floorPicker by lazy { IcebergConfig(requireContext()) }
    private val keyboardDialog by lazy { ValidityType(requireContext()) }

    private val disposables by lazy { CompositeDisposable() }

    /**
     * Read once when the fragment is constructed; a later flag change is not seen by this
     * instance.
     */
    private val fundingEnabled: Boolean = FeatureSwitch.isEnabled(Feature.ORDER_HIDE_POSITION_US)

    /**
     * True when any one of the three flags is enabled.
     */
    private val beforeAfterLimitUs: Boolean = FeatureSwitch.isAnyEnabled(
        Feature.ORDER_BEFORE_AFTER_LIMIT_US,
        Feature.ORDER_SMART_BEFORE_AFTER_LIMIT_US,
        Feature.ORDER_BAN_AFTER_LIMIT_US
    )

    private var dataSide: String = ""

    private val tradeViewHelper by lazy { TradeViewHelper(requireContext()) }

    private val assetsModel: AssetsModel by lazy {
        // Scoped to the activity, so fragments in the same activity share this instance.
        ViewModelProvider(requireActivity()).get(AssetsModel::class.java)
    }

    private var minStep: String = "0.00000001"

    companion object {

        /**
         * This fills in the given fragment and returns that same instance, replacing any arguments
         * it had. Fragment.setArguments throws once the fragment is added and its state is saved,
         * so call this before adding it. config may be null.
         */
        fun newInstance2(
            stock: Stock, actionType: Int, config: TradeConfig?, fragment: BaseTradeOrderFragment<*>
        ): BaseTradeOrderFragment<*> {
            return fragment.apply {
                arguments = Bundle().apply {
                    putParcelable("DATA_STOCK", stock)
                    putInt("DATA_ACTION_TYPE", actionType)
                    putParcelable("DATA_TRADE_CONFIG", config)
                }
            }
        }
    }

    // Hong Kong orders may need a BCAN check before going on
    private fun onBcanCheckClick(view: View) {
        // With the flag on, proceedOrder runs only from the BcanHelper callback; with it off, it
        // runs at once.
        if (FeatureSwitch.isEnabled(Feature.ORDER_BCAN_HK)) {
            BcanHelper.check(requireActivity(), stock.market) { proceedOrder() }
        } else {
            proceedOrder()
        }
    }

    private fun openRiskDisclosure() {
        CommonWebViewActivity.start(
            requireActivity(), "",
            HttpDomainPath.buildWebUrl("/hqzx/market/risk-disclosure.html#/?type=1")
        )
    }

    // The pre/after-market row only applies to US stocks
    private fun refreshPreAfterLayout() {
        // The comparison ignores case. A null market takes the else branch.
        if ("us".equals(stock.market, ignoreCase = true)) {
            showPreAfterLayout()
        } else {
            orderBinding.layoutPreAfter.hide()
            // This resets to -1 so state from a US stock does not carry over to other markets.
            preAfterAllowState = -1
        }
    }

    /**
     * Only smart orders are handled here; for other order types the tip is left unchanged.
     */
    private fun updateTriggerPriceTip() {
        if (orderConfig?.isSmartOrder() == true) {
            // Empty or unparsable input is treated as 0.0.
            val currentValue = orderBinding.smartTriggerPriceInput.text.toString().toDoubleOrNull() ?: 0.0
            val currentPrice = orderBinding.smartEntrustPriceInput.text.toString().toDoubleOrNull() ?: 0.0
            val hasTriggerPrice = orderBinding.smartTriggerTypePriceRadio.isChecked
            val hasPriceRatio = verifyOption?.isRatio() == true
            // With the trigger-price radio checked, conditional orders always pass; price-up needs
            // trigger >= latest and price-down needs trigger <= latest. With no quote the latest
            // price is 0.0, so any non-negative trigger passes price-up and only 0 passes
            // price-down. Example: latest 10.0, price-up, trigger 9.5 gives false.
            var hasOffset = if (hasTriggerPrice) {
                if (orderConfig?.isConditional() == true) {
                    true
                } else if (orderConfig?.isPriceUp() == true) {
                    currentValue >= (quoteInfo?.latestPrice() ?: 0.0)
                } else {
                    currentValue <= (quoteInfo?.latestPrice() ?: 0.0)
                }
            } else {
                // Without the trigger-price radio, any positive value counts as a valid offset.
                currentValue > 0
            }
            if (hasPriceRatio) {
                // In ratio mode the entrust price must also be positive for the offset to count.
                hasOffset = hasOffset && currentPrice > 0
            }
            if (orderConfig?.isConditional() == true) {

                // 持仓成本
                val holdPriceTwo = if (orderConfig?.getConditionCode() == "13" && (tradeConfig?.smartInfo?.priceText?.length ?: 0) > 0) {
                    0.0
                } else {
                    costPrice() ?: 0.0
                }
                val holdPrice =
                    if (holdPriceTwo == 0.0) "--" else holdPriceTwo.formatDecimal(3)
                val qty = computeQuantity()

                val triggerPriceTwo =
                    when (orderConfig?.getConditionCode()) {
                        "13" -> {
                            // This shadows the outer qty with the same computed value.
                            val qty = computeQuantity()
                            val triggerPriceType = orderBinding.smartTriggerTypeRatioRadio.isChecked
                            val current = quoteInfo.latestPrice() ?: 0.0
                            val salePriceOne = tradeConfig?.smartInfo?.priceValue?.toDoubleOrNull() ?: 0.0
                            // The base is the larger of the latest price and the configured price
                            // value. Example: latest 10, config 12, qty 0.05 in ratio mode gives
                            // 12 * 0.95 = 11.4; in price mode qty 0.5 gives 12 - 0.5 = 11.5. Both
                            // are formatted to 3 decimals.
                            val salePrice = maxOf(current, salePriceOne)

                            // 触发价格
                            if (currentValue != 0.0) {
                                if (triggerPriceType) { // 价格占比
                                    (salePrice * (1 - qty)).formatDecimal(3)
                                } else { // 具体的价格
                                    (salePrice - qty).formatDecimal(3)
                                }
                            } else {
                                "--"
                            }
                        }

                        else -> {
                            // Other condition codes show the quantity itself, or "--" when it is
                            // zero.
                            if (qty != 0.0) {
                                qty.formatDecimal(3)
                            } else {
                                "--"
                            }
                        }
                    }

                    // This shadows the radio-based flag above. Here it is true when the config
                    // carries price text, and then the hold-price prefix is left out.
                    val triggerPriceType = (tradeConfig?.smartInfo?.priceText?.length ?: 0) > 0
                    orderBinding.tvSmartTriggerPriceTip.visibility = View.VISIBLE
                    orderBinding.tvSmartTriggerPriceTip.setTextColor(ResourceUtils.getColor(R.color.textColorDefault))
                    // Condition codes map to up-to, down-to and stop-price text. Any other code
                    // shows "--".
                    val triggerPrice = when (orderConfig?.getConditionCode()) {
                        "2" -> if (triggerPriceType) {
                            ResourceUtils.getString(R.string.price_down_to) + triggerPriceTwo + getCurrencyUnit()
                        } else {
                            ResourceUtils.getString(R.string.current_hold_price) + holdPrice + ","  + ResourceUtils.getString(R.string.price_down_to) + triggerPriceTwo + getCurrencyUnit()
                        }
                        "1" -> if (triggerPriceType) {
                            ResourceUtils.getString(R.string.price_up_to) + triggerPriceTwo + getCurrencyUnit()
                        } else {
                            ResourceUtils.getString(R.string.current_hold_price) + holdPrice + "," + ResourceUtils.getString(R.string.price_up_to) +  triggerPriceTwo + getCurrencyUnit()
                        }
                        "13" -> if (triggerPriceType) {
                            ResourceUtils.getString(R.string.current_stop_price) + triggerPriceTwo + getCurrencyUnit()
                        } else {
                            ResourceUtils.getString(R.string.current_hold_price) + holdPrice + "," + ResourceUtils.getString(R.string.current_stop_price) +  triggerPriceTwo + getCurrencyUnit()
                        }
                        else -> "--"
                    }
                    orderBinding.tvSmartTriggerPriceTip.text = triggerPrice
            } else if (hasTriggerPrice) {
                val triggerColor = if (hasOffset) R.color.textColorDefault else R.color.text_color_tips
                val triggerVisibility =
                    when {
                        // The tip is shown only when the offset check fails on a non-empty input,
                        // so a valid trigger hides it.
                        !hasOffset && orderBinding.smartTriggerPriceInput.text?.isNotEmpty() == true -> View.VISIBLE
                        else -> View.GONE
                    }
                orderBinding.tvSmartTriggerPriceTip.visibility = triggerVisibility
                orderBinding.tvSmartTriggerPriceTip.setTextColor(ResourceUtils.getColor(triggerColor))
                orderBinding.tvSmartTriggerPriceTip.text = if (orderConfig?.isPriceUp() == true) {
                    getString(R.string.trigger_price_lower_than_now_price)
                } else {
                    getString(R.string.trigger_price_higher_than_now_price)
                }
            } else {
                val num = computeQuantity()
                val currency = orderController().formatTradeText(
                    stock.info?.currency ?: 0, stock.market
                )
                // A zero quantity is shown as "--".
                val showNum = if (num != 0.0) num.formatDecimal(3) else "--"
                val text =
                    if (orderConfig?.isPriceUp() == true) String.format(
                        "%s%s%s",
                        getString(R.string.price_up_to),
                        showNum,
                        currency
                    )
                    else String.format(
                        "%s%s%s",
                        getString(R.string.price_down_to), showNum, currency
                    )
                orderBinding.tvSmartTriggerPriceTip.text = text
                orderBinding.tvSmartTriggerPriceTip.visibility = View.VISIBLE
                orderBinding.tvSmartTriggerPriceTip.setTextColor(ResourceUtils.getColor(R.color.textColorDefault))
            }
        }
    }

    private fun checkUserAndProceed() {
        // proceedOrder runs only from the verification callback.
        UserUtil.verifyUser(requireActivity()) { proceedOrder() }
    }
}
