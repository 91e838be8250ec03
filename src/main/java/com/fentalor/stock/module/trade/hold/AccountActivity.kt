/*
 * Hosts one market's account screen in a single fragment container, picked from the launch extras:
 * today's orders when tab is 1, and the holdings card list for any other tab. The holdings list is
 * limited to one market unless single-market is false. Callers go through open or start, which
 * write the extras that initBaseView reads. Each onResume refreshes the shared assets, so the card
 * list redraws with fresh data on every return to the screen.
 */
package com.fentalor.stock.module.trade.hold

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.fentalor.stock.R
import com.fentalor.stock.module.trade.hold.model.AssetAccountTypes
import com.fentalor.stock.module.trade.hold.model.MultiAssetViewModel
import com.fentalor.stock.module.trade.order.TodayOrderContainerFragment
import com.fentalor.stock.views.TitleBar
import com.yx.basic.base.BaseActivity
import com.yx.basic.base.feature.INeedUserAccountLogined

/**
 * One market's account: its holdings card (tab 0) or its today's orders and deals (tab 1). The holdings card
 * reads this screen's MultiAssetViewModel, which loads the assets while the screen is shown.
 */
class AccountActivity : BaseActivity(), INeedUserAccountLogined {

    private val viewModel by lazy { ViewModelProvider(this)[MultiAssetViewModel::class.java] }

    override fun getLayoutId(): Int = R.layout.activity_router_container

    override fun initBaseView() {
        super.initBaseView()
        // A missing market extra falls back to "hk", so the title and the fragments always get a
        // market.
        val market = intent.getStringExtra(KEY_MARKET) ?: "hk"
        val tab = intent.getIntExtra(KEY_TAB, 0)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setTitle(AssetAccountTypes.ofMarket(market).getAccountLabel())
        titleBar.setLeftViewOnClickListener { onBackPressed() }
        // The container survives recreation with its fragment restored, so a new one is added only
        // when it is empty; otherwise a rotation would stack a second fragment.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            val fragment = if (tab == 1) {
                TodayOrderContainerFragment().apply { setMarket(market) }
            } else {
                // The single-market extra defaults to true, so passing null (every card) needs an
                // explicit false from start.
                AccountListFragment.newInstance(if (intent.getBooleanExtra(KEY_SINGLE, true)) market else null)
            }
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
        }
    }

    override fun onResume() {
        super.onResume()
        // A null currency reloads in the currency shown now, keeping the user's choice across
        // returns to the screen.
        viewModel.fetchAssets(null)
    }

    companion object {
        private const val KEY_MARKET = "key_market"
        private const val KEY_TAB = "key_tab"
        private const val KEY_SINGLE = "key_single_market"

        /** Opens the market's account on the holdings tab. */
        @JvmStatic
        fun open(activity: Activity, market: String) {
            // Tab 0 and true give the holdings list of this market's card only.
            start(activity, market, 0, true)
        }

        /** tab 0 holdings, 1 today's orders; singleMarket false lists every account card. */
        @JvmStatic
        fun start(context: Context, market: String, tab: Int, singleMarket: Boolean) {
            val intent = Intent(context, AccountActivity::class.java)
                .putExtra(KEY_MARKET, market)
                .putExtra(KEY_TAB, tab)
                .putExtra(KEY_SINGLE, singleMarket)
            // Android needs a new-task flag to start an activity from a non-activity context, such
            // as an application context.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
