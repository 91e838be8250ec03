package com.fentalor.stock.module.trade.order.item

import android.graphics.drawable.Drawable
import com.fentalor.stock.R

/**
 * One order row of the order lists (today's orders, account cards, order records): texts, colours
 * and the row's actions. A null action hides its button.
 */
class OrderItem(
    var orderId: String = "",
    var symbol: String = "",
    var market: String = "",
    var name: String? = null,
) {
    var price: String = "--"
    var quantity: String = "--"
    var filledQuantity: String = "--"
    var amount: String = "--"
    var side: String = ""
    var currency: String = ""
    var statusText: String = ""
    var priceType: String = ""
    var timeInForce: String = ""
    var dateText: String = ""
    var groupKey: String = ""
    var isUsOption: Boolean = false
    var isTitleBar: Boolean = false
    var isSuccessful: Boolean = false
    var isFinal: Boolean = false
    var isSelectable: Boolean = false
    var isTradable: Boolean = false
    var isAssetCardShown: Boolean = false
    var showTodayProfit: Boolean = true
    var iconRes: Int? = null
    var filledIconRes: Int? = null
    var background: Drawable? = null
    var decoration: Any? = null
    var nameColor: Int = R.color.textColorDefault
    var marketColor: Int = R.color.dark_second_text_color
    var priceColor: Int = R.color.textColorDefault
    var quantityColor: Int = R.color.textColorDefault
    var sideColor: Int = R.color.textColorDefault
    var amountColor: Int = R.color.textColorDefault
    var currencyColor: Int = R.color.dark_second_text_color

    /** Cancels the order; true asks to cancel all orders of the market. */
    var cancelAction: ((Boolean) -> Unit)? = null
    var modifyAction: (() -> Unit)? = null
    var quoteAction: (() -> Unit)? = null
    var transactionAction: (() -> Unit)? = null
    var detailAction: (() -> Unit)? = null
    var shareAction: (() -> Unit)? = null
    var filledQuantityAction: (() -> Unit)? = null
    var clickAction: (() -> Unit)? = null
    /** Set when the row may be quick-adjusted (its +/- price buttons). */
    var tradable: (() -> Unit)? = null

    fun setOnDetailClick(action: (() -> Unit)?) {
        detailAction = action
    }

    /** Drops every preset action. */
    fun clearActions() {
        cancelAction = null
        modifyAction = null
        quoteAction = null
        transactionAction = null
        detailAction = null
        shareAction = null
        filledQuantityAction = null
        clickAction = null
    }
}

/** Placeholder row shown when there are no active orders. */
class EmptyItem

/** Divider row between active and final orders. */
class DividerItem

/** Sortable header row. */
class TitleItem

/** "Show more" row; a tap runs the action. */
class MoreItem(val onClick: () -> Unit)
