/*
 * Lets a user move money in one currency from one of their fund accounts to another. The companion
 * maps a market code to a currency and opens the screen. onCreate wires three AccountPopup
 * drop-downs (currency, from, to), then loadAllocateInfo fetches the accounts, fills both lists,
 * picks default from and to accounts, and filters each popup by the other's selection. The popups'
 * selected items are the shared state: fromAccount and toAccount read them, and the labels, submit
 * gating, swapping and the request built in submitAllocation all depend on them. Submitting runs
 * through ensureLoggedIn before submitAllocation posts.
 */
package com.fentalor.stock.module.trade

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ActivityFundAllotBinding
import com.fentalor.stock.module.trade.api.TradeLoader
import com.fentalor.stock.module.trade.api.response.AccountLabels
import com.fentalor.stock.module.trade.api.response.ApplyAllocateResponse
import com.fentalor.stock.module.trade.api.response.FundAllocateInfoResponse
import com.fentalor.stock.module.trade.views.DropDownPopup
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.utils.AccountUtils
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.addClickableSpan
import com.fentalor.stock.utils.startSpanBuilder
import com.fentalor.stock.utils.UserUtil
import com.fentalor.stock.utils.tip.Tip
import com.fentalor.stock.views.recycler.SlimAdapter
import com.yx.basic.Organization
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.bean.KeyValue
import com.yx.basic.checkType
import com.yx.basic.common.HttpDomainPath
import com.yx.basic.common.SingleManager
import com.yx.basic.common.feature.Feature
import com.yx.basic.common.rx.WithLoading
import com.yx.basic.model.http.api.user.request.ApplyAllocateRequest
import com.yx.basic.model.optstock.utils.StockUtils
import java.text.DecimalFormat
import com.yx.basic.common.feature.FeatureSwitch

class FundAllocationActivity : BaseBindActivity<ActivityFundAllotBinding>() {

    companion object {
        /**
         * Derives the currency from the market code and passes both as extras. For example, "sz"
         * gives "CNY", "usoption" gives "USD", and any unlisted code such as "jp" falls back to
         * "HKD".
         */
        fun start(context: Context, market: String) {
            val currency = when (market) {
                "hk" -> "HKD"
                "hs", "sh", "sz" -> "CNY"
                "us", "usoption", "cryptohash", "cryptobn", "cryptoosl" -> "USD"
                else -> "HKD"
            }
            context.startActivity(
                Intent(context, FundAllocationActivity::class.java)
                    .putExtra("PARAMS_CURRENCY", currency)
                    .putExtra("PARAMS_MARKET", market)
            )
        }
    }



    /**
     * One popup lists currency strings, and the other two list FundAllocateAccount items.
     * AccountPopup's adapter renders both kinds of item.
     */
    private val currencyPopup by lazy {
        AccountPopup(this)
    }
    private val fromPopup by lazy {
        AccountPopup(this)
    }
    private val toPopup by lazy {
        AccountPopup(this)
    }

    private val tradeLoader by lazy { TradeLoader.get() }

    /**
     * Filled once in onCreate. It holds only "USD" for crypto markets, and HKD, USD and CNY
     * otherwise.
     */
    private val currencyList = arrayListOf<String>()
    /**
     * These are vars, not vals, because swapAccounts exchanges the two list references instead of
     * copying items.
     */
    private var fromList = arrayListOf<FundAllocateInfoResponse.FundAllocateAccount>()
    private var toList = arrayListOf<FundAllocateInfoResponse.FundAllocateAccount>()
    private var currency = "HKD"
    private var market = "hk" // 来源市场
    /**
     * Groups thousands and keeps at most two decimals. For example, 1234.5 formats as "1,234.5"
     * and 1000.0 as "1,000".
     */
    private val amountFormat = DecimalFormat("#,###.##")

    /**
     * Neither getter stores anything. Each reads the popup's current selection, so the value
     * changes as soon as select is called on that popup.
     */
    private val fromAccount: FundAllocateInfoResponse.FundAllocateAccount? get() = fromPopup.selectedItem as FundAllocateInfoResponse.FundAllocateAccount?
    private val toAccount: FundAllocateInfoResponse.FundAllocateAccount? get() = toPopup.selectedItem as FundAllocateInfoResponse.FundAllocateAccount?

    private fun EditText.parseAmount(): Double {
        // Strips everything except digits and dots before parsing. "1,234.50" becomes 1234.5.
        // Empty text, or text that still fails to parse such as "1.2.3", yields 0.0.
        val raw = text.toString().replace("""[^0-9.]""".toRegex(), "")
        return raw.toDoubleOrNull() ?: 0.0
    }

    /**
     * Builds the transfer from the current popup selections, using empty strings for a missing
     * account. onFinished runs after both a response and an error, so the caller can re-enable its
     * button. On success, it opens the result screen and closes this one.
     */
    private fun submitAllocation(onFinished: () -> Unit) {
        val binding = mViewBinding
        val applyRequest = ApplyAllocateRequest().apply {
            amount = binding.etInput.parseAmount().toString()
            inAccountNo = toAccount?.fundAccount ?: ""
            inAccountType = toAccount?.assetProp ?: ""
            outAccountNo = fromAccount?.fundAccount ?: ""
            outAccountType = fromAccount?.assetProp ?: ""
            currencyLocal = currency
        }
        tradeLoader.applyFundAllocate(applyRequest)
            .compose(bindToLifecycle())
            .compose(WithLoading(this))
            .subscribe({
                if (it.isSuccess) {
                    FundAllocateApplyResultActivity.start(this, it.data as ApplyAllocateResponse)
                    finish()
                } else {
                    Tip.showErrorToast(it.msg)
                }
                onFinished()
            }) {
                onFinished()
            }
    }

    /**
     * When the ACCOUNT_LOGIN feature is on, the request goes out directly. Otherwise, a user with
     * a trade password is asked for it, and a user without one is first asked to set it. In every
     * path that does not submit, callback still runs, so the submit button does not stay disabled.
     */
    private fun ensureLoggedIn(callback: () -> Unit) {
        if (FeatureSwitch.isEnabled(Feature.ACCOUNT_LOGIN)) {
            submitAllocation(callback)
            return
        }

        if (SingleManager.getUserInfo().isTradePassword) {
            // The from account's number is handed to the password dialog, so the check applies to
            // the account the money leaves.
            UserUtil.showFundAllocatePwdDialog(this, fromAccount?.fundAccount, object : UserUtil.TradeLoginCallback {
                override fun onSucceeded2() {
                    super.onSucceeded2()
                    submitAllocation(callback)
                }
                override fun onFailed(i: Int, str: String?) {
                    super.onFailed(i, str)
                    callback()
                }
            })
        } else {
            UserUtil.showNoTradePwdDialog(this) {
                UserUtil.showTradePwdSetDialogNoId(this, object : UserUtil.TradeLoginCallback {
                    override fun onSucceeded2() {
                        submitAllocation(callback)
                    }
                    override fun onFailed(i: Int, str: String?) {
                        super.onFailed(i, str)
                        callback()
                    }
                })
            }
        }
    }

    /**
     * Does nothing until both lists are loaded. The amount is cleared because the balance it was
     * checked against changes with the source account.
     */
    private fun swapAccounts() {
        val binding = mViewBinding
        if (fromList.isEmpty() || toList.isEmpty()) return

        binding.etInput.setText("")
        binding.etInput.clearFocus()

        val temp = fromList
        fromList = toList
        toList = temp

        // Both selections must be read before either popup is updated. After
        // fromPopup.select(tempAccount), fromAccount would already return the old destination.
        val tempAccount = toAccount
        val tempFromAccount = fromAccount
        fromPopup.setData(fromList)
        fromPopup.select(tempAccount)
        toPopup.setData(toList)
        toPopup.select(tempFromAccount)

        // Re-applies the cross filter in both directions, so each list hides or allows options
        // according to the newly swapped selection.
        updatePopupData(fromPopup)
        updatePopupData(toPopup)
        binding.tvFromAccount.text = fromAccount?.let { AccountLabels.label(it) } ?: "--"
        binding.tvToAccount.text = toAccount?.let { AccountLabels.label(it) } ?: "--"
        // Shows the withdrawable balance of the new source account, or 0 when it is missing or not
        // numeric.
        binding.tvAvailableBalance.text = amountFormat.format(fromAccount?.withdrawBalance?.toDoubleOrNull() ?: 0.0)
    }

    /**
     * Narrows the opposite popup based on this popup's selection. It returns early when nothing is
     * selected, leaving the other list as it was.
     */
    private fun updatePopupData(popup: AccountPopup) {
        val targetPopup = if (popup == toPopup) fromPopup else toPopup
        val targetSelected = popup.selectedItem as FundAllocateInfoResponse.FundAllocateAccount? ?: return
        // For the DASHENG organization, pairs are restricted: a cash account pairs only with
        // crypto or margin accounts, those pair only with cash accounts, and any other kind pairs
        // with nothing. An account never pairs with itself (same fundAccount). Otherwise, the
        // selected item itself is the only one removed.
        if (Organization.DASHENG.checkType()
        ) {
            targetPopup.filter {
                val item = it as FundAllocateInfoResponse.FundAllocateAccount
                val matched = if (targetSelected.isCash) {
                    item.isCrypto || item.isMargin
                } else if (targetSelected.isCrypto || targetSelected.isMargin) {
                    item.isCash
                } else {
                    false
                }
                targetSelected.fundAccount != item.fundAccount && matched
            }
        } else {
            targetPopup.excludeItem(targetSelected)
        }
    }

    /**
     * Submit is allowed only when both accounts are set and the amount is positive and no larger
     * than the source's withdrawable balance. For example, 500 against "1200.50" enables it, while
     * 0, or any amount when withdrawBalance is not numeric, disables it.
     */
    private fun updateSubmitEnabled() {
        val binding = mViewBinding
        val inputAmount = binding.etInput.parseAmount()
        val currentBalance = fromAccount?.withdrawBalance?.toDoubleOrNull() ?: 0.0
        binding.btnSubmit.isEnabled = fromAccount != null && toAccount != null
                && inputAmount > 0 && inputAmount <= currentBalance
    }

    /**
     * Resets every field to "--" with submit disabled before requesting, so a failed or incomplete
     * load never shows accounts from the previous currency.
     */
    private fun loadAllocateInfo() {
        val binding = mViewBinding
        // 初始化数据
        fromList.clear()
        toList.clear()
        fromPopup.setData(fromList)
        toPopup.setData(toList)
        binding.tvAvailableBalance.text = "--"
        binding.tvToAccount.text = "--"
        binding.tvFromAccount.text = "--"
        binding.btnSubmit.isEnabled = false
        binding.etInput.setText("")
        binding.etInput.clearFocus()
        // 币种展示
        binding.tvBalanceUnit.text = "(${AccountUtils.getAccountName(currency)})"
        binding.tvInputUnit.text = "(${AccountUtils.getAccountName(currency)})"
        binding.tvCurrencyName.text = AccountUtils.getAccountName(currency)
        // 加载数据
        tradeLoader.requestFundAllocateInfo(currency)
            .compose(bindToLifecycle())
            .compose(WithLoading(this))
            .subscribe({
                if (it.isSuccess) {
                    val fundAllocateInfoResponse = it.data as FundAllocateInfoResponse
                    // With fewer than two accounts there is nothing to move between, so the screen
                    // stays in its reset state.
                    if (fundAllocateInfoResponse.list.size < 2) return@subscribe
                    // In a crypto market outside DASHENG, only crypto accounts may be the source.
                    // The destination list always starts with every account.
                    if (StockUtils.isCryptosMarket(market)) {
                        if (Organization.DASHENG.checkType()
                        ) {
                            fromList.addAll(fundAllocateInfoResponse.list)
                        } else {
                            fromList.addAll(fundAllocateInfoResponse.list.filter { it.isCrypto })
                        }
                    } else {
                        fromList.addAll(fundAllocateInfoResponse.list)
                    }
                    toList.addAll(fundAllocateInfoResponse.list)
                    // Crypto accounts are dropped from both lists for any currency other than USD,
                    // compared case-insensitively.
                    if (!"USD".equals(currency, true)) {
                        fromList.removeAll { it.isCrypto }
                        toList.removeAll { it.isCrypto }
                    }
                    if (StockUtils.isCryptosMarket(market) && Organization.DASHENG.checkType()
                    ) {
                        // The DASHENG crypto flow requires a cash account. The dialog cannot be
                        // dismissed by back or by touching outside, and confirming closes the
                        // screen. In that case the cash lookup for the default source finds
                        // nothing, so the code below returns early.
                        if (fundAllocateInfoResponse.list.none { it.isCash }) {
                            Tip.showConfirmDialog(
                                this,
                                getString(R.string.tips),
                                getString(R.string.tip_no_cash_account_for_fund_allocation)
                            ) { finish() }.apply {
                                val customerService = getString(R.string.customer_service)
                                setCancelable(false)
                                setCanceledOnTouchOutside(false)
                                (getView(R.id.tv_message) as android.widget.TextView).startSpanBuilder(false).addClickableSpan(customerService,
                                    ResourceUtils.getColor(R.color.colorPrimary), false
                                ) { UserUtil.showTipForActivity(this@FundAllocationActivity) }
                            }
                        }
                    }
                    // Default source: the first cash account for DASHENG crypto markets, otherwise
                    // the first account that is not the user's own crypto or main fund account.
                    val defaultFromAccount = if (StockUtils.isCryptosMarket(market)) {
                        if (Organization.DASHENG.checkType()
                        ) {
                            fromList.firstOrNull { account -> account.isCash }
                        } else {
                            fromList.firstOrNull { account -> account.fundAccount != SingleManager.getUserInfo().cryptoFundAccount }
                        }
                    } else {
                        fromList.firstOrNull { account -> account.fundAccount != SingleManager.getUserInfo().fundAccount }
                    }
                    // Default destination: the user's own crypto fund account in crypto markets,
                    // otherwise the user's main fund account.
                    val defaultToAccount = if (StockUtils.isCryptosMarket(market)) {
                        toList.firstOrNull { account -> account.fundAccount == SingleManager.getUserInfo().cryptoFundAccount }
                    } else {
                        toList.firstOrNull { account -> account.fundAccount == SingleManager.getUserInfo().fundAccount }
                    }
                    // If either default cannot be found, the popups keep their empty data from the
                    // reset, so the user cannot pick accounts.
                    if (defaultFromAccount == null || defaultToAccount == null) return@subscribe
                    fromPopup.setData(fromList)
                    fromPopup.select(defaultFromAccount)
                    toPopup.setData(toList)
                    toPopup.select(defaultToAccount)
                    updatePopupData(fromPopup)
                    updatePopupData(toPopup)
                    binding.tvFromAccount.text = fromAccount?.let { AccountLabels.label(it) } ?: "--"
                    binding.tvToAccount.text = toAccount?.let { AccountLabels.label(it) } ?: "--"
                    binding.tvAvailableBalance.text = amountFormat.format(fromAccount?.withdrawBalance?.toDoubleOrNull() ?: 0.0)
                    // With exactly two accounts the defaults already use both, so there is nothing
                    // to pick. The drop-down icon and click handling appear only for three or more
                    // accounts.
                    val rightPopIcon =
                        if (fundAllocateInfoResponse.list.size > 2) ResourceUtils.getDrawable(R.drawable.ic_drop_down) else null
                    // 账户多于两个时才可点击
                    binding.tvFromAccount.isClickable = fundAllocateInfoResponse.list.size > 2
                    binding.tvToAccount.isClickable = fundAllocateInfoResponse.list.size > 2
                    binding.tvFromAccount.setCompoundDrawablesWithIntrinsicBounds(null, null, rightPopIcon, null)
                    binding.tvToAccount.setCompoundDrawablesWithIntrinsicBounds(null, null, rightPopIcon, null)
                    // Runs last, because the gating depends on the selections and balance set just
                    // above.
                    updateSubmitEnabled()
                } else {
                    Tip.showErrorToast(it.msg)
                }
            }) {
                // A failed request leaves the screen at "--" with submit disabled.
                Tip.showErrorToast(ResourceUtils.getString(R.string.network_error_try_again))
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to HKD and hk when the activity was started without the extras from start.
        currency = intent.getStringExtra("PARAMS_CURRENCY") ?: "HKD"
        market = intent.getStringExtra("PARAMS_MARKET") ?: "hk"
        val binding = mViewBinding
        binding.btnSubmit.isEnabled = true
        // The records page is opened with the current source account. Crypto markets pass it as
        // cryptoFundAccount together with a fixed account type, and other markets pass it as
        // fundAccount.
        binding.tvTransferRecords.setOnClickListener {
            if (StockUtils.isCryptosMarket(market)) {
                CommonWebViewActivity.start(
                    this,
                    ResourceUtils.getString(R.string.funds_transfer_records),
                    HttpDomainPath.buildWebUrl(
                        "/hqzx/market/fund-transfer-record.html", *arrayOf(
                            KeyValue("accountType", "G"),
                            KeyValue("cryptoFundAccount", fromAccount?.fundAccount ?: "")
                        )
                    )
                )
            } else {
                CommonWebViewActivity.start(
                    this,
                    ResourceUtils.getString(R.string.funds_transfer_records),
                    HttpDomainPath.buildWebUrl("/hqzx/market/fund-transfer-record.html", *arrayOf(
                        KeyValue("fundAccount", fromAccount?.fundAccount ?: "")
                    ))
                )
            }
        }
        // Changing the currency reloads the account lists, because the accounts and balances are
        // requested per currency.
        currencyPopup.setCallback { callbackType, data ->
            currency = data as String
            currencyPopup.select(currency)
            binding.tvCurrency.text = AccountUtils.getAccountName(currency)
            loadAllocateInfo()
        }
        // A new source account resets the amount, because the previous amount was checked against
        // a different balance. The destination list is refiltered against the new source.
        fromPopup.setCallback { type, data ->
            val select = data as FundAllocateInfoResponse.FundAllocateAccount
            fromPopup.select(select)
            updatePopupData(fromPopup)
            binding.tvFromAccount.text = AccountLabels.label(select)
            binding.tvAvailableBalance.text = amountFormat.format(select.withdrawBalance.toDoubleOrNull() ?: 0.0)
            binding.etInput.setText("")
            binding.etInput.clearFocus()
        }
        toPopup.setCallback { type, data ->
            val select = data as FundAllocateInfoResponse.FundAllocateAccount
            toPopup.select(select)
            updatePopupData(toPopup)
            binding.tvToAccount.text = AccountLabels.label(select)
        }
        // Each drop-down opens only when its list has items, so nothing shows before the data has
        // loaded.
        binding.tvCurrency.setOnClickListener {
            if (currencyList.isNotEmpty()) {
                currencyPopup.showAsDropDown(it)
            }
        }
        binding.tvFromAccount.setOnClickListener {
            if (fromList.isNotEmpty()) {
                fromPopup.showAsDropDown(it)
            }
        }
        binding.tvToAccount.setOnClickListener {
            if (toList.isNotEmpty()) {
                toPopup.showAsDropDown(it)
            }
        }
        binding.ivSwap.setOnClickListener {
            swapAccounts()
        }
        binding.btnSubmit.setOnClickListener {
            // Disabled at once to block double submits. The callback re-enables it once the
            // password flow or request ends.
            binding.btnSubmit.isEnabled = false
            ensureLoggedIn { binding.btnSubmit.isEnabled = true }
        }
        // Reformats the amount as the user types, then re-evaluates whether submit is allowed.
        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: ""
                if (text.isEmpty()) {
                    // An empty field skips formatting, and the amount summary shows 0.
                    binding.tvAmount.text = "0"
                    updateSubmitEnabled()
                    return
                }
                // The watcher removes itself while it rewrites the text, because setText would
                // otherwise call afterTextChanged again for every rewrite.
                binding.etInput.removeTextChangedListener(this)
                // Check for duplicate decimal points
                var dotCount = 0
                for (c in text) { if (c == '.') dotCount++ }
                // When more than one dot is present, every dot is removed. For example, "1.2.3"
                // becomes "123".
                if (dotCount > 1) {
                    val fixed = text.replace(".", "")
                    binding.etInput.setText(fixed)
                    binding.etInput.setSelection(fixed.length)
                } else if (text.lastOrNull() == '.' || (text.contains('.') && text.lastOrNull() == '0')) {
                    // A trailing dot, or a trailing zero after the dot, is left as typed so
                    // formatting does not drop it while a decimal is being entered.
                    binding.etInput.setText(text)
                    binding.etInput.setSelection(text.length)
                } else {
                    // Any other input is parsed and shown grouped. Typing "12345" becomes
                    // "12,345", with the cursor moved to the end.
                    val value = binding.etInput.parseAmount()
                    val formatted = amountFormat.format(value)
                    binding.etInput.setText(formatted)
                    binding.etInput.setSelection(formatted.length)
                    binding.tvAmount.text = amountFormat.format(value)
                }
                // The watcher is restored, so the next keystroke is handled again.
                binding.etInput.addTextChangedListener(this)
                updateSubmitEnabled()
            }
        })
        if (StockUtils.isCryptosMarket(market)) {
            currencyList.add("USD")
        } else {
            currencyList.add("HKD")
            currencyList.add("USD")
            currencyList.add("CNY")
        }
        currencyPopup.setData(currencyList)
        currencyPopup.select(currency)
        binding.tvCurrency.text = AccountUtils.getAccountName(currency)
        // With a single currency there is nothing to choose, so the currency field is disabled and
        // its icon removed.
        if (currencyList.size == 1) {
            binding.tvCurrency.isEnabled = false
            binding.tvCurrency.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        }
        // The first load uses the currency from the extras, which was already shown as selected in
        // the currency popup.
        loadAllocateInfo()
    }

    /**
     * Keeps the full list given to setData in totalList and shows a filtered copy in mData.
     * excludeItem and filter always rebuild from totalList, so filtering again never narrows an
     * already narrowed list.
     */
    class AccountPopup(context: Context) : DropDownPopup(context) {
        private val adapter by lazy {
            SlimAdapter.create()
                .register(R.layout.item_fund_allocate_pop, FundAllocateInfoResponse.FundAllocateAccount::class.java) { data, injector ->
                    val visible = if (selectData == mData.getOrNull(injector.itemPosition)) View.VISIBLE else View.INVISIBLE
                    injector.visibility(R.id.iv_check, visible)
                    injector.text(R.id.tv_name, AccountLabels.label(data))
                    injector.clicked(R.id.tv_name) {
                        // Reports the clicked item to the owner's callback, which is responsible
                        // for calling select, and then closes the popup.
                        mCallback?.onItemSelected(injector.itemPosition, data)
                        dismiss()
                    }
                }
                .register(R.layout.item_fund_allocate_pop, String::class.java) { data, injector ->
                    val visible = if (selectData == mData.getOrNull(injector.itemPosition)) View.VISIBLE else View.INVISIBLE
                    injector.visibility(R.id.iv_check, visible)
                    injector.text(R.id.tv_name, AccountUtils.getAccountName(data))
                    injector.clicked(R.id.tv_name) {
                        mCallback?.onItemSelected(injector.itemPosition, data)
                        dismiss()
                    }
                }
                .updateData(mData)
        }

        private val totalList = arrayListOf<Any?>()

        /**
         * Set only through select. Nothing in this class checks that the selected item is actually
         * in the list.
         */
        private var selectData: Any? = null

        init {
            mRecyclerView.adapter = adapter
        }

        /**
         * Replacing the data does not clear selectData, so an earlier selection survives a reload
         * until select is called again.
         */
        override fun setData(data: List<*>) {
            super.setData(data)
            totalList.clear()
            totalList.addAll(data)
        }

        fun select(data: Any?) {
            selectData = data
            adapter.notifyDataSetChanged()
        }

        /**
         * Items are compared with equals, so every item equal to excludeData is hidden.
         */
        fun excludeItem(excludeData: Any?) {
            mData.clear()
            mData.addAll(totalList.filter {
                it != excludeData
            })
            adapter.notifyDataSetChanged()
        }

        /**
         * A null filterAction keeps nothing, which leaves the popup empty.
         */
        fun filter(filterAction: ((Any?) -> Boolean)?) {
            mData.clear()
            mData.addAll(totalList.filter {
                filterAction?.invoke(it) ?: false
            })
            adapter.notifyDataSetChanged()
        }

        val selectedItem: Any?
            get() = selectData

    }
}
