/*
 * Shows one request's worth of warrants or CBBCs in a plain RecyclerView built in code. Type and
 * stock id come lazily from the arguments set by newInstance; onViewCreated queries the market
 * loader with the type's derivative code, and on success replaces items and redraws the whole
 * list. Nothing here refreshes, so the list stays as first loaded until the view is recreated.
 */
package com.fentalor.stock.module.quote.market

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.module.quote.api.MarketLoader
import com.fentalor.stock.module.quote.api.bean.AssetTrend
import com.fentalor.stock.module.quote.market.view.DerivativeItemView
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.trello.rxlifecycle4.android.FragmentEvent
import com.yx.basic.base.BaseFragment
import com.yx.basic.utils.log.YXLog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

/** Warrants or CBBCs with a fresh trend signal (of one underlying when stockId is given); a row opens its quote. */
class TrendSignalFragment : BaseFragment() {
    /**
     * Missing or wrong-typed arguments default to warrants; a missing stockId stays null and is
     * passed to the query as is.
     */
    private val type by lazy { arguments?.getSerializable(KEY_TYPE) as? TrendType ?: TrendType.WARRANT }
    private val stockId by lazy { arguments?.getString(KEY_STOCK_ID) }
    private var items: List<AssetTrend> = emptyList()
    /**
     * The adapter reads items at bind time, so items must be replaced before notifyDataSetChanged.
     */
    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = items.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(DerivativeItemView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            (holder.itemView as DerivativeItemView).updateData(item, type.derivatives, item.trend)
            // The listener is set on every bind because a recycled view would otherwise keep the
            // previous row's listener.
            holder.itemView.setOnClickListener { StockDetailActivity.start(mActivity, item.market, item.symbol) }
        }
    }

    override fun initContentView(inflater: LayoutInflater, container: ViewGroup?): View =
        RecyclerView(inflater.context).also {
            it.layoutManager = LinearLayoutManager(inflater.context)
            it.adapter = adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound until the view is destroyed, so a response arriving after that is dropped.
        MarketLoader().queryTrendSignal(type.derivatives, stockId)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.isSuccess) {
                    // A null data or list gives an empty list; a failed response leaves items
                    // unchanged.
                    items = it.data?.list.orEmpty()
                    adapter.notifyDataSetChanged()
                }
            }) { YXLog.e(TAG, it.localizedMessage) }
    }

    companion object {
        private const val KEY_TYPE = "type"
        private const val KEY_STOCK_ID = "stockId"

        fun newInstance(type: TrendType, stockId: String?) = TrendSignalFragment().apply {
            arguments = Bundle().apply {
                putSerializable(KEY_TYPE, type)
                putString(KEY_STOCK_ID, stockId)
            }
        }
    }
}
