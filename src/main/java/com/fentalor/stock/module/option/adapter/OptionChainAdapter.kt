/*
 * Backs a wide option chain table in which each row holds a horizontally scrolling block of quote
 * columns; LinkRecyclerAdapter gets that block through getScrollView. Rows live in a SortedList
 * that keeps them in ascending strike order and notifies this adapter itself. Setting currentPrice
 * rebinds only the visible rows with a payload, and these partial binds only reset the scroll
 * block's background. Full binds write every column, either through onBindViewHolder without
 * payloads or through bindItemRow. getItem returns null outside the list, and bind then shows
 * placeholders.
 */
package com.fentalor.stock.module.option.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SortedList
import androidx.recyclerview.widget.SortedListAdapterCallback
import com.fentalor.stock.R
import com.fentalor.stock.module.option.*
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.linkscroll.LinkHorizontalScrollView
import com.fentalor.stock.views.linkscroll.LinkRecyclerAdapter
import com.fentalor.stock.views.linkscroll.LinkRecyclerView
import com.yx.quote.domainmodel.model.quote.data.OptionChainData

class OptionChainAdapter(linkRecyclerView: LinkRecyclerView) :
    LinkRecyclerAdapter<OptionChainAdapter.OptionChainViewHolder>(linkRecyclerView) {
    var sortMode = 1
    val items = SortedList(
        OptionChainData::class.java, object : SortedListAdapterCallback<OptionChainData>(this) {
            override fun areItemsTheSame(item1: OptionChainData, item2: OptionChainData): Boolean {
                // A row with the same strike but a different isCaFlag is a separate row; compare
                // still returns 0 for the pair, so they end up next to each other.
                return item1.strikePrice == item2.strikePrice && item1.isCaFlag == item2.isCaFlag
            }

            override fun areContentsTheSame(
                oldItem: OptionChainData,
                newItem: OptionChainData
            ): Boolean {
                return oldItem.isSameContent(newItem)
            }

            override fun compare(o1: OptionChainData, o2: OptionChainData): Int {
                return when {
                    o1.strikePrice > o2.strikePrice -> 1
                    o1.strikePrice < o2.strikePrice -> -1
                    else -> 0
                }
            }
        })

    var currentPrice: Double = 0.0
        set(value) {
            // Setting the same value again is ignored, so repeated ticks at an unchanged price
            // cause no rebinding.
            if (value != field) {
                field = value
                // The new value is stored before this lookup. If there is no RecyclerView or it
                // has no LinearLayoutManager, the price still changes but no row is notified.
                val layoutManager: LinearLayoutManager =
                    recyclerRef().get()?.getLayoutManager() as? LinearLayoutManager
                        ?: return
                val startPositionWithVirtual = layoutManager.findFirstVisibleItemPosition()
                val endPositionWithVirtual = layoutManager.findLastVisibleItemPosition()
                // -1 means no row is visible, so nothing is notified. Otherwise the count includes
                // both ends: first 3 and last 7 give positions 3 to 7, a count of 5, each with the
                // new price as payload.
                if (startPositionWithVirtual != -1) {
                    notifyItemRangeChanged(
                        startPositionWithVirtual,
                        endPositionWithVirtual - startPositionWithVirtual + 1,
                        currentPrice
                    )
                }
            }
        }

    override fun getItemCount(): Int {
        return items.size()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionChainViewHolder {
        return OptionChainViewHolder(
            inflater().inflate(R.layout.item_option_chain, parent, false)
        )
    }

    override fun onBindViewHolder(
        holder: OptionChainViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // The base class handles the call first. The branch below then binds the whole row, or,
        // when a payload such as the currentPrice value is present, only resets the background and
        // leaves the texts as they are.
        super.onBindViewHolder(holder, position, payloads)
        if (payloads.isEmpty()) {
            holder.bind(position, getItem(position))
        } else {
            val optionChainData: OptionChainData? = getItem(position)
            // getItem returns null for a position outside the list, and the row is then left
            // unchanged.
            if (optionChainData == null) {
                return
            }
            holder.scrollLayout.setBackgroundColor(ResourceUtils.getColor(R.color.colorForeground))
        }
    }

    /**
     * Override of the base adapter's row hook; it does the same full bind as onBindViewHolder with
     * no payloads.
     */
    override fun bindItemRow(holder: OptionChainViewHolder, position: Int) {
        holder.bind(position, getItem(position))
    }

    /**
     * Same search as in the list adapter: it returns the last row whose strike is at or below the
     * input, clamped to the ends, and 0 when the list is empty. With strikes 10, 20, 30, an input
     * of 25 gives 1 and 40 gives 2.
     */
    fun findPositionForStrike(strikePrice: Double): Int {
        if (items.size() == 0) {
            return 0
        }
        if ((items[0]?.strikePrice ?: 0.0) > strikePrice) {
            return 0
        }
        if ((items[items.size() - 1]?.strikePrice ?: 0.0) < strikePrice) {
            return items.size() - 1
        }
        for (i in 0 until items.size()) {
            val item1 = items[i].strikePrice

            //最后一个元素的行情值这里默认多加1使其比传入的值大即可
            val item2 = if (i == items.size() - 1) {
                strikePrice + 1

            } else {
                items[i + 1].strikePrice

            }
            if (item1 <= strikePrice && item2 > strikePrice) {
                return i
            }
        }
        return 0

    }

    /**
     * Checks bounds so that an out-of-range position yields null instead of the exception
     * SortedList.get throws.
     */
    fun getItem(position: Int): OptionChainData? {
        if (position in 0 until items.size()) {
            return items[position]
        }
        return null
    }

    /**
     * Looks up each view once when the holder is created, so each bind only sets text, colors and
     * visibility.
     */
    inner class OptionChainViewHolder(itemView: View) :
        LinkRecyclerAdapter.LinkViewHolder(itemView) {
        private val strikePriceText: TextView = itemView.findViewById(R.id.tv_strike_price)
        private val caIcon: ImageView = itemView.findViewById(R.id.iv_ca)
        val scrollLayout: LinkHorizontalScrollView = itemView.findViewById(R.id.scroll_layout)
        private val latestPriceText: TextView = itemView.findViewById(R.id.tv_latest_price)
        private val rocText: TextView = itemView.findViewById(R.id.tv_roc)
        private val askPriceText: TextView = itemView.findViewById(R.id.tv_chain_ask_price)
        private val askSizeText: TextView = itemView.findViewById(R.id.tv_chain_ask_size)
        private val bidPriceText: TextView = itemView.findViewById(R.id.tv_chain_bid_price)
        private val bidSizeText: TextView = itemView.findViewById(R.id.tv_chain_bid_size)
        private val changeText: TextView = itemView.findViewById(R.id.tv_change)
        private val volumeText: TextView = itemView.findViewById(R.id.tv_volume)
        private val amountText: TextView = itemView.findViewById(R.id.tv_amount)
        private val openText: TextView = itemView.findViewById(R.id.tv_chain_open)
        private val impliedVolatilityText: TextView = itemView.findViewById(R.id.tv_implied_volatility)


        /**
         * LinkRecyclerAdapter takes the row's horizontal scroll block from here.
         */
        override fun getScrollView(): LinkHorizontalScrollView {
            return scrollLayout
        }

        fun bind(position: Int, optionChainData: OptionChainData?) {
            // A null row gets "--" in every field and a hidden CA icon, so a recycled view keeps
            // no values from its previous row.
            if (optionChainData == null) {
                caIcon.visibility = View.GONE
                strikePriceText.text = "--"
                latestPriceText.text = "--"
                rocText.text = "--"
                askPriceText.text = "--"
                askSizeText.text = "--"
                bidPriceText.text = "--"
                bidSizeText.text = "--"
                changeText.text = "--"
                volumeText.text = "--"
                amountText.text = "--"
                openText.text = "--"
                impliedVolatilityText.text = "--"
                scrollLayout.setBackgroundColor(ResourceUtils.getColor(R.color.colorForeground))


            } else {
                //CA标签是否显示
                caIcon.visibility =
                    if (optionChainData.isCaFlag) View.VISIBLE else View.GONE

                //行权价：从小往大排
                strikePriceText.text = optionChainData.formatStrike()
                //最新价，根据盈亏设颜色
                latestPriceText.text = optionChainData.formatPrice()
                latestPriceText.setTextColor(optionChainData.getPriceColor())
                //ROC
                rocText.text = optionChainData.formatRoc()
                //ROC跟价格变化一个颜色
                rocText.setTextColor(optionChainData.getPriceColor())
                //卖一价
                askPriceText.text = optionChainData.formatAskPrice()
                //卖一量
                askSizeText.text = optionChainData.formatAskSize()
                //买一价
                bidPriceText.text = optionChainData.formatBidPrice()
                //买一量
                bidSizeText.text = optionChainData.formatBidSize()
                //涨跌额，根据涨跌设置颜色
                changeText.text = optionChainData.formatChange()
                changeText.setTextColor(optionChainData.getChangeColor())
                //成交量
                volumeText.text = optionChainData.formatVolume()
                //成交额
                amountText.text = optionChainData.formatAmount()
                //未平仓
                openText.text = optionChainData.formatOpenValue()
                //隐含波动率
                impliedVolatilityText.text = optionChainData.formatImpliedVolatility()
                // Both branches set the same background as the payload path in onBindViewHolder.
                scrollLayout.setBackgroundColor(ResourceUtils.getColor(R.color.colorForeground))
            }

        }
    }


}
