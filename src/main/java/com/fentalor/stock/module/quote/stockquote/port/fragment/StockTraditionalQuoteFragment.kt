/*
 * Builds a stock quote detail page inside a scroll view, linking fixed sections (basic, pankou,
 * chart, deal, chip) and sections inflated from ViewStubs (broker, broker bmp, tick, cash flow,
 * analyze, US depth) to the shared quote view model. Once the view is created it loads quote info
 * and observes the page model, and each page model update shows stubs, attaches child fragments
 * and hooks up observers for the sections that model turns on. The scroll listener and the
 * observers on quote info and quote source are added in onResume and cleared in onPause. Bus
 * events trigger a refresh of request flags or a grade update on the pankou view.
 */
package com.fentalor.stock.module.quote.stockquote.port.fragment

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.TextView

import androidx.lifecycle.Observer

import com.fentalor.stock.events.GradeEvent
import com.fentalor.stock.events.RefreshRequestEvent

import com.fentalor.stock.R
import com.fentalor.stock.databinding.FragmentTraditionalQuoteBinding
import com.fentalor.stock.databinding.StockDetailQuoteGuideBinding
import com.fentalor.stock.module.quote.stockquote.views.DeepLayout
import com.fentalor.stock.module.quote.stockquote.views.QuoteGuideLayout
import com.fentalor.stock.module.quote.stockquote.views.StallGuideView
import com.fentalor.stock.module.quote.stockquote.StockCashFlowFragment
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.module.quote.stockquote.views.ObservableScrollView
import com.fentalor.stock.module.quote.view.stockdetail.StockBrokerBmpView
import com.fentalor.stock.module.quote.view.stockdetail.StockBrokerTraditionalView
import com.fentalor.stock.module.quote.view.stockdetail.StockExtraPankouTraditionalView
import com.fentalor.stock.module.quote.view.stockdetail.StockTickTraditionalView
import com.fentalor.stock.module.user.LoginActivity
import com.fentalor.stock.utils.DensityUtils
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.StockAppUtils
import com.fentalor.stock.utils.tip.Tip
import com.yx.basic.common.SingleManager
import com.yx.basic.common.feature.Feature
import com.yx.basic.common.rx.NextObserver
import com.yx.quote.domainmodel.model.quote.QuoteInfo

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import mod.ChipDataFormatter

import com.fentalor.stock.module.quote.stockquote.PageModel

import com.trello.rxlifecycle4.android.FragmentEvent

import com.yx.basic.common.feature.FeatureSwitch

class StockTraditionalQuoteFragment :
    BaseQuoteFragment<FragmentTraditionalQuoteBinding>() {

    /**
     * Last vertical offset reported by scrollListener; notifyRefreshEnableChanged reads it to
     * decide whether pull-to-refresh is allowed.
     */
    private var scrollY = 0
    /**
     * These stub-backed views stay null until their ViewStub inflates, when the inflate listeners
     * from initBaseView assign them; every use checks for null first.
     */
    private var tickView: StockTickTraditionalView? = null
    private var brokerBmpView: StockBrokerBmpView? = null
    private var extraPankouView: StockExtraPankouTraditionalView? = null
    private var brokerView: StockBrokerTraditionalView? = null
    /**
     * Besides holding the depth view, a non-null value means the US depth stubs were already
     * inflated, so updateUsDepth returns early and never inflates them twice.
     */
    private var deepLayout: DeepLayout? = null
    private var deepGuideView: StallGuideView? = null
    private var quoteGuideLayout: QuoteGuideLayout? = null
    /**
     * Kept as one field so observeUsDepth registers the same instance on every resume; the ?.
     * makes it do nothing until the quote guide has been inflated.
     */
    private val quoteGuideObserver = Observer<QuoteInfo> { quoteGuideLayout?.updateView(it) }

    override fun getLayoutId(): Int {
        return R.layout.fragment_traditional_quote
    }


    /**
     * The stub inflate listeners are registered here because a ViewStub inflates when it is made
     * visible and fires its listener only then; a listener added after a stub was shown would
     * leave its field null.
     */
    override fun initBaseView(v: View) {
        super.initBaseView(v)
        initRefreshView()
        initPankouView()
        initChartView()
        initIndexView()
        initDealView()
        initBrokerView()
        initBmpView()
        initTickView()
        // Each RefreshRequestEvent runs onRefresh on the main thread; the subscription is tied to
        // this fragment with FragmentEvent.PAUSE passed as its lifecycle bound.
        SingleManager.getRxBus().toAutoLifecycleObservable(
            this,
            RefreshRequestEvent::class.java,
            FragmentEvent.PAUSE
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onRefresh() }
    }

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        // Subscribed in onCreate, before any view exists, but onNext goes through mViewBinding, so
        // it expects the binding to be present when a grade event arrives.
        SingleManager.getRxBus().toAutoLifecycleObservable(this, GradeEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NextObserver<GradeEvent>() {
                override fun onNext(next: GradeEvent) {
                    super.onNext(next)
                    mViewBinding.pankouView.updateGrade(next.grade)
                }
            })
    }

    override fun onPause() {
        super.onPause()
        // removeObservers drops every observer owned by viewLifecycleOwner on these two live data,
        // including those added by updateBroker, updateTickDelay and observeUsDepth; onResume adds
        // them back. The page model observer is left attached.
        mViewBinding?.scrollView?.setOnScrollListener(null)
        if (mViewBinding != null) {
            getQuoteViewModel().getQuoteInfoLiveData(getQuoteKey()).removeObservers(viewLifecycleOwner)
            getQuoteViewModel().quoteSourceLiveData.removeObservers(viewLifecycleOwner)
        }
    }

    override fun onResume() {
        super.onResume()
        if (mViewBinding == null) return

        mViewBinding.scrollView.setOnScrollListener(scrollListener)
        val quoteInfoLiveData = getQuoteViewModel().getQuoteInfoLiveData(getQuoteKey())
        quoteInfoLiveData.observe(viewLifecycleOwner, mViewBinding.basicView.quoteInfoObserver)
        quoteInfoLiveData.observe(viewLifecycleOwner, mViewBinding.pankouView.quoteInfoObserver)
        quoteInfoLiveData.observe(viewLifecycleOwner, mViewBinding.chartView.quoteInfoObserver)
        quoteInfoLiveData.observe(viewLifecycleOwner, mViewBinding.dealView.quoteInfoObserver)
        // Sizes the chip view to 215dp when ChipDataFormatter.isTall holds and to 120dp otherwise;
        // layout params are reassigned only when the height changes, so a run of tall quotes after
        // the first one triggers no further relayout.
        quoteInfoLiveData.observe(viewLifecycleOwner,
            Observer<QuoteInfo> { quoteInfo ->
                val height =
                    if (ChipDataFormatter.isTall(quoteInfo)) DensityUtils.dp(215f) else DensityUtils.dp(
                        120f
                    )
                val chipView = mViewBinding.chipView
                if (chipView.layoutParams.height != height) {
                    val params = chipView.layoutParams
                    params.height = height
                    chipView.layoutParams = params
                }
            })
        val quoteSourceLiveData = getQuoteViewModel().quoteSourceLiveData
        // The tick view follows quote source live data, unlike the other sections, which follow
        // quote info.
        if (tickView != null && tickView!!.quoteInfoObserver != null) {
            quoteSourceLiveData.observe(viewLifecycleOwner, tickView!!.quoteInfoObserver!!)
        }
        // Only a visible broker variant is re-observed; updateBroker sets the variant it does not
        // use to GONE, so that one stays unsubscribed after a resume.
        if (brokerView != null && brokerView!!.visibility == View.VISIBLE) {
            getQuoteViewModel().getQuoteInfoLiveData(getQuoteKey())
                .observe(viewLifecycleOwner, brokerView!!.quoteInfoObserver)
        }
        if (brokerBmpView != null && brokerBmpView!!.visibility == View.VISIBLE) {
            getQuoteViewModel().getQuoteInfoLiveData(getQuoteKey())
                .observe(viewLifecycleOwner, brokerBmpView!!.quoteInfoObserver)
        }
        if (extraPankouView != null && extraPankouView!!.visibility == View.VISIBLE) {
            if (extraPankouView != null) {
                getQuoteViewModel().getQuoteInfoLiveData(getQuoteKey())
                    .observe(viewLifecycleOwner, extraPankouView!!.quoteInfoObserver)
            }
        }
        // Does nothing until updateUsDepth has inflated the depth section.
        observeUsDepth()
        getQuoteViewModel().refreshQuoteLevel()


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getQuoteViewModel().levelLiveData
        // Starts loading quote info and begins watching the page model; that observer is owned by
        // the view lifecycle and is not removed in onPause.
        getQuoteViewModel().loadQuoteInfo()
        getQuoteViewModel().pageModelLiveData.observe(viewLifecycleOwner, pageModelObserver)
    }


    private fun initRefreshView() {
        mViewBinding.basicView.quoteRefreshView.setOnClickListener { onQuoteRefreshClick(it) }
    }

    private fun onQuoteRefreshClick(v: View) {
        // The null value carries no data; writing it is the signal that observers of
        // refreshLiveData react to.
        getQuoteViewModel().refreshLiveData().value = null
    }

    private fun initPankouView() {
        mViewBinding.pankouView.setViewModel(getQuoteViewModel())
    }

    private fun initChartView() {
        mViewBinding.chartView.setViewModel(getQuoteViewModel())
        viewLifecycleOwner.lifecycle.addObserver(mViewBinding.chartView)
    }

    private fun initIndexView() {
        // The index view is tied to the view lifecycle only when the HK index feature is
        // supported; otherwise it is hidden.
        if (SingleManager.getFeatureStrategy().isSupportFeature(Feature.MARKET_HK_INDEX)) {
            viewLifecycleOwner.lifecycle.addObserver(mViewBinding.indexView)
        } else {
            mViewBinding.indexView.visibility = View.GONE
        }
    }

    private fun initDealView() {
        mViewBinding.dealView.setViewModel(getQuoteViewModel())
    }

    private fun initBrokerView() {
        // Only records the inflated view; its quote observer is attached later by updateBroker or
        // onResume.
        mViewBinding?.brokerStub?.setOnInflateListener { _, inflated ->
            brokerView = inflated as StockBrokerTraditionalView
        }
    }

    private fun initBmpView() {
        mViewBinding?.bmpStub?.setOnInflateListener { _, inflated ->
            brokerBmpView = inflated as StockBrokerBmpView
        }
    }

    private fun initTickView() {
        // On inflation the tick view is tied to the view lifecycle and the view model, then the
        // delay notice is set from the current page model. A missing page model counts as not
        // real-time, so the notice is shown with an underlined link that opens the delay info
        // dialog.
        mViewBinding?.tickStub?.setOnInflateListener { _, inflated ->
            tickView = inflated as StockTickTraditionalView
            viewLifecycleOwner.lifecycle.addObserver(tickView!!)
            tickView!!.setViewModel(getQuoteViewModel())
            val pageModel = getQuoteViewModel().pageModelLiveData.value
            val realTimeQuote = pageModel?.isRealTimeQuote() ?: false
            if (realTimeQuote) {
                val delayView = tickView!!.findViewById<View>(R.id.layout_tick_detail_delay)
                delayView?.visibility = View.GONE
            } else {
                val delayView = tickView!!.findViewById<View>(R.id.layout_tick_detail_delay)
                if (delayView != null) {
                    delayView.visibility = View.VISIBLE
                    val textView = delayView.findViewById<TextView>(R.id.text_tick_record_more)
                    textView.paint.flags = Paint.UNDERLINE_TEXT_FLAG
                    textView.text = ResourceUtils.getString(R.string.get_more_about)
                    textView.setOnClickListener { onDelayInfoClick(it) }
                }
            }
        }
    }

    private fun onDelayInfoClick(v: View) {
        // Confirming goes on to onLoginOrTradeClick; the cancel action is an empty lambda and only
        // closes the dialog.
        Tip.showConfirmDialog(requireActivity(),
            ResourceUtils.getString(R.string.bmp_delay_quote_info),
            ResourceUtils.getString(R.string.to_know),
            { onLoginOrTradeClick() }, ResourceUtils.getString(R.string.cancel)) {

        }
    }

    /**
     * A logged-out user is sent to login first; a logged-in user gets the HK market quotes offer.
     */
    private fun onLoginOrTradeClick() {
        if (!SingleManager.getUserInfo().isLogin) {
            LoginActivity.start(mActivity)
            return
        }
        StockAppUtils.openMarketingQuotesForMarket(mActivity, "hk")
    }

    private fun updateTickDelay(pageModel: PageModel) {
        // Making the stub visible inflates it on the first call, and that synchronously runs the
        // listener from initTickView, so tickView is set before the check below. Adding the same
        // observer again with the same owner has no effect in LiveData, so repeated page models do
        // not stack observers.
        mViewBinding?.tickStub?.visibility = View.VISIBLE
        if (tickView != null) {
            getQuoteViewModel().quoteSourceLiveData.observe(
                viewLifecycleOwner,
                tickView!!.quoteInfoObserver
            )
        }
        if (pageModel.isRealTimeQuote()) {
            val delayView = tickView?.findViewById<View>(R.id.layout_tick_detail_delay)
            if (delayView != null) {
                delayView.visibility = View.GONE
            }
        } else {
            val delayView = tickView?.findViewById<View>(R.id.layout_tick_detail_delay)
            if (delayView != null) {
                delayView.visibility = View.VISIBLE
            }
        }
    }

    private fun updateCashFlow(pageModel: PageModel) {
        // A TAG_CASH fragment is created on first show, shown again if it already exists, and
        // removed when the page model hides cash flow; commitNow makes the change visible to the
        // next findFragmentByTag lookup.
        mViewBinding?.cashFlowStub?.visibility = if (pageModel.showCashFlow()) View.VISIBLE else View.GONE
        val fragment = childFragmentManager.findFragmentByTag("TAG_CASH")
        if (pageModel.showCashFlow()) {
            if (fragment == null) {
                childFragmentManager.beginTransaction()
                    .replace(R.id.container_cash_flow, StockCashFlowFragment(), "TAG_CASH")
                    .commitNowAllowingStateLoss()
            } else {
                childFragmentManager.beginTransaction()
                    .show(fragment)
                    .commitNowAllowingStateLoss()
            }
        } else {
            if (!pageModel.showCashFlow() && fragment != null) {
                childFragmentManager.beginTransaction()
                    .remove(fragment)
                    .commitNowAllowingStateLoss()
            }
        }

    }

    /**
     * A US stock's quote guide under the price, and its depth of market below the best bid and
     * ask; the order-book guide above the depth leads to login, or to the depth quotes for a user
     * without them.
     */
    private fun updateUsDepth(pageModel: PageModel) {
        // Runs only when the page model shows US depth and nothing has been inflated yet, so the
        // guide and depth stubs are inflated at most once.
        if (!pageModel.showUsDepth() || deepLayout != null) return
        val root = mViewBinding.root
        quoteGuideLayout = StockDetailQuoteGuideBinding.bind(
            root.findViewById<ViewStub>(R.id.quote_guide_stub).inflate()
        ).quoteGuideLayout
        val depth = root.findViewById<ViewStub>(R.id.deep_stub).inflate()
        deepGuideView = depth.findViewById(R.id.deep_guide_view)
        deepLayout = depth.findViewById(R.id.deep_layout)
        // The depth layout is tied to the fragment's lifecycle, not to viewLifecycleOwner as the
        // other sections are.
        lifecycle.addObserver(deepLayout!!)
        // Subscribes right away because the call in onResume came before the depth view existed.
        observeUsDepth()
    }

    private fun observeUsDepth() {
        val deep = deepLayout ?: return
        val quoteInfoLiveData = getQuoteViewModel().getQuoteInfoLiveData(getQuoteKey())
        quoteInfoLiveData.observe(viewLifecycleOwner, deep)
        quoteInfoLiveData.observe(viewLifecycleOwner, quoteGuideObserver)
        val user = SingleManager.getUserInfo()
        // Depth counts as open when the user is logged in with usdaQuotePermission of at least 2,
        // and then the guide is hidden. A logged-in user at level 1 sees the guide with deposit
        // data; a logged-out user sees it with login data.
        val depthOpen = user.isLogin && user.usdaQuotePermission >= 2
        deepGuideView?.visibility = if (depthOpen) View.GONE else View.VISIBLE
        if (!user.isLogin) deepGuideView?.setLoginData() else deepGuideView?.setDepositData()
    }

    /**
     * When showBroker holds, the broker stub is shown and the bmp variant hidden. Otherwise the
     * bmp stub is shown and the broker hidden only while STOCK_BROKER_HOLD is on; with the switch
     * off, both keep their current visibility.
     */
    private fun updateBroker(pageModel: PageModel) {
        if (pageModel.showBroker()) {
            mViewBinding?.brokerStub?.visibility = View.VISIBLE
            if (brokerView != null) {
                getQuoteViewModel().getQuoteInfoLiveData(getQuoteKey())
                    .observe(viewLifecycleOwner, brokerView!!.quoteInfoObserver)
            }
            if (brokerBmpView != null) {
                brokerBmpView!!.visibility = View.GONE
            }
        } else {
            if (FeatureSwitch.isOn(Feature.STOCK_BROKER_HOLD)) {
                mViewBinding?.bmpStub?.visibility = View.VISIBLE
                if (brokerBmpView != null) {
                    getQuoteViewModel().getQuoteInfoLiveData(getQuoteKey())
                        .observe(viewLifecycleOwner, brokerBmpView!!.quoteInfoObserver)
                }
                if (brokerView != null) {
                    brokerView!!.visibility = View.GONE
                }
            }
        }
    }

    private fun updateAnalyze(pageModel: PageModel) {
        // The analyze fragment is created at most once, as OptionAnalyzeFragment for a US stock
        // option and as AnalyzeFragment otherwise.
        if (getAnalyzeFragment() != null) return
        if (pageModel.showAnalyze()) {
            setAnalyzeFragment(
                if (getQuoteViewModel().stock.isUSStockOpt) OptionAnalyzeFragment()
                else AnalyzeFragment()
            )
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.fragment_container_analyze,
                    getAnalyzeFragment()!!
                )
                .commitNowAllowingStateLoss()
        }
    }

    private fun notifyRefreshEnableChanged() {
        // Refresh is enabled only at the top, where y is 0; any scroll down disables it.
        getQuoteViewModel().refreshEnabledLiveData.value = scrollY <= 0
    }

    private fun onRefresh() {
        // Clears the tick market status and flags the bmp and deal views to request again on their
        // next update.
        tickView?.setMarketStatus(null)
        brokerBmpView?.setNeedRequest(true)
        mViewBinding.dealView.setNeedRequest(true)
    }

    private val scrollListener = object : ObservableScrollView.OnScrollListener {
        override fun onScrollChanged(
            scrollView: ObservableScrollView,
            changed: Boolean,
            x: Int,
            y: Int,
            oldX: Int,
            oldY: Int
        ) {
            // Stores the offset for the refresh check, then forwards the scroll to the activity's
            // scroll coordinator when the host is a StockDetailActivity.
            scrollY = y
            //判断是否可下拉刷新
            notifyRefreshEnableChanged()
            val activity = mActivity
            if (activity is StockDetailActivity) {
                val detailActivity = mActivity
                (detailActivity as StockDetailActivity).getScrollCoordinator().getScrollListener()
                    .onScrollChange(scrollView, x, y, oldX, oldY)
            }
        }

        override fun onScrollStateChanged(
            scrollView: ObservableScrollView,
            scrollState: Int
        ) {

        }
    }


    /**
     * Runs on every page model emission, so each update step either tolerates repeats or guards
     * itself, as updateAnalyze and updateUsDepth do.
     */
    private val pageModelObserver = Observer<PageModel> { pageModel ->
        updateBroker(pageModel)
        updateTickDelay(pageModel)
        updateCashFlow(pageModel)
        updateAnalyze(pageModel)
        updateUsDepth(pageModel)
    }

    companion object {
        /**
         * Takes no arguments; the fragment gets its quote data from the shared quote view model.
         */
        fun createInstance(): StockTraditionalQuoteFragment {
            return StockTraditionalQuoteFragment()
        }
    }

}
