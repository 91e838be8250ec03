/*
 * Text view that limits how far the system font scale enlarges its text. The cap is whatever
 * getFontScaleByLevel returns for the maxFontScaleLevel attribute, default 1. Subclasses inherit
 * the capping and can read the level because it is protected.
 */
package com.fentalor.stock.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import com.fentalor.stock.R
import com.yx.basic.common.context.limitFontScale
import com.yx.basic.common.context.getFontScaleByLevel
import com.yxzq.support.skin.widget.SkinCompatTextView

open class LimitFontScaleTextView : SkinCompatTextView {
    protected var maxFontScaleLevel = 1

    /**
     * Without attributes the level stays 1, matching the XML default.
     */
    constructor(context: Context) : super(context) {
        limitFontScale(1) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet) {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.LimitFontScaleTextView)
        maxFontScaleLevel =
            typedArray.getInteger(R.styleable.LimitFontScaleTextView_maxFontScaleLevel, 1)
        typedArray.recycle()
        // Passed a callback that sets pixel sizes on the superclass, so they avoid a second
        // rescale in the override.
        limitFontScale(maxFontScaleLevel) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
        }
    }

    override fun setTextSize(unit: Int, size: Float) {
        val maxFontScale = getFontScaleByLevel(maxFontScaleLevel)
        val devicesFontScale = resources.configuration.fontScale
        // A device scale of 2.0 with a 1.3 cap turns 20 into 20/2.0*1.3 = 13. At or below the cap,
        // sizes pass through unchanged.
        if (devicesFontScale > maxFontScale) {
            super.setTextSize(unit, (size / devicesFontScale) * maxFontScale)
        } else {
            super.setTextSize(unit, size)
        }
    }
}
