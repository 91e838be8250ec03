package com.fentalor.stock.module.trade

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RadioGroup
import androidx.viewbinding.ViewBinding
import com.fentalor.stock.R
import com.fentalor.stock.module.trade.hold.model.AssetsModel
import com.fentalor.stock.module.trade.order.OrderPageHost
import com.fentalor.stock.module.trade.order.OrderTradeCallback
import com.fentalor.stock.module.trade.views.CollectionUtilsKt
import com.fentalor.stock.module.trade.views.KeyboardBmpQuoteView
import com.fentalor.stock.module.trade.views.OrderTypeMeta
import com.fentalor.stock.module.trade.views.ValidityType
import com.fentalor.stock.utils.DropDownAnimUtil
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.TradeInputViewV3
import com.fentalor.stock.views.dialog.YXDialog
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.common.feature.Feature
import com.yx.basic.utils.DateUtil
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import featureswitch.FeatureSwitch
import java.math.BigDecimal
import java.util.Date
import quoteformat.NumberFormatUtil
import quoteformat.getLatestPrice
import stringutils.StringSearchUtils
import tradeconfig.TradeConfig

abstract class BaseTradeOrderFragment<T : ViewBinding> : BaseBindFragment<T>(),
    OrderTradeCallback, OrderPageHost {
    private var bmpQuoteView: KeyboardBmpQuoteView? = null
    private var tradeConfig: TradeConfig? = null
    private var quoteInfo: QuoteInfo? = null

    private var dataSide: String? = null

    private var orderConfig: OrderTypeMeta.OrderType? = null
    private var actionType: Int = 0
    private var actionType2: Int = 0

    private val featureLazy: Lazy<Any?>
    private var dailyMarginEnabled = false
    private val beforeAfterLimitUs: Boolean

    private var priceType = CollectionUtilsKt.FromType.of("")

    private var preAfterAllowState: Int = -1
    private val assetsLazy = lazy { AssetsModel() }

    private val assetsModel: AssetsModel
        get() = assetsLazy.value

    private fun refreshExpireDate() {
        if (orderConfig?.isSmartOrder == true) {
            binding.expiryDateTitle
                .setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        } else {
            binding.expiryDateTitle
                .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tip_normal, 0)
        }
        // When the dialog rules out this order type, the date and validity keep their current
        // values.
        if (!keyboardDialog.isAllowed(
                stock.market,
                orderConfig,
                isExtendedHours,
                dailyMarginEnabled,
                userInfo.currentIsUSShortAccount())
        ) return

        val selectedType = if (tradeConfig?.isFromOrder == true) {
            ValidityType.ValidityOption.fromKey(tradeConfig?.validityKey)
        } else {
            ValidityType.resolve(stock.market, orderConfig, isExtendedHours)
        }

        // The default expiry is tomorrow, as yyyy-MM-dd.
        val calendar = DateUtil.plusDate(1, Date())

        if (tradeConfig?.isFromOrder == true) {
            // An existing order keeps its stored expiry and falls back to tomorrow only when none
            // is stored.
            dataSide = tradeConfig?.expireDate ?: DateUtil.formatDate(calendar, "yyyy-MM-dd")
            binding.expiryDate.text = dataSide
        } else {
            dataSide = DateUtil.formatDate(calendar, "yyyy-MM-dd")
            binding.expiryDate.text = dataSide
        }
        applyValidity(selectedType)

        // Runs after the validity is applied, so crypto and daily-margin orders still get a date
        // and validity while the row stays hidden.
        if (stock.isCryptosCoin || dailyMarginEnabled) {
            DropDownAnimUtil.hide(binding.trExpireDate)
        }
    }

    private fun updateCountCheckTip() {
        val step = computeStepSize()
        val inputCount = StringSearchUtils.parseDouble(binding.countInput.text) ?: 0.0
        // A zero step or an empty or zero quantity has nothing to check, so the tip is hidden.
        if (step == 0.0 || inputCount == 0.0) {
            binding.tvCountCheckTip.visibility = 8  // View.GONE
            return
        }

        // Going through toString keeps the decimal digits the user typed, so the remainder is
        // exact; as doubles, 0.3 % 0.1 leaves about 0.1 and would show the tip for a valid
        // quantity, while here 0.3 / 0.1 leaves 0.
        val inputBig = BigDecimal(inputCount.toString())
        val stepBig = BigDecimal(step.toString())
        val remainder = inputBig.remainder(stepBig)

        if (remainder.compareTo(BigDecimal.ZERO) == 0) {
            binding.tvCountCheckTip.visibility = 8
            return
        }

        val formatted = NumberFormatUtil.formatQuantity(step)
        binding.tvCountCheckTip.visibility = 0 // View.VISIBLE
        binding.tvCountCheckTip.text = getString(R.string.check_count_tip, formatted)
    }

    private fun refreshOrderState() {
        orderInfo.setMarket(stock.market)

        val cfg = tradeConfig
        if (cfg?.isFromOrder == true) {
            val refInfo = cfg.refInfo
            // The referenced order's price takes precedence over the config's price info.
            val price = refInfo?.price ?: cfg.priceInfo?.price
            binding.priceInput.setText(NumberFormatUtil.formatPrice(price))
            setPriceType(CollectionUtilsKt.FromType.of(""))
            loadMaxQuantity()
        } else {
            val st = orderConfig
            if ((st?.isNightSession == true) || actionType2 == 1 || actionType2 == 2) {
                setPriceType(CollectionUtilsKt.FromType.of(""))
            }
        }

        // Set after the branches above, so any reset of the price type is what gets passed on.
        orderInfo.setFromType(priceType)
        refreshConditionUi()
        refreshQuantityUi()
    }

    private fun updateTitle() {
        // Modify mode overrides the buy or sell title.
        if (tradeConfig?.isModify == true) {
            sendToActivity(getString(R.string.modify_order))
            return
        }

        val str = when (actionType) {
            1 -> getString(R.string.trade_buy)
            2 -> getString(R.string.trade_sell)
            0 -> getString(R.string.trade)
            else -> getString(R.string.trade)
        }
        sendToActivity(str)
    }

    private fun refreshInputState() {
        onLoadStart()
        refreshConditionUi()
        binding.smartTriggerPriceInput.showAddAndSubBt(
            binding.smartTriggerTypePriceRadio.isChecked)
        refreshSubmitLabels()

        if (binding.smartTriggerTypePriceRadio.isChecked()) {
            // Fills the price from the latest quote only when the trigger is price-based and a
            // quote is loaded; a missing latest price becomes 0.0.
            quoteInfo?.let {
                val latestPrice = getLatestPrice(it) ?: 0.0
                fillPriceIfEmpty(latestPrice)
            }
        }
    }

    private fun updateInputRegex(inputView: TradeInputViewV3) {
        if (stock.isCryptosCoin) return

        val str = inputView.text.toString()
        val info: DoubleArray
        // With no price typed yet, a default pair stands in: 0.0001 for the US market, 0.05 for
        // trade type 3, otherwise 0.001.
        if (TextUtils.isEmpty(str)) {
            info = if ("us" == stock.market) {
                doubleArrayOf(0.0001, 0.0001)
            } else if (3 == tradeType()) {
                doubleArrayOf(0.05, 0.05)
            } else {
                doubleArrayOf(0.001, 0.001)
            }
        } else {
            info = orderController.computeOrderAmounts(
                str.toDouble(), tradeType(), stock.market, stock)
        }

        val fixed = info[1]

        // Exactly 0.0001 gives four decimal places; every other value, including 0.05, gives
        // three.
        val decimalPlaces = when (fixed) {
            0.0001 -> 4
            else -> 3
        }

        if (inputView == binding.smartEntrustPriceInput) {
            val smartPriceView = binding.smartTriggerPriceInput
            // In ratio trigger mode the trigger input takes two decimals with a unit of 1,
            // whatever the entrust price is.
            if (binding.smartTriggerTypeRatioRadio.isChecked) {
                smartPriceView.setRegex(2)
                smartPriceView.setUnit(NumberFormatUtil.formatPrice(1.0), NumberFormatUtil.formatPrice(1.0))
                return
            }
            smartPriceView.setRegex(decimalPlaces)
            smartPriceView.setUnit(NumberFormatUtil.formatPrice(info[0]), NumberFormatUtil.formatPrice(info[1]))
            return
        }

        inputView.setRegex(decimalPlaces)
        inputView.setUnit(NumberFormatUtil.formatPrice(info[0]), NumberFormatUtil.formatPrice(info[1]))
    }

    private fun updateCount() {
        // Compute quantity from the amount input and the price
        val money = binding.moneyTypeMoneyInput.count
        val priceStr = binding.priceInput.text
        val price = StringSearchUtils.parseDouble(priceStr) ?: 0.0
        // A missing or zero price or amount clears the quantity instead of dividing by zero.
        if (price == 0.0 || money == 0.0) { binding.countInput.setText(""); return }
        // Truncates toward zero to whole units: 1000 / 30 = 33.33 gives 33. An amount below one
        // unit's price gives 0 and clears the field.
        val qty = (money / price).toInt().toDouble()
        if (qty == 0.0) { binding.countInput.setText(""); return }
        binding.countInput.count = qty
    }

    private fun updatePreAfterState() {
        // Only for US market
        if (!StringSearchUtils.isMarketMatch("us", stock.market, true)) return
        isMarketHalted(quoteInfo)
        val before = isBeforeLimitTime(quoteInfo)
        val during = isDuringLimitTime(quoteInfo)

        val isExtendOnly = orderConfig?.isExtendedOnly == true
        val fromOrder = tradeConfig?.isFromOrder == true
        val allowAfterLimit = FeatureSwitch.isEnabled(Feature.ORDER_BAN_AFTER_LIMIT_US)
        val smartAfterLimit = FeatureSwitch.isEnabled(Feature.ORDER_SMART_BEFORE_AFTER_LIMIT_US)
        val isNightSession = orderConfig?.isNightSession == true
        val nightLimit = orderConfig?.getOrderCode() == "NIGHT_LMT"

        binding.preAfterTitle.text = getString(if (allowAfterLimit) R.string.pre_hours else R.string.pre_after_stall)

        // The hidden state is -1; otherwise 0 means not allowed and 1 means allowed. The title
        // text is set even when the row is hidden.
        if (!beforeAfterLimitUs || isNightSession || nightLimit) {
            DropDownAnimUtil.hide(binding.layoutPreAfter)
            preAfterAllowState = -1
            return
        }

        when {
            isExtendOnly -> {
                DropDownAnimUtil.show(binding.layoutPreAfter)
                DropDownAnimUtil.show(binding.tvModifyPreAfter)
                binding.tvModifyPreAfter.text = ResourceUtils.getString(R.string.not_allow)
                DropDownAnimUtil.hide(binding.rgAllow)
                preAfterAllowState = 0
            }
            fromOrder -> {
                DropDownAnimUtil.show(binding.layoutPreAfter)
                DropDownAnimUtil.hide(binding.rgAllow)
                // An existing order only shows its stored setting as text; the radio group stays
                // hidden so it cannot be changed.
                preAfterAllowState = if (tradeConfig?.refInfo?.isPreAfterAllowed == true) 1 else 0
                DropDownAnimUtil.show(binding.tvModifyPreAfter)
                binding.tvModifyPreAfter.text = if (preAfterAllowState == 1) getString(R.string.allow) else getString(R.string.not_allow)
            }
            smartAfterLimit && before -> {
                DropDownAnimUtil.show(binding.layoutPreAfter)
                DropDownAnimUtil.show(binding.tvModifyPreAfter)
                binding.tvModifyPreAfter.text = ResourceUtils.getString(R.string.not_allow)
                DropDownAnimUtil.hide(binding.rgAllow)
                preAfterAllowState = 0
            }
            allowAfterLimit -> {
                // Before or during the limit window the choice is fixed to not allowed; outside it
                // the user may choose, starting at allowed.
                if (before || during) {
                    DropDownAnimUtil.show(binding.layoutPreAfter)
                    DropDownAnimUtil.show(binding.tvModifyPreAfter)
                    binding.tvModifyPreAfter.text = ResourceUtils.getString(R.string.not_allow)
                    DropDownAnimUtil.hide(binding.rgAllow)
                    preAfterAllowState = 0
                } else {
                    DropDownAnimUtil.show(binding.layoutPreAfter)
                    DropDownAnimUtil.hide(binding.tvModifyPreAfter)
                    DropDownAnimUtil.show(binding.rgAllow)
                    binding.rgAllow.check(R.id.rb_allow)
                    preAfterAllowState = 1
                }
            }
            else -> {
                DropDownAnimUtil.show(binding.layoutPreAfter)
                DropDownAnimUtil.hide(binding.tvModifyPreAfter)
                DropDownAnimUtil.show(binding.rgAllow)
                binding.rgAllow.check(R.id.rb_allow)
                preAfterAllowState = 1
            }
        }
    }

    companion object {
        fun newInstance(
            stock: Stock,
            actionType: Int,
            tradeConfig: TradeConfig?,
            fragment: BaseTradeOrderFragment<*>,
        ): BaseTradeOrderFragment<*> {
            val bundle = Bundle()
            bundle.putParcelable("DATA_STOCK", stock)
            bundle.putInt("DATA_ACTION_TYPE", actionType)
            bundle.putParcelable("DATA_TRADE_CONFIG", tradeConfig)
            // Arguments are attached to the passed fragment, and that same instance is returned.
            fragment.arguments = bundle
            return fragment
        }

        private fun triggerEntrustTypeClick(self: BaseTradeOrderFragment<*>, v: View) {
            self.binding.smartEntrustPriceType.performClick()
        }

        @JvmStatic fun callCheckHkLevel24Price(self: BaseTradeOrderFragment<*>, s: String, callback: Function0<Unit>) {
            self.checkHkLevel24Price(s, callback)
        }

        private fun onAllowChanged(self: BaseTradeOrderFragment<*>, group: RadioGroup, checkedId: Int) {
            self.updateAmountViews()
        }

        @JvmStatic fun callConfirmWithDialog(self: BaseTradeOrderFragment<*>, l: Long, dialog: YXDialog) {
            self.confirmWithDialog(l, dialog)
        }

        private fun showPriceDropdown(
            inputView: TradeInputViewV3,
            fragment: BaseTradeOrderFragment<*>,
            it: View,
        ) {
            inputView.editText.clearFocus()
            fragment.orderInfo.setCallback { id, type ->
                onPriceDropdownSelected(inputView, fragment, id, type as CollectionUtilsKt.FromType)
            }
            fragment.orderInfo.showAsDropDown(it)
        }

        @JvmStatic fun callSubmitOrder(
            self: BaseTradeOrderFragment<*>,
            s: String,
            i: Long,
            dialog: YXDialog,
            d: Double,
            d2: Double,
        ) {
            self.submitOrder(s, i, dialog, d, d2)
        }

        @JvmStatic fun bmpQuoteViewOf(self: BaseTradeOrderFragment<*>): KeyboardBmpQuoteView? {
            return self.bmpQuoteView
        }

        @JvmStatic fun callSubmitOrder(self: BaseTradeOrderFragment<*>) {
            self.submitOrder()
        }

        private fun noOp() {}

        private fun onCheckTradeAuth(self: BaseTradeOrderFragment<*>) {
            self.checkTradeAuth()
        }

        private fun onConfirmClick(self: BaseTradeOrderFragment<*>, v: View) {
            self.ensureTradeAuthorized()
        }

        @JvmStatic fun callRefreshSubmitLabels(self: BaseTradeOrderFragment<*>) {
            self.refreshSubmitLabels()
        }
    }
}
