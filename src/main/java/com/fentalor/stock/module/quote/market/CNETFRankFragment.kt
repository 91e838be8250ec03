/*
 * Narrows the change-% rank to ETFs: accept keeps a quote only when its stock's type1 is 2.
 */
package com.fentalor.stock.module.quote.market

import android.os.Bundle
import com.yx.quote.domainmodel.model.quote.QuoteInfo

/** The ETFs of a Stock Connect market by change %. */
class CNETFRankFragment : RankByRocFragment() {

    /**
     * A null stock makes the left side null, and null == 2 is false, so such quotes are dropped.
     */
    override fun accept(quote: QuoteInfo) = quote.stock?.type1 == 2

    companion object {
        fun newInstance(market: String, isNorth: Boolean) = CNETFRankFragment().apply {
            arguments = Bundle().apply {
                putString("market", market)
                putBoolean("isNorth", isNorth)
            }
        }
    }
}
