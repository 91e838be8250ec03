/*
 * Font-scale-limited text view that claims focus at all times, because a TextView marquee
 * ellipsize only scrolls while the view is focused or selected. All three constructors simply
 * forward.
 */
package com.fentalor.stock.views

import android.content.Context
import android.util.AttributeSet

class MarqueeView : LimitFontScaleTextView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    // Always report focus so the marquee keeps scrolling
    override fun isFocused(): Boolean {
        return true
    }
}
