/*
 * Shows a stock's chip distribution summary through data binding. parseData writes four formatted
 * values into the bound data object's observable fields. showLevelGuide and dismissLevelGuide
 * switch between the arrow and a level-upgrade group. The data and handlers objects are created
 * once in init, and later calls work through them.
 */
package com.fentalor.stock.module.quote.stockquote.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.fentalor.stock.R
import com.fentalor.stock.databinding.ViewStockChipBinding
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.common.SingleManager
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.data.ChipDistributionData

import mod.ChipDataFormatter

/**
 * Has only the two-argument constructor, so callers must pass an AttributeSet.
 */
class StockChipView(context: Context, attr: AttributeSet) : ConstraintLayout(context, attr) {

    /**
     * Although lazy, it is first read in init, so the layout is inflated and attached to this view
     * during construction.
     */
    private val binding by lazy {
        ViewStockChipBinding.inflate(LayoutInflater.from(context), this, true)
    }

    init {
        binding.data = StockChipData()
        binding.handlers = StockChipHandlers()
    }

    fun parseData(chipData: ChipDistributionData.ListData) {
        binding.data?.let {
            it.winRate.set(ChipDataFormatter.formatProfitRatio(chipData))
            it.average.set(ChipDataFormatter.formatAverageCost(chipData))
            it.pressure.set(ChipDataFormatter.formatCostRange90(chipData))
            it.support.set(ChipDataFormatter.formatCostRange70(chipData))
        }
    }

    fun showLevelGuide(stock: Stock) {
        binding.handlers?.bindStock(stock)
        binding.data?.let {
            // A permission of exactly 6 for the stock's market picks the alternate message; this
            // label is set on the view directly, not through the data object.
            if (SingleManager.getUserInfo().getQuotePermission(stock.market) == 6) {
                binding.levelButtonIcon.text =
                    ResourceUtils.getString(R.string.chip_distribution_level_content_refer)
            } else {
                binding.levelButtonIcon.text =
                    ResourceUtils.getString(R.string.chip_distribution_level_content)
            }

            it.arrowVisibility.set(View.GONE)
            it.levelGroupVisibility.set(View.VISIBLE)
            // The button text depends only on login state: upgrade when logged in, login
            // otherwise.
            it.levelBtnText.set(
                if (SingleManager.getUserInfo().isLogin())
                    ResourceUtils.getString(R.string.chip_distribution_level_upgrade)
                else
                    ResourceUtils.getString(R.string.go_to_login)
            )
        }
    }

    fun dismissLevelGuide() {
        binding.data?.let {
            it.arrowVisibility.set(View.VISIBLE)
            // Undoes both of showLevelGuide's visibility changes; label texts stay as they were.
            it.levelGroupVisibility.set(View.GONE)
        }
    }

}
