package com.fentalor.stock.module.trade

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.fentalor.stock.R
import com.fentalor.stock.databinding.IncludeTradeOrderBinding
import com.fentalor.stock.module.trade.api.response.ModifyRangeResponse
import com.fentalor.stock.module.trade.api.response.TradeQuantityResponse
import com.fentalor.stock.module.trade.hold.HoldRecordFragment
import com.fentalor.stock.module.trade.order.ConditionOrderFragment
import com.fentalor.stock.module.trade.order.OrderPageHost
import com.fentalor.stock.module.trade.order.OrderTradeCallback
import com.fentalor.stock.module.trade.order.SmartOrderFragment
import com.fentalor.stock.module.trade.order.StallFragment
import com.fentalor.stock.module.trade.order.TodayOrderContainerFragment
import com.fentalor.stock.module.trade.views.CollectionUtilsKt
import com.fentalor.stock.module.trade.views.DoubleVerifyParams
import com.fentalor.stock.module.trade.views.OrderTypeMeta
import com.fentalor.stock.module.trade.views.ValidityType
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.TradeInputViewV3
import com.fentalor.stock.views.YxSlidingTabLayout
import com.fentalor.stock.views.dialog.YXDialog
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.common.SingleManager
import com.yx.basic.common.feature.Feature
import com.yx.basic.utils.UIUtil
import com.yx.basic.utils.Utils
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import config.TradeConfig
import feature.FeatureSwitch
import level.ColorUtils2
import quote.ListUtilsKt

abstract class BaseTradeOrderFragment<T : ViewBinding> :
    BaseBindFragment<T>(), OrderTradeCallback, OrderPageHost {

    private var quoteInfo: QuoteInfo? = null

    protected lateinit var appBarLayout: AppBarLayout

    protected lateinit var tabLayout: YxSlidingTabLayout

    private var orderConfig: OrderTypeMeta.OrderType? = null

    private var expiryOption: DoubleVerifyParams.SmartOrderOption? = null

    private var side = "B"

    private var tradeConfig: TradeConfig? = null

    private lateinit var mStallFragment: StallFragment

    private lateinit var mHoldRecordFragment: HoldRecordFragment

    private lateinit var mTodayOrderFragment: TodayOrderContainerFragment

    private lateinit var mConditionOrderFragment: ConditionOrderFragment

    private lateinit var mSmartOrderFragment: SmartOrderFragment

    private var tradeQuantity: TradeQuantityResponse? = null

    private var modifyRange: ModifyRangeResponse? = null

    private val cfList = mutableListOf<Any>()

    private val items = mutableListOf<String>()

    private var priceType = CollectionUtilsKt.FromType.create("")
    private val floorPicker: Lazy<*>

    private fun submitOrder() {
        val tradeConfig = this.tradeConfig
        if (tradeConfig != null && tradeConfig.isModify()) {
            // Modify mode only refreshes the quantity limits.
            tradeQuantity = null
            updateMaxQuantity()
            return
        }
        val tradeTypes = orderConfig
        // Market-price orders take the latest quote price, which stays null when no quote or price
        // is available.
        var price = if (tradeTypes != null && tradeTypes.isMarketPrice()) {
            val quoteInfo = this.quoteInfo
            val latest = if (quoteInfo != null) ListUtilsKt.getLatestPrice(quoteInfo) else null
            if (latest != null) latest.toString() else null
        } else {
            val orderType = orderConfig
            if (orderType != null && orderType.isTriggerPrice()) {
                val stock = expiryOption
                // Trigger-price orders read the smart entrust input only while the chosen expiry
                // option is enabled.
                if (stock != null && stock.isEnabled()) {
                    binding.smartEntrustPriceInput.text.toString()
                } else {
                    binding.priceInput.text.toString()
                }
            } else {
                binding.priceInput.text.toString()
            }
        }
        // When the fields are disabled, any typed price is ignored. The latest quote price is sent
        // instead, or "0.0" when there is none.
        if (isFieldsDisabled()) {
            val latest = ListUtilsKt.getLatestPrice(this.quoteInfo)
            price = (latest ?: 0.0).toString()
        }
        // Trigger-price, odd-lot and night limit orders are confirmed as plain limit orders.
        val orderType2 = if (orderConfig!!.isTriggerPrice()) {
            "LMT"
        } else {
            if (orderConfig!!.code() == "ODD" || orderConfig!!.code() == "NIGHT_LMT") "LMT" else orderConfig!!.code()
        }
        orderController.confirmOrderPrice(
            price,
            orderType2,
            stock3,
            this.quoteInfo
        )
    }

    private fun isPriceWithinLimit(
        minRatio: Int,
        maxRatio: Int?
    ): Boolean {
        val quoteInfo = this.quoteInfo ?: return false
        val priceStr = binding.priceInput.text
        if (TextUtils.isEmpty(priceStr)) return false
        val price = priceStr.toDouble()
        val orderType = orderConfig
        // The comparison base depends on the order type: the stop-loss input for stop-loss orders,
        // the trigger input for trailing orders, otherwise the current quote price. Blank or
        // unparseable stop and trigger inputs count as 0.0.
        val base = if (orderType != null && orderType.isStopLoss()) {
            val stopStr = binding.stopLossPriceInput.text
            (stopStr.toDoubleOrNull() ?: 0.0)
        } else {
            val orderType2 = orderConfig
            if (orderType2 != null && orderType2.isTrailing()) {
                val trailingStr = binding.triggerPriceInput.text
                (trailingStr.toDoubleOrNull() ?: 0.0)
            } else {
                if (this.quoteInfo!!.isSimpleQuoteHours()) {
                    this.quoteInfo!!.simple_quote.now
                } else {
                    // Outside simple-quote hours the price comes from quote_data, so a missing
                    // quote_data fails the check instead of reading a null.
                    if (this.quoteInfo!!.quote_data == null) {
                        return false
                    }
                    this.quoteInfo!!.quote_data.now
                }
            }
        }
        if (maxRatio != null) {
            // With maxRatio set, the price passes if either bound holds. For example, with
            // minRatio 90, maxRatio 110 and base 10.0, it passes when price >= 9.0 or price <=
            // 11.0.
            return price >= minRatio / 100.0 * base ||
                price <= base * (maxRatio.toInt() / 100.0)
        }
        // Without maxRatio, only the lower bound applies. For example, minRatio 90 and base 20.0
        // require price >= 18.0.
        return price >= base * (minRatio / 100.0)
    }

    private fun refreshStallFragment() {
        // This needs initTabs to have run, because mStallFragment is lateinit. Nothing is updated
        // when the stall tab was not added.
        if (cfList.contains(mStallFragment)) {
            mStallFragment.updateStock(stock3)
        }
    }

    private fun updateModifyInfo() {
        val tradeConfig = this.tradeConfig
        if (tradeConfig == null || !tradeConfig.isModify()) {
            binding.modifyInfoLayout.root.visibility = View.GONE
            return
        }
        binding.modifyInfoLayout.root.visibility = View.VISIBLE
        if (modifyRange == null) {
            val infoBinding = binding.modifyInfoLayout
            infoBinding.tvOldCount.text = "--"
            infoBinding.tvTransCount.text = "--"
            infoBinding.tvModifyRange.text = "--"
            return
        }
        val locale = quantityDecimals()
        val entrust = Utils.addCommaForNumStr(locale, modifyRange!!.entrustQty.toDouble())
            .replace("-1", "--")
        val business = Utils.addCommaForNumStr(locale, modifyRange!!.businessQty.toDouble())
            .replace("-1", "--")
        val lower = Utils.addCommaForNumStr(
            locale,
            modifyRange!!.modifiedLowerQty
        )
        val upper = Utils.addCommaForNumStr(
            locale,
            modifyRange!!.modifiedUpperQty
        )
        val range = "%s~%s".format(lower, upper)
        // Any side other than "S" uses the buy colour.
        val colorRes = when (side) {
            "B" -> ResourceUtils.getColor(R.color.buy)
            "S" -> ResourceUtils.getColor(R.color.sell)
            else -> ResourceUtils.getColor(R.color.buy)
        }
        val infoBinding = binding.modifyInfoLayout
        infoBinding.tvOldCount.setTextColor(colorRes)
        infoBinding.tvTransCount.setTextColor(colorRes)
        infoBinding.tvModifyRange.setTextColor(colorRes)
        infoBinding.tvOldCount.text = entrust
        infoBinding.tvTransCount.text = business
        // A negative bound on either side makes the whole range show as "--".
        if (modifyRange!!.modifiedLowerQty < 0.0 || modifyRange!!.modifiedUpperQty < 0.0) {
            infoBinding.tvModifyRange.text = "--"
        } else {
            infoBinding.tvModifyRange.text = range
        }
    }

    private fun applyQuoteDetail(param: DoubleVerifyParams.SmartOrderOption?) {
        // A null option is ignored and the current option stays in place. Otherwise everything
        // that depends on the option is refreshed.
        if (param == null) return
        expiryOption = param
        binding.smartEntrustPriceType.text = expiryOption?.label()
        refreshOrderState()
        refreshAmounts()
        submitOrder()
        refreshSubmitLabels()
        updatePreAfterState()
        refreshExpireDate()
    }

    // US stocks with fractional trading enabled use a quantity step of 0.0001.
    private fun applyOrderDefaults() {
        if (FeatureSwitch.isEnabled(Feature.ORDER_FRACTIONAL_US) && stock3.isUSStock()) {
            binding.countInput.setUnit(0.0001)
        }
        // In modify mode the count starts from the configured default.
        if (tradeConfig != null && tradeConfig!!.isModify()) {
            binding.countInput.setCount(tradeConfig?.defaultCount())
        }
    }

    private fun ensureMarketInfo() {
        if (!pricePanel.isMarketSupported(stock3.getMarket())) return
        // The market default is applied only when no option has been chosen yet, so an earlier
        // selection is kept.
        if (expiryOption == null) {
            expiryOption = DoubleVerifyParams.defaultOption(stock3.getMarket())
        }
    }

    private fun initTabs() {
        val stallOnly = tradeConfig?.isStallOnly() == true
        mStallFragment = StallFragment.newInstance(stock3)
        mHoldRecordFragment = HoldRecordFragment.newInstance(
            UIUtil.dip2px(49f),
            1,
            stock3.getMarket()
        )
        mTodayOrderFragment = TodayOrderContainerFragment().apply {
            setMarket(stock3.getMarket())
        }
        mConditionOrderFragment = ConditionOrderFragment.newInstance(stock3.getMarket())
        mSmartOrderFragment = SmartOrderFragment.newInstance(stock3.getMarket())
        val showStall =
            ColorUtils2.hasStallPermission(stockQuotePermission) || stock3.isGrey_flag()
        val showConditionOrder =
            SingleManager.getFeatureStrategy().isSupportConditionOrder(stock3.getMarket())
        val showSmartOrder =
            SingleManager.getFeatureStrategy().isSupportSmartOrder(stock3.getMarket())
        // Titles in items and fragments in cfList are added in lockstep, so each title index
        // matches its fragment index. The order is stall, hold, today's orders, condition, smart.
        if (showStall) {
            items.add(getString(R.string.stall))
            cfList.add(mStallFragment)
        }
        // In stall-only mode just the stall tab can appear, and the list is empty if stall
        // permission is also missing.
        if (!stallOnly) {
            items.add(getString(R.string.hold))
            items.add(getString(R.string.today_order))
            cfList.add(mHoldRecordFragment)
            cfList.add(mTodayOrderFragment)
            val shortAccount = userInfo.currentIsUSShortAccount()
            // US short accounts never get the condition or smart order tabs.
            if (showConditionOrder && !shortAccount) {
                items.add(getString(R.string.condition_order))
                cfList.add(mConditionOrderFragment)
            }
            if (showSmartOrder && !shortAccount) {
                items.add(ResourceUtils.getString(R.string.title_smart_order))
                cfList.add(mSmartOrderFragment)
            }
        }
    }

    private fun canSubmitSide(side: String): Boolean {
        // US short accounts are always allowed through, before holdings are checked.
        if (userInfo.currentIsUSShortAccount()) return true
        var blocked = false
        if ("S".equals(side, ignoreCase = true)) {
            blocked = (tradeQuantity?.holdQty ?: 0.0) <= 0.0
        }
        if ("B".equals(side, ignoreCase = true)) {
            blocked = Math.abs(tradeQuantity?.shortCloseQty ?: 0.0) > 0.0
        }
        // True only when short selling is allowed and the side is blocked: a sell with no held
        // quantity, or a buy while a short position is still open.
        return isShortSellingAllowed() && blocked
    }

    companion object {

        fun newInstance2(
            stock: Stock,
            actionType: Int,
            config: TradeConfig?,
            fragment: BaseTradeOrderFragment<*>
        ): BaseTradeOrderFragment<*> {
            // These keys are the argument names the fragment is created with, and the same
            // fragment instance is returned.
            val args = Bundle()
            args.putParcelable("DATA_STOCK", stock)
            args.putInt("DATA_ACTION_TYPE", actionType)
            args.putParcelable("DATA_TRADE_CONFIG", config)
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        private fun noOp() {
        }

        @JvmStatic
        fun refreshStatus(fragment: BaseTradeOrderFragment<*>) {
            fragment.refreshAmounts()
        }

        @JvmStatic
        fun getFragments(fragment: BaseTradeOrderFragment<*>): List<Any> =
            fragment.cfList

        @JvmStatic
        fun lambdaMade23(
            fragment: BaseTradeOrderFragment<*>,
            position: Int,
            option: ValidityType.ValidityOption
        ) {
            onTradeTypeChanged(fragment, position, option)
        }

        @JvmStatic
        fun refresh(fragment: BaseTradeOrderFragment<*>) {
            fragment.updateActionButtons()
        }

        @JvmStatic
        private fun onSubmitClicked(
            binding: IncludeTradeOrderBinding,
            fragment: BaseTradeOrderFragment<*>,
            view: View
        ) {
            // This applies only in quantity mode and for order types other than AMO. The first
            // quantity shortcut is clicked while the max-sell row is visible, and runCatching
            // swallows any failure, such as an empty container.
            if (!binding.tradeTypeMoneyRadio.isChecked && fragment.orderConfig?.code() != "AMO") {
                runCatching {
                    if (binding.quantityLayout.trMaxSell.isVisible) {
                        binding.quantityLayout.quantityContainer.getChildAt(0).performClick()
                    }
                }
            }
        }

        @JvmStatic
        private fun onInputSelected(
            binding: TradeInputViewV3,
            fragment: BaseTradeOrderFragment<*>,
            previousType: Int,
            fromType: CollectionUtilsKt.FromType?
        ) {
            binding.editText.clearFocus()
            // fromType must not be null here, or this throws.
            fragment.setPriceType(fromType!!)
        }

        @JvmStatic
        private fun onAccountChanged(
            fragment: BaseTradeOrderFragment<*>,
            unused: Boolean
        ) {
            // Changing account resets the price type to an empty FromType and pushes it to
            // orderInfo before the condition UI is redrawn.
            fragment.priceType = CollectionUtilsKt.FromType.create("")
            fragment.orderInfo.updateFromType(fragment.priceType)
            fragment.refreshConditionUi()
        }

        @JvmStatic
        fun modifyOrderStatic(
            fragment: BaseTradeOrderFragment<*>,
            id: Long,
            dialog: YXDialog?
        ) {
            fragment.modifyConditionOrder(id, dialog)
        }

        @JvmStatic
        private fun openFundAllocation(fragment: BaseTradeOrderFragment<*>, view: View) {
            FundAllocationActivity.start(
                fragment.requireContext(),
                fragment.stock3.getMarket()
            )
        }

        @JvmStatic
        private fun onQuantityClicked(fragment: BaseTradeOrderFragment<*>, view: View) {
            if (view is TextView) {
                // Thousands separators are removed before parsing, and text that still does not
                // parse counts as 1.0.
                val quantity = view.text.toString().replace(",", "").toDoubleOrNull() ?: 1.0
                fragment.modifyRange?.let { range ->
                    if (quantity < range.modifiedLowerQty) {
                        fragment.binding.countInput.setCount(range.modifiedLowerQty)
                        return
                    }
                }
                fragment.binding.countInput.setCount(quantity)
            }
        }
    }
}
