/*
 * Builds and runs the actions of a stock detail page's "more" sheet. buildButtons lists watch,
 * alert, chip when supported, refresh and search in that order, and drops any action found in the
 * bottomBar list. Each remaining action gets an icon, a label and a click listener that passes its
 * action string back to the caller. dispatchAction then carries out an action string for the stock
 * held by a view model.
 */
package com.fentalor.stock.module.quote.stockquote

import android.content.Context
import android.view.View
import com.fentalor.stock.R
import com.fentalor.stock.module.quote.search.SearchActivity
import com.fentalor.stock.utils.PriceSpreadUtil
import com.yx.basic.common.SingleManager
import com.yx.quote.domainmodel.model.Stock
import mod.StockSupportUtil

/**
 * The actions of the stock detail page (watchlist, price alert, chip distribution, refresh, search):
 * the buttons of the "more" sheet are those not already on the page's bottom bar.
 */
object StockActionHelper {
    const val ACTION_WATCH = "watch"
    const val ACTION_ALERT = "alert"
    const val ACTION_CHIP = "chip"
    const val ACTION_REFRESH = "refresh"
    const val ACTION_SEARCH = "search"

    class ActionButtonItem(
        val action: String,
        val iconResId: Int,
        val label: String,
        val selected: Boolean,
        val onBtnClickListener: View.OnClickListener
    )

    fun buildButtons(context: Context, stock: Stock?, bottomBar: List<String>?, onClick: (String) -> Unit): List<ActionButtonItem> {
        val actions = mutableListOf(ACTION_WATCH, ACTION_ALERT)
        /**
         * The chip action is offered only when StockSupportUtil allows it for this stock.
         */
        if (StockSupportUtil.isChipSupported(stock)) actions.add(ACTION_CHIP)
        actions.add(ACTION_REFRESH)
        actions.add(ACTION_SEARCH)
        /**
         * A null bottomBar keeps every action. With bottomBar [watch, alert], the sheet shows chip
         * (when supported), refresh and search.
         */
        return actions.filter { bottomBar == null || it !in bottomBar }.map { action ->
            val (icon, label) = when (action) {
                ACTION_WATCH -> R.drawable.ic_search_like to R.string.quotes_detail_add
                ACTION_ALERT -> R.drawable.quotes2_ic_warning_up to R.string.quotes_detail_alert
                ACTION_CHIP -> R.drawable.ic_share_hold to R.string.stockquote_action_chip
                ACTION_REFRESH -> R.drawable.ic_refresh to R.string.stockquote_action_refresh
                else -> R.drawable.ic_search to R.string.stockquote_action_search
            }
            // Only the watch button checks the watchlist. When the stock is already on it, the
            // label switches to remove and selected is true.
            val watched = action == ACTION_WATCH && SingleManager.getOptStockManager().isOptStock(stock)
            ActionButtonItem(action, icon, context.getString(if (watched) R.string.quotes_detail_remove else label), watched,
                View.OnClickListener { onClick(action) })
        }
    }

    /** Runs an action for the page's stock; actionType tells where the sheet was opened (1 the detail page). */
    fun dispatchAction(context: Context, action: String, viewModel: StockDetailViewModel?, actionType: Int) {
        // Without a view model or a stock nothing happens. actionType is not read here.
        val stock = viewModel?.stock ?: return
        when (action) {
            ACTION_WATCH -> if (SingleManager.getOptStockManager().isOptStock(stock)) {
                // Watch toggles by checking membership first, removing with 0 as the first
                // argument or adding through PriceSpreadUtil, the same calls the detail page's own
                // watch button makes.
                SingleManager.getOptStockManager().removeStock(0, stock)
            } else {
                PriceSpreadUtil.addOptStock(stock)
            }
            ACTION_ALERT -> StockWarningActivity.start(context, stock)
            ACTION_CHIP -> ChipDetailActivity.start(context, stock)
            // Refresh refetches through the view model instead of opening a screen.
            ACTION_REFRESH -> viewModel.fetchData()
            ACTION_SEARCH -> SearchActivity.start(context)
        }
    }
}
