/*
 * Single-line text view that shows a recommended new stock as "name(code.MARKET)" and hands the
 * current recommendation to DropDownAnimUtil when tapped.
 */
package com.fentalor.stock.module.quote.market.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import com.fentalor.stock.R
import com.fentalor.stock.module.quote.api.bean.RecommendNewStock
import com.fentalor.stock.utils.AccountUtils
import com.fentalor.stock.utils.DensityUtils
import com.fentalor.stock.utils.DropDownAnimUtil
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.AutoSizeTextView
import java.util.Locale

class RecommendTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AutoSizeTextView(context, attrs, defStyleAttr) {
    var recommend: RecommendNewStock? = null

    init {
        // Text shrinks in 1sp steps between 8sp and 12sp to fit; unit 2 is
        // TypedValue.COMPLEX_UNIT_SP.
        setAutoSizeTextTypeUniformWithConfiguration(8, 12, 1, 2);

        setPadding(DensityUtils.dpToPx(13f), 0, 0, 0)
        setTextColor(ResourceUtils.getColor(R.color.colorAccent))
        gravity = Gravity.CENTER_VERTICAL
        setLines(1)

        // The lambda reads recommend at tap time, so a later setData changes what a tap passes on.
        DropDownAnimUtil.setOnTap(this) {
            recommend
        }
    }

    /**
     * For an exchangeId that maps to "hk", companyName "Abc" and secuCode "00700" give
     * "Abc(00700.HK)". Passing null clears recommend but leaves the old text on screen.
     */
    fun setData(recommend: RecommendNewStock?) {
        this.recommend = recommend
        if (recommend != null) {
            this.text = "${recommend.companyName}(${recommend.secuCode}.${
                AccountUtils.intToMarketCode(recommend.exchangeId.toInt()).uppercase(Locale.getDefault())
            })"
        }
    }
}
