/*
 * Shows the long and short sides of a warrant capital flow as two colored amounts, or dashes when
 * there is no data.
 */
package com.fentalor.stock.module.quote.market.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ItemWarrantFlowBinding
import com.fentalor.stock.module.quote.api.response.WarrantCapflow
import com.fentalor.stock.utils.ResourceUtils
import quoteformat.ColorUtils2

class WarrantFlowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    val binding = ItemWarrantFlowBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Each side is formatted to two decimals and colored by getFlowColor from its own value. A
     * signed zero such as "-0.00" or "+0.00", produced by a value that rounds to zero, is shown as
     * plain "0.00". A null capflow shows "--" in the flat color on both sides, replacing any
     * values from an earlier call.
     */
    fun setData(capflow: WarrantCapflow?) {
        if (capflow != null) {
            binding.tvIndexValue1.text = ColorUtils2.formatAmount(capflow.long, 2, true)
                .let { if (it == "-0.00" || it == "+0.00") "0.00" else it }
            binding.tvIndexValue1.setTextColor(ColorUtils2.getFlowColor(capflow.long))
            binding.tvIndexValue2.text = ColorUtils2.formatAmount(capflow.short, 2, true)
                .let { if (it == "-0.00" || it == "+0.00") "0.00" else it }
            binding.tvIndexValue2.setTextColor(ColorUtils2.getFlowColor(capflow.short))
        } else {
            binding.tvIndexValue1.text = "--"
            binding.tvIndexValue1.setTextColor(ResourceUtils.getColor(R.color.flat))
            binding.tvIndexValue2.text = "--"
            binding.tvIndexValue2.setTextColor(ResourceUtils.getColor(R.color.flat))
        }
    }
}
