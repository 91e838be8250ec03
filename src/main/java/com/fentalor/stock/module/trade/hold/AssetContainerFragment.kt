/*
 * Hosts the asset screen's stock and crypto tabs and swaps one child fragment in a shared
 * container to match the chosen tab. Tab taps, rx bus events, the "jump_tag" argument and a
 * per-user saved choice all lead to switchFragment, which replaces the child under a tag and marks
 * the selected tab. updateCryptosTab decides from feature switches and the user's crypto account
 * state whether the crypto tab is shown at all. Each time the screen becomes visible, the trade
 * login status is fetched again, which can log the user out.
 */
package com.fentalor.stock.module.trade.hold

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.fentalor.stock.R
import com.fentalor.stock.databinding.FragmentAssetContainerBinding
import com.fentalor.stock.module.user.LoginActivity
import com.fentalor.stock.module.user.fund.fragment.CryptosOpenAccountFragment
import com.fentalor.stock.utils.DropDownAnimUtil
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.UserUtil
import com.fentalor.stock.utils.tip.Tip
import com.yx.basic.Organization
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.base.BaseFragment
import com.yx.basic.bean.SwitchTradeAccountEvent
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UserManager
import com.yx.basic.common.feature.Feature
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.model.http.api.user.UserLoader
import com.yx.basic.model.http.api.user.response.TradeStatusResponse
import com.yx.basic.model.http.api.user.response.UserInfoResponse
import com.yx.basic.model.http.engine.base.BaseResponse
import com.yx.basic.utils.SharedPrefsUtils
import com.yx.basic.utils.UIUtil
import com.yx.basic.common.feature.FeatureSwitch
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import com.fentalor.stock.utils.PageHelper
import com.trello.rxlifecycle4.android.FragmentEvent

class AssetContainerFragment : BaseBindFragment<FragmentAssetContainerBinding>() {
    
    private val userLoader: UserLoader by lazy { UserLoader() }
    private val tipDialog by lazy { Tip.showFundServiceDialog(activity) }
    private var currentFragment: Fragment? = null
    /**
     * Starts as an empty string, which matches no tag, so the first switchFragment call always
     * goes through.
     */
    private var currentTag: String? = ""
    private var stockTabText: CharSequence? = null
    /**
     * Read once, lazily. A missing argument gives "", so the saved choice decides the first tab.
     */
    private val jumpTagArg by lazy { arguments?.getString("jump_tag") ?: "" }

    private companion object {
        const val FRAGMENT_TAG_STOCK = "FRAGMENT_TAG_STOCK"
        const val FRAGMENT_TAG_CRYPTOS = "FRAGMENT_TAG_CRYPTOS"
        const val FRAGMENT_TAG_CRYPTOS_OPEN_ACCOUNT = "FRAGMENT_TAG_CRYPTOS_OPEN_ACCOUNT"

        // Per-user key prefix remembering the last chosen tab: 1 = stock, 2 = crypto
        const val FRAGMENT_TAG_CHOOSE_BEFORE = "FRAGMENT_TAG_CHOOSE_BEFORE"
    }

    override fun initBaseView(view: View) {
        super.initBaseView(view)
        // Keeps the original stock label so updateCryptosTab can put it back after replacing it
        // with the plain account title.
        stockTabText = mViewBinding.tvStock.text
        // Adds the status bar height to the top padding so the content sits below the transparent
        // status bar set in onCreate.
        mViewBinding.layoutContent.setPadding(
            mViewBinding.layoutContent.paddingLeft,
            mViewBinding.layoutContent.paddingTop + UIUtil.getStatusBarHeight(mActivity),
            mViewBinding.layoutContent.paddingRight,
            mViewBinding.layoutContent.paddingBottom
        )

        // A stock tap does nothing if stock is already shown, but it still stores choice 1 under
        // the prefix plus the user's uuid.
        DropDownAnimUtil.setOnSingleClick(
            mViewBinding.tvStock,
            onClick = {
                switchFragment(FRAGMENT_TAG_STOCK, false)
                SharedPrefsUtils.getTools().saveInteger("${FRAGMENT_TAG_CHOOSE_BEFORE}${SingleManager.getUserInfo().uuid}", 1)
            }
        )

        mViewBinding.tvCrypto.setOnClickListener {
            onCryptosClick(it)
        }

        // Posting runs the first tab selection after initBaseView returns, so updateCryptosTab
        // below has already set the crypto tab's visibility.
        mViewBinding.root.post {
            selectInitialTab(mViewBinding)
        }

        SingleManager.getRxBus()
            .toAutoLifecycleObservable(this, SwitchTradeAccountEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(object : NextObserver<SwitchTradeAccountEvent>() {
                override fun onNext(o: SwitchTradeAccountEvent) {
                    if (o.isCryptos) {
                        // The switch is forced, so the child fragment is rebuilt even if the same
                        // tab is already shown.
                        switchFragment(FRAGMENT_TAG_CRYPTOS, true)
                    } else {
                        switchFragment(FRAGMENT_TAG_STOCK, true)
                    }
                }
            })

        SingleManager.getRxBus()
            .toAutoLifecycleObservable(this, UserManager.UserChangeEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(object : NextObserver<UserManager.UserChangeEvent>() {
                override fun onNext(o: UserManager.UserChangeEvent) {
                    // Only a user change that leaves someone logged in refreshes the crypto tab.
                    if (SingleManager.getUserInfo().isLogin) {
                        updateCryptosTab()
                    }
                }
            })

        updateCryptosTab()
    }

    override fun jumpTag(tag: String?) {
        if (tag == "trade_cryptos") {
            // Uses performClick, so this goes through onCryptosClick and also saves choice 2.
            mViewBinding.tvCrypto.performClick()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UIUtil.setStatusBarColor(mActivity, android.R.color.transparent)
    }

    override fun onVisibleChange(visible: Boolean) {
        super.onVisibleChange(visible)
        if (visible) {
            checkTradeLogin()
            mViewBinding.layoutLock.refresh(true)
            PageHelper.onVisible(this, 4)
        }
    }

    private fun updateCryptosTab() {
        // The tab shows when the OSL or HASHKEY trade switch is on and the user either has a
        // crypto account or the add-crypto-account switch is on. Example: OSL on, no account,
        // add-account switch off gives false, so the crypto tab is hidden.
        val showTab = FeatureSwitch.isAnyEnabled(Feature.TRADE_ACCOUNT_OSL,
            Feature.TRADE_ACCOUNT_HASHKEY) && (SingleManager.getUserInfo().isOpenedCryptosAccount || FeatureSwitch.isEnabled(Feature.ACCOUNT_ADDACCTCRYPTOS_OSL))
        if (showTab) {
            stockTabText?.let { mViewBinding.tvStock.text = it }
            mViewBinding.tvStock.setTextColor(ResourceUtils.getColorStateList(requireContext(), R.color.selector_asset_tab_title))
            mViewBinding.tvCrypto.setTextColor(ResourceUtils.getColorStateList(requireContext(), R.color.selector_asset_tab_title))
            DropDownAnimUtil.setVisible(mViewBinding.tvCrypto, true)
            // A user who was on the account-opening page and has now opened an account is moved to
            // the crypto assets. The tag differs, so the switch is not skipped.
            if (SingleManager.getUserInfo().isOpenedCryptosAccount && currentTag == FRAGMENT_TAG_CRYPTOS_OPEN_ACCOUNT) {
                mViewBinding.tvCrypto.performClick()
            }
        } else {
            // With no crypto tab, the stock tab becomes a plain account title in the default text
            // colour.
            mViewBinding.tvStock.setTextColor(ResourceUtils.getColor(R.color.textColorDefault))
            mViewBinding.tvStock.text = getString(R.string.tab_account)
            DropDownAnimUtil.setVisible(mViewBinding.tvCrypto, false)
        }
    }

    private fun switchFragment(tag: String, forceSwitch: Boolean) {
        // Repeat taps on the current tab are ignored unless forceSwitch is set.
        if (currentTag == tag && !forceSwitch) return
        currentTag = tag
        
        val fragment: BaseFragment = when (tag) {
            FRAGMENT_TAG_STOCK -> MultiAssetFragment()
            FRAGMENT_TAG_CRYPTOS -> CryptoAssetFragment()
            FRAGMENT_TAG_CRYPTOS_OPEN_ACCOUNT -> CryptosOpenAccountFragment()
            else -> MultiAssetFragment()
        }
        // Refreshes the stored user info when the account-opening page opens. Responses that are
        // not successful are filtered out, and errors are swallowed.
        if (tag == FRAGMENT_TAG_CRYPTOS_OPEN_ACCOUNT) {
            fetchUserInfo()
        }
        val ft = childFragmentManager.beginTransaction()
        ft.replace(R.id.container, fragment, tag)
        // Allowing state loss lets a switch from a bus event run even after state was saved, but
        // such a transaction may not survive a restore.
        ft.commitAllowingStateLoss()
        // A new instance is made on every switch, so the previous child's state is not kept.
        currentFragment = fragment
        updateTabSelection(tag)
    }

    /**
     * Every tag other than stock marks the crypto tab as selected, including the account-opening
     * tag.
     */
    private fun updateTabSelection(tag: String) {
        if (tag == FRAGMENT_TAG_STOCK) {
            mViewBinding.tvStock.isSelected = true
            mViewBinding.tvCrypto.isSelected = false
        } else {
            mViewBinding.tvStock.isSelected = false
            mViewBinding.tvCrypto.isSelected = true
        }
    }

    private fun selectInitialTab(binding: FragmentAssetContainerBinding) {
        if (jumpTagArg == "trade_cryptos") {
            binding.tvCrypto.performClick()
        } else {
            // Defaults to 1, so a user with no saved choice starts on stock. Example: saved 2 but
            // no crypto account opened gives stock.
            val lastChooseIndex = SharedPrefsUtils.getTools().getInteger("${FRAGMENT_TAG_CHOOSE_BEFORE}${SingleManager.getUserInfo().uuid}", 1)
            val hasIndex2 = lastChooseIndex == 2
            // Unlike updateCryptosTab, this ignores the add-crypto-account switch and needs an
            // opened account.
            val enableCryptosTab = FeatureSwitch.isAnyEnabled(Feature.TRADE_ACCOUNT_OSL,
                Feature.TRADE_ACCOUNT_HASHKEY) && SingleManager.getUserInfo().isOpenedCryptosAccount
            if (hasIndex2 && enableCryptosTab) {
                binding.tvCrypto.performClick()
            } else {
                binding.tvStock.performClick()
            }
        }
    }

    private fun onCryptosClick(view: View) {
        // Users without a crypto account get the account-opening page instead. Choice 2 is saved
        // in both cases.
        if (SingleManager.getUserInfo().isOpenedCryptosAccount) {
            switchFragment(FRAGMENT_TAG_CRYPTOS, false)
        } else {
            switchFragment(FRAGMENT_TAG_CRYPTOS_OPEN_ACCOUNT, false)
        }
        SharedPrefsUtils.getTools().saveInteger("${FRAGMENT_TAG_CHOOSE_BEFORE}${SingleManager.getUserInfo().uuid}", 2)
    }

    private fun fetchUserInfo() {
        userLoader.getUserInfoAggregation()
            .compose(bindToLifecycle<BaseResponse<UserInfoResponse>>())
            .filter { it.isSuccess }
            .subscribe(
                { response -> SingleManager.getUserInfo().saveUserInfo(response.data) },
                { }
            )
    }

    private fun checkTradeLogin() {
        userLoader.tradeStatus
            .compose(bindToLifecycle<BaseResponse<TradeStatusResponse>>())
            .filter { it.isSuccess }
            .subscribe({ response ->
                SingleManager.getUserInfo().isTradeLogin = response.data.status == 1
                // Only when Organization.SHIFU.appType is 76 does a missing trade login log the
                // user out and open LoginActivity. Otherwise the lock layout is refreshed.
                if (Organization.SHIFU.appType == 76 && !SingleManager.getUserInfo().isTradeLogin) {
                    UserUtil.logoutWithoutCallback()
                    startActivity(Intent(requireContext(), LoginActivity::class.java))
                } else {
                    mViewBinding.layoutLock.refresh(true)
                }
            }, { })
    }
}
