package com.fentalor.stock.utils

import android.icu.text.DecimalFormatSymbols
import android.icu.util.ULocale

/**
 * Loads ICU's number-format symbols for the format locale once, before the first DecimalFormat is
 * built, and keeps them for later readers.
 */
object NumberFormatConfig {
    @Volatile
    var symbols: DecimalFormatSymbols? = null
        private set

    @JvmStatic
    fun ensureInitialized() {
        if (symbols == null) {
            synchronized(this) {
                if (symbols == null) {
                    symbols = DecimalFormatSymbols.getInstance(ULocale.getDefault(ULocale.Category.FORMAT))
                }
            }
        }
    }
}
