/*
 * Shows a trading account's asset card, a per-asset-kind breakdown, a function grid and a pager of
 * holdings and order lists. Every reload goes through loadAssets into
 * MultiAssetViewModel.fetchAssets. The resulting assets LiveData drives two observers: bindAssets
 * fills the summary texts, the optional bottom grid items and the asset-kind rows, and a second
 * observer rewrites the tab titles with counts. Reloads come from becoming visible,
 * pull-to-refresh, a one-minute timer, bus events and the money-type popup. hideAssets is shared
 * by the card, the rows and the eye icon, and it masks every amount as "***". onCreate must
 * capture titlesEmitter before initBaseView's title observer pushes into it, and initBaseView must
 * record the grid positions in view tags before bindAssets re-inserts items at those positions.
 */
package com.fentalor.stock.module.trade.hold

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.arch.core.util.Function
import androidx.core.view.allViews
import androidx.core.view.children
import androidx.core.view.get
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.fentalor.stock.module.trade.hold.model.convertedAssetKinds
import com.bumptech.glide.Glide
import com.fentalor.stock.R
import com.fentalor.stock.databinding.FragmentMultiAssetBinding
import com.fentalor.stock.module.config.dialog.AssetCardConfigBottomDialog
import com.fentalor.stock.module.information.adapter.FragmentAdapter
import com.fentalor.stock.module.trade.api.response.AssetsResponse
import com.fentalor.stock.module.trade.api.response.SystemConfigOtherResponse
import com.fentalor.stock.module.trade.hold.model.HomeFunctionModel
import com.fentalor.stock.module.trade.hold.model.MultiAssetViewModel
import com.fentalor.stock.module.trade.hold.view.MoneyTypePopup
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.utils.AccountUtils
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.TradeConfigManager
import com.fentalor.stock.utils.UserUtil
import com.fentalor.stock.utils.formatAmount
import com.fentalor.stock.utils.formatSignedAmount
import com.fentalor.stock.utils.onSingleClick
import com.fentalor.stock.utils.setDrawables
import com.fentalor.stock.utils.tip.Tip
import com.fentalor.stock.views.itemdivider.HorizontalDividerItemDecoration
import com.fentalor.stock.views.recycler.SlimAdapter
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.base.feature.INetStateable
import com.yx.basic.bean.KeyValue
import com.yx.basic.bean.SwitchTradeAccountEvent
import com.yx.basic.common.HttpDomainPath
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UserManager
import com.yx.basic.common.feature.Feature
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.model.http.api.user.UserLoader
import com.yx.basic.utils.SkinUtil
import com.yx.basic.utils.UIUtil
import com.yx.basic.utils.Utils
import com.fentalor.stock.events.AssetsHideEvent
import com.fentalor.stock.events.AssetsRefreshEvent
import com.yx.basic.common.feature.FeatureSwitch
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.Disposable
import com.trello.rxlifecycle4.android.FragmentEvent
import com.fentalor.stock.module.trade.hold.model.FunctionEntry
import com.fentalor.stock.module.trade.hold.model.MoneyType
import app.misavex.MisaVexRouter
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import kotlin.math.min

/**
 * Open base screen whose behaviour changes for subclasses: `this is CryptoAssetFragment` checks
 * drop stock-only items, and the exact-class check on javaClass keeps the condition and smart
 * order tabs for this class alone.
 */
open class MultiAssetFragment : BaseBindFragment<FragmentMultiAssetBinding>(), INetStateable {


    /**
     * Two item types share layout_op_item2. FunctionEntry rows bind a name, an icon and an
     * optional click listener, while server-configured MoreFunction rows load their logo with
     * Glide and route their clicks. The adapter attaches itself to operationList the first time it
     * is accessed.
     */
    private val moreFunctionAdapter by lazy {
        SlimAdapter.create()
            .register(R.layout.layout_op_item2, FunctionEntry::class.java) { data, injector ->
                injector.text(R.id.name_tv, data.name)
                injector.image(R.id.img_iv, data.icon)
                data.onClick?.let {
                    injector.itemView().setOnClickListener(it)
                }
            }
            .register(R.layout.layout_op_item2, SystemConfigOtherResponse.MoreFunction::class.java) { function, injector ->
                val imageView = injector.findViewById<ImageView>(R.id.img_iv)
                val nameTv = injector.findViewById<TextView>(R.id.name_tv)
                // When SkinUtil.getSkinMode() returns 1, logoDarkMode is used if it is non-empty
                // and logo is the fallback; any other mode always loads logo.
                if (SkinUtil.getSkinMode() == 1) {
                    if (!function.logoDarkMode.isNullOrEmpty()) {
                        Glide.with(imageView).load(function.logoDarkMode).into(imageView)
                    } else {
                        Glide.with(imageView).load(function.logo).into(imageView)
                    }
                } else {
                    Glide.with(imageView).load(function.logo).into(imageView)
                }
                nameTv.text = function.name
                injector.itemView().setOnClickListener {
                    // isJumpBrowser wins over isJumpNative when both are set; with neither set,
                    // the link opens in-app through accountModel.
                    if (function.isJumpBrowser) {
                        accountModel.openInBrowser(context, function.link)
                    } else if (function.isJumpNative) {
                        MisaVexRouter.startGotoUrl(context, function.link)
                    } else {
                        accountModel.openInApp(context, function.link)
                    }
                }
            }.attachTo(mViewBinding.assetsCollapse.operationList)
    }

    /**
     * Kept so onSkinChanged can remove the exact decoration it added before adding a rebuilt one;
     * otherwise dividers would stack.
     */
    private var dividerDecoration: HorizontalDividerItemDecoration? = null

    /**
     * Binds one row per entry of assetKindDetails. Each bind reads the current hideAssets, total
     * asset and currency, so notifyDataSetChanged from bindAssets or onSkinChanged is enough to
     * restyle every row.
     */
    private val assetAdapter by lazy {
        SlimAdapter.create()
            .register(R.layout.asset_item, AssetsResponse.AssetKindDetail::class.java) { detail, injector ->
                val hidden = assetViewModel.hideAssets.value!!
                // A missing total is read as "0", so the badge is neither styled nor shown.
                val totalAsset =
                    BigDecimal(assetViewModel.assets.value?.totalData?.totalAssetLocal ?: "0")
                val percentTv = injector.findViewById<TextView>(R.id.percent_tv)
                if (totalAsset.compareTo(BigDecimal.ZERO) > 0) {
                    val drawable = GradientDrawable()
                    // these kinds are shown in the currently selected currency
                    if (detail.assetKind in convertedAssetKinds) {
                        drawable.setColor(
                            AccountUtils.getAssetColor(assetViewModel.currency.value, detail.assetKind)
                        )
                    } else {
                        drawable.setColor(AccountUtils.getAssetColor(detail.currency, detail.assetKind))
                    }
                    drawable.cornerRadius = UIUtil.dip2px(2f).toFloat()
                    percentTv.background = drawable
                    percentTv.text = if (hidden) "***" else "${detail.assetPercentLocal}%"
                }
                // The badge appears only when the total is above zero and no row is negative. For
                // example, with a total of 1000 and one row at -5, hasNegativeAsset is true and
                // the badge is hidden on every row, not just the negative one.
                percentTv.visibility =
                    if (!hasNegativeAsset && totalAsset.compareTo(BigDecimal.ZERO) > 0) View.VISIBLE else View.GONE
                if (detail.assetKind in convertedAssetKinds) {
                    injector.text(
                        R.id.name_tv,
                        AccountUtils.getAssetTitle(assetViewModel.currency.value, detail.assetKind)
                    )
                } else {
                    injector.text(R.id.name_tv, AccountUtils.getAssetTitle(detail.currency, detail.assetKind))
                }
                // An assetLocal that is null or not numeric shows "--"; otherwise it is formatted
                // by addCommaForNumStr with 2. When hidden, "***" replaces either form.
                val assetText = detail.assetLocal?.toDoubleOrNull()?.let {
                    Utils.addCommaForNumStr(2, it)
                } ?: "--"
                injector.text(R.id.asset_tv, if (!hidden) assetText else "***")
            }.attachTo(mViewBinding.assetsCollapse.accountList)
            .updateData(assetKindDetails)
    }

    /**
     * Recomputed on every bindAssets call; it is true when any row's assetLocal is below zero.
     */
    private var hasNegativeAsset: Boolean = false

    /**
     * Built once in initBaseView over pageFragments; titles come from pageTitles.
     */
    private var pagerAdapter: FragmentPagerAdapter? = null

    /**
     * Parallel to pageTitles: the title at index i labels the fragment at index i.
     */
    private val pageFragments: MutableList<Fragment> = ArrayList()

    /**
     * Scoped to this fragment through ViewModelProvider(this). The lazy is unsynchronized; it is
     * reached from lifecycle callbacks, observers and listeners.
     */
    protected val assetViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[MultiAssetViewModel::class.java]
    }

    /**
     * Built through the overridable createAccountModel so a subclass can supply its own model.
     */
    private val accountModel by lazy(LazyThreadSafetyMode.NONE) { createAccountModel() }

    private val assetCardDialog by lazy { AssetCardConfigBottomDialog() }

    private val userLoader by lazy { UserLoader() }

    /**
     * Picking a money type reloads with its type as the currency; bindAssets later writes the
     * response's currency back into the view model.
     */
    private val moneyTypePopup by lazy {
        MoneyTypePopup(requireContext()) { _, moneyType ->
            loadAssets((moneyType as MoneyType).type)
        }
    }

    /**
     * Holds the latest minute-timer subscription so the hidden path in onVisibleChange can stop
     * it.
     */
    private var refreshDisposable: Disposable? = null

    private var firstShow = true

    /**
     * Backing rows for assetAdapter; bindAssets clears and refills this list on every response.
     */
    private val assetKindDetails: MutableList<AssetsResponse.AssetKindDetail> = ArrayList()

    /**
     * Assigned synchronously when onCreate subscribes to the throttled title stream; the assets
     * title observer in initBaseView calls onNext on it.
     */
    private lateinit var titlesEmitter: ObservableEmitter<Any>

    /**
     * Starts with plain tab names, which the assets observer replaces in place with counted
     * titles.
     */
    private val pageTitles: MutableList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UIUtil.setStatusBarColor(mActivity, android.R.color.transparent)
        // Refresh requests from the bus trigger a reload only while this page is showing.
        SingleManager.getRxBus()
            .toAutoLifecycleObservable(
                this, AssetsRefreshEvent::class.java
            )
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe(object : NextObserver<AssetsRefreshEvent>() {
                override fun onNext(t: AssetsRefreshEvent) {
                    super.onNext(t)
                    if (isShowing()) {
                        loadAssets()
                    }
                }
            })
        // Any user change re-renders the account header, title and switch icon.
        SingleManager.getRxBus()
            .toObservable(UserManager.UserChangeEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe(object : NextObserver<UserManager.UserChangeEvent>() {
                override fun onNext(t: UserManager.UserChangeEvent) {
                    super.onNext(t)
                    updateUserInfoViews()
                }
            })
        // The create lambda runs at subscribe time, which captures the emitter. throttleLast(200
        // ms) collapses bursts, so three title changes within 200 ms produce one tabLayout
        // refresh.
        Observable.create<Any> {
            this@MultiAssetFragment.titlesEmitter = it
        }.compose(bindToLifecycle())
            .throttleLast(200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                mViewBinding.tabLayout.notifyDataSetChanged()
            }
    }

    /**
     * Run by the minute timer on each tick.
     */
    private val refreshRunnable = Runnable {
        loadAssets()
    }

    /**
     * Default model: it receives the "hk" market-support flag from the feature strategy and true.
     * Subclasses may override it.
     */
    open fun createAccountModel(): HomeFunctionModel {
        return HomeFunctionModel(
            requireActivity(),
            SingleManager.getFeatureStrategy().getSupportMarket("hk"),
            true
        )
    }

    override fun initBaseView(root: View) {
        super.initBaseView(root)


        // The down arrow is shown only when the popup has more than one money type, and the click
        // handler below does nothing otherwise.
        val drawable =
            if (moneyTypePopup.itemCount > 1) ResourceUtils.getDrawable(R.drawable.more_down_white) else null
        mViewBinding.assetsCollapse.moneyTypeText.setDrawables(right = drawable)
        mViewBinding.assetsCollapse.moneyTypeText.text =
            AccountUtils.getAccountName(assetViewModel.currency.value)
        mViewBinding.assetsCollapse.moneyTypeText.onSingleClick {
            if (moneyTypePopup.itemCount > 1) {
                moneyTypePopup.showAt(
                    it,
                    AccountUtils.getAccountName(assetViewModel.currency.value)
                )
            }
        }
        // May be null; the margin checks below then treat the account as non-margin.
        val fundAccount = SingleManager.getUserInfo().currentFundAccount()

        val isCryptoAccount = this is CryptoAssetFragment

        // The crypto page drops market value and holding balance, and each check below removes a
        // feature-gated item from the grid before positions are recorded.
        if (isCryptoAccount) {
            mViewBinding.assetsCollapse.bottomAssetLayout.removeView(mViewBinding.assetsCollapse.marketValueLayout)
            mViewBinding.assetsCollapse.bottomAssetLayout.removeView(mViewBinding.assetsCollapse.totalHoldBalanceLayout)
        }
        // The margin value item needs the feature switch, a margin fund account and a non-crypto
        // page.
        if (!FeatureSwitch.isEnabled(Feature.TOTAL_MORTGAGEABLE_VALUE) || fundAccount?.isMargin != true || isCryptoAccount) {
            mViewBinding.assetsCollapse.bottomAssetLayout.removeView(mViewBinding.assetsCollapse.marginValueLayout)
        }

        if (!FeatureSwitch.isEnabled(Feature.AVAILABLE_PURCHASE_LOAN) || isCryptoAccount) {
            mViewBinding.assetsCollapse.bottomAssetLayout.removeView(mViewBinding.assetsCollapse.availableLoanLayout)
        }

        if (!FeatureSwitch.isEnabled(Feature.AVAILABLE_PURCHASING_POWER) || isCryptoAccount) {
            mViewBinding.assetsCollapse.bottomAssetLayout.removeView(mViewBinding.assetsCollapse.availablePurchaseLayout)
        }

        val isMargin = fundAccount?.isMargin == true

        if (!FeatureSwitch.isEnabled(Feature.USOP_IM) || isCryptoAccount || !isMargin) {
            mViewBinding.assetsCollapse.bottomAssetLayout.removeView(mViewBinding.assetsCollapse.usopMarginLayout)
        }


        if (!FeatureSwitch.isEnabled(Feature.SHORT_SELL) || isCryptoAccount || !isMargin) {
            mViewBinding.assetsCollapse.bottomAssetLayout.removeView(mViewBinding.assetsCollapse.shortMarketValueLayout)
            mViewBinding.assetsCollapse.bottomAssetLayout.removeView(mViewBinding.assetsCollapse.shortAssetFrozenLayout)
        }


        // The frozen amount item exists only under the HS3 counter.
        if (!TradeConfigManager.isHS3Counter) {
            mViewBinding.assetsCollapse.bottomAssetLayout.removeView(mViewBinding.assetsCollapse.freezeAmountLayout)
        }

        // remember the original positions so the items can be re-inserted later
        mViewBinding.assetsCollapse.bottomAssetLayout.children.forEachIndexed { index, view ->
            if (view == mViewBinding.assetsCollapse.availableLoanLayout) {
                // Indices are counted after the removals above, so they are positions inside the
                // already-trimmed grid; bindAssets re-adds these two items at these positions.
                mViewBinding.assetsCollapse.availableLoanLayout.tag = index
            }
            if (view == mViewBinding.assetsCollapse.availablePurchaseLayout) {
                mViewBinding.assetsCollapse.availablePurchaseLayout.tag = index
            }
        }
        // Removals shift items between columns, so alignment is redone here.
        alignBottomAssetItems()

        // Visible when either analysis feature is on; the page opened is built with the currently
        // selected currency.
        mViewBinding.assetsCollapse.assetsAnalysisText.isVisible =
            FeatureSwitch.isAnyEnabled(Feature.TRADE_ACCOUNT_ASSET_ANALYSIS, Feature.TRADE_ACCOUNT_PL_ANALYSIS)
        mViewBinding.assetsCollapse.assetsAnalysisText.onSingleClick {
            CommonWebViewActivity.start(
                context,
                "",
                HttpDomainPath.buildWebUrl(
                    "/webapp/account-asset/analysis.html#/",
                    KeyValue("currency", assetViewModel.currency.value)
                )
            )
        }

        // The colour is resolved when the decoration is built, which is why onSkinChanged rebuilds
        // it.
        val divider = HorizontalDividerItemDecoration.Builder(mActivity)
            .color(ResourceUtils.getColor(R.color.dividerColor))
            .size(UIUtil.dip2px(1f))
            .margin(0).build()
        dividerDecoration = divider
        with(mViewBinding.assetsCollapse.accountList) {
            addItemDecoration(divider)
            layoutManager = LinearLayoutManager(mActivity)
            adapter = assetAdapter
        }
        mViewBinding.refreshLayout.setBackgroundColor(ResourceUtils.getColor(R.color.grayBackground))
        // Pull-to-refresh reloads; the loading observer below ends the spinner once loading turns
        // false.
        mViewBinding.refreshLayout.setOnRefreshListener {
            loadAssets()
        }

        assetViewModel.loading.observe(this) {
            if (!it) {
                mViewBinding.refreshLayout.finishRefresh()
            }
        }

        // Rebinds the current assets without fetching again.
        assetViewModel.refreshEvent.observe(this) {
            bindAssets(assetViewModel.assets.value)
        }

        assetViewModel.assets.observe(this) {
            bindAssets(it)
        }

        // Starts collapsed. The arrow toggles using accountList's visibility as the current state.
        setAccountListExpanded(false)
        mViewBinding.assetsCollapse.downMoreIcon.setOnClickListener {
            val assetCard = mViewBinding.assetsCollapse
            setAccountListExpanded(!assetCard.accountList.isVisible)
        }

        // The function grid lays out five entries per row.
        val gridLayoutManager = GridLayoutManager(mActivity, 5)
        with(mViewBinding.assetsCollapse.operationList) {
            layoutManager = gridLayoutManager
            adapter = moreFunctionAdapter
        }
        // This observer uses viewLifecycleOwner, while the other observers here use the fragment
        // itself.
        accountModel.functionList.observe(viewLifecycleOwner) {
            moreFunctionAdapter.updateData(it)
        }

        mViewBinding.notificationBar.setMarqueeMaxLine(1)
        // The icon's selected state mirrors hideAssets. A null value counts as shown, so the first
        // tap hides the amounts.
        mViewBinding.assetsCollapse.showStateIcon.isSelected = assetViewModel.hideAssets.value == true
        mViewBinding.assetsCollapse.showStateIcon.onSingleClick {
            assetViewModel.hideAssets.value = assetViewModel.hideAssets.value != true
        }

        mViewBinding.assetsCollapse.questionIcon.setOnClickListener {
            CommonWebViewActivity.start(
                requireContext(),
                "",
                HttpDomainPath.buildWebUrl("/webapp/market/generator.html?key=asset_detail_help&intel_source=1")
            )
        }
        // Opens only once assets have loaded. When the card configuration changes, the same assets
        // are re-posted so both assets observers bind again under the new configuration.
        mViewBinding.ivAssetCardConfig.setOnClickListener {
            val value = assetViewModel.assets.value
            if (value != null) {
                assetCardDialog.setOnConfigChanged {
                    val data = assetViewModel.assets
                    val assets = data.value
                    if (assets != null) {
                        data.postValue(assets)
                    }
                }
                assetCardDialog.setAssets(value)
                assetCardDialog.show(childFragmentManager, null)
            }
        }

        // Reassigning assets to its own value re-runs the assets observers, so bindAssets and the
        // rows re-render masked or unmasked.
        assetViewModel.hideAssets.observe(this) {
            assetViewModel.assets.value = assetViewModel.assets.value
            mViewBinding.assetsCollapse.showStateIcon.isSelected = it
        }

        // Other screens can set the hidden state through the bus; this subscription ends at
        // DESTROY.
        SingleManager.getRxBus()
            .toAutoLifecycleObservable(this, AssetsHideEvent::class.java, FragmentEvent.DESTROY)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NextObserver<AssetsHideEvent>() {
                override fun onNext(t: AssetsHideEvent) {
                    super.onNext(t)
                    assetViewModel.hideAssets.value = t.isHidden
                }
            })
        updateUserInfoViews()
        // The dialog's callback returns its input unchanged, and SwitchTradeAccountEvent, carrying
        // the crypto flag, is posted only when a switch happened.
        mViewBinding.ivSwitchTradeAccount.setOnClickListener {
            val isCrypto = this is CryptoAssetFragment
            Tip.showSwitchAccountDialog(requireActivity(), isCrypto, Function<Boolean, Boolean> { switched ->
                if (switched) {
                    SingleManager.getRxBus().post(SwitchTradeAccountEvent(isCrypto))
                }
                switched
            })
        }

        // The holding and today-order pages always sit at indices 0 and 1, which the title
        // observer relies on.
        pageTitles.add(getString(R.string.hold))
        pageTitles.add(getString(R.string.today_order))
        pageFragments.add(AccountListFragment())
        pageFragments.add(AccountListTodayOrderContainerFragment())

        // Condition and smart order pages are added only for accounts that are not US option, US
        // short or daily margin, and only on the exact MultiAssetFragment class. Condition comes
        // first, so with both enabled condition is at 2 and smart at 3; with only smart, smart is
        // at 2.
        if (!SingleManager.getUserInfo().currentIsUSOptionAccount() && !SingleManager.getUserInfo().currentIsUSShortAccount() && !SingleManager.getUserInfo().currentIsDailyMarginAccount()) {
            if (SingleManager.getFeatureStrategy().isSupportConditionOrder(null) &&
                javaClass == MultiAssetFragment::class.java
            ) {
                pageTitles.add(getString(R.string.condition_order))
                pageFragments.add(AccountListConditionOrSmartOrderFragment.newConditionOrderInstance())
            }

            if (SingleManager.getFeatureStrategy().isSupportSmartOrder(null) &&
                javaClass == MultiAssetFragment::class.java
            )   {
                pageTitles.add(getString(R.string.title_smart_order))
                pageFragments.add(AccountListConditionOrSmartOrderFragment.newSmartOrderInstance())
            }
        }

        // Reads titles from pageTitles, so in-place title updates appear after the tab layout is
        // notified.
        pagerAdapter = object : FragmentAdapter(
            childFragmentManager, pageFragments
        ) {
            override fun getPageTitle(position: Int): String {
                return pageTitles[position]
            }
        }

        mViewBinding.viewPager.offscreenPageLimit = pageFragments.size
        mViewBinding.viewPager.adapter = pagerAdapter
        mViewBinding.viewPager.setScroll(false)
        mViewBinding.viewPager.offscreenPageLimit = pageFragments.size
        mViewBinding.tabLayout.setViewPager(mViewBinding.viewPager)


        // Second assets observer: it turns the response into counts for the tab titles.
        assetViewModel.assets.observe(this) {

            // Sums holdInfos sizes over every holdAssetRespVOS entry; null lists count as 0, and a
            // null response gives 0.
            val activeHoldCount = it?.holdAssetRespVOS?.sumBy {
                it.holdInfos?.size ?: 0
            } ?: 0
            val todayOrderCount = it?.holdAssetRespVOS?.sumBy {
                it.todayOrders?.filter {
                    it.isActive
                }?.size ?: 0
            } ?: 0

            val totalOrderCount = it?.holdAssetRespVOS?.sumBy {
                it.todayOrders?.size ?: 0
            } ?: 0

            // For example, 2 active out of 5 orders gives "2/5", while no orders at all gives "0"
            // instead of "0/0".
            val todayOrderCountStr =
                if (totalOrderCount == 0) "0" else "$todayOrderCount/$totalOrderCount"

            val conditionOrderCount = it?.holdAssetRespVOS?.sumBy {
                it.conditionOrders?.size ?: 0
            } ?: 0

            val smartOrderCount = it?.holdAssetRespVOS?.sumBy {
                it.smartOrders?.size ?: 0
            } ?: 0

            var hasChanged = false

            // Indices 2 and 3 check the fragment's type because which order page sits there
            // depends on the flags; an unrecognised fragment gets "" and any index past 3 gets
            // "--".
            pageTitles.forEachIndexed { index, item ->

                val title = when (index) {
                    0 -> {
                        String.format(
                            "%s(%s)",
                            getString(R.string.hold),
                            activeHoldCount
                        )
                    }

                    1 -> {
                        String.format(
                            "%s(%s)",
                            getString(R.string.today_order),
                            todayOrderCountStr
                        )
                    }

                    2 -> {
                        val fragment = pageFragments.getOrNull(index)
                        when {
                            (fragment as? AccountListConditionOrSmartOrderFragment)?.isConditionOrder() == true -> {
                                String.format(
                                    "%s(%s)",
                                    getString(R.string.condition_order),
                                    conditionOrderCount
                                )
                            }

                            (fragment as? AccountListConditionOrSmartOrderFragment)?.isSmartOrder() == true -> {
                                String.format(
                                    "%s(%s)",
                                    getString(R.string.title_smart_order),
                                    smartOrderCount
                                )
                            }

                            else -> ""
                        }
                    }

                    3 -> {
                        val fragment = pageFragments.getOrNull(index)
                        when {
                            (fragment as? AccountListConditionOrSmartOrderFragment)?.isConditionOrder() == true -> {
                                String.format(
                                    "%s(%s)",
                                    getString(R.string.condition_order),
                                    conditionOrderCount
                                )
                            }

                            (fragment as? AccountListConditionOrSmartOrderFragment)?.isSmartOrder() == true -> {
                                String.format(
                                    "%s(%s)",
                                    getString(R.string.title_smart_order),
                                    smartOrderCount
                                )
                            }

                            else -> ""
                        }
                    }

                    else -> "--"
                }

                // Only differing titles are written back, and the emitter fires only when at least
                // one changed, which avoids redundant tab refreshes.
                if (pageTitles[index] != title) {
                    pageTitles[index] = title
                    hasChanged = true
                }
            }

            if (hasChanged) {
                titlesEmitter.onNext(1)
            }
        }

    }

    /**
     * Toggles the offline bar in notificationBar on network changes.
     */
    override fun onNetStateChanged(isAvailable: Boolean) {
        if (isAvailable)
            mViewBinding.notificationBar.dismissNetNotification()
        else
            mViewBinding.notificationBar.showNetNotification()
    }

    /**
     * Simulates a tap on the card-config icon, so the dialog opens only if assets are loaded; any
     * exception thrown is swallowed.
     */
    open fun triggerAssetAction() {
        kotlin.runCatching {
            mViewBinding.ivAssetCardConfig.callOnClick()
        }
    }

    /**
     * Colours are resolved at bind or build time, so the skin change re-reads the background,
     * replaces the divider, and rebinds the rows so their badge colours are fetched again.
     */
    override fun onSkinChanged(isDark: Boolean) {
        super.onSkinChanged(isDark)
        mViewBinding.refreshLayout.setBackgroundColor(ResourceUtils.getColor(R.color.grayBackground))
        dividerDecoration?.let {
            mViewBinding.assetsCollapse.accountList.removeItemDecoration(it)
        }
        dividerDecoration =
            HorizontalDividerItemDecoration.Builder(mActivity).color(
                ResourceUtils.getColor(
                    R.color.dividerColor
                )
            ).size(
                UIUtil.dip2px(1f)
            ).margin(0).build()
        mViewBinding.assetsCollapse.accountList.addItemDecoration(dividerDecoration!!)
        assetAdapter.notifyDataSetChanged()
        mViewBinding.assetsCollapse.cardTopBgView.alpha = if (isDark) 0.75f else 1f
    }

    /**
     * Becoming visible reloads, restarts the minute timer, sets the status bar mode from the skin,
     * refreshes function data and user info. Becoming hidden stops the view model's work, the
     * timer and the marquee.
     */
    override fun onVisibleChange(isVisible: Boolean) {
        super.onVisibleChange(isVisible)
        if (isVisible) {
            assetViewModel.onPageVisible()
            loadAssets()
            startMinuteTimer()
            firstShow = false
            if (!SkinUtil.isSkinNightMode()) {
                UIUtil.lightMode(mActivity)
            } else {
                UIUtil.darkMode(mActivity)
            }
            requestFunctionData()
            // Only successful responses are saved into the user info; errors are ignored.
            userLoader.userInfo.compose(bindToLifecycle()).filter { it.isSuccess }
                .subscribe({ SingleManager.getUserInfo().saveUserInfo(it.data) }, { })
        } else {
            assetViewModel.dispose()
            refreshDisposable?.dispose()
            mViewBinding.notificationBar.stopMarqueeNotification()
        }
    }

    /**
     * Both requests pass true.
     */
    private fun requestFunctionData() {
        accountModel.requestFunctions(true)
        accountModel.requestConfig(true)
    }

    /**
     * A null currency leaves the currency choice to the view model; the popup passes an explicit
     * one.
     */
    open fun loadAssets(
        currency: String? = null
    ) {
        assetViewModel.fetchAssets(currency)
    }

    /**
     * The first tick fires after one minute and then every minute. onSubscribe stores the
     * disposable so hiding the page can stop the timer; each call starts a new timer.
     */
    private fun startMinuteTimer() {
        Observable.interval(
            1, 1, TimeUnit.MINUTES
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(object : NextObserver<Long>() {
            override fun onNext(aLong: Long) {
                super.onNext(aLong)
                refreshRunnable.run()
            }

            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                this@MultiAssetFragment.refreshDisposable = d
            }
        })
    }

    /**
     * The grid is made visible first. With more than three items, the first three stay and the
     * rest follow the state; for example, 5 items collapsed hides indices 3 and 4. With three or
     * fewer, every view in allViews, including the grid itself, follows the state.
     */
    private fun setAccountListExpanded(isExpanded: Boolean) {
        val assetCard = mViewBinding.assetsCollapse
        assetCard.bottomAssetLayout.isVisible = true
        assetCard.accountList.isVisible = isExpanded
        assetCard.downMoreIcon.setImageResource(if (isExpanded) R.drawable.more_up_white else R.drawable.more_down_white)
        val gridLayout = assetCard.bottomAssetLayout
        // the first row always stays visible, the rest follows the expanded state
        if (gridLayout.childCount > 3) {
            for (x in 3 until gridLayout.childCount) {
                gridLayout[x].visibility = if (isExpanded) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        } else {
            for (child in gridLayout.allViews) {
                child.visibility = if (isExpanded) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
        // Visibility changes shift nothing, but items added before this call need their alignment
        // applied.
        alignBottomAssetItems()
    }

    /**
     * Wraps the fund account in parentheses, for example "123" becomes "(123)".
     */
    private fun formatFundAccount(): String {
        return String.format(
            "(%s)",
            SingleManager.getUserInfo().fundAccount
        )
    }

    private fun updateUserInfoViews() {
        // Returns early if the binding is not a FragmentMultiAssetBinding.
        val binding = mViewBinding as? FragmentMultiAssetBinding ?: return
        binding.accountTypeIv.text = UserUtil.getCurrentAccountTypeName()
        val fundAccount = SingleManager.getUserInfo().fundAccount
        // the crypto page keeps the crypto account that CryptoAssetFragment names, not the stock one
        if (this !is CryptoAssetFragment) {
            binding.titleTv.text = UserUtil.getCurrentAccountType()
            if (!fundAccount.isNullOrEmpty()) {
                binding.fundAccountTv.text = formatFundAccount()
            }
        }

        // The dormant label shows when the current fund account's status equals "D", ignoring
        // case; with no account it stays hidden.
        mViewBinding.tvDormantLabel.isVisible = SingleManager.getUserInfo().currentFundAccount()?.run {
            fundAccountStatus.equals("D", true)
        } ?: false
        // The switch icon appears only when there is more than one account of the kind this page
        // shows.
        val showSwitcher = if (this is CryptoAssetFragment) {
            UserUtil.hasMultipleCryptoAccounts()
        } else {
            UserUtil.hasMultipleFundAccounts()
        }
        binding.ivSwitchTradeAccount.isVisible = showSwitcher
    }

    /**
     * A null response leaves the views unchanged. Otherwise the amounts are bound, the optional
     * loan and purchase items are attached or detached, the currency is written back, the rows and
     * negative flag are rebuilt, and accountModel is updated.
     */
    private fun bindAssets(response: AssetsResponse?) {

        // Takes a lambda so the formatting runs only when amounts are visible.
        fun getFilledValue(isHidden: Boolean, value: () -> String): String {
            return if (isHidden) "***" else value()
        }

        val hidden = assetViewModel.hideAssets.value == true

        response ?: return
        val totalAssetLocalValue = getFilledValue(hidden) {
            response.totalData?.totalAssetLocal?.formatAmount(2, withComma = true) ?: "--"
        }
        val cashBalanceValue = getFilledValue(hidden) {
            response.totalData?.cashBalance?.formatAmount(2, withComma = true) ?: "--"
        }
        val totalHoldingBalanceValue = getFilledValue(hidden) {
            response.totalData?.totalHoldingBalanceLocal?.formatSignedAmount(2, withComma = true)
                ?: "--"
        }
        val todayProfitValue = getFilledValue(hidden) {
            response.totalData?.totalTodayProfitLocal?.formatSignedAmount(2, withComma = true)
                ?: "--"
        }
        val totalStockMarketValueLocal = getFilledValue(hidden) {
            response.totalData?.totalStockMarketValueLocal?.formatAmount(2, withComma = true)
                ?: "--"
        }
        // Falls back to the raw marginValue, unformatted, when marginValueLocal is missing, and to
        // "--" if both are absent.
        val marginValue = getFilledValue(hidden) {
            response.totalData?.marginValueLocal?.formatAmount(2, withComma = true)
                ?: (response.totalData?.marginValue ?: "--")
        }
        val creditAmountValue = getFilledValue(hidden) {
            response.totalData?.creditAmount?.formatAmount(2, withComma = true) ?: "--"
        }
        val purchasePowerValue = getFilledValue(hidden) {
            response.totalData?.purchasePower?.formatAmount(2, withComma = true) ?: "--"
        }
        val usopImValue = getFilledValue(hidden) {
            response.totalData?.usopIm?.formatAmount(2, withComma = true) ?: "--"
        }
        val shortSellMarketValue = getFilledValue(hidden) {
            response.totalData?.shortSellMarketValue?.formatAmount(2, withComma = true) ?: "--"
        }
        val shortSellCashHoldValue = getFilledValue(hidden) {
            response.totalData?.shortSellCashHold?.formatAmount(2, withComma = true) ?: "--"
        }
        val frozenBalanceValue = getFilledValue(hidden) {
            response.totalData?.totalFrozenBalance?.formatAmount(2, withComma = true) ?: "--"
        }

        mViewBinding.assetsCollapse.totalAssetText.text = totalAssetLocalValue
        mViewBinding.assetsCollapse.totalCashBalanceText.text = cashBalanceValue
        mViewBinding.assetsCollapse.totalHoldBalanceText.text = totalHoldingBalanceValue
        mViewBinding.assetsCollapse.totalTodayProfitText.text = todayProfitValue
        mViewBinding.assetsCollapse.totalStockMarketValueText.text = totalStockMarketValueLocal
        mViewBinding.assetsCollapse.totalMarginValueText.text = marginValue
        mViewBinding.assetsCollapse.creditAmountText.text = creditAmountValue
        mViewBinding.assetsCollapse.powerPurchaseText.text = purchasePowerValue
        mViewBinding.assetsCollapse.usopMarginText.text = usopImValue
        mViewBinding.assetsCollapse.shortMarketValueText.text = shortSellMarketValue
        mViewBinding.assetsCollapse.shortAssetFrozenText.text = shortSellCashHoldValue
        mViewBinding.assetsCollapse.freezeAmountText.text = frozenBalanceValue

        // Any exception while moving views is swallowed so the rest of the binding still runs.
        kotlin.runCatching {
            // A null creditAmount detaches the loan item. Otherwise, if the feature is on, the
            // page is not crypto and the item is detached, it is re-added at its recorded index
            // capped by childCount, or at 3 without a tag. The expand state is then reapplied so
            // the new item gets the right visibility.
            if (response.totalData?.creditAmount == null) {
                mViewBinding.assetsCollapse.bottomAssetLayout.removeView(
                    mViewBinding.assetsCollapse.availableLoanLayout
                )
            } else {
                if (FeatureSwitch.isEnabled(Feature.AVAILABLE_PURCHASE_LOAN) && this !is CryptoAssetFragment) {
                    if (mViewBinding.assetsCollapse.availableLoanLayout.parent == null) {
                        mViewBinding.assetsCollapse.bottomAssetLayout.addView(
                            mViewBinding.assetsCollapse.availableLoanLayout,
                            min(
                                (mViewBinding.assetsCollapse.availableLoanLayout.tag as? Int) ?: 3,
                                mViewBinding.assetsCollapse.bottomAssetLayout.childCount
                            )
                        )
                        val isExpanded = mViewBinding.assetsCollapse.accountList.isVisible
                        setAccountListExpanded(
                            isExpanded
                        )
                    }
                }
            }

            if (response.totalData?.purchasePower == null) {
                mViewBinding.assetsCollapse.bottomAssetLayout.removeView(
                    mViewBinding.assetsCollapse.availablePurchaseLayout
                )
            } else {


                // The same rule applies to the purchase item. For example, with loan tagged 3 and
                // purchase tagged 4, purchase goes to min(4, count) when loan is attached and to
                // min(3, count) when it is not.
                if (FeatureSwitch.isEnabled(Feature.AVAILABLE_PURCHASING_POWER) && this !is CryptoAssetFragment) {

                    if (mViewBinding.assetsCollapse.availablePurchaseLayout.parent == null) {
                        // one slot less when the credit amount item is not attached
                        mViewBinding.assetsCollapse.bottomAssetLayout.addView(
                            mViewBinding.assetsCollapse.availablePurchaseLayout,
                            min(
                                ((mViewBinding.assetsCollapse.availablePurchaseLayout.tag as? Int) ?: 3) - if (mViewBinding.assetsCollapse.availableLoanLayout.parent == null) {
                                    1
                                } else {
                                    0
                                },
                                mViewBinding.assetsCollapse.bottomAssetLayout.childCount
                            )
                        )
                        val isExpanded = mViewBinding.assetsCollapse.accountList.isVisible
                        setAccountListExpanded(
                            isExpanded
                        )
                    }
                }
            }
        }

        // Attaching or detaching items moves others between columns, so alignment is redone.
        alignBottomAssetItems()

        // Writing the server's currency back keeps the popup label, the row colours and the
        // analysis link in step with the data shown.
        assetViewModel.currency.value =
            response.currency
        mViewBinding.assetsCollapse.moneyTypeText.text =
            AccountUtils.getAccountName(response.currency)

        // Reset before refilling, so a null or empty list leaves no rows and hasNegativeAsset
        // false.
        assetKindDetails.clear()
        hasNegativeAsset = false
        val list = response.assetKindDetailList
        if (!list.isNullOrEmpty()) {
            assetKindDetails.addAll(list)
            if (!hasNegativeAsset) {
                // A null assetLocal counts as 0.0; any row below zero makes the result true, for
                // example rows "100" and "-3" give true.
                fun checkNegativeAsset(list: List<AssetsResponse.AssetKindDetail>?): Boolean {
                    list ?: return false

                    return list.firstOrNull {
                        BigDecimal(it.assetLocal ?: "0.0").compareTo(BigDecimal.ZERO) < 0
                    } != null
                }

                hasNegativeAsset = checkNegativeAsset(list)
            } else {
                hasNegativeAsset = false
            }
        }
        // Rows must rebind after the list and hasNegativeAsset change, because each row reads
        // both.
        assetAdapter.notifyDataSetChanged()

        // Passes the whole response on to the function model.
        accountModel.updateAssets(response)


    }


    /**
     * Top padding is 10 dp for every item after index 2 and 0 for the first three. Text gravity
     * comes from (index + 1) % columnCount: with 3 columns, index 0 gets START, 1 gets
     * CENTER_HORIZONTAL, 2 gets END and 3 starts again with START. Every TextView inside each item
     * is updated, and requestLayout is posted so it runs after the current pass.
     */
    private fun alignBottomAssetItems() {
        mViewBinding.assetsCollapse.bottomAssetLayout.children.forEachIndexed { index, view ->
            view.setPadding(
                view.paddingLeft,
                UIUtil.dip2px(if (index > 2) 10f else 0f),
                view.paddingRight,
                view.paddingBottom
            )
            (view as? ViewGroup)?.children?.forEach {
                val isFirstRow =
                    (index + 1) % mViewBinding.assetsCollapse.bottomAssetLayout.columnCount == 1
                val isSecondRow =
                    (index + 1) % mViewBinding.assetsCollapse.bottomAssetLayout.columnCount == 2
                val isThirdRow =
                    (index + 1) % mViewBinding.assetsCollapse.bottomAssetLayout.columnCount == 0
                it.allViews.forEach { vv ->
                    if (vv is TextView) {
                        val gravity = when {
                            isFirstRow -> {
                                Gravity.START
                            }

                            isSecondRow -> {
                                Gravity.CENTER_HORIZONTAL
                            }

                            isThirdRow -> {
                                Gravity.END
                            }

                            else -> {
                                Gravity.START
                            }
                        }
                        vv.gravity = gravity
                        vv.post {
                            vv.requestLayout()
                        }
                    }
                }

            }
        }
    }

}
