/*
 * Turns one match from linkifyStockTags into an HTML anchor whose href carries the market and
 * code, with the whole matched tag as link text. It splits the match on "(" and reads only the
 * last part. The code is that part minus its last five characters, and the market is the two
 * characters before ")$", lower-cased. Matches of another shape, or lacking the closing ")$", come
 * back unchanged.
 */
package com.fentalor.stock.utils

import java.util.Locale

internal object StockLinkMapper : (MatchResult) -> CharSequence {
    override fun invoke(matchResult: MatchResult): CharSequence {
        val sg = matchResult.groups[0]?.value
        val array = sg?.split("(")
        if (array.isNullOrEmpty()) {
            return sg.orEmpty()
        }
        if (array.size == 3) {
            val rightMarket = array[2]
            if (rightMarket.isEmpty()) {
                return sg ?: ""
            }
            val MarketLength = rightMarket.substring(rightMarket.length - 4)
            if (!MarketLength.endsWith(")$")) {
                return sg.orEmpty()
            }
            // For "$Abc(SH)(600000.SH)$", the last part "600000.SH)$" gives code "600000" and
            // market "sh"; the middle "(SH)" is not used.
            val code = rightMarket.substring(0, rightMarket.length - 5)
            val market = MarketLength.split(")")[0].lowercase(Locale.getDefault())
            // Builds a router (fentaLor-goto) link that carries the market and code as query parameters.
            return "<a href=\"fentaLor-goto://stock_quote?market=$market&code=$code\" >${matchResult.groups[0]?.value}</a>"
        } else if (array.size == 2) {
            val rightMarket = array[1].substring(array[1].length - 4)
            if (!rightMarket.endsWith(")$")) {
                return sg.orEmpty()
            }
            // For "$Tesla(TSLA.US)$", the part "TSLA.US)$" gives code "TSLA" and market "us".
            val code = array[1].substring(0, array[1].length - 5)
            val market = rightMarket.split(")")[0].lowercase(Locale.getDefault())

            return "<a href=\"fentaLor-goto://stock_quote?market=$market&code=$code\" >${matchResult.groups[0]?.value}</a>"
        }
        return sg ?: ""
    }
}
