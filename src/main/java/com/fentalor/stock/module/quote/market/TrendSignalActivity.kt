/*
 * Hosts a trend-signal list full screen. launch passes the derivative type and an optional
 * underlying stock id, and onCreate builds a title bar over a container that takes the remaining
 * height, then adds a TrendSignalFragment built from the same extras.
 */
package com.fentalor.stock.module.quote.market

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.fentalor.stock.R
import com.fentalor.stock.views.TitleBar
import com.yx.basic.base.BaseActivity

/** Full-screen trend-signal list of warrants or CBBCs. */
class TrendSignalActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or wrong-typed extra falls back to warrants, which also picks the title.
        val type = intent.getSerializableExtra(EXTRA_TYPE) as? TrendType ?: TrendType.WARRANT
        val container = FrameLayout(this).apply { id = R.id.market_trend_container }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TitleBar(this@TrendSignalActivity).apply {
                setTitle(getString(type.titleRes))
                setLeftViewOnClickListener { finish() }
            })
            addView(container, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and adding again would stack a second one in the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(container.id, TrendSignalFragment.newInstance(type, intent.getStringExtra(EXTRA_STOCK_ID)))
                .commit()
        }
    }

    companion object {
        private const val EXTRA_TYPE = "type"
        private const val EXTRA_STOCK_ID = "stockId"

        fun launch(context: Context, type: TrendType, stockId: String?) {
            context.startActivity(Intent(context, TrendSignalActivity::class.java)
                .putExtra(EXTRA_TYPE, type)
                .putExtra(EXTRA_STOCK_ID, stockId))
        }
    }
}
