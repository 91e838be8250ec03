/*
 * Fills index cells from an IndexPage, one cell per stock. getItemCount takes its count from
 * plate.getCount(1), but bind reads plate.stocks directly. A position outside that list skips all
 * content binding and only resizes the cell. For each bound cell, the quote and the trend are
 * looked up by the stock's id. One colour from ColorUtils2 is applied to the price, change and
 * turnover texts.
 */
package com.fentalor.stock.module.quote.market.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.bean.market.IndexPage
import com.fentalor.stock.databinding.MarketPlateIndexItemBinding
import com.fentalor.stock.utils.DensityUtils
import com.yx.quote.domainmodel.model.Stock
import quoteformat.ColorUtils2

class MarketTopAdapter(
    val context: Context,
    val plate: IndexPage
) : RecyclerView.Adapter<MarketTopAdapter.MarketTopHolder>() {

    override fun getItemCount(): Int {
        return plate.getCount(1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MarketTopHolder {
        val binding = MarketPlateIndexItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return MarketTopHolder(binding)
    }

    override fun onBindViewHolder(holder: MarketTopHolder, position: Int) {
        holder.bind(position)
    }

    inner class MarketTopHolder(private val binding: MarketPlateIndexItemBinding) : RecyclerView.ViewHolder(binding.root) {
        // Three items share the screen width minus the horizontal margins.
        private fun adjustItemWidth() {
            val screenWidth = DensityUtils.getScreenWidth(itemView.context)
            // The subtraction and division are in Int, so any remainder is dropped. For example, a
            // 1080 px screen with 24 dp at density 3 (72 px) gives (1080 - 72) / 3 = 336 px per
            // cell.
            val itemWidth = (screenWidth - DensityUtils.dpToPx(24f)) / 3
            val layoutParams = itemView.layoutParams
            // With no layout params there is nothing to resize, so the cell keeps its inflated
            // width.
            if (layoutParams != null) {
                layoutParams.width = itemWidth
                itemView.layoutParams = layoutParams
            }
        }
        fun bind(position: Int) {

            val list = plate.stocks
            if (position >= 0 && position < list.size) {
                // The cast throws ClassCastException if an element of stocks is not a Stock.
                val item = list[position] as Stock
                val quoteInfo = plate.getQuote(item.id)
                val color = ColorUtils2.quoteColor(quoteInfo)

                binding.plateItemNameTv1.text = item.name

                // A null quote makes this comparison false, so the delay label shows only when
                // quote_level is exactly 0.
                if (quoteInfo?.quote_level == 0) {
                    binding.tvDelay.visibility = View.VISIBLE
                } else {
                    binding.tvDelay.visibility = View.GONE
                }

                binding.plateItemPriceTv1.text = ColorUtils2.formatPrice(quoteInfo)
                binding.plateItemPriceTv1.setTextColor(color)

                // The change and the change ratio share one view, joined by a single space.
                binding.plateItemChangeRocTv1.text = ColorUtils2.formatChange(quoteInfo) + " " + ColorUtils2.formatChangeRatio(quoteInfo)
                binding.plateItemChangeRocTv1.setTextColor(color)

                binding.trendView1.setData(plate.getTrend(item.id))
                binding.tvDealAmount.text = context.getString(R.string.stock_detail_sum_trade) + " " + ColorUtils2.formatTurnover(quoteInfo)
                binding.tvDealAmount.setTextColor(color)

                // The last item of each row of three has no divider.
                binding.dividerV.visibility = if ((position + 1) % 3 != 0) View.VISIBLE else View.GONE

            }
            // This runs outside the bounds check, so every bound holder, including a recycled one,
            // gets the width again.
            adjustItemWidth()
        }
    }
}
