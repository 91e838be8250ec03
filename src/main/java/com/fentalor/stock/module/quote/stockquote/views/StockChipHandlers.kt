package com.fentalor.stock.module.quote.stockquote.views

import android.net.Uri
import android.view.View
import com.yx.basic.common.HttpDomainPath
import com.yx.basic.common.SingleManager
import com.yx.basic.common.goto_native.MisaVexTools
import com.yx.quote.domainmodel.model.Stock

/**
 * Clicks of view_stock_chip. The level button opens login for visitors and the quote-level
 * marketing page (for the bound stock's market) for logged-in users; the action button opens the
 * same page.
 */
class StockChipHandlers {
    private var stock: Stock? = null

    fun bindStock(stock: Stock) {
        this.stock = stock
    }

    fun onLevelButtonClick(view: View) {
        val context = view.context
        if (!SingleManager.getUserInfo().isLogin()) {
            context.startActivity(SingleManager.getMisaVexTools().createLoginIntent(context))
            return
        }
        openQuoteLevelPage(view)
    }

    fun onActionButtonClick(view: View) {
        openQuoteLevelPage(view)
    }

    private fun openQuoteLevelPage(view: View) {
        var url = HttpDomainPath.buildWebUrl("/transaction/marketing/quotes.html#/index")
        stock?.market?.let { url += "?market=$it" }
        SingleManager.getMisaVexTools()
            .startActivity(view.context, MisaVexTools.SCHEME + "webview?url=" + Uri.encode(url))
    }
}
