/*
 * Configures the shared panel layout as a concept-sector panel: one bold, non-clickable title, no
 * second title or heat map, and a visible list. The more button opens the hot plate ranking
 * screen. Its market, plate tag and title extras are built from panelData's rankCode and market,
 * which are read when the button is clicked rather than at construction.
 */
package com.fentalor.stock.module.quote.market.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import com.fentalor.stock.R
import com.fentalor.stock.bean.market.PlateInfo
import com.fentalor.stock.module.quote.market.HotPlateRankActivity
import com.fentalor.stock.utils.setBold

class ConceptPanelLayout(context: Context, attrs: AttributeSet?) :
    PanelLayout(context, attrs) {

    init {
        binding.run {
            layoutTvTitle1.text = context.getString(R.string.panel_concept)
            layoutTvTitle1.setBold(true)
            layoutTvTitle1.visibility = VISIBLE
            layoutTvTitle1.isClickable = false

            layoutTvTitle2.visibility = GONE
            layoutHeatMap.visibility = GONE
            layoutRv.visibility = VISIBLE

            layoutTvMore.setOnClickListener {
                val plateInfo = PlateInfo(panelData?.rankCode, market)
                val intent = Intent(context, HotPlateRankActivity::class.java)
                intent.putExtra("market", market)
                intent.putExtra("platecode", plateInfo.tag)
                intent.putExtra("title", plateInfo.title)
                context.startActivity(intent)
            }
        }
    }
}
