/*
 * Edit text whose text size stops growing once the system font scale passes a cap picked by a
 * level attribute. Every setTextSize call goes through the override, which rescales sizes when the
 * device scale exceeds that cap. The attribute constructors read the level from XML, defaulting to
 * 1. Then limitFontScale gets a callback that sets pixel sizes on the superclass directly,
 * skipping the override.
 */
package com.fentalor.stock.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import com.fentalor.stock.R
import com.yx.basic.common.context.limitFontScale
import com.yx.basic.common.context.getFontScaleByLevel
import com.yxzq.support.skin.widget.SkinCompatEditText

open class LimitFontScaleEditText : SkinCompatEditText {
    private var maxFontScaleLevel = 1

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
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LimitFontScaleEditText)
        maxFontScaleLevel =
            typedArray.getInteger(R.styleable.LimitFontScaleEditText_maxFontScaleLevel, 1)
        typedArray.recycle()
        limitFontScale(maxFontScaleLevel) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
        }
    }

    override fun setTextSize(unit: Int, size: Float) {
        val maxFontScale = getFontScaleByLevel(maxFontScaleLevel)
        val devicesFontScale = resources.configuration.fontScale
        // With a cap of 1.2 and a device scale of 1.5, size 30 becomes 30/1.5*1.2 = 24. That is
        // the size a 1.2 scale would give.
        if (devicesFontScale > maxFontScale) {
            super.setTextSize(unit, size / devicesFontScale * maxFontScale)
        } else {
            super.setTextSize(unit, size)
        }
    }
}
