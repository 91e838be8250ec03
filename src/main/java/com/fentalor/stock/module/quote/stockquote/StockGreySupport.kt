package com.fentalor.stock.module.quote.stockquote

import com.yx.basic.common.SingleManager
import com.yx.basic.common.feature.Feature
import com.yx.quote.domainmodel.model.Stock

/** A grey-market stock whose grey quotes come from the full (Huili) grey feed. */
val Stock.isSupportAllGrey: Boolean
    get() = isGrey_flag && SingleManager.getFeatureStrategy().isSupportFeature(Feature.STOCK_GREY_QUOTE_HUILI)

/** A grey-market stock whose grey quotes come from the Futu feed. */
val Stock.isSupportFutuGrey: Boolean
    get() = isGrey_flag && SingleManager.getFeatureStrategy().isSupportFeature(Feature.STOCK_GREY_QUOTE_FUTU)
