package com.fentalor.stock.module.trade

import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.fentalor.stock.module.trade.api.response.StockTradeInfo
import com.fentalor.stock.module.trade.order.OrderPageHost
import com.fentalor.stock.module.trade.order.OrderTradeCallback
import com.fentalor.stock.module.trade.views.OrderTypeBottomDialog
import com.yx.basic.base.BaseBindFragment

abstract class BaseTradeOrderFragment<T : ViewBinding> : BaseBindFragment<T>(), OrderTradeCallback, OrderPageHost {
    private var actionType : Int = 0

    private var dailyMarginEnabled = false

    private var stockTradeInfo: StockTradeInfo? = null
    protected lateinit var scrollView: NestedScrollView
    protected lateinit var collapsingToolbar: CollapsingToolbarLayout


    override fun onStockTradeInfo(info: StockTradeInfo?) {
        this.stockTradeInfo = info
        // Leverage label is only updated when a ratio is present
        info?.leverageRatio?.let {
            getBinding().tvLeverageRatio.text = "${it.toInt()}X"
        }
        // This runs even when info is null, and a null info counts as no night-session support, so
        // the order types refresh on every call.
        orderTypeDialog.updateOrderTypes(stock3.market, actionType, isExtendedHours, dailyMarginEnabled, info?.supportNightSession == true)
        // Max quantity is recomputed only when fractional shares are allowed; otherwise the
        // previous limit stays as it was.
        if (info?.isSupportAllowFractionalShares == true) {
            updateMaxQuantity()
        }
    }
}
