/*
 * Backs a plate rank list whose rows are only partly loaded: setData stores a window of items
 * starting at offset together with the full row count, and binding maps each adapter position back
 * into that window. Rows outside the window show placeholders with no clicks; loaded rows show the
 * plate's name, change and lead stock and report taps with the index inside the window.
 */
package com.fentalor.stock.module.quote.market.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.bean.market.PanelStockItem
import com.fentalor.stock.databinding.HotPlateListItemBinding
import com.yx.quote.domainmodel.model.quote.data.secu.bean.RelativeStockData
import quoteformat.ColorUtils2

/** Plate rank rows: [total] rows, of which only the window starting at [offset] carries data ("--" elsewhere). */
class HotPlateAdapter(private val context: Context, private val listener: OnHotPlateListener) :
    RecyclerView.Adapter<HotPlateAdapter.Holder>() {

    interface OnHotPlateListener {
        fun onPlateClick(relation: PanelStockItem?, position: Int)
        fun onRelativeStockClick(relation: RelativeStockData?, position: Int)
    }

    private var offset = 0
    private var total = 0
    private var items: List<PanelStockItem> = emptyList()

    fun setData(offset: Int, total: Int, list: List<PanelStockItem>) {
        this.offset = offset
        // total grows to cover the window: offset 40, 20 items and a total of 50 give 60 rows.
        this.total = maxOf(total, offset + list.size)
        this.items = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = total

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(HotPlateListItemBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Position 45 with offset 40 reads items[5]; positions before the window give a negative
        // index, for which getOrNull returns null.
        val index = position - offset
        val item = items.getOrNull(index)
        val b = holder.binding
        if (item == null) {
            b.tvPlateName.text = "--"
            b.tvRoc.text = "--"
            b.tvLeadStock.text = "--"
            // Listeners are cleared because a recycled holder may still carry a loaded row's
            // clicks.
            b.root.setOnClickListener(null)
            b.tvLeadStock.setOnClickListener(null)
            return
        }
        val quoteInfo = item.quoteInfo
        val lead = ColorUtils2.getLeadStock(quoteInfo)
        b.tvPlateName.text = quoteInfo?.stock?.name ?: "--"
        b.tvRoc.text = ColorUtils2.getRocTextWithSign(quoteInfo)
        b.tvRoc.setTextColor(ColorUtils2.getRocColor(quoteInfo))
        b.tvLeadStock.text = if (lead == null) "--" else ColorUtils2.getLeadName(lead) + " " + ColorUtils2.formatLeadRoc(lead)
        b.tvLeadStock.setTextColor(ColorUtils2.getLeadRocColor(lead))
        // The reported index is relative to the window, not the adapter position.
        b.root.setOnClickListener { listener.onPlateClick(item, index) }
        b.tvLeadStock.setOnClickListener { listener.onRelativeStockClick(lead, index) }
    }

    class Holder(val binding: HotPlateListItemBinding) : RecyclerView.ViewHolder(binding.root)
}
