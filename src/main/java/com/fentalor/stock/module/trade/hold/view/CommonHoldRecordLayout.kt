/*
 * Lays out a holdings table vertically: the inflated header, then a row list with nested scrolling
 * off, then an empty note. Subclasses supply the row adapter and handle sort changes. The header's
 * scroll view is registered with the adapter's scroll observer, which links the header to the
 * rows' horizontal scroll. Column taps count only after setSortEnable(true). The next order is
 * worked out from sortItem and currentSort, but the rows are sorted by the subclass.
 */
package com.fentalor.stock.module.trade.hold.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.databinding.LayoutHoldRecordTitle2Binding
import com.fentalor.stock.module.trade.api.response.AssetsResponse
import com.fentalor.stock.views.hvscroll.HVSRecyclerAdapter

/**
 * A holdings table: the column header (layout_hold_record_title2), the rows from getHVSAdapter over
 * sortDatas, and an empty note. Tapping a sortable header column cycles its order (0 none, 1
 * descending, 2 ascending) and reports it through onStateChanged(column, order).
 */
abstract class CommonHoldRecordLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    class Views(val titleBinding: LayoutHoldRecordTitle2Binding, val recyclerView: RecyclerView, val emptyView: TextView)

    val datas: MutableList<AssetsResponse.HoldInfo> = ArrayList()
    val sortDatas: MutableList<AssetsResponse.HoldInfo> = ArrayList()
    /**
     * The column's current order, which onColumnClick reads to step the cycle.
     */
    var currentSort = 0
    var sortType = 4
    protected val viewBinding: Views
    private var sortEnable = false
    private var sortItem = -1
    private var hide = false

    init {
        orientation = VERTICAL
        val title = LayoutHoldRecordTitle2Binding.inflate(LayoutInflater.from(context), this, true)
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        // Nested scrolling is off so the list takes its full height and an outer scroll view, such
        // as the one in HoldRecordFragment, does the scrolling.
        list.isNestedScrollingEnabled = false
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val empty = TextView(context)
        empty.gravity = Gravity.CENTER
        empty.setText(R.string.trade_hold_no_holdings)
        // The padding is in pixels.
        empty.setPadding(0, 40, 0, 40)
        addView(empty, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        viewBinding = Views(title, list, empty)
        // The adapter is requested while the base class is still being built, so the subclass must
        // be able to supply it before its own fields are set.
        val adapter = getHVSAdapter()
        list.adapter = adapter
        // Registering the header's scroll view with the adapter's scroll observer ties it to the
        // rows' horizontal scroll.
        adapter.scrollObserver.register(title.hvsTitleScrollview)
        // Column 5 is the name; the alert-force column has no sort.
        val columns = listOf(title.tvValueAndAmount, title.tvNowAndCost, title.tvTodayProfit, title.tvHoldProfit,
            title.tvLoan, title.layoutName, title.tvMarketValuePercent, title.tvAssetPercent)
        // The index of each view in the list above is the column number passed on.
        columns.forEachIndexed { index, view -> view.setOnClickListener { onColumnClick(index) } }
    }

    protected abstract fun getHVSAdapter(): HVSRecyclerAdapter<Any>

    protected abstract fun onStateChanged(sortItem: Int, sortOrder: Int)

    fun setSortEnable(enable: Boolean) {
        sortEnable = enable
    }

    /** Masks the amounts of the rows. */
    fun setHide(hide: Boolean) {
        // This only stores the flag; it does not redraw the rows.
        this.hide = hide
    }

    private fun onColumnClick(column: Int) {
        if (!sortEnable) return
        // A new column always starts at 1 (descending). Tapping the same column steps from
        // currentSort. Example: with currentSort 2, (2 + 1) % 3 gives 0, which clears the sort.
        val order = if (column != sortItem) 1 else (currentSort + 1) % 3
        // The column is recorded before the callback, so the next tap on it is treated as a
        // repeat.
        sortItem = column
        onStateChanged(column, order)
    }
}
