/*
 * Shows the day's order deals for one market as a list, with loading, empty, timeout and error
 * states. The market comes from the fragment arguments, and OrderDealVM loads the deals for it.
 * The view model's list and error LiveData then fill OrderDealListAdapter and choose which status
 * view to show. Loads start when the view is created, when the fragment becomes visible, and on
 * each RefreshEvent from the bus while visible. Once mIsMRerror is set, refreshData stops issuing
 * loads.
 */
package com.fentalor.stock.module.trade.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.lifecycle.ViewModelProvider
import com.fentalor.stock.events.RefreshEvent
import com.fentalor.stock.R
import com.fentalor.stock.databinding.FragmentTodayOrderDealBinding
import com.fentalor.stock.module.trade.order.adapter.OrderDealListAdapter
import com.fentalor.stock.module.trade.order.model.OrderDealVM
import com.fentalor.stock.utils.RecyclerViewHelper
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.base.BaseFragment
import com.yx.basic.common.SingleManager
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.utils.UIUtil
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.net.SocketException
import java.net.SocketTimeoutException

class TodayOrderDealFragment : BaseFragment(), MarketAware {

    private lateinit var binding: FragmentTodayOrderDealBinding
    /**
     * Holds "hk" until initView reads the arguments or onMarketChanged replaces it.
     */
    private var market = "hk"
    private val orderAdapter by lazy { OrderDealListAdapter(mActivity) }
    /**
     * The view model is scoped to the fragment, so it outlives view recreation while the observers
     * are re-attached to each new view lifecycle.
     */
    private val viewModel by lazy { ViewModelProvider(this)[OrderDealVM::class.java] }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTodayOrderDealBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeData()
        // initView must run first so that market is read from the arguments before the first load.
        reloadData()
    }

    override fun onVisibleChange(isVisibleToUser: Boolean) {
        super.onVisibleChange(isVisibleToUser)
        if (isVisibleToUser) {
            refreshData()
        } else {
            viewModel.stopRefresh()
        }
    }

    private fun initView() {
        arguments?.let {
            // getString returns a nullable platform type in Kotlin, and the elvis keeps market
            // non-null.
            market = it.getString(KEY_MARKET, "hk") ?: "hk"
        }
        binding.statusView.emptyView.findViewById<TextView>(R.id.tv_empty).apply {
            setText(R.string.not_today_deal)
            ResourceUtils.setTopDrawable(mActivity, this, R.drawable.ic_empty_deposit, UIUtil.dip2px(60F), UIUtil.dip2px(60F))
        }
        binding.statusView.setOnReloadListener { reloadData() }
        setupRecyclerView()
    }

    private fun reloadData() {
        // Used for the first load and for the status view's reload action; the header stays hidden
        // until updateViewState decides on it.
        binding.statusView.showLoadingView()
        binding.headerLayout.root.visibility = View.GONE
        refreshData()
    }

    private fun setupRecyclerView() {
        RecyclerViewHelper.setup(binding.recyclerView)
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.adapter = orderAdapter
    }

    /**
     * Branch order matters: any items win over empty and error states. For example, an error
     * arriving while 3 items are shown keeps the success view with the header visible. An empty
     * adapter with a SocketTimeoutException and showEmptyView false shows the timeout view.
     */
    private fun updateViewState(showEmptyView: Boolean = true, error: Throwable? = null) {
        when {
            orderAdapter.itemCount > 0 -> {
                // The header is only shown when there is more than one item
                binding.headerLayout.root.visibility = if (orderAdapter.itemCount > 1) View.VISIBLE else View.GONE
                binding.statusView.showSuccessView()
            }
            showEmptyView -> {
                binding.headerLayout.root.visibility = View.GONE
                binding.statusView.showEmptyView()
            }
            error is SocketTimeoutException || error is SocketException -> {
                binding.headerLayout.root.visibility = View.GONE
                binding.statusView.showTimeoutView()
            }
            else -> {
                binding.headerLayout.root.visibility = View.GONE
                binding.statusView.showErrorView()
            }
        }
    }

    private fun updateList(dealList: List<TodayOrderDeal>?) {
        orderAdapter.setDataList(dealList)
    }

    private fun observeData() {
        viewModel.dealList().observe(viewLifecycleOwner) { dealList ->
            updateList(dealList)
            // Passing true means an empty result shows the empty view rather than an error.
            updateViewState(true)
        }

        viewModel.errorEvent().observe(viewLifecycleOwner) { (errorCode, error) ->
            // This error code stops any further refreshes
            if (errorCode == 107005) {
                mIsMRerror = true
            }
            // Passing false lets an error on an empty list reach the timeout or error branches.
            updateViewState(false, error)
        }

        SingleManager.getRxBus()
            .toAutoLifecycleObservable(this, RefreshEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NextObserver<RefreshEvent>() {
                override fun onNext(assetChangeEvent: RefreshEvent) {
                    super.onNext(assetChangeEvent)
                    // Hidden fragments ignore bus refreshes; onVisibleChange loads again when they
                    // are shown.
                    if (isVisible) {
                        refreshData()
                    }
                }
            })
    }

    override fun refreshData() {
        if (mIsMRerror) return
        viewModel.loadDeals(market)
    }

    override fun onMarketChanged(market: String) {
        // Both "sh" and "sz" become "hs". No load starts here, so the new market is used by the
        // next refreshData call.
        this.market = if (market == "sh" || market == "sz") "hs" else market
        if (isResumed) {
            orderAdapter.setDataList(null)
        }
        // Storing the mapped value lets initView read it after the view is recreated; nothing is
        // stored when arguments is null.
        arguments?.putString(KEY_MARKET, this.market)
    }

    companion object {
        private const val KEY_MARKET = "key_market"
        /**
         * The market is stored as given, without the "hs" mapping done in onMarketChanged.
         */
        fun newInstance(market: String): TodayOrderDealFragment {
            val fragment = TodayOrderDealFragment()
            fragment.arguments = bundleOf(KEY_MARKET to market)
            return fragment
        }
    }
}
