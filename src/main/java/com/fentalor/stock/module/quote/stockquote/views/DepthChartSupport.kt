package com.fentalor.stock.module.quote.stockquote.views

import com.yx.quote.domainmodel.model.quote.data.DepthChartQuoteData

/** All points of a depth chart, bid side then ask side (empty when neither came). */
val DepthChartQuoteData.depthDataList: List<DepthChartQuoteData.Point>
    get() = bids.orEmpty() + asks.orEmpty()
