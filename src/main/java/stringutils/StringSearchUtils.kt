package stringutils

import com.yx.basic.model.optstock.utils.StockUtils

/** Reading numbers and market codes typed or shown as text. */
object StringSearchUtils {

    /** The number in the text, thousands separators and spaces ignored ("1,000.5" gives 1000.5); null when none. */
    @JvmStatic
    fun parseDouble(text: CharSequence?): Double? =
        text?.toString()?.replace(",", "")?.trim()?.toDoubleOrNull()

    /** Whether market is the expected market; "hs" also matches the A-share markets sh and sz. */
    @JvmStatic
    fun isMarketMatch(expected: String, market: String?, ignoreCase: Boolean): Boolean {
        if (market == null) return false
        if (expected.equals(market, ignoreCase)) return true
        return expected.equals("hs", ignoreCase) && StockUtils.isHSMarket(market.lowercase())
    }
}
