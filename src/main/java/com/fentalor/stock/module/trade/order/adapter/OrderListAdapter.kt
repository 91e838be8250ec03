/*
 * Shows the day's orders in a RecyclerView and lets the user nudge a limit price up or down a tick
 * straight from a row. Callers push data through submitItems, updateItems or refreshItems. These
 * rebuild the flat items list from the raw source, or from a grouped and optionally sorted view of
 * it. Then getItemViewType, onCreateViewHolder and onBindViewHolder map each element's class to a
 * layout and a holder. Quick price taps write into the shared priceMap, which bindData reads back.
 * Each new price is also pushed through a debounced Rx stream that calls the order's tradable
 * callback, and the stream's result callbacks clear the pending prices again.
 */
package com.fentalor.stock.module.trade.order.adapter

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.events.AssetsRefreshEvent
import com.fentalor.stock.R
import com.fentalor.stock.databinding.TodayOrderItemBinding
import com.fentalor.stock.module.trade.hold.model.AssetAccountTypes
import com.fentalor.stock.utils.DropDownAnimUtil
import com.fentalor.stock.utils.PriceSpreadUtil
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.base.BaseApplication
import com.yx.basic.common.SingleManager
import com.yx.basic.common.feature.Feature
import com.yx.basic.model.http.api.user.response.MessageResponse
import com.yx.basic.model.optstock.utils.StockUtils
import com.yx.basic.model.quote.QuoteModelHelper
import com.yx.basic.utils.PinyinUtils
import com.yx.basic.utils.UIUtil
import com.yx.quote.conduct.http.api.StockID
import com.yx.quote.domainmodel.base.SubscribableStream
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.stream.RealtimeStream
import com.yx.basic.common.feature.FeatureSwitch
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Emitter
import io.reactivex.rxjava3.core.Observable
import java.math.BigDecimal
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import com.fentalor.stock.utils.NumberFormatUtil
import com.fentalor.stock.module.trade.order.item.DividerItem
import com.fentalor.stock.module.trade.order.item.EmptyItem
import com.fentalor.stock.module.trade.order.item.MoreItem
import com.fentalor.stock.module.trade.order.item.OrderItem
import com.fentalor.stock.module.trade.order.item.TitleItem

class OrderListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Copy of the last source list, kept so toggleSort can re-sort without the caller passing data
     * again; only refreshItems with grouping on replaces it.
     */
    private var rawOrders: MutableList<Any> = ArrayList()
    private val items: MutableList<Any> = ArrayList()
    /**
     * An empty string means no row is selected; otherwise it holds the orderId that bindData
     * highlights.
     */
    private var selectedOrderId: String = ""
    private var quickActionEnabled: Boolean = true
    /**
     * When true, refreshItems splits orders into successful and not-yet-successful groups; when
     * false the source is shown as given.
     */
    private var groupEnabled: Boolean = false
    private var finalDividerBinder: ((FinalStateDividerHolder) -> Unit)? = null
    private var emptyBinder: ((EmptyHolder) -> Unit)? = null
    private var orderBinder: ((OrderHolder) -> Unit)? = null
    private var selectListener: ((Int) -> Unit)? = null
    /**
     * Adds a TitleItem as the first row on the next refresh; changing it alone does not rebuild
     * the list.
     */
    private var headerVisible: Boolean = false
    /**
     * Only toggleSort changes it, in the cycle 0, 1, -1, 0; onBindViewHolder reads it to pick the
     * title icon.
     */
    private var sortOrder = 0 // 0=默认，1=升序，-1=降序
    // 快捷改价后尚未提交的价格，key 为订单号
    private val priceMap = LinkedHashMap<String, String?>()
    /**
     * Set once by Observable.create when init subscribes, so onNext calls from bindQuickAdjust
     * feed the debounced submission below.
     */
    private var emitter: Emitter<Pair<OrderItem, String>>? = null

    /**
     * Debounce keeps only the last pair after a 50 ms pause, so rapid taps send one request. For
     * example, three quick "+" taps that show 10.01, 10.02 and 10.03 submit only (item, 10.03).
     */
    init {
        // 快捷改价防抖 50ms 后再提交
        Observable.create<Pair<OrderItem, String>> { emitter = it }
            .debounce(50L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (item, price) ->
                item.tradable?.invoke(item, price, {
                    // Third callback passed to tradable: drops every pending price, redraws all
                    // rows so they fall back to the order's own price, and asks for an asset
                    // refresh.
                    priceMap.clear()
                    notifyDataSetChanged()
                    SingleManager.getRxBus().post(AssetsRefreshEvent())
                }, { success ->
                    if (success) {
                        item.updatePrice(price)
                        AssetAccountTypes.values
                            .flatMap { it.assetDetail?.todayOrders ?: ArrayList() }
                            .firstOrNull { it.orderId == item.orderId }
                            ?.entrustPrice = price.toDoubleOrNull()
                    } else {
                        // On failure the price is not written back; an asset refresh is requested
                        // instead, and the pending price is dropped just below.
                        SingleManager.getRxBus().post(AssetsRefreshEvent())
                    }
                    // Clearing here releases the guard in bindQuickAdjust that blocks quick taps
                    // on other orders while one order has a pending price.
                    priceMap.clear()
                })
            }
    }

    /**
     * Returns the pinyin head char of the first character only; an empty name comes back
     * unchanged.
     */
    private fun getPinyinInitial(name: String): String {
        if (name.isEmpty()) {
            return name
        }
        return PinyinUtils.getPinYinHeadChar(name.substring(0, 1))
    }

    /**
     * Orders by the first initial only. Names sharing an initial compare equal, and sortedWith is
     * stable, so those rows keep their source order.
     */
    private fun compareSymbolAsc(
        oi1: OrderItem,
        oi2: OrderItem
    ): Int {
        // 1. 空值处理（升序：空值排后）
        if (oi1.name.isNullOrEmpty() && oi2.name.isNullOrEmpty()) return 0
        if (oi1.name.isNullOrEmpty()) return 1
        if (oi2.name.isNullOrEmpty()) return -1

        // 2. 提取名称首字符并获取首字母
        val initial1 = getPinyinInitial(oi1.name)
        val initial2 = getPinyinInitial(oi2.name)

        // 3. 比较首字母
        return initial1.compareTo(initial2)
    }

    /**
     * The null and empty checks run before the reversed comparison, so unnamed orders still sink
     * to the bottom in descending order.
     */
    private fun compareSymbolDesc(
        oi1: OrderItem,
        oi2: OrderItem
    ): Int {
        // 1. 空值处理（降序：空值排后）
        if (oi1.name.isNullOrEmpty() && oi2.name.isNullOrEmpty()) return 0
        if (oi1.name.isNullOrEmpty()) return 1
        if (oi2.name.isNullOrEmpty()) return -1

        // 2. 提取名称首字符并获取首字母
        val initial1 = getPinyinInitial(oi1.name)
        val initial2 = getPinyinInitial(oi2.name)

        // 3. 逆序比较首字母
        return initial2.compareTo(initial1)
    }

    /**
     * Every element is cast to OrderItem when order is 1 or -1, so the list must hold only
     * OrderItem then. Any other order value returns the list itself, unsorted and not copied.
     */
    fun sortList(
        items: List<Any>,
        order: Int
    ): List<Any> {
        when (order) {
            1 -> {
                // 升序：A→Z，空值排后
                return items.sortedWith { o1, o2 ->
                    compareSymbolAsc(o1 as OrderItem, o2 as OrderItem)
                }
            }

            -1 -> {
                // 降序：Z→A，空值排后
                return items.sortedWith { o1, o2 ->
                    compareSymbolDesc(o1 as OrderItem, o2 as OrderItem)
                }
            }

            else -> return items
        }
    }

    /**
     * Wires the "+" and "−" buttons of one row. The price math runs only after the guard in buy
     * and, for HK stocks, once quote info is available.
     */
    private fun bindQuickAdjust(
        holder: OrderHolder,
        oi: OrderItem
    ) {
        val orderId = oi.orderId
        val symbol = oi.symbol
        val market = oi.market
        // Starts from the pending price if one exists, otherwise from oi.price, then adds a tick.
        // For example, 10.00 with a last tick of 0.05 becomes 10.05, a second tap 10.10. The row
        // text is updated right away and the value is sent to the debounced stream.
        val quickAction: (Boolean) -> Unit? = { isAdd ->
            val stock = Stock.newStock(market, symbol)
            val price = oi.price.toDouble()
            val delta = if (isAdd) {
                // Adding uses the last tick size from the list and subtracting uses the negated
                // first one, both worked out from the current order price.
                PriceSpreadUtil.getTickSizes(price, stock.stc, market, stock).last()
            } else {
                -PriceSpreadUtil.getTickSizes(price, stock.stc, market, stock).first()
            }
            if (!priceMap.containsKey(orderId)) {
                // Seeds the pending value from the order price on the first tap.
                // BigDecimal(String) throws NumberFormatException if that text is not numeric.
                priceMap[orderId] = oi.price
            }
            val current = priceMap[orderId]!!
            val newPrice = NumberFormatUtil.formatPrice(BigDecimal(current).add(BigDecimal(delta)).toDouble())
            priceMap[orderId] = newPrice
            holder.binding.tvPrice.text = newPrice
            emitter?.onNext(oi to newPrice)
        }
        val buy: (Boolean) -> Unit = buy@{
            // If another order already has a pending price, taps on this row are ignored until the
            // submission callbacks clear priceMap.
            if (priceMap.isNotEmpty() && !priceMap.containsKey(orderId)){
                return@buy
            }
            val newStock: Stock = Stock.newStock(market, symbol)
            // For HK stocks, tick sizes are only worked out once quote info is present; otherwise
            // a one-shot quote stream is opened and the adjustment runs from its callback.
            if (newStock.isHKStock) {
                if (newStock.getInfo() != null) {
                    quickAction.invoke(it)
                } else {
                    subscribeQuote(newStock) {
                        quickAction.invoke(it)
                    }
                }
            } else {
                quickAction.invoke(it)
            }
        }
        // Listeners are set again on every bind, so a recycled holder always acts on the order it
        // currently shows.
        holder.binding.ivQuickAdd.setOnClickListener {
            buy(true)
        }
        holder.binding.ivQuickSub.setOnClickListener {
            buy(false)
        }
    }

    /**
     * Toggles selection at position i. Tapping the selected row clears it, and tapping another row
     * moves the highlight, so both the old and the new rows are redrawn.
     */
    private fun selectItem(i: Int) {
        var oldIndex = -1
        if (this.selectedOrderId.length > 0) {
            for ((i2, next) in items.withIndex()) {
                if ((next is OrderItem) && next.orderId == this.selectedOrderId) {
                    oldIndex = i2
                    break
                }
            }
        }
        val item = items[i]
        val newSelectedId = (item as? OrderItem)?.orderId ?: ""
        // The same id twice deselects. A non-order row yields an empty id, which also clears the
        // selection.
        this.selectedOrderId = if (this.selectedOrderId != newSelectedId) newSelectedId else ""
        // With no selection left, or no old row found, only the tapped row needs a redraw.
        if (this.selectedOrderId.isEmpty() || oldIndex < 0) {
            notifyItemChanged(i)
        } else {
            notifyItemChanged(oldIndex)
            notifyItemChanged(i)
        }
        selectListener?.invoke(i)
    }


    /**
     * Updates the icon on the bound holder at once, then rebuilds the list. isRefreshDefSelect is
     * true on that rebuild, so re-sorting also clears the selection.
     */
    private fun toggleSort(holder: TitleHolder) {
        // 切换排序方向
        sortOrder = when (sortOrder) {
            0 -> {
                holder.icon.setImageResource(R.drawable.ic_sort_asc)
                1  // 0→1
            }

            1 -> {
                holder.icon.setImageResource(R.drawable.ic_sort_desc)
                -1 // 1→-1
            }

            else -> {
                holder.icon.setImageResource(R.drawable.ic_sort_none)
                0 // -1→0
            }
        }
        // Fewer than two rows, the header included, or grouping off, means only the icon and
        // sortOrder change; the next grouped refresh still applies the new order.
        if (items.size < 2 || !groupEnabled) {
            return
        }

        // 根据排序方向排序
        updateItems(rawOrders.filterIsInstance(OrderItem::class.java), true)
    }

    /**
     * Builds an optional EmptyItem, then the sorted successful orders, then a DividerItem and the
     * processing orders in source order. For example, no successful and two processing orders give
     * [Empty, Divider, P1, P2].
     */
    private fun buildDisplayList(
        successful: List<Any>,
        processing: List<Any>
    ): MutableList<Any> {
        val displayList = ArrayList<Any>()
        if (successful.isEmpty()){
            displayList.add(EmptyItem())
        }
        displayList.addAll(sortList(successful, sortOrder))
        if (processing.isNotEmpty()) {
            displayList.add(DividerItem())
        }
        displayList.addAll(processing)
        return displayList
    }

    fun setQuickActionEnabled(enabled: Boolean) {
        this.quickActionEnabled = enabled
    }

    /**
     * Keeps the current selection, unlike updateItems called with true.
     */
    fun submitItems(source: List<Any>?) {
        updateItems(source, false)
    }

    fun updateItems(
        source: List<Any>?,
        isRefreshDefSelect: Boolean
    ) {
        refreshItems(source, isRefreshDefSelect, null)
    }

    /**
     * Rebuilds items from scratch, optionally lets the caller change the list through updatesList,
     * and then redraws everything with notifyDataSetChanged.
     */
    fun refreshItems(
        source: List<Any>?,
        isRefreshDefSelect: Boolean,
        updatesList: ((MutableList<Any>) -> Unit)?
    ) {
        if (isRefreshDefSelect) {
            this.selectedOrderId = ""
        }
        this.items.clear()
        if (this.headerVisible) {
            this.items.add(TitleItem())
        }
        // Non-OrderItem elements of the source are kept in rawOrders but dropped from the grouped
        // view.
        if (this.groupEnabled) {
            rawOrders = source?.toMutableList() ?: arrayListOf<Any>()
            val successful = source?.let {
                it.filterIsInstance<OrderItem>().filter { orderItem -> orderItem.isSuccessful }
                    .toMutableList()
            } ?: arrayListOf()
            val processing = source?.let {
                it.filterIsInstance<OrderItem>().filter { orderItem -> !orderItem.isSuccessful }
            } ?: arrayListOf()
            val displayList = buildDisplayList(successful, processing)
            this.items.addAll(displayList)
        } else if (source != null) {
            this.items.addAll(source)
        }
        // Runs after grouping and before the redraw, so changes the caller makes here show on this
        // same refresh.
        updatesList?.invoke(this.items)
        notifyDataSetChanged()
    }

    fun getItems(): List<Any> {
        return items
    }

    /**
     * Layout ids double as view types, so onCreateViewHolder can inflate directly from viewType.
     * Any element not listed, including plain OrderItem, maps to the order row layout.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items.getOrNull(position)
        return if (item != null) when (item) {
            is TitleItem -> R.layout.item_today_order_title_layout
            is MoreItem -> R.layout.layout_account_more
            is EmptyItem -> R.layout.today_order_nofinal_empty_item
            is DividerItem -> R.layout.today_final_title
            else -> {
                R.layout.today_order_item
            }
        } else {
            super.getItemViewType(position)
        }
    }

    /**
     * Must stay in step with getItemViewType: the fallback branch creates an OrderHolder, and
     * onBindViewHolder then casts its element to OrderItem.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            R.layout.today_final_title -> {
                val inflate = LayoutInflater.from(parent.getContext())
                    .inflate(viewType, parent, false)
                return FinalStateDividerHolder(inflate)
            }

            R.layout.item_today_order_title_layout -> {
                val inflate2 = LayoutInflater.from(parent.getContext())
                    .inflate(viewType, parent, false)
                return TitleHolder(inflate2)
            }

            R.layout.layout_account_more -> {
                val inflate3 = LayoutInflater.from(parent.getContext())
                    .inflate(viewType, parent, false)
                return MoreOrderHolder(inflate3)
            }

            R.layout.today_order_nofinal_empty_item -> {
                val inflate4 = LayoutInflater.from(parent.getContext())
                    .inflate(viewType, parent, false)
                return EmptyHolder(inflate4)
            }

            else -> {
                return OrderHolder(
                    TodayOrderItemBinding.inflate(
                        LayoutInflater.from(parent.getContext()),
                        parent,
                        false
                    )
                )
            }
        }
    }

    /**
     * Positions past the end are skipped rather than bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items.getOrNull(position) ?: return
        if (holder is MoreOrderHolder) {
            holder.bind(item as MoreItem)
        } else if (holder is OrderHolder) {
            // Buttons are wired before the caller's binder runs and before bindData, so the binder
            // sees a holder whose quick-adjust listeners are already set.
            bindQuickAdjust(holder, item as OrderItem)
            orderBinder?.invoke(holder)
            holder.bindData(
                item,
                item.orderId == selectedOrderId
            ) {
                selectItem(position)
            }
        } else if (holder is TitleHolder) {
            val icon = holder.icon
            val requiredDrawable = when (sortOrder) {
                0 -> R.drawable.ic_sort_none
                1 -> R.drawable.ic_sort_asc
                -1 -> R.drawable.ic_sort_desc
                else -> R.drawable.ic_sort_none
            }
            // The icon is set again from sortOrder on each bind, so a recycled title row shows the
            // current direction.
            icon.setImageResource(requiredDrawable)

            // 点击事件绑定
            holder.sortButton.setOnClickListener {
                toggleSort(holder)
            }
        } else if (holder is EmptyHolder) {
            // Empty and divider rows carry no data of their own; their look comes only from the
            // binders the caller sets.
            val updateUi = emptyBinder
            if (updateUi != null) {
                updateUi.invoke(holder)
            }
        } else if (holder is FinalStateDividerHolder) {
            val updateUi2 = finalDividerBinder
            if (updateUi2 != null) {
                updateUi2.invoke(holder)
            }
        }
    }


    override fun getItemCount(): Int {
        return items.size
    }

    fun setOrderBinder(binder: ((OrderHolder) -> Unit)?) {
        this.orderBinder = binder
    }

    fun setFinalDividerBinder(binder: ((FinalStateDividerHolder) -> Unit)?) {
        this.finalDividerBinder = binder
    }

    fun setEmptyBinder(binder: ((EmptyHolder) -> Unit)?) {
        this.emptyBinder = binder
    }

    fun setGroupEnabled(enabled: Boolean) {
        this.groupEnabled = enabled
    }

    fun setHeaderVisible(visible: Boolean) {
        this.headerVisible = visible
    }

    fun setSelectListener(listener: ((Int) -> Unit)?) {
        this.selectListener = listener
    }

    /**
     * Redraws every row, since the old selected position is not looked up here.
     */
    fun clearSelection() {
        this.selectedOrderId = ""
        notifyDataSetChanged()
    }

    fun isQuickActionEnabled(): Boolean {
        return this.quickActionEnabled
    }

    fun getRawOrders(): List<Any> {
        return rawOrders
    }

    /**
     * Builds a realtime stream for one stock and calls back on the main thread for each emission
     * that is successful, from the data source, and carries infos; errors are only printed.
     */
    private fun subscribeQuote(
        stock: Stock,
        callback: () -> Unit
    ) {
        val infosStream: RealtimeStream = QuoteManager.buildRealtimeStream(
            mutableListOf(StockID(stock)), 1,
            SingleManager.getUserInfo()
                .getQuotePermission(stock.market)
        )
        // Subscribe is switched off on the stream before it is watched.
        infosStream.setSubscribeEnable(false)
        QuoteModelHelper.getQuoteManager()
            .beginWatchStream(infosStream)
            .filter { realtimeStream: RealtimeStream -> realtimeStream.isSuccessed && realtimeStream.isDataSource }
            .filter { realtimeStream: RealtimeStream -> realtimeStream.infos != null }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { callback.invoke() }
            ) { it.printStackTrace() }
    }



    /**
     * Inner class, so bindData can read the adapter's priceMap and quick action flag.
     */
    inner class OrderHolder : RecyclerView.ViewHolder {
        val binding: TodayOrderItemBinding

        /**
         * Fixed button labels are set once per holder; bindData changes only their visibility,
         * icons and listeners.
         */
        constructor(binding: TodayOrderItemBinding) : super(binding.root) {
            this.binding = binding
            with(BaseApplication.get()) {
                binding.layoutQuote.text = ResourceUtils.getString(R.string.quotes)
                binding.layoutModify.text = ResourceUtils.getString(R.string.modify_order)
                binding.layoutCancel.text = ResourceUtils.getString(R.string.order_cancel)
                binding.layoutCancelAll.text = ResourceUtils.getString(R.string.order_cancel_all)
                binding.layoutTrade.text = ResourceUtils.getString(R.string.trade)
                binding.layoutDetail.text = ResourceUtils.getString(R.string.orders_detail)
                binding.layoutShare.text = ResourceUtils.getString(R.string.share)
            }
        }

        /**
         * Rebinds every view on each call, because holders are recycled and each branch must undo
         * what a previous order set.
         */
        fun bindData(
            data: OrderItem,
            isSelected: Boolean,
            itemClickAction: (() -> Unit)
        ) {
            val context = BaseApplication.get()
            val market = data.market
            // Quick "+" and "−" buttons are offered only for these price types; see showAction
            // below.
            val isLimitPrice = arrayOf<String>("LMT", "SP", "ELMT").contains(data.priceType)
            binding.viewSelected.visibility = if (isSelected) View.VISIBLE else View.GONE
            binding.tvStatus.text = data.statusText
            binding.tvStatus.visibility = if (data.showTodayProfit) View.VISIBLE else View.GONE
            binding.tvName.text = data.name
            // A pending quick price wins over the order's own price, so the row keeps the adjusted
            // value across rebinds until priceMap is cleared.
            binding.tvPrice.text = if (priceMap.containsKey(data.orderId)) {
                priceMap[data.orderId]
            } else {
                data.price
            }
            binding.tvQuantity.text = data.quantity
            binding.tvSide.text = data.side
            binding.tvAmount.text = data.amount
            binding.tvFilled.text = data.filledQuantity
            binding.tvTradeType.text = data.currency
            val isNotJpMarket = !"jp".equals(market, true)
            binding.layoutQuote.visibility =
                if (isNotJpMarket && data.quoteAction != null) View.VISIBLE else View.GONE
            binding.layoutQuote.setOnClickListener { data.quoteAction?.invoke() }

            binding.layoutModify.visibility = if (data.modifyAction != null) View.VISIBLE else View.GONE
            binding.layoutModify.setOnClickListener { data.modifyAction?.invoke() }
            binding.layoutCancel.visibility = if (data.cancelAction != null) View.VISIBLE else View.GONE
            binding.layoutCancel.setOnClickListener { data.cancelAction?.invoke(false) }
            // Cancel-all needs a cancel action, a market of hk, us, usoption or HS, the feature
            // switch on, and the adapter's quick action flag on. The same cancelAction gets true
            // here and false for a single cancel.
            binding.layoutCancelAll.visibility =
                if (data.cancelAction != null && ("hk".equals(
                        market,
                        true
                    ) ||
                            "us".equals(market, true) ||
                            "usoption".equals(market, true) ||
                            StockUtils.isHSMarket(market)) &&
                    FeatureSwitch.isEnabled(Feature.ORDER_CANCEL_ALL) &&
                    isQuickActionEnabled()
                ) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            binding.layoutCancelAll.setOnClickListener { data.cancelAction?.invoke(true) }
            binding.layoutTrade.visibility =
                if (data.transactionAction != null) View.VISIBLE else View.GONE
            binding.layoutTrade.setOnClickListener { data.transactionAction?.invoke() }
            binding.layoutDetail.visibility = if (data.detailAction != null) View.VISIBLE else View.GONE
            binding.layoutDetail.setOnClickListener { data.detailAction?.invoke() }
            binding.layoutShare.visibility =
                if (!"jp".equals(market, true) && data.shareAction != null) View.VISIBLE else View.GONE

            binding.layoutShare.setOnClickListener { data.shareAction?.invoke() }
            if (data.filledIconRes != null) {
                ResourceUtils.setRightDrawable(
                    context,
                    binding.tvFilled,
                    data.filledIconRes,
                    UIUtil.dip2px(10f),
                    UIUtil.dip2px(10f)
                )
            } else {
                binding.tvFilled.setCompoundDrawables(null, null, null, null)
            }
            binding.tvFilled.setOnClickListener { data.filledQuantityAction?.invoke() }
            // Set after the listener, since setOnClickListener makes a view clickable; the row is
            // clickable only when there is a filled-quantity action.
            binding.tvFilled.isClickable = data.filledQuantityAction != null
            binding.tvName.setTextColor(ResourceUtils.getColor(data.nameColor))
            binding.tvMarket.setTextColor(ResourceUtils.getColor(data.marketColor))
            binding.tvPrice.setTextColor(ResourceUtils.getColor(data.priceColor))
            binding.tvQuantity.setTextColor(ResourceUtils.getColor(data.quantityColor))
            binding.tvSide.setTextColor(ResourceUtils.getColor(data.sideColor))
            binding.tvAmount.setTextColor(ResourceUtils.getColor(data.amountColor))
            binding.tvFilled.setTextColor(ResourceUtils.getColor(data.nameColor))
            binding.tvTradeType.setTextColor(ResourceUtils.getColor(data.currencyColor))

            data.decoration
            // Both branches hide viewCover; only the background layer differs.
            if (data.background != null) {
                binding.viewBackground.background = data.background
                binding.viewBackground.visibility = View.VISIBLE
                binding.viewCover.visibility = View.GONE
            } else {
                binding.viewCover.visibility = View.GONE
                binding.viewBackground.visibility = View.GONE
            }

            // US options and crypto markets get two lines for the name, every other market one.
            binding.tvName.maxLines =
                if (!"usoption".equals(
                        market,
                        true
                    ) && !StockUtils.isCryptosMarket(market)
                ) 1 else 2

            // Crypto rows show the server market code as a bordered tag, visible only if either
            // account feature is on. Other rows show symbol.MARKET instead, for example a symbol
            // with market "hk" becomes SYMBOL.HK.
            if (StockUtils.isCryptosMarket(market)) {
                binding.tvMarket.text = StockUtils.convertMarketToServer(market)
                binding.tvMarket.visibility =
                    if (FeatureSwitch.isAnyEnabled(
                            Feature.TRADE_ACCOUNT_OSL,
                            Feature.TRADE_ACCOUNT_HASHKEY
                        )
                    ) View.VISIBLE else View.GONE
                binding.tvMarket.background = ResourceUtils.getDrawable(R.drawable.shape_stroke_1px_radius_2dp)
                binding.tvMarket.setBackgroundTintList(
                    ColorStateList.valueOf(ResourceUtils.getColor(R.color.textColorThird))
                )
                binding.tvMarket.setPadding(UIUtil.dip2px(2f), UIUtil.dip2px(1f), UIUtil.dip2px(2f), UIUtil.dip2px(1f))
            } else {
                binding.tvMarket.text = String.format(
                    "%s.%s",
                    data.symbol,
                    data.market.uppercase()
                )
                DropDownAnimUtil.setTextStyle(
                    binding.tvMarket,
                    "usoption".equals(market, true)
                )
            }
            // Quick price buttons need a limit-type price, a market that is neither crypto nor jp,
            // and a tradable callback; the same callback later receives the debounced submission.
            val showAction = isLimitPrice && !StockUtils.isCryptosMarket(market) && !"jp".equals(
                market,
                true
            ) &&data.tradable != null
            binding.ivQuickAdd.visibility = if (showAction) View.VISIBLE else View.GONE
            binding.ivQuickSub.visibility = if (showAction) View.VISIBLE else View.GONE
            binding.ivFlag.background =
                if (data.iconRes != null) ResourceUtils.getDrawable(data.iconRes) else null
            binding.ivFlag.visibility = if (data.iconRes != null) View.VISIBLE else View.INVISIBLE
            binding.viewAssetCard.visibility = if (data.isAssetCardShown) View.VISIBLE else View.GONE
            // A clickAction on the item takes over the row tap, so selectItem runs only for items
            // without one.
            binding.viewTradable.visibility = if (data.isTradable) View.VISIBLE else View.GONE
            // 条目自带点击行为时优先使用，否则走选中逻辑
            itemView.setOnClickListener { data.clickAction?.invoke() ?: itemClickAction.invoke() }
            // Left icons of the action buttons are set on every bind at a fixed 20 dp size.
            ResourceUtils.setLeftDrawable(
                context,
                binding.layoutQuote,
                R.drawable.quote,
                UIUtil.dip2px(20f),
                UIUtil.dip2px(20f)
            )
            ResourceUtils.setLeftDrawable(
                context,
                binding.layoutModify,
                R.drawable.order_edit,
                UIUtil.dip2px(20f),
                UIUtil.dip2px(20f)
            )
            ResourceUtils.setLeftDrawable(
                context,
                binding.layoutCancel,
                R.drawable.revoke,
                UIUtil.dip2px(20f),
                UIUtil.dip2px(20f)
            )
            ResourceUtils.setLeftDrawable(
                context,
                binding.layoutCancelAll,
                R.drawable.revoke_all,
                UIUtil.dip2px(20f),
                UIUtil.dip2px(20f)
            )
            ResourceUtils.setLeftDrawable(
                context,
                binding.layoutTrade,
                R.drawable.transaction,
                UIUtil.dip2px(20f),
                UIUtil.dip2px(20f)
            )
            ResourceUtils.setLeftDrawable(
                context,
                binding.layoutDetail,
                R.drawable.icon_order_detail,
                UIUtil.dip2px(20f),
                UIUtil.dip2px(20f)
            )
            ResourceUtils.setLeftDrawable(
                context,
                binding.layoutShare,
                R.drawable.ic_share_hold,
                UIUtil.dip2px(20f),
                UIUtil.dip2px(20f)
            )
            // Only the first matching marker is applied: US option before ODD price type before NT
            // time in force. Without a match, drawables are cleared so a recycled row shows no old
            // marker.
            when {
                data.isUsOption -> markUsOption(binding.tvTradeType)
                data.priceType == "ODD" -> markOdd(binding.tvTradeType)
                data.timeInForce == "NT" -> markNt(binding.tvTradeType)
                else -> binding.tvTradeType.setCompoundDrawables(null, null, null, null)
            }
        }
    }
}
