package com.fentalor.stock.module.quote.api.response

import com.fentalor.stock.module.quote.api.bean.AssetTrend

/** Warrants or CBBCs (of one underlying, or of the market) with a fresh trend signal. */
data class TrendSignalResponse(val list: List<AssetTrend>? = null)
