/*
 * Shows option contracts as rows in ascending strike order and opens a contract's detail screen
 * when its detail view is tapped. A SortedList keeps the order and reports its changes to this
 * adapter through its callback. Each bind fills the row and sets its click handlers. Tapping any
 * row moves the price, ROC and change values of every row to the next column layout, because all
 * rows share one column index.
 */
package com.fentalor.stock.module.option.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SortedList
import androidx.recyclerview.widget.SortedListAdapterCallback
import com.fentalor.stock.R
import com.fentalor.stock.module.option.*
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.StockAppUtils
import com.yx.basic.utils.log.YXLog
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.data.OptionChainData

class OptionAdapter(private val context: Context, private val viewType: Int) :
    RecyclerView.Adapter<OptionHolder>() {
    private val logTag = "OptionAdapter"
    private val priceKey = "priceKey"
    private val rocKey = "rocKey"
    private val changeKey = "changeKey"

    /**
     * Each order says which of the three value views gets each value: rocFirstOrder puts ROC in
     * view 0, price in view 1 and change in view 2.
     */
    private val priceFirstOrder = arrayOf(priceKey, rocKey, changeKey)
    private val rocFirstOrder = arrayOf(rocKey, priceKey, changeKey)
    private val changeFirstOrder = arrayOf(changeKey, rocKey, priceKey)
    private val columnOrders: Array<Array<String>> =
        arrayOf(priceFirstOrder, rocFirstOrder, changeFirstOrder)
    /**
     * Index into columnOrders shared by all rows; the three column fields below come from it and
     * must be recomputed whenever it changes.
     */
    private var selectedIndex: Int = 0
    private var priceColumn: Int = columnOrders[selectedIndex].indexOf(priceKey)
    private var rocColumn: Int = columnOrders[selectedIndex].indexOf(rocKey)
    private var changeColumn: Int = columnOrders[selectedIndex].indexOf(changeKey)

    val items = SortedList(
        OptionChainData::class.java, object : SortedListAdapterCallback<OptionChainData>(this) {
            override fun areItemsTheSame(item1: OptionChainData, item2: OptionChainData): Boolean {
                // Rows with the same strike but a different isCaFlag are separate items and both
                // are kept; compare returns 0 for such a pair, so they sit next to each other.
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

    override fun getItemCount(): Int {
        return items.size()
    }

    override fun onBindViewHolder(holder: OptionHolder, position: Int) {
        YXLog.d(logTag, "onBindViewHolder,position=$position")
        val optionData = items[position]
        holder.titleText().text = optionData.formatTitle()
        holder.caBadge().visibility = if (optionData.isCaFlagged()) View.VISIBLE else View.GONE
        holder.openText().text = buildString {
            append(ResourceUtils.getString(R.string.option_chain_open))
            append(":")
            append(optionData.formatOpenValue())
            append(ResourceUtils.getString(R.string.option_unit))
        }
        holder.nameText().text = optionData.formatName()
        holder.iconView().setImageDrawable(optionData.getIconDrawable())
        holder.rowView().background =
            StockAppUtils.getPriceBackgroundDrawable(optionData?.change ?: 0.0)

        holder.changeText().setTextColor(optionData.getChangeColor())
        holder.priceText().setTextColor(optionData.getPriceColor())
        // The same view shows price in one layout and ROC or change in another, so the column
        // fields decide where each value goes.
        holder.valueViews()[priceColumn].text = optionData.formatPrice()
        holder.valueViews()[rocColumn].text = optionData.formatRoc()
        holder.valueViews()[changeColumn].text = optionData.formatChange()
        holder.detailView().setOnClickListener {
            // If newStock returns null for this market and code, the tap does nothing.
            val stock = Stock.newStock(optionData.market, optionData.code)
            stock?.let { it1 -> StockDetailActivity.start(context, it1) }
        }
        holder.rowView().setOnClickListener {
            // Cycles 0, 1, 2, 0; after the first tap priceColumn becomes 1, rocColumn 0 and
            // changeColumn 2. notifyDataSetChanged redraws every visible row, not only the tapped
            // one, since all rows change layout.
            selectedIndex = (selectedIndex + 1) % 3
            priceColumn = columnOrders[selectedIndex].indexOf(priceKey)
            rocColumn = columnOrders[selectedIndex].indexOf(rocKey)
            changeColumn = columnOrders[selectedIndex].indexOf(changeKey)
            notifyDataSetChanged()
        }
    }

    /**
     * Returns the last row whose strike is at or below strikePrice, clamped to the first and last
     * rows, and 0 when the list is empty. With strikes 10, 20, 30: 25 gives 1, 5 gives 0, 35 gives
     * 2 and 30 gives 2. With two rows at 20, an input of 20 gives the later row.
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

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionHolder {
        YXLog.d(logTag, "onCreateViewHolder")
        return OptionHolder(
            LayoutInflater.from(context).inflate(R.layout.item_option_call, parent, false)
        )
    }


}
