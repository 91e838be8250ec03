/*
 * Shows one stock's detail page: a pull-to-refresh layout around a tab strip and a ViewPager whose
 * tabs come from the PageModel that StockDetailViewModel publishes. onCreate builds the Stock from
 * the arguments and gives it to the view model before anything else reads it. onViewCreated wires
 * the pager, tabs and refresh layout and observes the view model's LiveData. Each PageModel lists
 * tab types; a type with no cached view is inflated off the main thread, and the finished view
 * goes into the shared TabViewCache, after which the adapter is attached or notified. Root
 * bindings are pooled in a stack owned by StockDetailActivity, so a new instance may take over a
 * view an earlier one gave back.
 */
package com.fentalor.stock.module.quote.stockquote

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.fentalor.stock.events.DelayModeEvent
import com.fentalor.stock.events.RefreshRequestEvent
import com.fentalor.stock.events.TabJumpEvent
import com.fentalor.stock.module.quote.stockquote.adapter.TabItem
import com.fentalor.stock.R
import com.fentalor.stock.databinding.FragmentStockDetailBinding
import com.fentalor.stock.model.storage.sharedpreferences.StockSpStorage
import com.fentalor.stock.module.quote.stockquote.adapter.StockTabAdapter
import com.fentalor.stock.module.update.view.PermissionKickActivity
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.YxQuoteRefreshHeader
import com.yx.basic.base.BaseFragment
import com.yx.basic.common.SingleManager
import com.yx.basic.utils.log.YXLog
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.util.LinkedHashMap
import mod.StockSupportUtil
import mod.TabViewCache

class StockDetailFragment : BaseFragment(), ViewPager.OnPageChangeListener {
    override fun getLayoutId(): Int {
        return R.layout.fragment_stock_detail
    }

    /**
     * Set in initViewModel before super.onCreate; quoteInfo and getViewModelOrNull check
     * isInitialized instead of reading it directly.
     */
    private lateinit var viewModel: StockDetailViewModel
    /**
     * May hold a binding popped from the activity's pool; it is null after onDestroyView, so every
     * access uses safe calls and late callbacks do nothing.
     */
    private var binding: FragmentStockDetailBinding? = null

    /**
     * Read from the KEY_INDEX argument, written back in onSaveInstanceState and set as a tag on
     * the root view.
     */
    private var pageIndex = 0
    val mIndex: Int get() = pageIndex

    fun isRefreshBlocked(): Boolean {
        return false
    }

    /**
     * Maps a tab type to its inflated view, in insertion order; a missing key means that type
     * still needs inflating, and key 800 also gates the fetch in onResume.
     */
    private val tabCache: TabViewCache = TabViewCache(LinkedHashMap())
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so viewModel and its stock exist before showPermissionKick
        // reads viewModel.stock below.
        initViewModel()
        super.onCreate(savedInstanceState)

        showPermissionKick()

        // "Delayed" in the permission prompt: the page's quote feed asks for delayed quotes.
        SingleManager.getRxBus().toAutoLifecycleObservable(this, DelayModeEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { viewModel.setDelayMode(true) }

        // Moves the pager to the tab of type 1100; indexOfType gives -1 when the adapter has no
        // such tab, and then nothing changes.
        SingleManager.getRxBus().toAutoLifecycleObservable(this, TabJumpEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe{
                val index = getTabAdapter().indexOfType(1100)
                if(index != -1){
                    binding?.viewPager?.setCurrentItem(index)
                }
            }
    }

    private var permissionKickShown = false

    /**
     * The prompt shows only for a US index stock when the user's US index level is below the
     * highest level and the value 2 bit of extendStatus is set. It is checked again once the
     * quote tells the stock's type, and opens once per page.
     */
    private fun showPermissionKick() {
        if(!permissionKickShown && StockSupportUtil.isUsIndex(viewModel.stock) &&
            SingleManager.getUserInfo().getUSIndexQuotePermission() < SingleManager.getUserInfo().getHighestUSIndexQuotePermission()  &&
            (SingleManager.getUserInfo().extendStatus and 2) == 2) {
            permissionKickShown = true
            PermissionKickActivity.showIfPermitted( context, ResourceUtils.getString(R.string.permission_msg))
        }
    }

    /**
     * One inflater, made with mActivity on first use, serves every tab inflation.
     */
    private val asyncInflaterLazy = lazy {
        AsyncLayoutInflater(
            mActivity
        )
    }
    private val asyncInflater: AsyncLayoutInflater by asyncInflaterLazy

    fun getTabCache() = tabCache

    /**
     * Returns 2 for a grey stock that supports only the futu grey mode; for all-grey support it
     * asks the adapter's quote container fragment, but only after the adapter is attached and its
     * first tab is inflated; every other case gives 1. Example: grey flag set, isSupportAllGrey
     * false, isSupportFutuGrey true gives 2.
     */
    fun getGreyTabType(): Int {
        if(!viewModel.stock.isGrey_flag){
            return 1 // 不是灰色
        }

        if(viewModel.stock.isSupportAllGrey){
            if(binding?.viewPager?.adapter != null && getTabAdapter().fragments.firstOrNull()?.isInflated() == true){
                val index = binding?.viewPager?.id
                val fragment = getTabAdapter().getQuoteContainerFragment(index ?: -1)
                return fragment?.getGreyTabType() ?: 1
            }
        } else if(viewModel.stock.isSupportFutuGrey){
            return 2
        }

        return 1
    }

    /**
     * A pooled binding is returned as is and skips the bar-visibility setup; only a newly inflated
     * view, from getLayoutId through the base class, hides the bar views for HS stocks.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val activity = mActivity as StockDetailActivity
        val quoteViewCache = activity.getBindingCache()
        val reuseView = quoteViewCache.getStack().isNotEmpty()
        if (reuseView) {
            YXLog.d(TAG, "onCreateView:复用视图;缓冲池大小=" + quoteViewCache.getStack().size)
            binding = quoteViewCache.getStack().pop()
            return binding?.root
        } else {
            YXLog.d(TAG, "onCreateView:新建视图;缓冲池大小=" + quoteViewCache.getStack().size)

            val view = super.onCreateView(inflater, container, savedInstanceState)
            if (view != null) {
                binding = FragmentStockDetailBinding.bind(view)
                setBarsVisibility(if (viewModel.stock.isHSStock) View.GONE else View.VISIBLE)
            }
            return view
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Strips this fragment's adapter, page listener and tab-1 badge, so a pooled binding holds
        // no references into this instance when another fragment reuses it; onViewCreated puts the
        // adapter and listener back.
        binding?.let {
            it.tabLayout.getTabAt(1)?.getOrCreateBadge()?.isVisible = false
            it.viewPager.adapter = null
            it.viewPager.removeOnPageChangeListener(this)
        }

        val activity = mActivity as StockDetailActivity
        val quoteViewCache = activity.getBindingCache()
        // The pool keeps at most three bindings; when it is full this binding is dropped instead
        // of pushed.
        if (quoteViewCache.getStack().size < 3) {
            binding?.let { quoteViewCache.getStack().push(it) }
            YXLog.d(TAG, "onDestroyView:加入缓存;缓冲池大小=" + quoteViewCache.getStack().size)
        }
        binding = null
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * The activity's bottom view is hidden only when page 1 is of type 900. The bars show only for
     * an HK stock on a type 800 or 801 page. Example: HK stock on type 801 sets VISIBLE and
     * returns; a non-HK stock on type 800 falls through to GONE.
     */
    override fun onPageSelected(position: Int) {
        if (getTabAdapter().fragments[position].getType() == 900 && position == 1) {
            (mActivity as StockDetailActivity).setBottomViewVisibility(false)
        } else {
            (mActivity as StockDetailActivity).setBottomViewVisibility(true)
        }

        if ((getTabAdapter().fragments[position].getType() == 800
                || getTabAdapter().fragments[position].getType() == 801)) {
            if(viewModel.stock.isHKStock){
                setBarsVisibility(View.VISIBLE)
                return
            }
        }
        setBarsVisibility(View.GONE)

    }

    /**
     * Publishes the pager's scroll state so observers of viewPagerState can react to drags and
     * settling.
     */
    override fun onPageScrollStateChanged(state: Int) {
        viewModel.viewPagerState.value = state
    }

    /**
     * onPause disposes the view model's work; onResume restarts it only once a type 800 view is
     * cached, and until then the first fetch comes from initSrl.
     */
    override fun onPause() {
        super.onPause()
        viewModel.dispose()
    }

    override fun onResume() {
        super.onResume()
        if(tabCache.viewCacheMap.containsKey(800)){
            viewModel.fetchData()
            viewModel.resumeQuote()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setTag(R.id.view_pager, pageIndex)
        initViewPager()
        initTabLayout()
        initSrl()
        // Each change of quote level reloads the quote info.
        viewModel.levelLiveData.observe(viewLifecycleOwner) {
            viewModel.loadQuoteInfo()
        }
        viewModel.loadingLiveData.observe(getViewLifecycleOwner(), loadingObserver)
        viewModel.noticeLiveData.observe(getViewLifecycleOwner(), noticeObserver)
        viewModel.pageModelLiveData.observe(getViewLifecycleOwner(), pageModelObserver)
        binding?.refreshLayout?.setRefreshHeader(YxQuoteRefreshHeader(requireContext()))
        // A value here starts the refresh animation at once, with zero delay.
        viewModel.autoRefreshLiveData.observe(viewLifecycleOwner, {
            binding?.refreshLayout?.autoRefresh(0)
        })

        viewModel.quoteSourceLiveData.observe(viewLifecycleOwner, { quoteSource ->
            (binding?.refreshLayout?.refreshHeader as? YxQuoteRefreshHeader)?.onQuoteInfo(quoteSource.getData())
        })

    }

    private fun setBarsVisibility(visibility: Int) {
        binding?.barView?.visibility = visibility
        binding?.barDividerView?.visibility = visibility
    }

    /**
     * The safe cast means notices are dropped when the host is not StockDetailActivity.
     */
    private val noticeObserver = Observer<List<*>> {
        (mActivity as? StockDetailActivity)?.setNoticeData(it)
    }

    /**
     * The bottom view is set first, then the tabs, then the permission prompt is checked again now
     * that the page model exists.
     */
    private val pageModelObserver = Observer<PageModel> { pageModel ->
        updateBottomView(pageModel)
        updateChildTabs(pageModel)
        showPermissionKick()
    }
    /**
     * Only a false value acts, ending the pull-to-refresh animation; true is ignored.
     */
    private val loadingObserver = Observer<Boolean> { aBoolean ->
        if(!aBoolean) binding?.refreshLayout?.finishRefresh()
    }

    private fun getAsyncLayoutInflater(): AsyncLayoutInflater {
        return asyncInflater
    }

    /**
     * Read once, on first access, from the "option_param" argument bundle and handed to the tab
     * adapter.
     */
    private val optionParams: Bundle? by lazy {
        arguments?.getBundle("option_param")
    }

    /**
     * Fetches data and posts RefreshRequestEvent once at setup; a pull repeats both and also
     * passes the current quote source to the header with the flag true. Whether pulling is allowed
     * follows refreshEnabledLiveData.
     */
    private fun initSrl() {
        viewModel.fetchData()
        SingleManager.getRxBus().post(RefreshRequestEvent())
        binding?.refreshLayout?.setOnRefreshListener {
            viewModel.fetchData()
            SingleManager.getRxBus().post(RefreshRequestEvent())
            viewModel.quoteSourceLiveData.getValue()?.let {
                (binding?.refreshLayout?.refreshHeader as? YxQuoteRefreshHeader)?.onQuoteInfo(
                    it.getData(), true
                )
            }
        }
        viewModel.refreshEnabledLiveData.observe(viewLifecycleOwner){ isRefreshable ->
            binding?.refreshLayout?.setEnableRefresh(isRefreshable)
        }
    }

    private fun initTabLayout() {
        binding?.tabLayout?.setupWithViewPager(binding?.viewPager)
    }

    /**
     * The view model is scoped to this fragment. When Stock.newStock returns null, for example
     * with no market or code argument, the page falls back to hk 00700; the stored temp stock is
     * then looked up by that stock's id.
     */
    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(
            StockDetailViewModel::class.java
        )
        val market = arguments?.getString("KEY_MARKET")
        val code = arguments?.getString("KEY_CODE")
        pageIndex = arguments?.getInt("KEY_INDEX", 0) ?: 0
        var stock = Stock.newStock(market, code)
        if(stock == null){
            stock = Stock.newStock("hk", "00700")
        }
        viewModel.setStock(stock)
        viewModel.tempStock = StockSpStorage.getTempStock(stock.id)
        viewModel.refreshQuoteLevel()
    }

    /**
     * onViewCreated can run again on a new view while childFragmentManager stays the same, so this
     * flag registers the logging callbacks just once; without it each view would add another set
     * and repeat every log line.
     */
    private var childCallbacksRegistered = false

    private fun initViewPager() {
        binding?.viewPager?.setSwipeBackEnabled(true)
        binding?.viewPager?.addOnPageChangeListener(this)
        binding?.viewPager?.setScroll(true)
        if (!childCallbacksRegistered) {
        childCallbacksRegistered = true
        childFragmentManager.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentCreated(
                    fm: FragmentManager,
                    f: Fragment,
                    savedInstanceState: Bundle?
                ) {
                    super.onFragmentCreated(fm, f, savedInstanceState)
                    YXLog.d(TAG,"onFragmentCreated=$f")
                }

                override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                    super.onFragmentResumed(fm, f)
                    YXLog.d(TAG,"onFragmentResumed=$f")
                }

                override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                    super.onFragmentDestroyed(fm, f)
                    YXLog.d(TAG,"onFragmentDestroyed=$f")
                }

                override fun onFragmentViewCreated(
                    fm: FragmentManager,
                    f: Fragment,
                    v: View,
                    savedInstanceState: Bundle?
                ) {
                    super.onFragmentViewCreated(fm, f, v, savedInstanceState)
                    YXLog.d(TAG,"onFragmentViewCreated=$f")
                }

                override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
                    super.onFragmentViewDestroyed(fm, f)
                    YXLog.d(TAG,"onFragmentViewDestroyed=$f")
                }
            }, false
        )
        }
    }

    /**
     * A null or empty tab list hides the pager. Otherwise offscreenPageLimit is the count minus
     * one, so all tabs stay alive; with 4 types it is 3. A TabItem counts as inflated when its
     * view is cached or its type is 504, which is never inflated here.
     */
    private fun updateChildTabs(pageModel: PageModel) {
        binding?.tabLayout?.isVisible = pageModel.isTabLayoutVisible()
        if (pageModel.getTabTypes() == null || pageModel.getTabTypes().isEmpty()) {
            binding?.viewPager?.visibility = View.GONE
        } else {
            binding?.viewPager?.visibility = View.VISIBLE
            binding?.viewPager?.offscreenPageLimit = pageModel.getTabTypes().size - 1
            getTabAdapter().fragments = pageModel.getTabTypes().map {
                TabItem(
                    it,
                    tabCache.viewCacheMap.containsKey(it) || it == 504
                )
            }
            // Types still to inflate: for [800, 504, 100] with 800 cached this gives [100]. When
            // none are pending the adapter is attached here; otherwise onInflateFinished attaches
            // it once the first view is ready.
            val keys = pageModel.getTabTypes().filter { it != 504 }.filter { !tabCache.viewCacheMap.containsKey(it) }
            asyncLayouts(keys)
            if (keys.isEmpty() && binding?.viewPager?.adapter == null) {
                binding?.viewPager?.adapter = getTabAdapter()
            }
            getTabAdapter().notifyDataSetChanged()

            // Jumps to the tab index given in the arguments; -1 or no argument leaves the current
            // page.
            val index =  arguments?.getInt("KEY_TARGET_TAB_INDEX", -1)
            if(index != null && index != -1){
                binding?.viewPager?.currentItem = index
            }
        }
        YXLog.d(TAG,"updateChildTabs;fragments="+getTabAdapter().fragments)
    }

    /**
     * The pager is passed only as the parent for layout parameters; AsyncLayoutInflater does not
     * attach the view and calls back on the main thread. A type requested again before its first
     * result arrives is inflated twice, and the later view replaces the earlier one in the cache.
     */
    private fun asyncLayouts(types: List<Int> ) {
        for (type in types.filter { !tabCache.viewCacheMap.containsKey(it) }) {
            getAsyncLayoutInflater().inflate(
                processLayoutId(type),
                binding?.viewPager
            ) { view, _, _ -> onInflateFinished(type, view) }
        }
    }

    /**
     * Built once, on first use, with no tabs; the stock is rebuilt from the arguments with the
     * same hk 00700 fallback as initViewModel.
     */
    private val tabAdapterLazy = lazy {
        val market = arguments?.getString("KEY_MARKET")
        val code = arguments?.getString("KEY_CODE")
        var stock = Stock.newStock(market, code)
        if(stock == null){
            stock = Stock.newStock("hk", "00700")
        }
        StockTabAdapter(childFragmentManager, emptyList(), stock, optionParams)
    }
    private fun getTabAdapter() = tabAdapterLazy.value

    /**
     * A result that arrives after the fragment is detached, removing or past saving state is
     * thrown away without caching. Otherwise the view is cached, the first TabItem of that type is
     * marked inflated, and the adapter is either attached with the target tab applied or, if
     * already attached, notified.
     */
    private fun onInflateFinished(type : Int, view: View) {
        YXLog.d(TAG,"onInflateFinished;type="+type)
        if (!isAdded || isDetached || isStateSaved || isRemoving) {
            return
        }
        tabCache.viewCacheMap[type] = view
        getTabAdapter().fragments.firstOrNull { it.getType() == type }?.setInflated(true)
        if (binding?.viewPager?.adapter == null) {
            binding?.viewPager?.adapter = getTabAdapter()

            val index =  arguments?.getInt("KEY_TARGET_TAB_INDEX", -1)
            if(index != null && index != -1){
                binding?.viewPager?.currentItem = index
            }
        } else {
            getTabAdapter().notifyDataSetChanged()
        }
    }

    /**
     * Any type not listed falls back to the news layout, so an unknown type such as 1200 inflates
     * fragment_stock_news.
     */
    private fun processLayoutId(type: Int): Int {
        return when (type) {
            300 -> R.layout.fragment_stock_finance
            100 -> R.layout.fragment_stock_news
            200 -> R.layout.fragment_stock_notice
            600, 601 -> R.layout.fragment_constituent_stock
            400 -> R.layout.fragment_stock_profile
            401 -> R.layout.fragment_astock_profile
            800, 801, 802 -> R.layout.fragment_stock_quote
            700 -> R.layout.fragment_stock_analyze
            900 -> R.layout.fagment_option_chain_container
            10001 -> R.layout.fragment_option_analyze
            501 -> R.layout.fragment_inline_profile
            1100 -> R.layout.fragment_stock_rank_list
            500 -> R.layout.fragment_warrant_profile
            504 -> R.layout.fragment_warrant
            503 -> R.layout.fragment_etf_profile
            else -> R.layout.fragment_stock_news
        }
    }

    private fun updateBottomView(pageModel: PageModel) {
        (mActivity as? StockDetailActivity)?.setBottomViewVisibility(pageModel.isBottomViewVisible())

    }

    /**
     * Stores pageIndex under the same key initViewModel reads from the arguments.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("KEY_INDEX", pageIndex)
        super.onSaveInstanceState(outState)
    }

    /**
     * With no binding the current item is taken as -1, so this returns false.
     */
    fun isFirstTabSelected() =( binding?.viewPager?.currentItem?:-1) == 0

    /** 获取quote 行情信息
     * @return quote
     */
    val quoteInfo: QuoteInfo? get() = if(this::viewModel.isInitialized) viewModel.getQuoteInfoLiveData().value else null

    /**
     * Returns null until onCreate has run initViewModel.
     */
    fun getViewModelOrNull(): StockDetailViewModel? {
        return if(this::viewModel.isInitialized) viewModel else null
    }
    companion object
}
