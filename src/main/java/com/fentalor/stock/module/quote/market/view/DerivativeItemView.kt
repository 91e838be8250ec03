/*
 * Shows one derivative's trend card from an AssetTrend: a rise or fall flag, trend text and
 * background, two variant-specific figures, and the name, code, exercise price and maturity date.
 * updateData is the only entry point. A null trend sets the name, code, exercise price, both
 * values and the maturity date to dashes and returns early, leaving the flag, trend text, labels
 * and background as they were. Prices and ratios arrive scaled and are divided by 10 to the power
 * of priceBase before formatting, and a raw 0 is shown as a dash.
 */
package com.fentalor.stock.module.quote.market.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.fentalor.stock.R
import com.fentalor.stock.databinding.DerivativeItemViewBinding
import com.fentalor.stock.module.quote.api.bean.AssetTrend
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.common.SingleManager
import com.yx.basic.utils.DateUtil
import com.yx.basic.utils.Utils
import quoteformat.ColorUtils2
import java.util.Locale
import kotlin.math.pow

class DerivativeItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated into this view on first access.
     */
    private val binding: DerivativeItemViewBinding by lazy {
        DerivativeItemViewBinding.inflate(LayoutInflater.from(context), this)
    }

    init {
        // Touching root forces the lazy inflation during construction, so the child views exist
        // before updateData runs.
        binding.root
    }

    /**
     * Maps a sign to a background. When the user's lineColorHk is 1, zero and positive values get
     * cbbc_bg_rise and negative values get cbbc_bg_fall; any other setting swaps them.
     */
    private fun getBgColor(value: Double): Int {
        var bgColor: Int
        var isChinaPlatform = SingleManager.getUserInfo().lineColorHk == 1
        if (isChinaPlatform) {
            bgColor = if (value >= 0) {
                ResourceUtils.getColor(R.color.cbbc_bg_rise)
            } else {
                ResourceUtils.getColor(R.color.cbbc_bg_fall)
            }
        } else {
            bgColor = if (value >= 0) {
                ResourceUtils.getColor(R.color.cbbc_bg_fall)
            } else {
                ResourceUtils.getColor(R.color.cbbc_bg_rise)
            }
        }
        return bgColor
    }

    fun updateData(assetTrend: AssetTrend?, derivatives: Int, type: Int) {
        if (assetTrend == null) {
            binding.tvName.text = "--"
            binding.apply {
                tvCode.text = "--"
                tvExercisePrice.text = "--"
                tvValueLeft.text = "--"
                tvValueRight.text = "--"
                tvMaturityDate.text = "--"
            }
            return
        }
        var isChinaPlatform = SingleManager.getUserInfo().lineColorHk == 1
        // Only Type_RISE selects the rise branch; Type_FALL and any other value take the fall
        // branch.
        if (type == Type_RISE) {
            // With lineColorHk 1, the rise card shows ic_flag_down turned 180 degrees; otherwise
            // it shows ic_flag_up unrotated. The fall branch swaps the drawables and keeps the
            // same rotation rule.
            binding.ivFlag.setImageDrawable(
                ResourceUtils.getDrawable(
                    if (isChinaPlatform)
                        R.drawable.ic_flag_down
                    else
                        R.drawable.ic_flag_up
                )
            )

            binding.ivFlag.rotation = if (isChinaPlatform) 180f else 0f

            binding.tvTrend.apply {
                setText(R.string.trend_rise)
                // The fixed 1.0 and -1.0 carry only a sign, so the trend text and background
                // follow the same rise and fall colour convention.
                setTextColor(ColorUtils2.getChangeColor(1.0))
            }
            setBackgroundColor(getBgColor(1.0))
        } else {
            binding.ivFlag.setImageDrawable(
                ResourceUtils.getDrawable(
                    if (isChinaPlatform)
                        R.drawable.ic_flag_up
                    else
                        R.drawable.ic_flag_down
                )
            )
            binding.ivFlag.rotation = if (isChinaPlatform) 180f else 0f
            binding.tvTrend.apply {
                setText(R.string.trend_fall)
                setTextColor(ColorUtils2.getChangeColor(-1.0))
            }
            setBackgroundColor(getBgColor(-1.0))
        }

        //权证 差异知 回收价,杠杆比率, 正股杠杆倍数,隐含波动率
        if (derivatives == 1) {
            binding.tvLabelLeft.text = ResourceUtils.getString(R.string.recycle_price)
            binding.tvLabelRight.text = ResourceUtils.getString(R.string.lever_rate)
            // Example: a recoveryPrice of 12500 with priceBase 3 becomes 12.5 before formatting.
            binding.tvValueLeft.text =
                if (assetTrend.recoveryPrice == 0.0) "--"
                else Utils.addCommaForNumStr(
                    assetTrend.priceBase,
                    assetTrend.recoveryPrice / 10.0.pow(assetTrend.priceBase.toDouble()),
                    "--"
                )
            // Gearing is divided by the same priceBase scale, so 5230 with priceBase 3 gives 5.23
            // before reBuildNum formats it.
            binding.tvValueRight.text =
                if (assetTrend.gearing == 0) "--"
                else Utils.reBuildNum(
                    2,
                    assetTrend.gearing / 10.0.pow(assetTrend.priceBase.toDouble())
                )
        } else {
            binding.tvLabelLeft.text = ResourceUtils.getString(R.string.actual_lever)
            binding.tvLabelRight.text = ResourceUtils.getString(R.string.implied_volatility_key)

            binding.tvValueRight.text =
                if (assetTrend.impliedVolatility == 0.0) "--"
                else Utils.addCommaForNumStr(
                    assetTrend.priceBase,
                    assetTrend.impliedVolatility / 10.0.pow(assetTrend.priceBase.toDouble()),
                    "--"
                )

            binding.tvValueLeft.text =
                if (assetTrend.effectiveGearing == 0) "--"
                else Utils.reBuildNum(
                    2,
                    assetTrend.effectiveGearing / 10.0.pow(assetTrend.priceBase.toDouble())
                )

        }

        binding.apply {
            tvName.text = assetTrend.name

            // The market is upper-cased with the device's default locale before being appended to
            // the symbol.
            tvCode.text = assetTrend.symbol + "." + assetTrend.market.uppercase(Locale.getDefault())

            tvExercisePrice.text = if (assetTrend.exercisePrice == 0.0)
                "--"
            else
                Utils.addCommaForNumStr(
                    assetTrend.priceBase,
                    assetTrend.exercisePrice / 10.0.pow(assetTrend.priceBase.toDouble()),
                    "--"
                )

            // Converts the maturity timestamp from a millisecond-precision pattern to
            // day-month-year.
            tvMaturityDate.text = DateUtil.changeDateFormat(
                assetTrend.maturityDate,
                "yyyyMMddHHmmssSSS",
                "dd-MM-yyyy"
            )
        }

    }

    /**
     * updateData compares only against Type_RISE.
     */
    companion object {
        //涨
        const val Type_RISE = 1

        //跌
        const val Type_FALL = 0
    }
}
