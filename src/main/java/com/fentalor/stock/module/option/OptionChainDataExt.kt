/*
 * Extensions that derive display text, an icon and a change check from an option chain entry.
 */
package com.fentalor.stock.module.option

import android.graphics.drawable.Drawable
import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils
import com.yx.quote.domainmodel.model.quote.data.OptionChainData

/** Row title of an option: its strike and side, e.g. "400.00 Call". */
fun OptionChainData.formatTitle(): String =
    formatStrike() + " " + ResourceUtils.getString(if (isCaFlag) R.string.option_call else R.string.option_put)

fun OptionChainData.isCaFlagged(): Boolean = isCaFlag

/**
 * Uses the stock's name, else its code, else "--" when the stock or both fields are null.
 */
fun OptionChainData.formatName(): String = stock?.name ?: stock?.code ?: "--"

fun OptionChainData.getIconDrawable(): Drawable? =
    ResourceUtils.getDrawable(R.drawable.icon_option)

/**
 * Only the quote fields shown in rows are compared, so entries that differ in other fields still
 * count as the same content.
 */
fun OptionChainData.isSameContent(other: OptionChainData): Boolean =
    now == other.now && change == other.change && roc == other.roc && bidPrice == other.bidPrice &&
        askPrice == other.askPrice && bidSize == other.bidSize && askSize == other.askSize &&
        volume == other.volume && openInterest == other.openInterest
