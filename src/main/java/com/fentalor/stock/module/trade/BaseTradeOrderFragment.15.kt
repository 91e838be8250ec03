package com.fentalor.stock.module.trade

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import com.fentalor.stock.common.secure.SecureManager
import com.fentalor.stock.databinding.IncludeTradeOrderBinding
import com.fentalor.stock.module.trade.order.OrderPageHost
import com.fentalor.stock.module.trade.order.OrderTradeCallback
import com.fentalor.stock.module.trade.order.SmartOrderFragment
import com.fentalor.stock.module.trade.views.TradeViewHelper
import com.fentalor.stock.utils.UserUtil
import com.fentalor.stock.views.YxSlidingTabLayout
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.common.feature.Feature
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import feature.FeatureSwitch
import tradeconfig.TradeConfig

// Base screen for placing trade orders.
abstract class BaseTradeOrderFragment < T : ViewBinding> : BaseBindFragment<T>(), OrderTradeCallback, OrderPageHost {

    protected lateinit var tradeOrderBinding: IncludeTradeOrderBinding
    protected lateinit var tabLayout: YxSlidingTabLayout

    protected var quoteInfo: QuoteInfo? = null

    private var smartOrderFragment: SmartOrderFragment? = null

    abstract fun refreshOrderData()

    /**
     * Asks for a trade password first if none is set; otherwise runs the biometric
     * check when it is supported and enabled, or the plain trade check.
     */
    fun ensureTradeAuthorized() {
        if (!getUserInfo().isTradePassword()) {
            UserUtil.showNoTradePwdDialog(requireActivity()) {
                // Re-runs the whole check once the dialog reports back. The isAdded guard skips it
                // after the fragment is detached, where requireActivity() would throw.
                if (isAdded) ensureTradeAuthorized()
            }
            // Stop here so no biometric or trade check starts while no trade password is set.
            return
        }

        if (UserUtil.isBioSupported() && SecureManager.isBiometricEnabled()) {
            verifySecurity()
        } else {
            checkTradeAuth()
        }
    }

    /** Binds the trade view helper to the given view for the current stock. */
    protected fun initTradeView(view: View) {
        getTradeViewHelper().bind(view, getStock())
    }

    // ===== Helpers =====

    protected var actionType: Int = 0

    protected fun getStockQuotePermission(): Int {
        return getUserInfo().getQuotePermission(getStock().market)
    }

    protected fun isShortSellingAllowed(): Boolean {
        // Cash accounts never allow short selling, whatever the feature switches say.
        if (getUserInfo().currentIsCashAccount()) return false
        val stockInfo = getStock()
        // US options pass on either the switch or an option account. Any other stock must be a US
        // stock and pass on the short switch or a short account.
        return if (stockInfo.isUSStockOpt()) {
            FeatureSwitch.isEnabled(Feature.OPTION_SHORTSELLING_ACCOUNT_OPEN) || getUserInfo().currentIsUSOptionAccount()
        } else {
            stockInfo.isUSStock() && (FeatureSwitch.isEnabled(Feature.ORDER_US_SHORT) || getUserInfo().currentIsUSShortAccount())
        }
    }


    companion object {
        /** Puts the stock, action type and trade config into the fragment's arguments. */
        fun newInstance(
            stock: Stock, actionType: Int, tradeConfig: TradeConfig?, fragment: BaseTradeOrderFragment<*>
        ): BaseTradeOrderFragment<*> {
            // Replaces any arguments the passed fragment already had, and returns that same
            // instance. A null tradeConfig is stored as null.
            val bundle = Bundle()
            bundle.putParcelable("DATA_STOCK", stock)
            bundle.putInt("DATA_ACTION_TYPE", actionType)
            bundle.putParcelable("DATA_TRADE_CONFIG", tradeConfig)
            fragment.arguments = bundle
            return fragment
        }
    }
}
