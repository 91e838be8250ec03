package com.fentalor.stock.module.trade

import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.fentalor.stock.R
import com.fentalor.stock.module.trade.api.response.TradeQuantityResponse
import com.fentalor.stock.module.trade.hold.HoldRecordFragment
import com.fentalor.stock.module.trade.order.ConditionOrderFragment
import com.fentalor.stock.module.trade.order.SmartOrderFragment
import com.fentalor.stock.module.trade.order.StallFragment
import com.fentalor.stock.module.trade.order.TodayOrderContainerFragment
import com.fentalor.stock.module.trade.order.TradeFragmentPagerAdapter
import com.fentalor.stock.module.trade.order.TradeOrderListener
import com.fentalor.stock.module.trade.order.TradeOrderView
import com.fentalor.stock.module.trade.views.IcebergConfig
import com.fentalor.stock.module.trade.views.OrderTypeMeta
import com.fentalor.stock.module.trade.views.TradeInputMeta
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.utils.ResourceUtil
import com.fentalor.stock.utils.SpannableTextUtils
import com.fentalor.stock.utils.TradeConfigManager
import com.fentalor.stock.utils.tip.Tip
import com.fentalor.stock.views.SimpleTextWatcher
import com.fentalor.stock.views.YxSlidingTabLayout
import com.yx.basic.Organization
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.common.HttpDomainPath
import com.yx.basic.common.SingleManager
import com.yx.basic.utils.UIUtil
import com.yx.quote.domainmodel.model.Stock
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import config.TradeConfig
import format.formatPrice

abstract class BaseTradeOrderFragment<T : ViewBinding> : BaseBindFragment<T>(),
    TradeOrderView,TradeOrderListener {

    companion object Factory {
        fun newInstance(
            stock: Stock,
            actionType: Int,
            config: TradeConfig?,
            tradeOrderFragment: BaseTradeOrderFragment<*>,
        ): BaseTradeOrderFragment<*> {
            // The keys written here must match the ones initBaseView reads back. The given
            // fragment's arguments are replaced, and the same instance is returned. config may be
            // null.
            val bundle = Bundle()
            bundle.putParcelable("DATA_STOCK", stock)
            bundle.putInt("DATA_ACTION_TYPE", actionType)
            bundle.putParcelable("DATA_TRADE_CONFIG", config)
            tradeOrderFragment.arguments = bundle
            return tradeOrderFragment
        }
    }

    private lateinit var mStallFragment: StallFragment
    private lateinit var mConditionOrderFragment: ConditionOrderFragment
    protected lateinit var viewPager: ViewPager
    protected lateinit var stock: Stock//股票信息
    private var icebergOption: IcebergConfig.Option? = null
    private var orderType: OrderTypeMeta.OrderType? = null
    private lateinit var mHoldRecordFragment: HoldRecordFragment
    private var actionType: Int = 0
    private lateinit var mTodayOrderFragment: TodayOrderContainerFragment
    protected lateinit var scrollView: NestedScrollView
    private var tradeConfig: TradeConfig? = null
    protected lateinit var collapsingToolbar: CollapsingToolbarLayout
    protected lateinit var appBarLayout: AppBarLayout
    private var emitter: ObservableEmitter<Int>? = null
    private var isDailyMarginAccount: Boolean = false
    private lateinit var mSmartOrderFragment: SmartOrderFragment
    private var actionType2: Int = 0
    private var tradeQuantity: TradeQuantityResponse? = null
    private lateinit var mPagerAdapter: TradeFragmentPagerAdapter
    private val items = ArrayList<String>()
    private val fragmentList = ArrayList<Fragment>()
    private var side: String = "B"

    override fun onLoadFinish() {
        Tip.showSuccess(R.string.submit_success)
        // Only an explicit true closes the page. A null config or a false flag keeps the page open
        // and reloads the max quantity for the next order.
        if (tradeConfig?.isCloseAfterSubmit != true) {
            loadMaxQuantity()
        } else {
            finishAfterSubmit()
        }
    }

    protected lateinit var tabLayout: YxSlidingTabLayout
    override fun initBaseView(view: View?) {
        super.initBaseView(view)
        refreshOrderData()
        // The stored emitter feeds tab refreshes. A burst of order-count changes is delayed 500
        // ms, then thinned to the last event in each 200 ms window, so tabLayout is redrawn once
        // on the main thread instead of per event.
        Observable.create { emitter1: ObservableEmitter<Int> ->
            emitter = emitter1
        }.delay(500L, TimeUnit.MILLISECONDS).throttleLast(200L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ tabLayout.notifyDataSetChanged() }, {
                        it.printStackTrace()
                    })
        // The stock argument is mandatory. The !! throws if the fragment was built without
        // newInstance.
        stock = arguments?.getParcelable<Stock>("DATA_STOCK")!!

        // Missing arguments fall back to 0, which the side mapping below treats as a buy.
        actionType = arguments?.getInt("DATA_ACTION_TYPE", 0) ?: 0
        actionType2 = actionType
        tradeConfig = arguments?.getParcelable("DATA_TRADE_CONFIG")
        isDailyMarginAccount = SingleManager.getUserInfo().currentIsHKDailyMarginAccount()
        // initTabs must run before the listeners below are attached. The price watcher calls
        // mStallFragment, which throws while that lateinit field is still unset.
        initTabs()
        mPagerAdapter = TradeFragmentPagerAdapter(childFragmentManager, fragmentList, items)
        // Every tab page is kept alive. With an empty list the value is 0, and ViewPager raises
        // any limit below 1 to 1.
        viewPager.offscreenPageLimit = fragmentList.size
        viewPager.adapter = mPagerAdapter
        tabLayout.setViewPager(viewPager)
        // In dialog mode with no tabs, the scroll area is held at half the screen height (e.g.
        // 2400 px → 1200 px). The header is pinned so it does not collapse away.
        if (tradeConfig?.isDialogMode == true && fragmentList.size == 0) {
            scrollLayout().minimumHeight = UIUtil.getWindowScreenHeight(requireContext()) / 2
            val layoutView = scrollLayoutView()
            val layoutParams = layoutView.layoutParams as CollapsingToolbarLayout.LayoutParams
            layoutParams.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN)
            layoutView.layoutParams = layoutParams
        }
        //类型2为卖出，其余为买入
        side = when (actionType2) {
            0, 1 -> "B"
            2 -> "S"
            else -> "B"
        }
        registerEventListeners()
        val binding = getOrderBinding()
        binding.llOrderType.setOnClickListener(this::onOrderTypeClick)
        binding.ivPurchasePowerHelp.setOnClickListener(this::onPurchasePowerHelpClick)
        binding.ivOrderTypeInfo.setOnClickListener(this::showOrderTypeDialog)
        binding.ivOrderTypeSelect.setOnClickListener(this::onOrderTypeSelectClick)
        binding.tvMaxQuantity.setOnClickListener(this::triggerLoadMaxQuantity)
        binding.tvExpiry.setOnClickListener(this::showExpiryMenu)
        // These three inputs share one watcher. Only the trigger price also refreshes the price
        // state.
        arrayOf(binding.inputTriggerPrice, binding.inputTrailAmount, binding.inputTrailRatio).forEach { inputView ->
            inputView.setTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable) {
                    updateSubmitState()
                    updateOrderAmount()
                    if (inputView == binding.inputTriggerPrice) {
                        updatePriceState()
                    }
                    attachInputView(inputView)
                }
            })
        }
        binding.inputLimitSpread.setRegex(5, 3)
        binding.inputStopPrice.let { stopPriceInput ->
            stopPriceInput.setTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable) {
                    updatePriceState()
                    updateQuantityState()
                    updateSubmitState()
                    attachInputView(stopPriceInput)
                }
            })
            // Tapping the stop-price setting icon opens the same price settings as the main price
            // input.
            stopPriceInput.getSetting().setOnClickListener(this::onPriceSettingClick)
        }
        binding.inputTotalValue.let { totalValueInput ->
            totalValueInput.setTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable) {
                    updateBuyingPower()
                    updateSubmitState()
                    updatePriceState()
                    attachInputView(totalValueInput)
                }
            })
        }
        binding.inputPrice.let { priceInput ->
            priceInput.getSetting().setOnClickListener { view ->
                showPriceDropdown(priceInput, view)
            }
            priceInput.setTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable) {
                    updatePriceState()
                    updateQuantityState()
                    updateSubmitState()
                    mStallFragment.onPriceChanged()
                    updateStallPrice()
                    attachInputView(priceInput)
                    updateOrderAmount()
                    // Only a price typed by the user resets the price type to the empty type and
                    // syncs the ratio selector. Programmatic writes without focus, such as
                    // setTitle or the +/- step, keep the current type.
                    if (priceInput.getEditText().hasFocus()) {
                        priceType = TradeInputMeta.FromType.fromType("")
                        ratioSelector().setFromType(priceType)
                        refreshRatioViews()
                    }
                    // Orders placed by amount, and AMO orders, derive the amount from the price,
                    // so it is recomputed on every price change.
                    if (getOrderBinding().cbOrderByAmount.isChecked || orderType?.code == "AMO") {
                        updateAmountInput()
                    }
                }
            })
            priceInput.setOnAddOrSubClickListener { add ->
                onPriceStepClick(add)
            }
            installKeyboard(priceInput)
        }

        binding.inputCount.let { countInput ->

            countInput.getSetting().setImageResource(R.drawable.selector_trade_setting_up_down)
            // The expand toggle starts in the selected state.
            countInput.getSetting().isSelected = true
            countInput.getSetting().setOnClickListener(this::onExpandToggleClick)
            countInput.setTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable) {
                    super.afterTextChanged(s)
                    //输入框变化
                    onCountInputChanged()
                    updateQuantityState()
                    updateSubmitState()
                }
            })
        }
        binding.inputAmount.let { amountInput ->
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

        binding.tvQuantityPopup.setOnClickListener(this::showQuantityPopup)

        binding.layoutQuantity.tvCustomQuantity.setOnClickListener(this::onCustomQuantityClick)
        binding.layoutQuantity.tvQuantitySubmit.setOnClickListener(this::triggerSubmitClick)
        binding.ivTimeInForceHelp.setOnClickListener(this::onTimeInForceHelpClick)
        binding.tvFundAllocation.setOnClickListener(this::openFundAllocation)
        binding.ivOutsideHelp.setOnClickListener(this::showOutsideDescription)
        binding.rgAccount.setOnCheckedChangeListener(this::onAccountChanged)
        binding.rgAllow.setOnCheckedChangeListener(this::onAllowChanged)
        // Every TextView child of the four ratio rows shares one click handler. Other child views
        // are left without a listener.
        binding.layoutQuantity.let {
            arrayOf(it.llRatioTop, it.llRatioMiddle, it.llRatioBottom, it.llRatioExtra)
        }.forEach { layout ->
            for (index in 0 until layout.childCount) {
                val c = layout.getChildAt(index)
                if (c is TextView) {
                    c.setOnClickListener(this::onQuantityClicked)
                }
            }
        }
        binding.layoutBottom.let { bottomBar ->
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
        binding.btnConfirm.setOnClickListener(this::onConfirmClick)
        binding.btnSubmit.setOnClickListener(this::onSubmitClicked)
        binding.tvRiskConfirm.setOnClickListener(this::onRiskConfirmClick)
        //智能下单风险提示
        binding.tvSmartOrderLicenseTip.setOnClickListener(this::showRiskTips)
        SpannableTextUtils.addClickableSpan(
            binding.tvSmartOrderLicenseTip,
            getString(R.string.the_relevant_disclaimer),
            ResourceUtil.getColor(R.color.colorPrimary),
            false
        ) {
            //相关免责声明
            CommonWebViewActivity.start(
                requireContext(), "", HttpDomainPath.buildWebUrl(
                    "/webapp/market/generator.html?key=SmartOrderDisclaimer&intel_source=1"
                )
            )
        }
        binding.rgSession.setOnCheckedChangeListener(this::onSessionChanged)
        binding.ivTradeTip.setOnClickListener(this::showTradeTip)
        binding.layoutBottom.tvTransfer.setOnClickListener(this::onTransferClick)
        binding.layoutBottom.tvBuyingPower.setOnClickListener(this::onBuyingPowerClick)
        binding.tvEstimatedAmount.text = "--"
        initOrderViews()
        applyOrderDetail()
        TradeConfigManager.fetchGtdExpireDayIfNeeded()
        TradeConfigManager.fetchSystemConfigs()
        TradeConfigManager.fetchVADerivativeIfNeeded()
        //资产变化时刷新购买力
        getAssetsModel().accountAssets.observe(this) {
            if (orderType?.isAssetBased == true) {
                updateBuyingPower()
            }
        }
    }

    private var priceType: TradeInputMeta.FromType = TradeInputMeta.FromType.fromType("")

    private lateinit var floorPicker: Lazy<IcebergConfig?>

    private lateinit var featureLazy: Lazy<TradeOrderFeatureConfig>

    private var beforeAfterLimitUs: Boolean = false

    private var accountId: String? = null

    override fun onOrderCountChanged(count: Int) {
        // The max quantity is reloaded for every app type, before the early return below.
        loadMaxQuantity()
        //这两种应用类型不切换订单页签
        if (76 == Organization.FUCHANG.getAppType() ||
            76 == Organization.FUCHANG_HS.getAppType()
        ) {
            // This return also skips the tab-layout refresh at the end.
            return
        }
        // A count of 2, 3 or 4 selects the today, condition or smart-order tab and reloads it.
        // indexOf gives -1 when initTabs did not add that tab, and then nothing is switched. Other
        // counts switch no tab.
        if (count == 2) {
            val indexOf = fragmentList.indexOf(mTodayOrderFragment)
            if (indexOf != -1) {
                tabLayout.setCurrentTab(indexOf)
                mTodayOrderFragment.refreshData()
            }
        }
        if (count == 3) {
            val indexOf = fragmentList.indexOf(mConditionOrderFragment)
            if (indexOf != -1) {
                tabLayout.setCurrentTab(indexOf)
                mConditionOrderFragment.refreshData()
            }
        }
        if (count == 4) {
            val indexOf = fragmentList.indexOf(mSmartOrderFragment)
            if (indexOf != -1) {
                tabLayout.setCurrentTab(indexOf)
                mSmartOrderFragment.refreshData()
            }
        }
        // This is a no-op until initBaseView has subscribed and stored the emitter. Otherwise the
        // refresh is coalesced by the delay/throttle chain.
        emitter?.onNext(1)
    }

    override fun showProgress() {
        // This needs the stock set in initBaseView and throws if called earlier.
        getOrderController().load(stock, false)
    }

    override fun setTitle(title: CharSequence?) {
        // The title is treated as a price. The price type is reset first. Only text that parses as
        // a double (e.g. "12.5") is formatted and written into the price input. Null or
        // non-numeric text leaves the current price in place.
        applyPriceType(TradeInputMeta.FromType.fromType(""))
        title?.toString()?.toDoubleOrNull()?.formatPrice()?.let { price ->
            getOrderBinding().inputPrice.setText(price)
        }
    }

}
