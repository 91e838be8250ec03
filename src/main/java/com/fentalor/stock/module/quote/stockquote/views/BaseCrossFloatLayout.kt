package com.fentalor.stock.module.quote.stockquote.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.fentalor.stock.module.quote.view.kline_chart.KlineNode
import com.fentalor.stock.module.quote.view.ts_chart.TimeSharingNode
import com.yx.quote.domainmodel.model.Stock

/**
 * Base of the panels that float over a chart while its cross-hair is shown: inflates the
 * subclass's layout into itself and keeps the stock, its price decimals and whether the K-line is
 * longer than minutes. The set calls show the panel; subclasses fill in the node's values.
 */
abstract class BaseCrossFloatLayout : LinearLayout {
    protected var mStock: Stock? = null
    protected var priceBase: Int = 2
    protected var mIsNotMinK: Boolean = false

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        orientation = VERTICAL
        View.inflate(context, getLayoutId(), this)
    }

    abstract fun getLayoutId(): Int

    /** isNotMinK: the K-line is daily or longer. */
    fun setStock(stock: Stock?, priceBase: Int, isNotMinK: Boolean) {
        mStock = stock
        this.priceBase = priceBase
        mIsNotMinK = isNotMinK
    }

    open fun setCrossKlineData(node: KlineNode, pos: Int) {
        visibility = View.VISIBLE
    }

    open fun setCrossTimeSharingData(node: TimeSharingNode, pos: Int) {
        visibility = View.VISIBLE
    }
}
