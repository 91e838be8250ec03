package com.fentalor.stock.module.quote.market.repository

import com.fentalor.stock.module.quote.api.IPOLoader

/** The IPO center's data source: the IPO calls of the trade server. */
class IpoCenterRepository(private val loader: IPOLoader = IPOLoader())
