/*
 * Filters the inherited rank rows to those within 2% of the upper limit and shows that gap in
 * place of change %.
 */
package com.fentalor.stock.module.quote.market

import android.os.Bundle
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import java.util.Locale

/** Stocks close to their daily upper limit (within 2%), with the distance left to the limit. */
class UpperLimitWarnFragment : RankByRocFragment() {

    private fun gap(quote: QuoteInfo): Double? {
        val data = quote.quote_data ?: return null
        // Percent of the current price: limit 11.00 at 10.80 gives 0.20/10.80×100 ≈ 1.85, kept and
        // shown as 1.85%. A zero or missing price or limit gives null, which accept drops.
        return if (data.upper_limit > 0 && data.now > 0) (data.upper_limit - data.now) / data.now * 100 else null
    }

    override fun accept(quote: QuoteInfo) = gap(quote)?.let { it <= 2.0 } ?: false

    override fun valueText(quote: QuoteInfo) = String.format(Locale.ROOT, "%.2f%%", gap(quote) ?: 0.0)

    companion object {
        fun newInstance(market: String) = UpperLimitWarnFragment().apply {
            arguments = Bundle().apply { putString("market", market) }
        }
    }
}
