package com.fentalor.stock.module.trade

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import com.fentalor.stock.R
import com.fentalor.stock.common.secure.SecureManager
import com.fentalor.stock.databinding.IncludeTradeOrderBinding
import com.fentalor.stock.module.trade.api.response.StockTradeInfo
import com.fentalor.stock.module.trade.api.response.TradeQuantityResponse
import com.fentalor.stock.module.trade.order.OrderPageHost
import com.fentalor.stock.module.trade.order.OrderTradeCallback
import com.fentalor.stock.module.trade.order.TodayOrderContainerFragment
import com.fentalor.stock.module.trade.views.KeyboardBmpQuoteView
import com.fentalor.stock.module.trade.views.OrderTipDialog
import com.fentalor.stock.module.trade.views.OrderTypeBottomDialog
import com.fentalor.stock.module.trade.views.OrderTypeDescBottomDialog
import com.fentalor.stock.module.trade.views.OrderTypeMeta
import com.fentalor.stock.module.user.AccountSafeActivity
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.utils.ResourceUtil
import com.fentalor.stock.utils.TradeConfigManager
import com.fentalor.stock.utils.UserUtil
import com.fentalor.stock.utils.goneIf
import com.fentalor.stock.utils.hide
import com.fentalor.stock.utils.setExpandOffset
import com.fentalor.stock.utils.tip.Tip
import com.fentalor.stock.utils.visibleIf
import com.fentalor.stock.views.YxSlidingTabLayout
import com.fentalor.stock.views.dialog.YXDialog
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.common.HttpDomainPath
import com.yx.basic.common.feature.Feature
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import ext.formatAmount
import ext.formatDecimal
import ext.latestPrice
import feature.FeatureSwitch
import java.math.BigDecimal
import kotlin.math.abs
import tradeconfig.TradeConfig

abstract class BaseTradeOrderFragment<T : ViewBinding> : BaseBindFragment<T>(), OrderTradeCallback,
    OrderPageHost {
    companion object {
        fun newInstance(
            stock: Stock,
            actionType: Int,
            tradeConfig: TradeConfig?,
            fragment: BaseTradeOrderFragment<*>
        ): BaseTradeOrderFragment<*> {
            // These keys are the argument contract for the stock, the action type and the optional
            // trade config.
            val bundle = Bundle()
            bundle.putParcelable("DATA_STOCK", stock)
            bundle.putInt("DATA_ACTION_TYPE", actionType)
            bundle.putParcelable("DATA_TRADE_CONFIG", tradeConfig)
            fragment.arguments = bundle
            return fragment
        }

        private fun onOrderTypeClick(fragment: BaseTradeOrderFragment<*>, view: View) {
            if (TradeConfigManager.isOrderTypeWebDescEnabled()) {
                val configUrl = fragment.orderConfig?.descUrl()
                // When web descriptions are enabled but no URL is configured, the click does
                // nothing.
                if (!configUrl.isNullOrEmpty()) {
                    CommonWebViewActivity.start(fragment.requireContext(), "", HttpDomainPath.buildWebUrl(configUrl))
                }
            } else {
                // The description dialog is rebound on every open, so it reflects the current
                // market and night-session support.
                fragment.orderTypeDescDialog.bindMarket(
                    fragment.stock.market,
                    fragment.stockTradeInfo?.supportNightSession == true
                )
                fragment.orderTypeDescDialog.setSelectedType(fragment.orderConfig)
                fragment.orderTypeDescDialog.show(fragment.childFragmentManager, null)
            }
        }

        private fun showOutsideDescription(fragment: BaseTradeOrderFragment<*>, view: View) {
            val dialog = Tip.createLayoutDialog(
                fragment.requireActivity(),
                if (FeatureSwitch.isEnabled(Feature.ORDER_BAN_AFTER_LIMIT_US)) {
                    R.layout.dialog_outside_description_only_pre
                } else {
                    R.layout.dialog_outside_description
                }, false
            )
            dialog.getView(R.id.tv_confirm).setOnClickListener { dialog.dismiss() }
            dialog.show()
        }

        private fun onPurchasePowerHelpClick(fragment: BaseTradeOrderFragment<*>, view: View) {
            CommonWebViewActivity.start(
                fragment.requireContext(), "",
                HttpDomainPath.buildWebUrl("/webapp/market/generator.html?key=purchasepower_explanation&intel_source=1")
            )
        }

        private fun onOrderTypeSelectClick(fragment: BaseTradeOrderFragment<*>, view: View) {
            // The listener is set again on every click, so a selection always goes to this
            // fragment.
            fragment.orderTypeSelectDialog.setOnTypeSelectedListener { orderType -> fragment.selectOrderType(orderType) }
            fragment.orderTypeSelectDialog.show(fragment.childFragmentManager, null)
        }

        private fun onExpandToggleClick(fragment: BaseTradeOrderFragment<*>, view: View) {
            // The quantity layout is shown only while the toggle is selected.
            view.isSelected = !view.isSelected
            fragment.orderBinding.quantityLayout.root.goneIf(!view.isSelected)
        }

        private fun onStopSurplusHelpClick(fragment: BaseTradeOrderFragment<*>, view: View) {
            Tip.showTipDialog(fragment.requireActivity(), fragment.getString(R.string.stop_surplus_trigger_price_help))
        }

        private fun onCustomQuantityClick(fragment: BaseTradeOrderFragment<*>, view: View) {
            val context = fragment.requireContext()
            // Request code 88 identifies this request when the result is delivered.
            fragment.startActivityForResult(CustomQuantityActivity.newIntent(context), 88)
        }

        private fun onTimeInForceHelpClick(fragment: BaseTradeOrderFragment<*>, view: View) {
            Tip.showAlert(
                fragment.requireActivity(),
                ResourceUtil.getString(R.string.time_in_force),
                ResourceUtil.getString(R.string.gtc_gtd_expiry_date_tips),
                ResourceUtil.getString(R.string.i_know),
                {},
                null,
                null,
                0,
                true,
                Gravity.START
            )
        }

        private fun onConfirmOrderClick(binding: IncludeTradeOrderBinding, fragment: BaseTradeOrderFragment<*>, view: View) {
            // This applies only in quantity mode, and never for AMO orders.
            if (!binding.cbAmountMode.isChecked) {
                if (fragment.orderConfig?.code() != "AMO") {
                    // 可买上限行可见时，默认选中第一个快捷数量
                    runCatching {
                        if (binding.quantityLayout.trMaxBuy.visibility == View.VISIBLE) {
                            binding.quantityLayout.layoutMaxBuyOptions.getChildAt(0).performClick()
                        }
                    }
                }
            }
        }
    }

    protected lateinit var tabLayout: YxSlidingTabLayout
    private var orderConfig: OrderTypeMeta.OrderType? = null
    private var todayOrderFragment: TodayOrderContainerFragment? = null
    protected lateinit var scrollView: NestedScrollView
    private var tradeConfig: TradeConfig? = null
    private var bmpQuoteView: KeyboardBmpQuoteView? = null
    private var quoteInfo: QuoteInfo? = null
    private var dailyMarginEnabled = false
    private var actionType = 0
    private var stockTradeInfo: StockTradeInfo? = null
    private var tradeQuantity: TradeQuantityResponse? = null
    private val items: MutableList<Any> = ArrayList()
    private var side = "B" // B or S
    private val orderTypeDialog: OrderTypeBottomDialog by lazy { OrderTypeBottomDialog() }
    private val orderTipDialog: OrderTipDialog by lazy { OrderTipDialog() }
    private val orderTypeDescDialog: OrderTypeDescBottomDialog by lazy { OrderTypeDescBottomDialog() }
    private val fundingEnabled = false
    private val orderTypeSelectDialog: OrderTypeBottomDialog by lazy { OrderTypeBottomDialog() }
    private var extraText: String? = null

    /** 自定义快捷数量 */
    private fun updateCustomQuantityViews() {
        // Crypto coins have no custom quantity row at all.
        if (stock.isCryptosCoin) {
            orderBinding.quantityLayout.layoutRootCustomQuantity.hide()
            return
        }
        val savedQuantities = CustomQuantityActivity.savedQuantities()
        val views = arrayOf(
            orderBinding.quantityLayout.tvCustomQuantity1,
            orderBinding.quantityLayout.tvCustomQuantity2,
            orderBinding.quantityLayout.tvCustomQuantity3,
            orderBinding.quantityLayout.tvCustomQuantity4
        )
        var quantities: LongArray? = if (stock.market == "hk") savedQuantities.hkQuantities() else null
        if (stock.market == "us") {
            quantities = savedQuantities.usQuantities()
        }
        if (stock.market == "hs" || stock.market == "sh" || stock.market == "sz") {
            quantities = savedQuantities.cnQuantities()
        }
        // The option check runs last, so US option quantities override the market-based choice.
        if (stock.isUSStockOpt) {
            quantities = savedQuantities.usOptionQuantities()
        }
        // The four views limit each saved array to at most four entries, or views[i] goes out of
        // bounds. Markets not matched above leave quantities null, so no view is touched.
        if (quantities != null) {
            for (i in quantities.indices) {
                val quantity = quantities[i]
                views[i].text = quantity.toDouble().formatAmount(0)
                views[i].visibility = if (quantity > 0L) View.VISIBLE else View.GONE
            }
        }
        // Only positive entries count as set. The add button hides once all four slots hold a
        // positive quantity.
        val size = quantities?.filter { it > 0L }?.size ?: 0
        val canAdd = size < 4
        orderBinding.quantityLayout.ivAddCustomQuantity.goneIf(!canAdd)
    }

    private fun stockCurrency(): Int {
        return stock.info?.currency ?: 0
    }

    /** 委托价相对现价的偏离提示 */
    private fun updateOverPriceTip() {
        val text = orderBinding.priceInput.text
        if (!text.isNullOrEmpty()) {
            val quoteInfo = this.quoteInfo
            if (quoteInfo != null) {
                val currentPrice = quoteInfo.latestPrice() ?: 0.0
                // A zero latest price returns before dividing, which leaves the tip's previous
                // visibility as it was.
                if (currentPrice == 0.0) {
                    return
                }
                // Unparsable text falls back to the current price, so the difference is 0 and the
                // tip stays invisible. For example, a price of 10.5 against 10 gives a difference
                // of 0.5, shown as "5.00" above.
                val diff = (text.toDoubleOrNull() ?: currentPrice) - currentPrice
                val percent = abs(diff / currentPrice * 100).formatDecimal(2)
                orderBinding.tvOverPriceTip.visibility = if (diff != 0.0) View.VISIBLE else View.INVISIBLE
                if (diff > 0.0) {
                    orderBinding.tvOverPriceTip.text = getString(R.string.above_the_current_price_pattern, percent)
                } else if (diff < 0.0) {
                    orderBinding.tvOverPriceTip.text = getString(R.string.below_the_current_price_pattern, percent)
                } else {
                    orderBinding.tvOverPriceTip.text = ""
                }
                return
            }
        }
        orderBinding.tvOverPriceTip.visibility = View.INVISIBLE
    }

    /** 切换股票 */
    private fun changeStock(newStock: Stock, xty: Int) {
        // Only a change of action type goes on. A call with the same action type leaves the stock
        // untouched as well.
        if (actionType == xty) return
        val isNew = stock.market != newStock.market || stock.code != newStock.code
        stock = newStock
        actionType = xty
        // Action type 2 sells and every other value buys.
        side = when (xty) {
            0, 1 -> "B"
            2 -> "S"
            else -> "B"
        }
        // The cached quantity and all inputs are cleared so that values from the previous stock or
        // side are not reused.
        tradeQuantity = null
        orderBinding.quantityInput.text = ""
        orderBinding.priceInput.text = ""
        orderBinding.amountInput.text = ""
        orderBinding.stopLossPriceInput.text = ""
        orderBinding.stopSurplusPriceInput.text = ""
        orderBinding.quantityInput.editText.clearFocus()
        orderBinding.priceInput.editText.clearFocus()
        // The stall view reloads only when the market or the code differs, not on a side switch
        // alone.
        if (isNew) {
            refreshStallFragment()
        }
        onLoadFinish()
        updateActionButtons()
        getAppBar().setExpandOffset(0)
    }

    private fun updateTradeButtons(primaryEnabled: Boolean, secondaryEnabled: Boolean) {
        val tradeLogin = getUserInfo().isTradeLogin
        // Without trade login both buttons stay enabled whatever the flags say, and the unlock
        // layout is visible only then.
        orderBinding.btnPrimary.isEnabled = primaryEnabled || !tradeLogin
        orderBinding.btnSecondary.isEnabled = secondaryEnabled || !tradeLogin
        orderBinding.layoutUnlock.goneIf(tradeLogin)
    }

    /** 港股价格校验提示 */
    private fun checkPriceTip() {
        updateOverPriceTip()
        if (!isFieldsDisabled() && stock.market == "hk") {
            orderBinding.trPriceCheckTip.goneIf(true)
            val price = orderBinding.priceInput.text
            if (TextUtils.isEmpty(price)) {
                return
            }
            // BigDecimal(String) throws on non-numeric text, so the price input must hold a plain
            // number here.
            val priceValue = BigDecimal(price)
            val spread = orderBinding.priceInput.unit.toBigDecimalOrNull() ?: BigDecimal.ZERO
            // The tip shows when the price is not a whole multiple of the spread. For example,
            // 1.23 with spread 0.05 leaves 0.03 and shows the tip. A zero or unparsable unit skips
            // the check.
            if (spread.compareTo(BigDecimal.ZERO) != 0 && priceValue.remainder(spread)
                    .compareTo(BigDecimal.ZERO) != 0
            ) {
                // 价格与 Price Spread 不整除（HK 特殊逻辑）
                orderBinding.trPriceCheckTip.visibleIf(true)
                orderBinding.tvPriceCheckTip.text = getString(R.string.check_price_tip, spread.toString())
                return
            }
            // The price is scaled by 10000 and truncated, so the check fires only above 1. For
            // example, 1.2 gives 12000 and is reset to "1", while 1.00005 gives 10000 and passes.
            val scaledPrice = priceValue.multiply(BigDecimal("10000")).toLong()
            if (stock.isInlineWarrant && scaledPrice > 10000L) {
                orderBinding.trPriceCheckTip.visibleIf(true)
                orderBinding.tvPriceCheckTip.setText(R.string.inline_warrant_price_rule)
                orderBinding.priceInput.text = "1"
                return
            }
            if (orderConfig?.isFragmentary() == true) {
                // Fragmentary orders show this tip only when tip 97 is enabled, and its text is
                // set either way.
                orderBinding.trPriceCheckTip.visibility = if (isTipEnabled(97)) View.VISIBLE else View.GONE
                orderBinding.tvPriceCheckTip.setText(R.string.fragmentary_tip)
            }
            return
        }
        orderBinding.trPriceCheckTip.goneIf(true)
    }

    private fun showFaceTouchChangeTip() {
        // The notice needs an Activity, so any other context silently skips it.
        if (context !is Activity) {
            return
        }
        Tip.showNotice(
            context as Activity, getString(R.string.tips_title),
            getString(R.string.face_touch_id_have_change_tips_1)
        ) { checkTradeAuth() }
    }

    private fun isMarketClosed(info: QuoteInfo?): Boolean {
        val status = quoteInfo?.market_status_info?.status ?: 0
        return status == 31
    }

    private fun checkTradeAuth() {
        UserUtil.unlockTrade(requireActivity(), object : UserUtil.TradeUnlockCallback {
            override fun useBiometric(): Boolean {
                return UserUtil.isBiometricUnlockEnabled()
            }

            override fun onSuccess() {
                onTradeUnlocked()
            }

            override fun skipBiometric(): Boolean {
                return false
            }

            override fun onBiometricClick(dialog: YXDialog) {
                dialog.dismiss()
                // If biometrics are not turned on, the user is offered the security settings with
                // the biometric switch flagged. The method then returns so no biometric unlock is
                // attempted.
                if (!SecureManager.isBiometricOpened()) {
                    Tip.showConfirm(
                        activity,
                        ResourceUtil.getString(R.string.tips_no_open_trade_bio_unlock),
                        ResourceUtil.getString(R.string.go_set),
                        {
                            val intent = Intent(activity, AccountSafeActivity::class.java)
                            intent.putExtra("SET_TRADE_BIOMETRIC_SWITCH", true)
                            activity?.startActivity(intent)
                        },
                        ResourceUtil.getString(R.string.cancel),
                        null
                    )
                    return
                }
                unlockWithBiometric()
            }
        })
    }

    private fun updateOrderTypeEntrance() {
        val dialog = orderTypeDialog
        // When updateOrderTypes returns false, the entrance and the selected type are left
        // unchanged.
        if (!dialog.updateOrderTypes(
                stock.market,
                actionType,
                isExtendedHours(),
                dailyMarginEnabled,
                stockTradeInfo?.supportNightSession == true
            )
        ) {
            return
        }
        // A preset order type from the trade config takes precedence over the market default.
        val newType = if (tradeConfig?.hasPresetOrderType() == true) {
            OrderTypeMeta.OrderType.fromCode(tradeConfig?.presetOrderType())
        } else {
            OrderTypeMeta.defaultOrderType(
                stock.market,
                isExtendedHours(),
                dailyMarginEnabled,
                stockTradeInfo?.supportNightSession == true
            )
        }
        // 设置订单类型入口
        orderBinding.tvOrderType.text = orderConfig?.displayName()
        // The entrance is tappable only if the type is not fixed, more than one type exists and a
        // stock code is set. The drop-down arrow follows the same flag.
        orderBinding.tvOrderType.isEnabled =
            tradeConfig?.isOrderTypeFixed() != true && orderTypeDialog.orderTypeCount() > 1 && stock.code.isNotEmpty()
        val drawable =
            if (orderBinding.tvOrderType.isEnabled) ResourceUtil.getDrawable(R.drawable.ic_arrow_drop_down_price_v2) else null
        orderBinding.tvOrderType.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        // The label first shows the current type, and selectOrderType runs only when the target
        // code differs, so an unchanged type is not reselected.
        if (newType.code() == orderConfig?.code()) return
        selectOrderType(newType)
    }
}
