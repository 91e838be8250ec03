/*
 * Shows a market panel with two tabs: a sector heat map and a ranked list of sectors. It opens
 * detail or ranking screens from either tab. setRankData stores the latest RankData and market,
 * refills the list behind the adapter and converts heatMapData into heat-map items. Tab clicks set
 * which title is selected and then call onTabChange, which restyles the titles and shows only the
 * matching content view. The "more" button reads those visibilities to choose which ranking screen
 * to start, and when the MARKET_HEATMAP feature is off the heat-map tab is hidden and the list tab
 * is forced.
 */
package com.fentalor.stock.module.quote.market.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.fentalor.stock.R
import com.fentalor.stock.bean.market.BaseRankData
import com.fentalor.stock.bean.market.PanelStockItem
import com.fentalor.stock.databinding.LayoutPanelBinding
import com.fentalor.stock.module.quote.market.HotPlateRankContainerActivity
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.module.quote.view.HeatMapView
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.setBold
import com.fentalor.stock.views.recycler.SlimAdapter
import com.jakewharton.rxbinding4.view.clicks
import com.yx.basic.common.feature.Feature
import com.yx.basic.common.rx.NextObserver
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import com.yx.quote.domainmodel.model.quote.data.secu.SectorData
import java.util.concurrent.TimeUnit
import com.yx.basic.common.feature.FeatureSwitch
import quoteformat.ColorUtils2

open class PanelLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Input for setRankData: data feeds the list, heatMapData feeds the heat map, and rankCode
     * goes to the ranking screen opened by the "more" button. rankCode can only be set through the
     * constructor and defaults to "INDUSTRY_ALL".
     */
    open class RankData(
        val data: MutableList<PanelStockItem> = mutableListOf(),
        val heatMapData: MutableList<PanelStockItem> = mutableListOf(),
        rankCode: String = "INDUSTRY_ALL",
    ) : BaseRankData() {
        var rankCode: String = rankCode
            private set
    }

    /**
     * Inflated and attached to this layout during construction, so the init block can wire its
     * child views directly.
     */
    protected val binding: LayoutPanelBinding =
        LayoutPanelBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Rows shown in the list; setRankData clears and refills this list and then calls
     * notifyDataSetChanged on the adapter.
     */
    private val data = mutableListOf<PanelStockItem>()

    /**
     * Binds each row from one QuoteInfo: the sector name with its signed change and color, and the
     * name and change of its lead stock with that stock's color.
     */
    private val adapter = SlimAdapter.create().register(
        R.layout.item_hot_panel, PanelStockItem::class.java
    ) { data, injector ->

        val stock = data.quoteInfo.stock
        injector.text(R.id.tv_panel_name, stock.name)
        injector.text(R.id.tv_roc, ColorUtils2.getRocTextWithSign(data.quoteInfo))
        injector.textColor(R.id.tv_roc, ColorUtils2.getRocColor(data.quoteInfo))
        injector.text(
            R.id.tv_stock_percent,
            ColorUtils2.formatLeadRoc(ColorUtils2.getLeadStock(data.quoteInfo))
        )
        injector.textColor(
            R.id.tv_stock_percent,
            ColorUtils2.getLeadRocColor(ColorUtils2.getLeadStock(data.quoteInfo))
        )
        injector.text(
            R.id.tv_stock_name,
            ColorUtils2.getLeadName(ColorUtils2.getLeadStock(data.quoteInfo))
        )
        // Row clicks are throttled to the first one in each 500 ms window, so a double tap starts
        // the detail screen only once.
        injector.itemView().clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(StockClickObserver(data, this@PanelLayout, stock))
    }.updateData(data)

    /**
     * Last data passed to setRankData; while it is null, the "more" button falls back to
     * "INDUSTRY_ALL".
     */
    protected var panelData: RankData? = null

    /**
     * Market code passed to both ranking screens; it stays "hk" until setRankData supplies
     * another.
     */
    protected var market = "hk"

    init {
        binding.layoutRv.layoutManager = LinearLayoutManager(context)
        binding.layoutRv.adapter = adapter

        // Title 1 is the heat-map tab: selecting it makes the heat map visible in onTabChange.
        binding.layoutTvTitle1.setOnClickListener {
            binding.layoutTvTitle1.isSelected = true
            binding.layoutTvTitle2.isSelected = false

            onTabChange()
        }
        binding.layoutTvTitle2.setOnClickListener {
            // With the heat map switched off, tapping the list tab does not reselect it but acts
            // like the "more" button and opens the sector ranking.
            if (!FeatureSwitch.isEnabled(Feature.MARKET_HEATMAP)) {
                binding.layoutTvMore.callOnClick()
                return@setOnClickListener
            }
            binding.layoutTvTitle1.isSelected = false
            binding.layoutTvTitle2.isSelected = true

            onTabChange()
        }

        // The visible tab decides the target: the heat map opens the market ranking, and the list
        // opens the ranking for the current rankCode. Each tab handler selects one title and
        // clears the other, so only one of the two screens starts.
        binding.layoutTvMore.setOnClickListener {
            if (binding.layoutHeatMap.visibility == View.VISIBLE) {
                HotPlateRankContainerActivity.startForMarket(context, market)
            }
            if (binding.layoutRv.visibility == View.VISIBLE) {
                HotPlateRankContainerActivity.startForPlate(
                    context, panelData?.rankCode ?: "INDUSTRY_ALL",
                    market
                )
            }
        }
        binding.layoutHeatMap.onItemClickListener = HeatMapItemClickListener(context)
        // Runs after the listeners are set so that callOnClick goes through the tab-1 handler and
        // styles both titles. Without the feature, the heat-map tab is removed with GONE and the
        // list tab is selected directly.
        if (FeatureSwitch.isEnabled(Feature.MARKET_HEATMAP)) {
            binding.layoutTvTitle1.callOnClick()
        } else {
            binding.layoutTvTitle1.visibility = View.GONE
            binding.layoutTvTitle1.isSelected = false
            binding.layoutTvTitle2.isSelected = true
            onTabChange()
        }
    }

    /**
     * Reads the selection flags set by the click handlers: the selected title becomes bold,
     * default-colored and 18sp, and the other becomes plain, secondary-colored and 16sp. The
     * content views switch with INVISIBLE rather than GONE, so the hidden one still takes its
     * layout space.
     */
    private fun onTabChange() {
        val tabOne = binding.layoutTvTitle1.isSelected
        val tabTwo = binding.layoutTvTitle2.isSelected
        val colorDefault = ResourceUtils.getColor(R.color.textColorDefault)
        val colorSecond = ResourceUtils.getColor(R.color.textColorSecond)

        binding.layoutTvTitle1.setBold(tabOne)
        binding.layoutTvTitle2.setBold(tabTwo)

        binding.layoutTvTitle1.setTextColor(if (tabOne) colorDefault else colorSecond)
        binding.layoutTvTitle2.setTextColor(if (tabTwo) colorDefault else colorSecond)
        binding.layoutTvTitle1.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (tabOne) 18f else 16f)
        binding.layoutTvTitle2.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (tabTwo) 18f else 16f)

        binding.layoutHeatMap.visibility = if (tabOne) View.VISIBLE else View.INVISIBLE
        binding.layoutRv.visibility = if (tabTwo) View.VISIBLE else View.INVISIBLE
    }

    fun setRankData(data: RankData, market: String) {
        this.panelData = data
        this.market = market
        this.data.clear()
        this.data.addAll(data.data)
        this.adapter.notifyDataSetChanged()
        // Each heat-map item carries the name, the signed change text, a background color derived
        // from the change rate, the QuoteInfo itself for clicks, and the sector market value,
        // which is 0.0 when secu_data is not SectorData.
        binding.layoutHeatMap.setData(data.heatMapData.map {
            val stock = it.quoteInfo.stock
            HeatMapView.HeatMapItem(
                stock.name,
                ColorUtils2.getRocTextWithSign(it.quoteInfo),
                HeatMapView.getBackgroundColor(it.quoteInfo.quote_data.roc),
                it.quoteInfo,
                (it.quoteInfo.quote_data.secu_data as? SectorData)?.market_value ?: 0.0
            )
        })
    }

    /**
     * Opens the stock detail screen for a clicked list row, but only when the row's quote has both
     * quote_data and sectorData.
     */
    class StockClickObserver(
        private val stockItem: PanelStockItem,
        private val layout: PanelLayout,
        private val stock: Stock
    ) : NextObserver<Unit>() {
        override fun onNext(unit: Unit) {
            super.onNext(unit)
            //点击的股票，板块信息为空，屏蔽跳转
            if (stockItem.quoteInfo.quote_data == null   || stockItem.quoteInfo.quote_data.sectorData == null ) return
            StockDetailActivity.start(layout.context, stock)
        }
    }

    class HeatMapItemClickListener(private val context: Context) :
        HeatMapView.OnItemClickListener {
        override fun onItemClick(item: HeatMapView.HeatMapItem) {
            // item.data must be a QuoteInfo; anything else is ignored, as are quotes without
            // sector data.
            val quoteInfo = item.data as? QuoteInfo ?: return
            //点击的股票，板块信息为空，屏蔽跳转
            if (quoteInfo.quote_data ==null ||quoteInfo.quote_data.sectorData == null ) return

            StockDetailActivity.start(context, quoteInfo.stock)
        }
    }
}
