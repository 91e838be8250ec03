/*
 * Hosts two switchable views of sector data for one market: a heat map loaded from a rank stream,
 * and a plate-rank list shown in a fragment. Selection state lives in the views themselves: the
 * content tabs and the market tabs keep their choice in isSelected, and the load and query helpers
 * read it back. Every path ends in refreshContent, which reloads whichever content tab is selected
 * for the selected market. Startup selects a market first and then clicks a content tab, so the
 * first load sees both choices.
 */
package com.fentalor.stock.module.quote.market

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ActivityHotPlateRankContainerBinding
import com.fentalor.stock.module.quote.HeatMapFilterBottomSheetDialog
import com.fentalor.stock.module.quote.HeatMapFilterBottomSheetDialog.FilterConfig
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.module.quote.view.HeatMapView
import com.fentalor.stock.utils.setBold
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.common.SingleManager
import com.yx.basic.common.feature.Feature
import com.yx.basic.model.quote.QuoteModelHelper
import com.yx.basic.model.setting.GlobalSettingManager
import com.yx.basic.utils.log.YXLog
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import com.yx.quote.domainmodel.model.quote.data.secu.SectorData
import com.yx.quote.domainmodel.stream.bean.RankInfo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import com.yx.basic.common.feature.FeatureSwitch
import quoteformat.ColorUtils2

class HotPlateRankContainerActivity : BaseBindActivity<ActivityHotPlateRankContainerBinding>() {

    private var disposable: Disposable? = null
    /**
     * Read from the intent once, on first use. Only the rank fragment receives it; the heat map
     * always asks for INDUSTRY_ALL.
     */
    private val marketCode: String by lazy { intent.getStringExtra(EXTRA_CODE) ?: INDUSTRY_ALL }
    
    /**
     * Sort type and item count for the heat map. The filter dialog replaces it, and loadHeatMap
     * reads it on each refresh.
     */
    private var heatMapConfig: FilterConfig =
        FilterConfig.createDefault()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mViewBinding.tvHeatMap.setOnClickListener {
            onHeatTabClick(it)
        }
        mViewBinding.tvRankList.setOnClickListener {
            onRankTabClick(it)
        }
        
        val allMarksTabs = arrayOf(mViewBinding.tvHk, mViewBinding.tvUs, mViewBinding.tvCn)
        // The outer index picks the tab. The inner it is the clicked view, which onMarketTabClick
        // compares against every tab.
        repeat(allMarksTabs.size) {
            allMarksTabs[it].setOnClickListener {
                onMarketTabClick(allMarksTabs, it)
            }
        }

        mViewBinding.tvFilter.setOnClickListener {
            onFilterButtonClick(it)
        }
        
        mViewBinding.heatMapView.setOnItemClickListener(object : HeatMapView.OnItemClickListener {
            override fun onItemClick(item: HeatMapView.HeatMapItem) {
                val quoteInfo = item.data as? QuoteInfo
                if (quoteInfo != null && quoteInfo.quote_data?.sectorData != null) {
                    StockDetailActivity.start(this@HotPlateRankContainerActivity, quoteInfo.stock)
                }
            }
        })

        mViewBinding.tvHk.visibility =
            if (FeatureSwitch.isEnabled(Feature.MARKET_HK)) View.VISIBLE else View.GONE
        mViewBinding.tvUs.visibility =
            if (FeatureSwitch.isEnabled(Feature.MARKET_US)) View.VISIBLE else View.GONE
        mViewBinding.tvCn.visibility =
            if (FeatureSwitch.isEnabled(Feature.MARKET_CN)) View.VISIBLE else View.GONE

        // The market row is hidden when at most one market tab is visible. For example, with only
        // MARKET_HK enabled the count is 1, so the row goes.
        mViewBinding.layoutMarketTab.visibility =
            if (allMarksTabs.filter { it.visibility == View.VISIBLE }.size <= 1) View.GONE else View.VISIBLE


        // A null or empty extra falls back to "hk".
        val market = intent.getStringExtra(EXTRA_MARKET).let {
            if (it.isNullOrEmpty()) {
                "hk"
            } else {
                it
            }
        }
        
        // "hs" maps to the CN tab, and any unknown value selects HK. getCurrentMarket maps these
        // tabs back to the same strings.
        when (market) {
            "us" -> {
                setHeatTabSelected(mViewBinding.tvUs, true)
            }
            "hs" -> {
                setHeatTabSelected(mViewBinding.tvCn, true)
            }
            else -> {
                setHeatTabSelected(mViewBinding.tvHk, true)
            }
        }

        val type = intent.getIntExtra(EXTRA_TYPE, TYPE_HEAT_MAP)

        mViewBinding.tvHeatMap.visibility =
            if (FeatureSwitch.isEnabled(Feature.MARKET_HEATMAP)) View.VISIBLE else View.GONE

        // callOnClick runs onHeatTabClick, which marks the tab selected and calls updateTabState,
        // which triggers the first load. When the type is heat map but the switch is off, no
        // content tab is selected here and nothing loads.
        if (type == TYPE_HEAT_MAP && FeatureSwitch.isEnabled(Feature.MARKET_HEATMAP)) {
            mViewBinding.tvHeatMap.callOnClick()
        }

        if (type == TYPE_PLATE_RANK) {
            mViewBinding.tvRankList.callOnClick()
        }
    }

    private fun onFilterButtonClick(it: View?) {
        showFilterDialog()
    }

    private fun onRankTabClick(v: View) {
        // Clicking the already selected tab returns early, so the content is not reloaded and the
        // fragment is not replaced again.
        if (v.isSelected) return
        mViewBinding.tvHeatMap.isSelected = false
        mViewBinding.tvRankList.isSelected = true
        updateTabState()
    }

    private fun onMarketTabClick(allMarksTabs: Array<TextView>, it: View) {
        // Reclicking the current market is a no-op. Otherwise exactly the clicked tab becomes
        // selected before the reload.
        if (it.isSelected) return
        allMarksTabs.forEach { view ->
            setHeatTabSelected(view, view == it)
        }
        refreshContent()
    }

    private fun onHeatTabClick(v: View) {
        if (v.isSelected) return
        mViewBinding.tvHeatMap.isSelected = true
        mViewBinding.tvRankList.isSelected = false
        updateTabState()
    }

    /**
     * Callers set isSelected on both content tabs first; this applies the text style, the
     * container visibility and the filter visibility from it. The filter button only shows with
     * the heat map.
     */
    private fun updateTabState() {
        setMarketTabState(mViewBinding.tvHeatMap, mViewBinding.tvHeatMap.isSelected)
        setMarketTabState(mViewBinding.tvRankList, mViewBinding.tvRankList.isSelected)
        mViewBinding.containerHeatView.visibility = if (mViewBinding.tvHeatMap.isSelected) View.VISIBLE else View.GONE
        mViewBinding.containerRank.visibility = if (mViewBinding.tvRankList.isSelected) View.VISIBLE else View.GONE
        mViewBinding.tvFilter.visibility = if (mViewBinding.tvHeatMap.isSelected) View.VISIBLE else View.GONE
        refreshContent()
    }

    /**
     * Changes only bold and colour; the caller is responsible for isSelected.
     */
    private fun setMarketTabState(textView: TextView, selected: Boolean) {
        val textColorDefaultResId = ResourceUtils.getColor(R.color.textColorDefault)
        val textColorThirdResId = ResourceUtils.getColor(R.color.textColorThird)
        textView.setBold(selected)
        textView.setTextColor(if (!selected) textColorThirdResId else textColorDefaultResId)
    }

    /**
     * Unlike setMarketTabState, this also stores the selection in isSelected, which
     * getCurrentMarket reads later.
     */
    private fun setHeatTabSelected(textView: TextView, selected: Boolean) {
        val textColorDefaultResId = ResourceUtils.getColor(R.color.textColorDefault)
        val textColorThirdResId = ResourceUtils.getColor(R.color.textColorThird)
        val colorForeground = ResourceUtils.getColor(R.color.colorForeground)
        val transparent = ResourceUtils.getColor(R.color.transparent)
        textView.isSelected = selected
        textView.setBold(selected)
        textView.setTextColor(if (!selected) textColorThirdResId else textColorDefaultResId)
        textView.backgroundTintList =
            ColorStateList.valueOf(if (!selected) transparent else colorForeground)
    }

    private fun getCurrentMarket(): String {
        // Checks the tabs in the order HK, US, CN and returns "hk" when none is selected.
        return if (mViewBinding.tvHk.isSelected) {
            "hk"
        } else if (mViewBinding.tvUs.isSelected) {
            "us"
        } else if (mViewBinding.tvCn.isSelected) {
            "hs"
        } else {
            "hk"
        }
    }

    private fun refreshContent() {
        if (mViewBinding.tvHeatMap.isSelected) {
            loadHeatMap(getCurrentMarket(), heatMapConfig.sortType, heatMapConfig.count)
        }
        if (mViewBinding.tvRankList.isSelected) {
            // Each refresh puts a new fragment into container_rank, replacing the previous one.
            // commitAllowingStateLoss lets the commit run even after state is saved, at the cost
            // of losing that transaction on restore.
            val beginTransaction = supportFragmentManager.beginTransaction()
            beginTransaction.replace(
                R.id.container_rank,
                HotPlateRankFragment.newInstance(marketCode, getCurrentMarket())
            )
            beginTransaction.commitAllowingStateLoss()
        }
    }
    
    private fun loadHeatMap(market: String, sortType: Int, count: Int) {
        // Clearing the view first keeps the previous market's blocks from showing while the new
        // data arrives.
        mViewBinding.heatMapView.setData(emptyList())
        // Disposing the previous stream leaves only one subscription writing into the heat map.
        disposable?.dispose()
        
        val hkPermission = SingleManager.getUserInfo().hkQuotePermission
        // A permission value of 1 is sent as 0, and any other value passes through unchanged: 1
        // becomes 0, 2 stays 2.
        val noHkPermission = if (hkPermission == 1) 0 else hkPermission
        
        val rankInfoList = mutableListOf<RankInfo>(
            RankInfo(
                market,
                INDUSTRY_ALL,
                sortType,
                1,
                0,
                count,
                0,
                noHkPermission
            )
        )

        // The configured market refresh frequency is used, unless isPayPreTimes is true, in which
        // case 0 is passed.
        val interval = if (!SingleManager.getFeatureStrategy().isPayPreTimes)
            GlobalSettingManager.get()
                .marketRankRefreshFreq else 0
        disposable = QuoteModelHelper.getQuoteManager()
            .beginWatchStream(
                QuoteManager.buildMultipleRankStream(
                    "marketfragment",
                    rankInfoList
                ), interval
            ).compose(bindToLifecycle())
            .filter {
                // Failed responses and responses without a rank list are dropped before reaching
                // the main thread.
                if (!it.isSuccessed) {
                    false
                } else it.rankInfoList != null
            }.observeOn(AndroidSchedulers.mainThread()).subscribe({
                // The request holds a single RankInfo, so only the first entry is read. If its
                // datas is null, heatMapItems is null and that is what setData receives.
                val rankInfo = it.rankInfoList.firstOrNull()
                val heatMapItems = rankInfo?.datas?.map { quoteInfo ->
                    // Sort type 20 sizes blocks by the sector's market value, others by amount
                    val value = if (sortType == 20) {
                        (quoteInfo.quote_data.secu_data as? SectorData)?.market_value
                            ?: 0.0
                    } else {
                        quoteInfo.quote_data.amount
                    }
                    
                    HeatMapView.HeatMapItem(
                        quoteInfo.stock.name,
                        ColorUtils2.getRocTextWithSign(quoteInfo),
                        HeatMapView.getRocColor(quoteInfo.quote_data.roc),
                        quoteInfo,
                        value
                    )
                }
                mViewBinding.heatMapView.setData(heatMapItems)
            }, { YXLog.e("HotPlateRankContainerActivity", it.toString()) })
    }
    
    private fun showFilterDialog() {
        val dialog = HeatMapFilterBottomSheetDialog()
        dialog.setConfig(heatMapConfig)
        dialog.setOnConfirmListener {
            // When the dialog returns a config equal to the current one, nothing reloads. A new
            // config is stored either way, but it is only loaded at once while the heat map tab is
            // showing.
            if (heatMapConfig == it) return@setOnConfirmListener
            heatMapConfig = it
            if (mViewBinding.tvHeatMap.isSelected) {
                refreshContent()
            }
        }
        dialog.show(supportFragmentManager, "HeatMapFilterBottomSheetDialog")
    }

    /**
     * TYPE_* values pick the initial content tab, and EXTRA_* names are the intent keys read in
     * onCreate.
     */
    companion object {
        private const val TYPE_HEAT_MAP = 1
        private const val TYPE_PLATE_RANK = 2
        private const val EXTRA_TYPE = "TYPE"
        private const val EXTRA_MARKET = "MARKET"
        private const val INDUSTRY_ALL = "INDUSTRY_ALL"
        private const val EXTRA_CODE = "CODE"

        /**
         * Private, so callers go through the two starters below, which fix the type.
         */
        private fun launch(context: Context, type: Int, code: String, market: String) {
            val intent = Intent(context, HotPlateRankContainerActivity::class.java)
            intent.putExtra(EXTRA_TYPE, type)
            intent.putExtra(EXTRA_MARKET, market)
            intent.putExtra(EXTRA_CODE, code)
            context.startActivity(intent)
        }

        fun startForPlate(context: Context, plateCode: String, market: String) {
            launch(context, TYPE_PLATE_RANK, plateCode, market)
        }

        fun startForMarket(context: Context, market: String) {
            // Market entry opens on the heat map, with the code set to INDUSTRY_ALL so the rank
            // fragment covers all industries.
            launch(context, TYPE_HEAT_MAP, INDUSTRY_ALL, market)
        }
    }
}
