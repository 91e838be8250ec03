/*
 * Hosts the stock order-entry screen: it reads launch extras, switches the trade account to fit
 * the kind of order requested, then shows one of three order fragments (simple, professional,
 * custom) in `layout_content`. A `BaseOrderDelegate` presenter loads quotes and trade data and
 * reports back through the `OrderTradeCallback`/`OrderPageHost` methods, which this activity
 * forwards to whichever fragment is currently added. The mutable `stock`, `actionType` and
 * `tradeConfig` fields are shared state: every fragment rebuild reads them, so they must be
 * updated before `showFragment` runs. A title-bar marquee and a collapsible list of grey-market
 * stocks are refreshed each time the stock changes. Companion helpers build the launch intents
 * that carry the extras `onCreate` reads.
 */
package com.fentalor.stock.module.trade

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ActivityTradeOrderBinding
import com.fentalor.stock.module.trade.api.TradeLoader
import com.fentalor.stock.module.trade.api.response.ModifyRangeResponse
import com.fentalor.stock.module.trade.api.response.StockTradeInfo
import com.fentalor.stock.module.trade.api.response.TradeQuantityResponse
import com.fentalor.stock.module.trade.order.BaseOrderDelegate
import com.fentalor.stock.module.trade.order.OrderActionDelegate
import com.fentalor.stock.module.trade.order.OrderPageHost
import com.fentalor.stock.module.trade.order.OrderTradeCallback
import com.fentalor.stock.module.trade.views.OrderTypeMeta
import com.fentalor.stock.module.trade.views.OrderTypePopup
import com.fentalor.stock.module.user.LoginActivity
import com.fentalor.stock.utils.PwdCipher
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.UserUtil
import com.fentalor.stock.utils.DropDownAnimUtil
import com.fentalor.stock.utils.tip.Tip
import com.fentalor.stock.views.NotificationBar
import com.fentalor.stock.views.keyboard.Keyboard
import com.fentalor.stock.views.recycler.SlimAdapter
import com.fentalor.stock.views.recycler.inject.IViewInjector
import com.yx.basic.Organization
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.bean.SwitchTradeAccountEvent
import com.yx.basic.common.SingleManager
import com.yx.basic.common.feature.Feature
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.model.http.api.user.UserLoader
import com.yx.basic.model.http.api.user.bean.MessageStrategy
import com.yx.basic.model.http.api.user.response.LoginResponse
import com.yx.basic.model.http.api.user.response.MessageResponse
import com.yx.basic.utils.SharedPrefsUtils
import com.yx.quote.conduct.http.api.StockID
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import com.fentalor.stock.utils.TradeConfig
import com.fentalor.stock.events.TradeStockEvent
import com.yx.basic.common.feature.FeatureSwitch
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import quoteformat.ColorUtils2
import com.trello.rxlifecycle4.android.ActivityEvent

/**
 * Acts as both presenter callback and page host; most overrides only forward to the current
 * fragment, so they do nothing while no fragment is added.
 */
class TradeOrderActivity : BaseBindActivity<ActivityTradeOrderBinding>(),
    OrderTradeCallback, OrderPageHost {
    /**
     * Set from the intent in `onCreate` and replaced by `applyStock`, account-switch refreshes and
     * `showFragment`; `refreshMarquee` checks `isInitialized` because it can be reached before
     * this assignment.
     */
    private lateinit var stock: Stock
    /**
     * Launch flags from the intent; `onCreate` compares them with the current account type to
     * decide which account to switch to.
     */
    private var usOptionOrder: Boolean = false
    private var shortAccount: Boolean = false
    private var intraday: Boolean = false
    private var presenter: BaseOrderDelegate? = null
    private var tradeConfig: TradeConfig? = null
    private var currentFragment: Fragment? = null
    /**
     * Passed unchanged to the simple and professional fragments on every rebuild; `applyStock`
     * overwrites it.
     */
    private var actionType: Int = 0
    /**
     * Starts empty, so the first `showFragment(tag, false)` with a non-empty tag always builds a
     * fragment.
     */
    private var currentTag: String = ""

    /**
     * Created on first use in `onCreate`, after which its selection decides the starting fragment.
     */
    private val typePopup: OrderTypePopup by lazy {
        OrderTypePopup(this)
    }
    /**
     * Filled in place by `onListLoaded`; read both by the adapter below and by
     * `refreshGreyNoticeText`.
     */
    private var greyStocks = mutableListOf<StockID>()

    /**
     * Each row binds one `StockID` from the presenter's cached quote, so rows for ids the
     * presenter has no quote for show whatever `ColorUtils2` returns for null.
     */
    private val greyNotiAdapter by lazy {
        SlimAdapter.create()
            .register(R.layout.item_grey_noti, StockID::class.java) { item: StockID, injector: IViewInjector ->
                val info = presenter?.getQuote(item.id)
                val name = ColorUtils2.getName(info)
                val code = ColorUtils2.getCode(info)
                // With no quote the market suffix falls back to "HK", e.g. a row reads "name
                // code.HK".
                val market = info?.stock?.market?.uppercase() ?: "hk".uppercase()
                val price = ColorUtils2.getPriceText(info)
                val priceColor = ColorUtils2.getPriceColor(info)
                val change = ColorUtils2.getChangeText(info)
                val roc = ColorUtils2.getRocText(info)
                val changeColor = ColorUtils2.getChangeColor(info)
                injector.text(R.id.tv_name, "$name $code.$market")
                injector.text(R.id.tv_price, price)
                injector.text(R.id.tv_change, change)
                injector.text(R.id.tv_roc, roc)
                injector.textColor(R.id.tv_price, priceColor)
                injector.textColor(R.id.tv_change, changeColor)
                injector.textColor(R.id.tv_roc, changeColor)
                injector.clicked(R.id.layout_root) {
                    // Picking a row switches the whole page to that stock with action type 0.
                    applyStock(item.toStock(), 0)
                    // 选中后收起灰色股票列表
                    if (mViewBinding.tvGreyNotiTitle.isSelected) {
                        mViewBinding.tvGreyNotiTitle.performClick()
                    }
                }
            }
            .updateData(greyStocks)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing stock extra becomes an empty-code "hk" stock, so `stock` is always initialized
        // after this line.
        stock = intent.getParcelableExtra("DATA_STOCK") ?: Stock.newStock("hk", "")
        actionType = intent.getIntExtra("DATA_ACTION_TYPE", 0)
        tradeConfig = intent.getParcelableExtra("DATA_TRADE_CONFIG")
        intraday = intent.getBooleanExtra("IS_INTRADAY", false)
        shortAccount = intent.getBooleanExtra("IS_SHORT", false)
        usOptionOrder = intent.getBooleanExtra("IS_US_OP", false)
        // A modify-order config ignores the intraday/short launch flags and takes them from the
        // account already in use, so the switching block below will not move away from it.
        if (tradeConfig?.isModifyOrder() == true) {
            shortAccount = SingleManager.getUserInfo().currentIsUSShortAccount()
            intraday = SingleManager.getUserInfo().currentIsHKDailyMarginAccount()
        }
        // Kept as a lambda so the nested refresh function below can call it.
        val refreshAccountTypeViews = {
            updateAccountTypeViews(this)
        }

        // Runs after an account switch finishes; the flag it receives is `stock.isCryptosCoin` at
        // each call site, so for non-crypto stocks the market is forced to fit the new account
        // before the fragment is rebuilt.
        val refreshFragmentAfterChangAccount =
            fun(changeAccount: Boolean) {
                val userInfo = SingleManager.getUserInfo()
                if (!changeAccount) {
                    // This check resets the stock even when it is already an "hk" stock, dropping
                    // its code; the two checks below only reset when the market differs.
                    if (userInfo.fundAccount == userInfo.hkDailyMarginFundAccount) {
                        stock = Stock.newStock("hk", "") // 港股日内账户只能交易港股
                    }
                    if (userInfo.fundAccount == userInfo.usOptionFundAccount) {
                        if (stock.market != "usoption") {
                            stock = Stock.newStock("usoption", "") // 美股期权只能交易美股期权
                        }
                    }
                    if (userInfo.fundAccount == userInfo.usShortFundAccount) {
                        if (stock.market != "us") {
                            stock = Stock.newStock("us", "") // 美股做空账户只能交易美股
                        }
                    }
                }
                // An empty code means the stock was just reset, so the presenter's old quote is
                // cleared.
                if (stock.code.isEmpty()) {
                    presenter?.resetQuote()
                }
                refreshAccountTypeViews()

                // Tells other screens that the trade account changed, with whether the current
                // stock is a crypto coin.
                SingleManager.getRxBus().post(
                    SwitchTradeAccountEvent(
                        stock.isCryptosCoin
                    )
                )
                // `force = true` rebuilds the current fragment with the new stock even though the
                // tag is unchanged.
                showFragment(currentTag, true)
                presenter?.refresh()
            }

        refreshAccountTypeViews()
        // The switch-account button is hidden when the user has only one account of the relevant
        // kind (crypto or fund) or when an existing order is being modified.
        DropDownAnimUtil.setGone(
            mViewBinding.ivSwitchTradeAccount,
            !((if (stock.isCryptosCoin) UserUtil.hasMultipleCryptoAccounts() else UserUtil.hasMultipleFundAccounts())
                    && !(tradeConfig?.isModifyOrder() == true))
        )
        mViewBinding.ivSwitchTradeAccount.setOnClickListener {
            onSwitchAccountClick(refreshFragmentAfterChangAccount, it)
        }
        // Crypto stocks skip account matching; only one branch of the chain below can run, and
        // each switches asynchronously and refreshes through `refreshFragmentAfterChangAccount`
        // when done.
        if (!stock.isCryptosCoin) {
            val userInfo = SingleManager.getUserInfo()
            // The order counts as a US option order when the feature is on and the stock is a US
            // option, even if the launch flag was false.
            val orderUsOption = let {
                if (FeatureSwitch.isEnabled(Feature.ORDER_USOPTION_ACCOUNT) && stock.isUSStockOpt) {
                    true
                } else {
                    usOptionOrder
                }
            }

            val usOptionFundAccount = userInfo.usOptionFundAccount
            val usShortFundAccount = userInfo.usShortFundAccount
            val hkDailyMarginFundAccount = userInfo.hkDailyMarginFundAccount
            val accounts = userInfo.accountStatusInfoList
            // First branch: the user is in an intraday, short or option account that this launch
            // did not ask for, so the first account in `accountStatusInfoList` is selected; e.g.
            // current short account with `IS_SHORT` false switches to the first listed account.
            if ((userInfo.currentIsHKDailyMarginAccount() && !intraday)
                || (userInfo.currentIsUSShortAccount() && !shortAccount)
                || (userInfo.currentIsUSOptionAccount() && !orderUsOption)
            ) {
                // 由日内/做空/期权账户切换回第一个账户
                accounts?.firstOrNull()?.let { usAccount ->
                    switchAccountIfNeeded(usAccount) {
                        refreshFragmentAfterChangAccount(stock.isCryptosCoin)
                    }
                }
            } else if (orderUsOption && !SingleManager.getUserInfo()
                    .currentIsUSOptionAccount()
            ) {
                // 由普通账户/港股日内账户 切换到 美股期权账户
                accounts?.firstOrNull { it.fundAccount == usOptionFundAccount }?.let {
                    // Nothing happens when no listed account has the option fund account number;
                    // the same holds for the short and intraday branches below.
                    switchAccountIfNeeded(it) { refreshFragmentAfterChangAccount(stock.isCryptosCoin) }
                }
            } else if (shortAccount && !SingleManager.getUserInfo().currentIsUSShortAccount()) {
                // 切换到 美股做空账户
                accounts?.firstOrNull { it.fundAccount == usShortFundAccount }?.let {
                    switchAccountIfNeeded(it) { refreshFragmentAfterChangAccount(stock.isCryptosCoin) }
                }
            } else if (intraday && !SingleManager.getUserInfo().currentIsHKDailyMarginAccount()) {
                // 切换到港股日内交易账户
                accounts?.firstOrNull { it.fundAccount == hkDailyMarginFundAccount }?.let {
                    switchAccountIfNeeded(it) { refreshFragmentAfterChangAccount(stock.isCryptosCoin) }
                }
            }
        }
        // A crypto page with no code starts on "BTC/USD"; this runs after the account block, so
        // refreshes triggered there may still see the empty code.
        if (stock.isCryptosCoin && stock.code.isNullOrEmpty()) {
            stock = Stock.newStock(stock.market, "BTC/USD")
        }
        // The starting type comes from preferences and feature switches and picks both the popup
        // selection and the first fragment.
        val dft = resolveOrderType()
        typePopup.setSelectedType(dft)
        typePopup.setCallback { position, item ->
            onTypeSelected(position, item)
        }
        // The type selector is shown only for new orders and only when the professional-order
        // feature is on.
        DropDownAnimUtil.setVisible(
            mViewBinding.tvType,
            tradeConfig?.isModifyOrder() != true && FeatureSwitch.isEnabled(Feature.ORDER_TRADE_PRO)
        )
        mViewBinding.tvType.setTextColor(ResourceUtils.getColor(R.color.dark_second_text_color))
        mViewBinding.tvType.text = typePopup.getSelectedItem().getName()

        mViewBinding.tvType.setOnClickListener(::onTypeButtonClick)

        // Runs before `presenter` is assigned, so any `resetQuote` inside `showFragment` here
        // calls nothing.
        selectFragmentType(dft)

        mViewBinding.rvGreyNoti.layoutManager = LinearLayoutManager(this)
        mViewBinding.rvGreyNoti.adapter = greyNotiAdapter

        // The title's selected state is the expanded flag: selected shows the list and a short
        // title, unselected hides the list and lists the names inline.
        mViewBinding.tvGreyNotiTitle.setOnClickListener {
            it.isSelected = !it.isSelected
            DropDownAnimUtil.setGone(
                mViewBinding.rvGreyNoti, !it.isSelected
            )
            greyNotiAdapter.notifyDataSetChanged()
            refreshGreyNoticeText()
        }

        // The presenter is created after the first fragment; callbacks it sends reach that
        // fragment only once the transaction has added it.
        presenter = BaseOrderDelegate(this)
        presenter?.setMarket(stock.market)
        presenter?.setDefaultMarket("hk")
        presenter?.refresh()

        // Only a stock with a code is loaded; an empty stock waits for the user to pick one.
        if (stock.code.length > 0) {
            presenter?.loadStock(stock, false)
        }

        refreshMarquee()

        // Stock events posted on the app bus replace the page's stock, with action type 0; the
        // subscription ends on destroy.
        subscribeEvents(TradeStockEvent::class.java) {
            it.getStock()?.let { applyStock(it, 0) }
        }
        // Runs last so the grey check sees the final market and account state.
        refreshGreyNotice()
    }

    /**
     * Grey stocks are fetched only when a grey-quote feature is on, the market is "hk", no order
     * is being modified and the account is not the HK daily margin account; results arrive later
     * in `onListLoaded`.
     */
    private fun refreshGreyNotice() {
        if (FeatureSwitch.isAnyEnabled(
                Feature.STOCK_GREY_QUOTE_FUTU,
                Feature.STOCK_GREY_QUOTE_HUILI
            )
            && "hk".equals(stock.market, ignoreCase = true)
            && tradeConfig?.isModifyOrder() != true && !SingleManager.getUserInfo()
                .currentIsHKDailyMarginAccount()
        ) {
            presenter?.loadGreyStocks(this)
        } else {
            hideGreyNotice()
        }
    }

    /**
     * Hides the whole grey block; the list data is left as it is.
     */
    private fun hideGreyNotice() {
        DropDownAnimUtil.hide(mViewBinding.layoutGreyNoti)
    }

    /**
     * Reads the saved type (1 if never saved), then forces 2 for "jp" stocks; 2 falls back to 0
     * without the JP account feature and 1 falls back to 0 without the professional feature. E.g.
     * saved 1, pro feature off, "hk" stock → 0 (simple).
     */
    private fun resolveOrderType(): Int {
        var dft = SharedPrefsUtils.getTools().getInteger("DEFAULT_TRADE_ORDER_TYPE", 1)
        if ("jp".equals(stock.market, ignoreCase = true)) {
            dft = 2
        }
        if (dft == 2 && !FeatureSwitch.isEnabled(Feature.TRADE_ACCOUNT_JP)) {
            dft = 0
        }
        if (dft == 1 && !FeatureSwitch.isEnabled(Feature.ORDER_TRADE_PRO)) {
            dft = 0
        }
        return dft
    }

    /**
     * Collapsed, the title is the count text plus ":" followed by "name code.MARKET" for each grey
     * stock joined with ", "; a stock with no quote adds an empty entry, e.g. "…:, name code.HK".
     * Expanded, only the count text is shown.
     */
    private fun refreshGreyNoticeText() {
        val expand = mViewBinding.tvGreyNotiTitle.isSelected
        val suffix = ":"
        val size = greyStocks.size
        val noticeText = ResourceUtils.getFormatString(R.string.trade_current_grey_stock, size) + suffix
        if (!expand) {
            val joined = greyStocks.joinToString(", ") {
                val quote = presenter?.getQuote(it.id)
                quote?.let {
                    "${ColorUtils2.getName(it)} ${ColorUtils2.getCode(it)}.${it.stock.market.uppercase()}"
                } ?: ""
            }
            mViewBinding.tvGreyNotiTitle.text = noticeText + joined
        } else {
            mViewBinding.tvGreyNotiTitle.text = noticeText
        }
    }

    /**
     * `currentFragment` is set right after a commit that runs later, so this returns null until
     * the fragment is actually added.
     */
    private fun getCurrentFragment() =
        currentFragment?.takeIf { it.isAdded }

    /**
     * Only the fund account number and the cipher output reach `switchAction`; the plain password
     * is never passed on.
     */
    private fun encryptAndSwitch(
        switchAction: (String, String) -> Disposable,
        account: LoginResponse.FundAccount,
        pwd: String
    ) {
        val fundAccount = account.fundAccount
        val password: String = PwdCipher.encrypt(pwd)
        switchAction(
            fundAccount, password
        )
    }

    /**
     * A repeat of the current tag is skipped unless forced; the custom tag pulls the stock into
     * the "jp" market, and any other tag moves a "jp" stock back to an empty "hk" stock, clearing
     * the quote in both cases.
     */
    private fun showFragment(tag: String, force: Boolean) {
        if (currentTag == tag && !force) return

        currentTag = tag

        // Custom order entry is tied to the "jp" market, so the stock must match the fragment
        // before it is built.
        val isCustomTrade = tag == "FRAGMENT_TAG_TRADE_CUSTOM"
        if (isCustomTrade) {
            if (!"jp".equals(stock.market, ignoreCase = true)) {
                stock = Stock.newStock("jp")
                presenter?.resetQuote()
            }
        } else {
            // A non-custom fragment with a "jp" stock would mix markets, so the stock is reset
            // first; otherwise the stock is kept and the fragment is built directly.
            if ("jp".equals(stock.market, ignoreCase = true)) {
                stock = Stock.newStock("hk", "")
                presenter?.resetQuote()
            } else {
                showFragmentTail(tag)
                return
            }
        }
        showFragmentTail(tag)
    }

    /**
     * A new fragment instance is built on every call from the current `stock`, `actionType` and
     * `tradeConfig`; unknown tags fall back to the simple fragment.
     */
    private fun showFragmentTail(tag: String) {
        val fragment = when (tag) {
            "FRAGMENT_TAG_TRADE_SIMPLE" -> TradeOrderSimpleFragment.newInstance(
                stock,
                actionType,
                tradeConfig,
            )
            "FRAGMENT_TAG_TRADE_CUSTOM" -> TradeOrderCustomFragment.newInstance(
                stock,
                tradeConfig
            )

            "FRAGMENT_TAG_TRADE_PROFESSIONAL" -> TradeOrderProFragment.newInstance(
                stock,
                actionType,
                tradeConfig,
            )
            else -> TradeOrderSimpleFragment.newInstance(
                stock,
                actionType,
                tradeConfig,
            )
        }
        // `replace` removes whatever fragment was in the container, so only one order fragment
        // exists at a time.
        val ts = supportFragmentManager.beginTransaction()
        ts.replace(
            R.id.layout_content,
            fragment,
            tag
        )
        // State-loss commits let rebuilds requested by async results (account switch, bus events)
        // run even after the activity state is saved.
        ts.commitAllowingStateLoss()
        currentFragment = fragment
    }

    /**
     * Rebuilds the page only when the switch dialog reports a change.
     */
    private fun onAccountCheckResult(
        refreshFragmentAfterChangAccount: (Boolean) -> Unit,
        b: Boolean
    ) {
        if (b) {
            refreshFragmentAfterChangAccount(stock.isCryptosCoin)
        }
    }

    /**
     * The dialog is told whether to list crypto accounts; its callback gets the same boolean back
     * as its result.
     */
    private fun onSwitchAccountClick(
        refreshFragmentAfterChangAccount: (Boolean) -> Unit,
        view: View
    ) {
        Tip.showSwitchAccountDialog(
            this, stock.isCryptosCoin
        ) {
            onAccountCheckResult(refreshFragmentAfterChangAccount, it)
            it
        }
    }

    /**
     * Reads `stock` through the given activity; callers pass this activity, so it is the current
     * stock.
     */
    @SuppressLint("SetTextI18n")
    private fun updateAccountTypeViews(activity: TradeOrderActivity) {
        val stock = activity.stock
        mViewBinding.accountTypeTv.visibility =
            if (!stock.isCryptosCoin) View.VISIBLE else View.GONE
        mViewBinding.cryptosAccountTypeIv.visibility =
            if (stock.isCryptosCoin) View.VISIBLE else View.GONE

        // Non-crypto pages show the current fund account; crypto pages show the crypto fund
        // account, which is bracketed even when null.
        if (!stock.isCryptosCoin) {
            mViewBinding.tvAccountName.text = UserUtil.getCurrentAccountType()
            mViewBinding.accountTypeTv.text = UserUtil.getCurrentAccountTypeName()
            // logged out there is no fund account: nothing in brackets, and no empty type badge
            mViewBinding.tvFundAccount.text = SingleManager.getUserInfo().fundAccount?.let { "($it)" } ?: ""
            if (mViewBinding.accountTypeTv.text.isNullOrEmpty()) mViewBinding.accountTypeTv.visibility = View.GONE
        } else {
            mViewBinding.tvAccountName.text =
                UserUtil.getAccountTypeByFundAccount(SingleManager.getUserInfo().cryptoFundAccount)
            mViewBinding.accountTypeTv.text =
                UserUtil.getAccountTypeNameByFund(SingleManager.getUserInfo().cryptoFundAccount)
            mViewBinding.tvFundAccount.text =
                "(" + SingleManager.getUserInfo().cryptoFundAccount + ")"
        }

        // The dormant label shows only for non-crypto pages whose current fund account status is
        // "D", compared without case.
        var dormant = "D".equals(
            SingleManager.getUserInfo().currentFundAccount()?.fundAccountStatus, ignoreCase = true
        ) && !stock.isCryptosCoin
        mViewBinding.tvDormantLabel.visibility = if (dormant) View.VISIBLE else View.GONE
    }

    private fun onTypeButtonClick(it: View) {
        typePopup.showAsDropDown(it)
    }

    /**
     * Popup type 2 maps to custom, 1 to professional and anything else to simple; an unchanged tag
     * does nothing.
     */
    private fun selectFragmentType(it: Int) {
        val tag = when (it) {
            2 -> "FRAGMENT_TAG_TRADE_CUSTOM"
            1 -> "FRAGMENT_TAG_TRADE_PROFESSIONAL"
            else -> "FRAGMENT_TAG_TRADE_SIMPLE"
        }
        showFragment(tag, false)
    }

    /**
     * Type 2 (custom) is never saved as the default, so the next launch starts from the last
     * non-custom choice unless the stock is "jp".
     */
    private fun onTypeSelected(
        i: Int,
        item: OrderTypePopup.TypeItem
    ) {
        mViewBinding.tvType.text = item.getName()
        if (item.getType() != 2) {
            SharedPrefsUtils.getTools().saveInteger("DEFAULT_TRADE_ORDER_TYPE", item.getType())
        }
        selectFragmentType(item.getType())
        typePopup.dismiss()
    }

    /**
     * The host methods forward to the current fragment when it also implements `OrderPageHost`;
     * with no added fragment they are no-ops.
     */
    override fun setTitle(sequence: CharSequence?) {
        (getCurrentFragment() as? OrderPageHost)?.setTitle(sequence)
    }

    override fun setSubtitle(sequence: CharSequence?) {
        (getCurrentFragment() as? OrderPageHost)?.setSubtitle(sequence)
    }

    /**
     * "-1" is what the presenter gets when no fragment can supply a price.
     */
    override fun getOrderPriceText(): String {
        return (getCurrentFragment() as? OrderPageHost)?.getOrderPriceText() ?: "-1"
    }

    override fun showProgress() {
        (getCurrentFragment() as? OrderPageHost)?.showProgress()
    }

    override fun onOrderChanged() {
        (getCurrentFragment() as? OrderPageHost)?.onOrderChanged()
    }

    override fun onLoadStart() {
        (getCurrentFragment() as? OrderTradeCallback)?.onLoadStart()
    }

    /**
     * When the `SHIFU` app type equals 76 and the user has no trade login, the error logs the user
     * out, opens the login screen and closes this page; otherwise the fragment handles it.
     */
    override fun onError() {
        if (Organization.SHIFU.appType == 76 && !SingleManager.getUserInfo().isTradeLogin) {
            UserUtil.logoutWithoutCallback()
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        } else {
            (getCurrentFragment() as? OrderTradeCallback)?.onError()
            // After forwarding, pages where the `CAITONG` app type equals 76 and there is no trade
            // login also refresh the fragment's login view.
            if (!SingleManager.getUserInfo().isTradeLogin
                && 76 == Organization.CAITONG.appType
            ) {
                (getCurrentFragment() as? BaseTradeOrderFragment<*>)?.refreshLoginView()
            }
        }
    }

    override fun onLoadFinish() {
        (getCurrentFragment() as? OrderTradeCallback)?.onLoadFinish()
    }

    override fun onSubmitStart() {
        (getCurrentFragment() as? OrderTradeCallback)?.onSubmitStart()
    }

    override fun onTradeQuantityLoaded(response: TradeQuantityResponse?) {
        (getCurrentFragment() as? OrderTradeCallback)?.onTradeQuantityLoaded(response)
    }

    override fun onStockTradeInfo(info: StockTradeInfo?) {
        (getCurrentFragment() as? OrderTradeCallback)?.onStockTradeInfo(info)
    }

    override fun onModifyRangeLoaded(response: ModifyRangeResponse?) {
        (getCurrentFragment() as? OrderTradeCallback)?.onModifyRangeLoaded(response)
    }

    override fun onOrderCountChanged(type: Int) {
        (getCurrentFragment() as? OrderTradeCallback)?.onOrderCountChanged(type)
    }

    override fun onQuoteLoaded(
        infoStock: QuoteInfo?,
        isShowQuantity: Boolean
    ) {
        (getCurrentFragment() as? OrderTradeCallback)?.onQuoteLoaded(
            infoStock, isShowQuantity
        )
    }

    /**
     * Closes the custom order keyboard too, which the base method does not.
     */
    override fun hideKeyboard(view: View?) {
        super.hideKeyboard(view)
        Keyboard.close()
    }

    override fun isHideKeyboardOnOutEdit(): Boolean {
        return true
    }

    fun setPageTitle(title: String) {
        mViewBinding.titleBar.setTitle(title)
    }

    /**
     * A null config keeps the existing one, so callers can change only the stock.
     */
    fun updateStock(
        stock: Stock,
        actionType: Int,
        tradeConfig: TradeConfig?,
    ) {
        this.tradeConfig = tradeConfig ?: this.tradeConfig
        applyStock(stock, actionType)
    }

    fun orderPresenter(): BaseOrderDelegate? {
        return presenter
    }

    /**
     * Fields are set before the fragment is rebuilt so the new fragment reads the new stock; "jp"
     * stocks go to the custom fragment and clear the quote instead of loading it.
     */
    private fun applyStock(stock: Stock, actionType: Int) {
        this.stock = stock
        this.actionType = actionType

        if ("jp".equals(stock.market, ignoreCase = true)) {
            showFragment("FRAGMENT_TAG_TRADE_CUSTOM", true)
            presenter?.resetQuote()
        } else {
            showFragment(currentTag, true)
            presenter?.loadStock(stock, false)
        }
        refreshMarquee()
        refreshGreyNotice()
    }

    /** 降级权限市场，展示跳马灯提示升级 */
    private fun refreshMarquee() {
        // Reached from `onResume` and `applyStock`; the guard covers a call before `onCreate` has
        // set `stock`.
        if (!this::stock.isInitialized) {
            return
        }
        val currentUserInfo = SingleManager.getUserInfo()
        val quotePermission = currentUserInfo.getQuotePermission(stock.market)
        // The tip shows only while `bmpTipEnabled`, for permission value 1, on stocks that are
        // neither US options nor grey-flagged; every other case empties the marquee.
        if (bmpTipEnabled && quotePermission == 1 &&
            !stock.isUSStockOpt
        ) {
            if (!stock.isGrey_flag) {
                val bean = MessageResponse.ResponseMessage()
                val strategy = MessageStrategy()
                strategy.setClickClose(1)
                strategy.setClickResult(2)
                bean.setContent(ResourceUtils.getString(R.string.stock_bmp_tips))
                strategy.setContent(ResourceUtils.getString(R.string.stock_bmp_tips))
                bean.setCustomContent(strategy)
                val responseMessages = arrayListOf(bean)
                mViewBinding.titleBar.notificationBar.setMarqueeMaxLine(1)
                mViewBinding.titleBar.notificationBar.setMarqueeDatasList(responseMessages, 1)
            } else {
                mViewBinding.titleBar.notificationBar.clearMarqueeList()
            }
        } else {
            mViewBinding.titleBar.notificationBar.clearMarqueeList()
        }
        // Closing an item of type 1 turns the tip off in the companion object, so it stays off for
        // later pages too until the process ends.
        mViewBinding.titleBar.notificationBar.setOnMarqueeListener(object :
            NotificationBar.MarqueeListener<NotificationBar.MarqueeItem> {
            override fun onClose(item: NotificationBar.MarqueeItem, position: Int) {
                if (item.getType() == 1) {
                    bmpTipEnabled = false
                }
            }
        })
    }

    /**
     * The bus stream ends on `ActivityEvent.DESTROY` and delivers on the main thread, so `onEvent`
     * can touch views; a null stream subscribes nothing.
     */
    private fun <T : Any> subscribeEvents(
        type: Class<T>,
        onEvent: (T) -> Unit
    ) {
        val bus = SingleManager.getRxBus()
        val observable = bus.toAutoLifecycleObservable(
            this,
            type,
            ActivityEvent.DESTROY
        )
        observable
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : NextObserver<T>() {
                override fun onNext(event: T) {
                    super.onNext(event)
                    onEvent(event)
                }
            })
    }

    /**
     * Intraday pages query the daily margin trade time on every resume; errors are ignored and an
     * empty result adds nothing.
     */
    override fun onResume() {
        super.onResume()
        if (intraday) {
            TradeLoader.get().queryDailyMarginTradeTime()
                .compose(bindToLifecycle())
                .subscribe({ res ->
                    if (res.data.isNotEmpty()) {
                        // The marquee is rebuilt first so the new alarm item is added to a fresh
                        // list instead of piling up across resumes.
                        refreshMarquee()
                        val item = NotificationBar.MarqueeItem()
                        val strategy = MessageStrategy()
                        strategy.setClickClose(0)
                        strategy.setClickResult(0)
                        strategy.setMaxLine(1)
                        item.setContent(
                            getString(
                                R.string.daily_margin_alarm_tip_pattern,
                                res.data
                            )
                        )
                        // Type 4 is not 1, so closing this alarm leaves `bmpTipEnabled` unchanged.
                        item.setType(4)
                        item.setStrategy(strategy)
                        mViewBinding.titleBar.notificationBar.addMarqueeDataList(
                            listOf(item)
                        )
                        mViewBinding.titleBar.notificationBar.showMarqueeNotification()
                        mViewBinding.titleBar.notificationBar.notifyDataChanged()
                    }
                }, { })
        }
    }

    /**
     * The presenter is released after the base teardown, when the lifecycle-bound subscriptions
     * have already ended.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.release()
    }

    /**
     * Results from `loadGreyStocks`; an empty list hides the block and a non-empty one shows it.
     */
    override fun onListLoaded(stockIds: List<StockID>) {
        super.onListLoaded(stockIds)
        // The list is cleared and refilled in place, then the adapter is told its data changed.
        greyStocks.clear()
        greyStocks.addAll(stockIds)
        greyNotiAdapter.notifyDataSetChanged()
        if (stockIds.size > 0) {
            DropDownAnimUtil.show(mViewBinding.layoutGreyNoti)
        } else {
            DropDownAnimUtil.hide(mViewBinding.layoutGreyNoti)
        }
        refreshGreyNoticeText()
    }

    /**
     * Always shows a loading tip and requests the switch; `onSwitched(true)` fires on any server
     * response, even a failed one shown as a toast, and `false` only when the request itself
     * errors.
     */
    private fun switchAccountIfNeeded(
        account: LoginResponse.FundAccount,
        onSwitched: (Boolean) -> Unit
    ) {
        Tip.showLoading(this)
        // The result is bound to the activity lifecycle, so a switch finishing after destroy never
        // calls `onSwitched`.
        val switchAction: (String, String) -> Disposable = { fundAccount, pwd ->
            UserLoader()
                .switchTradeAccount(fundAccount, pwd)
                .compose(bindToLifecycle())
                .subscribe(
                    { res ->
                        if (res.isSuccess) {
                            // Saving the returned user info is what makes the `currentIs…` checks
                            // report the new account.
                            SingleManager.getUserInfo().saveUserInfo(res.data)
                        } else {
                            Tip.showToast(res.msg)
                        }
                        Tip.hideLoading()
                        onSwitched(true)
                    },
                    {
                        Tip.hideLoading()
                        onSwitched(false)
                    })
        }
        // Accounts with auth status switch with an empty password; others ask for the trade
        // password and encrypt it before switching.
        if (account.isAuthStatus) {
            switchAction(account.fundAccount, "")
        } else {
            UserUtil.inputTradePassword(
                this,
                account.fundAccount
            ) {
                encryptAndSwitch(switchAction, account, it)
            }
        }
    }

    companion object {
        /**
         * Held in the companion object, so one closed tip hides it on every order page for the
         * rest of the process.
         */
        private var bmpTipEnabled = true

        /**
         * Every launch path except `createIntent` goes through here; extras left at their defaults
         * make `onCreate` move the user back from intraday, short and option accounts.
         */
        fun startTradeActivity(
            context: Context,
            stock: Stock,
            actionType: Int,
            tradeConfig: TradeConfig? = null,
            isIntraday: Boolean = false,
            isUsShort: Boolean = false,
            isUsOption: Boolean = false,
        ) {
            context.startActivity(
                Intent(
                    context,
                    TradeOrderActivity::class.java
                )
                    .putExtra("DATA_STOCK", stock)
                    .putExtra("DATA_ACTION_TYPE", actionType)
                    .putExtra("DATA_TRADE_CONFIG", tradeConfig)
                    .putExtra("IS_INTRADAY", isIntraday)
                    .putExtra("IS_SHORT", isUsShort)
                    .putExtra("IS_US_OP", isUsOption)
            )
        }

        /**
         * Carries no action type, config or option flag, so `onCreate` reads 0, null and false for
         * them.
         */
        fun createIntent(
            context: Context,
            stock: Stock,
            isIntraday: Boolean,
            isUsShort: Boolean,
        ): Intent {
            return Intent(context, TradeOrderActivity::class.java)
                .putExtra("DATA_STOCK", stock)
                .putExtra("IS_INTRADAY", isIntraday)
                .putExtra("IS_SHORT", isUsShort)
        }

        /**
         * Passes the current account's flags so opening the page does not switch accounts.
         */
        fun launchDefault(
            context: Context,
            stock: Stock,
        ) {
            launchWithAccountFlags(context, stock, 0)
        }

        /**
         * Asks `onCreate` to move to the HK daily margin account if the user is not in it.
         */
        fun launchIntraday(
            context: Context,
            stock: Stock,
        ) {
            startTradeActivity(context, stock, 0, isIntraday = true, isUsShort = false, isUsOption = false)
        }

        /**
         * Asks `onCreate` to move to the US short account if the user is not in it.
         */
        fun launchShort(
            context: Context,
            stock: Stock,
        ) {
            startTradeActivity(context, stock, 0, isIntraday = false, isUsShort = true, isUsOption = false)
        }

        fun launchWithStock(
            context: Context,
            stock: Stock,
        ) {
            launchWithType(context, stock, 0)
        }

        /**
         * All account flags false, so a user in an intraday, short or option account is switched
         * to the first listed account.
         */
        fun launchWithType(
            context: Context,
            stock: Stock,
            actionType: Int,
            tradeConfig: TradeConfig? = null,
        ) {
            startTradeActivity(context, stock, actionType, tradeConfig, isIntraday = false, isUsShort = false, isUsOption = false)
        }

        /**
         * Does nothing for markets without smart-order support; otherwise opens the page with a
         * preset config on the market's default order type.
         */
        fun launchSmartOrder(
            context: Context,
            stock: Stock,
        ) {
            val featureStrategy = SingleManager.getFeatureStrategy()
            if (featureStrategy.isSupportSmartOrder(stock.market)) {
                val target = TradeConfig()
                // Picks the entry flagged as the default type from the market's order-type list.
                val limitType = OrderTypeMeta.getDataWithStockMarket(stock.market, 0, false, false, false)
                    .first { it.isDefaultType() }
                target.setOrderType(limitType.type)
                target.setMarket(stock.market)
                target.setCode(stock.code)
                target.setSmartType("10")
                target.setValidity(
                    TradeConfig.ValidityConfig(
                        "12",
                    )
                )
                launchWithConfig(context, stock, target)
            }
        }

        /**
         * Same account rule as `launchWithType`, with a config that is required.
         */
        fun launchWithConfig(
            context: Context,
            stock: Stock,
            tradeConfig: TradeConfig,
        ) {
            startTradeActivity(context, stock, 0, tradeConfig, isIntraday = false, isUsShort = false, isUsOption = false)
        }

        /**
         * Does nothing when the market has no condition-order support; the condition type prefers
         * "30", then "40", else an empty string.
         */
        fun launchConditionOrder(
            context: Context,
            stock: Stock,
        ) {
            val featureStrategy = SingleManager.getFeatureStrategy()
            if (featureStrategy.isSupportConditionOrder(stock.market)) {
                val target = TradeConfig()
                val limitType = if (featureStrategy.isSupportConditionOrder(
                        stock.market, "30"
                    )
                ) {
                    "30"
                } else if (featureStrategy.isSupportConditionOrder(
                        stock.market, "40"
                    )
                ) {
                    "40"
                } else ""
                target.setCondition(
                    TradeConfig.ConditionConfig(
                        conditionType = limitType
                    )
                )
                target.setMarket(stock.market)
                target.setCode(stock.code)
                launchWithConfig(context, stock, target)
            }
        }

        /**
         * Reads the current account type so the launch flags agree with it and `onCreate` stays on
         * the same account.
         */
        fun launchWithAccountFlags(
            context: Context,
            stock: Stock,
            actionType: Int
        ) {
            val isUsShort = SingleManager.getUserInfo().currentIsUSShortAccount()
            val isUsOption = SingleManager.getUserInfo().currentIsUSOptionAccount()
            val isDaily = SingleManager.getUserInfo().currentIsDailyMarginAccount()
            startTradeActivity(
                context,
                stock,
                actionType,
                null,
                isDaily,
                isUsShort,
                isUsOption
            )
        }

        /**
         * The stock is built from the config's market and code, so the config must carry both.
         */
        fun launchWithTradeConfig(
            context: Context,
            tradeConfig: TradeConfig
        ) {
            // A session of "NT" is rewritten on the caller's own config object to order type
            // "NIGHT_LMT" with session "N" before the page opens.
            if (tradeConfig.getSessionInfo()?.getSession() == "NT") {
                tradeConfig.setOrderType("NIGHT_LMT")
                tradeConfig.getSessionInfo()?.setSession("N")
            }
            val stock = Stock.newStock(tradeConfig.getMarket(), tradeConfig.getCode())
            startTradeActivity(
                context,
                stock,
                0,
                tradeConfig,
                isIntraday = false,
                isUsShort = false,
                isUsOption = false
            )
        }
    }
}
