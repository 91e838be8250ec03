/*
 * Radio button that caps how far the system font scale enlarges its text, using a level read from
 * the maxFontScaleLevel attribute, default 1. It only has the XML constructor, so attrs cannot be
 * null. The override rescales sizes set while the device scale is above the cap. The init block
 * hands limitFontScale a callback that sets pixel sizes on the superclass directly.
 */
package com.fentalor.stock.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import com.fentalor.stock.R
import com.yx.basic.common.context.limitFontScale
import com.yx.basic.common.context.getFontScaleByLevel
import com.yxzq.support.skin.widget.SkinCompatRadioButton

class LimitFontScaleRadioButton(context: Context, attrs: AttributeSet) : SkinCompatRadioButton(context, attrs) {
    private val maxFontScaleLevel: Int

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LimitFontScaleRadioButton)
        this.maxFontScaleLevel =
            typedArray.getInteger(R.styleable.LimitFontScaleRadioButton_maxFontScaleLevel, 1)
        typedArray.recycle()
        limitFontScale(
            this.maxFontScaleLevel
        ) { radioButtonSize: Float ->
            super@LimitFontScaleRadioButton.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                radioButtonSize
            )
        }
    }

    override fun setTextSize(i: Int, f: Float) {
        val fontScaleByLevel = getFontScaleByLevel(maxFontScaleLevel)
        val fontScale = resources.configuration.fontScale
        // If the level maps to 1.3 and the device is at 2.0, 26 becomes 26/2.0*1.3 = 16.9.
        if (fontScale > fontScaleByLevel) {
            super.setTextSize(i, (f / fontScale) * fontScaleByLevel)
        } else {
            super.setTextSize(i, f)
        }
    }
}
