package com.fentalor.stock.module.quote.api.bean

/**
 * A warrant/CBBC on a trend list. Prices, gearings and volatility are integers scaled by
 * 10^priceBase; maturityDate is yyyyMMddHHmmssSSS.
 */
data class AssetTrend(
    val market: String = "",
    val symbol: String = "",
    val name: String = "",
    val priceBase: Int = 0,
    val exercisePrice: Double = 0.0,
    val recoveryPrice: Double = 0.0,
    val gearing: Int = 0,
    val effectiveGearing: Int = 0,
    val impliedVolatility: Double = 0.0,
    val maturityDate: String? = null,
    /** 1 rising signal, 0 falling (DerivativeItemView.Type_RISE / Type_FALL). */
    val trend: Int = 1,
)
