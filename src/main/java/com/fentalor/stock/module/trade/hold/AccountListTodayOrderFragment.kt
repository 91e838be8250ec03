/*
 * Shows today's orders grouped by trading account in one RecyclerView, with radio filters for all,
 * pending, filled and cancelled orders. For each of six account types it keeps three adapters: a
 * header row, an order list and a bottom card piece. onAssetsLoaded chains these in that order
 * inside a single ConcatAdapter. Each order list is rebuilt by updateOrderAdapter from the
 * account's todayOrders under the checked filter. The list is removed from the chain, or put back,
 * when its header arrow folds or unfolds it. Changing the filter restyles the buttons and re-posts
 * the current assets value so the lists are rebuilt.
 */
package com.fentalor.stock.module.trade.hold

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.view.allViews
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.fentalor.stock.R
import com.fentalor.stock.module.trade.api.response.AssetsResponse
import com.fentalor.stock.module.trade.api.response.TodayOrderListBean
import com.fentalor.stock.module.trade.hold.model.AssetAccount
import com.fentalor.stock.module.trade.hold.model.AssetAccountTypes
import com.fentalor.stock.module.trade.order.adapter.OrderListAdapter
import com.fentalor.stock.utils.DensityUtils
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.recycler.SlimAdapter
import com.fentalor.stock.views.recycler.inject.IViewInjector
import com.yx.basic.base.BaseActivity
import com.yx.basic.utils.SkinUtil
import java.util.Locale
import kotlin.math.max
import com.fentalor.stock.module.trade.order.item.DividerItem
import com.fentalor.stock.module.trade.order.item.EmptyItem
import com.fentalor.stock.module.trade.order.item.OrderItem
import com.fentalor.stock.module.trade.order.item.MoreItem

/**
 * Fold state lives in the inherited collapsedAccounts set, keyed by account type. It is read both
 * when a header binds and when that account's order list is rebuilt.
 */
class AccountListTodayOrderFragment : BaseAccountListFragment() {

    /**
     * Sole adapter given to the RecyclerView. For each account its children run header, orders,
     * bottom, and folding removes or re-inserts only the middle one.
     */
    private val concatAdapter: ConcatAdapter = ConcatAdapter()
    /**
     * Header adapters keyed by account type, each holding exactly one AssetAccount. A header's
     * position in concatAdapter is the anchor for inserting that account's order list.
     */
    private val accountAdapters: Map<Int, SlimAdapter>
    /**
     * One order list per account type. It is refilled in place rather than recreated, so the same
     * instance can be removed and re-added on fold.
     */
    private val orderAdapters: Map<Int, OrderListAdapter>
    /**
     * Bottom card pieces, one per account type, appended after each account's orders.
     */
    private val bottomAdapters: Map<Int, SlimAdapter>

    init {
        // Linked maps keep insertion order. buildAccountAdapter reads orderAdapters only inside
        // its bind and click lambdas, so building headers before orderAdapters is assigned does
        // not touch an unset field.
        accountAdapters = linkedMapOf(
            AssetAccountTypes.us().type to buildAccountAdapter(AssetAccountTypes.us()),
            AssetAccountTypes.hk().type to buildAccountAdapter(AssetAccountTypes.hk()),
            AssetAccountTypes.hs().type to buildAccountAdapter(AssetAccountTypes.hs()),
            AssetAccountTypes.usOption().type to buildAccountAdapter(AssetAccountTypes.usOption()),
            AssetAccountTypes.cryptoHashkey().type to buildAccountAdapter(AssetAccountTypes.cryptoHashkey()),
            AssetAccountTypes.cryptoOsl().type to buildAccountAdapter(AssetAccountTypes.cryptoOsl()),
        )
        orderAdapters = linkedMapOf(
            AssetAccountTypes.us().type to createOrderAdapter(),
            AssetAccountTypes.hk().type to createOrderAdapter(),
            AssetAccountTypes.hs().type to createOrderAdapter(),
            AssetAccountTypes.usOption().type to createOrderAdapter(),
            AssetAccountTypes.cryptoHashkey().type to createOrderAdapter(),
            AssetAccountTypes.cryptoOsl().type to createOrderAdapter(),

        )
        bottomAdapters = linkedMapOf(
            AssetAccountTypes.us().type to buildBottomAdapter(),
            AssetAccountTypes.hk().type to buildBottomAdapter(),
            AssetAccountTypes.hs().type to buildBottomAdapter(),
            AssetAccountTypes.usOption().type to buildBottomAdapter(),
            AssetAccountTypes.cryptoHashkey().type to buildBottomAdapter(),
            AssetAccountTypes.cryptoOsl().type to buildBottomAdapter(),
        )
    }


    /**
     * Turns one account's filtered orders into an order adapter's item list: items of active
     * orders first, then all others. Past 999 entries the list is cut and a MoreItem is appended.
     */
    private fun buildOrderItems(
        adapter: OrderListAdapter,
        orders: List<TodayOrderListBean>,
    ): MutableList<Any> {
        val finalItems = ArrayList<Any>()
        val nonFinalItems = ArrayList<Any>()
        val ordersTemp: MutableList<Any> = ArrayList()
        orders.forEach { order ->
            val orderItems = order.buildOrderItem(requireActivity() as BaseActivity)!!
            val item = orderItems.first()
            (item as OrderItem).apply {
                // Existing actions are cleared so the card carries only cancel and modify. The
                // cancel action is given the whole filtered list and clears the adapter's
                // selection when it runs.
                clearActions()
                setCancelAction(
                    order.buildCancelMarketAction(
                        mActivity,
                        orders,
                        { adapter.clearSelection() },
                        null
                    )
                )
                // Modify follows the order's isSupportModify flag and has an empty completion
                // callback.
                setModifyAction(order.buildModifyAction(mActivity, order.isSupportModify) { })
            }
            when {
                // Every item built for an active order goes to the upper group, not only its
                // OrderItem.
                order.isActive -> nonFinalItems.addAll(orderItems)
                else -> finalItems.addAll(orderItems)
            }
        }
        // Opens AccountActivity for the first order's market in lower case, or hk when the list is
        // empty. The MoreItem is used only when the list exceeds 999 entries.
        val showMoreItem = MoreItem {
            val order = orders.firstOrNull()
            AccountActivity.start(
                requireContext(),
                (order?.market ?: "hk").lowercase(Locale.ROOT),
                1,
                true
            )
        }
        ordersTemp.apply {
            addAll(nonFinalItems)
            addAll(finalItems)
        }
        // Example: take 1,200 entries where index 1,050 is the first final or non-order entry at
        // or past 999. Then endIndex is 1,050, entries 0 to 1,049 are kept, and the MoreItem
        // becomes entry 1,050.
        if (ordersTemp.size > 999) {
            // Cut at the first final or non-order entry from index 999 on, or before the last entry if none
            var endIndex = 999
            for (index in 0 until ordersTemp.size) {
                val entry = ordersTemp[index]
                val isFinalOrOther = entry !is OrderItem || entry.isFinal
                if (index >= 999 && isFinalOrOther) {
                    endIndex = index
                    break
                }
                endIndex = index
            }
            // subList is a view of ordersTemp, so add writes the MoreItem into the backing list at
            // endIndex and the returned view includes it.
            val currentOrderTemps = ordersTemp.subList(0, endIndex)
            currentOrderTemps.add(showMoreItem)
            return currentOrderTemps
        }

        return ordersTemp
    }

    /**
     * Builds the single-row header adapter for the account passed in. Its bind and click handlers
     * reach that account's order list through orderAdapters.
     */
    private fun buildAccountAdapter(account: AssetAccount): SlimAdapter {
        return SlimAdapter.create()
            .register(itemLayoutRes, AssetAccount::class.java) { item, injector ->
                val assetDetail = item.assetDetail
                val orderAdapter = orderAdapters[account.type]
                // Counts only OrderItem entries, so dividers and empty rows are ignored. For
                // example, three orders give the label followed by (3), and none gives the bare
                // label.
                val orderCount = orderAdapter?.getRawOrders()?.count() { it is OrderItem } ?: 0
                val accountLabel = when (orderCount) {
                    0 -> item.getAccountLabel()
                    else -> String.format(
                        "%s(%s)", item.getAccountLabel(), orderCount
                    )
                }
                injector.image(R.id.account_type_iv, item.icon)
                injector.text(R.id.account_name_tv, accountLabel)
                // The arrow is turned 90 degrees when folded and -90 when open, and is
                // re-evaluated on every bind.
                val isFolded: Boolean = collapsedAccounts.contains(item.type)
                injector.findViewById<View>(R.id.item_iv_arrow).rotation =
                    if (isFolded) 90f else -90f
                // Toggles the fold state, then rebuilds this account's order list with the new
                // state.
                injector.clicked(
                    R.id.layout_mask_arrow
                ) {
                    //折叠逻辑
                    when (collapsedAccounts.contains(item.type)) {
                        true -> collapsedAccounts.remove(item.type)
                        false -> collapsedAccounts.add(item.type)
                    }
                    // With the new state, updateOrderAdapter removes the order adapter from
                    // concatAdapter or inserts it straight after this header.
                    orderAdapters[account.type]?.let {
                        updateOrderAdapter(it, account, collapsedAccounts.contains(item.type))
                    }
                    // A full-range change rebinds every row, so each header's arrow and count
                    // match the new state.
                    concatAdapter.notifyItemRangeChanged(0, concatAdapter.itemCount)

                }
            }.updateData(mutableListOf(account))
    }

    /**
     * Each order adapter shows headers and groups its items, and its rows get 12dp side margins on
     * the foreground colour so they read as one card.
     */
    private fun createOrderAdapter(): OrderListAdapter {
        return OrderListAdapter().apply {
            setHeaderVisible(true)
            setGroupEnabled(true)
            // Binds the row shown in place of orders. Its text depends on the filter and on
            // whether the list still holds any OrderItem.
            setEmptyBinder {
                it.containerView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    marginStart = DensityUtils.dpToPx(12f)
                    marginEnd = DensityUtils.dpToPx(12f)
                }
                it.containerView.setBackgroundColor(ResourceUtils.getColor(R.color.colorForeground))
                // With All selected and at least one OrderItem present, the row shows the logo and
                // the not_nofinal_today_order_record text. Otherwise the logo is hidden and
                // not_order is shown.
                if (viewBinding.rbAll.isChecked && getItems().any { item -> item is OrderItem }) {
                    val ivLogo = it.itemView.findViewById<View>(R.id.iv_logo)
                    ivLogo.visibility = View.VISIBLE
                    val tvTips = it.itemView.findViewById<TextView>(R.id.tv_tips)
                    tvTips.text = getString(R.string.not_nofinal_today_order_record)
                    it.containerView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        marginStart = DensityUtils.dpToPx(12f)
                        marginEnd = DensityUtils.dpToPx(12f)
                    }
                } else {
                    val ivLogo = it.itemView.findViewById<View>(R.id.iv_logo)
                    ivLogo.visibility = View.GONE
                    val tvTips = it.itemView.findViewById<TextView>(R.id.tv_tips)
                    tvTips.text = getString(R.string.not_order)
                }
            }
            setOrderBinder {
                it.binding.root.setBackgroundColor(ResourceUtils.getColor(R.color.colorForeground))
                it.binding.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    marginStart = DensityUtils.dpToPx(12f)
                    marginEnd = DensityUtils.dpToPx(12f)
                }
            }

            // Under any filter other than All, the tips view gets zero height and the divider is
            // hidden, so it leaves no gap. Under All both are restored and the card margins
            // applied.
            setFinalDividerBinder {
                if (!viewBinding.rbAll.isChecked) {
                    val tvTips = it.itemView.findViewById<View>(R.id.tv_final_state_order_tips)
                    tvTips.updateLayoutParams {
                        height = 0
                    }
                    it.itemView.visibility = View.GONE
                } else {
                    val tvTips = it.itemView.findViewById<View>(R.id.tv_final_state_order_tips)
                    tvTips.updateLayoutParams {
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    it.itemView.visibility = View.VISIBLE
                    it.itemView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        marginStart = DensityUtils.dpToPx(12f)
                        marginEnd = DensityUtils.dpToPx(12f)
                    }
                }
            }
        }
    }

    /**
     * Refills one account's order list from its today orders under the checked filter, then
     * removes or inserts the adapter in concatAdapter according to isFolded.
     */
    private fun updateOrderAdapter(
        adapter: OrderListAdapter,
        item: AssetAccount,
        isFolded: Boolean
    ) {
        adapter.apply {
            // The checked id picks the subset, and an unmatched id falls back to all orders. A
            // missing assetDetail or todayOrders yields an empty list.
            val filterType: Int = viewBinding.layoutTodayOrderFilter.checkedRadioButtonId
            refreshItems(
                buildOrderItems(
                    this, when (filterType) {
                        viewBinding.rbAll.id -> item.assetDetail?.todayOrders
                        viewBinding.rbPending.id -> item.assetDetail?.todayOrders?.filter { it.isPendingStatus }
                        viewBinding.rbFilled.id -> item.assetDetail?.todayOrders?.filter { it.isFilledStatus }
                        viewBinding.rbCancelled.id -> item.assetDetail?.todayOrders?.filter { it.isCanceledStatus }
                        else -> item.assetDetail?.todayOrders
                    } ?: item.assetDetail?.todayOrders ?: arrayListOf()
                ), false,
            ) { newData ->
                val hasOrder = newData.any { it is OrderItem }
                // Under a status filter with matching orders the empty row is dropped. When no
                // OrderItem remains, dividers are dropped.
                if (!viewBinding.rbAll.isChecked && hasOrder) {
                    newData.removeIf { it is EmptyItem }
                }
                if (!hasOrder) {
                    newData.removeIf { it is DividerItem }
                }
            }
            if (isFolded) {
                // Only the order adapter leaves the chain, so the header and bottom piece stay
                // visible while folded.
                concatAdapter.removeAdapter(this)
            } else {
                // indexOf gives -1 when the header is not in concatAdapter, and max turns that
                // into 0. Otherwise the list goes right after its header, e.g. header at 3 inserts
                // at 4. ConcatAdapter ignores an adapter it already holds.
                concatAdapter.addAdapter(
                    max(
                        0, concatAdapter.adapters.indexOf(accountAdapters[item.type]) + 1
                    ), this
                )
            }
        }
    }

    /**
     * Checked buttons get the default text colour and a tinted background that differs by night
     * mode. Unchecked ones get the third text colour on a transparent background.
     */
    private fun styleFilterButton(button: RadioButton) {
        if (button.isChecked) {
            button.setTextColor(ResourceUtils.getColor(R.color.textColorDefault))
            // 选中时显示不同背景色
            if (SkinUtil.isSkinNightMode()) {
                button.backgroundTintList =
                    ColorStateList.valueOf(Color.parseColor("#14FFFFFF")) // 暗色模式选中背景
            } else {
                button.backgroundTintList =
                    ColorStateList.valueOf(Color.parseColor("#0D000000")) // 亮色模式选中背景
            }
        } else {
            button.setTextColor(ResourceUtils.getColor(R.color.textColorThird))
            button.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
        }
    }

    /**
     * Adapter with one PlaceholderBottomItem on item_today_order_card_bottom, with nothing bound
     * to the row.
     */
    private fun buildBottomAdapter(): SlimAdapter {
        return SlimAdapter.create().register(
            R.layout.item_today_order_card_bottom, PlaceholderBottomItem::class.java
        ) { _, _ ->
        }.updateData(mutableListOf(PlaceholderBottomItem()))
    }

    override fun shouldInclude(account: AssetAccount): Boolean {
        // True only for the six listed type codes.
        return arrayOf(10, 30, 40, 11, 50, 51).contains(account.type)
    }

    private class PlaceholderBottomItem

    override fun initBaseView(view: View) {
        super.initBaseView(view)
        viewBinding.recyclerView.apply {
            // Clipping is off, so content can draw into the padding while scrolling.
            clipChildren = false
            clipToPadding = false
            // Adds 12dp above the first card on top of whatever top padding the view already has.
            setPadding(
                paddingLeft,
                paddingTop + DensityUtils.dpToPx(12f),
                paddingRight,
                paddingBottom
            )
        }

        viewBinding.layoutTodayOrderFilter.visibility = View.VISIBLE
        // On any filter change every radio button in the group is restyled.
        viewBinding.layoutTodayOrderFilter.setOnCheckedChangeListener { radioGroup, checkId ->
            viewBinding.layoutTodayOrderFilter.allViews.filterIsInstance<RadioButton>().forEach { this.styleFilterButton(it)}
            // Re-posting the current value makes assetsData's observers run again under the new
            // filter. Nothing is posted while the value is null.
            viewModel.assetsData.value?.let { viewModel.assetsData.postValue(it) }
        }
        // Checking All after the listener is set fires it once, so the buttons get their first
        // styling here.
        viewBinding.rbAll.isChecked = true
    }

    override fun onAssetsLoaded(assets: AssetsResponse?) {
        super.onAssetsLoaded(assets)
        // Empties the chain, so every load rebuilds it from scratch in the order of items.
        concatAdapter.adapters.toMutableList().forEach { concatAdapter.removeAdapter(it) }
        // For each account this appends the header, then the order list unless folded, then the
        // bottom piece. The order list's insert index therefore equals the chain's end.
        items.filterIsInstance<AssetAccount>().forEach { assetAccount ->
            val isFolded: Boolean = collapsedAccounts.contains(assetAccount.type)
            accountAdapters[assetAccount.type]?.let { concatAdapter.addAdapter(it) }
            orderAdapters[assetAccount.type]?.let { orderAdapter ->
                updateOrderAdapter(orderAdapter, assetAccount, isFolded)
            }
            bottomAdapters[assetAccount.type]?.let { concatAdapter.addAdapter(it) }
        }
        // With the item animator off, full rebuilds and fold changes redraw without change
        // animations.
        viewBinding.recyclerView.itemAnimator = null
        // The layout manager and adapter are attached only once, and later loads reuse them.
        if (viewBinding.recyclerView.layoutManager == null) {
            viewBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        }
        if (viewBinding.recyclerView.adapter != concatAdapter) {
            viewBinding.recyclerView.adapter = concatAdapter
        }
        concatAdapter.notifyDataSetChanged()
        val holdAssetRespVOS = assets?.holdAssetRespVOS
        // Counts cover every held asset's todayOrders regardless of the checked filter. For
        // example, accounts with 3 and 2 orders give an All label ending in (5).
        val allCount: Int = holdAssetRespVOS?.sumOf { it.todayOrders?.size ?: 0 }?: 0
        val pendingCount: Int = holdAssetRespVOS?.sumOf { item -> item.todayOrders?.count { it.isPendingStatus } ?: 0 }?: 0
        val filledCount: Int = holdAssetRespVOS?.sumOf { item -> item.todayOrders?.count { it.isFilledStatus } ?: 0 }?: 0
        val cancelledCount: Int = holdAssetRespVOS?.sumOf { item -> item.todayOrders?.count { it.isCanceledStatus } ?: 0 }?: 0
        // Appends the count in parentheses, or nothing when it is zero.
        val formatLabel = { preString: String, size: Int ->
            val builder = StringBuilder(preString)
            builder.append(if (size == 0) "" else "(${size})")
            builder.toString()
        }
        viewBinding.rbAll.text = formatLabel(
            getString(R.string.order_filter_status_all),allCount
        )
        viewBinding.rbPending.text = formatLabel(
            getString(R.string.order_filter_status_pending),pendingCount
        )
        viewBinding.rbFilled.text = formatLabel(
            getString(R.string.order_filter_status_filled),filledCount
        )
        viewBinding.rbCancelled.text = formatLabel(
            getString(R.string.order_filter_status_cancelled),cancelledCount
        )
    }

    override fun onSkinChanged(isNightMode: Boolean) {
        super.onSkinChanged(isNightMode)
        // The restyle is posted, so it runs on a later main-thread turn instead of inside the
        // skin-change callback.
        viewBinding.root.post {
            viewBinding.layoutTodayOrderFilter.allViews.filterIsInstance<RadioButton>().forEach { this.styleFilterButton(it)}
        }
    }

    override fun onVisibleChange(visible: Boolean) {
        super.onVisibleChange(visible)
        // On becoming visible it reloads only when assets were already loaded, passing the current
        // value back to reloadAssets.
        if (visible && viewModel.assetsData.value != null) {
            viewModel.reloadAssets(viewModel.assetsData.value)
        }
    }

    // Account rows are bound by the adapters from buildAccountAdapter
    override fun bindAccountItem(account: AssetAccount, injector: IViewInjector) {
    }

    /**
     * Layout of the header row registered by every buildAccountAdapter.
     */
    override val itemLayoutRes: Int
        get() = R.layout.item_account_list_today_order

    override fun keepContentView(): Boolean {
        return true
    }
}
