/*
 * Shows asset accounts as a list of collapsible cards, and subclasses fill in the rows inside each
 * card. Data comes from a MultiAssetViewModel shared with an ancestor fragment or the activity.
 * Each assets update rebuilds the shared items list, which is the adapter's own data list, and
 * then refreshes the adapter. Card collapse state is kept in collapsedAccounts by account type, so
 * it survives rebinds and later responses. Clicks on a card open a share dialog, an account screen
 * or a fund page.
 */
package com.fentalor.stock.module.trade.hold

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.fentalor.stock.R
import com.fentalor.stock.databinding.FragmentBaseAccountListBinding
import com.fentalor.stock.databinding.ItemAssetCardHiddenBinding
import com.fentalor.stock.enter.MainActivity
import com.fentalor.stock.module.share.hold.ShareHoldMarketDialog
import com.fentalor.stock.module.trade.api.response.AssetsResponse
import com.fentalor.stock.module.trade.hold.model.AssetAccount
import com.fentalor.stock.module.trade.hold.model.AssetAccountTypes
import com.fentalor.stock.module.trade.hold.model.MultiAssetViewModel
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.views.recycler.SlimAdapter
import com.fentalor.stock.views.recycler.inject.IViewInjector
import com.yx.basic.Organization
import com.yx.basic.checkType
import com.yx.basic.base.BaseActivity
import com.yx.basic.base.BaseFragment
import com.yx.basic.bean.KeyValue
import com.yx.basic.common.HttpDomainPath
import com.yx.basic.common.feature.Feature
import com.yx.basic.common.feature.FeatureSwitch
import com.fentalor.stock.utils.Pair2

/**
 * Base list of asset account cards.
 *
 * Subclasses supply the card layout and bind the rows inside each card.
 */
abstract class BaseAccountListFragment : BaseFragment() {

    protected lateinit var viewBinding: FragmentBaseAccountListBinding

    protected class PlaceholderItem

    /**
     * allHidden picks the "all hidden" or "some hidden" title, and only the "all hidden" form
     * shows the top icon and the edit button.
     */
    protected class HiddenState(val allHidden: Boolean)

    /**
     * Set by the first non-null response, so empty cards are collapsed only once and a card the
     * user later expands is not collapsed again.
     */
    private var initialized = false
    private var assetsHidden = false

    /**
     * The search up the parent chain looks for a CryptoAssetFragment first and then for a
     * MultiAssetFragment, so a crypto ancestor wins even when a MultiAssetFragment is nearer. With
     * neither ancestor, the activity becomes the owner.
     */
    private val viewModelLazy = lazy {
        val cryptoAssetFragment = findCryptoAssetParent()
        val multiAssetFragment = findMultiAssetParent()
        when {
            cryptoAssetFragment != null -> ViewModelProvider(cryptoAssetFragment)[MultiAssetViewModel::class.java]
            multiAssetFragment != null -> ViewModelProvider(multiAssetFragment)[MultiAssetViewModel::class.java]
            else -> ViewModelProvider(mActivity as BaseActivity)[MultiAssetViewModel::class.java]
        }
    }
    protected val viewModel by viewModelLazy
    protected val items = mutableListOf<Any>()
    /**
     * Holds account type values, so all cards of the same type share one collapsed state.
     */
    protected val collapsedAccounts = mutableSetOf<Int>()
    protected val isAssetsHidden get() = assetsHidden

    /**
     * Built on first use and reads viewBinding, so it must not be touched before initContentView
     * has run. It takes items by reference, so later clear and add calls show up after a notify.
     */
    private val adapterLazy = lazy {
        SlimAdapter.create()
            .register(itemLayoutRes, AssetAccount::class.java) { data, injector ->
                bindAccountCard(data, injector)
            }
            .register(R.layout.place_holder, PlaceholderItem::class.java) { data, injector ->
                bindPlaceholder(data, injector)
            }
            .register(R.layout.item_asset_card_hidden, HiddenState::class.java) { data, injector ->
                bindHiddenCard(data, injector)
            }
            .attachTo(viewBinding.recyclerView)
            .updateData(items)
    }

    private val adapter by adapterLazy

    /**
     * Layout used for every AssetAccount card, and bindAccountItem fills it.
     */
    abstract val itemLayoutRes: Int

    override fun initContentView(inflater: LayoutInflater, container: ViewGroup): View {
        viewBinding = FragmentBaseAccountListBinding.inflate(inflater)
        initBaseView(viewBinding.root)
        return viewBinding.root
    }

    private fun findCryptoAssetParent(): Fragment? {
        var parent = parentFragment
        while (parent != null) {
            if (parent is CryptoAssetFragment) return parent
            parent = parent.parentFragment
        }
        return null
    }

    private fun findMultiAssetParent(): Fragment? {
        var parent = parentFragment
        while (parent != null) {
            if (parent is MultiAssetFragment) return parent
            parent = parent.parentFragment
        }
        return null
    }

    protected open fun shouldInclude(account: AssetAccount): Boolean = true

    /**
     * Gets the same list the adapter shows, so any change made here is displayed by the refresh
     * that follows.
     */
    protected open fun onItemsUpdated(items: MutableList<Any>) {}

    abstract fun bindAccountItem(account: AssetAccount, injector: IViewInjector)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (viewBinding.recyclerView.layoutManager == null) {
            viewBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        }
        // When the view is recreated, the binding holds a new RecyclerView, while the lazily
        // created adapter is still attached to the old one, so it is attached again.
        adapter.let {
            if (viewBinding.recyclerView.adapter !== it) {
                it.attachTo(viewBinding.recyclerView)
            }
        }
        adapter.notifyDataSetChanged()
        viewModel.assetsLiveData().observe(viewLifecycleOwner) {
            onAssetsLoaded(it)
        }
    }

    override fun onSkinChanged(isSwitched: Boolean) {
        adapter.notifyDataSetChanged()
    }

    override fun onVisibleChange(isVisible: Boolean) {
        super.onVisibleChange(isVisible)
        // Covers updates that onAssetsLoaded skipped while isShowing was false: the latest
        // LiveData value is replayed when the list is still empty.
        if (isVisible && items.isEmpty()) {
            onAssetsLoaded(viewModel.assetsLiveData().value)
        }
    }

    protected open fun onAssetsLoaded(response: AssetsResponse?) {
        if (!isShowing) return
        // A missing hidden flag counts as not hidden.
        assetsHidden = viewModel.assetsHiddenLiveData().value ?: false
        items.clear()
        val holdAssetRespVOS = response?.holdAssetRespVOS
        // Each card is matched to an AssetAccountTypes entry by appCardType. Unknown types become
        // null and are dropped by filterNotNull.
        val allAccounts = holdAssetRespVOS?.map { infoBean ->
            AssetAccountTypes.values.firstOrNull { it.type == infoBean.appCardType }
        }
        if (allAccounts != null) {
            val visibleAccounts = allAccounts
                .filterNotNull()
                .filter { shouldInclude(it) }

            // The placeholder row is added whenever the response has a card list, even an empty
            // one. A null response or null list leaves items empty.
            items.addAll(visibleAccounts)
            items.add(PlaceholderItem())
        }

        // On the first response, cards with nothing to show start collapsed
        if (!initialized && response != null) {
            initialized = true
            items.filterIsInstance(AssetAccount::class.java).forEach { account ->
                val assetDetail = account.assetDetail
                when (this) {
                    is AccountListFragment -> {
                        // Only an empty list collapses the card. A null assetDetail or null
                        // holdInfos gives null, which is not equal to 0, so the card stays
                        // expanded.
                        if (assetDetail?.holdInfos?.size == 0) {
                            collapsedAccounts.add(account.type)
                        }
                    }
                    is AccountListTodayOrderFragment -> {
                        if (assetDetail?.todayOrders?.size == 0) {
                            collapsedAccounts.add(account.type)
                        }
                    }
                    is AccountListConditionOrSmartOrderFragment -> {
                        // Both checks can add the same type, and the set keeps it once.
                        val conditionOrderSubPageFragment = this
                        if (conditionOrderSubPageFragment.isConditionOrder() &&
                            assetDetail?.conditionOrders?.size == 0
                        ) {
                            collapsedAccounts.add(account.type)
                        }
                        if (conditionOrderSubPageFragment.isSmartOrder() &&
                            assetDetail?.smartOrders?.size == 0
                        ) {
                            collapsedAccounts.add(account.type)
                        }
                    }
                }
            }
        }

        onItemsUpdated(items)
        if (viewBinding != null) {
            adapter.notifyDataSetChanged()
        }
    }

    private fun bindAccountCard(account: AssetAccount, injector: IViewInjector) {
        val detail = account.assetDetail
        val isFund = account == AssetAccountTypes.fund()
        // The count follows the subclass and, for condition or smart pages, the active mode. It
        // falls back to 0 for null details or any other subclass.
        val orderCount = when (this) {
            is AccountListFragment -> detail?.holdInfos?.size ?: 0
            is AccountListTodayOrderFragment -> detail?.todayOrders?.size ?: 0
            is AccountListConditionOrSmartOrderFragment -> when {
                isSmartOrder() -> detail?.smartOrders?.size ?: 0
                isConditionOrder() -> detail?.conditionOrders?.size ?: 0
                else -> 0
            }
            else -> 0
        }

        injector.clicked(R.id.ivShare) { showShareDialog(account) }
        injector.clicked(R.id.v_assets_info) { onAssetsInfoClick(account, isFund) }

        injector.image(R.id.account_type_iv, account.icon)
        // For example, a label "HK" with 3 orders gives "HK(3)".
        injector.text(
            R.id.account_name_tv,
            String.format("%s(%s)", account.getAccountLabel(), orderCount)
        )

        val collapsed = collapsedAccounts.contains(account.type)
        // A collapsed card turns the arrow to 90 degrees and hides the content, and an expanded
        // card uses -90 degrees.
        injector.findViewById<View>(R.id.item_iv_arrow).rotation =
            if (collapsed) 90f else -90f
        injector.visibility(R.id.item_layout_content, if (collapsed) View.GONE else View.VISIBLE)

        injector.clicked(R.id.layout_mask_arrow) {
            // The set is checked again when tapped, not the collapsed value from bind time,
            // because the view may have been rebound since. Only this card's position is then
            // refreshed.
            if (collapsedAccounts.contains(account.type)) {
                collapsedAccounts.remove(account.type)
            } else {
                collapsedAccounts.add(account.type)
            }
            adapter.notifyItemChanged(injector.itemPosition)
        }

        // Runs after the shared card parts are bound, so the subclass can override any of them.
        bindAccountItem(account, injector)
    }

    private fun bindPlaceholder(data: PlaceholderItem, injector: IViewInjector) {
    }

    private fun showShareDialog(account: AssetAccount) {
        val fragment = ShareHoldMarketDialog()
        fragment.setAccount(account)
        fragment.show(childFragmentManager)
    }

    private fun onEditClick(view: View) {
        (requireParentFragment() as? MultiAssetFragment)?.triggerAssetAction()
    }

    private fun onAssetsInfoClick(account: AssetAccount, isFund: Boolean) {
        // Non-tradable accounts ignore the tap.
        if (!account.isTradable()) return
        if (isFund) {
            // In the HUAYING app with the fund feature off, a web page opens instead. For other
            // app types with the feature off, the tap does nothing.
            if (Organization.HUAYING.checkType()) {
                if (FeatureSwitch.isEnabled(Feature.TRADE_FUND)) {
                    // Opens MainActivity with a "/main" URI tagged "fund".
                    val intent = Intent(requireContext(), MainActivity::class.java).apply {
                        data = Pair2.buildUri("/main", KeyValue("tag", "fund"))
                    }
                    startActivity(intent)
                } else {
                    val url = HttpDomainPath.buildWebUrl("/hqzx/market/fund.html")
                    CommonWebViewActivity.start(requireContext(), "", url)
                }
            } else if (FeatureSwitch.isEnabled(Feature.TRADE_FUND)) {
                val intent = Intent(requireContext(), MainActivity::class.java).apply {
                    data = Pair2.buildUri("/main", KeyValue("tag", "fund"))
                }
                startActivity(intent)
            }
        } else {
            // Non-fund accounts open the account screen for the account's market.
            AccountActivity.open(mActivity, account.market)
        }
    }

    private fun bindHiddenCard(data: HiddenState, injector: IViewInjector) {
        // Binds this row's existing view directly rather than going through the injector's
        // setters.
        val binding = ItemAssetCardHiddenBinding.bind(injector.itemView())
        binding.itemTvTitle.text = if (data.allHidden) {
            getString(R.string.all_positions_in_the_market_have_been_set_to_hide)
        } else {
            getString(R.string.some_positions_in_the_market_have_been_set_to_hide)
        }
        binding.itemIvTop.visibility = if (data.allHidden) View.VISIBLE else View.GONE
        binding.itemTvEdit.visibility = if (data.allHidden) View.VISIBLE else View.GONE
        // The listener is set even when the edit button is hidden.
        injector.clicked(R.id.item_tv_edit) { onEditClick(it) }
    }
}
