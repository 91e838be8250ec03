/*
 * Lists the top rows of one market's rank for a rank page, kept live by a watched quote stream.
 * loadInitialData disposes any earlier subscription, builds a rank stream for plateCode, and on
 * each successful push filters the rows through accept, hands them to the adapter and toggles the
 * empty view. onVisibleChange restarts it when shown and stops it when hidden. Subclasses change
 * what is listed by overriding plateCode, accept and valueText.
 */
package com.fentalor.stock.module.quote.market

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.fentalor.stock.R
import com.fentalor.stock.databinding.FragmentRankQuoteBinding
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.views.recycler.SlimAdapter
import com.fentalor.stock.views.recycler.inject.IViewInjector
import com.trello.rxlifecycle4.android.FragmentEvent
import com.yx.basic.common.SingleManager
import com.yx.basic.model.quote.QuoteModelHelper
import com.yx.basic.model.setting.GlobalSettingManager
import com.yx.basic.utils.log.YXLog
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import quoteformat.ColorUtils2
import java.util.Locale

/**
 * Top gainers of a Stock Connect market: the market's rank stream by change %, the first pageSize
 * rows, refreshed at the rank interval while shown. A row opens the detail pager over the list.
 */
open class RankByRocFragment : RankFragment<FragmentRankQuoteBinding>() {
    protected var market = "hs"
    protected var isNorth = true
    /**
     * Row count asked of the stream; accept can drop rows, so fewer may show.
     */
    private val pageSize = 20
    private var adapter: SlimAdapter? = null
    private var disposable: Disposable? = null
    /**
     * The last filtered list; row clicks map it to stock ids, so it must match what the adapter
     * shows.
     */
    private var rows: List<QuoteInfo> = emptyList()

    /** The rank list asked for. */
    protected open val plateCode: String get() = market.uppercase(Locale.ROOT) + "_ALL"

    /** Which rows of the rank the page lists. */
    protected open fun accept(quote: QuoteInfo) = true

    override fun getBundleData() {
        super.getBundleData()
        market = arguments?.getString("market", "hs") ?: "hs"
        isNorth = arguments?.getBoolean("isNorth", true) ?: true
    }

    override fun initBaseView(view: View) {
        super.initBaseView(view)
        mViewBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter = SlimAdapter.create()
            .register(R.layout.item_rank_quote, QuoteInfo::class.java) { quote, injector -> bindRow(quote, injector) }
            .attachTo(mViewBinding.recyclerView)
    }

    override fun loadInitialData() {
        // Disposing first keeps a reload from leaving two streams pushing into the same adapter.
        disposable?.dispose()
        val level = SingleManager.getUserInfo().getQuotePermission(market)
        val stream = QuoteManager.buildMultipleRankStream(market, plateCode, 1, 1, 0, pageSize, 0, level)
        // Permission level 1 watches with an interval of 0 instead of the global rank interval.
        disposable = QuoteModelHelper.getQuoteManager()
            .beginWatchStream(stream, if (level == 1) 0 else GlobalSettingManager.get().rankPallFreq)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.isSuccessed) {
                    // A null rank list becomes empty and shows the empty view; a failed push
                    // leaves the previous rows in place.
                    rows = it.singleRankInfo.orEmpty().filter(::accept)
                    adapter?.updateData(rows)
                    mViewBinding.emptyView.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
                }
            }) { YXLog.e(TAG, it.localizedMessage) }
    }

    override fun onVisibleChange(visible: Boolean) {
        super.onVisibleChange(visible)
        // Hiding disposes the stream and showing starts a new one, so the first load from
        // onViewCreated may be followed by another when the page becomes visible.
        if (visible) loadInitialData() else disposable?.dispose()
    }

    /** The right-hand column of a row (change % by default). */
    protected open fun valueText(quote: QuoteInfo): String = ColorUtils2.formatRoc(quote)

    private fun bindRow(quote: QuoteInfo, injector: IViewInjector) {
        val stock = quote.stock
        injector.text(R.id.tv_name, stock.name)
            .text(R.id.tv_code, stock.code + "." + stock.market.uppercase(Locale.ROOT))
            .text(R.id.tv_price, ColorUtils2.formatPrice(quote))
            .textColor(R.id.tv_price, ColorUtils2.getPriceColor(quote))
            .text(R.id.tv_roc, valueText(quote))
            .textColor(R.id.tv_roc, ColorUtils2.getPriceColor(quote))
        injector.itemView().setOnClickListener {
            // The pager gets every row's id and the tapped position, both read at click time so
            // they follow later updates.
            StockDetailActivity.startWithList(mActivity, rows.map { it.stock.id }, injector.itemPosition)
        }
    }

    companion object {
        /**
         * market and isNorth travel in arguments, which getBundleData reads back with hs and true
         * as defaults.
         */
        fun newInstance(market: String, isNorth: Boolean) = RankByRocFragment().apply {
            arguments = Bundle().apply {
                putString("market", market)
                putBoolean("isNorth", isNorth)
            }
        }
    }
}
