/*
 * Drives an order-entry screen for Japanese stocks: the user types a code, price and count and
 * picks an order type, and each edit asks the OrderActionDelegate from the host TradeOrderActivity
 * for fresh limits. The OrderTradeCallback overrides store the quantity, modify-range and quote
 * results they receive and redraw the max-quantity and modify panels. Buy and sell require a trade
 * login, unlocked by password or biometrics, before an order is sent directly or after a confirm
 * dialog. initBaseView sets things up in a fixed order. Preset values are written before the text
 * watchers exist, so they trigger no requests; the tabs are built before any count events are
 * handled.
 */
package com.fentalor.stock.module.trade

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.fentalor.stock.R
import com.fentalor.stock.common.secure.SecureManager
import com.fentalor.stock.databinding.FragmentTradeOrderCustomBinding
import com.fentalor.stock.databinding.IncludeTradeOrderCustomBinding
import com.fentalor.stock.module.trade.api.request.EntrustOrderRequest
import com.fentalor.stock.module.trade.api.request.ModifyOrderRequest
import com.fentalor.stock.module.trade.api.response.ModifyRangeResponse
import com.fentalor.stock.module.trade.api.response.TradeQuantityResponse
import com.fentalor.stock.module.trade.hold.HoldRecordFragment
import com.fentalor.stock.module.trade.order.OrderActionDelegate
import com.fentalor.stock.module.trade.order.TodayOrderContainerFragment
import com.fentalor.stock.module.trade.order.TradeFragmentPagerAdapter
import com.fentalor.stock.module.trade.order.OrderTradeCallback
import com.fentalor.stock.module.trade.views.OrderTypeBottomDialog
import com.fentalor.stock.module.trade.views.OrderTypeDescBottomDialog
import com.fentalor.stock.module.trade.views.OrderTypeMeta
import com.fentalor.stock.module.trade.views.TimeInForceDialog
import com.fentalor.stock.module.user.AccountSafeActivity
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.TradeConfigManager
import com.fentalor.stock.utils.UserUtil
import com.fentalor.stock.utils.gone
import com.fentalor.stock.utils.tip.Tip
import com.fentalor.stock.utils.visible
import com.fentalor.stock.views.SimpleTextWatcher
import com.fentalor.stock.views.dialog.YXDialog
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.common.HttpDomainPath
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UserInfo
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.common.rx.WithLoading
import com.yx.basic.model.http.api.user.UserLoader
import com.yx.basic.utils.UIUtil
import com.yx.basic.utils.Utils
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import com.fentalor.stock.events.HoldCountEvent
import com.fentalor.stock.events.OrderCountEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import com.fentalor.stock.utils.TradeConfig
import com.fentalor.stock.module.trade.views.OrderConfirmHelper
import com.fentalor.stock.utils.formatMoney
import com.fentalor.stock.utils.formatNumber
import com.fentalor.stock.utils.formatPrice

/**
 * Order form fragment that also hosts the hold and today-order tabs, and receives order results as
 * the OrderTradeCallback.
 */
class TradeOrderCustomFragment : BaseBindFragment<FragmentTradeOrderCustomBinding>(),
    OrderTradeCallback {
    /**
     * Emitter captured when the Observable built in initBaseView is subscribed; event handlers
     * push 1 into it to ask for a delayed tab-title redraw, and a null emitter makes those pushes
     * no-ops.
     */
    private var refreshEmitter: ObservableEmitter<Int>? = null
    /**
     * Assigned in initTabs; the OrderCountEvent handler looks it up in tabFragments, so events
     * must not be handled before initTabs runs.
     */
    private lateinit var mTodayOrderFragment: TodayOrderContainerFragment
    /**
     * Read from the arguments in initData; null means a plain new order with no preset side, type
     * or modify target.
     */
    private var tradeConfig: TradeConfig? = null
    /**
     * Allowed quantity band for modifying an order; only onModifyRangeLoaded sets it, and
     * requestModifyRange clears it on every price edit, so a stale band never clamps
     * setCountFromView.
     */
    private var modifyRange: ModifyRangeResponse? = null
    private lateinit var mPagerAdapter: TradeFragmentPagerAdapter
    private lateinit var mHoldRecordFragment: HoldRecordFragment
    /**
     * Null until initOrderType or onOrderTypeSelected picks a type; requestTradeQuantity and
     * entrustOrder dereference it with !!, so they expect it to be set.
     */
    private var orderType: OrderTypeMeta.OrderType? = null
    /**
     * Last non-null quantity response; onTradeQuantityLoaded never clears it, so the max panel
     * keeps old values when a later response is null.
     */
    private var quantityResponse: TradeQuantityResponse? = null
    /**
     * Starts as an empty-code jp stock and is replaced on every code edit, from the arguments, and
     * from the trade config when modifying.
     */
    private var stock: Stock = Stock.newStock("jp", "")

    /**
     * Order direction, "B" or "S"; it only picks the buy or sell colour in refreshModifyInfo.
     */
    private var side = "B"

    /**
     * Created lazily so the dialog exists only once needed; its help link reuses the order-type
     * title click, which opens the order type description.
     */
    private val orderTypeDialog by lazy {
        OrderTypeBottomDialog().apply {
            setOnHelpClickListener {
                orderBinding.orderTypeTitle.callOnClick()
            }
        }
    }
    private val orderTypeDescDialog by lazy {
        OrderTypeDescBottomDialog()
    }
    private val tabTitles = ArrayList<String>()
    private val tabFragments = ArrayList<Fragment>()

    /**
     * Resolved on each access by casting mViewBinding, so it is only valid while the view binding
     * exists.
     */
    private val orderBinding: IncludeTradeOrderCustomBinding
        get() = (mViewBinding as FragmentTradeOrderCustomBinding).tradeOrderCustomLayout

    /**
     * Installs the focus, text and click listeners. It runs after initTradeState in initBaseView,
     * so the preset code, price and count written there fire none of these watchers.
     */
    private fun initView() {
        orderBinding.codeInput.onFocusChangeListener =
            View.OnFocusChangeListener { view: View, isFocus: Boolean ->
                updateCodeBackground(view, isFocus)
            }
        setupCodeListener(orderBinding)
        // A price change affects the max quantity, the modify band, whether an order can be placed
        // and the total, so all four are refreshed.
        orderBinding.priceInput.setTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                requestTradeQuantity()
                requestModifyRange()
                refreshOrderButtons()
                refreshTotalAmount()
            }
        })
        setupTtTextWatcher()
        setupClickListeners()
    }

    /**
     * Each code edit rebuilds stock from the typed text (market fixed to jp) and then refreshes
     * the quantity, the modify band and the button state; the total is not recomputed because it
     * depends only on price and count.
     */
    private fun setupCodeListener(
        binding: IncludeTradeOrderCustomBinding
    ) {
        binding.codeInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val code = binding.codeInput.text.toString()
                stock = Stock.newStock("jp", code)
                // the quote names the stock (onQuoteLoaded), e.g. for the order confirmation
                (requireActivity() as? TradeOrderActivity)?.orderPresenter()?.loadStock(stock, false)
                requestTradeQuantity()
                requestModifyRange()
                refreshOrderButtons()
            }
        })
    }

    /**
     * The count field hides its settings button and plus/minus buttons; count edits refresh the
     * quantity, buttons and total but not the modify band, which is requested only on price edits.
     */
    private fun setupTtTextWatcher() {
        orderBinding.countInput.setting.visibility = View.GONE
        orderBinding.countInput.showAddAndSubBt(false)
        orderBinding.countInput.setTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                requestTradeQuantity()
                refreshOrderButtons()
                refreshTotalAmount()
            }
        })
    }

    /**
     * Each max-quantity label copies its number into the count field through setCountFromView; the
     * unlock bar and buy/sell buttons share the login check inside placeOrder and unlockTrade.
     */
    private fun setupClickListeners() {
        orderBinding.unlockLayout.setOnClickListener { unlockTrade() }
        orderBinding.buyButton.setOnClickListener { buy() }
        orderBinding.sellButton.setOnClickListener { sell() }
        orderBinding.maxInfo.tvCashBuyInfo.setOnClickListener { setCountFromView(it) }
        orderBinding.maxInfo.tvMaxBuyInfo.setOnClickListener { setCountFromView(it) }
        orderBinding.maxInfo.tvMaxSellInfo.setOnClickListener { setCountFromView(it) }
        orderBinding.maxInfo.layoutMaxPowerInfo.setOnClickListener { openPurchasePowerDesc() }
        orderBinding.expiryDateType.setOnClickListener { showTimeInForceTip() }
        orderBinding.orderTypeTitle.setOnClickListener { showOrderTypeDesc() }
        orderBinding.orderType.setOnClickListener { showOrderTypeDialog() }
    }

    /**
     * 获取最大可买卖数量
     */
    private fun requestTradeQuantity() {
        // Market orders send an empty price so the quantity is not tied to the typed price: an LMT
        // order with "1500" typed sends "1500", a market order sends "".
        val price = if (orderType?.isMarketOrder() == true) {
            ""
        } else {
            orderBinding.priceInput.text.toString()
        }
        orderDelegate().confirmOrderPrice(
            price, orderType!!.getCode(), stock, null,
        )
    }

    /**
     * Picks the starting order type. If the dialog's type list cannot be initialised, nothing
     * changes. A modify order reuses the config's order type code; otherwise the market default is
     * used. The selector is enabled only when entrusting is allowed and more than one type exists,
     * and the drop-down arrow follows that enabled state.
     */
    private fun initOrderType() {
        if (!orderTypeDialog.initOrderTypes(stock.market, 0, false, false, false)) {
            return
        }
        // 1.选择默认订单类型
        val order = if (tradeConfig?.isModifyOrder() == true) {
            OrderTypeMeta.OrderType.fromCode(tradeConfig?.getOrderType())
        } else {
            OrderTypeMeta.getDefaultOrderType(
                stock.market,
                false,
                false,
                false,
            )
        }

        // Shows the name of the type selected so far; onOrderTypeSelected below replaces it when
        // the chosen default differs.
        orderBinding.orderType.text = orderType?.getName()
        orderBinding.orderType.isEnabled =
            !((tradeConfig?.isForbidEntrustOrder() == true) || orderTypeDialog.getOrderTypeCount() <= 1)
        orderBinding.orderType.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            if (orderBinding.orderType.isEnabled) {
                ResourceUtils.getDrawable(R.drawable.ic_arrow_drop_down_price_v2)
            } else {
                null
            },
            null,
        )
        // Skipping an unchanged code avoids re-running the quantity request and the refreshes for
        // the same type.
        if (order.getCode() == orderType?.getCode()) return
        onOrderTypeSelected(order)
    }

    private fun showTimeInForceTip() {
        Tip.showTipDialog(
            requireActivity(), ResourceUtils.getString(R.string.time_in_force),
            ResourceUtils.getString(R.string.gtc_gtd_expiry_date_tips), ResourceUtils.getString(R.string.i_know),
            {}, null, null, 0, true, Gravity.START,
        )
    }

    /**
     * A TradeConfigManager flag chooses between a web page built from the type's description URL,
     * which is skipped when the URL is null or empty, and the local description bottom sheet for
     * the current market and type.
     */
    private fun showOrderTypeDesc() {
        if (TradeConfigManager.isShowWebOrderTypeDesc()) {
            val url = orderType?.getDescUrl()
            if (!url.isNullOrEmpty()) {
                CommonWebViewActivity.start(requireContext(), "", HttpDomainPath.buildWebUrl(url))
            }
        } else {
            orderTypeDescDialog.setMarket(stock.market, false)
            orderTypeDescDialog.setOrderType(orderType)
            orderTypeDescDialog.show(childFragmentManager, null)
        }
    }

    private fun showOrderTypeDialog() {
        // The listener is set again before every show, so selections always go to this fragment's
        // onOrderTypeSelected.
        orderTypeDialog.setOnOrderTypeSelectListener { value -> onOrderTypeSelected(value) }
        orderTypeDialog.setSelectedOrderType(orderType)
        orderTypeDialog.show(childFragmentManager, null)
    }

    private fun openPurchasePowerDesc() {
        CommonWebViewActivity.start(
            requireContext(), "",
            HttpDomainPath.buildWebUrl("/webapp/market/generator.html?key=purchasepower_explanation&intel_source=1"),
        )
    }

    /**
     * Public entry for choosing a type; a null type, for example from a failed lookup in
     * applyTradeConfig, is ignored. After storing the type it refreshes the total, quantity,
     * buttons and the price row in that order.
     */
    fun onOrderTypeSelected(orderType: OrderTypeMeta.OrderType?) {
        if (orderType == null) return
        this.orderType = orderType
        orderBinding.orderType.text = orderType.getName()
        refreshTotalAmount()
        requestTradeQuantity()
        refreshOrderButtons()
        refreshPriceVisibility()
    }

    // 计算委托金额
    private fun refreshTotalAmount() {
        val priceStr = orderBinding.priceInput.text.toString()
        val price = if (TextUtils.isEmpty(priceStr)) "0" else priceStr
        val ttStr = orderBinding.countInput.count
        val rate = BigDecimal.valueOf(1.0)
        // 合约乘数暂时都是 1
        if (BigDecimal(price)
                .multiply(BigDecimal(ttStr))
                .toDouble() == 0.0
        ) {
            orderBinding.totalPrice.setTextColor(
                ResourceUtils.getColor(
                    requireContext(), R.color.third_text_color
                )
            )
            orderBinding.totalPrice.text = "--"
        } else {
            orderBinding.totalPrice.setTextColor(
                ResourceUtils.getColor(requireContext(), R.color.dark_default_text_color)
            )
            orderBinding.totalPrice.text = Utils.addCommaForNumStr(
                2,
                BigDecimal(price)
                    .multiply(BigDecimal(ttStr))
                    .multiply(rate)
                    .toDouble()
            )
        }
    }

    // 需要输入价格的订单类型才显示价格输入框
    private fun refreshPriceVisibility() {
        // Only these codes take a typed price; every other type, including market orders, hides
        // the price row.
        orderBinding.priceInputRow.visibility = when (orderType?.getCode()) {
            "LMT", "ELMT", "ODD", "AL", "NIGHT_LMT", "SP" -> View.VISIBLE
            else -> View.GONE
        }
    }

    /**
     * Takes the stock from the arguments, falling back to the current one. Any market other than
     * jp is replaced by an empty jp stock, so the form only ever works on jp codes.
     */
    private fun initData() {
        val dataStock = arguments?.getParcelable<Stock>("DATA_STOCK") ?: stock
        stock = dataStock
        // fail safe for non-jp stock
        if (!"jp".equals(dataStock.market, ignoreCase = true)) {
            stock = Stock.newStock("jp", "")
        }
        tradeConfig = arguments?.getParcelable("DATA_TRADE_CONFIG")
    }

    private fun setCountFromView(view: View) {
        // Commas are stripped before parsing, so "1,200" becomes 1200.0; text that does not parse,
        // such as "--", falls back to 1.0.
        val value = (view as? TextView)?.text.toString().replace(",", "")
        val ttNumber = value.toDoubleOrNull() ?: 1.0
        // With a modify band loaded, values below its lower bound are raised to it: a tapped 1200
        // with lower bound 1500 sets the count to 1500.
        if (modifyRange != null && ttNumber < modifyRange!!.modifiedLowerQty) {
            orderBinding.countInput.setCount(
                modifyRange!!.modifiedLowerQty
            )
            return
        }
        orderBinding.countInput.setCount(ttNumber)
    }

    /**
     * 用户最大可买可卖数量
     */
    private fun refreshMaxInfo() {
        orderBinding.maxInfo.tvMaxBuyTitle.text = getString(R.string.max_buy)

        orderBinding.maxInfo.root.gone(tradeConfig?.isShowModifyRange() == true)

        val maxPossibleQuantity =
            if (tradeConfig?.isShowModifyRange() == true) {
                modifyRange?.modifiedUpperQty ?: 0.0
            } else {
                (quantityResponse?.maxBuyQty ?: 0.0).toDouble()
            }

        orderBinding.maxInfo.apply {
            val quantity = quantityResponse
            if (quantity == null) {
                tvCashBuyInfo.text = "--"
                tvCashBuyPowerInfo.text = "--"
                tvMaxBuyInfo.text = "--"
                tvMaxSellInfo.text = "--"
                tvMaxPowerInfo.text = "--"
                tvShortSellInfo.text = "--"
                tvShortSellPowerInfo.text = "--"
                tvMaxPowerDailyMarginInfo.text = "--"
            } else {
                tvCashBuyInfo.text =
                    quantity.cashQty?.formatNumber() ?: "--"
                tvCashBuyPowerInfo.text =
                    quantity.totalCashAvail?.formatNumber(2) ?: "--"
                tvMaxBuyInfo.text =
                    if ((quantity.requestPrice ?: 0.0).toDouble() > 0.0) {
                        maxPossibleQuantity.formatNumber(0)
                    } else {
                        "--"
                    }
                tvMaxSellInfo.text =
                    if ((quantity.maxSellQty ?: -1.0).toDouble() >= 0.0) {
                        quantity.maxSellQty.formatNumber(0)
                    } else {
                        "--"
                    }
                tvMaxPowerInfo.text =
                    if ((quantity.purchasePower ?: -1.0).toDouble() >= 0.0) {
                        quantity.purchasePower.formatMoney(2)
                    } else {
                        "--"
                    }
            }

            // The short-sell and daily-margin rows are hidden whatever the response holds.
            layoutMaxBuyInfo.visible()
            layoutShortSellInfo.gone(true)
            layoutShortSellPowerInfo.gone(true)
            layoutMaxPowerDailyMarginInfo.gone(true)
        }
    }

    /**
     * Swaps the code field's bottom line between the focused and unfocused drawables.
     */
    private fun updateCodeBackground(view: View, isFocused: Boolean) {
        view.setBackgroundResource(
            if (isFocused) R.drawable.shape_bottom_divider_line_focus_1dp else R.drawable.shape_bottom_divider_line_1dp,
        )
    }

    // 订阅持仓数、当日委托数变化，更新标签标题
    private fun subscribeEvents() {
        subscribeEvent(HoldCountEvent::class.java) { event ->
            if (event.getMarket() != this.stock.market) {
                return@subscribeEvent
            }
            val index = tabFragments.indexOf(mHoldRecordFragment)
            if (index < 0) {
                return@subscribeEvent
            }
            val titleItem = if (event.getCount() == 0) {
                getString(R.string.hold)
            } else {
                getString(R.string.hold_amount, event.getCount())
            }
            if (tabTitles[index] != titleItem) {
                tabTitles[index] = titleItem
                refreshEmitter?.onNext(1)
            }
        }
        subscribeEvent(OrderCountEvent::class.java) { event ->
            if (event.market() != this.stock.market) {
                return@subscribeEvent
            }
            val index = tabFragments.indexOf(mTodayOrderFragment)
            if (index < 0) {
                return@subscribeEvent
            }
            val titleItem = if (event.totalCount() == 0) {
                getString(R.string.today_order)
            } else {
                // The today-order title shows both counts once the total is non-zero; a total of 0
                // falls back to the plain title even if todayCount is not 0.
                getString(R.string.today_order_amount, event.todayCount(), event.totalCount())
            }
            if (tabTitles[index] != titleItem) {
                tabTitles[index] = titleItem
                refreshEmitter?.onNext(1)
            }
        }
    }

    /**
     * Subscribes to the RxBus stream for one event class, tied to this fragment's lifecycle
     * through toAutoLifecycleObservable, and delivers each event on the main thread. If the bus
     * returns no observable, nothing is subscribed.
     */
    private fun <T : Any> subscribeEvent(tClass: Class<T>, consumer: (T) -> Unit) {
        val subscribe = SingleManager.getRxBus()
            .toAutoLifecycleObservable(this, tClass)
        subscribe?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : NextObserver<T>() {
                override fun onNext(event: T) {
                    super.onNext(event)
                    consumer(event)
                }
            })
    }

    /**
     * Receives the side code, "B" or "S", from placeOrder under the name token. With confirmation
     * enabled, the dialog takes over and creates its own client order id; otherwise a new
     * Snowflake id is generated for this submission and the order is sent at once.
     */
    private fun submitOrder(token: String) {
        if (orderType == null) return
        if (OrderConfirmHelper.isShowOrderConfirm()) {
            showOrderConfirm(token)
        } else {
            val clientOrderId = SingleManager.getSnowflakeIdTools().nextId()
            // "修改订单" 交易配置
            if (tradeConfig?.isModifyOrder() == true) {
                modifyOrder(clientOrderId)
            } else {
                entrustOrder(token, clientOrderId)
            }
        }
    }

    /**
     * Builds the modify request from the config's original order id. An unparsable price becomes
     * null here, while entrustOrder uses 0.0; the optional dialog is passed on to the delegate.
     */
    private fun modifyOrder(clientOrderId: Long, dialog: YXDialog? = null) {
        val params = ModifyOrderRequest()
        params.orderId = tradeConfig?.getModifyInfo()?.getOrderId()
        // The order id, quantity and price are set on the modify request.
        params.entrustQty = orderBinding.countInput.text.toDoubleOrNull() ?: 0.0
        params.entrustPrice = orderBinding.priceInput.text.toDoubleOrNull()
        orderDelegate().submitModifyOrder(clientOrderId, stock, params, dialog)
    }

    /**
     * Requires the host to be a TradeOrderActivity with a non-null presenter; otherwise the !!
     * throws.
     */
    private fun orderDelegate(): OrderActionDelegate {
        return (requireActivity() as? TradeOrderActivity)?.orderPresenter()!!
    }

    /**
     * Builds a new-order request from the current form. The side arrives as token, an unparsable
     * price becomes 0.0, and the order type code comes from orderType, which must be set.
     */
    private fun entrustOrder(
        token: String, clientOrderId: Long,
        dialog: YXDialog? = null,
    ) {
        val params = EntrustOrderRequest()
        params.entrustQty = orderBinding.countInput.text
        params.entrustPrice = orderBinding.priceInput.text.toDoubleOrNull() ?: 0.0
        params.entrustProp = orderType!!.getCode()
        params.entrustSide = token
        params.market = stock.market
        params.symbol = stock.code
        // 有效期默认为当日
        params.orderValidity = "DAY"

        orderDelegate().submitEntrustOrder(
            token, clientOrderId,
            params,
            dialog,
        )
    }

    /**
     * Fills the confirm dialog from the form. The estimated amount reuses the total label, so it
     * can read "--", and the fields this form does not use are passed as "--" or empty. When the
     * user confirms, the "don't remind" choice switches future confirmations off, and the order
     * follows the same modify or entrust branch as submitOrder, with the confirm dialog attached.
     */
    protected fun showOrderConfirm(entrustSide: String) {
        if (orderType == null) return
        val qty = orderBinding.countInput.text
        val price = orderBinding.priceInput.text.toString().toDoubleOrNull().formatNumber()
        val estimateAmount = orderBinding.totalPrice.text.toString()

        OrderConfirmHelper.showOrderConfirmDialog(
            requireActivity(), entrustSide,
            stock, false, false, orderType!!, null, null,
            price,
            "--", "--", "--", "--",
            "--", qty, estimateAmount, orderDelegate().getStockDisplayCode(stock),
            false, false,
            TimeInForceDialog.TimeInForce.fromType("DAY"), "",
            false, "", "",
        ) { clientOrderId: Long, notRemind: Boolean, confirmDialog: YXDialog ->
            OrderConfirmHelper.setShowOrderConfirm(!notRemind)
            if (tradeConfig?.isModifyOrder() == true) {
                modifyOrder(clientOrderId, confirmDialog)
            } else {
                entrustOrder(entrustSide, clientOrderId, confirmDialog)
            }
        }
    }

    /**
     * Enables buy and sell when a non-zero count and a code are present, and a non-zero price too
     * for non-market types. While modifying, only the original side stays enabled. When not
     * trade-logged-in, both buttons stay enabled so a tap reaches unlockTrade through placeOrder.
     */
    private fun refreshOrderButtons() {
        var canOrder = !TextUtils.isEmpty(orderBinding.countInput.text)
                && !Utils.doubleEqualsZero(orderBinding.countInput.count)
                && !TextUtils.isEmpty(stock.code)
        // 如果下单类型是市价单，不需要输入金额。
        if (orderType?.isMarketOrder() != true) {
            canOrder = canOrder
                    && !TextUtils.isEmpty(orderBinding.priceInput.text)
                    && !Utils.doubleEqualsZero(orderBinding.priceInput.text.toDouble())
        }
        // 改单时只能按原订单方向下单
        val modifySide = if (tradeConfig?.isModifyOrder() == true) {
            tradeConfig?.getModifyInfo()?.getSide()
        } else {
            null
        }
        // modifySide "S" gives buy false and sell true; null (not modifying) leaves both true.
        val buyTradeConfig = modifySide != "S"
        val sellTradeConfig = modifySide != "B"

        val isTradeLogin = userInfo().isTradeLogin
        // && binds tighter than ||, so this reads (canOrder && side allowed) || not logged in.
        orderBinding.buyButton.isEnabled = canOrder && buyTradeConfig || !isTradeLogin
        orderBinding.sellButton.isEnabled = canOrder && sellTradeConfig || !isTradeLogin
        orderBinding.unlockLayout.gone(isTradeLogin)
    }

    private fun userInfo(): UserInfo = SingleManager.getUserInfo()

    /**
     * Re-run after a successful login or password setup; the button labels embed the current price
     * text through the buy_now and sell_now formats.
     */
    private fun refreshLoginState() {
        val isTradeLogin = userInfo().isTradeLogin
        orderBinding.unlockLayout.gone(isTradeLogin)
        orderBinding.buyButton.text = ResourceUtils.getFormatString(R.string.buy_now, orderBinding.priceInput.text)
        orderBinding.sellButton.text = ResourceUtils.getFormatString(R.string.sell_now, orderBinding.priceInput.text)
        refreshOrderButtons()
    }

    /**
     * Clears the old band first, then dismisses the delegate's dialog and stops when the price is
     * empty or zero. Otherwise it calls the delegate with the stock, the order id being modified
     * (null for a new order), the count field's unit as a long and the parsed price.
     */
    private fun requestModifyRange() {
        modifyRange = null
        val price = orderBinding.priceInput.text
        if (price.isNullOrEmpty()) {
            orderDelegate().onDialogDismiss()
            return
        }
        val priceNumber = price.toDouble()
        if (priceNumber == 0.0) {
            orderDelegate().onDialogDismiss()
            return
        }
        val oldOrderId = tradeConfig?.getModifyInfo()?.getOrderId()
        orderDelegate().showOrderConfirm(
            stock, oldOrderId, orderBinding.countInput.unit.toLong(), priceNumber, false,
        )
    }

    /**
     * Stores the side and redraws the max panel.
     */
    private fun changeSide(side: String) {
        this.side = side
        refreshMaxInfo()
    }

    /**
     * Writes the preset code before the watchers exist. When both flags are set, the preset side
     * wins because it is read second: modify side "S" with preset side "B" ends as "B". A missing
     * side falls back to "B". The steps then run in order: side, modify panel, default order type,
     * config overrides that may replace that type, and unit labels.
     */
    private fun initTradeState() {
        orderBinding.codeInput.setText(stock.code)
        // 初始化订单方向, 如果设置交易类型和方向则忽略初始化数据
        if (tradeConfig?.isModifyOrder() == true || tradeConfig?.isPresetSide() == true) {
            if (tradeConfig?.isModifyOrder() == true) {
                side = tradeConfig?.getModifyInfo()?.getSide() ?: "B"
            }
            if (tradeConfig?.isPresetSide() == true) {
                side = tradeConfig?.getSideInfo()?.getSide() ?: "B"
            }
        }
        changeSide(side)
        refreshModifyInfo()
        initOrderType()
        applyTradeConfig()
        // 更新单位标签
        updateUnitLabels()
    }

    /**
     * Puts the market unit on the price and total titles, in parentheses, and on each max-info
     * unit label.
     */
    private fun updateUnitLabels() {
        val unit = unit
        orderBinding.priceCurrencyType.text = "($unit)"
        orderBinding.totalUnitTitle.text = "($unit)"
        orderBinding.maxInfo.tvCashBuyInfoUnit.text = unit
        orderBinding.maxInfo.tvMaxBuyUnitInfo.text = unit
        orderBinding.maxInfo.tvMaxSellUnitInfo.text = unit
        orderBinding.maxInfo.tvShortSellInfoUnit.text = unit
    }

    /**
     * With no config nothing changes. A config whose modify info has an order id locks the form to
     * that order. The stock is rebuilt from the config's market and code, and if that throws the
     * previous stock is kept. Only the original side's button is shown, the code field is
     * disabled, and the price and count are prefilled. Without an order id, a named order type is
     * looked up among the dialog's types; when no type matches, find returns null and
     * onOrderTypeSelected ignores it.
     */
    private fun applyTradeConfig() {
        if (tradeConfig == null) {
            return
        }
        if (tradeConfig?.getModifyInfo()?.getOrderId().isNullOrEmpty().not()) {
            try {
                stock = Stock.newStock(tradeConfig?.getMarket(), tradeConfig?.getCode())
            } catch (_: Throwable) {}
            orderBinding.buyButton.visibility =
                if (tradeConfig?.getModifyInfo()?.getSide() == "B") View.VISIBLE else View.GONE
            orderBinding.sellButton.visibility =
                if (tradeConfig?.getModifyInfo()?.getSide() == "S") View.VISIBLE else View.GONE
            orderBinding.codeInput.setText(tradeConfig?.getCode() ?: "")
            orderBinding.codeInput.isEnabled = false
            orderBinding.priceInput.setText(
                tradeConfig?.getModifyInfo()?.getPrice().formatPrice()
            )
            orderBinding.countInput.setCount(tradeConfig?.getQuantity())
        } else {
            if (tradeConfig?.getOrderType().isNullOrEmpty().not()) {
                onOrderTypeSelected(orderTypeDialog.getOrderTypes().find {
                    it.getCode() == tradeConfig?.getOrderType()
                })
            }
        }
    }

    /**
     * Both tab fragments are always created, so the lateinit fields are set and the event
     * handlers' indexOf calls are valid. They are added to the pager only when entrusting is
     * allowed; otherwise both lists stay empty and those lookups return -1.
     */
    private fun initTabs() {
        val isForbidEntrustOrder = tradeConfig?.isForbidEntrustOrder() == true
        mHoldRecordFragment = HoldRecordFragment.newInstance(
            UIUtil.dip2px(49f),
            1,
            this.stock.market,
        )
        mTodayOrderFragment = TodayOrderContainerFragment()
        mTodayOrderFragment.setMarket(this.stock.market)

        if (!isForbidEntrustOrder) {
            // 初始化持有标签
            tabTitles.add(getString(R.string.hold))
            tabTitles.add(getString(R.string.today_order))
            tabFragments.add(mHoldRecordFragment)
            tabFragments.add(mTodayOrderFragment)
        }
    }

    private val unit: String
        /**
         * 获取市场单位
         *
         * @return 单位字符串
         */
        get() {
            return if ("jp".equals(stock.market, ignoreCase = true)) getString(
                R.string.stock_unit_jpy
            ) else getString(
                R.string.stock_unit_jpy
            )
        }

    /**
     * The buy and sell handlers differ only in the side code given to placeOrder.
     */
    protected fun buy() {
        placeOrder("B")
    }

    protected fun sell() {
        placeOrder("S")
    }

    /**
     * Without a trade login, the tap starts the unlock flow instead of submitting; the order is
     * not sent after unlocking, so the user has to tap again.
     */
    private fun placeOrder(side: String) {
        if (!userInfo().isTradeLogin) {
            unlockTrade()
            return
        }
        submitOrder(side)
    }

    /**
     * Password login dialog. Success refreshes the login UI, and auto biometrics are off. The
     * biometric button closes the dialog and, when trade biometrics are not enabled in the app,
     * offers a shortcut to the settings screen instead of starting verification.
     */
    private fun showTradeLogin() {
        UserUtil.showTradeLoginDialog(requireActivity(), object : UserUtil.TradeLoginCallback {
            override fun onSuccess() {
                refreshLoginState()
            }

            override fun isSupportBiometric(): Boolean {
                return UserUtil.isBioSupported()
            }

            override fun isAutoBiometric(): Boolean {
                return false
            }

            override fun onBiometricClick(twoFaDialog: YXDialog) {
                // 关闭弹窗
                twoFaDialog.dismiss()
                // 需要打开生物识别
                if (!SecureManager.isTradeBiometricEnabled()) {
                    Tip.showChoiceDialog(
                        activity,
                        ResourceUtils.getString(
                            R.string.tips_no_open_trade_bio_unlock
                        ),
                        ResourceUtils.getString(R.string.go_set),
                        { openBiometricSetting() },
                        ResourceUtils.getString(R.string.cancel),
                        null
                    )
                    return
                }
                verifyBiometric()
            }
        })
    }

    /**
     * Opens AccountSafeActivity with SET_TRADE_BIOMETRIC_SWITCH set to true; nothing happens if
     * the fragment has no activity.
     */
    private fun openBiometricSetting() {
        val intent = Intent(
            activity,
            AccountSafeActivity::class.java
        )
        intent.putExtra(
            "SET_TRADE_BIOMETRIC_SWITCH",
            true
        )
        activity?.startActivity(intent)
    }

    /**
     * Biometric unlock. If the system cannot provide biometrics, a message leads back to the
     * password dialog. After a successful system check, the saved trade password is sent through
     * tradeLogin2FA. Failure codes 600003, 600007 and 50002 clear the stored biometric flag, the
     * unlock flag and the saved password before showing the expiry message; any other failure only
     * shows a toast.
     */
    private fun verifyBiometric() {
        if (!SecureManager.isBiometricAvailable()) {
            Tip.showMessageDialog(
                requireActivity(),
                getString(R.string.fail_to_get_system_touch_or_face)
            ) { showTradeLogin() }
        } else {
            SecureManager.authenticate(requireActivity(),
                1, 1,
                {
                    tradeLogin2FA(
                        SecureManager.getSavedTradePwd(),
                    ) { success: Boolean, code: Int, msg: String ->
                        if (success) {
                            refreshLoginState()
                        } else if (code != 600003 && code != 600007 && code != 50002) {
                            Tip.showToast(msg)
                        } else {
                            // 生物识别解锁已失效
                            val secureManager = SecureManager
                            secureManager.setTradeBiometricEnabled(false)
                            secureManager.setTradeUnlocked(false)
                            secureManager.saveTradePwd("")
                            Tip.showMessageDialog(
                                requireActivity(),
                                getString(R.string.biometric_unlocking_for_transactions_has_expired)
                            ) { showTradeLogin() }
                        }
                    }
                },
                { code: Int, msg: String ->
                    if (code == -12) {
                        // 禁用生物识别
                        SecureManager.setTradeBiometricEnabled(false)
                        showBiometricChangedTip()
                    } else {
                        Tip.showToast(msg)
                        showTradeLogin()
                    }
                },
            )
        }
    }

    /**
     * Shows the tip only while the context is an Activity; a detached fragment has a null context
     * and shows nothing. Closing the tip opens the password dialog.
     */
    private fun showBiometricChangedTip() {
        val context = context
        if (context is Activity) {
            Tip.showTitleTipDialog(context, getString(R.string.tips_title),
                getString(R.string.face_touch_id_have_change_tips_1)) {
                showTradeLogin()
            }
        }
    }

    /**
     * Runs the 2FA login bound to this fragment's lifecycle and behind a loading indicator. On
     * success it marks the login as verified and sets isTradeLogin before calling back, so
     * refreshLoginState in the callback already sees the logged-in state. A network error is
     * reported as (false, -1, network message), and -1 lands in verifyBiometric's toast branch.
     */
    private fun tradeLogin2FA(
        twoFaCode: String, rxObserver: (Boolean, Int, String) -> Unit
    ) {
        UserLoader().tradeLogin2FA(twoFaCode)
            .compose(bindToLifecycle())
            .compose(WithLoading(requireActivity()))
            .subscribe({ t ->
                if (t.isSuccess) {
                    /**
                     * 更新生物识别 token
                     */
                    SecureManager.onTradeLoginVerified()
                    userInfo().isTradeLogin = true
                }
                rxObserver(t.isSuccess, t.code, t.msg)
            }) { _: Throwable ->
                rxObserver(false, -1, ResourceUtils.getString(R.string.network_error_try_again))
            }
    }

    /**
     * Public unlock entry, with three paths: biometrics when a trade password exists and
     * biometrics are supported and enabled, the password dialog when a password exists otherwise,
     * and a set-password flow when no trade password has been set.
     */
    fun unlockTrade() {
        if (userInfo().isTradePassword) {
            if (UserUtil.isBioSupported() && SecureManager.isTradeBiometricEnabled()) {
                verifyBiometric()
            } else {
                showTradeLogin()
            }
        } else {
            UserUtil.showNoTradePwdDialog(requireActivity()) {
                UserUtil.showSetTradePasswordDialog(requireActivity(),
                    object : UserUtil.TradeLoginCallback {
                        override fun onSuccess() {
                            refreshLoginState()
                        }
                    },
                )
            }
        }
    }

    /**
     * 可修改订单的数量区间
     */
    private fun refreshModifyInfo() {
        if (tradeConfig?.isShowModifyRange() != true) {
            modifyBinding.root.visibility = View.GONE
            return
        }
        modifyBinding.root.visibility = View.VISIBLE
        if (modifyRange == null) {
            modifyBinding.tvOldCount.text = "--"
            modifyBinding.tvTransCount.text = "--"
            modifyBinding.tvModifyRange.text = "--"
            return
        }
        val entrust =
            Utils.addCommaForNumStr(0, modifyRange?.entrustQty ?: 0.0)
        val entrustText: String = entrust.replace("-1", "--")
        val trade =
            Utils.addCommaForNumStr(0, modifyRange?.businessQty ?: 0.0)
        val tradeText: String = trade.replace("-1", "--")
        val oStart =
            Utils.addCommaForNumStr(0, modifyRange?.modifiedLowerQty ?: 0.0)
        val oEnd =
            Utils.addCommaForNumStr(0, modifyRange?.modifiedUpperQty ?: 0.0)
        val quantityRange: String = String.format("%s~%s", oStart, oEnd)
        val orderColor = when (side) {
            "B" -> {
                ResourceUtils.getColor(R.color.buy)
            }

            "S" -> {
                ResourceUtils.getColor(R.color.sell)
            }

            else -> ResourceUtils.getColor(R.color.buy)
        }
        modifyBinding.tvOldCount.setTextColor(orderColor)
        modifyBinding.tvTransCount.setTextColor(orderColor)
        modifyBinding.tvModifyRange.setTextColor(orderColor)
        modifyBinding.tvOldCount.text = entrustText
        modifyBinding.tvTransCount.text = tradeText
        if ((modifyRange?.modifiedLowerQty ?: 0.0) < 0 || (modifyRange?.modifiedUpperQty ?: 0.0) < 0) {
            modifyBinding.tvModifyRange.text = "--"
        } else {
            modifyBinding.tvModifyRange.text = quantityRange
        }
    }

    /**
     * Shorthand for the modify panel inside the order layout, resolved through orderBinding on
     * each access.
     */
    private val modifyBinding
        get() = (orderBinding.modifyInfo)

    override fun onSubmitStart() {
    }

    /** The quote of the typed code carries the stock's name. */
    override fun onQuoteLoaded(info: QuoteInfo?, b: Boolean) {
        // The stock is replaced only when the quote's code still matches the typed code, so a late
        // quote for an earlier code does not overwrite the current stock.
        info?.stock?.takeIf { it.code == stock.code }?.let { stock = it }
    }

    /**
     * A null range clears the stored band, so both panels show "--"; the max panel is redrawn
     * first, then the modify panel.
     */
    override fun onModifyRangeLoaded(range: ModifyRangeResponse?) {
        super.onModifyRangeLoaded(range)
        modifyRange = range
        refreshMaxInfo()
        // 展示委托量区间
        refreshModifyInfo()
    }

    /**
     * A null response keeps the previous one, and nothing is redrawn until a response has arrived
     * at least once.
     */
    override fun onTradeQuantityLoaded(response: TradeQuantityResponse?) {
        if (response != null) {
            quantityResponse = response
        }
        if (quantityResponse != null) {
            refreshMaxInfo()
        }
    }

    /**
     * After a failed request, the unlock bar and buttons are re-derived from the current login
     * state.
     */
    override fun onError() {
        val isTradeLogin = userInfo().isTradeLogin
        orderBinding.unlockLayout.gone(isTradeLogin)
        refreshOrderButtons()
    }

    /**
     * Setup order matters: the arguments are read first, then the preset state is applied before
     * the watchers are installed, then the tabs are built before the pager and the event
     * subscriptions.
     */
    override fun initBaseView(inflate: View?) {
        super.initBaseView(inflate)
        initData()
        initTradeState()
        // The create block runs on subscribe and captures the emitter. A 500 ms delay plus a 200
        // ms throttleLast merges bursts of title changes into one tab redraw, e.g. hold and order
        // counts arriving 50 ms apart cause a single notifyDataSetChanged.
        val stockChangeObservable = Observable.create<Int> {
            refreshEmitter = it
        }
        stockChangeObservable.delay(
            500,
            TimeUnit.MILLISECONDS
        )
            .throttleLast(
                200,
                TimeUnit.MILLISECONDS
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    mViewBinding.tabLayout.notifyDataSetChanged()
                },
                {}
            )
        initView()
        initTabs()
        // 初始化 vp
        mPagerAdapter = TradeFragmentPagerAdapter(
            childFragmentManager, tabFragments, tabTitles,
        )
        // The offscreen limit equals the tab count, so every tab page stays alive.
        mViewBinding.viewPager.offscreenPageLimit = tabFragments.size
        mViewBinding.viewPager.adapter = mPagerAdapter
        mViewBinding.tabLayout.setViewPager(mViewBinding.viewPager)
        // With entrusting forbidden and no tabs, the toolbar keeps half the screen height as its
        // minimum and the scroll area is pinned while the toolbar collapses.
        if (tradeConfig?.isForbidEntrustOrder() == true && tabFragments.size == 0) {
            // 顶部固定住距离上面的距离，距离下部渐渐变小收缩滑动
            val height = UIUtil.getWindowScreenHeight(requireContext()) / 2
            mViewBinding.toolbarLayout.minimumHeight = height

            val areaParam =
                mViewBinding.scrollView.layoutParams as CollapsingToolbarLayout.LayoutParams
            areaParam.collapseMode =
                CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN
            mViewBinding.scrollView.layoutParams = areaParam
        }
        subscribeEvents()
    }

    companion object {
        /**
         * Packs the stock and optional config under the same keys that initData reads back.
         */
        fun newInstance(
            stock: Stock,
            tradeConfig: TradeConfig?,
        ): TradeOrderCustomFragment {
            val fragment = TradeOrderCustomFragment()
            fragment.arguments = Bundle().apply {
                putParcelable(
                    "DATA_STOCK",
                    stock,
                )
                putParcelable(
                    "DATA_TRADE_CONFIG",
                    tradeConfig,
                )
            }
            return fragment
        }
    }
}
