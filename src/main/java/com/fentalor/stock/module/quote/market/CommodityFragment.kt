package com.fentalor.stock.module.quote.market

import com.yx.basic.base.BaseFragment
import com.yx.basic.model.optstock.api.response.CommodityResponse

/** The commodity page: category headers and commodity cells in a grid, each section closed by a footer row. */
class CommodityFragment : BaseFragment() {
    /** The row closing a category's section. */
    class SectionFooter(val category: CommodityResponse.CommodityCategory)
}
