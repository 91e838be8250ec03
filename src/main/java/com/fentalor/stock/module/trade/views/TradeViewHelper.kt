package com.fentalor.stock.module.trade.views

import android.app.Activity
import android.content.Context
import android.view.View
import com.yx.basic.utils.UIUtil
import com.yx.quote.domainmodel.model.Stock

/**
 * Symbol picker of the trade screens for crypto products: a StockFilterPop over the crypto markets
 * under an anchor view. The pick is posted as a StockChangeEvent.
 */
class TradeViewHelper(private val context: Context) {
    private var compact = false

    /** A compact picker shows fewer search results. */
    fun setCompact(compact: Boolean) {
        this.compact = compact
    }

    /** Opens the picker under anchor; keepKeyboard false closes the keyboard the search field opened. */
    fun show(anchor: View, stock: Stock?, keepKeyboard: Boolean) {
        val activity = context as? Activity ?: return
        val popup = StockFilterPop(stock, activity, compact, CRYPTO_MARKETS, null)
        popup.setAnchor(activity, anchor)
        popup.showAsDropDown(anchor, 0, UIUtil.dip2px(1f))
        if (!keepKeyboard) {
            popup.contentView.postDelayed({ popup.hide() }, 180L)
        }
    }

    /** Opens the picker when view is tapped. */
    fun bind(view: View, stock: Stock?) {
        view.setOnClickListener { show(view, stock, true) }
    }

    private companion object {
        val CRYPTO_MARKETS = arrayOf("cryptoosl", "cryptohash")
    }
}
