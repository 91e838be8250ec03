package com.fentalor.stock.module.trade

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.viewbinding.ViewBinding
import avh.HoldChangeEvent
import avh.OptionViewModelContract
import avh.OrderCountEvent
import avh.SmartOrderCountEvent
import com.fentalor.stock.R
import com.fentalor.stock.common.secure.SecureManager
import com.fentalor.stock.module.trade.api.request.ModifyConditionOrderRequest
import com.fentalor.stock.module.trade.api.response.StockTradeInfo
import com.fentalor.stock.module.trade.order.OrderPageHost
import com.fentalor.stock.module.trade.order.OrderTradeCallback
import com.fentalor.stock.module.trade.order.SmartOrderFragment
import com.fentalor.stock.module.trade.order.StallFragment
import com.fentalor.stock.module.trade.views.CollectionUtilsKt
import com.fentalor.stock.module.trade.views.KeyboardPriceTypeView
import com.fentalor.stock.module.trade.views.OrderTypeMeta.OrderTypeItem
import com.fentalor.stock.module.trade.views.SmartOrderOptions.SmartOrderOption
import com.fentalor.stock.utils.ResourceUtil
import com.fentalor.stock.utils.tip.Tip
import com.fentalor.stock.views.dialog.YXDialog
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.utils.Utils
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import pxc.formatDecimal
import pxc.formatWithScale
import pxc.latestPrice
import suk.TradeConfig
import java.math.BigDecimal

abstract class BaseTradeOrderFragment<T : ViewBinding> : BaseBindFragment<T>(), OrderTradeCallback,
    OrderPageHost {
    private var actionType2 = 0
    private lateinit var infoPanelLazy: Lazy<Any>
    private var tradeConfig: TradeConfig? = null

    private var orderConfig: OrderTypeItem? = null
    private var expiryOption: SmartOrderOption? = null
    private var stockTradeInfo: StockTradeInfo? = null

    private var quoteInfo: QuoteInfo? = null

    private var priceType: CollectionUtilsKt.FromType = CollectionUtilsKt.FromType.of("")

    private lateinit var orderTypeDialogLazy: Lazy<Any>

    private var smartOrderFragment: SmartOrderFragment? = null
    private var stallFragment: StallFragment? = null
    private var futuresOrderInputView: KeyboardPriceTypeView? = null

    private fun registerEventListeners() {
        // Each listener skips events for other markets and pushes to mEmitter only when the tab
        // title text actually changes, so repeated counts cause no refresh.
        subscribeEvent(HoldChangeEvent::class.java) { event ->
            if (event.market() != stock.market) return@subscribeEvent
            val index = mFragments.indexOf(mHoldRecordFragment)
            val newTitle = if (event.count() == 0) {
                getString(R.string.hold)
            } else {
                getString(R.string.hold_amount, event.count())
            }
            if (mPendingList[index] != newTitle) {
                mPendingList[index] = newTitle
                mEmitter?.onNext(1)
            }
        }
        subscribeEvent(OrderCountEvent::class.java) { event ->
            if (event.market() != stock.market) return@subscribeEvent
            val index = mFragments.indexOf(mTodayOrderFragment)
            // The today-order tab may be absent from mFragments, so a -1 index ends the handler
            // here.
            if (index < 0) return@subscribeEvent
            // The plain title is used only when totalCount is 0; otherwise it shows both
            // todayCount and totalCount.
            val newTitle = if (event.totalCount() == 0) {
                getString(R.string.today_order)
            } else {
                getString(
                    R.string.today_order_amount,
                    event.todayCount(),
                    event.totalCount(),
                )
            }
            if (mPendingList[index] != newTitle) {
                mPendingList[index] = newTitle
                mEmitter?.onNext(1)
            }
        }
        subscribeEvent(OptionViewModelContract::class.java) { event ->
            if (event.market() != stock.market) return@subscribeEvent
            val index = mFragments.indexOf(mConditionOrderFragment)
            val newTitle = if (event.count() == 0) {
                getString(R.string.condition_order)
            } else {
                getString(R.string.condition_order_amount, event.count())
            }
            if (mPendingList[index] != newTitle) {
                mPendingList[index] = newTitle
                mEmitter?.onNext(1)
            }
        }
        subscribeEvent(SmartOrderCountEvent::class.java) { event ->
            if (event.market() != stock.market) return@subscribeEvent
            val index = mFragments.indexOf(mSmartOrderFragment)
            val newTitle = if (event.count() == 0) {
                getString(R.string.title_smart_order)
            } else {
                String.format("%s(%s)", getString(R.string.title_smart_order), event.count())
            }
            if (mPendingList[index] != newTitle) {
                mPendingList[index] = newTitle
                mEmitter?.onNext(1)
            }
        }
    }

    companion object {
        private fun showTradeTip(fragment: BaseTradeOrderFragment<*>, v: View) {
            Tip.showDailyMarginDesc(fragment.requireActivity())
        }

        private fun onConfirmClick2(fragment: BaseTradeOrderFragment<*>, v: View) {
            fragment.initSubmitAction()
        }

        fun triggerVerify(fragment: BaseTradeOrderFragment<*>) {
            fragment.verifySecurity()
        }

        fun getPriceTypeView(fragment: BaseTradeOrderFragment<*>): KeyboardPriceTypeView? {
            return fragment.futuresOrderInputView
        }

        fun getOrderTypeItem(fragment: BaseTradeOrderFragment<*>): OrderTypeItem? {
            return fragment.orderConfig
        }

        /**
         * Sets arguments on the given fragment and returns that same instance; the key strings
         * must match the ones used when the arguments are read back.
         */
        fun newInstance(
            stock: Stock,
            actionType: Int,
            tradeConfig: TradeConfig?,
            fragment: BaseTradeOrderFragment<*>,
        ): BaseTradeOrderFragment<*> = fragment.also { target ->
            val args = Bundle().apply {
                putParcelable("DATA_STOCK", stock)
                putInt("DATA_ACTION_TYPE", actionType)
                // tradeConfig may be null and is stored as-is.
                putParcelable("DATA_TRADE_CONFIG", tradeConfig)
            }
            target.arguments = args
        }
    }

    /**
     * Count mode applies when the trade-type row is visible with the money radio checked, or for
     * any AMO order on its own, since && binds tighter than ||.
     */
    private fun refreshAmounts() {
        val shouldShowAmount =
            binding.trTradeType.visibility == View.VISIBLE && binding.tradeTypeMoneyRadio.isChecked || orderConfig?.orderCode() == "AMO"
        if (shouldShowAmount) {
            // Blank or non-numeric amount or price falls back to 0.0, which shows "--" instead of
            // dividing.
            val targetDouble = binding.amountInput.text.toDoubleOrNull() ?: 0.0
            val priceDouble = binding.priceInput.text.toDoubleOrNull() ?: 0.0

            if (targetDouble != 0.0 && priceDouble != 0.0) {
                // Entered amount divided by price gives the share count, e.g. 1000 / 30 = 33.333…
                val validCount =
                    targetDouble / priceDouble
                if (validCount == 0.0) {
                    binding.totalCount.setTextColor(
                        ResourceUtil.getColor(
                            requireContext(),
                            R.color.third_text_color,
                        ),
                    )
                    binding.totalCount.text = "--"
                } else {
                    // Fractional-share stocks show 33.3333, AMO orders show four decimals via
                    // formatWithScale, and all others truncate to 33 with toInt.
                    val suffix = if (stockTradeInfo?.isSupportAllowFractionalShares == true) {
                        //支持美股碎股交易 展示小数点四位数
                        validCount.formatDecimal(4)
                    } else {
                        if (orderConfig?.orderCode() == "AMO")
                            validCount.formatWithScale(4)
                        else
                            (validCount.toInt()).toString()
                    }
                    binding.totalCount.setTextColor(
                        ResourceUtil.getColor(
                            requireContext(),
                            R.color.dark_default_text_color,
                        ),
                    )

                    binding.totalCount.text = suffix
                }
            } else {
                binding.totalCount.setTextColor(
                    ResourceUtil.getColor(
                        requireContext(),
                        R.color.third_text_color,
                    ),
                )
                binding.totalCount.text = "--"
            }
        }
        // Smart orders with smart entrust take their price from the dedicated smart-entrust field,
        // not the normal price field.
        val priceStr =
            if (orderConfig?.isSmartOrder() == true && expiryOption?.isSmartEntrust() == true) {
                binding.smartEntrustPriceInput.text.toString()
            } else {
                binding.priceInput.text.toString()
            }

        // An empty string would make the BigDecimal constructor throw, so an empty price becomes
        // "0".
        val priceStrFinal = if (TextUtils.isEmpty(priceStr)) "0" else priceStr

        val totalQuantity = binding.countInput.count
        // The US option total is price × quantity × contract multiplier, e.g. 2.5 × 3 × 100 = 750;
        // every other market uses a multiplier of 1.
        val multiples =
            if ("usoption".equals(stock.market, ignoreCase = true)) {
                //美股选择权的
                BigDecimal.valueOf(getContractMultiplier().toLong())
            } else {
                //其他市场的合约乘数为 1
                BigDecimal.valueOf(1.0)
            }

        val currentPrice = BigDecimal(priceStrFinal)
        val totalAmount = BigDecimal(totalQuantity)

        // With fields disabled there is no entered price, so the margin figures use the latest
        // quote price and the total price stays "--".
        if (isFieldsDisabled()) {
            binding.totalPrice.text = "--"
            binding.dailyMarginInitMoney.text = "--"
            binding.dailyMarginTotalMoney.text = "--"
            val leverageRatio = stockTradeInfo?.leverageRatio?.toInt() ?: 0
            val initDouble = quoteInfo?.latestPrice()?.let {
                BigDecimal(it.toString()).multiply(totalAmount).multiply(multiples).toDouble()
            } ?: 0.0

            // Without a quote price or quantity the margin labels keep the "--" set just above.
            if (initDouble != 0.0) {
                // Initial margin is the total divided by the leverage ratio, e.g. 750 / 4 =
                // 187.50; a ratio of 0 (or a missing one) shows "--" instead of dividing by zero.
                binding.dailyMarginInitMoney.text = if (leverageRatio == 0) {
                    "--"
                } else {
                    Utils.addCommaForNumStr(2, initDouble / leverageRatio)
                }
                binding.dailyMarginTotalMoney.text =
                    Utils.addCommaForNumStr(2, initDouble)
            }
        } else {
            val defaultTextColor =
                ResourceUtil.getColor(requireContext(), R.color.third_text_color)
            // A zero price or zero quantity resets every total and margin label to "--" in the
            // muted color.
            if (currentPrice.multiply(totalAmount).toDouble() == 0.0) {
                binding.totalPrice.setTextColor(defaultTextColor)
                binding.totalPrice.text = "--"
                binding.dailyMarginInitMoney.text = "--"
                binding.dailyMarginTotalMoney.text = "--"
            } else {
                binding.totalPrice.setTextColor(
                    ResourceUtil.getColor(
                        requireContext(),
                        R.color.dark_default_text_color,
                    ),
                )
                // leverageRatio is truncated with toInt, so a ratio of 2.5 divides by 2.
                val leverageRatio = stockTradeInfo?.leverageRatio?.toInt() ?: 0
                val initDouble =
                    currentPrice.multiply(totalAmount).multiply(multiples).toDouble()

                binding.totalPrice.text =
                    Utils.addCommaForNumStr(2, initDouble)

                binding.dailyMarginInitMoney.text =
                    if (leverageRatio == 0) "--" else Utils.addCommaForNumStr(2, initDouble / leverageRatio)
                binding.dailyMarginTotalMoney.text =
                    Utils.addCommaForNumStr(2, initDouble)
            }
        }
    }

    /**
     * Throws ClassCastException if infoPanelLazy holds anything other than CollectionUtilsKt.
     */
    private fun getOrderInfo() = infoPanelLazy.value as CollectionUtilsKt

    private fun verifySecurity() {
        // 已启用生物验证，但系统获取不到验证权限
        if (SecureManager.instance.isTouchOrFaceAvailable()) {
            // Confirming the tip calls verifySecurity again through triggerVerify, so the same
            // check reruns.
            Tip.showConfirmOnly(
                requireActivity(),
                getString(R.string.fail_to_get_system_touch_or_face),
            ) { BaseTradeOrderFragment.triggerVerify(this) }
        } else {
            SecureManager.verifyWithPrompt(requireActivity(), 1, 1, {
                // Submission runs only after the verify code has been passed on through
                // onVerifyContinue.
                onVerifyContinue(SecureManager.instance.getVerifyCode()) { submitAfterVerify() }
            }, { code, msg ->
                if (code == -12) {
                    SecureManager.instance.setAuthRequired(false)
                    BaseTradeOrderFragment.triggerTradeAuth(
                        this@BaseTradeOrderFragment,
                    )
                } else {
                    Tip.showErrorToast(msg)
                    BaseTradeOrderFragment.onVerifyFailed(
                        this@BaseTradeOrderFragment,
                    )
                }
            })
        }
    }

    private fun modifyConditionOrder(modifyConditionOrderId: Long, dialog: YXDialog) {
        val checkStop = orderConfig?.isStopSurplusOrder() == true
        val priceData =
            if (checkStop) {
                // Stop-surplus orders send the stop-surplus price; all other condition orders send
                // the normal price field.
                binding.stopSurplusPriceInput.text.toString().toDoubleOrNull().formatDecimal()
            } else {
                binding.priceInput.text.toString().toDoubleOrNull().formatDecimal()
            }
        val occurData = binding.countInput.text // 数量
        // A missing condition config sends an empty validity date.
        val dateData = tradeConfig?.conditionConfig()?.validDate() ?: "" // 条件单 有效期
        val request = ModifyConditionOrderRequest(priceData, occurData, dateData)
        getOrderController().submitModifyConditionOrder(
            modifyConditionOrderId,
            stock,
            request,
            dialog,
        )
    }

    private fun sendToActivity(summary: String) {
        (requireActivity() as? TradeOrderActivity)?.setPageTitle(summary)
    }

    // 刷新各处的货币单位文案
    private fun refreshLabels() {
        val currencyUnit = getCurrencyUnit()
        // In amount or AMO mode the total row is an estimated share count, so its unit label reads
        // "estimate" rather than a currency.
        val isShare =
            binding.tradeTypeMoneyRadio.isChecked || orderConfig?.orderCode() == "AMO"
        with(binding) {
            // 更新货币符号标签
            triggerPriceCurrencyType.text = "($currencyUnit)"
            stopLossCurrencyType.text = "($currencyUnit)"
            stopSurplusPriceCurrencyType.text = "($currencyUnit)"
            priceCurrencyType.text = "($currencyUnit)"
            triggerPriceCurrencyType.text = "($currencyUnit)"
            totalUnitTitle.text =
                if (isShare) {
                    getString(R.string.estimate)
                } else {
                    "($currencyUnit)"
                }
            dailyMarginInitMoneyUnit.text = currencyUnit
            dailyMarginInitTotalMoneyUnit.text = currencyUnit
            maxInfoLayout.maxInfoFirst.text = currencyUnit
            maxInfoLayout.maxInfoSecond.text = currencyUnit
            maxInfoLayout.maxInfoThird.text = currencyUnit
            maxInfoLayout.maxInfoFourth.text = currencyUnit
        }
    }

    private fun fillPriceIfEmpty(price: Double) {
        val value = formatPrice(price)
        with(binding) {
            // Fills the smart-entrust price only when that field is empty and smart entrust is
            // active, so a typed price is never overwritten.
            if (smartEntrustPriceInput.text.isNullOrEmpty() &&
                orderConfig?.isSmartOrder() == true &&
                expiryOption?.isSmartEntrust() == true
            ) {
                smartEntrustPriceInput.setText(value)
            }
        }
    }

    private fun setPriceType(type: CollectionUtilsKt.FromType) {
        priceType = type

        // The type is stored here before being passed to the info panel, so later reads of
        // priceType already match the panel.
        getOrderInfo().setFromType(type)
        binding.priceInput.clearFocus()

        refreshConditionUi()

        showProgress()
    }
}
