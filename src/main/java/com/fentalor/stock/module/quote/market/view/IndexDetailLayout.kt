/*
 * Shows an index quote header with name, price, change, change rate, open/high/low, a delay tag
 * and a three-segment bar sized by the counts of rising, unchanged and falling constituents.
 * Callers pass data in through setQuoteData. It fills the text views and hands the counts to
 * setPartStockDetail, which reweights the bar's three views. All views come from one binding that
 * is created during construction, so setQuoteData works as soon as the view exists.
 */
package com.fentalor.stock.module.quote.market.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.fentalor.stock.R
import com.fentalor.stock.databinding.LayoutIndexDetailBinding
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.setOnClick
import com.yx.basic.utils.UIUtil
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import quoteutils.QuoteDataChecker
import quoteformat.ColorUtils2

class IndexDetailLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    /**
     * The casts to LayoutParams in setPartStockDetail resolve to ConstraintLayout's LayoutParams
     * inside this class, so each bar view must sit directly in a ConstraintLayout or the cast
     * throws ClassCastException.
     */
    private val binding by lazy { LayoutIndexDetailBinding.inflate(LayoutInflater.from(context), this,) }

    init {
        // Reading binding here forces the lazy inflation during construction. The click opens the
        // same fixed detail page whatever quote is shown.
        setOnClick(binding.tvStockName) {
            StockDetailActivity.start(context, "hk", "HSI")
        }
    }

    /**
     * horizontalWeight only sizes views that have width 0 in a horizontal chain, so each segment's
     * share of the bar follows its share of the total count.
     */
    private fun setPartStockDetail(mQuoteInfo: QuoteInfo?) {
        val indexData = mQuoteInfo?.quote_data?.indexData
        // Without index data, or when all three counts are zero, the bar turns flat-coloured across
        // the full width: rise and fall collapse to zero weight and flat takes weight 1 with no text.
        if (mQuoteInfo == null || indexData == null ||
            indexData.rise_num + indexData.draw_num + indexData.fall_num == 0L
        ) {
            binding.vRise.run {
                minWidth = 0
                layoutParams = (layoutParams as LayoutParams).apply {
                    horizontalWeight = 0f
                }
            }
            binding.vFlat.run {
                text = ""
                layoutParams = (layoutParams as LayoutParams).apply {
                    horizontalWeight = 1f
                }
            }
            binding.vFall.run {
                minWidth = 0
                layoutParams = (layoutParams as LayoutParams).apply {
                    horizontalWeight = 0f
                }
            }
        } else {
            // Example: 30 rising, 10 flat and 60 falling give a total of 100 and weights 0.3, 0.1
            // and 0.6. The Long counts are divided by a Float, so the weights are fractions, not
            // truncated integer quotients.
            val totalSize: Float =
                (indexData.rise_num + indexData.draw_num + indexData.fall_num).toFloat()
            binding.vRise.run {
                setBackgroundColor(ColorUtils2.getRiseFallColor(1.0))
                text = indexData.rise_num.toString()
                // A non-zero count keeps at least 6dp so a tiny share stays visible. A zero count
                // gets minWidth 0 (the count itself as Int), so that segment can collapse fully.
                minWidth =
                    if (indexData.rise_num == 0L) indexData.rise_num.toInt() else UIUtil.dip2px(6f)
                layoutParams = (layoutParams as LayoutParams).apply {
                    // Counts of 1 to 9 switch to WRAP_CONTENT, so their width comes from the label
                    // text rather than a small weight. Zero and counts of 10 or more use width 0
                    // and are sized by weight alone.
                    width = if (indexData.rise_num in 1..9) LayoutParams.WRAP_CONTENT else 0
                    horizontalWeight = indexData.rise_num / totalSize
                }
            }

            // The flat and fall segments follow the same width rules as rise, using their own
            // counts and the colours for 0 and -1.
            binding.vFlat.run {
                setBackgroundColor(ColorUtils2.getRiseFallColor(0.0))
                text = indexData.draw_num.toString()
                minWidth =
                    if (indexData.draw_num == 0L) indexData.draw_num.toInt() else UIUtil.dip2px(6f)
                layoutParams = (layoutParams as LayoutParams).apply {
                    width = if (indexData.draw_num in 1..9) LayoutParams.WRAP_CONTENT else 0
                    horizontalWeight = indexData.draw_num / totalSize
                }
            }

            binding.vFall.run {
                setBackgroundColor(ColorUtils2.getRiseFallColor(-1.0))
                text = indexData.fall_num.toString()
                minWidth =
                    if (indexData.fall_num == 0L) indexData.fall_num.toInt() else UIUtil.dip2px(6f)
                layoutParams = (layoutParams as LayoutParams).apply {
                    width = if (indexData.fall_num in 1..9) LayoutParams.WRAP_CONTENT else 0
                    horizontalWeight = indexData.fall_num / totalSize
                }
            }
        }
    }

    /**
     * An empty stock takes the early exit, which only resets name, price, change and rate. The
     * bar, delay tag and open/high/low keep the values from the previous call.
     */
    fun setQuoteData(mQuoteInfo: QuoteInfo?) {
        if (QuoteDataChecker.isEmptyQuote(mQuoteInfo?.stock)) {
            binding.tvStockName.text = mQuoteInfo?.stock?.name ?: ""
            binding.tvPrice.text = "--"
            binding.tvChange.text = "--"
            binding.tvRoc.text = "--"
            return
        }
        setPartStockDetail(mQuoteInfo)

        // The else branch runs only if the checker does not treat a null stock as empty.
        if (mQuoteInfo != null) {
            binding.tvStockName.text = mQuoteInfo.stock.name
            // quote_level 0 shows the delay tag; any other level hides it.
            binding.tvDelay.visibility = if (mQuoteInfo.quote_level == 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
            binding.tvOpen.text = ColorUtils2.getOpenText(mQuoteInfo)
            binding.tvHigh.text = ColorUtils2.getHighText(mQuoteInfo)
            binding.tvLow.text = ColorUtils2.getLowText(mQuoteInfo)
        } else {
            binding.tvStockName.text = "--"
            binding.tvDelay.visibility = View.GONE
            binding.tvOpen.text = "--"
            binding.tvHigh.text = "--"
            binding.tvLow.text = "--"
        }

        // Change and rate are made visible on every update that gets past the empty check.
        binding.tvChange.visibility = VISIBLE
        binding.tvRoc.visibility = VISIBLE
        if (mQuoteInfo != null) {
            binding.tvPrice.text = ColorUtils2.getPriceText(mQuoteInfo)
            binding.tvChange.text = ColorUtils2.getChangeText(mQuoteInfo)
            binding.tvChange.setTextColor(ColorUtils2.getQuoteColor(mQuoteInfo))
            // The rate is wrapped in parentheses, and change and rate share one colour from the
            // quote so they match. Without a quote, both fall back to R.color.flat.
            binding.tvRoc.text = "(${ColorUtils2.getRocText(mQuoteInfo)})"
            binding.tvRoc.setTextColor(ColorUtils2.getQuoteColor(mQuoteInfo))
        } else {
            binding.tvPrice.text = "--"
            binding.tvChange.text = "--"
            binding.tvChange.setTextColor(ResourceUtils.getColor(R.color.flat))
            binding.tvRoc.text = "--"
            binding.tvRoc.setTextColor(ResourceUtils.getColor(R.color.flat))
        }
    }
}
