/*
 * Shows an account's holdings as a sortable list, with column headers whose labels and visibility
 * depend on the account type. setData stores the account, copies its holdInfos into datas, sets up
 * the StockHoldAdapter and the header, then calls refreshList. Header taps reach onStateChanged,
 * which maps the tapped column to an internal sortType and also calls refreshList. refreshList
 * rebuilds sortDatas from datas on every call, so datas keeps the load order and sortDatas holds
 * the order the adapter is given.
 */
package com.fentalor.stock.module.trade.hold.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.fentalor.stock.R
import com.fentalor.stock.module.trade.hold.AccountActivity
import com.fentalor.stock.module.trade.hold.model.AssetAccount
import com.fentalor.stock.module.trade.hold.model.AssetAccountTypes
import com.fentalor.stock.utils.DropDownAnimUtil
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.unpack
import com.fentalor.stock.views.hvscroll.HVSRecyclerAdapter
import com.yx.basic.common.SingleManager
import com.yx.basic.utils.PinyinUtils

class StockHoldRecordLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CommonHoldRecordLayout(context, attrs, defStyleAttr) {

    private var account: AssetAccount? = null

    init {
        // Sorting is switched on at construction, so the header's sort controls work from the
        // start.
        setSortEnable(true)
    }

    /**
     * Sort key for name ordering: only the first character goes to PinyinUtils, so names with the
     * same head character compare equal and keep their previous order. An empty name is returned
     * unchanged.
     */
    private fun firstPinYinHeader(name: String): String {
        if (name.isEmpty()) return name
        return PinyinUtils.getPinYinHeadChar(name.substring(0, 1))
    }

    /**
     * The adapter is built over sortDatas, so it shows the order refreshList last produced. Its
     * callback opens AccountActivity for the account's market and does nothing while no account is
     * set.
     */
    override fun getHVSAdapter(): HVSRecyclerAdapter<Any> {
        return StockHoldAdapter(
            context,
            false,
            sortDatas,
            0,
            Runnable { account?.let { AccountActivity.start(context, it.market, 0, true) } },
        )
    }

    /**
     * Header column indices and sortType codes differ. For example, column 0 sorts by
     * absMarketValueLocal (type 2) and column 2 sorts by todayProfitLocal (type 0). Column 5 and
     * any other unlisted index fall to type 4, the name sort.
     */
    override fun onStateChanged(sortItem: Int, sortOrder: Int) {
        currentSort = sortOrder
        sortType = when (sortItem) {
            0 -> 2
            1 -> 3
            2 -> 0
            3 -> 1
            4 -> 5
            6 -> 6
            7 -> 7
            else -> 4
        }
        refreshList()
    }

    fun refreshList() {
        this.sortDatas.clear()
        this.sortDatas.addAll(datas)
        // A currentSort of 0 means no sort is active, so sortDatas keeps the order of datas.
        if (this.currentSort != 0) {
            // currentSort 2 sorts ascending, any other value descending
            this.sortDatas.sortWith { left, right ->
                var result = 0
                // Each numeric case compares the unpacked field of both rows and swaps the
                // operands for descending order. A sortType outside 0 to 7 leaves result at 0, so
                // the rows keep their loaded order.
                when (sortType) {
                    0 -> {
                        result = if (currentSort == 2) {
                            left.todayProfitLocal.unpack().compareTo(right.todayProfitLocal.unpack())
                        } else {
                            right.todayProfitLocal.unpack().compareTo(left.todayProfitLocal.unpack())
                        }
                    }
                    1 -> {
                        result = if (currentSort == 2) {
                            left.holdingBalance.unpack().compareTo(right.holdingBalance.unpack())
                        } else {
                            right.holdingBalance.unpack().compareTo(left.holdingBalance.unpack())
                        }
                    }
                    2 -> {
                        result = if (currentSort == 2) {
                            left.absMarketValueLocal.unpack().compareTo(right.absMarketValueLocal.unpack())
                        } else {
                            right.absMarketValueLocal.unpack().compareTo(left.absMarketValueLocal.unpack())
                        }
                    }
                    3 -> {
                        result = if (currentSort == 2) {
                            left.costPrice.unpack().compareTo(right.costPrice.unpack())
                        } else {
                            right.costPrice.unpack().compareTo(left.costPrice.unpack())
                        }
                    }
                    4 -> {
                        if (currentSort == 2) {
                            // Rows with no name go after named rows in both directions: an empty
                            // left gives 1 and an empty right gives -1. Only the comparison of two
                            // names is reversed for descending order.
                            if (left.symbolName.isNullOrEmpty() && right.symbolName.isNullOrEmpty()) {
                                return@sortWith 0
                            } else if (left.symbolName.isNullOrEmpty()) {
                                result = 1
                            } else if (!right.symbolName.isNullOrEmpty()) {
                                result = firstPinYinHeader(left.symbolName!!).compareTo(firstPinYinHeader(right.symbolName!!))
                            } else {
                                result = -1
                            }
                        } else {
                            if (left.symbolName.isNullOrEmpty() && right.symbolName.isNullOrEmpty()) {
                                return@sortWith 0
                            } else if (left.symbolName.isNullOrEmpty()) {
                                result = 1
                            } else if (!right.symbolName.isNullOrEmpty()) {
                                result = firstPinYinHeader(right.symbolName!!).compareTo(firstPinYinHeader(left.symbolName!!))
                            } else {
                                result = -1
                            }
                        }
                    }
                    5 -> {
                        result = if (currentSort == 2) {
                            left.loanAmountLocal.unpack().compareTo(right.loanAmountLocal.unpack())
                        } else {
                            right.loanAmountLocal.unpack().compareTo(left.loanAmountLocal.unpack())
                        }
                    }
                    6 -> {
                        result = if (currentSort == 2) {
                            left.marketValuePercentLocal.unpack().compareTo(right.marketValuePercentLocal.unpack())
                        } else {
                            right.marketValuePercentLocal.unpack().compareTo(left.marketValuePercentLocal.unpack())
                        }
                    }
                    7 -> {
                        result = if (currentSort == 2) {
                            left.marketValuePercentByTotalLocal.unpack().compareTo(right.marketValuePercentByTotalLocal.unpack())
                        } else {
                            right.marketValuePercentByTotalLocal.unpack().compareTo(left.marketValuePercentByTotalLocal.unpack())
                        }
                    }
                }
                result
            }
        }
        viewBinding.recyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * Loads a new account and display mode. A null account, or one without assetDetail, gives an
     * empty list, and the empty view is shown instead of the list and header.
     */
    fun setData(account: AssetAccount?, hide: Boolean) {
        this.account = account
        datas.clear()
        val holdInfos = this.account?.assetDetail?.holdInfos ?: emptyList()
        datas.addAll(holdInfos)
        // The cast expects the recycler's adapter to be the StockHoldAdapter from getHVSAdapter.
        val adapter = viewBinding.recyclerView.adapter as StockHoldAdapter
        setHide(hide)
        adapter.setHideMode(hide)
        // The hold count comes from the account's own list and is 0 when any link in the chain is
        // null. Today's profit defaults to shown when there is no account.
        adapter.setHoldCount(this.account?.assetDetail?.holdInfos?.size ?: 0)
        adapter.setShowTodayProfit(this.account?.showTodayProfit ?: true)
        // Called after datas is refilled, so sortDatas and the adapter show the new rows under the
        // sort already chosen.
        refreshList()
        if (datas.isNotEmpty()) {
            viewBinding.recyclerView.visibility = View.VISIBLE
            viewBinding.titleBinding.root.visibility = View.VISIBLE
            viewBinding.emptyView.visibility = View.GONE
        } else {
            viewBinding.recyclerView.visibility = View.GONE
            viewBinding.titleBinding.root.visibility = View.GONE
            viewBinding.emptyView.visibility = View.VISIBLE
        }
        DropDownAnimUtil.setGone(
            viewBinding.titleBinding.tvTodayProfit,
            arrayOf(AssetAccountTypes.cryptoHashkey(), AssetAccountTypes.cryptoOsl()).contains(this.account),
        )
        DropDownAnimUtil.setGone(viewBinding.titleBinding.tvTodayProfit, !(account?.showTodayProfit ?: true))
        // Fund accounts get fund labels for the name, value and price columns; every other account
        // type uses the stock labels.
        if (account == AssetAccountTypes.fund()) {
            viewBinding.titleBinding.nameTv.text = ResourceUtils.getString(R.string.fund_name)
            viewBinding.titleBinding.tvValueAndAmount.text = ResourceUtils.getString(R.string.value_and_qty)
            viewBinding.titleBinding.tvNowAndCost.text = ResourceUtils.getString(R.string.nav_and_cost)
        } else {
            viewBinding.titleBinding.nameTv.text =
                ResourceUtils.getString(R.string.optionalStockManager_nameCode)
            viewBinding.titleBinding.tvValueAndAmount.text = ResourceUtils.getString(R.string.value_and_amount)
            viewBinding.titleBinding.tvNowAndCost.text = ResourceUtils.getString(R.string.now_and_cost)
        }
        // The loan column appears only when the current fund account is a margin account and this
        // is an hk, us, hs or structured account. usOption is missing from this list but appears
        // in the two lists below. The adapter's showLoan follows the same flag, so the rows match
        // the header.
        val isShowMargin = SingleManager.getUserInfo().currentFundAccount()?.isMargin() == true && arrayOf(
            AssetAccountTypes.hk(),
            AssetAccountTypes.us(),
            AssetAccountTypes.hs(),
            AssetAccountTypes.structured(),
        ).contains(account)
        viewBinding.titleBinding.tvLoan.visibility =
            if (isShowMargin) View.VISIBLE else View.GONE
        adapter.showLoan = isShowMargin
        // The market-value share and asset share columns check the same five account types, so
        // they are shown or hidden together.
        viewBinding.titleBinding.tvMarketValuePercent.visibility = if (arrayOf(
                AssetAccountTypes.hk(),
                AssetAccountTypes.us(),
                AssetAccountTypes.hs(),
                AssetAccountTypes.usOption(),
                AssetAccountTypes.structured(),
            ).contains(account)
        ) {
            View.VISIBLE
        } else {
            View.GONE
        }
        viewBinding.titleBinding.tvAssetPercent.visibility = if (!arrayOf(
                AssetAccountTypes.hk(),
                AssetAccountTypes.us(),
                AssetAccountTypes.hs(),
                AssetAccountTypes.usOption(),
                AssetAccountTypes.structured(),
            ).contains(account)
        ) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // Hidden unless currentIsHKDailyMarginAccount returns true; this depends on the current
        // user, not on the account passed in.
        DropDownAnimUtil.setGone(
            viewBinding.titleBinding.tvAlertForce,
            !SingleManager.getUserInfo().currentIsHKDailyMarginAccount(),
        )
    }
}
