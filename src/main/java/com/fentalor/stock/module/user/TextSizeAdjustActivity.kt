/*
 * Lets the user pick a text size level on a slider and preview it on two sample quote rows before
 * saving it. onCreate inflates the layout, colors the sample rows, sizes them at the current scale
 * and puts the slider on the current level. Each slider move turns the zero-based grade into a
 * one-based level, looks up that level's scale and resizes the previews. fontScaleLevel holds the
 * pending choice until the confirm button saves it and closes the screen.
 */
package com.fentalor.stock.module.user

import android.content.res.ColorStateList
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import com.fentalor.stock.events.FontScaleChangedEvent

import com.fentalor.stock.R
import com.fentalor.stock.databinding.ActivityTextSizeAdjustBinding
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.StockAppUtils
import com.fentalor.stock.utils.vibrate
import com.yx.basic.base.BaseActivity
import com.yx.basic.common.SingleManager
import com.yx.basic.common.context.currentFontScaleLevel
import com.yx.basic.common.context.currentFontScale
import com.yx.basic.common.context.getFontScaleByLevel
import com.yx.basic.common.context.saveFontScaleLevel

import java.math.BigDecimal

class TextSizeAdjustActivity : BaseActivity() {
    // This screen stays at the base scale; the preview texts are scaled by hand.
    override fun getFontScale(): Float {
        return 1.0F
    }

    private lateinit var binding: ActivityTextSizeAdjustBinding
    /**
     * The one-based level chosen but not yet saved; it starts at the saved level, and slider
     * grades are always this value minus one.
     */
    private var fontScaleLevel = currentFontScaleLevel



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTextSizeAdjustBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        applyFontScale(currentFontScale)
        // Slider grades are zero-based, so a saved level of 3 selects grade 2.
        binding.fontSizeSlider.setSliderGrade(fontScaleLevel - 1)
        binding.fontSizeSlider.setOnFontChangeListener { newGrade, size ->
            onFontChanged(newGrade, size)
        }
    }

    private fun initView(){

        binding.tvPrice1.setTextColor(StockAppUtils.getFallColor())
        binding.tvChg1.backgroundTintList = ColorStateList.valueOf(StockAppUtils.getFallColor())
        binding.tvPrice2.setTextColor(StockAppUtils.getFallColor())
        binding.tvChg2.backgroundTintList = ColorStateList.valueOf(StockAppUtils.getFallColor())
        binding.titleBar.rightView.text = getString(R.string.completed)
        binding.titleBar.rightView.setTextColor(ResourceUtils.getColor(R.color.colorPrimary))

        binding.titleBar.rightView.setOnClickListener { view -> onConfirmClick(view) }
    }

    /**
     * The base size is in pixels and the result is set with COMPLEX_UNIT_PX, so no further sp
     * conversion is applied to the scaled value.
     */
    private fun setTextSizeScaled(textView: TextView, baseSizePx: Float, scale: Float) {
        val scaledSize = multiplyScale(baseSizePx, scale)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, parseScaledSize(scaledSize))
    }

    /**
     * Building each BigDecimal from the Float's string form multiplies the printed decimals, e.g.
     * 42.0 × 1.15 gives exactly 48.300 rather than the product of the two binary floats.
     */
    private fun multiplyScale(baseSizePx: Float, scale: Float): BigDecimal {
        return BigDecimal(baseSizePx.toString()).multiply(BigDecimal(scale.toString()))
    }

    private fun parseScaledSize(scale: BigDecimal): Float {
        return scale.toPlainString().toFloat()
    }

    /**
     * The conversion uses this activity's display metrics, and the chosen scale is then multiplied
     * on top of the result.
     */
    private fun spToPx(sp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.displayMetrics)
    }



    private fun onFontChanged(newGrade: Int, newSize: Float) {
        Log.i("FontScaleWrapper", "newGrade: $newGrade, size:$newSize")
        // Grade 0 maps to level 1.
        fontScaleLevel = newGrade + 1
        applyFontScale(getFontScaleByLevel(fontScaleLevel))
        vibrate()
    }

    // Scales the preview texts from their base sp sizes.
    private fun applyFontScale(scale: Float) {
        setTextSizeScaled(binding.tvStockName1, spToPx(14f), scale)
        setTextSizeScaled(binding.tvStockCode1, spToPx(12f), scale)
        setTextSizeScaled(binding.tvPrice1, spToPx(14f), scale)
        setTextSizeScaled(binding.tvChg1, spToPx(14f), scale)
        setTextSizeScaled(binding.tvStockName2, spToPx(14f), scale)
        setTextSizeScaled(binding.tvStockCode2, spToPx(12f), scale)
        setTextSizeScaled(binding.tvPrice2, spToPx(14f), scale)
        setTextSizeScaled(binding.tvChg2, spToPx(14f), scale)
    }

    private fun onConfirmClick(view: View?) {
        saveFontLevel(fontScaleLevel)
    }

    private fun saveFontLevel(level: Int) {
        // An unchanged level skips both the save and the FontScaleChangedEvent, so listeners only
        // hear of real changes; the screen closes either way.
        if (level != currentFontScaleLevel) {
            saveFontScaleLevel(level)
            SingleManager.getRxBus().post(FontScaleChangedEvent())
        }
        finish()
    }

}
