/*
 * Shows one market's holdings table inside a scroll view, fed by the AssetsModel shared across the
 * activity. onResume switches the model to this fragment's market and refreshes it. The observer
 * then draws the reply only if the model is still on that market, because other fragments may have
 * moved it to another one. On the order page (type 1), each change in the holdings count is posted
 * once on the RxBus.
 */
package com.fentalor.stock.module.trade.hold

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import com.fentalor.stock.events.HoldCountEvent
import com.fentalor.stock.module.trade.hold.model.AssetAccountTypes
import com.fentalor.stock.module.trade.hold.model.AssetsModel
import com.fentalor.stock.module.trade.hold.view.StockHoldRecordLayout
import com.yx.basic.base.BaseFragment
import com.yx.basic.common.SingleManager

/**
 * The holdings of one market's account under the order page: the holdings table of that account
 * card, loaded through the activity's AssetsModel. Type 1 (the order page) reports the number of
 * holdings for the tab title.
 */
class HoldRecordFragment : BaseFragment() {

    private val assetsModel: AssetsModel by lazy { ViewModelProvider(requireActivity())[AssetsModel::class.java] }
    private var holdLayout: StockHoldRecordLayout? = null
    /**
     * Starts at -1 so that the first count is always posted, including 0 for an account with no
     * holdings.
     */
    private var postedCount = -1

    private val market: String get() = arguments?.getString(KEY_MARKET) ?: "hk"

    override fun initContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        val layout = StockHoldRecordLayout(inflater.context)
        holdLayout = layout
        // The bottom space keeps the last rows clear of the page's bottom bar.
        val root = NestedScrollView(inflater.context).apply {
            clipToPadding = false
            setPadding(0, 0, 0, arguments?.getInt(KEY_BOTTOM_SPACE) ?: 0)
            addView(layout)
        }
        // The base view setup runs on the scroll view built here, since this method builds the
        // content in code instead of inflating a layout id.
        initBaseView(root)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        assetsModel.accountAssets.observe(viewLifecycleOwner) { item ->
            if (assetsModel.currentMarket != market) return@observe
            // The second argument is the hide flag, so amounts are never masked in this table.
            holdLayout?.setData(AssetAccountTypes.ofMarket(market).copy(assetDetail = item), false)
            val count = item?.holdInfos?.size ?: 0
            // Example: replies with 3, 3 and then 2 holdings post 3 and 2 only; repeated counts
            // are not posted again.
            if (arguments?.getInt(KEY_TYPE) == TYPE_ORDER_PAGE && count != postedCount) {
                postedCount = count
                SingleManager.getRxBus().post(HoldCountEvent(market, count))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // loadMarket must come first: it sets the market that refresh reads and clears the old
        // market's card. Calling refresh alone would reload whichever market the model held last.
        assetsModel.loadMarket(market)
        assetsModel.refresh()
    }

    companion object {
        private const val KEY_BOTTOM_SPACE = "key_bottom_space"
        private const val KEY_TYPE = "key_type"
        private const val KEY_MARKET = "key_market"
        private const val TYPE_ORDER_PAGE = 1

        @JvmStatic
        fun newInstance(bottomSpace: Int, type: Int, market: String?): HoldRecordFragment = HoldRecordFragment().apply {
            arguments = Bundle().apply {
                putInt(KEY_BOTTOM_SPACE, bottomSpace)
                putInt(KEY_TYPE, type)
                putString(KEY_MARKET, market)
            }
        }
    }
}
