/*
 * Runs the order-entry form of a trade page and the tabs below it (stall, holdings, today's
 * orders, condition orders and smart orders). initBaseView reads the stock, action type and
 * optional TradeConfig from the arguments, wires every input and builds the tabs, so the protected
 * lateinit views must be assigned before it runs. The activity's BaseOrderDelegate answers through
 * the OrderTradeCallback methods with quotes, quantity limits, modify ranges and stock trade info.
 * These are cached in fields that the refresh methods read to redraw visibility, limits and
 * totals, and the order type held in orderConfig, switched by selectOrderType, steers most of that
 * work. A buy or sell tap runs checkBeforeSubmit, placeOrder, the price-unit and HK 24-level
 * checks and a confirmation from submitOrder(String); only the confirmation's callback builds the
 * EntrustOrderRequest and sends it, while modifications go through a confirm dialog to modifyOrder
 * or modifyConditionOrder.
 */
package com.fentalor.stock.module.trade

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.fentalor.stock.events.HoldCountEvent
import com.fentalor.stock.events.ConditionOrderCountEvent
import com.fentalor.stock.events.OrderCountEvent
import com.fentalor.stock.events.SmartOrderCountEvent
import com.fentalor.stock.R
import com.fentalor.stock.common.secure.SecureManager
import com.fentalor.stock.databinding.IncludeTradeOrderBinding
import com.fentalor.stock.module.option.OptionChainActivity
import com.fentalor.stock.module.trade.order.DailyMarginStockSearchActivity
import com.fentalor.stock.module.quote.search.SearchActivity
import com.fentalor.stock.module.trade.api.request.EntrustOrderRequest
import com.fentalor.stock.module.trade.api.request.ModifyConditionOrderRequest
import com.fentalor.stock.module.trade.api.request.ModifyOrderRequest
import com.fentalor.stock.module.trade.api.response.ModifyRangeResponse
import com.fentalor.stock.module.trade.api.response.StockTradeInfo
import com.fentalor.stock.module.trade.api.response.TradeQuantityResponse
import com.fentalor.stock.module.trade.hold.HoldRecordFragment
import com.fentalor.stock.module.trade.hold.model.AssetsModel
import com.fentalor.stock.module.trade.order.ConditionOrderFragment
import com.fentalor.stock.module.trade.order.BaseOrderDelegate
import com.fentalor.stock.module.trade.order.OrderActionDelegate
import com.fentalor.stock.module.trade.order.OrderPageHost
import com.fentalor.stock.module.trade.order.OrderTradeCallback
import com.fentalor.stock.module.trade.order.SmartOrderFragment
import com.fentalor.stock.module.trade.order.StallFragment
import com.fentalor.stock.module.trade.order.TodayOrderContainerFragment
import com.fentalor.stock.module.trade.order.TradeFragmentPagerAdapter
import com.fentalor.stock.module.trade.views.PriceTypeView
import com.fentalor.stock.module.trade.views.SmartOrderOptions
import com.fentalor.stock.module.trade.views.FloorPicker
import com.fentalor.stock.module.trade.views.KeyboardBmpQuoteView
import com.fentalor.stock.module.trade.views.KeyboardPriceTypeView
import com.fentalor.stock.module.trade.views.KeyboardSupport
import com.fentalor.stock.module.trade.views.OrderKeyboardDialog
import com.fentalor.stock.module.trade.views.OrderOptionPopupWindow
import com.fentalor.stock.module.trade.views.OrderTypeBottomDialog
import com.fentalor.stock.module.trade.views.OrderTypeDescBottomDialog
import com.fentalor.stock.module.trade.views.OrderTypeMeta
import com.fentalor.stock.module.trade.views.OrderTypeMeta.OrderTypeItem
import com.fentalor.stock.module.trade.views.PriceTypeView.FromType
import com.fentalor.stock.module.trade.views.SmartOrderOptions.SmartOrderOption
import com.fentalor.stock.module.trade.views.SmartOrderPriceTypePopupWindow
import com.fentalor.stock.module.trade.views.TradeViewHelper
import com.fentalor.stock.module.trade.views.ValidityPopup
import com.fentalor.stock.module.trade.views.ValidityType
import com.fentalor.stock.module.user.AccountSafeActivity
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.utils.DropDownAnimUtil
import com.fentalor.stock.utils.PriceSpreadUtil
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.TradeConfigManager
import com.fentalor.stock.utils.UserUtil
import com.fentalor.stock.utils.addClickableSpan
import com.fentalor.stock.utils.goneIf
import com.fentalor.stock.utils.hide
import com.fentalor.stock.utils.setExpandOffset
import com.fentalor.stock.utils.setVisible
import com.fentalor.stock.utils.tip.Tip
import com.fentalor.stock.utils.visibleIf
import com.fentalor.stock.views.SimpleTextWatcher
import com.fentalor.stock.views.TradeInputViewV3
import com.fentalor.stock.views.YxSlidingTabLayout
import com.fentalor.stock.views.dialog.YXDialog
import com.fentalor.stock.views.keyboard.Keyboard
import com.fentalor.stock.views.keyboard.KeyboardController
import com.fentalor.stock.views.keyboard.KeyboardView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.yx.basic.Organization
import com.yx.basic.base.BaseActivity
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.common.HttpDomainPath
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UserInfo
import com.yx.basic.common.feature.Feature
import com.yx.basic.common.feature.FeatureSwitch
import com.yx.basic.common.rx.WithLoading
import com.yx.basic.model.http.api.user.UserLoader
import com.yx.basic.utils.DateUtil
import com.yx.basic.utils.UIUtil
import com.yx.basic.utils.Utils
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import com.fentalor.stock.utils.TradeConfig
import com.fentalor.stock.utils.formatAmount
import com.fentalor.stock.utils.formatPrice
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.max
import com.fentalor.stock.utils.NumberFormatUtil
import com.fentalor.stock.utils.formatMoney
import tradeutil.formatUiScaleStr
import tradeutil.formatWithScale
import quoteformat.ColorUtils2
import tradeutil.getLatestPrice
import tradeutil.askPrice
import tradeutil.bidPrice
import quoteutil.QuoteHelper
import quoteutil.decimalPlaces
import com.yx.basic.model.optstock.utils.StockUtils
import stringutils.StringSearchUtils
import tradehelper.TradeDialogs
import tradekit.DerivativesRiskDialog
import tradekit.ExpireDatePicker
import tradeutil.BcanHelper
import tradeutil.TradeHelper
import tradeutil.formatDecimal
import tradeutil.formatWith
import tradeutil.latestPrice
import tradeutil.toScaledText

/**
 * Generic over the binding type T of the concrete page. It implements OrderTradeCallback and
 * OrderPageHost so the activity's delegate can push data back into the form. The protected
 * lateinit views (orderBinding, viewPager, tabLayout, scrollView, appBarLayout) must be set before
 * initBaseView reads them, and refreshOrderData is the one abstract hook.
 */
abstract class BaseTradeOrderFragment<T : ViewBinding> : BaseBindFragment<T>(), OrderTradeCallback,
    OrderPageHost {


    /**
     * The shared order form. Almost every method reads it, so it must be assigned before
     * initBaseView runs; that method attaches the field watchers and click listeners to it.
     */
    protected lateinit var orderBinding: IncludeTradeOrderBinding
    /**
     * Read from the DATA_STOCK argument in initBaseView, after refreshOrderData has already run.
     * changeStock and each quote in onQuoteLoaded replace it. Lazy members such as infoPanel
     * capture stock.market on first use and do not follow later changes.
     */
    protected lateinit var stock: Stock
    protected lateinit var viewPager: ViewPager
    protected lateinit var tabLayout: YxSlidingTabLayout
    private var pagerAdapter: TradeFragmentPagerAdapter? = null
    /**
     * Current action type. 0 and 1 map to side "B" and 2 to "S", as changeStock and initBaseView
     * show. It starts equal to initialActionType and only changeStock changes it; selectOrderType
     * moves it to 2 for odd-lot and total-amount types.
     */
    private var actionType: Int = 0
    private var pageIndex: Int = 0
    /**
     * The smart order's price option. ensureMarketInfo sets the market default when none is set,
     * and applyQuoteDetail replaces it. placeOrder returns without placing while it is null, and
     * submitOrder(String) passes it with !!. Its isEnabled decides whether the smart entrust price
     * input is used.
     */
    private var expiryOption: SmartOrderOption? = null
    /**
     * Only updateTriggerPriceTip reads it: when isRatio is true, a trigger tip counts as valid
     * only if the smart entrust price is positive too.
     */
    private var verifyOption: SmartOrderOptions.Option? = null
    private var dailyMarginEnabled: Boolean = false
    /**
     * The last limits from the delegate. onTradeQuantityLoaded keeps the old value when null
     * arrives. changeStock and modify-mode submitOrder() set it to null, which makes
     * updateMaxQuantity show "--" in every info row and makes getAvailableQuantity return null.
     */
    private var tradeQuantity: TradeQuantityResponse? = null
    private val titleList = ArrayList<Any>()
    /**
     * Entrust side, "B" or "S". It is set from the action type, then from margin or account-type
     * info in refreshOrderInfo, and by updateSide. The modify colours, the bottom-bar submit and
     * the daily-margin and US-flow submissions read it.
     */
    private var side: String = "B"
    /**
     * Set synchronously when initBaseView subscribes the tab-refresh pipeline. Each onNext(1) asks
     * for a throttled tabLayout.notifyDataSetChanged after a tab title in items changes or an
     * order count arrives.
     */
    private var emitter: ObservableEmitter<in Int>? = null
    private var disposable: Disposable? = null
    /**
     * The latest quote, null until the first onQuoteLoaded. Readers treat null as a missing price:
     * updateOverPriceTip hides its tip, isExtendedHours returns false and getAvailableQuantity
     * returns null.
     */
    private var quoteInfo: QuoteInfo? = null
    /**
     * The keyboard's extension rows. They are set only while the price keyboard shows one and are
     * cleared when the keyboard closes or switches to the system keyboard. onQuoteLoaded refreshes
     * priceTypeView's data when it is present.
     */
    private var priceTypeView: KeyboardPriceTypeView? = null
    private var bmpQuoteView: KeyboardBmpQuoteView? = null
    /**
     * Where the price input takes its value on each quote. onQuoteLoaded reads value(): "5"
     * refills from the latest price, "" fills only an empty price, and "1" takes the bid and "3"
     * the ask from QuoteHelper.bidAsk, falling back to "" when that is null. Typing in the focused
     * price input resets it to "".
     */
    private var priceType: PriceTypeView.FromType = PriceTypeView.FromType.of("")
    /**
     * Set by onStockTradeInfo. It supplies fractional-share support (quantity step 0.0001, four
     * decimals), night-session support for the order type lists, and the leverage ratio for the
     * daily margin amounts.
     */
    private var stockTradeInfo: StockTradeInfo? = null
    /**
     * The iceberg floor, sent as IcebergMaxFloor on US orders when fundingEnabled is on. It is
     * null whenever updateFloorOption hides the floor row.
     */
    private var floorOption: FloorPicker.FloorOption? = null
    /**
     * The selected order type, null until selectOrderType first runs. isFieldsDisabled, the
     * request build and the confirmation all use !! on it, so a type must be chosen first;
     * initOrderViews tries to choose one through updateOrderTypeEntrance.
     */
    private var orderConfig: OrderTypeMeta.OrderType? = null
    /**
     * Optional page configuration from the DATA_TRADE_CONFIG argument, null for a plain order
     * page. It presets the side, order type, prices and validity, and switches modify mode through
     * isModify. Its isReady gates loadMaxQuantity.
     */
    private var tradeConfig: TradeConfig? = null
    private var smartOrderFragment: SmartOrderFragment? = null
    private var holdRecordFragment: HoldRecordFragment? = null
    private var todayOrderFragment: TodayOrderContainerFragment? = null
    private var stallFragment: StallFragment? = null
    private var conditionOrderFragment: ConditionOrderFragment? = null
    /**
     * The allowed quantity range of the order being modified, from onModifyRangeLoaded.
     * loadMaxQuantity clears it before each request. While modifying, updateMaxQuantity uses its
     * upper bound for every limit, and quick-quantity taps are raised to its lower bound.
     */
    private var modifyRange: ModifyRangeResponse? = null

    /**
     * The extended-session choice for US orders: -1 means the row does not apply, 0 not allowed, 1
     * allowed. updatePreAfterState, refreshPreAfterLayout and onPreAfterChecked set it. A value of
     * 1 makes the request's trade period "AB", and the confirmation shows the row whenever the
     * value is not -1.
     */
    private var preAfterAllowState: Int = -1

    /**
     * The price-type drop-down, built once with the market of the stock at first access. It is
     * reached through infoPanelLazy and getOrderInfo.
     */
    private val infoPanel by lazy {
        PriceTypeView(
            requireContext(),
            stock.market
        )
    }

    /**
     * A bottom dialog whose selection goes through onOrderTypeSelected; it is a separate instance
     * from orderTypeDialog below.
     */
    private val oderTypeDialog by lazy {
        OrderTypeBottomDialog().apply {
            setOnOrderTypeSelectedListener { flag, type ->
                onOrderTypeSelected(flag, type)
            }
        }
    }

    // A pick that changes the order type reselects it; AMO switches the entry to amount mode.
    private fun onOrderTypeSelected(changed: Boolean, type: OrderTypeMeta.OrderType?) {
        if (!changed) return
        selectOrderType(type)
        updateAmountViews()
    }

    /**
     * Posts actions when the fragment has no view yet (see runWhenReady).
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private val smartOrderOptions by lazy { SmartOrderOptions(requireContext()) }
    private val floorPicker by lazy { FloorPicker(requireContext()) }
    /**
     * Decides which validity options an order may take, and whether validity applies at all. It
     * works from the market, order type, extended hours, daily margin and short-account state.
     */
    private val validityRules by lazy { ValidityType(requireContext()) }

    private val disposables by lazy { CompositeDisposable() }

    /**
     * Read once when the fragment is constructed. It gates the iceberg floor row and the
     * IcebergMaxFloor field for US stocks.
     */
    private val fundingEnabled: Boolean = FeatureSwitch.isEnabled(Feature.ORDER_HIDE_POSITION_US)

    /**
     * True when any of the three US pre/after flags is on. When it is false, updatePreAfterState
     * hides the row and sets preAfterAllowState to -1, and onQuoteLoaded skips its suspension
     * check.
     */
    private val beforeAfterLimitUs: Boolean = FeatureSwitch.isAnyEnabled(
        Feature.ORDER_BEFORE_AFTER_LIMIT_US,
        Feature.ORDER_SMART_BEFORE_AFTER_LIMIT_US,
        Feature.ORDER_BAN_AFTER_LIMIT_US
    )

    /**
     * The expiry date of a GTD order, as "yyyy-MM-dd" text. refreshExpireDate sets it to a default
     * or to the order's date, and applyOrderDetail may replace it. submitOrder sends it as the
     * expiry date when validity is GTD, and the confirmation dialog shows it.
     */
    private var dataSide: String = ""

    private val tradeViewHelper by lazy { TradeViewHelper(requireContext()) }

    /**
     * Scoped to the activity, so every fragment of that activity asking ViewModelProvider for
     * AssetsModel gets this same instance. getCostPrice reads holdings from it, and initBaseView
     * observes its assets.
     */
    private val assetsModel: AssetsModel by lazy {
        ViewModelProvider(requireActivity()).get(AssetsModel::class.java)
    }

    private var minStep: String = "0.00000001"
    /**
     * A FloorPicker separate from floorPicker, used by the quantity drop-down. getFloorPicker
     * marks floorOption on it each time it is read.
     */
    private val floorPickerLazy: Lazy<FloorPicker> = lazy { FloorPicker(requireContext()) }
    /**
     * The validity chosen through applyValidity. When it is null, the request goes out as "DAY"
     * and the confirmation shows DAY.
     */
    private var selectedValidity: ValidityType.ValidityOption? = null

    /**
     * The main order type dialog, built on first access with fundingEnabled. Its click runs
     * selectOrderType and then updateAmountViews. applyOrderDetail, updateOrderTypeEntrance,
     * applyOrderType and onStockTradeInfo all read its type lists.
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

    private val orderTypeDialog: OrderTypeBottomDialog
        get() = orderTypeDialogLazy.value
    protected lateinit var scrollView: NestedScrollView
    /**
     * Tab titles. initTabs keeps them index-aligned with tabFragments, and the count event
     * handlers rewrite entries in place.
     */
    private val items: MutableList<Any> = ArrayList()
    private val orderTipDialog: OrderTypeDescBottomDialog by lazy { OrderTypeDescBottomDialog() }
    /**
     * Shows the selected order type's description when web descriptions are off
     * (onOrderTypeClick).
     */
    private val orderTypeDescDialog: OrderTypeDescBottomDialog by lazy { OrderTypeDescBottomDialog() }
    /**
     * Lists every type of the market for the order type select icon. Its pick calls
     * selectOrderType directly, without the updateAmountViews call that orderTypeDialog's click
     * adds.
     */
    private val orderTypeSelectDialog: OrderTypeBottomDialog by lazy { OrderTypeBottomDialog() }
    private var extraText: String? = null

    protected lateinit var appBarLayout: AppBarLayout

    /**
     * initTabs creates all five tab fragments even when their tab is not shown, so they exist once
     * initBaseView has run. The price watcher calls mStallFragment.onPriceChanged whether or not
     * the stall tab is shown.
     */
    private lateinit var mStallFragment: StallFragment

    private lateinit var mHoldRecordFragment: HoldRecordFragment

    private lateinit var mTodayOrderFragment: TodayOrderContainerFragment

    private lateinit var mConditionOrderFragment: ConditionOrderFragment

    private lateinit var mSmartOrderFragment: SmartOrderFragment

    /**
     * Fragments of the shown tabs, in tab order. indexOf on this list gives a fragment's tab
     * position, or -1 when its tab was left out.
     */
    private val tabFragments = mutableListOf<Any>()

    /**
     * The last crypto step size seen in a quote; it is kept when a later quote carries none.
     */
    private var stepSize: String? = null

    private var accountId: String? = null

    private val orderTypeBottomDialog by lazy { OrderTypeBottomDialog() }

    private val guardLazy by lazy { OrderKeyboardDialog() }
    private var selectedOption: OrderOptionPopupWindow.Option? = null
    private var selectedPosition = -1
    private var validityType: ValidityType.ValidityOption? = ValidityType.ValidityOption.fromCode("")
    private var expireDate: String? = null
    private lateinit var lazyHolder: Lazy<Any>
    /**
     * The action type from the arguments, kept when changeStock changes actionType. It picks the
     * max-quantity rows, the page title and the order type lists, and decides whether a sell page
     * prefills the maximum count.
     */
    private var initialActionType: Int = 0

    private lateinit var featureLazy: Lazy<Any?>
    private val assetsLazy = lazy { AssetsModel() }
    /**
     * Holds infoPanel behind a Lazy<Any>; getOrderInfo casts the value back to PriceTypeView.
     */
    private var infoPanelLazy: Lazy<Any> = lazy { infoPanel }
    private var futuresOrderInputView: KeyboardPriceTypeView? = null
    private var keyboardCallback: KeyboardSupport.Callback? = null
    private val fragments: MutableList<Fragment> = ArrayList()
    private var rawPreAfterData: String? = null
    private var icebergOption: FloorPicker.FloorOption? = null
    private var orderType: OrderTypeMeta.OrderType? = null
    protected lateinit var collapsingToolbar: CollapsingToolbarLayout
    /**
     * Set in initBaseView from whether the current account is an HK daily margin account.
     */
    private var isDailyMarginAccount: Boolean = false
    private lateinit var mPagerAdapter: TradeFragmentPagerAdapter
    private var currentActionType = 0


    companion object {


        /**
         * Same as newInstance. It puts the stock, action type and optional config under the keys
         * initBaseView reads, sets them as the given fragment's arguments and returns that
         * fragment.
         */
        fun newInstance2(
            stock: Stock, actionType: Int, config: TradeConfig?, fragment: BaseTradeOrderFragment<*>
        ): BaseTradeOrderFragment<*> {
            return fragment.apply {
                arguments = Bundle().apply {
                    putParcelable(DATA_STOCK, stock)
                    putInt(DATA_ACTION_TYPE, actionType)
                    putParcelable(DATA_TRADE_CONFIG, config)
                }
            }
        }


        /**
         * Fills the given fragment's arguments. initBaseView later reads DATA_STOCK with !!, so
         * the stock must be present.
         */
        fun newInstance(
            stock: Stock,
            actionType: Int,
            tradeConfig: TradeConfig?,
            fragment: BaseTradeOrderFragment<*>
        ): BaseTradeOrderFragment<*> {
            val args = Bundle().apply {
                putParcelable(DATA_STOCK, stock)
                putInt(DATA_ACTION_TYPE, actionType)
                putParcelable(DATA_TRADE_CONFIG, tradeConfig)
            }
            return fragment.apply {
                arguments = args
            }
        }

        /**
         * Sets a fresh QuantityListener on the floor picker on every call, so the listener targets
         * this host, then shows the picker under the anchor.
         */
        private fun showQuantityPopup(host: BaseTradeOrderFragment<*>, anchor: View) {
            host.getFloorPicker().setListener(QuantityListener(host))
            anchor.let { host.getFloorPicker().showAsDropDown(it) }
        }

        /**
         * Handles a quick-quantity tap from the bottom bar; it is ignored in amount mode and for
         * AMO. The text is parsed with thousands separators removed, and 1.0 is used when it is
         * not numeric. While modifying, values below the range's lower bound are raised to it.
         * Example: "1,200" with a lower bound of 1,500 sets 1,500.
         */
        private fun onQuantityClick(binding: IncludeTradeOrderBinding, host: BaseTradeOrderFragment<*>, view: View) {
            if (binding.tradeTypeMoneyRadio.isChecked()) return
            if (host.orderConfig?.code == "AMO") return
            val q1 = (view as? TextView)
                ?.text?.toString()
                ?.replace(",", "")?.toDoubleOrNull() ?: 1.0
            val q2 = host.modifyRange
            if (q2 != null && q1 < q2.getModifiedLowerQty()) {
                host.orderBinding.countInput.setCount(q2.getModifiedLowerQty())
                return
            }
            host.orderBinding.countInput.setCount(q1)
        }

        /**
         * Forwards to the quantity layout's confirm button, so both taps run the same listener.
         */
        private fun triggerSubmitClick(host: BaseTradeOrderFragment<*>, view: View) {
            host.orderBinding.quantityLayout.confirmButton.performClick()
        }

        /**
         * tradeType is not read; only the validity is applied.
         */
        private fun onTradeTypeChanged(host: BaseTradeOrderFragment<*>, tradeType: Int, validity: ValidityType.ValidityOption) {
            host.applyValidity(validity)
        }
        private fun noopPlaceholder() {
        }

        private fun noop() {
        }

        /**
         * Shows a full-width, start-aligned risk dialog with the smart-order license text and a
         * single acknowledge button.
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

        /**
         * With web descriptions enabled, opens the type's description URL only when it is
         * non-empty, and otherwise does nothing. With them disabled, shows the description dialog
         * for the market and night-session support, with the current type marked.
         */
        private fun onOrderTypeClick(fragment: BaseTradeOrderFragment<*>, view: View) {
            if (TradeConfigManager.isOrderTypeWebDescEnabled()) {
                val configUrl = fragment.orderConfig?.descUrl()
                if (!configUrl.isNullOrEmpty()) {
                    CommonWebViewActivity.start(fragment.requireContext(), "", HttpDomainPath.buildWebUrl(configUrl))
                }
            } else {
                fragment.orderTypeDescDialog.bindMarket(
                    fragment.stock.market,
                    fragment.stockTradeInfo?.supportNightSession == true
                )
                fragment.orderTypeDescDialog.setSelectedType(fragment.orderConfig)
                fragment.orderTypeDescDialog.show(fragment.childFragmentManager, null)
            }
        }

        /**
         * The dialog layout depends on ORDER_BAN_AFTER_LIMIT_US; the confirm view only dismisses
         * the dialog.
         */
        private fun showOutsideDescription(fragment: BaseTradeOrderFragment<*>, view: View) {
            val dialog = Tip.createLayoutDialog(
                fragment.requireActivity(),
                if (FeatureSwitch.isEnabled(Feature.ORDER_BAN_AFTER_LIMIT_US)) {
                    R.layout.dialog_outside_description_only_pre
                } else {
                    R.layout.dialog_outside_description
                }, false
            )
            dialog.getView(R.id.tv_confirm).setOnClickListener { dialog.dismiss() }
            dialog.show()
        }

        /**
         * Opens the buying-power explanation page in the in-app web view.
         */
        private fun onPurchasePowerHelpClick(fragment: BaseTradeOrderFragment<*>, view: View) {
            CommonWebViewActivity.start(
                fragment.requireContext(), "",
                HttpDomainPath.buildWebUrl("/webapp/market/generator.html?key=purchasepower_explanation&intel_source=1")
            )
        }

        /**
         * Re-wires the listener on each open. It fills the dialog from the initial action type,
         * extended hours, daily margin and night-session support, then marks the current type.
         */
        private fun onOrderTypeSelectClick(fragment: BaseTradeOrderFragment<*>, view: View) {
            fragment.orderTypeSelectDialog.setOnTypeSelectedListener { orderType -> fragment.selectOrderType(orderType) }
            // Every type of the market: the plain ones, then the condition and smart ones.
            fragment.orderTypeSelectDialog.setup(
                fragment.stock.market, fragment.initialActionType, fragment.isExtendedHours(), fragment.dailyMarginEnabled,
                fragment.stockTradeInfo?.supportNightSession == true, true
            )
            fragment.orderTypeSelectDialog.setSelectedOrderType(fragment.orderConfig)
            fragment.orderTypeSelectDialog.show(fragment.childFragmentManager, null)
        }

        /**
         * Toggles the setting's selected state and shows the quantity layout only while it is
         * selected. initBaseView starts the setting selected, so the first tap hides the layout.
         */
        private fun onExpandToggleClick(fragment: BaseTradeOrderFragment<*>, view: View) {
            view.isSelected = !view.isSelected
            fragment.orderBinding.quantityLayout.root.goneIf(!view.isSelected)
        }

        private fun onStopSurplusHelpClick(fragment: BaseTradeOrderFragment<*>, view: View) {
            Tip.showTipDialog(fragment.requireActivity(), fragment.getString(R.string.stop_surplus_trigger_price_help))
        }

        /**
         * Request code 88 is the code onActivityResult checks to reload the custom quick
         * quantities.
         */
        private fun onCustomQuantityClick(fragment: BaseTradeOrderFragment<*>, view: View) {
            val context = fragment.requireContext()
            fragment.startActivityForResult(CustomQuantityActivity.newIntent(context), 88)
        }

        /**
         * Shows the validity help dialog, start-aligned.
         */
        private fun onTimeInForceHelpClick(fragment: BaseTradeOrderFragment<*>, view: View) {
            Tip.showAlert(
                fragment.requireActivity(),
                ResourceUtils.getString(R.string.time_in_force),
                ResourceUtils.getString(R.string.gtc_gtd_expiry_date_tips),
                ResourceUtils.getString(R.string.i_know),
                {},
                null,
                null,
                0,
                true,
                Gravity.START
            )
        }

        /**
         * In share mode for non-AMO types, taps the first quick quantity of the max-buy row when
         * that row is visible. runCatching absorbs the failure when there is no child, since
         * getChildAt then returns null.
         */
        private fun onConfirmOrderClick(binding: IncludeTradeOrderBinding, fragment: BaseTradeOrderFragment<*>, view: View) {
            if (!binding.tradeTypeMoneyRadio.isChecked) {
                if (fragment.orderConfig?.code() != "AMO") {
                    // 可买上限行可见时，默认选中第一个快捷数量
                    runCatching {
                        if (binding.quantityLayout.maxBuyRow.visibility == View.VISIBLE) {
                            binding.quantityLayout.maxBuyLayout.getChildAt(0).performClick()
                        }
                    }
                }
            }
        }


        @JvmStatic
        private fun noOp() {
        }

        /**
         * Recomputes the estimated count and totals.
         */
        @JvmStatic
        fun refreshStatus(fragment: BaseTradeOrderFragment<*>) {
            fragment.refreshAmounts()
        }

        /**
         * Returns the live tab fragment list, not a copy.
         */
        @JvmStatic
        fun getFragments(fragment: BaseTradeOrderFragment<*>): List<Any> =
            fragment.tabFragments

        /**
         * The position is passed on as a trade type that onTradeTypeChanged does not read; only
         * the option is applied.
         */
        @JvmStatic
        fun onValiditySelected(
            fragment: BaseTradeOrderFragment<*>,
            position: Int,
            option: ValidityType.ValidityOption
        ) {
            onTradeTypeChanged(fragment, position, option)
        }

        /**
         * Refreshes the button labels, the unlock row and the buttons' enabled state.
         */
        @JvmStatic
        fun refresh(fragment: BaseTradeOrderFragment<*>) {
            fragment.updateActionButtons()
        }

        /**
         * When the max-sell row is visible in share mode for a non-AMO type, taps the first custom
         * quick quantity.
         */
        @JvmStatic
        private fun onSubmitClicked(
            binding: IncludeTradeOrderBinding,
            fragment: BaseTradeOrderFragment<*>,
            view: View
        ) {
            if (!binding.tradeTypeMoneyRadio.isChecked && fragment.orderConfig?.code() != "AMO") {
                runCatching {
                    if (binding.quantityLayout.maxSellRow.isVisible) {
                        binding.quantityLayout.customQuantityLayout.getChildAt(0).performClick()
                    }
                }
            }
        }

        /**
         * previousType is not read. fromType must not be null, because the !! throws otherwise.
         */
        @JvmStatic
        private fun onInputSelected(
            binding: TradeInputViewV3,
            fragment: BaseTradeOrderFragment<*>,
            previousType: Int,
            fromType: PriceTypeView.FromType?
        ) {
            binding.editText.clearFocus()
            fragment.setPriceType(fromType!!)
        }

        /**
         * Any account change resets the price type to "" and relabels the condition rows; the
         * boolean is not read.
         */
        @JvmStatic
        private fun onAccountChanged(
            fragment: BaseTradeOrderFragment<*>,
            unused: Boolean
        ) {
            fragment.priceType = PriceTypeView.FromType.of("")
            fragment.orderInfo.setFromType(fragment.priceType)
            fragment.refreshConditionUi()
        }

        /**
         * Sends a condition order change for the given id.
         */
        @JvmStatic
        fun modifyOrderStatic(
            fragment: BaseTradeOrderFragment<*>,
            id: Long,
            dialog: YXDialog?
        ) {
            fragment.modifyConditionOrder(id, dialog)
        }

        /**
         * Opens fund allocation for the stock's market.
         */
        @JvmStatic
        private fun openFundAllocation(fragment: BaseTradeOrderFragment<*>, view: View) {
            FundAllocationActivity.start(
                fragment.requireContext(),
                fragment.stock.getMarket()
            )
        }

        /**
         * Tap handler of the quick-quantity TextViews in the four quantity layouts. It uses the
         * same parsing and modify clamping as onQuantityClick, but without the amount-mode and AMO
         * checks; non-TextView views are ignored.
         */
        @JvmStatic
        private fun onQuantityClicked(fragment: BaseTradeOrderFragment<*>, view: View) {
            if (view is TextView) {
                val quantity = view.text.toString().replace(",", "").toDoubleOrNull() ?: 1.0
                fragment.modifyRange?.let { range ->
                    if (quantity < range.modifiedLowerQty) {
                        fragment.orderBinding.countInput.setCount(range.modifiedLowerQty)
                        return
                    }
                }
                fragment.orderBinding.countInput.setCount(quantity)
            }
        }


        private const val DATA_STOCK = "DATA_STOCK"
        private const val DATA_ACTION_TYPE = "DATA_ACTION_TYPE"


        private fun triggerEntrustTypeClick(self: BaseTradeOrderFragment<*>, v: View) {
            self.orderBinding.smartEntrustPriceType.performClick()
        }

        /**
         * Runs the HK 24-level price check from outside the fragment, with a continuation.
         */
        @JvmStatic fun callCheckHkLevel24Price(self: BaseTradeOrderFragment<*>, s: String, callback: Function0<Unit>) {
            self.checkHkLevel24Price(s, callback)
        }

        private fun onAllowChanged(self: BaseTradeOrderFragment<*>, group: RadioGroup, checkedId: Int) {
            self.updateAmountViews()
        }

        @JvmStatic fun callConfirmWithDialog(self: BaseTradeOrderFragment<*>, l: Long, dialog: YXDialog) {
            self.confirmWithDialog(l, dialog)
        }

        /**
         * Clears the input's focus, points the info panel's callback at this input and shows the
         * panel under the anchor. The chosen type goes through onInputSelected.
         */
        private fun showPriceDropdown(
            inputView: TradeInputViewV3,
            fragment: BaseTradeOrderFragment<*>,
            it: View,
        ) {
            inputView.editText.clearFocus()
            fragment.orderInfo.setCallback { id, type ->
                onPriceDropdownSelected(inputView, fragment, id, type)
            }
            fragment.orderInfo.showAsDropDown(it)
        }

        private fun onPriceDropdownSelected(
            inputView: TradeInputViewV3,
            fragment: BaseTradeOrderFragment<*>,
            id: Int,
            type: PriceTypeView.FromType,
        ) {
            onInputSelected(inputView, fragment, id, type)
        }

        /**
         * Static entry to the request build; d is the confirmed price and d2 the smart trigger
         * value.
         */
        @JvmStatic fun callSubmitOrder(
            self: BaseTradeOrderFragment<*>,
            s: String,
            i: Long,
            dialog: YXDialog,
            d: Double,
            d2: Double,
        ) {
            self.submitOrder(s, i, dialog, d, d2)
        }

        @JvmStatic fun bmpQuoteViewOf(self: BaseTradeOrderFragment<*>): KeyboardBmpQuoteView? {
            return self.bmpQuoteView
        }

        /**
         * Runs the price confirmation request of submitOrder(); it places no order.
         */
        @JvmStatic fun callSubmitOrder(self: BaseTradeOrderFragment<*>) {
            self.submitOrder()
        }

        private fun onCheckTradeAuth(self: BaseTradeOrderFragment<*>) {
            self.checkTradeAuth()
        }

        /**
         * The confirm button runs the trade authorisation flow.
         */
        private fun onConfirmClick(self: BaseTradeOrderFragment<*>, v: View) {
            self.ensureTradeAuthorized()
        }

        @JvmStatic fun callRefreshSubmitLabels(self: BaseTradeOrderFragment<*>) {
            self.refreshSubmitLabels()
        }

        /**
         * Shows the daily margin description.
         */
        private fun showTradeTip(fragment: BaseTradeOrderFragment<*>, v: View) {
            Tip.showDailyMarginDesc(fragment.requireActivity())
        }

        /**
         * Starts the sell flow: the trade-login check, the side confirmation, then the sell
         * confirmation dialog.
         */
        private fun onConfirmClick2(fragment: BaseTradeOrderFragment<*>, v: View) {
            fragment.initSubmitAction()
        }

        /**
         * Re-enters verifySecurity; the biometric notice uses it as its continuation.
         */
        fun triggerVerify(fragment: BaseTradeOrderFragment<*>) {
            fragment.verifySecurity()
        }

        /** Biometrics need re-authorising: the password unlock runs instead. */
        fun triggerTradeAuth(fragment: BaseTradeOrderFragment<*>) = onCheckTradeAuth(fragment)

        /** The page stays locked; the buttons show the trade login state. */
        fun onVerifyFailed(fragment: BaseTradeOrderFragment<*>) = fragment.updateActionButtons()

        fun getPriceTypeView(fragment: BaseTradeOrderFragment<*>): KeyboardPriceTypeView? {
            return fragment.futuresOrderInputView
        }

        fun getOrderTypeItem(fragment: BaseTradeOrderFragment<*>): OrderTypeMeta.OrderType? {
            return fragment.orderConfig
        }



        /**
         * Public, so callers can put the config under the key initBaseView reads.
         */
        const val DATA_TRADE_CONFIG: String = "DATA_TRADE_CONFIG"


    }


    // Hong Kong orders may need a BCAN check before going on
    private fun onBcanCheckClick(view: View) {
        if (FeatureSwitch.isEnabled(Feature.ORDER_BCAN_HK)) {
            BcanHelper.check(requireActivity(), stock.market) { proceedOrder() }
        } else {
            proceedOrder()
        }
    }

    // After the BCAN and user checks the order goes through the submit checks for the current side.
    private fun proceedOrder() {
        checkBeforeSubmit(side)
    }

    /**
     * Opens the risk disclosure page in the web view. It is used for the night statement prompt
     * and for the risk confirm link.
     */
    private fun openRiskDisclosure() {
        CommonWebViewActivity.start(
            requireActivity(), "",
            HttpDomainPath.buildWebUrl("/hqzx/market/risk-disclosure.html#/?type=1")
        )
    }

    // The pre/after-market row only applies to US stocks
    private fun refreshPreAfterLayout() {
        if ("us".equals(stock.market, ignoreCase = true)) {
            showPreAfterLayout()
        } else {
            orderBinding.preAfterLayout.hide()
            preAfterAllowState = -1
        }
    }

    /**
     * updatePreAfterState decides by itself whether the row shows.
     */
    private fun showPreAfterLayout() {
        updatePreAfterState()
    }

    /**
     * Refreshes the hint under the smart trigger input, and does nothing unless the type is a
     * smart order. Conditional types show a hold-cost and trigger summary. Price triggers show a
     * warning when the price is on the wrong side of the latest price. Ratio triggers show the
     * price the ratio works out to.
     */
    private fun updateTriggerPriceTip() {
        if (orderConfig?.isSmartOrder() == true) {
            // Empty or non-numeric inputs count as 0.0.
            val currentValue = orderBinding.smartTriggerPriceInput.text.toString().toDoubleOrNull() ?: 0.0
            val currentPrice = orderBinding.smartEntrustPriceInput.text.toString().toDoubleOrNull() ?: 0.0
            val hasTriggerPrice = orderBinding.smartTriggerTypePriceRadio.isChecked
            val hasPriceRatio = verifyOption?.isRatio() == true
            // For an up type, a trigger at or above the latest price counts as valid; for a down
            // type, at or below. Example: latest 10.00, an up type and a trigger of 9.50 give
            // false, so the tip shows in the tips colour.
            var hasOffset = if (hasTriggerPrice) {
                if (orderConfig?.isConditional() == true) {
                    true
                } else if (orderConfig?.isPriceUp() == true) {
                    currentValue >= (quoteInfo?.latestPrice() ?: 0.0)
                } else {
                    currentValue <= (quoteInfo?.latestPrice() ?: 0.0)
                }
            } else {
                currentValue > 0
            }
            // A ratio verify option also needs a positive entrust price.
            if (hasPriceRatio) {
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
                // computeQuantity gives the trigger value (a price, or the offset for "13"); the
                // summary reuses it.
                val qty = computeQuantity()

                val triggerPriceTwo =
                    when (orderConfig?.getConditionCode()) {
                        "13" -> {
                            // For "13", the stop is worked from the higher of the latest price and
                            // the config's price value. Example: latest 20 and price value 18 with
                            // a ratio of 5 % give qty 0.05 and 20 × 0.95 = 19.000; amount mode
                            // with 1.5 gives 18.500. An input of 0 shows "--".
                            val qty = computeQuantity()
                            val triggerPriceType = orderBinding.smartTriggerTypeRatioRadio.isChecked
                            val current = quoteInfo.latestPrice() ?: 0.0
                            val salePriceOne = tradeConfig?.smartInfo?.priceValue?.toDoubleOrNull() ?: 0.0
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
                            // Other types show the computed trigger price, or "--" when it is 0.
                            if (qty != 0.0) {
                                qty.formatDecimal(3)
                            } else {
                                "--"
                            }
                        }
                    }

                    // A non-empty price text drops the hold-price prefix from the summary.
                    val triggerPriceType = (tradeConfig?.smartInfo?.priceText?.length ?: 0) > 0
                    orderBinding.smartTriggerPriceTip.visibility = View.VISIBLE
                    orderBinding.smartTriggerPriceTip.setTextColor(ResourceUtils.getColor(R.color.textColorDefault))
                    // Codes "2", "1" and "13" get down, up or stop wording plus the currency; any
                    // other code shows "--".
                    val triggerPrice = when (orderConfig?.getConditionCode()) {
                        "2" -> if (triggerPriceType) {
                            ResourceUtils.getString(R.string.price_down_to) + triggerPriceTwo + getCurrencyName()
                        } else {
                            ResourceUtils.getString(R.string.current_hold_price) + holdPrice + ","  + ResourceUtils.getString(R.string.price_down_to) + triggerPriceTwo + getCurrencyName()
                        }
                        "1" -> if (triggerPriceType) {
                            ResourceUtils.getString(R.string.price_up_to) + triggerPriceTwo + getCurrencyName()
                        } else {
                            ResourceUtils.getString(R.string.current_hold_price) + holdPrice + "," + ResourceUtils.getString(R.string.price_up_to) +  triggerPriceTwo + getCurrencyName()
                        }
                        "13" -> if (triggerPriceType) {
                            ResourceUtils.getString(R.string.current_stop_price) + triggerPriceTwo + getCurrencyName()
                        } else {
                            ResourceUtils.getString(R.string.current_hold_price) + holdPrice + "," + ResourceUtils.getString(R.string.current_stop_price) +  triggerPriceTwo + getCurrencyName()
                        }
                        else -> "--"
                    }
                    orderBinding.smartTriggerPriceTip.text = triggerPrice
            } else if (hasTriggerPrice) {
                // The warning stays hidden while the trigger is valid or the input is empty. The
                // up type warns that the trigger is lower than the current price, the down type
                // that it is higher.
                val triggerColor = if (hasOffset) R.color.textColorDefault else R.color.text_color_tips
                val triggerVisibility =
                    when {
                        !hasOffset && orderBinding.smartTriggerPriceInput.text?.isNotEmpty() == true -> View.VISIBLE
                        else -> View.GONE
                    }
                orderBinding.smartTriggerPriceTip.visibility = triggerVisibility
                orderBinding.smartTriggerPriceTip.setTextColor(ResourceUtils.getColor(triggerColor))
                orderBinding.smartTriggerPriceTip.text = if (orderConfig?.isPriceUp() == true) {
                    getString(R.string.trigger_price_lower_than_now_price)
                } else {
                    getString(R.string.trigger_price_higher_than_now_price)
                }
            } else {
                // Ratio trigger: shows the price the ratio works out to through getQuantityValue.
                // Example: a cost of 10 and 5 % on a buy-side type gives 10.500; 0 gives "--".
                val num = computeQuantity()
                val currency = getOrderController().formatTradeText(
                    stock.info?.currency ?: 0, stock.market
                )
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
                orderBinding.smartTriggerPriceTip.text = text
                orderBinding.smartTriggerPriceTip.visibility = View.VISIBLE
                orderBinding.smartTriggerPriceTip.setTextColor(ResourceUtils.getColor(R.color.textColorDefault))
            }
        }
    }

    private fun costPrice(): Double? = getCostPrice()

    // The smart order's trigger value: a price around the reference price, or for type 13 the offset.
    private fun computeQuantity(): Double = getQuantityValue()

    /**
     * Verifies the user, then runs the submit checks for the current side.
     */
    private fun checkUserAndProceed() {
        UserUtil.verifyUser(requireActivity()) { proceedOrder() }
    }

    /**
     * Two-row types stack the stop-loss title; other types put the price type's own title beside
     * the price. For smart types it then sets the trigger hint, unit and titles from the code and
     * the ratio radio: "13" uses tracking wording and the money label, while "1" and "2" name the
     * move from the cost price.
     */
    private fun refreshConditionUi() {
        if (orderConfig?.isTwoRow == true) {
            orderBinding.priceTitleLayout.setOrientation(LinearLayout.VERTICAL)
            orderBinding.priceTypeTitle.text = getString(R.string.stop_loss_price)
        } else {
            orderBinding.priceTitleLayout.setOrientation(LinearLayout.HORIZONTAL)
            orderBinding.priceTypeTitle.text = priceType.getTitle()
        }

        if (orderConfig?.isSmart() == true) {
            val code = orderConfig?.code
            val isPercent = orderBinding.smartTriggerTypeRatioRadio.isChecked()
            val currency = getOrderController().formatTradeText(stock.info?.currency ?: 0, stock.market)
            val percentSuffix = "(%)"

            val triggerHint: String
            if (isPercent) {
                if (code == "13") {
                    triggerHint = ResourceUtils.getString(R.string.input_percent) + percentSuffix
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
            orderBinding.smartTriggerPriceInput.setHint(triggerHint)

            // Shows "(%)" in ratio mode, otherwise the currency in brackets.
            orderBinding.smartTypeTitleUnit.setText(if (isPercent) percentSuffix else "($currency)")
            orderBinding.smartTriggerTypeTitle.setText(
                if (code == "13") getString(R.string.tracking_type)
                else ResourceUtils.getString(R.string.trigger_type)
            )
            orderBinding.smartTriggerTypePriceRadio.setText(
                if (code == "13") getString(R.string.money)
                else getString(R.string.price)
            )

            // Unknown codes leave an empty title.
            val smartTitle = when (code) {
                "1" -> if (isPercent) ResourceUtils.getString(R.string.from_cost_price_up) else ResourceUtils.getString(R.string.price_up_to)
                "2" -> if (isPercent) ResourceUtils.getString(R.string.from_cost_price_down) else ResourceUtils.getString(R.string.price_down_to)
                "3" -> if (isPercent) getString(R.string.up_percent).replace("(%)", "") else getString(R.string.up_price)
                "4" -> if (isPercent) getString(R.string.down_percent).replace("(%)", "") else getString(R.string.down_price)
                "8" -> if (isPercent) getString(R.string.down_percent).replace("(%)", "") else getString(R.string.down_price)
                "11" -> if (isPercent) getString(R.string.up_percent).replace("(%)", "") else getString(R.string.price_breakout)
                "13" -> if (isPercent) getString(R.string.tracking_ratio) else getString(R.string.tracking_amount)
                else -> ""
            }
            orderBinding.smartTypeTitle.setText(smartTitle)
        }
    }

    /**
     * A missing multiplier counts as 1, so stocks without option info compute totals at face
     * value.
     */
    private fun getContractMultiplier(): Int {
        val m = stock.optionInfo?.multiplier
        return if (m != null) m else 1
    }

    /**
     * HK check for limit-style types. It walks 24 price steps away from the market, starting at
     * the ask for buys and the bid for sells, and asks for confirmation when the typed price lies
     * beyond that point. In every other case the callback runs at once.
     */
    private fun checkHkLevel24Price(action: String, callback: () -> Unit) {
        val quote = quoteInfo
        val marketPrice = when (action) {
            "B" -> quote?.askPrice()
            "S" -> quote?.bidPrice()
            else -> null
        }

        // With no touch price (no quote, or a side other than "B" or "S") or a market other than
        // "hk", the check is skipped.
        if (marketPrice == null || stock.market != "hk") {
            callback()
            return
        }

        // Only these four order codes are checked.
        if (orderConfig?.code !in arrayOf("LMT", "ELMT", "SP", "AL")) {
            callback()
            return
        }

        // An empty price parses as 0.0, which for a buy lies below any level and so prompts.
        val raw = orderBinding.priceInput.getText().toString().toDoubleOrNull() ?: 0.0
        var priceLevel24 = marketPrice

        // Step the quoted price 24 price levels away from the market
        for (i in 0 until 24) {
            // The step is recomputed at every level, so crossing a tick band changes the step
            // size. result[0] is the step below a price and result[1] the step above, the same way
            // onPriceStepClick uses them. Example: an ask of 10.00 with a 0.02 step throughout
            // gives 9.52 after 24 steps.
            val result = getOrderController().computeOrderAmounts(priceLevel24, getTradeType(), stock.market, stock)
            if (action == "B") priceLevel24 -= result[0]
            if (action == "S") priceLevel24 += result[1]
        }

        // A buy passes at or above the level and a sell at or below it. Example: buying at 9.50
        // against a level of 9.52 prompts.
        val isValid = (action == "B" && raw >= priceLevel24) || (action == "S" && raw <= priceLevel24)

        if (!isValid) {
            val msg = if (action == "B") {
                getString(R.string.price_below_24_level_tip)
            } else {
                getString(R.string.price_above_24_level_tip)
            }

            // Proceeding runs the callback; returning does nothing, and the form stays as typed.
            Tip.showConfirmDialogFull(
                requireActivity(), "", msg,
                getString(R.string.proceed_to_submit), { proceedSubmit(callback) },
                getString(R.string.return_to_modify), { noOp() }, false
            )
        } else {
            callback()
        }
    }

    // The stock type code the price spread tables are keyed by.
    private fun getTradeType(): Int = resolveStockType()

    private fun proceedSubmit(callback: () -> Unit) {
        invokeCallback(callback)
    }

    /**
     * True when the type is locked, or when it is a smart type without an enabled price option.
     * The form then ignores the price input: no entrust price is sent, totals show "--",
     * getOrderPriceText returns "-1" and the price confirmation uses the latest price. It throws
     * when no type is selected, because of the !!.
     */
    private fun isFieldsDisabled(): Boolean {
        val isLocked = orderConfig!!.isLocked
        if (isLocked) return true
        if (orderConfig?.isSmart() == true && (expiryOption?.isEnabled != true)) return true
        return false
    }

    /**
     * The smart config's cost wins when its value is set (its text, or 0.0 if that is not
     * numeric). Otherwise it takes the cost of the hold whose symbol matches the stock code,
     * ignoring case. When the assets are missing or belong to another market, it also starts a
     * load for this market, so an early call returns null and a later call the loaded cost.
     */
    private fun getCostPrice(): Double? {
        val smartInfo = tradeConfig?.smartInfo
        // 如果 smartInfo 不为空并且有值，从 smartInfo 中获取成本价
        if (!smartInfo?.value.isNullOrEmpty()) {
            val cost = smartInfo?.text
            return cost?.toDoubleOrNull() ?: 0.0
        }
        val accountAssets = assetsModel.accountAssets.value
        var costPrice: Double? = null
        accountAssets?.holdInfos?.firstOrNull { hold ->
            hold.symbol?.equals(stock.code, true) == true
        }?.let { costPrice = it.costPrice }
        if (assetsModel.accountAssets.value == null || assetsModel.currentMarket != stock.market) {
            assetsModel.loadMarket(stock.market)
            assetsModel.refresh()
        }
        return costPrice
    }

    /**
     * Recomputes whether the buy and sell buttons may submit. Checks run top to bottom: count and
     * code, the price unless fields are disabled, stop prices, then the smart, trailing and amount
     * rules. The smart, trailing and amount blocks assign a fresh result instead of narrowing the
     * earlier one, so the last matching block decides.
     */
    private fun refreshSubmitLabels() {
        var canSubmit = !TextUtils.isEmpty(orderBinding.countInput.getText())
                && !Utils.doubleEqualsZero(orderBinding.countInput.getCount())
                && !TextUtils.isEmpty(stock.code)

        if (!isFieldsDisabled()) {
            canSubmit = canSubmit && !TextUtils.isEmpty(orderBinding.priceInput.getText()) &&
                    !Utils.doubleEqualsZero(orderBinding.priceInput.getText().toString().toDouble())
        }

        if (orderConfig?.isStopType == true) {
            val c1 = orderConfig?.type
            // Types "33" and "43" need both a take-profit and a stop-loss price; other stop types
            // need a trigger price.
            canSubmit = if ("33" == c1 || "43" == c1) {
                val profit = orderBinding.stopSurplusPriceInput.getText()
                val loss = orderBinding.stopLossPriceInput.getText()
                canSubmit && !profit.isNullOrEmpty() &&
                        !Utils.doubleEqualsZero(profit.toDouble()) &&
                        !loss.isNullOrEmpty() &&
                        !Utils.doubleEqualsZero(loss.toDouble())
            } else {
                val trigger = orderBinding.triggerPriceInput.getText()
                canSubmit && !trigger.isNullOrEmpty() && !Utils.doubleEqualsZero(trigger.toDouble())
            }
        }

        if (orderConfig?.isSmart() == true) {
            val trigger = orderBinding.smartTriggerPriceInput.getText().toString().toDoubleOrNull() ?: 0.0
            val entrust = orderBinding.smartEntrustPriceInput.getText().toString().toDoubleOrNull() ?: 0.0
            val isAmount = orderBinding.smartTriggerTypePriceRadio.isChecked()
            val expired = (expiryOption?.isEnabled == true)

            // Codes "1" and "2" need only a non-zero trigger. Other codes in price mode need the
            // trigger on the right side of the latest price (at or above for up types, at or below
            // otherwise); in ratio mode they need a non-zero value.
            canSubmit = when (orderConfig?.code) {
                in arrayOf("1", "2") -> trigger != 0.0
                else -> {
                    if (isAmount) {
                        if (orderConfig?.isUp == true) {
                            trigger >= (quoteInfo?.latestPrice() ?: 0.0)
                        } else {
                            trigger <= (quoteInfo?.latestPrice() ?: 0.0)
                        }
                    } else {
                        trigger != 0.0
                    }
                }
            }

            // An enabled price option also needs a positive smart entrust price.
            if (expired) canSubmit = canSubmit && entrust > 0
        }

        if (orderConfig?.isTrailing() == true) {
            val input = orderBinding.countInput.getText().toString()
            val q = input.toDoubleOrNull() ?: 0.0
            // Trailing types need known limits (getAvailableQuantity non-null) and a non-zero
            // count.
            canSubmit = (getAvailableQuantity() != null) && q != 0.0
        }

        val isMoneyMode = orderBinding.tradeTypeGroup.getVisibility() == View.VISIBLE &&
                orderBinding.tradeTypeMoneyRadio.isChecked()
        // In amount mode or for AMO, only a non-empty amount counts.
        if (isMoneyMode || orderConfig?.code == "AMO") {
            canSubmit = orderBinding.moneyTypeMoneyInput.getText().length > 0
        }

        var buy = canSubmit
        var sell = canSubmit
        // A fixed order side only allows the matching direction
        if (tradeConfig?.hasSmartOrder == true) {
            // The ref code wins over the price info's side. Example: a side of "S" leaves only the
            // sell button able to submit.
            val side = when {
                tradeConfig?.refInfo?.refCode != null -> tradeConfig?.refInfo?.refCode
                else -> tradeConfig?.priceInfo?.side
            }
            buy = buy && side != "S"
            sell = sell && side != "B"
        }
        // The helper takes sell first and passes the values on to updateTradeButtons as buy, then
        // sell.
        updateButtonsEnabled(sell, buy)
    }

    private fun updateButtonsEnabled(sellEnabled: Boolean, buyEnabled: Boolean) {
        updateTradeButtons(buyEnabled, sellEnabled)
    }

    /**
     * Switches the form between share entry and amount entry (money radio or AMO). It swaps the
     * unit and money rows, the total titles and the quick-quantity layout. Entering share mode
     * with a quote resets the count to one step; every other case clears the amount.
     * refreshAmounts then recomputes the estimate and totals.
     */
    private fun updateAmountViews() {
        val binding = orderBinding
        // Amount mode: the order is entered as a money amount instead of a share count
        val isAmountMode = orderBinding.tradeTypeMoneyRadio.isChecked() || orderConfig?.getCode() == "AMO"
        orderBinding.moneyTypeRow.setVisibility(if (isAmountMode) View.VISIBLE else View.GONE)
        orderBinding.unitTypeRow.setVisibility(if (!isAmountMode) View.VISIBLE else View.GONE)
        orderBinding.moneyTypeUnit.setText("(" + getCurrencyName() + ")")
        orderBinding.totalTitle.setText(getString(if (!isAmountMode) R.string.money else R.string.amount))
        orderBinding.totalUnitTitle.setText(if (!isAmountMode) "(" + getCurrencyName() + ")" else getString(R.string.estimate))
        orderBinding.quantityLayout.getRoot().setVisibility(if (!isAmountMode) View.VISIBLE else View.GONE)
        orderBinding.totalPrice.setVisibility(if (!isAmountMode) View.VISIBLE else View.GONE)
        orderBinding.totalCount.setVisibility(if (!isAmountMode) View.GONE else View.VISIBLE)
        if (!isAmountMode && quoteInfo != null) {
            val countInput = orderBinding.countInput
            countInput.setCount(countInput.getUnit())
        } else {
            orderBinding.moneyTypeMoneyInput.setText("")
        }
        refreshAmounts()
    }

    /**
     * The remainder of the maximum sellable quantity after whole steps, that is, the odd part.
     * Example: 250 sellable with a step of 100 gives 50. It is null until both the limits and a
     * quote have arrived. placeOrder, the trailing submit check and the ODD max-sell read it.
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
        // Runs only for a config that names this same stock (market and code, ignoring case) and
        // carries no order ref. A price text selects the conditional type with that code, or else
        // the first conditional type, and fills its prices. Without a price text, the config's
        // order type is selected and, for smart types, the smart fields are filled.
        if (tradeConfig == null) return
        val config = tradeConfig!!
        if (!config.getMarket().equals(stock.getMarket(), ignoreCase = true)) return
        if (!config.getCode().equals(stock.getCode(), ignoreCase = true)) return
        if (tradeConfig?.getOrderRef() != null) return

        val priceInfo = config.priceInfo
        if (priceInfo != null && !priceInfo.getPriceText().isNullOrEmpty()) {
            // The matched type's code is overwritten with the config's order type before it is
            // selected.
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
            // Stop-price types put the take-profit, stop-loss and trigger into their three inputs.
            // Other types put the stop loss into the trigger input and the take-profit into the
            // price input. Zero values are left unset.
            if (orderConfig != null && orderConfig!!.hasStopPrices()) {
                if (priceInfo.getStopSurplus() != 0.0) {
                    orderBinding.stopSurplusPriceInput.setText(formatPrice(priceInfo.getStopSurplus()))
                }
                if (priceInfo.getStopLoss() != 0.0) {
                    orderBinding.stopLossPriceInput.setText(formatPrice(priceInfo.getStopLoss()))
                }
                if (priceInfo.getTriggerPrice() != 0.0) {
                    orderBinding.priceInput.setText(formatPrice(priceInfo.getTriggerPrice()))
                }
            } else {
                if (priceInfo.getStopLoss() != 0.0) {
                    orderBinding.triggerPriceInput.setText(formatPrice(priceInfo.getStopLoss()))
                }
                if (priceInfo.getStopSurplus() != 0.0) {
                    orderBinding.priceInput.setText(formatPrice(priceInfo.getStopSurplus()))
                }
            }

            if (config.getCount() != 0.0) {
                orderBinding.countInput.setCount(config.getCount())
            }

            if (priceInfo.getTrailingSpread() != null) {
                orderBinding.trailingPriceInput.setText(priceInfo.getTrailingSpread())
            }

            // Locked configs turn off editing and the +/- buttons on the filled inputs and the
            // expiry date. The trailing row stays only when a spread is present and the trailing
            // flag is on.
            if (tradeConfig != null && tradeConfig!!.isFieldsLocked()) {
                if (orderConfig != null && orderConfig!!.hasStopPrices()) {
                    orderBinding.stopLossPriceInput.showAddAndSubBt(false)
                    orderBinding.stopLossPriceInput.getEditText().setEnabled(false)
                    orderBinding.priceInput.showAddAndSubBt(false)
                    orderBinding.priceInput.getEditText().setEnabled(false)
                } else {
                    orderBinding.triggerPriceInput.showAddAndSubBt(false)
                    orderBinding.triggerPriceInput.getEditText().setEnabled(false)
                    orderBinding.trailingPriceInput.getEditText().setEnabled(false)
                    orderBinding.trailingPriceLayout.setVisibility(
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
                orderBinding.expiryDate.setEnabled(false)
            }
        } else if (config.getOrderType().length > 0) {
            val orderType = orderTypeDialog.getOrderTypes().firstOrNull {
                it.getCode() == config.getOrderType()
            }
            selectOrderType(orderType)
            if (orderType != null && orderType.isSmart()) {
                val smartInfo = config.smartInfo
                // The price option comes from the smart info's price type; applyQuoteDetail
                // ignores null.
                val option = SmartOrderOptions.SmartOrderOption.fromValue(smartInfo?.getPriceType())
                applyQuoteDetail(option)

                // Trigger type "1" checks the ratio radio; anything else checks the price radio.
                orderBinding.smartTriggerTypePriceRadio.setChecked(smartInfo?.getTriggerType() != "1")
                orderBinding.smartTriggerTypeRatioRadio.setChecked(smartInfo?.getTriggerType() == "1")
                orderBinding.smartTriggerPriceInput.setText(smartInfo?.getTriggerPriceText())

                if (config.getCount() != 0.0) {
                    orderBinding.countInput.setCount(config.getCount())
                }

                // The entrust price is filled only for options that have one.
                if (option.hasEntrustPrice()) {
                    orderBinding.smartEntrustPriceInput.setText(smartInfo?.getEntrustPriceText())
                }

                applyValidity(
                    ValidityType.ValidityOption.fromCode(
                        config.getValidity(),
                    ),
                )
            }
        }

        // A condition order opens on the type of its condition code, a smart order on its smart type
        // (or the market's first smart type).
        val conditionType = config.getConditionInfo()?.conditionType.orEmpty()
        val presetTypes = OrderTypeMeta.smartOrderTypes(stock.getMarket())
        val presetType = when {
            conditionType.isNotEmpty() -> presetTypes.firstOrNull { it.getConditionCode() == conditionType }
            config.isSmartOrder() -> presetTypes.firstOrNull { it.isSmart() && it.code() == config.getSmartType() }
                ?: presetTypes.firstOrNull { it.isSmart() }
            else -> null
        }
        // Runs after the selections above, so a preset found here replaces them.
        if (presetType != null) selectOrderType(presetType)

        // Compares the dates as integers with the dashes removed. The config date replaces
        // dataSide when it is the same or later, and an empty or unparsable dataSide counts as 0.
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

    /**
     * Builds the EntrustOrderRequest from the form and hands it to the delegate. price is the
     * confirmed price and triggerPrice the smart trigger value; amoQuantity defaults to the shown
     * estimate. Later steps overwrite earlier ones: NIGHT_LMT replaces the prop and the trade
     * period, and AMO replaces the price and quantity.
     */
    private fun submitOrder(
        side: String,
        accountId: Long,
        dialog: YXDialog,
        price: Double,
        triggerPrice: Double,
        amoQuantity: String = orderBinding.totalCount.text.toString(),
    ) {
        val request = EntrustOrderRequest()

        // Extended hours win over the pre/after choice; NIGHT_LMT below overrides both with "NT".
        when {
            isExtendedHours() -> request.setTradePeriod("G")
            preAfterAllowState == 1 -> request.setTradePeriod("AB")
        }

        // The quantity goes out as the typed text.
        request.setEntrustQty(orderBinding.countInput.getText())

        if (!isFieldsDisabled()) {
            request.setEntrustPrice(
                when {
                    // Smart types use the smart entrust price when their option has one, otherwise
                    // the limit price.
                    orderConfig != null && orderConfig!!.isSmart() ->
                        expiryOption?.takeIf { it.hasEntrustPrice() }?.let {
                            orderBinding.smartEntrustPriceInput.getText().toDouble()
                        } ?: orderBinding.priceInput.getText().toDouble()
                    // AMO's hidden price may still be empty before the quote fills it; the AMO branch below sets the price
                    else -> orderBinding.priceInput.getText().toDoubleOrNull()
                },
            )
        }

        // canSubmitSide is true when the order would open or close a short, so the request is
        // flagged as a short sell.
        if (canSubmitSide(side)) {
            request.setShortSell("Y")
        }

        request.setEntrustProp(orderConfig!!.getCode())
        request.setEntrustSide(side)
        request.setMarket(stock.getMarket())
        request.setSymbol(stock.getCode())

        // The iceberg floor goes only on US non-conditional orders with fundingEnabled on; a null
        // option leaves it unset.
        if (fundingEnabled && "us" == stock.getMarket()) {
            if (orderConfig != null && !orderConfig!!.isConditional()) {
                request.setIcebergMaxFloor(floorOption?.getMaxFloor())
            }
        }

        val validity = selectedValidity?.getCode() ?: "DAY"
        request.setOrderValidity(validity)

        // GTD orders send dataSide as the expiry date.
        if ("GTD" == validity) {
            request.setOrderExpiryDate(dataSide)
        }

        // Conditional types send their condition code, then either both stop prices or the
        // trigger. Type "32" adds the trailing spread when one was typed.
        if (orderConfig != null && orderConfig!!.isConditional()) {
            request.setConditionType(orderConfig?.getConditionCode())

            if (orderConfig?.hasStopPrices() == true) {
                request.setStopSurplusPrice(orderBinding.stopSurplusPriceInput.getText().toDouble())
                request.setStopLossPrice(orderBinding.stopLossPriceInput.getText().toDouble())
            } else {
                request.setConditionPrice(orderBinding.triggerPriceInput.getText().toDouble())
            }

            if ("32" == request.getConditionType()) {
                request.setTrailingPriceSpread(
                    orderBinding.trailingPriceInput.getText().takeIf { it.length != 0 },
                )
            }
        }

        if (orderConfig != null && orderConfig!!.isSmart()) {
            val triggerValue =
                orderBinding.smartTriggerPriceInput.getText().toString().toDoubleOrNull() ?: 0.0
            val hasPriceSmartTrigger = orderBinding.smartTriggerTypePriceRadio.isChecked()

            // Trigger type 2 is a price and 1 a ratio; a ratio input of 5 goes out as "0.05".
            request.setSmartTriggerPriceType(if (hasPriceSmartTrigger) 2 else 1)
            request.setSmartTriggerPrice((if (hasPriceSmartTrigger) triggerValue else triggerValue / 100).toString())
            request.setSmartEntrustPriceType(expiryOption?.getPriceType())
            request.setConditionPrice(triggerPrice)
            // price is sent with four decimals as the market price.
            request.setMarketPrice(NumberFormatUtil.format(price, 4))
            request.setSmartOrderId(tradeConfig?.smartInfo?.getSmartOrderId())
        }

        if (orderConfig!!.getCode() == "NIGHT_LMT") {
            request.setEntrustProp("LMT")
            request.setTradePeriod("NT")
        }

        // Fractional-share support plus a decimal quantity such as "0.5" marks the order as
        // allowing odd lots.
        if (stockTradeInfo != null && stockTradeInfo!!.isSupportAllowFractionalShares() &&
            request.getEntrustQty().contains(".")
        ) {
            request.setAllowOrderLot(true)
        }

        // This runs after the generic price and quantity so it can overwrite them. The price
        // becomes the latest price the confirmation showed (price), and the quantity the estimate
        // it showed (amoQuantity), so a quote arriving meanwhile changes neither.
        if (orderConfig?.getCode() == "AMO") {
            request.setEntrustPrice(price)
            request.setEntrustQty(amoQuantity)
            request.setEntrustAmount(orderBinding.moneyTypeMoneyInput.getText())
        }

        getOrderController().submitEntrustOrder(side, accountId, request, dialog)

        // Buy orders also add the stock through PriceSpreadUtil.addOptStock after submission.
        if ("B".equals(request.getEntrustSide(), ignoreCase = true)) {
            PriceSpreadUtil.addOptStock(Stock.newStock(request.getMarket(), request.getSymbol()))
        }
    }

    /**
     * Asks the delegate for the quantity limits at the current price. It returns unless
     * tradeConfig reports ready, so with no TradeConfig nothing is requested. Market-price types
     * use the latest price and other types the typed price; an empty or zero price dismisses the
     * delegate's dialog instead. The request carries the order ref id, or else the price info's
     * id, and the count step.
     */
    private fun loadMaxQuantity() {
        if (tradeConfig?.isReady() != true) {
            return
        }
        // Cleared first, so the modify views show "--" until onModifyRangeLoaded answers.
        modifyRange = null

        val priceText =
            if (orderConfig != null && orderConfig!!.isMarketPrice()) {
                quoteInfo?.latestPrice()?.toString()
            } else {
                orderBinding.priceInput.getText()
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

        val refId =
            tradeConfig?.getOrderRef()?.getRefId()
                ?: tradeConfig?.priceInfo?.getRefId()

        getOrderController().showOrderConfirm(
            stock,
            refId,
            orderBinding.countInput.getUnit().toLong(),
            price,
            false,
        )
    }

    /**
     * Shows the unlock row by trade-login state. It labels both buttons with the typed price,
     * using submit wording for smart types and immediate wording otherwise, then recomputes their
     * enabled state.
     */
    private fun updateActionButtons() {
        val isLogin = getUserInfo().isTradeLogin

        DropDownAnimUtil.updateVisibility(orderBinding.unlockLayout, isLogin)
        if (orderConfig != null && orderConfig!!.isSmart()) {
            orderBinding.buyButton.setText(
                ResourceUtils.getFormatString(
                    R.string.buy_submit,
                    orderBinding.priceInput.text,
                ),
            )
            orderBinding.sellButton.setText(
                ResourceUtils.getFormatString(
                    R.string.sell_submit,
                    orderBinding.priceInput.text,
                ),
            )
        } else {
            orderBinding.buyButton.setText(
                ResourceUtils.getFormatString(
                    R.string.buy_now,
                    orderBinding.priceInput.text,
                ),
            )
            orderBinding.sellButton.setText(
                ResourceUtils.getFormatString(
                    R.string.sell_now,
                    orderBinding.priceInput.text,
                ),
            )
        }

        refreshSubmitLabels()
    }

    /** 自定义快捷数量 */
    private fun updateCustomQuantityViews() {
        // Cryptos hide the custom quick-quantity row.
        if (stock.isCryptosCoin) {
            orderBinding.quantityLayout.customQuantityRow.hide()
            return
        }
        // Saved lists are kept per market. The checks below run in order and the US option check
        // runs last, so it wins. Each list must hold at most four entries, one per view.
        val savedQuantities = CustomQuantityActivity.savedQuantities()
        val views = arrayOf(
            orderBinding.quantityLayout.customQuantity1,
            orderBinding.quantityLayout.customQuantity2,
            orderBinding.quantityLayout.customQuantity3,
            orderBinding.quantityLayout.customQuantity4
        )
        var quantities: LongArray? = if (stock.market == "hk") savedQuantities.hkQuantities() else null
        if (stock.market == "us") {
            quantities = savedQuantities.usQuantities()
        }
        if (stock.market == "hs" || stock.market == "sh" || stock.market == "sz") {
            quantities = savedQuantities.cnQuantities()
        }
        if (stock.isUSStockOpt) {
            quantities = savedQuantities.usOptionQuantities()
        }
        if (quantities != null) {
            for (i in quantities.indices) {
                val quantity = quantities[i]
                views[i].text = quantity.toDouble().formatAmount(0)
                // Zero or negative entries hide their view.
                views[i].visibility = if (quantity > 0L) View.VISIBLE else View.GONE
            }
        }
        val size = quantities?.filter { it > 0L }?.size ?: 0
        // The add icon shows only while fewer than four quantities are positive.
        val canAdd = size < 4
        orderBinding.quantityLayout.addCustomQuantityIcon.goneIf(!canAdd)
    }

    private fun stockCurrency(): Int {
        return stock.info?.currency ?: 0
    }

    /** 委托价相对现价的偏离提示 */
    private fun updateOverPriceTip() {
        // Shows how far the typed price is from the latest price. Example: 10.50 against 10.00
        // shows 5.00 above; equal prices make the tip invisible. No text or no quote hides the
        // tip; a zero latest price returns and leaves the tip as it was.
        val text = orderBinding.priceInput.text
        if (!text.isNullOrEmpty()) {
            val quoteInfo = this.quoteInfo
            if (quoteInfo != null) {
                val currentPrice = quoteInfo.latestPrice() ?: 0.0
                if (currentPrice == 0.0) {
                    return
                }
                // A non-numeric price counts as the current price, so no tip shows.
                val diff = (text.toDoubleOrNull() ?: currentPrice) - currentPrice
                val percent = abs(diff / currentPrice * 100).formatDecimal(2)
                orderBinding.overPriceTip.visibility = if (diff != 0.0) View.VISIBLE else View.INVISIBLE
                if (diff > 0.0) {
                    orderBinding.overPriceTip.text = getString(R.string.above_the_current_price_pattern, percent)
                } else if (diff < 0.0) {
                    orderBinding.overPriceTip.text = getString(R.string.below_the_current_price_pattern, percent)
                } else {
                    orderBinding.overPriceTip.text = ""
                }
                return
            }
        }
        orderBinding.overPriceTip.visibility = View.INVISIBLE
    }

    /** 切换股票 */
    private fun changeStock(newStock: Stock, newActionType: Int) {
        // Nothing happens unless the action type changes, even for a different stock.
        // selectOrderType passes the current stock, so only its action change matters.
        if (actionType == newActionType) return
        val isNew = stock.market != newStock.market || stock.code != newStock.code
        stock = newStock
        actionType = newActionType
        // Action 2 sells; 0 and 1 buy.
        side = when (newActionType) {
            0, 1 -> "B"
            2 -> "S"
            else -> "B"
        }
        // Clears the limits and every price, count and amount input, so no value from the old side
        // carries over. It then reloads the limits and buttons and resets the app bar offset.
        tradeQuantity = null
        orderBinding.countInput.text = ""
        orderBinding.priceInput.text = ""
        orderBinding.moneyTypeMoneyInput.text = ""
        orderBinding.stopLossPriceInput.text = ""
        orderBinding.stopSurplusPriceInput.text = ""
        orderBinding.countInput.editText.clearFocus()
        orderBinding.priceInput.editText.clearFocus()
        if (isNew) {
            refreshStallFragment()
        }
        loadMaxQuantity()
        updateActionButtons()
        getAppBar().setExpandOffset(0)
    }

    private fun getAppBar(): AppBarLayout = appBarLayout

    /**
     * While the user is not trade-logged-in, both buttons stay enabled whatever the checks say,
     * and the unlock row shows.
     */
    private fun updateTradeButtons(primaryEnabled: Boolean, secondaryEnabled: Boolean) {
        val tradeLogin = getUserInfo().isTradeLogin
        orderBinding.buyButton.isEnabled = primaryEnabled || !tradeLogin
        orderBinding.sellButton.isEnabled = secondaryEnabled || !tradeLogin
        orderBinding.unlockLayout.goneIf(tradeLogin)
    }

    /** 港股价格校验提示 */
    private fun checkPriceTip() {
        // Refreshes the over-price tip for every market, then runs the HK-only checks in order: a
        // price that is not a multiple of the spread, an inline warrant above 1, and the odd-lot
        // tip. The first check that applies shows the tip row and returns.
        updateOverPriceTip()
        if (!isFieldsDisabled() && stock.market == "hk") {
            orderBinding.priceCheckTipRow.goneIf(true)
            val price = orderBinding.priceInput.text
            if (TextUtils.isEmpty(price)) {
                return
            }
            val priceValue = BigDecimal(price)
            val spread = orderBinding.priceInput.unit.toBigDecimalOrNull() ?: BigDecimal.ZERO
            // Example: 10.03 with a spread of 0.02 leaves 0.01, so the tip names 0.02. An empty or
            // unparsable spread counts as zero and skips this check.
            if (spread.compareTo(BigDecimal.ZERO) != 0 && priceValue.remainder(spread)
                    .compareTo(BigDecimal.ZERO) != 0
            ) {
                // 价格与 Price Spread 不整除（HK 特殊逻辑）
                orderBinding.priceCheckTipRow.visibleIf(true)
                orderBinding.priceCheckTip.text = getString(R.string.check_price_tip, spread.toString())
                return
            }
            // A price × 10,000 above 10,000 means a price above 1; the price is then reset to "1".
            val scaledPrice = priceValue.multiply(BigDecimal("10000")).toLong()
            if (stock.isInlineWarrant && scaledPrice > 10000L) {
                orderBinding.priceCheckTipRow.visibleIf(true)
                orderBinding.priceCheckTip.setText(R.string.inline_warrant_price_rule)
                orderBinding.priceInput.text = "1"
                return
            }
            if (orderConfig?.isFragmentary() == true) {
                // The odd-lot tip shows unless the user turned tip 97 off.
                orderBinding.priceCheckTipRow.visibility = if (isTipEnabled(97)) View.VISIBLE else View.GONE
                orderBinding.priceCheckTip.setText(R.string.fragmentary_tip)
            }
            return
        }
        orderBinding.priceCheckTipRow.goneIf(true)
    }

    // A trade tip shows until the user turns it off (the prefs key "trade_tip_off_<id>").
    private fun isTipEnabled(tipId: Int): Boolean =
        !com.yx.basic.utils.SharedPrefsUtils.getTools().getBoolean("trade_tip_off_$tipId", false)

    /**
     * Shows only when the fragment's context is an Activity. Confirming the notice runs the
     * password unlock.
     */
    private fun showFaceTouchChangeTip() {
        if (context !is Activity) {
            return
        }
        Tip.showNotice(
            context as Activity, getString(R.string.tips_title),
            getString(R.string.face_touch_id_have_change_tips_1)
        ) { checkTradeAuth() }
    }

    /**
     * Returns true for status 31 on the stored quote; the info parameter is not read.
     */
    private fun isMarketClosed(info: QuoteInfo?): Boolean {
        val status = quoteInfo?.market_status_info?.status ?: 0
        return status == 31
    }

    /**
     * Runs the trade unlock, with biometrics when they are enabled. A biometric tap while
     * biometric unlock is off offers the account security screen with the switch preset; otherwise
     * it starts the biometric login. Either success reaches onTradeUnlocked.
     */
    private fun checkTradeAuth() {
        UserUtil.unlockTrade(requireActivity(), object : UserUtil.TradeUnlockCallback {
            override fun useBiometric(): Boolean {
                return UserUtil.isBiometricUnlockEnabled()
            }

            override fun onSuccess() {
                onTradeUnlocked()
            }

            override fun skipBiometric(): Boolean {
                return false
            }

            override fun onBiometricClick(dialog: YXDialog) {
                dialog.dismiss()
                if (!SecureManager.isBiometricOpened()) {
                    Tip.showConfirm(
                        activity,
                        ResourceUtils.getString(R.string.tips_no_open_trade_bio_unlock),
                        ResourceUtils.getString(R.string.go_set),
                        {
                            val intent = Intent(activity, AccountSafeActivity::class.java)
                            intent.putExtra("SET_TRADE_BIOMETRIC_SWITCH", true)
                            activity?.startActivity(intent)
                        },
                        ResourceUtils.getString(R.string.cancel),
                        null
                    )
                    return
                }
                unlockWithBiometric()
            }
        })
    }

    // Trade is unlocked: the buttons leave the unlock state and the limits can be asked for.
    private fun onTradeUnlocked() {
        updateActionButtons()
        loadMaxQuantity()
    }

    private fun unlockWithBiometric() {
        UserUtil.startBioTradeLogin(requireActivity(), object : UserUtil.TradeLoginCallback {
            override fun onSuccess() {
                onTradeUnlocked()
            }
        })
    }

    /**
     * Reloads the type list for the market and flags; a false result from updateOrderTypes ends
     * the method. It then picks the config's preset type or the market default, and sets the
     * entrance label and whether it can open: not fixed, more than one type and a stock code
     * present. Last, it selects the new type unless its code equals the current one.
     */
    private fun updateOrderTypeEntrance() {
        val dialog = orderTypeDialog
        if (!dialog.updateOrderTypes(
                stock.market,
                actionType,
                isExtendedHours(),
                dailyMarginEnabled,
                stockTradeInfo?.supportNightSession == true
            )
        ) {
            return
        }
        val newType = if (tradeConfig?.hasPresetOrderType() == true) {
            OrderTypeMeta.OrderType.fromCode(tradeConfig?.presetOrderType())
        } else {
            OrderTypeMeta.defaultOrderType(
                stock.market,
                isExtendedHours(),
                dailyMarginEnabled,
                stockTradeInfo?.supportNightSession == true
            )
        }
        // 设置订单类型入口
        orderBinding.orderType.text = orderConfig?.displayName()
        orderBinding.orderType.isEnabled =
            tradeConfig?.isOrderTypeFixed() != true && orderTypeDialog.orderTypeCount() > 1 && stock.code.isNotEmpty()
        val drawable =
            if (orderBinding.orderType.isEnabled) ResourceUtils.getDrawable(R.drawable.ic_arrow_drop_down_price_v2) else null
        orderBinding.orderType.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        // The label set above names the previous type; selectOrderType relabels the entrance with
        // the new one.
        if (newType.code() == orderConfig?.code()) return
        selectOrderType(newType)
    }

    /**
     * Places no order: it passes the price and an order type to the delegate's confirmOrderPrice.
     * The price and count watchers, limited-type quotes and applyQuoteDetail call it on each
     * change. In modify mode it only clears the limits and redraws them.
     */
    private fun submitOrder() {
        val tradeConfig = this.tradeConfig
        if (tradeConfig != null && tradeConfig.isModify()) {
            // Modify mode only refreshes the quantity limits.
            tradeQuantity = null
            updateMaxQuantity()
            return
        }
        val tradeTypes = orderConfig
        // Market-price types use the latest price (null without a quote). Trigger-price types use
        // the smart entrust price when its option is enabled. Other types use the typed price, and
        // disabled fields use the latest price or "0.0".
        var price = if (tradeTypes != null && tradeTypes.isMarketPrice()) {
            val quoteInfo = this.quoteInfo
            val latest = if (quoteInfo != null) getLatestPrice(quoteInfo) else null
            if (latest != null) latest.toString() else null
        } else {
            val orderType = orderConfig
            if (orderType != null && orderType.isTriggerPrice()) {
                val stock = expiryOption
                if (stock != null && stock.isEnabled()) {
                    orderBinding.smartEntrustPriceInput.text.toString()
                } else {
                    orderBinding.priceInput.text.toString()
                }
            } else {
                orderBinding.priceInput.text.toString()
            }
        }
        if (isFieldsDisabled()) {
            val latest = getLatestPrice(this.quoteInfo)
            price = (latest ?: 0.0).toString()
        }
        // Trigger-price, odd-lot and night limit orders are confirmed as plain limit orders.
        val orderType2 = if (orderConfig!!.isTriggerPrice()) {
            "LMT"
        } else {
            if (orderConfig!!.code() == "ODD" || orderConfig!!.code() == "NIGHT_LMT") "LMT" else orderConfig!!.code()
        }
        getOrderController().confirmOrderPrice(
            price,
            orderType2,
            stock,
            this.quoteInfo
        )
    }

    /**
     * Checks the typed price against a base: the stop-loss input for stop-loss types, the trigger
     * input for trailing types, otherwise the current price from the simple or the full quote. It
     * returns false with no quote, no price text or no quote data. With maxRatio the price passes
     * at or above minRatio % of the base or at or below maxRatio %; without it only the lower test
     * applies. Example: base 10 and minRatio 90: 8.5 fails and 9 passes.
     */
    private fun isPriceWithinLimit(
        minRatio: Int,
        maxRatio: Int?
    ): Boolean {
        val quoteInfo = this.quoteInfo ?: return false
        val priceStr = orderBinding.priceInput.text
        if (TextUtils.isEmpty(priceStr)) return false
        val price = priceStr.toDouble()
        val orderType = orderConfig
        val base = if (orderType != null && orderType.isStopLoss()) {
            val stopStr = orderBinding.stopLossPriceInput.text
            (stopStr.toDoubleOrNull() ?: 0.0)
        } else {
            val orderType2 = orderConfig
            if (orderType2 != null && orderType2.isTrailing()) {
                val trailingStr = orderBinding.triggerPriceInput.text
                (trailingStr.toDoubleOrNull() ?: 0.0)
            } else {
                if (this.quoteInfo!!.isSimpleQuoteHours()) {
                    this.quoteInfo!!.simple_quote.now
                } else {
                    if (this.quoteInfo!!.quote_data == null) {
                        return false
                    }
                    this.quoteInfo!!.quote_data.now
                }
            }
        }
        if (maxRatio != null) {
            return price >= minRatio / 100.0 * base ||
                price <= base * (maxRatio.toInt() / 100.0)
        }
        return price >= base * (minRatio / 100.0)
    }

    /**
     * Runs only when the stall tab is shown; the fragment itself exists either way.
     */
    private fun refreshStallFragment() {
        if (tabFragments.contains(mStallFragment)) {
            mStallFragment.updateStock(stock)
        }
    }

    /**
     * The modify panel shows only in modify mode, and its values read "--" until
     * onModifyRangeLoaded answers. Quantities are formatted with the quantity precision, any "-1"
     * in the text becomes "--", the colours follow the side, and a negative bound shows the whole
     * range as "--".
     */
    private fun updateModifyInfo() {
        val tradeConfig = this.tradeConfig
        if (tradeConfig == null || !tradeConfig.isModify()) {
            orderBinding.modifyInfoLayout.root.visibility = View.GONE
            return
        }
        orderBinding.modifyInfoLayout.root.visibility = View.VISIBLE
        if (modifyRange == null) {
            val infoBinding = orderBinding.modifyInfoLayout
            infoBinding.tvOldCount.text = "--"
            infoBinding.tvTransCount.text = "--"
            infoBinding.tvModifyRange.text = "--"
            return
        }
        val locale = quantityDecimals()
        val entrust = Utils.addCommaForNumStr(locale, modifyRange!!.entrustQty.toDouble())
            .replace("-1", "--")
        val business = Utils.addCommaForNumStr(locale, modifyRange!!.businessQty.toDouble())
            .replace("-1", "--")
        val lower = Utils.addCommaForNumStr(
            locale,
            modifyRange!!.modifiedLowerQty
        )
        val upper = Utils.addCommaForNumStr(
            locale,
            modifyRange!!.modifiedUpperQty
        )
        val range = "%s~%s".format(lower, upper)
        val colorRes = when (side) {
            "B" -> ResourceUtils.getColor(R.color.buy)
            "S" -> ResourceUtils.getColor(R.color.sell)
            else -> ResourceUtils.getColor(R.color.buy)
        }
        val infoBinding = orderBinding.modifyInfoLayout
        infoBinding.tvOldCount.setTextColor(colorRes)
        infoBinding.tvTransCount.setTextColor(colorRes)
        infoBinding.tvModifyRange.setTextColor(colorRes)
        infoBinding.tvOldCount.text = entrust
        infoBinding.tvTransCount.text = business
        if (modifyRange!!.modifiedLowerQty < 0.0 || modifyRange!!.modifiedUpperQty < 0.0) {
            infoBinding.tvModifyRange.text = "--"
        } else {
            infoBinding.tvModifyRange.text = range
        }
    }

    private fun quantityDecimals(): Int = getQuantityPrecision()

    /**
     * Null is ignored. It stores the option and labels the price type, then redoes the order
     * state, the totals, the price confirmation, the button states, the pre/after row and the
     * validity.
     */
    private fun applyQuoteDetail(param: SmartOrderOptions.SmartOrderOption?) {
        if (param == null) return
        expiryOption = param
        orderBinding.smartEntrustPriceType.text = expiryOption?.getLabel()
        refreshOrderState()
        refreshAmounts()
        submitOrder()
        refreshSubmitLabels()
        updatePreAfterState()
        refreshExpireDate()
    }

    // US stocks with fractional trading enabled use a quantity step of 0.0001.
    private fun applyOrderDefaults() {
        if (FeatureSwitch.isEnabled(Feature.ORDER_FRACTIONAL_US) && stock.isUSStock()) {
            orderBinding.countInput.setUnit(0.0001)
        }
        // Modify mode starts with the config's default count.
        if (tradeConfig != null && tradeConfig!!.isModify()) {
            orderBinding.countInput.setCount(tradeConfig?.defaultCount())
        }
    }

    /**
     * For markets the smart price popup does not support, expiryOption stays as it is (null at
     * first), which makes placeOrder return early.
     */
    private fun ensureMarketInfo() {
        if (!pricePanel.isMarketSupported(stock.getMarket())) return
        if (expiryOption == null) {
            expiryOption = SmartOrderOptions.defaultOption(stock.getMarket())
        }
        // The price type row (and a smart order's confirmation) names the option the order goes at, e.g. "Market price".
        orderBinding.smartEntrustPriceType.text = expiryOption?.getLabel()
    }

    /**
     * Builds all five fragments, then registers the ones to show. The stall tab shows when the
     * quote permission allows it or the stock has the grey flag. Unless the config is stall-only,
     * the hold and today's-order tabs follow, plus condition and smart tabs when the market
     * supports them and the account is not a US short account. initBaseView calls it once, before
     * creating the adapter.
     */
    private fun initTabs() {
        val stallOnly = tradeConfig?.isStallOnly() == true
        mStallFragment = StallFragment.newInstance(stock)
        mHoldRecordFragment = HoldRecordFragment.newInstance(
            UIUtil.dip2px(49f),
            1,
            stock.getMarket()
        )
        mTodayOrderFragment = TodayOrderContainerFragment().apply {
            setMarket(stock.getMarket())
        }
        mConditionOrderFragment = ConditionOrderFragment.newInstance(stock.getMarket())
        mSmartOrderFragment = SmartOrderFragment.newInstance(stock.getMarket())
        val showStall =
            ColorUtils2.hasStallPermission(getStockQuotePermission()) || stock.isGrey_flag()
        val showConditionOrder =
            SingleManager.getFeatureStrategy().isSupportConditionOrder(stock.getMarket())
        val showSmartOrder =
            SingleManager.getFeatureStrategy().isSupportSmartOrder(stock.getMarket())
        // Titles in items and fragments in tabFragments are added in lockstep, so each title index
        // matches its fragment index. The order is stall, hold, today's orders, condition, smart.
        if (showStall) {
            items.add(getString(R.string.stall))
            tabFragments.add(mStallFragment)
        }
        if (!stallOnly) {
            items.add(getString(R.string.hold))
            items.add(getString(R.string.today_order))
            tabFragments.add(mHoldRecordFragment)
            tabFragments.add(mTodayOrderFragment)
            val shortAccount = getUserInfo().currentIsUSShortAccount()
            if (showConditionOrder && !shortAccount) {
                items.add(getString(R.string.condition_order))
                tabFragments.add(mConditionOrderFragment)
            }
            if (showSmartOrder && !shortAccount) {
                items.add(ResourceUtils.getString(R.string.title_smart_order))
                tabFragments.add(mSmartOrderFragment)
            }
        }
    }

    /**
     * Whether this order side goes through short selling. US short accounts always return true.
     * Otherwise a sell with no holding, or a buy while a short-close quantity is non-zero, counts
     * only when short selling is allowed. Example: selling a US stock with holdQty 0 and
     * ORDER_US_SHORT on gives true.
     */
    private fun canSubmitSide(side: String): Boolean {
        if (getUserInfo().currentIsUSShortAccount()) return true
        var blocked = false
        if ("S".equals(side, ignoreCase = true)) {
            blocked = (tradeQuantity?.holdQty ?: 0.0) <= 0.0
        }
        if ("B".equals(side, ignoreCase = true)) {
            blocked = Math.abs(tradeQuantity?.shortCloseQty ?: 0.0) > 0.0
        }
        return isShortSellingAllowed() && blocked
    }

    /**
     * Last gate before the id is created. It needs a type and a price option, and on daily margin
     * also the stock trade info. Odd-lot types check the count against the odd quantity, returning
     * silently while no limits are known. Then it runs the interception flow, a modify, a
     * condition-order modify or a new order.
     */
    private fun placeOrder(type: String) {
        val localOrderConfig = orderConfig ?: return
        expiryOption ?: return
        if (dailyMarginEnabled && stockTradeInfo == null) return
        if (localOrderConfig.isOddLot()) {
            val limit = getAvailableQuantity() ?: return
            val count = orderBinding.countInput.text.toDoubleOrNull() ?: 0.0
            // A zero odd quantity is refused with one tip, and a count above it (e.g. 60 against
            // 50) with another.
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


        if (TradeHelper.interceptsOrder()) {
            onOrderIntercepted(type)
        } else {
            // One snowflake id per attempt, used as the serial number of the request.
            val id = SingleManager.getSnowflakeIdTools().nextId()
            when {
                tradeConfig?.isAlternateOrder() == true -> placeOrderWithId(id)
                tradeConfig?.isSecondaryOrder() == true -> placeOrderWithIdAlt(id)

                else -> entrustOrder(type, id)
            }
        }
    }

    // Without trade login the order is placed once the user has unlocked trade.
    private fun onOrderIntercepted(side: String) {
        UserUtil.verifyUser(requireActivity()) {
            updateActionButtons()
            placeOrder(side)
        }
    }

    // Modifying an open order: asks for confirmation, then sends the change under the request id.
    private fun placeOrderWithId(id: Long) {
        showModifyConfirm(id)
    }

    // Modifying a condition order: the same confirmation, sent as a condition order change.
    private fun placeOrderWithIdAlt(id: Long) {
        showModifyConfirm(id)
    }

    /**
     * The message shows the name (or code), price and count. The confirm lambda captures dialog
     * and runs only after showConfirmCancelDialog has returned, by which time the variable is set.
     */
    private fun showModifyConfirm(id: Long) {
        var dialog: YXDialog? = null
        val message = "${stock.name ?: stock.code}  ${orderBinding.priceInput.text} x ${orderBinding.countInput.text}"
        dialog = Tip.showConfirmCancelDialog(
            requireActivity(), getString(R.string.modify_order), message,
            { dialog?.let { confirmWithDialog(id, it) } }, {}
        )
    }

    // The confirmed change goes out as a condition order change for condition orders, else as an order change.
    private fun confirmWithDialog(id: Long, dialog: YXDialog) {
        if (tradeConfig?.isSecondaryOrder() == true) modifyConditionOrder(id, dialog) else modifyOrder(id, dialog)
    }

    // A new order: the price-unit and HK 24-level checks, then the confirmation of the order.
    private fun entrustOrder(side: String, id: Long) {
        checkPriceUnit { checkHkLevel24Price(side) { submitOrder(side) } }
    }

    /**
     * Null is ignored. It stores the option and shows its label. The validity picker opens only
     * outside the alternate and secondary modify flows and only with more than one option. GTD
     * shows the expiry row, whose date can be edited outside modify mode.
     */
    private fun applyValidity(item: ValidityType.ValidityOption?) {
        if (item == null) return
        selectedValidity = item
        val valueView = orderBinding.expiryDateType
        valueView.text = item.getLabel()
        // validityPopup's getter reloads its items, so the count reflects the current rules.
        valueView.isEnabled = tradeConfig?.isAlternateOrder() != true &&
            tradeConfig?.isSecondaryOrder() != true && validityPopup.getItemCount() > 1
        val icon =
            if (valueView.isEnabled)
                ResourceUtils.getDrawable(R.drawable.ic_arrow_drop_down_price_v2)
            else null
        valueView.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)

        orderBinding.expiryDateLayout.visibility = if (item.getCode() == "GTD") View.VISIBLE else View.GONE
        orderBinding.expiryDate.isEnabled =
            tradeConfig?.isModify() != true && selectedValidity?.getCode() == "GTD"
        orderBinding.expiryDate.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null, if (orderBinding.expiryDate.isEnabled)
                ResourceUtils.getDrawable(R.drawable.ic_expiry_date_calendar) else null,
            null
        )
    }

    // Order type "13" takes the input value itself (a fraction in percent mode);
    // other types turn the percentage into a price around the reference price.
    private fun getQuantityValue(): Double {
        // Types "1" and "2" use the cost price as the reference (0 when there is none); other
        // types use the latest price, and price mode returns the input as is. Example in ratio
        // mode with an input of 5 and a reference of 10: a buy-side type gives 10.5, a sell side
        // 9.5. An input of 150 on a sell side gives 10 × max(0, −0.5) = 0.
        return when (orderConfig?.getTypeCode()) {
            "13" -> {
                if (orderBinding.smartTriggerTypeRatioRadio.isChecked) {
                    (orderBinding.smartTriggerPriceInput.text.toDoubleOrNull() ?: 0.0) / 100
                } else {
                    orderBinding.smartTriggerPriceInput.text.toDoubleOrNull() ?: 0.0
                }
            }

            else -> {
                val orderPrice = if (orderConfig?.getTypeCode() in arrayOf("1", "2")) {
                    getCostPrice() ?: 0.0
                } else {
                    quoteInfo.latestPrice() ?: 0.0
                }
                if (orderBinding.smartTriggerTypeRatioRadio.isChecked) {
                    ((orderBinding.smartTriggerPriceInput.text.toDoubleOrNull() ?: 0.0) / 100).let {
                        if (it == 0.0) 0.0 else orderPrice * max(
                            0.0, if (orderConfig?.isBuySide() == true) {
                                1 + it
                            } else {
                                1 - it
                            }
                        )
                    }
                } else {
                    orderBinding.smartTriggerPriceInput.text.toDoubleOrNull() ?: 0.0
                }
            }
        }
    }

    // The iceberg floor option is only offered for US stocks.
    private fun updateFloorOption() {
        // The row shows only for US stocks with fundingEnabled and types that do not hide the
        // floor. In modify mode the floor comes from the range when it is loaded and cannot be
        // changed; otherwise the first option is chosen and the arrow shown.
        if (!fundingEnabled || !stock.isUSStock || orderConfig?.hidesFloor() == true) {
            floorOption = null
            orderBinding.layoutFloor.visibility = View.GONE
            return
        }
        orderBinding.layoutFloor.visibility = View.VISIBLE
        if (tradeConfig?.isModify() == true) {
            modifyRange?.let {
                floorOption = FloorPicker.FloorOption.fromMaxFloor(it.icebergMaxFloor)
            }
            orderBinding.tvFloor.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        } else {
            floorOption = floorPicker.getOptions().firstOrNull()
            val icon = ResourceUtils.getDrawable(R.drawable.ic_arrow_drop_down_price_v2)
            orderBinding.tvFloor.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                icon, null
            )
        }
        orderBinding.tvFloor.text = floorOption?.getLabel()
        orderBinding.tvFloor.isEnabled = !(tradeConfig?.isModify() ?: false)
        floorPicker.select(floorOption)
    }

    /** The quantity drop-down's floor picker, marking the floor shown. */
    @JvmName("floorPickerShown")
    private fun getFloorPicker(): FloorPicker = floorPickerLazy.value.also { it.select(floorOption) }

    /** A floor picked in the quantity drop-down is shown and sent with the order. */
    internal fun applyFloorOption(option: FloorPicker.FloorOption) {
        floorOption = option
        orderBinding.tvFloor.text = option.getLabel()
        floorPicker.select(option)
    }

    // Smallest quantity step for the current stock, 1.0 when none is known.
    private fun computeStepSize(): Double {
        // Checks run in order, so a US option never reaches the fractional branch. Cryptos take
        // the quote's step size and cache it in stepSize; fractional-share stocks use 0.0001;
        // other stocks use Utils.reBuildNum of their trading unit.
        val text: String? = if (stock.isUSStockOpt) {
            Utils.reBuildNum(0, 1.0)
        } else if (stock.isCryptosCoin) {
            quoteInfo?.cryptos_quote_data?.quoteBasic?.stepSize?.let {
                stepSize = it
            }
            stepSize
        } else if (stockTradeInfo?.isSupportAllowFractionalShares == true) {
            "0.0001"
        } else if (stock.info != null) {
            Utils.reBuildNum(0, stock.info.trading_unit)
        } else {
            null
        }
        return text?.toDoubleOrNull() ?: 1.0
    }

    private fun formatPrice(price: Double): String {
        // US prices above 1.0 are cut, not rounded, to at most two decimals, so 12.349 shows as
        // "12.34". Prices at or below 1.0 keep Number.formatPrice's format.
        return if (stock.isUSStock && price > 1.0) {
            price.formatWith("0.##", RoundingMode.DOWN)
        } else {
            price.formatPrice()
        }
    }

    /**
     * Fills any empty trigger, stop-loss or price input with the formatted price. Then, while the
     * price input lacks focus, it replaces a different price with this one, so an unfocused price
     * follows each quote it is called for.
     */
    private fun fillEmptyInputs(price: Double) {
        val localPrice = formatPrice(price)
        val binding = orderBinding
        orderBinding.triggerPriceInput.text.let {
            if (it.isNullOrEmpty()) orderBinding.triggerPriceInput.setText(localPrice)
        }
        orderBinding.stopLossPriceInput.text.let {
            if (it.isNullOrEmpty()) orderBinding.stopLossPriceInput.setText(localPrice)
        }
        orderBinding.priceInput.text.let {
            if (it.isNullOrEmpty()) orderBinding.priceInput.setText(localPrice)
        }
        orderBinding.priceInput.text.let {
            if (it != localPrice && !orderBinding.priceInput.editText.hasFocus()) {
                orderBinding.priceInput.setText(localPrice)
            }
        }
    }

    /**
     * Installs the custom price keyboard on the input. Its extension row shows BMP quote buttons
     * when the quote mode is 1, otherwise the price-type buttons from TradeHelper; either kind
     * writes the chosen value into this input. Switching to the system keyboard moves focus to the
     * count input.
     */
    private fun installKeyboard(inputView: TradeInputViewV3) {
        Keyboard.install(inputView.editText).setListener(object :
            KeyboardController.Listener {
            override fun onSystemKeyboard() {
                priceTypeView = null
                bmpQuoteView = null

                orderBinding.countInput.editText.requestFocus()
                (requireActivity() as? BaseActivity)?.showKeyboard(
                    orderBinding.countInput.editText
                )
            }

            override fun onShowExtend(view: KeyboardView) {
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
                        stock,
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

    /** The user's quote level for this market (1 = BMP snapshots). */
    private fun getQuoteMode(): Int = getStockQuotePermission()

    private fun getCurrentQuote(): QuoteInfo? = quoteInfo

    /**
     * The price input shows only for the six limit-style codes; its quick price button also needs
     * a non-smart type and either a quote permission or the grey flag. Plain types hide every
     * condition and smart row. isSmart types show the smart layout with either the entrust input
     * or the option label. isSmartOrder types show the sub-type row and, by sub-type, the trigger
     * input or both stop prices.
     */
    private fun updateFieldVisibility() {
        val code = orderConfig?.code
        val showPriceInput = code in listOf(
            "NIGHT_LMT", "AL", "SP", "LMT", "ODD", "ELMT"
        )
        val showQuickPrice = showPriceInput
                && orderConfig?.isSmartOrder() != true
                && (getStockQuotePermission() != 0 || stock.isGrey_flag())

        orderBinding.priceLayout.visibility = if (showPriceInput) View.VISIBLE else View.GONE
        DropDownAnimUtil.setVisible(orderBinding.priceInput.setting, showQuickPrice)

        if (orderConfig?.isConditional() != true && orderConfig?.isSmartOrder() != true) {
            DropDownAnimUtil.hide(orderBinding.subOrderTypeRow)
            DropDownAnimUtil.hide(orderBinding.triggerPriceLayout)
            DropDownAnimUtil.hide(orderBinding.stopSurplusPriceLayout)
            DropDownAnimUtil.hide(orderBinding.stopLossPriceLayout)
            DropDownAnimUtil.hide(orderBinding.smartLayout)
            return
        }

        if (orderConfig?.isSmart() == true) {
            DropDownAnimUtil.hide(orderBinding.subOrderTypeRow)
            DropDownAnimUtil.hide(orderBinding.triggerPriceLayout)
            DropDownAnimUtil.hide(orderBinding.stopSurplusPriceLayout)
            DropDownAnimUtil.hide(orderBinding.stopLossPriceLayout)
            DropDownAnimUtil.show(orderBinding.smartLayout)
            orderBinding.smartEntrustPriceInput.visibility =
                if (expiryOption?.isSelected == true) View.VISIBLE else View.GONE
            orderBinding.smartEntrustPriceType.visibility =
                if (expiryOption?.isSelected == true) View.GONE else View.VISIBLE

        } else if (orderConfig?.isSmartOrder() == true) {
            DropDownAnimUtil.hide(orderBinding.smartLayout)
            DropDownAnimUtil.show(orderBinding.subOrderTypeRow)

            val subType = orderConfig?.subType
            if (subType in listOf("30", "31", "32", "40", "41", "42")) {
                DropDownAnimUtil.show(orderBinding.triggerPriceLayout)
                DropDownAnimUtil.hide(orderBinding.stopSurplusPriceLayout)
                DropDownAnimUtil.hide(orderBinding.stopLossPriceLayout)
            } else if (orderConfig?.isStopLimit == true) {
                DropDownAnimUtil.hide(orderBinding.triggerPriceLayout)
                DropDownAnimUtil.show(orderBinding.stopSurplusPriceLayout)
                DropDownAnimUtil.show(orderBinding.stopLossPriceLayout)
            }
        }
    }

    // Reads the market status of the current quote, not of the given one
    private fun isSpecialMarketStatus(info: QuoteInfo?): Boolean {
        val status = quoteInfo?.market_status_info?.status ?: 0
        return status == 32
    }

    /**
     * Modifies an open order. It sends the id from the config's order info, the typed price unless
     * fields are disabled, and the count (0.0 when it is not numeric), under serialNo.
     */
    private fun modifyOrder(serialNo: Long, dialog: YXDialog?) {
        val request = ModifyOrderRequest()
        request.setOrderId(tradeConfig?.orderInfo?.getOrderId())
        if (!isFieldsDisabled()) {
            val text = orderBinding.priceInput.text
            request.setEntrustPrice(text.toDouble())
        }
        val qty = orderBinding.countInput.text.toDoubleOrNull()
        request.setEntrustQty(qty ?: 0.0)
        getOrderController().submitModifyOrder(serialNo, stock, request, dialog)
    }

    /**
     * Allows dates up to the configured maximum number of days ahead, 180 when the config gives
     * none. The pick is stored in expireDate, not dataSide.
     */
    private fun onExpireDateClick(view: View) {
        val days = TradeConfigManager.getMaxExpireDays()
        val maxDays = if (days <= 0) 180 else days
        ExpireDatePicker.show(requireActivity(), expireDate, maxDays) { date -> expireDate = date }
    }

    /**
     * Clears the over-price tip and refreshes the input rules, labels and submit state.
     */
    private fun onEntrustSideChanged(group: RadioGroup, checkedId: Int) {
        orderBinding.overPriceTip.setText("")
        refreshInputState()
    }

    // Asks for confirmation when the price is not a multiple of the price unit
    private fun checkPriceUnit(onConfirm: () -> Unit) {
        // Example: 10.03 with a unit of 0.05 leaves 0.03 and asks; an empty unit counts as zero
        // and skips the check. The price text must not be null.
        val text = orderBinding.priceInput.text
        val price = text!!.toBigDecimalOrNull() ?: BigDecimal.ZERO
        val unit = orderBinding.priceInput.unit.toBigDecimalOrNull() ?: BigDecimal.ZERO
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

    /**
     * Sends the 2FA code. On success it marks the trade login verified and logged in before
     * calling the callback; a request error reports false, -1 and its message. A loading dialog
     * shows meanwhile, and bindToLifecycle ends the call with the fragment's lifecycle.
     */
    private fun tradeLogin2FA(code: String, callback: (Boolean, Int?, String) -> Unit) {
        UserLoader().tradeLogin2FA(code).compose(bindToLifecycle())
            .compose(WithLoading(requireActivity()))
            .subscribe({ response ->
                if (response.isSuccess) {
                    SecureManager.onTradeLoginVerified()
                    getUserInfo().setTradeLogin(true)
                }
                callback(response.isSuccess, response.code, response.msg)
            }, { error -> callback(false, -1, error.message ?: "") })
    }

    /**
     * The label of the stock's currency code, with 0 used when the info is missing.
     */
    private fun getCurrencyName(): String {
        val controller = getOrderController()
        val info = stock.info
        return controller.formatTradeText(info?.currency ?: 0, stock.market)
    }

    // Runs the statement and risk checks before the order is placed
    private fun checkBeforeSubmit(entrustSide: String) {
        // Runs the checks in order and stops at the first one that shows a dialog. When the HK
        // side check returns true, only the price-unit check follows. The grey-market and
        // derivative confirmations call placeOrder directly, skipping the checks after them. The
        // night and odd-lot statements send the user to read them instead of placing the order.
        if (tradeConfig?.needsSideCheck == true && checkHkEntrust(entrustSide)) {
            placeOrderAfterCheck(entrustSide)
            return
        }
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
        // Applies only to decimal counts with fractional support and the US fractional flag on,
        // while the statement is not yet agreed.
        if (stockTradeInfo?.isSupportAllowFractionalShares == true && !getUserInfo().isUSOddLotStatementAgreed
            && FeatureSwitch.isEnabled(Feature.ORDER_FRACTIONAL_US) && orderBinding.countInput.text.contains(".")
        ) {
            Tip.showConfirm(
                requireActivity(), "", getString(R.string.odd_lot_statement_desc), getString(R.string.go_to),
                { openOddLotStatement() }, getString(R.string.cancel), {}, false
            )
            return
        }
        val isDerivatives = StockUtils.isDerivatives(stock)
                && FeatureSwitch.isEnabled(Feature.ORDER_DERIVATIVES_RISK_ALERTS)
        val market = stock.market
        val code = stock.code
        val isVirtualAsset = TradeConfigManager.isVirtualAsset(market, code)
                && FeatureSwitch.isEnabled(Feature.ORDER_DERIVATIVES_RISK_ALERTS_VA)
        // Types "1" and "2" need a cost price, and "13" needs a non-zero max sell quantity; either
        // failure shows a tip.
        if (!isDerivatives && !isVirtualAsset) {
            if (orderConfig?.code in arrayOf("1", "2") && getCostPrice() == null) {
                Tip.showTip(requireActivity(), getString(R.string.smart_sell_count_tip_zero))
            } else {
                if (orderConfig?.code == "13") {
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

    /** The side check passed: only the price-unit check is left before the order is placed. */
    private fun placeOrderAfterCheck(entrustSide: String) {
        checkPriceUnit { placeOrder(entrustSide) }
    }

    /**
     * Both overloads place the order; the confirmation lambdas call the host form.
     */
    private fun placeOrderFor(entrustSide: String): Unit = placeOrder(entrustSide)

    private fun placeOrderFor(host: BaseTradeOrderFragment<*>, entrustSide: String): Unit = host.placeOrderFor(entrustSide)

    private fun openOddLotStatement() = openOddLotRiskDisclosure()

    /**
     * The type must be a SmartOrderOption, because the as cast throws otherwise.
     */
    private fun onSmartPriceTypeSelected(position: Int, type: OrderTypeMeta.OrderType?) {
        applyQuoteDetail(type as SmartOrderOption)
    }

    /**
     * Outside extended hours the night tip hides and the modify range is refreshed. In extended
     * hours the range is refreshed only for types without extended-hours support, and the tip
     * wording depends on whether the grey flag is 1.
     */
    private fun refreshNightPlateTip() {
        refreshExpireDate()
        if (!isExtendedHours()) {
            DropDownAnimUtil.hide(orderBinding.nightPlateTimeTip)
            refreshModifyRange()
            return
        }
        if (orderConfig?.supportsExtendedHours == false) {
            refreshModifyRange()
        }
        DropDownAnimUtil.show(orderBinding.nightPlateTimeTip)
        orderBinding.nightPlateTimeTip.text =
            if (stock.getGrey_flag() == 1) getString(R.string.grey_mkt_order_tip)
            else getString(R.string.grey_mkt_order_tip2)
    }

    /** While modifying an order, asks again for the quantity range allowed at the typed price. */
    private fun refreshModifyRange() {
        if (tradeConfig?.isModify() != true) return
        val price = orderBinding.priceInput.text.toString().toDoubleOrNull() ?: 0.0
        if (price == 0.0) {
            getOrderController().onDialogDismiss()
            return
        }
        // Passes true in the flag where loadMaxQuantity passes false, with the modified order's id
        // as the ref.
        getOrderController().showOrderConfirm(
            stock, tradeConfig?.getModifyInfo()?.getOrderId(), orderBinding.countInput.unit.toLong(), price, true
        )
    }

    /**
     * Subscribes on the RxBus bound to the fragment's lifecycle and delivers events on the main
     * thread.
     */
    private fun <E : Any> observeEvent(clazz: Class<E>, callback: (E) -> Unit) {
        SingleManager.getRxBus().toAutoLifecycleObservable(this, clazz)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(callback)
    }

    private fun onEmitterCreated(source: ObservableEmitter<Any>) {
        emitter = source
    }

    // Reads the market status of the current quote, not of the given one
    private fun isTradingMarketStatus(info: QuoteInfo?): Boolean {
        val status = quoteInfo?.market_status_info?.status ?: 0
        return status in 2..6
    }


    /**
     * The help icon shows only for non-smart types. When the rules do not allow a validity,
     * nothing else changes. Otherwise the validity comes from the order's key (for a config from
     * an order) or from the rules, and the date from the order or a default from
     * DateUtil.plusDate; both are then applied. Cryptos and daily margin hide the row.
     */
    private fun refreshExpireDate() {
        if (orderConfig?.isSmartOrder() == true) {
            orderBinding.expiryDateTitle
                .setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        } else {
            orderBinding.expiryDateTitle
                .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tip_normal, 0)
        }
        if (!validityRules.isAllowed(
                stock.market,
                orderConfig,
                isExtendedHours(),
                dailyMarginEnabled,
                getUserInfo().currentIsUSShortAccount())
        ) return

        val selectedType = if (tradeConfig?.isFromOrder == true) {
            ValidityType.ValidityOption.fromKey(tradeConfig?.validityKey)
        } else {
            ValidityType.resolve(stock.market, orderConfig, isExtendedHours())
        }

        val calendar = DateUtil.plusDate(1, Date())

        if (tradeConfig?.isFromOrder == true) {
            dataSide = tradeConfig?.expireDate ?: DateUtil.formatDate(calendar, "yyyy-MM-dd")
            orderBinding.expiryDate.text = dataSide
        } else {
            dataSide = DateUtil.formatDate(calendar, "yyyy-MM-dd")
            orderBinding.expiryDate.text = dataSide
        }
        applyValidity(selectedType)

        if (stock.isCryptosCoin || dailyMarginEnabled) {
            DropDownAnimUtil.hide(orderBinding.expireDateRow)
        }
    }

    /**
     * Shows the step tip when the count is not a whole number of steps; a zero step or count hides
     * it. Example: 150 with a step of 100 leaves 50, so the tip names 100.
     */
    private fun updateCountCheckTip() {
        val step = computeStepSize()
        val inputCount = StringSearchUtils.parseDouble(orderBinding.countInput.text) ?: 0.0
        if (step == 0.0 || inputCount == 0.0) {
            orderBinding.countCheckTip.visibility = 8  // View.GONE
            return
        }

        // The doubles go through their decimal strings, so 0.3 over a 0.1 step leaves exactly 0
        // instead of the 0.09999999999999998 a double remainder gives.
        val inputBig = BigDecimal(inputCount.toString())
        val stepBig = BigDecimal(step.toString())
        val remainder = inputBig.remainder(stepBig)

        if (remainder.compareTo(BigDecimal.ZERO) == 0) {
            orderBinding.countCheckTip.visibility = 8
            return
        }

        val formatted = NumberFormatUtil.formatQuantity(step)
        orderBinding.countCheckTip.visibility = 0 // View.VISIBLE
        orderBinding.countCheckTip.text = getString(R.string.check_count_tip, formatted)
    }

    private fun refreshOrderState() {
        // Sets the panel's market. For a config from an order it fills the order's price, resets
        // the price type and loads the limits; otherwise night-session types and buy or sell pages
        // reset the price type. It then relabels and refreshes field visibility and the count tip.
        // setPriceType also asks the delegate to reload.
        orderInfo.setMarket(stock.market)

        val cfg = tradeConfig
        if (cfg?.isFromOrder == true) {
            val refInfo = cfg.refInfo
            val price = refInfo?.price ?: cfg.priceInfo?.price
            orderBinding.priceInput.setText(NumberFormatUtil.formatPrice(price))
            setPriceType(PriceTypeView.FromType.of(""))
            loadMaxQuantity()
        } else {
            val st = orderConfig
            if ((st?.isNightSession == true) || initialActionType == 1 || initialActionType == 2) {
                setPriceType(PriceTypeView.FromType.of(""))
            }
        }

        orderInfo.setFromType(priceType)
        refreshConditionUi()
        refreshQuantityUi()
    }

    private fun refreshQuantityUi() {
        updateFieldVisibility()
        updateCountCheckTip()
    }

    private fun updateTitle() {
        // Modify mode titles the page as an order modification; otherwise the title follows the
        // action type.
        if (tradeConfig?.isModify() == true) {
            sendToActivity(getString(R.string.modify_order))
            return
        }

        val str = when (actionType) {
            1 -> getString(R.string.trade_buy)
            2 -> getString(R.string.trade_sell)
            0 -> getString(R.string.trade)
            else -> getString(R.string.trade)
        }
        sendToActivity(str)
    }

    private fun refreshInputState() {
        // Refreshes the input rules and titles. The smart trigger's +/- buttons show only in price
        // mode, and price mode fills an empty smart entrust price from the latest quote.
        onLoadStart()
        refreshConditionUi()
        orderBinding.smartTriggerPriceInput.showAddAndSubBt(
            orderBinding.smartTriggerTypePriceRadio.isChecked)
        refreshSubmitLabels()

        if (orderBinding.smartTriggerTypePriceRadio.isChecked()) {
            quoteInfo?.let {
                val latestPrice = getLatestPrice(it) ?: 0.0
                fillPriceIfEmpty(latestPrice)
            }
        }
    }

    private fun updateInputRegex(inputView: TradeInputViewV3) {
        // Sets an input's decimals and tick steps from its price; cryptos are skipped. An empty
        // input uses defaults: 0.0001 for US, 0.05 for stock type 3, 0.001 for others. Otherwise
        // the delegate returns [step below, step above]. Four decimals apply only when the step
        // above is 0.0001, else three. The smart entrust input configures the trigger input
        // instead, with two decimals and a step of 1 in ratio mode.
        if (stock.isCryptosCoin) return

        val str = inputView.text.toString()
        val info: DoubleArray
        if (TextUtils.isEmpty(str)) {
            info = if ("us" == stock.market) {
                doubleArrayOf(0.0001, 0.0001)
            } else if (3 == tradeType()) {
                doubleArrayOf(0.05, 0.05)
            } else {
                doubleArrayOf(0.001, 0.001)
            }
        } else {
            info = getOrderController().computeOrderAmounts(
                str.toDouble(), tradeType(), stock.market, stock)
        }

        val fixed = info[1]

        val decimalPlaces = when (fixed) {
            0.0001 -> 4
            else -> 3
        }

        if (inputView == orderBinding.smartEntrustPriceInput) {
            val smartPriceView = orderBinding.smartTriggerPriceInput
            if (orderBinding.smartTriggerTypeRatioRadio.isChecked) {
                smartPriceView.setRegex(2)
                smartPriceView.setUnit(NumberFormatUtil.formatPrice(1.0), NumberFormatUtil.formatPrice(1.0))
                return
            }
            smartPriceView.setRegex(decimalPlaces)
            smartPriceView.setUnit(NumberFormatUtil.formatPrice(info[0]), NumberFormatUtil.formatPrice(info[1]))
            return
        }

        inputView.setRegex(decimalPlaces)
        inputView.setUnit(NumberFormatUtil.formatPrice(info[0]), NumberFormatUtil.formatPrice(info[1]))
    }

    /** The stock type code the tick-size tables are keyed by. */
    private fun tradeType(): Int = resolveStockType()

    private fun updateCount() {
        // Compute quantity from the amount input and the price
        val money = orderBinding.moneyTypeMoneyInput.count
        val priceStr = orderBinding.priceInput.text
        val price = StringSearchUtils.parseDouble(priceStr) ?: 0.0
        if (price == 0.0 || money == 0.0) { orderBinding.countInput.setText(""); return }
        val qty = (money / price).toInt().toDouble()
        if (qty == 0.0) { orderBinding.countInput.setText(""); return }
        orderBinding.countInput.count = qty
    }

    private fun updatePreAfterState() {
        // Only for US market
        if (!StringSearchUtils.isMarketMatch("us", stock.market, true)) return
        isMarketHalted(quoteInfo)
        val before = isBeforeLimitTime(quoteInfo)
        val during = isDuringLimitTime(quoteInfo)

        val isExtendOnly = orderConfig?.isExtendedOnly == true
        val fromOrder = tradeConfig?.isFromOrder == true
        val allowAfterLimit = FeatureSwitch.isEnabled(Feature.ORDER_BAN_AFTER_LIMIT_US)
        val smartAfterLimit = FeatureSwitch.isEnabled(Feature.ORDER_SMART_BEFORE_AFTER_LIMIT_US)
        val isNightSession = orderConfig?.isNightSession == true
        val nightLimit = orderConfig?.getOrderCode() == "NIGHT_LMT"

        orderBinding.preAfterTitle.text = getString(if (allowAfterLimit) R.string.pre_hours else R.string.pre_after_stall)

        if (!beforeAfterLimitUs || isNightSession || nightLimit) {
            DropDownAnimUtil.hide(orderBinding.preAfterLayout)
            preAfterAllowState = -1
            return
        }

        when {
            isExtendOnly -> {
                DropDownAnimUtil.show(orderBinding.preAfterLayout)
                DropDownAnimUtil.show(orderBinding.modifyPreAfter)
                orderBinding.modifyPreAfter.text = ResourceUtils.getString(R.string.not_allow)
                DropDownAnimUtil.hide(orderBinding.allowGroup)
                preAfterAllowState = 0
            }
            fromOrder -> {
                DropDownAnimUtil.show(orderBinding.preAfterLayout)
                DropDownAnimUtil.hide(orderBinding.allowGroup)
                preAfterAllowState = if (tradeConfig?.refInfo?.isPreAfterAllowed == true) 1 else 0
                DropDownAnimUtil.show(orderBinding.modifyPreAfter)
                orderBinding.modifyPreAfter.text = if (preAfterAllowState == 1) getString(R.string.allow) else getString(R.string.not_allow)
            }
            smartAfterLimit && before -> {
                DropDownAnimUtil.show(orderBinding.preAfterLayout)
                DropDownAnimUtil.show(orderBinding.modifyPreAfter)
                orderBinding.modifyPreAfter.text = ResourceUtils.getString(R.string.not_allow)
                DropDownAnimUtil.hide(orderBinding.allowGroup)
                preAfterAllowState = 0
            }
            allowAfterLimit -> {
                if (before || during) {
                    DropDownAnimUtil.show(orderBinding.preAfterLayout)
                    DropDownAnimUtil.show(orderBinding.modifyPreAfter)
                    orderBinding.modifyPreAfter.text = ResourceUtils.getString(R.string.not_allow)
                    DropDownAnimUtil.hide(orderBinding.allowGroup)
                    preAfterAllowState = 0
                } else {
                    DropDownAnimUtil.show(orderBinding.preAfterLayout)
                    DropDownAnimUtil.hide(orderBinding.modifyPreAfter)
                    DropDownAnimUtil.show(orderBinding.allowGroup)
                    orderBinding.allowGroup.check(R.id.rb_allow)
                    preAfterAllowState = 1
                }
            }
            else -> {
                DropDownAnimUtil.show(orderBinding.preAfterLayout)
                DropDownAnimUtil.hide(orderBinding.modifyPreAfter)
                DropDownAnimUtil.show(orderBinding.allowGroup)
                orderBinding.allowGroup.check(R.id.rb_allow)
                preAfterAllowState = 1
            }
        }
    }

    private fun isMarketHalted(info: QuoteInfo?): Boolean = isMarketClosed(info)

    private fun isBeforeLimitTime(info: QuoteInfo?): Boolean = isTradingMarketStatus(info)

    private fun isDuringLimitTime(info: QuoteInfo?): Boolean = isSpecialMarketStatus(info)

    private fun registerEventListeners() {
        // Each listener skips events for other markets and pushes to emitter only when the tab
        // title text actually changes, so repeated counts cause no refresh.
        observeEvent(HoldCountEvent::class.java) { event ->
            if (event.market() != stock.market) return@observeEvent
            val index = tabFragments.indexOf(mHoldRecordFragment)
            if (index < 0) return@observeEvent
            // A zero count restores the plain title.
            val newTitle = if (event.count() == 0) {
                getString(R.string.hold)
            } else {
                getString(R.string.hold_amount, event.count())
            }
            if (items[index] != newTitle) {
                items[index] = newTitle
                emitter?.onNext(1)
            }
        }
        observeEvent(OrderCountEvent::class.java) { event ->
            if (event.market() != stock.market) return@observeEvent
            val index = tabFragments.indexOf(mTodayOrderFragment)
            // The today-order tab may be absent from tabFragments, so a -1 index ends the handler
            // here.
            if (index < 0) return@observeEvent
            val newTitle = if (event.totalCount() == 0) {
                getString(R.string.today_order)
            } else {
                getString(
                    R.string.today_order_amount,
                    event.todayCount(),
                    event.totalCount(),
                )
            }
            if (items[index] != newTitle) {
                items[index] = newTitle
                emitter?.onNext(1)
            }
        }
        observeEvent(ConditionOrderCountEvent::class.java) { event ->
            if (event.market() != stock.market) return@observeEvent
            val index = tabFragments.indexOf(mConditionOrderFragment)
            if (index < 0) return@observeEvent
            val newTitle = if (event.count() == 0) {
                getString(R.string.condition_order)
            } else {
                getString(R.string.condition_order_amount, event.count())
            }
            if (items[index] != newTitle) {
                items[index] = newTitle
                emitter?.onNext(1)
            }
        }
        observeEvent(SmartOrderCountEvent::class.java) { event ->
            if (event.market() != stock.market) return@observeEvent
            val index = tabFragments.indexOf(mSmartOrderFragment)
            if (index < 0) return@observeEvent
            val newTitle = if (event.count() == 0) {
                getString(R.string.title_smart_order)
            } else {
                String.format("%s(%s)", getString(R.string.title_smart_order), event.count())
            }
            if (items[index] != newTitle) {
                items[index] = newTitle
                emitter?.onNext(1)
            }
        }
    }

    /**
     * Works in two parts. In amount mode or for AMO it estimates the count as amount ÷ price. Then
     * the total is price × count × multiplier, and the daily-margin initial amount is total ÷
     * leverage. Example: 12.5 × 200 gives 2,500.00, or 500.00 with leverage 5; a US option at 1.2
     * × 3 with a multiplier of 100 gives 360.00.
     */
    private fun refreshAmounts() {
        val shouldShowAmount =
            orderBinding.tradeTypeRow.visibility == View.VISIBLE && orderBinding.tradeTypeMoneyRadio.isChecked || orderConfig?.orderCode() == "AMO"
        if (shouldShowAmount) {
            // Blank or non-numeric amount or price falls back to 0.0, which shows "--" instead of
            // dividing. AMO is sent at the latest price, so its estimate divides by that, not by the
            // hidden price input.
            val targetDouble = orderBinding.moneyTypeMoneyInput.text.toDoubleOrNull() ?: 0.0
            val priceDouble = (if (orderConfig?.orderCode() == "AMO") quoteInfo.latestPrice()
            else orderBinding.priceInput.text.toDoubleOrNull()) ?: 0.0

            if (targetDouble != 0.0 && priceDouble != 0.0) {
                val validCount =
                    targetDouble / priceDouble
                if (validCount == 0.0) {
                    orderBinding.totalCount.setTextColor(
                        ResourceUtils.getColor(
                            requireContext(),
                            R.color.third_text_color,
                        ),
                    )
                    orderBinding.totalCount.text = "--"
                } else {
                    // AMO orders show the quantity sent, cut (not rounded up) to four decimals via
                    // formatWithScale; other fractional-share stocks show 33.3333, and all others
                    // truncate to 33 with toInt.
                    val suffix = if (stockTradeInfo?.isSupportAllowFractionalShares == true && orderConfig?.orderCode() != "AMO") {
                        //支持美股碎股交易 展示小数点四位数
                        validCount.formatDecimal(4)
                    } else {
                        if (orderConfig?.orderCode() == "AMO")
                            validCount.formatWithScale(4)
                        else
                            (validCount.toInt()).toString()
                    }
                    orderBinding.totalCount.setTextColor(
                        ResourceUtils.getColor(
                            requireContext(),
                            R.color.dark_default_text_color,
                        ),
                    )

                    orderBinding.totalCount.text = suffix
                }
            } else {
                orderBinding.totalCount.setTextColor(
                    ResourceUtils.getColor(
                        requireContext(),
                        R.color.third_text_color,
                    ),
                )
                orderBinding.totalCount.text = "--"
            }
        }
        val priceStr =
            if (orderConfig?.isSmartOrder() == true && expiryOption?.isSmartEntrust() == true) {
                orderBinding.smartEntrustPriceInput.text.toString()
            } else {
                orderBinding.priceInput.text.toString()
            }

        val priceStrFinal = if (TextUtils.isEmpty(priceStr)) "0" else priceStr

        val totalQuantity = orderBinding.countInput.count
        val multiples =
            if ("usoption".equals(stock.market, ignoreCase = true)) {
                //美股选择权的
                BigDecimal.valueOf(getContractMultiplier().toLong())
            } else {
                //其他市场的合约乘数为 1
                BigDecimal.valueOf(1.0)
            }

        val currentPrice = BigDecimal(priceStrFinal)
        val totalAmount = BigDecimal(totalQuantity)

        // With disabled fields the total shows "--", but the margin amounts use the latest price;
        // with no quote they stay "--".
        if (isFieldsDisabled()) {
            orderBinding.totalPrice.text = "--"
            orderBinding.dailyMarginInitMoney.text = "--"
            orderBinding.dailyMarginTotalMoney.text = "--"
            val leverageRatio = stockTradeInfo?.leverageRatio?.toInt() ?: 0
            val initDouble = quoteInfo?.latestPrice()?.let {
                BigDecimal(it.toString()).multiply(totalAmount).multiply(multiples).toDouble()
            } ?: 0.0

            if (initDouble != 0.0) {
                orderBinding.dailyMarginInitMoney.text = if (leverageRatio == 0) {
                    "--"
                } else {
                    Utils.addCommaForNumStr(2, initDouble / leverageRatio)
                }
                orderBinding.dailyMarginTotalMoney.text =
                    Utils.addCommaForNumStr(2, initDouble)
            }
        } else {
            val defaultTextColor =
                ResourceUtils.getColor(requireContext(), R.color.third_text_color)
            // A zero product (empty price or count) shows "--" in every total.
            if (currentPrice.multiply(totalAmount).toDouble() == 0.0) {
                orderBinding.totalPrice.setTextColor(defaultTextColor)
                orderBinding.totalPrice.text = "--"
                orderBinding.dailyMarginInitMoney.text = "--"
                orderBinding.dailyMarginTotalMoney.text = "--"
            } else {
                orderBinding.totalPrice.setTextColor(
                    ResourceUtils.getColor(
                        requireContext(),
                        R.color.dark_default_text_color,
                    ),
                )
                val leverageRatio = stockTradeInfo?.leverageRatio?.toInt() ?: 0
                val initDouble =
                    currentPrice.multiply(totalAmount).multiply(multiples).toDouble()

                orderBinding.totalPrice.text =
                    Utils.addCommaForNumStr(2, initDouble)

                orderBinding.dailyMarginInitMoney.text =
                    if (leverageRatio == 0) "--" else Utils.addCommaForNumStr(2, initDouble / leverageRatio)
                orderBinding.dailyMarginTotalMoney.text =
                    Utils.addCommaForNumStr(2, initDouble)
            }
        }
    }

    /**
     * Throws ClassCastException if infoPanelLazy holds anything other than PriceTypeView.
     */
    private fun getOrderInfo() = infoPanelLazy.value as PriceTypeView

    /** The price-type drop-down (the info panel). */
    private val orderInfo: PriceTypeView
        @JvmName("orderInfoPanel") get() = getOrderInfo()

    /**
     * When isTouchOrFaceAvailable is true, a notice runs verification again through triggerVerify.
     * Otherwise the system prompt runs. Success sends its verify code as the 2FA code and then
     * unlocks. Error -12 clears the auth requirement and falls back to the password unlock, and
     * other errors show a toast and refresh the buttons.
     */
    private fun verifySecurity() {
        // 已启用生物验证，但系统获取不到验证权限
        if (SecureManager.instance.isTouchOrFaceAvailable()) {
            Tip.showConfirmOnly(
                requireActivity(),
                getString(R.string.fail_to_get_system_touch_or_face),
            ) { BaseTradeOrderFragment.triggerVerify(this) }
        } else {
            SecureManager.verifyWithPrompt(requireActivity(), 1, 1, {
                onVerifyContinue(SecureManager.instance.getVerifyCode()) { submitAfterVerify() }
            }, { code, msg ->
                if (code == -12) {
                    SecureManager.instance.setAuthRequired(false)
                    BaseTradeOrderFragment.triggerTradeAuth(
                        this@BaseTradeOrderFragment,
                    )
                } else {
                    Tip.showErrorToast(msg)
                    BaseTradeOrderFragment.onVerifyFailed(
                        this@BaseTradeOrderFragment,
                    )
                }
            })
        }
    }

    /** Sends the biometric verify code as the trade login's second factor; onVerified runs once it is accepted. */
    private fun onVerifyContinue(code: String?, onVerified: () -> Unit) {
        tradeLogin2FA(code.orEmpty()) { success, _, msg ->
            if (success) onVerified() else Tip.showErrorToast(msg)
        }
    }

    /** Trade login done: the page unlocks and the limits are loaded for the typed price. */
    private fun submitAfterVerify() {
        updateActionButtons()
        loadMaxQuantity()
    }

    /**
     * Take-profit types use the take-profit input as the price and other types the limit price;
     * both go through formatDecimal on a nullable value. The count is the typed text, and the
     * valid date comes from the condition config, or "" when absent.
     */
    private fun modifyConditionOrder(modifyConditionOrderId: Long, dialog: YXDialog?) {
        val checkStop = orderConfig?.isStopSurplusOrder() == true
        val priceData =
            if (checkStop) {
                orderBinding.stopSurplusPriceInput.text.toString().toDoubleOrNull().formatDecimal()
            } else {
                orderBinding.priceInput.text.toString().toDoubleOrNull().formatDecimal()
            }
        val occurData = orderBinding.countInput.text // 数量
        val dateData = tradeConfig?.conditionConfig()?.validDate() ?: "" // 条件单 有效期
        val request = ModifyConditionOrderRequest(priceData, occurData, dateData)
        getOrderController().submitModifyConditionOrder(
            modifyConditionOrderId,
            stock,
            request,
            dialog,
        )
    }

    /**
     * Only a TradeOrderActivity host gets the title; other hosts ignore it.
     */
    private fun sendToActivity(summary: String) {
        (requireActivity() as? TradeOrderActivity)?.setPageTitle(summary)
    }

    // 刷新各处的货币单位文案
    private fun refreshLabels() {
        // Relabels every currency unit. In amount mode or for AMO the total's unit reads
        // "estimate".
        val currencyUnit = getCurrencyName()
        val isShare =
            orderBinding.tradeTypeMoneyRadio.isChecked || orderConfig?.orderCode() == "AMO"
        with(orderBinding) {
            // 更新货币符号标签
            triggerPriceCurrencyType.text = "($currencyUnit)"
            stopLossCurrencyType.text = "($currencyUnit)"
            stopSurplusPriceCurrencyType.text = "($currencyUnit)"
            priceCurrencyType.text = "($currencyUnit)"
            triggerPriceCurrencyType.text = "($currencyUnit)"
            totalUnitTitle.text =
                if (isShare) {
                    getString(R.string.estimate)
                } else {
                    "($currencyUnit)"
                }
            dailyMarginInitMoneyUnit.text = currencyUnit
            dailyMarginInitTotalMoneyUnit.text = currencyUnit
            maxInfoLayout.tvMaxPowerInfoUnit.text = currencyUnit
            maxInfoLayout.tvCashBuyPowerUnit.text = currencyUnit
            maxInfoLayout.tvMaxPowerDailyMarginInfoUnit.text = currencyUnit
            maxInfoLayout.tvShortSellPowerInfoUnit.text = currencyUnit
        }
    }

    private fun fillPriceIfEmpty(price: Double) {
        // Fills only for smart orders whose option uses a smart entrust price and whose input is
        // still empty.
        val value = formatPrice(price)
        with(orderBinding) {
            if (smartEntrustPriceInput.text.isNullOrEmpty() &&
                orderConfig?.isSmartOrder() == true &&
                expiryOption?.isSmartEntrust() == true
            ) {
                smartEntrustPriceInput.setText(value)
            }
        }
    }

    private fun setPriceType(type: PriceTypeView.FromType) {
        // Stores the type, mirrors it in the panel and drops the price input's focus. It then
        // relabels and asks the delegate to reload.
        priceType = type

        getOrderInfo().setFromType(type)
        orderBinding.priceInput.clearFocus()

        refreshConditionUi()

        showProgress()
    }

    private fun applyOrderType(orderType: OrderTypeMeta.OrderType?) {
        // Full refresh for amount-mode types, reached from selectOrderType. It rebuilds the dialog
        // with the type's filter and marks it by type code. It then sets the entrance label and
        // enabled state: no account-type config, more than one option and a stock code present.
        // Last, it redoes the amount views, state, totals, price confirmation, buttons, pre/after
        // row and validity.
        if (orderType == null) {
            return
        }
        orderTypeDialog.setup(
            stock.market,
            initialActionType,
            isExtendedHours(),
            dailyMarginEnabled,
            stockTradeInfo?.supportNightSession == true,
            orderType.dialogFilter()
        )
        orderConfig?.setSelectedIndex(orderTypeDialog.indexOf(orderType.type))
        val selected = OrderTypeMeta.OrderType.fromType(orderType.type)
        orderTypeDialog.select(selected)
        orderBinding.orderType.setText(selected.displayName())
        // 有账户类型配置、只有一种委托类型或没有股票代码时不可切换
        orderBinding.orderType.isEnabled = tradeConfig?.hasAccountType() != true &&
                orderTypeDialog.optionCount() > 1 && stock.code.isNotEmpty()
        val arrow = if (orderBinding.orderType.isEnabled) {
            ResourceUtils.getDrawable(R.drawable.ic_arrow_drop_down_price_v2)
        } else {
            null
        }
        orderBinding.orderType.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null)
        updateAmountViews()
        refreshOrderState()
        refreshAmounts()
        submitOrder()
        refreshSubmitLabels()
        updatePreAfterState()
        refreshExpireDate()
    }

    private fun showOrderTypePopup(view: View) {
        // The callback routes each pick to applyQuoteDetail; pricePanel's getter sets the market
        // first.
        pricePanel.setCallback { position, type -> onPriceTypeSelected(position, type) }
        orderTypePopup.showAsDropDown(view)
    }

    private val orderTypePopup by lazy { SmartOrderPriceTypePopupWindow(requireContext()) }

    /** The smart order price-type drop-down, set to the stock's market. */
    private val pricePanel: SmartOrderPriceTypePopupWindow
        get() = orderTypePopup.also { it.setMarket(stock.market) }

    private val validityPopupLazy = lazy { ValidityPopup(requireContext()) }

    /** The validity drop-down, holding the validities the current order may take, the chosen one marked. */
    private val validityPopup: ValidityPopup
        get() = validityPopupLazy.value.also {
            it.setItems(validityRules.options(stock.market, orderConfig, isExtendedHours(), dailyMarginEnabled,
                getUserInfo().currentIsUSShortAccount()))
            it.select(selectedValidity)
        }

    private fun onPriceTypeSelected(position: Int, type: SmartOrderOption) = applyQuoteDetail(type)

    private fun onPreAfterChecked(group: RadioGroup, checkedId: Int) {
        // rb_allow stores 1; any other id stores 0.
        preAfterAllowState = if (checkedId == R.id.rb_allow) 1 else 0
    }

    private fun invokeCallback(callback: () -> Unit) {
        callback()
    }

    /**
     * 数量小数位数：数字货币按行情步长计算，支持碎股时为4位
     */
    private fun getQuantityPrecision(): Int {
        var precision = 0
        if (stock.isCryptosCoin) {
            // A crypto without a parsable step keeps 0 decimals.
            val stepSize = quoteInfo?.cryptos_quote_data?.quoteBasic?.stepSize?.toDoubleOrNull()
            if (stepSize != null) {
                precision = decimalPlaces(stepSize)
            }
        } else if (stockTradeInfo?.isSupportAllowFractionalShares == true) {
            precision = 4
        }
        return precision
    }

    private fun openOddLotRiskDisclosure() {
        CommonWebViewActivity.start(
            requireActivity(), "",
            HttpDomainPath.buildWebUrl("/hqzx/market/risk-disclosure.html#/?type=2")
        )
    }

    private fun dismissDialog(dialog: YXDialog, view: View) {
        dialog.dismiss()
    }

    private fun resolveStockType(): Int {
        // Uses stc when the stock info is present; without info, HK defaults to 1 and other
        // markets to 0.
        val defaultType = if ("hk".equals(stock.market, true)) 1 else 0
        return if (stock.info != null) stock.stc else defaultType
    }

    protected fun currentTradeConfig(): TradeConfig? = tradeConfig

    protected fun bindDelegateCallback() {
        // Defers the buy side until after layout, and applies it only when the config presets no
        // side or presets "B".
        runWhenReady {
            runWithEntrustSide("B") { updateSide("B") }
        }
    }

    /** Runs the action once the view is laid out, or on the next main-loop turn without a view yet. */
    private fun runWhenReady(action: () -> Unit) {
        // isAdded skips a run after the fragment has been removed.
        view?.post { if (isAdded) action() } ?: mainHandler.post { if (isAdded) action() }
    }

    /** Runs the action for this side unless the trade config presets another side. */
    private fun runWithEntrustSide(entrustSide: String, action: () -> Unit) {
        val preset = tradeConfig?.getSideInfo()?.getSide()
        if (preset.isNullOrEmpty() || preset.equals(entrustSide, true)) action()
    }

    override fun onLoadStart() {
        // Re-derives the decimals and steps of the six price inputs from their text. Cryptos keep
        // the tick size set in onQuoteLoaded.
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
        // Refreshes every label and section for the current stock, and the order matters. The
        // order type entrance selects a type before the state, validity and limit steps that read
        // it. Afterwards the side from margin or account-type info is applied, the buttons are
        // recomputed, and a quote is queried for daily margin or US night trading.
        if ("usoption".equals(stock.market, true)) {
            setVisible(orderBinding.usOptionQuantityTip, false)
        } else {
            setVisible(orderBinding.usOptionQuantityTip, true)
        }
        val holdQuantity = getOrderController().getStockDisplayCode(stock)
        val binding = orderBinding
        orderBinding.quantityUnit.text = String.format("(%s)", holdQuantity)
        orderBinding.modifyInfoLayout.tvOldCountUnit.text = holdQuantity
        orderBinding.modifyInfoLayout.tvTransCountUnit.text = holdQuantity
        orderBinding.modifyInfoLayout.tvModifyRangeUnit.text = holdQuantity
        orderBinding.maxInfoLayout.tvMaxBuyUnitInfo.text = holdQuantity
        orderBinding.maxInfoLayout.tvMaxSellUnitInfo.text = holdQuantity
        orderBinding.maxInfoLayout.tvShortSellInfoUnit.text = holdQuantity
        orderBinding.maxInfoLayout.tvCashBuyInfoUnit.text = holdQuantity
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

        // Account-type info is applied after margin info, so its side wins when both exist.
        if (tradeConfig?.hasMarginInfo() == true || tradeConfig?.hasAccountType() == true) {
            if (tradeConfig?.hasMarginInfo() == true) {
                side = tradeConfig?.marginInfo()?.defaultSide ?: "B"
            }
            if (tradeConfig?.hasAccountType() == true) {
                side = tradeConfig?.accountTypeInfo()?.sideCode() ?: "B"
            }
        }
        updateSide(side)
        refreshSubmitLabels()
        showProgress()
        // && binds tighter than ||: daily margin, or a US stock with the night trading flag on.
        if (dailyMarginEnabled || stock.isUSStock && FeatureSwitch.isEnabled(Feature.ORDER_NIGHTTRADING_US)) {
            getOrderController().queryStockQuote(stock)
            orderBinding.dailyMarginRatioRow.isVisible = dailyMarginEnabled
            orderBinding.dailyMarginAmountLayout.isVisible = dailyMarginEnabled
        }
    }

    private fun refreshOrderMode() = updateOrderTypeEntrance()

    private fun refreshCustomQuantity() = updateCustomQuantityViews()

    private fun refreshPreAfter() = refreshPreAfterLayout()

    override fun onOrderChanged() = submitOrder()

    /**
     * Confirms the side, then places the order directly, without checkBeforeSubmit.
     */
    protected fun submitSideConfirm(entrustSide: String) {
        QuoteHelper.showConfirm(requireActivity(), entrustSide) {
            placeOrderFor(entrustSide)
        }
    }

    /**
     * Open for subclasses. The base stores the side, redraws the limits and rechecks the price
     * tip.
     */
    open fun updateSide(entrustSide: String) {
        side = entrustSide
        updateMaxQuantity()
        checkPriceTip()
    }

    /**
     * Returns "-1" in place of a price when the fields are disabled.
     */
    override fun getOrderPriceText(): String {
        return if (isFieldsDisabled()) "-1" else orderBinding.priceInput.text
    }

    override fun onQuoteLoaded(quote: QuoteInfo?, fullUpdate: Boolean) {
        // Main quote handler; null quotes are ignored. Order matters: the suspension change is
        // judged against the old quote before quoteInfo is replaced, and quoteInfo must be set
        // before the over-price tip reads it. It then refreshes limits for limited types, refills
        // prices by price type, sets crypto ticks and the default count, and redraws the tips,
        // totals and stall tab.
        if (quote == null) return
        refreshLabels()
        var preAfterChanged = false
        if ("us".equals(stock.market, true) && beforeAfterLimitUs) {
            // Example: an old trading status of 5 and a new one of 3 count as resumed. The first
            // quote always counts as a change.
            val becameSuspended = !isSuspended(quoteInfo) && isSuspended(quote)
            val resumed = isSuspended(quoteInfo) && !isSuspended(quote)
            preAfterChanged = quoteInfo == null || becameSuspended || resumed
        }
        //行情价格和现有保持一致，则无需更新提示
        val price = quote.latestPrice()
        val oldPrice = quoteInfo?.latestPrice()
        val priceChanged = price != oldPrice
        this.quoteInfo = quote
        if (priceChanged) {
            updateOverPriceTip()
        }
        stock = quote.stock
        if (preAfterChanged) {
            updatePreAfterState()
        }
        // Limited types refresh their limits: quick-query configs through loadMaxQuantity, others
        // through the price confirmation.
        if (orderConfig?.isLimited == true) {
            if (tradeConfig?.isQuickQuery == true) {
                loadMaxQuantity()
            } else {
                submitOrder()
            }
        }
        val usablePrice = quote.latestPrice() ?: 0.0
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
            val bidAsk = QuoteHelper.bidAsk(quoteInfo!!)
            if (bidAsk != null) {
                val type = priceType.value()
                if (type == "1") {
                    fillEmptyInputs(bidAsk.bidPrice.toDouble())
                } else if (type == "3") {
                    fillEmptyInputs(bidAsk.askPrice.toDouble())
                }
            } else {
                setPriceType(PriceTypeView.FromType.of(""))
            }
        }

        if (stock.isCryptosCoin) {
            val tickSize = quoteInfo?.cryptos_quote_data?.quoteBasic?.tickSize ?: "1"
            orderBinding.priceInput.setRegex(8)
            // Cryptos allow eight decimals and step by the quote's tick size, or "1" when it is
            // absent.
            orderBinding.priceInput.setUnit(tickSize, tickSize)
        }
        if (stock.info != null) {
            orderBinding.countInput.apply {
                //市价单数量步长为1，否则按计算出的步长
                val stepSize: Double = if (orderConfig?.isMarketOrder() == true) 1.0
                else computeStepSize()
                setUnit(stepSize)
                //数量输入框为空且未获得焦点时填入默认数量
                if (text.isEmpty() && !editText.hasFocus() && initialActionType != 2 && !orderBinding.tradeTypeMoneyRadio.isChecked) {
                    // No default count is set for AMO, sell pages, amount mode, or a focused or
                    // filled input. Non-US stocks take 1 with fractional support and one step
                    // otherwise; US stocks take 1.
                    if ("AMO" != orderConfig?.type) {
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
            orderBinding.usOptionQuantityTip.text =
                ResourceUtils.formatTopString(
                    R.string.contract_size,
                    contractMultiplier
                )
        }

        updateStockDisplay()
        updateTriggerPriceTip()
        refreshAmounts()
        priceTypeView?.setData(QuoteHelper.keyboardData(stock, quoteInfo))
        if (tabFragments.contains(mStallFragment)) {
            mStallFragment.updateQuote(quoteInfo)
        }
    }

    /** Trading status 5 marks a suspended stock. */
    private fun isSuspended(info: QuoteInfo?): Boolean = info?.quote_data?.trading_status == 5

    private val contractMultiplier: Int
        @JvmName("contractMultiplierValue") get() = getContractMultiplier()

    /** The unit labels follow the stock the latest quote is for. */
    private fun updateStockDisplay() {
        val unit = getOrderController().getStockDisplayCode(stock)
        orderBinding.quantityUnit.text = String.format("(%s)", unit)
        orderBinding.maxInfoLayout.tvMaxBuyUnitInfo.text = unit
        orderBinding.maxInfoLayout.tvMaxSellUnitInfo.text = unit
    }

    override fun onLoadFinish() {
        // After a successful submit it shows a toast, then either reloads the limits or, for
        // configs that close after submit, finishes with RESULT_OK.
        Tip.showSuccess(R.string.submit_success)
        if (tradeConfig?.isCloseAfterSubmit != true) {
            loadMaxQuantity()
        } else {
            finishAfterSubmit()
        }
    }

    private fun finishAfterSubmit() {
        activity?.run {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
    override fun initBaseView(view: View?) {
        super.initBaseView(view)
        refreshOrderData()
        // Each emitter tick is delayed 500 ms, then only the last tick in each 200 ms window
        // refreshes the tab layout, so a burst of count events gives one refresh. create runs on
        // subscribe, so emitter is set as soon as this statement ends.
        disposable = Observable.create { emitter1: ObservableEmitter<Int> ->
            emitter = emitter1
        }.delay(500L, TimeUnit.MILLISECONDS).throttleLast(200L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ tabLayout.notifyDataSetChanged() }, {
                        it.printStackTrace()
                    })
        // The arguments must hold the stock, or the !! throws. refreshOrderData has already run
        // above, before stock and tradeConfig are set.
        stock = arguments?.getParcelable<Stock>(DATA_STOCK)!!

        actionType = arguments?.getInt(DATA_ACTION_TYPE, 0) ?: 0
        initialActionType = actionType
        tradeConfig = arguments?.getParcelable(DATA_TRADE_CONFIG)
        isDailyMarginAccount = SingleManager.getUserInfo().currentIsHKDailyMarginAccount()
        initTabs()
        mPagerAdapter = TradeFragmentPagerAdapter(childFragmentManager, tabFragments, items)
        // Keeps every tab's page alive.
        viewPager.offscreenPageLimit = tabFragments.size
        viewPager.adapter = mPagerAdapter
        tabLayout.setViewPager(viewPager)
        // A dialog-mode page without tabs gets half the screen as its minimum height and a pinned
        // header.
        if (tradeConfig?.isDialogMode == true && tabFragments.size == 0) {
            scrollView.minimumHeight = UIUtil.getWindowScreenHeight(requireContext()) / 2
            val layoutView = scrollLayoutView()
            val layoutParams = layoutView.layoutParams as CollapsingToolbarLayout.LayoutParams
            layoutParams.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN)
            layoutView.layoutParams = layoutParams
        }
        //类型2为卖出，其余为买入
        side = when (initialActionType) {
            0, 1 -> "B"
            2 -> "S"
            else -> "B"
        }
        registerEventListeners()
        val binding = orderBinding
        orderBinding.orderTypeTitle.setOnClickListener(this::onOrderTypeClick)
        orderBinding.ivPurchasePowerHelp.setOnClickListener(this::onPurchasePowerHelpClick)
        orderBinding.ivOrderTypeInfo.setOnClickListener(this::showOrderTypeDialog)
        orderBinding.ivOrderTypeSelect.setOnClickListener(this::onOrderTypeSelectClick)
        orderBinding.tvMaxQuantity.setOnClickListener(this::triggerLoadMaxQuantity)
        orderBinding.expiryDateType.setOnClickListener(this::showExpiryMenu)
        // These three inputs share one watcher: it updates the buttons and totals, the price tips
        // for the trigger input, and then the input's own tick rules.
        arrayOf(orderBinding.triggerPriceInput, orderBinding.trailingPriceInput, orderBinding.inputTrailRatio).forEach { inputView ->
            inputView.setTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable) {
                    updateSubmitState()
                    updateOrderAmount()
                    if (inputView == orderBinding.triggerPriceInput) {
                        updatePriceState()
                    }
                    attachInputView(inputView)
                }
            })
        }
        orderBinding.inputLimitSpread.setRegex(5, 3)
        orderBinding.stopLossPriceInput.let { stopPriceInput ->
            stopPriceInput.setTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable) {
                    updatePriceState()
                    updateQuantityState()
                    updateSubmitState()
                    attachInputView(stopPriceInput)
                }
            })
            // The stop-loss setting opens the price drop-down bound to the stop-loss input.
            stopPriceInput.getSetting().setOnClickListener(this::onPriceSettingClick)
        }
        orderBinding.moneyTypeMoneyInput.let { totalValueInput ->
            totalValueInput.setTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable) {
                    updateBuyingPower()
                    updateSubmitState()
                    updatePriceState()
                    attachInputView(totalValueInput)
                }
            })
        }
        orderBinding.priceInput.let { priceInput ->
            priceInput.getSetting().setOnClickListener { view ->
                showPriceDropdown(priceInput, view)
            }
            // Price changes ripple through the tips, the count tip, the buttons, the stall tab,
            // the tick rules and the totals. Typing with focus resets the price type to "", so
            // later quotes fill the price only when it is empty. Amount mode re-derives the count,
            // and the price confirmation follows through submitOrder().
            priceInput.setTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable) {
                    updatePriceState()
                    updateQuantityState()
                    updateSubmitState()
                    mStallFragment.onPriceChanged()
                    updateStallPrice()
                    attachInputView(priceInput)
                    updateOrderAmount()
                    if (priceInput.getEditText().hasFocus()) {
                        priceType = PriceTypeView.FromType.of("")
                        ratioSelector().setFromType(priceType)
                        refreshRatioViews()
                    }
                    if (orderBinding.tradeTypeMoneyRadio.isChecked || orderType?.code == "AMO") {
                        updateAmountInput()
                    }
                    // The quantity limits follow the price.
                    if (orderConfig != null) submitOrder()
                }
            })
            priceInput.setOnAddOrSubClickListener { add ->
                onPriceStepClick(add)
            }
            installKeyboard(priceInput)
        }

        orderBinding.countInput.let { countInput ->

            countInput.getSetting().setImageResource(R.drawable.selector_trade_setting_up_down)
            countInput.getSetting().isSelected = true
            countInput.getSetting().setOnClickListener(this::onExpandToggleClick)
            countInput.setTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable) {
                    super.afterTextChanged(s)
                    //输入框变化
                    onCountInputChanged()
                    updateQuantityState()
                    updateSubmitState()
                    if (orderConfig != null) submitOrder()
                }
            })
        }
        // Amounts take two decimals and step by 1 with +/-.
        orderBinding.moneyTypeMoneyInput.let { amountInput ->
            amountInput.getEditText().hint = getString(R.string.please_input_amount)
            amountInput.getSetting().visibility = View.INVISIBLE
            amountInput.setUnit(0.01)
            amountInput.setStep(1.0)
            amountInput.setTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable) {
                    super.afterTextChanged(s)
                    //输入框变化
                    updateAmountInput()
                }
            })
        }

        orderBinding.tvQuantityPopup.setOnClickListener(this::showQuantityPopup)

        orderBinding.quantityLayout.customQuality.setOnClickListener(this::onCustomQuantityClick)
        orderBinding.quantityLayout.tvQuantitySubmit.setOnClickListener(this::triggerSubmitClick)
        orderBinding.expiryDateTitle.setOnClickListener(this::onTimeInForceHelpClick)
        orderBinding.maxInfoLayout.tvMaxPowerDailyMarginTransfer.setOnClickListener(this::openFundAllocation)
        orderBinding.preAfterTitle.setOnClickListener(this::showOutsideDescription)
        orderBinding.rgAccount.setOnCheckedChangeListener(this::onAccountChanged)
        orderBinding.allowGroup.setOnCheckedChangeListener(this::onAllowChanged)
        // Every TextView child of the quick-quantity layouts gets the quick-quantity handler.
        orderBinding.quantityLayout.let {
            arrayOf(it.maxBuyLayout, it.maxSellLayout, it.maxShortSellLayout, it.customQuantityLayout)
        }.forEach { layout ->
            for (index in 0 until layout.childCount) {
                val c = layout.getChildAt(index)
                if (c is TextView) {
                    c.setOnClickListener(this::onQuantityClicked)
                }
            }
        }
        orderBinding.layoutBottom.let { bottomBar ->
            bottomBar.tvQuantity.setOnClickListener {
                this.onQuantityClick(binding, it)
            }
            bottomBar.btnConfirmOrder.setOnClickListener {
                this.onConfirmOrderClick(binding, it)
            }
            bottomBar.btnSubmitOrder.setOnClickListener {
                this.onSubmitOrderClick(binding, it)
            }
        }
        // Both sides go through the submit checks first.
        orderBinding.buyButton.setOnClickListener { checkBeforeSubmit("B") }
        orderBinding.sellButton.setOnClickListener { checkBeforeSubmit("S") }
        orderBinding.btnConfirm.setOnClickListener(this::onConfirmClick)
        orderBinding.btnSubmit.setOnClickListener(this::onSubmitClicked)
        orderBinding.tvRiskConfirm.setOnClickListener(this::onRiskConfirmClick)
        //智能下单风险提示
        orderBinding.smartOrderLicenseTip.setOnClickListener(this::showRiskTips)
        orderBinding.smartOrderLicenseTip.addClickableSpan(
            getString(R.string.the_relevant_disclaimer),
            ResourceUtils.getColor(R.color.colorPrimary),
            false
        ) {
            //相关免责声明
            CommonWebViewActivity.start(
                requireContext(), "", HttpDomainPath.buildWebUrl(
                    "/webapp/market/generator.html?key=SmartOrderDisclaimer&intel_source=1"
                )
            )
        }
        orderBinding.rgSession.setOnCheckedChangeListener(this::onSessionChanged)
        orderBinding.ivTradeTip.setOnClickListener(this::showTradeTip)
        orderBinding.layoutBottom.tvTransfer.setOnClickListener(this::onTransferClick)
        orderBinding.layoutBottom.tvBuyingPower.setOnClickListener(this::onBuyingPowerClick)
        orderBinding.totalPrice.text = "--"
        // initOrderViews selects the default type before refreshOrderInfo reads it.
        // applyOrderDetail runs last, so the config's type and values replace the defaults.
        initOrderViews()
        refreshOrderInfo()
        applyOrderDetail()
        TradeConfigManager.fetchGtdExpireDayIfNeeded()
        TradeConfigManager.fetchSystemConfigs()
        TradeConfigManager.fetchVADerivativeIfNeeded()
        //资产变化时刷新购买力
        assetsModel.accountAssets.observe(this) {
            if (orderType?.isAssetBased == true) {
                updateBuyingPower()
            }
        }
    }

    private fun scrollLayoutView(): View = scrollView

    /** The validity (time-in-force) choices under the validity row. */
    private fun showExpiryMenu(view: View) {
        validityPopup.setCallback { _, option -> applyValidity(option) }
        validityPopup.showAsDropDown(view)
    }

    private fun updateSubmitState() = updateActionButtons()

    private fun updateOrderAmount() = refreshAmounts()

    private fun updatePriceState() {
        checkPriceTip()
        updateTriggerPriceTip()
    }

    /** The typed value sets the tick size of the input. */
    private fun attachInputView(inputView: View) {
        if (inputView is TradeInputViewV3) updateInputRegex(inputView)
    }

    private fun updateQuantityState() = updateCountCheckTip()

    private fun onPriceSettingClick(view: View) = Companion.showPriceDropdown(orderBinding.stopLossPriceInput, this, view)

    /** Asks for the limits again; the answer carries the current buying power. */
    private fun updateBuyingPower() = loadMaxQuantity()

    private fun showPriceDropdown(inputView: TradeInputViewV3, view: View) = Companion.showPriceDropdown(inputView, this, view)

    private fun updateStallPrice() {
        if (tabFragments.contains(mStallFragment)) mStallFragment.updateQuote(quoteInfo)
    }

    private fun ratioSelector(): PriceTypeView = getOrderInfo()

    private fun refreshRatioViews() = refreshConditionUi()

    private fun updateAmountInput() = updateCount()

    /** The +/- buttons move the price one tick of its price band. */
    private fun onPriceStepClick(add: Boolean) {
        // Empty text starts from the latest price, or from 0 without a quote.
        val price = orderBinding.priceInput.text.toString().toDoubleOrNull() ?: quoteInfo.latestPrice() ?: 0.0
        val ticks = getOrderController().computeOrderAmounts(price, tradeType(), stock.market, stock)
        // Example with steps [0.01, 0.02] at 10.00: + gives 10.02 and − gives 9.99. − never goes
        // below zero.
        val next = if (add) BigDecimal.valueOf(price).add(BigDecimal.valueOf(ticks[1]))
        else BigDecimal.valueOf(price).subtract(BigDecimal.valueOf(ticks[0])).max(BigDecimal.ZERO)
        orderBinding.priceInput.setText(formatPrice(next.toDouble()))
    }

    private fun onExpandToggleClick(view: View) = Companion.onExpandToggleClick(this, view)

    private fun onCountInputChanged() = refreshAmounts()

    private fun onCustomQuantityClick(view: View) = Companion.onCustomQuantityClick(this, view)

    private fun onAllowChanged(group: RadioGroup, checkedId: Int) = Companion.onAllowChanged(this, group, checkedId)

    private fun showRiskTips(view: View) = Companion.showRiskTips(this, view)

    private fun initOrderViews() {
        // The market's default order type is chosen first: the field and button states read it.
        refreshOrderMode()
        updateCustomQuantityViews()
        updateFieldVisibility()
        updateActionButtons()
    }

    private fun onOrderTypeClick(view: View) = Companion.onOrderTypeClick(this, view)

    private fun onPurchasePowerHelpClick(view: View) = Companion.onPurchasePowerHelpClick(this, view)

    private fun showOrderTypeDialog(view: View) {
        orderTypeDialog.setSelectedOrderType(orderConfig)
        orderTypeDialog.show(childFragmentManager, null)
    }

    private fun onOrderTypeSelectClick(view: View) = Companion.onOrderTypeSelectClick(this, view)

    private fun triggerLoadMaxQuantity(view: View) = loadMaxQuantity()

    private fun showQuantityPopup(view: View) = Companion.showQuantityPopup(this, view)

    private fun triggerSubmitClick(view: View) = Companion.triggerSubmitClick(this, view)

    private fun onTimeInForceHelpClick(view: View) = Companion.onTimeInForceHelpClick(this, view)

    private fun openFundAllocation(view: View) = Companion.openFundAllocation(this, view)

    private fun showOutsideDescription(view: View) = Companion.showOutsideDescription(this, view)

    private fun onAccountChanged(group: RadioGroup, checkedId: Int) = Companion.onAccountChanged(this, checkedId != -1)

    private fun onQuantityClicked(view: View) = Companion.onQuantityClicked(this, view)

    private fun onQuantityClick(binding: IncludeTradeOrderBinding, view: View) = Companion.onQuantityClick(binding, this, view)

    private fun onConfirmOrderClick(binding: IncludeTradeOrderBinding, view: View) =
        Companion.onConfirmOrderClick(binding, this, view)

    /** The bottom bar's submit: the statement and risk checks, then the order for the current side. */
    private fun onSubmitOrderClick(binding: IncludeTradeOrderBinding, view: View) = checkBeforeSubmit(side)

    private fun onConfirmClick(view: View) = Companion.onConfirmClick(this, view)

    private fun onSubmitClicked(view: View) = Companion.onSubmitClicked(orderBinding, this, view)

    private fun onRiskConfirmClick(view: View) = openRiskDisclosure()

    private fun onSessionChanged(group: RadioGroup, checkedId: Int) = refreshNightPlateTip()

    private fun showTradeTip(view: View) = Companion.showTradeTip(this, view)

    private fun onTransferClick(view: View) = Companion.openFundAllocation(this, view)

    private fun onBuyingPowerClick(view: View) = Companion.onPurchasePowerHelpClick(this, view)

    override fun onOrderCountChanged(count: Int) {
        // Reloads the limits; certain app types stop here. Otherwise count 2 opens today's orders,
        // 3 condition orders and 4 smart orders, each only if its tab exists, and refreshes that
        // tab. Finally the tab titles are refreshed.
        loadMaxQuantity()
        //这两种应用类型不切换订单页签
        if (76 == Organization.FUCHANG.getAppType() ||
            76 == Organization.FUCHANG_HS.getAppType()
        ) {
            return
        }
        if (count == 2) {
            val indexOf = tabFragments.indexOf(mTodayOrderFragment)
            if (indexOf != -1) {
                tabLayout.setCurrentTab(indexOf)
                mTodayOrderFragment.refreshData()
            }
        }
        if (count == 3) {
            val indexOf = tabFragments.indexOf(mConditionOrderFragment)
            if (indexOf != -1) {
                tabLayout.setCurrentTab(indexOf)
                mConditionOrderFragment.refreshData()
            }
        }
        if (count == 4) {
            val indexOf = tabFragments.indexOf(mSmartOrderFragment)
            if (indexOf != -1) {
                tabLayout.setCurrentTab(indexOf)
                mSmartOrderFragment.refreshData()
            }
        }
        emitter?.onNext(1)
    }

    /**
     * Asks the delegate to load data for the current stock.
     */
    override fun showProgress() {
        getOrderController().load(stock, false)
    }

    /**
     * Used to push a price: it resets the price type and writes a numeric title into the price
     * input as a formatted price. Other text only resets the type.
     */
    override fun setTitle(title: CharSequence?) {
        applyPriceType(PriceTypeView.FromType.of(""))
        title?.toString()?.toDoubleOrNull()?.formatPrice()?.let { price ->
            orderBinding.priceInput.setText(price)
        }
    }



    private fun applyPriceType(type: PriceTypeView.FromType) = setPriceType(type)

    /**
     * Stores the info and shows the leverage, e.g. "5X", when present. It reloads the order types
     * with night support and redraws the limits for fractional-share stocks.
     */
    override fun onStockTradeInfo(info: StockTradeInfo?) {
        this.stockTradeInfo = info
        // Leverage label is only updated when a ratio is present
        info?.leverageRatio?.let {
            orderBinding.dailyMarginRatio.text = "${it.toInt()}X"
        }
        orderTypeDialog.updateOrderTypes(stock.market, actionType, isExtendedHours(), dailyMarginEnabled, info?.supportNightSession == true)
        if (info?.isSupportAllowFractionalShares == true) {
            updateMaxQuantity()
        }
    }

    /**
     * Redraws every limit view. It decides whether buying means closing a short and hides the
     * quick layout for AML buys, the option box and AMO. It computes the buy, sell and short-sell
     * maxima, with modify mode using the range's upper bound for all three. It fills the quick
     * buttons and info rows, may prefill a sell page's count, and then picks the visible rows by
     * fragment kind and action type.
     */
    fun updateMaxQuantity() {

        val shortSellingAllowed = isShortSellingAllowed()
        val shortCloseQty = Math.abs(tradeQuantity?.shortCloseQty ?: 0.0)
        // With short selling allowed, buying closes a short when a short-close quantity exists,
        // the config's order is a short sell, or the account is a US short account.
        val isSellOut = if (shortSellingAllowed) {
            (shortCloseQty > 0 || tradeConfig?.orderInfo?.isShortSell() == true || getUserInfo()
                .currentIsUSShortAccount())
        } else {
            false
        }

        val isAmlBuyOrder = orderConfig?.isAmlBuy() == true

        DropDownAnimUtil.goneIf(
            orderBinding.quantityLayout.root,
            isAmlBuyOrder || orderBinding.cbOption.isChecked || orderConfig?.getCode() == "AMO"
        )

        if (isSellOut) {
            orderBinding.quantityLayout.maxBuyText.text = getString(R.string.max_close)
            orderBinding.maxInfoLayout.tvMaxBuyTitle.text = getString(R.string.max_close)

        } else {
            orderBinding.quantityLayout.maxBuyText.text = getString(R.string.max_buy)
            orderBinding.maxInfoLayout.tvMaxBuyTitle.text = getString(R.string.max_buy)
        }
        DropDownAnimUtil.goneIf(orderBinding.maxInfoLayout.root, tradeConfig?.isModify() == true || isAmlBuyOrder)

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

            // ODD takes the odd remainder; other types take the max sell, never below 0.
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
        val step = orderBinding.countInput.unit

        // 更新最大数量
        val multipliers = intArrayOf(1, 2, 3, 4) // 1/1, 1/2, 1/3, 1/4
        // Rounds down to whole steps. Example: 1,000 with a step of 100 gives 1,000, 500, 300 and
        // 200. Each container must have at most four children, one per multiplier.
        fun calculateQuantity(total: Double, multiplier: Int): Double {
            return (total / multiplier / step).toInt() * step
        }
        val containers = listOf(
            orderBinding.quantityLayout.maxBuyLayout,
            orderBinding.quantityLayout.maxSellLayout,
            orderBinding.quantityLayout.maxShortSellLayout
        )
        val totals = listOf(maxBuyQty, maxSellQty, maxShortSellQty)

        containers.forEachIndexed { index, container ->
            val total = totals[index]
            for (i in 0 until container.childCount) {
                val child = container.getChildAt(i)
                val multiplier = multipliers[i]
                if (child is TextView) {
                    val quantity = calculateQuantity(total, multiplier)
                    child.text = quantity.formatUiScaleStr(getQuantityScale())
                }
            }
        }

        // 更新输入
        with(orderBinding.maxInfoLayout) {

            // With no limits yet, every info row reads "--".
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
                val decimalPlaces = when {
                    stock.isCryptosCoin -> 8
                    stockTradeInfo?.isSupportAllowFractionalShares == true -> 4
                    else -> 0
                }

                tvCashBuyInfo.text =
                    (tradeQuantity?.cashQty?.formatUiScaleStr()) ?: defaultText
                tvCashBuyPowerInfo.text =
                    (tradeQuantity?.totalCashAvail?.formatUiScaleStr(2)) ?: defaultText

                // Max buy shows only once the answer carries a positive request price.
                tvMaxBuyInfo.text = if ((tradeQuantity?.requestPrice ?: 0.0) > 0) {

                    maxBuyQty.formatUiScaleStr(decimalPlaces)
                } else {
                    defaultText
                }

                // A missing max sell counts as -1 and shows "--".
                tvMaxSellInfo.text = if ((tradeQuantity?.maxSellQty ?: -1.0) >= 0) {
                    if (orderConfig?.useAvailableQuantity() == true)
                        (getAvailableQuantity() ?: 0.0).formatUiScaleStr(decimalPlaces)
                    else
                        tradeQuantity?.maxSellQty.formatUiScaleStr(decimalPlaces)
                } else {
                    defaultText
                }

                tvMaxPowerInfo.text = if ((tradeQuantity?.purchasePower ?: -1.0) >= 0) {
                    tradeQuantity?.purchasePower.formatMoney(2)
                } else {
                    defaultText
                }
                // A sell page with an empty count prefills the shown max sell, rounded down to
                // whole steps unless the type uses the available quantity. Example: 1,250 with a
                // step of 100 gives 1,200. Nothing is prefilled while the option box is checked
                // outside AMO.
                if (orderBinding.countInput.text.isEmpty() && initialActionType == 2) {
                    if (orderBinding.cbOption.isChecked && orderConfig?.getCode() != "AMO"
                    ) {
                    } else {
                        var currentMaxShareholding =
                            StringSearchUtils.parseDouble(tvMaxSellInfo.text.toString())
                                ?: 0.0
                        if (orderConfig?.useAvailableQuantity() != true) {
                            val step = computeStepSize()
                            currentMaxShareholding = (currentMaxShareholding / step).toInt() * step
                        }
                        if (currentMaxShareholding != 0.0) {
                            orderBinding.countInput.setCount(currentMaxShareholding)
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


        // The simple fragment chooses rows by the side string; other fragments use initialActionType. A
        // side other than "B" or "S" leaves row visibility unchanged.
        if (this is TradeOrderSimpleFragment) {
            when (side) {
                "B" -> {
                    DropDownAnimUtil.visible(orderBinding.quantityLayout.maxBuyRow)
                    DropDownAnimUtil.gone(orderBinding.quantityLayout.maxSellRow)
                    DropDownAnimUtil.gone(orderBinding.quantityLayout.maxShortSellRow)
                }

                "S" -> {
                    DropDownAnimUtil.gone(orderBinding.quantityLayout.maxBuyRow)
                    if (tradeConfig?.orderInfo?.isShortSell() == true && isSellOut) {
                        DropDownAnimUtil.gone(orderBinding.quantityLayout.maxSellRow)
                    } else {
                        DropDownAnimUtil.goneIf(
                            orderBinding.quantityLayout.maxSellRow,
                            getUserInfo().currentIsUSShortAccount()
                        )
                    }
                    DropDownAnimUtil.goneIf(orderBinding.quantityLayout.maxShortSellRow, !shortSellingAllowed)
                }

            }
        } else {
            when {
                initialActionType == 1 || initialActionType == 2 -> {
                    DropDownAnimUtil.goneIf(
                        orderBinding.quantityLayout.maxBuyRow,
                        initialActionType != 1
                    )
                    DropDownAnimUtil.goneIf(
                        orderBinding.quantityLayout.maxSellRow,
                        (initialActionType != 2
                            || getUserInfo().currentIsUSShortAccount())
                    )

                    if (shortSellingAllowed) {
                        DropDownAnimUtil.goneIf(
                            orderBinding.quantityLayout.maxShortSellRow,
                            initialActionType != 2
                        )
                    } else {
                        DropDownAnimUtil.gone(orderBinding.quantityLayout.maxShortSellRow)
                    }
                }

                initialActionType == 0 && tradeConfig?.isModify() == true -> {
                    // When an initial-action-0 page modifies an order, the rows follow the order's
                    // direction, taken from the order info or else the condition info.
                    val applicableSellSide =
                        tradeConfig?.orderInfo?.getDirection() ?: tradeConfig?.getConditionInfo()?.getDirection()
                    DropDownAnimUtil.goneIf(orderBinding.quantityLayout.maxBuyRow, "B" != applicableSellSide)
                    when (applicableSellSide) {
                        "S" -> {
                            if (shortSellingAllowed && isSellOut) {
                                DropDownAnimUtil.gone(orderBinding.quantityLayout.maxSellRow)
                                DropDownAnimUtil.visible(orderBinding.quantityLayout.maxShortSellRow)
                            } else {
                                DropDownAnimUtil.goneIf(
                                    orderBinding.quantityLayout.maxSellRow,
                                    getUserInfo().currentIsUSShortAccount()
                                )
                                DropDownAnimUtil.gone(orderBinding.quantityLayout.maxShortSellRow)
                            }

                        }

                        else -> {
                            DropDownAnimUtil.gone(orderBinding.quantityLayout.maxSellRow)
                            DropDownAnimUtil.gone(orderBinding.quantityLayout.maxShortSellRow)
                        }
                    }
                }

                initialActionType == 0 -> {
                    DropDownAnimUtil.visible(orderBinding.quantityLayout.maxBuyRow)
                    DropDownAnimUtil.goneIf(
                        orderBinding.quantityLayout.maxSellRow,
                        getUserInfo().currentIsUSShortAccount()
                    )
                    if (shortSellingAllowed) {
                        DropDownAnimUtil.visible(orderBinding.quantityLayout.maxShortSellRow)
                    } else {
                        DropDownAnimUtil.gone(orderBinding.quantityLayout.maxShortSellRow)
                    }
                }

            }

        }
        with(orderBinding.maxInfoLayout) {

            // initialActionType values other than 0, 1 and 2 leave the max-info rows as they were.
            when (initialActionType) {
                0 -> {
                    DropDownAnimUtil.goneIf(layoutCashBuyInfo, stock.isCryptosCoin)
                    DropDownAnimUtil.goneIf(layoutCashBuyPowerInfo, stock.isCryptosCoin)
                    DropDownAnimUtil.visible(layoutMaxBuyInfo)
                    DropDownAnimUtil.goneIf(layoutMaxSellInfo, getUserInfo().currentIsUSShortAccount())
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
                    DropDownAnimUtil.goneIf(layoutCashBuyInfo, stock.isCryptosCoin)
                    DropDownAnimUtil.goneIf(layoutCashBuyPowerInfo, stock.isCryptosCoin)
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


    private fun getQuantityScale(): Int = getQuantityPrecision()

    /**
     * Code 88 with RESULT_OK reloads the custom quick quantities.
     */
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

    /**
     * Ends the tab refresh pipeline with the view, so later emitter ticks are dropped.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
    }

    /**
     * With the HK BCAN flag on, a reminder shows on every resume, and its action taps buy.
     */
    override fun onResume() {
        super.onResume()
        if (FeatureSwitch.isEnabled(Feature.ORDER_BCAN_HK)) {
            TradeDialogs.showHkReminder(requireActivity()) {
                orderBinding.buyButton.performClick()
            }
        }
    }

    /**
     * Stores the range, then redraws the limits, the modify panel and the floor.
     */
    override fun onModifyRangeLoaded(data: ModifyRangeResponse?) {
        super.onModifyRangeLoaded(data)
        modifyRange = data
        updateMaxQuantity()
        updateModifyInfo()
        updateFloorOption()
    }

    /**
     * Null keeps the previous limits; the views redraw whenever any limits are known.
     */
    override fun onTradeQuantityLoaded(data: TradeQuantityResponse?) {
        if (data != null) {
            tradeQuantity = data
        }
        tradeQuantity?.let { updateMaxQuantity() }
    }

    override fun onError() = updateActionButtons()

    /** Called by TradeOrderActivity when the trade login is gone. */
    fun refreshLoginView() = updateActionButtons()

    /**
     * Builds the confirmation dialog's texts and opens it; nothing is sent until the user
     * confirms. With no type selected it returns at once.
     */
    protected fun submitOrder(entrustSide: String) {
        val config = orderConfig ?: return
        // AMO hides the count: its quantity is the estimate the amount buys
        val countText = if (config.getCode() == "AMO") orderBinding.totalCount.text.toString() else orderBinding.countInput.text
        val canSubmit = canSubmitSide(entrustSide)
        // The amount text comes from a different input per order type. A smart order with an
        // enabled expiry option uses the smart price, otherwise its price type label. AMO uses the
        // latest price it is sent at, and the rest use the limit price.
        val amountText = if (config.isSmart()) {
            if (expiryOption?.isEnabled() == true) {
                NumberFormatUtil.formatNumber(orderBinding.smartEntrustPriceInput.text.toString().toDoubleOrNull())
            } else {
                orderBinding.smartEntrustPriceType.text.toString()
            }
        } else if (config.getCode() == "AMO") {
            NumberFormatUtil.formatNumber(quoteInfo.latestPrice())
        } else {
            NumberFormatUtil.formatNumber(orderBinding.priceInput.text.toString().toDoubleOrNull())
        }
        val maxValue = NumberFormatUtil.formatNumber(orderBinding.triggerPriceInput.text.toString().toDoubleOrNull())
        val quantity = computeQuantity()
        val qtyFormatted = NumberFormatUtil.formatNumber(quantity, 3)
        // The reference price is the cost for "1" and "2", otherwise the latest price.
        val price = if (arrayOf("1", "2").contains(config.getCode())) {
            getCostPrice() ?: 0.0
        } else {
            quoteInfo?.let { getLatestPrice(it) } ?: 0.0
        }
        val profitLossText = if (orderBinding.smartTriggerTypeRatioRadio.isChecked) {
            OrderTypeMeta.OrderType.buildRatioText(config.getCode(), orderBinding.smartTriggerPriceInput.text.toString(), qtyFormatted, getCurrencyName())
        } else {
            OrderTypeMeta.OrderType.buildQuantityText(config.getCode(), qtyFormatted, getCurrencyName())
        }
        val profitText = NumberFormatUtil.formatNumber(orderBinding.stopSurplusPriceInput.text.toString().toDoubleOrNull(), 2)
        val stopText = NumberFormatUtil.formatNumber(orderBinding.stopLossPriceInput.text.toString().toDoubleOrNull(), 2)
        val trailingText = NumberFormatUtil.formatNumber(orderBinding.trailingPriceInput.text.toString().toDoubleOrNull(), 3)
        val totalText = if (config.getCode() == "AMO") NumberFormatUtil.formatNumber(orderBinding.moneyTypeMoneyInput.text.toDoubleOrNull())
        else orderBinding.totalPrice.text.toString()
        val maxLeverage = stockTradeInfo?.leverageRatio?.toInt() ?: 0
        var afterTotal = "--"
        var remainingAmount = "--"
        // For daily margin, strips everything but digits and dots from the shown texts and shows
        // total minus initial. Example: "2,500.00" and "500.00" give 2,000.00.
        if (maxLeverage > 0) {
            val totalValue = orderBinding.dailyMarginTotalMoney.text.replace("[^0-9.]".toRegex(), "").toDoubleOrNull()
            val leftValue = orderBinding.dailyMarginInitMoney.text.replace("[^0-9.]".toRegex(), "").toDoubleOrNull()
            if (totalValue != null && leftValue != null) {
                remainingAmount = orderBinding.dailyMarginInitMoney.text.toString()
                afterTotal = NumberFormatUtil.formatAmount(totalValue - leftValue, 2)
            }
        }
        TradeDialogs.showTradeConfirm(
            requireActivity(),
            entrustSide,
            stock,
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
            getOrderController().getStockDisplayCode(stock),
            isExtendedHours(),
            canSubmit,
            (selectedValidity ?: ValidityType.ValidityOption.fromCode("DAY"))!!,
            dataSide,
            dailyMarginEnabled,
            afterTotal,
            remainingAmount
        ) { responseId, isSelected, confirmDialog ->
            TradeDialogs.setConfirmFlag(!isSelected)
            // HK daily margin and US flow configs submit on the current side at the latest price.
            // All other configs submit on the confirmed side with the reference price, the trigger
            // input and the shown count.
            when {
                currentTradeConfig()?.isHkDailyMargin() == true -> submitDailyMarginOrder(responseId, confirmDialog)
                currentTradeConfig()?.isUsFlow() == true -> submitUsFlowOrder(responseId, confirmDialog)
                else -> submitNormalOrder(entrustSide, responseId, confirmDialog, price, orderBinding.smartTriggerPriceInput.text.toString().toDoubleOrNull() ?: 0.0, countText)
            }
        }
    }

    private fun getCurrency2(): Int = stockCurrency()

    /** HK daily-margin orders go out on the current side at the latest price. */
    private fun submitDailyMarginOrder(orderId: Long, dialog: YXDialog) {
        submitOrder(side, orderId, dialog, quoteInfo.latestPrice() ?: 0.0, computeQuantity())
    }

    /** US flow orders go out on the current side at the latest price. */
    private fun submitUsFlowOrder(orderId: Long, dialog: YXDialog) {
        submitOrder(side, orderId, dialog, quoteInfo.latestPrice() ?: 0.0, computeQuantity())
    }

    /** price is the reference (cost or quote) price; trigger the smart/condition trigger value; countText the quantity shown. */
    private fun submitNormalOrder(entrustSide: String, orderId: Long, dialog: YXDialog, price: Double, trigger: Double, countText: String) {
        submitOrder(entrustSide, orderId, dialog, price, trigger, countText)
    }

    /**
     * Requires a TradeOrderActivity host; the !! throws otherwise.
     */
    protected fun getOrderController(): BaseOrderDelegate =
        (requireActivity() as? TradeOrderActivity)?.orderPresenter()!!

    protected fun initSubmitAction() {
        // Sell flow without checkBeforeSubmit: the login check, the side confirmation, then the
        // confirmation dialog.
        runAfterCheck { confirmSideThen("S") { submitOrder("S") } }
    }

    /** Without a trade login the unlock flow runs first and the action is dropped. */
    private fun runAfterCheck(action: () -> Unit) {
        if (getUserInfo().isTradeLogin) action() else ensureTradeAuthorized()
    }

    private fun confirmSideThen(entrustSide: String, action: () -> Unit) {
        QuoteHelper.showConfirm(requireActivity(), entrustSide) { action() }
    }

    /**
     * True only for HK, only once a quote has arrived, and only for stocks with the grey flag.
     */
    protected fun isExtendedHours(): Boolean {
        if (!"hk".equals(stock.market, true)) {
            return false
        }
        if (quoteInfo == null) {
            return false
        }
        return stock.isGrey_flag()
    }

    /**
     * Used to push a count: "--" and empty text are ignored, and non-numeric text passes null to
     * setCount.
     */
    override fun setSubtitle(count: CharSequence) {
        if (!TextUtils.isEmpty(count) && !TextUtils.equals(count, "--")) {
            orderBinding.countInput.setCount(count.toString().toDoubleOrNull())
        }
    }

    /** The page's header names the stock traded and shows its latest price (pro and simple forms). */
    protected fun fillStockHeader(quote: QuoteInfo?, name: TextView, code: TextView, price: TextView) {
        if (quote == null) return
        name.text = stock.name
        code.text = stock.code
        price.text = NumberFormatUtil.formatPrice(quote.latestPrice())
    }

    /**
     * Picks the search by account: the option chain, the daily margin search, nothing for a US
     * option market, otherwise the general search. The general search is limited to the markets
     * whose trade flags are on, or only "us" for a US short account.
     */
    protected fun openSymbolSearch() {
        if (getUserInfo().currentIsUSOptionAccount()) {
            OptionChainActivity.start(requireContext(), stock)
        } else if (getUserInfo().currentIsHKDailyMarginAccount()) {
            startActivity(Intent(requireContext(), DailyMarginStockSearchActivity::class.java).putExtra("key_market", stock.market))
        } else if ("usoption".equals(stock.market, true)) {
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
                if (FeatureSwitch.isEnabled(Feature.TRADE_ACCOUNT_CN)) {
                    marketList.add("sh")
                    marketList.add("sz")
                }
                if (getUserInfo().currentIsUSShortAccount()) {
                    marketList.clear()
                    marketList.add("us")
                }
                putStringArrayListExtra("key_search_markets", marketList)
            }
            startActivity(intent)
        }
    }

    /**
     * Applies only when the config's market code is "hk"; the price text must not be null.
     */
    protected fun checkHkEntrust(entrustSide: String): Boolean {
        if ("hk" != tradeConfig?.getMarketCode()) {
            return false
        }
        return TradeDialogs.checkEntrustPrice(entrustSide, orderBinding.priceInput.text!!, quoteInfo)
    }

    protected fun getUserInfo(): UserInfo = SingleManager.getUserInfo()

    /**
     * Central type switch. It stores the type, then moves the action: total-amount and ODD types
     * to sell, smart types to buy and then to sell when both are allowed (so sell wins), others
     * stay. changeStock resets the inputs whenever that action changes. It then redoes the floor,
     * trailing and trade-type rows and the smart radios, and ends with a full refresh, through
     * applyOrderType for amount-mode types.
     */
    open fun selectOrderType(orderType: OrderTypeMeta.OrderType?) {
        if (orderType == null) return
        val previousAmountMode = orderConfig?.isAmountMode() ?: false
        orderConfig = orderType
        when {
            orderType.isAmountMode() -> {
                if (orderType.isTotalAmount()) {
                    changeStock(stock, 2)
                } else {
                    changeStock(stock, actionType)
                }
                DropDownAnimUtil.setVisible(orderBinding.totalPriceOrUnitRow, orderType.isTotalAmount() || dailyMarginEnabled)
            }
            orderType.isSmartOrder() -> {
                if (orderType.allowsBuy()) {
                    changeStock(stock, 1)
                }
                if (orderType.allowsSell()) {
                    changeStock(stock, 2)
                }
                orderBinding.totalPriceOrUnitRow.visibility = if (dailyMarginEnabled) View.GONE else View.VISIBLE
                // Codes "1" and "2" are ratio-only: the ratio radio is clicked and the choice is
                // hidden.
                if (arrayOf("1", "2").contains(orderType.getCode())) {
                    orderBinding.smartTriggerTypeRatioRadio.performClick()
                    orderBinding.smartTriggerPriceTypeRow.visibility = View.GONE
                } else {
                    orderBinding.smartTriggerPriceTypeRow.visibility = View.VISIBLE
                }
            }
            orderType.getCode() == "ODD" -> {
                changeStock(stock, 2)
                orderBinding.totalPriceOrUnitRow.visibility = if (dailyMarginEnabled) View.GONE else View.VISIBLE
            }
            else -> {
                changeStock(stock, actionType)
                orderBinding.totalPriceOrUnitRow.visibility = if (dailyMarginEnabled) View.GONE else View.VISIBLE
            }
        }

        // The floor refreshes only when amount mode turns on or off.
        val floorChanged = orderType.isAmountMode() xor previousAmountMode
        if (floorChanged) {
            updateFloorOption()
        }
        orderBinding.trailingPriceLayout.visibility = if (
            orderConfig?.getPriceTypeCode() == "32" &&
            FeatureSwitch.isEnabled(Feature.AYERS_CONDITION_STOP_LOSS_CALL_TRAILING_PRICE_SPREAD)
        ) {
            View.VISIBLE
        } else {
            View.GONE
        }
        orderBinding.trailingPriceInput.setText("")
        val supportOrderType = arrayOf("LMT", "NIGHT_LMT", "MKT").contains(orderType.getCode()) && !orderType.isSmartOrder() && !orderType.isAmountMode()
        // The share/amount switch exists only for US stocks with the amount flag on and no odd-lot
        // config, and only for plain LMT, NIGHT_LMT or MKT types. Share mode is checked every
        // time.
        if (stock.isUSStock() && FeatureSwitch.isEnabled(Feature.ORDER_TRADE_AMOUNT_US) && tradeConfig?.isOddLotEnabled() != true) {
            orderBinding.tradeTypeRow.visibility = if (supportOrderType) View.VISIBLE else View.GONE
            orderBinding.tradeTypeUnitRadio.isChecked = true
        } else {
            orderBinding.tradeTypeRow.visibility = View.GONE
            orderBinding.tradeTypeUnitRadio.isChecked = true
        }

        orderBinding.orderType.setText(orderType.getLabel())
        orderBinding.smartOrderLicenseTip.visibility = if (orderType.isSmartOrder()) View.VISIBLE else View.GONE
        if (orderType.isAmountMode()) {
            applyAmountMode(orderType)
        } else {
            if (orderType.isSmartOrder()) {
                quoteInfo?.let { fillPriceIfEmpty(getLatestPrice(it) ?: 0.0) }
                orderBinding.smartTriggerPriceInput.setText("")
                // Type "13" lists ratio before price; other types list price first.
                orderBinding.smartTriggerPriceTypeGroup.removeAllViews()
                if (orderType.getCode() == "13") {
                    orderBinding.smartTriggerPriceTypeGroup.addView(orderBinding.smartTriggerTypeRatioRadio)
                    orderBinding.smartTriggerPriceTypeGroup.addView(orderBinding.smartTriggerTypePriceRadio)
                } else {
                    orderBinding.smartTriggerPriceTypeGroup.addView(orderBinding.smartTriggerTypePriceRadio)
                    orderBinding.smartTriggerPriceTypeGroup.addView(orderBinding.smartTriggerTypeRatioRadio)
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


    /** Amount mode takes the full order-type refresh (amount views, state, amounts, labels, validity). */
    private fun applyAmountMode(orderType: OrderTypeMeta.OrderType) = applyOrderType(orderType)

    /**
     * Called first in initBaseView, before the stock, action type and tradeConfig are read from
     * the arguments.
     */
    abstract fun refreshOrderData()

    /**
     * Asks for a trade password first if none is set; otherwise runs the biometric
     * check when it is supported and enabled, or the plain trade check.
     */
    fun ensureTradeAuthorized() {
        if (!getUserInfo().isTradePassword()) {
            UserUtil.showNoTradePwdDialog(requireActivity()) {
                // Re-enters only if the fragment is still attached once the password is set.
                if (isAdded) ensureTradeAuthorized()
            }
            return
        }

        if (UserUtil.isBioSupported() && SecureManager.isBiometricEnabled()) {
            verifySecurity()
        } else {
            checkTradeAuth()
        }
    }

    /** Binds the trade view helper to the given view for the current stock. */
    protected fun initTradeView(view: View) {
        getTradeViewHelper().bind(view, stock)
    }

    // The lazy tradeViewHelper already has a JVM getter of this name.
    @JvmName("tradeViewHelperOf")
    private fun getTradeViewHelper(): TradeViewHelper = tradeViewHelper

    protected fun getStockQuotePermission(): Int {
        return getUserInfo().getQuotePermission(stock.market)
    }

    /**
     * Cash accounts never allow it. US options need the option short-selling flag or an option
     * account. Other stocks must be US stocks with the short flag on or belong to a US short
     * account.
     */
    protected fun isShortSellingAllowed(): Boolean {
        if (getUserInfo().currentIsCashAccount()) return false
        val stockInfo = stock
        return if (stockInfo.isUSStockOpt()) {
            FeatureSwitch.isEnabled(Feature.OPTION_SHORTSELLING_ACCOUNT_OPEN) || getUserInfo().currentIsUSOptionAccount()
        } else {
            stockInfo.isUSStock() && (FeatureSwitch.isEnabled(Feature.ORDER_US_SHORT) || getUserInfo().currentIsUSShortAccount())
        }
    }
}
