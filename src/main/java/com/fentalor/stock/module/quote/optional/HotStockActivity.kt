/*
 * Shows recommended stocks and strategies in a four-column grid, lets the user toggle them, and
 * adds the chosen ones to the optional-stock list and the strategy manager. onCreate clears the
 * "first_in" flag and calls loadHotStock, whose response goes to setCategories; that rebuilds the
 * shared items list that the span lookup, the HotStockDecoration and the adapter all read by
 * position. Item clicks flip isSelected in place, rebind that row and recount the add button.
 * Skip, add, and an empty or failed response all end in openInitSetting, which starts
 * InitSettingActivity and finishes this one.
 */
package com.fentalor.stock.module.quote.optional

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fentalor.stock.R
import com.fentalor.stock.module.quote.api.HotStockLoader
import com.fentalor.stock.module.quote.api.bean.SelfStockItem
import com.fentalor.stock.module.quote.api.bean.StockItem
import com.fentalor.stock.module.quote.api.bean.StrategyItem
import com.fentalor.stock.module.quote.api.bean.TitleItem
import com.fentalor.stock.module.quote.api.response.HotStockDtoResponse
import com.fentalor.stock.module.quote.optional.views.HotStockDecoration
import com.fentalor.stock.module.user.InitSettingActivity
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.RecyclerViewHelper
import com.fentalor.stock.utils.StockAppUtils
import com.fentalor.stock.utils.GlideImageLoader
import com.fentalor.stock.utils.tip.Tip
import com.fentalor.stock.views.recycler.SlimAdapter
import com.fentalor.stock.views.recycler.inject.IViewInjector
import com.fentalor.stock.views.state.StateLayout
import com.yx.basic.base.BaseActivity
import com.yx.basic.common.SingleManager
import com.yx.basic.model.http.engine.base.BaseResponse
import com.yx.basic.utils.Check
import com.yx.basic.utils.SharedPrefsUtils
import com.yx.basic.utils.Utils
import com.yx.quote.domainmodel.model.Stock

import com.fentalor.stock.utils.CollectionUtils
import com.trello.rxlifecycle4.android.ActivityEvent
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.model.strategy.StrategyManager

class HotStockActivity : BaseActivity() {

    // 跳过按钮
    private var tvSkip: TextView? = null

    // 状态布局
    private var stateLayout: StateLayout? = null

    // RecyclerView（四列表格布局）
    private var listView: RecyclerView? = null

    // 添加按钮
    private var tvAdd: TextView? = null

    // 股票列表适配器
    private var adapter: SlimAdapter? = null

    // 数据列表
    private var items: MutableList<SelfStockItem> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.activity_hot_stock
    }

    override fun initBaseView() {
        super.initBaseView()
        tvSkip = findViewById(R.id.tv_skip)
        tvSkip?.setOnClickListener { onSkipClick(this) }
        stateLayout = findViewById(R.id.layout_state)
        stateLayout?.setOnReloadListener { onReload(this) }
        listView = findViewById(R.id.list_view)

        RecyclerViewHelper.setup(listView)

        // 设置 ItemDecoration
        listView?.addItemDecoration(HotStockDecoration(items))

        // 创建 GridLayoutManager（4列）
        val spanCount = 4
        // Each row has 4 spans and each item's spanSize sets its width, so stock items (1) fit
        // four to a row, paired strategies (2) two to a row and a lone strategy (4) a whole row.
        val gridLayoutManager = GridLayoutManager(this, spanCount)

        // 设置 SpanSizeLookup，根据不同的 ItemType 设置不同的占列宽度
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            // Indexes items directly, so it relies on items matching the adapter's data position
            // for position; setCategories refills this same list and then passes it to updateData.
            override fun getSpanSize(position: Int): Int {
                // 根据数据项的 spanSize 属性返回占列宽度
                val item = items[position]
                return item.spanSize
            }
        })

        listView?.layoutManager = gridLayoutManager

        // 使用SlimAdapter设置四列表格布局
        adapter = SlimAdapter.create()
            .register(R.layout.item_hot_stock_title, TitleItem::class.java) { data, injector ->
                bindTitleItem(data, injector)
            }
            .register(R.layout.item_hot_stock_stock, StockItem::class.java) { data, injector ->
                bindStockItem(this, data, injector)
            }
            .register(R.layout.item_hot_stock_strategy, StrategyItem::class.java) { data, injector ->
                bindStrategyItem(this, data, injector)
            }
            .attachTo(listView)

        // 添加按钮
        tvAdd = findViewById(R.id.tv_add)
        // The same label is recomputed after every stock or strategy toggle and at the end of
        // setCategories, so it tracks how many items are selected.
        tvAdd?.text = getString(R.string.select_ok_count, getSelectedCount())
        tvAdd?.setOnClickListener { v -> onAddClick(this) }
    }

    /**
     * 绑定标题项数据
     */
    private fun bindTitleItem(data: TitleItem, injector: IViewInjector) {
        injector.text(R.id.tv_title, data.title)
        injector.text(R.id.tv_sub_title, data.subtitle)
    }

    /**
     * 绑定股票项数据
     */
    private fun bindStockItem(activity: HotStockActivity, data: StockItem, injector: IViewInjector) {
        // 设置选中状态
        injector.selected(R.id.content, data.isSelected)

        // 根据选中状态设置文字颜色
        val codeTextColorRes = if (data.isSelected) R.color.default_text_color_light else R.color.dark_fourth_text_color
        // Selected items use the light text color and unselected ones the dark fourth color; code
        // and name follow the same rule.
        val nameTextColorRes = if (data.isSelected) R.color.default_text_color_light else R.color.dark_fourth_text_color
        injector.textColor(R.id.tv_code, ResourceUtils.getColor(activity, codeTextColorRes))
        injector.textColor(R.id.tv_name, ResourceUtils.getColor(activity, nameTextColorRes))

        injector.text(R.id.tv_code, data.code)
        injector.text(R.id.tv_name, data.name)

        // The listener reads injector.itemPosition at click time, so the row that is refreshed is
        // the one the bound item occupies when clicked.
        injector.clicked(R.id.content) { view -> onStockClicked(data, activity, injector, view) }
    }

    /**
     * 绑定策略项数据
     */
    private fun bindStrategyItem(activity: HotStockActivity, data: StrategyItem, injector: IViewInjector) {
        // 设置选中状态
        injector.selected(R.id.content, data.isSelected)

        // 加载策略图标
        GlideImageLoader.loadImage(activity, data.logoUrl, injector.findViewById(R.id.iv_type) as ImageView)

        // 根据选中状态设置文字颜色
        val yieldTextColorRes = if (data.isSelected) R.color.default_text_color_light else R.color.dark_fourth_text_color
        val nameTextColorRes = if (data.isSelected) R.color.default_text_color_light else R.color.dark_fourth_text_color
        injector.textColor(R.id.tv_yearly_profit, ResourceUtils.getColor(activity, yieldTextColorRes))
        injector.textColor(R.id.tv_name, ResourceUtils.getColor(activity, nameTextColorRes))

        // A non-numeric annualReturn gives rate 0.0, so the rate view takes the color
        // StockAppUtils returns for zero while its text becomes "--".
        val rate = if (Utils.isDouble(data.annualReturn)) data.annualReturn.toDouble() else 0.0
        (injector.findViewById(R.id.tv_rate) as TextView).setTextColor(StockAppUtils.getPriceColorForValue(rate))

        // 设置收益率文本
        val rateText = if (!Utils.isDouble(data.annualReturn)) {
            "--"
        } else {
            // annualReturn is treated as a fraction: "0.1234" becomes 12.34, is formatted by
            // reBuildNumWidthSign with 2 as its first argument, and gets "%" appended.
            Utils.reBuildNumWidthSign(2, data.annualReturn.toDouble() * 100) + "%"
        }
        injector.text(R.id.tv_rate, rateText)

        // 设置策略名称
        injector.text(R.id.tv_name, data.name)

        injector.clicked(R.id.content) { view -> onStrategyClicked(data, activity, injector, view) }
    }

    /**
     * 股票项点击事件
     */
    private fun onStockClicked(data: StockItem, activity: HotStockActivity, injector: IViewInjector, view: View) {
        // 修改选中状态
        data.isSelected = !data.isSelected
        // 刷新该项
        activity.adapter?.notifyItemChanged(injector.itemPosition)
        // 更新按钮文字
        activity.tvAdd?.text = activity.getString(R.string.select_ok_count, activity.getSelectedCount())
    }

    /**
     * 策略项点击事件
     */
    private fun onStrategyClicked(data: StrategyItem, activity: HotStockActivity, injector: IViewInjector, view: View) {
        // 修改选中状态
        data.isSelected = !data.isSelected
        // 刷新该项
        activity.adapter?.notifyItemChanged(injector.itemPosition)
        // 更新按钮文字
        activity.tvAdd?.text = activity.getString(R.string.select_ok_count, activity.getSelectedCount())
    }

    /**
     * 添加按钮点击事件
     */
    private fun onAddClick(activity: HotStockActivity) {
        activity.addSelectedStocks()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag is written before loading starts, so it is cleared even when the request fails
        // and the user is sent on to settings.
        SharedPrefsUtils.getTools().saveBoolean("first_in", false)
        loadHotStock()
    }

    /**
     * 跳过按钮点击事件
     */
    private fun onSkipClick(activity: HotStockActivity) {
        activity.openInitSetting()
    }

    /**
     * 加载热门股票数据（使用 HotStockLoader）
     */
    fun loadHotStock() {
        val hotStockLoader = HotStockLoader()
        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so the
        // callbacks stop touching its views after that.
        hotStockLoader.queryHotStock()
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : NextObserver<BaseResponse<*>>() {
                override fun onNext(data: BaseResponse<*>) {
                    super.onNext(data)
                    // Success needs isSuccess, non-null data and a non-empty
                    // self_stock_category_list; any other response falls through to the error view
                    // and openInitSetting.
                    if (data.isSuccess && data.data != null) {
                        val categoryList = (data.data as HotStockDtoResponse).self_stock_category_list
                        if (!categoryList.isNullOrEmpty()) {
                            setCategories(categoryList)
                            stateLayout?.showSuccessView()
                            return
                        }
                    }
                    stateLayout?.showErrorView()
                    // openInitSetting finishes this activity, so a failed load moves on to
                    // settings instead of waiting for a reload.
                    openInitSetting()
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    stateLayout?.showErrorView()
                    openInitSetting()
                }
            })
    }

    /**
     * 重新加载数据
     */
    private fun onReload(activity: HotStockActivity) {
        activity.loadHotStock()
        // The request is started first and the loading view shown after it; the callbacks switch
        // it to the success or error view.
        activity.stateLayout?.showLoadingView()
    }

    /**
     * 解析接口返回的 categories 数据
     */
    fun setCategories(categories: List<HotStockDtoResponse.SelfStockCategoryListBean>) {
        // Clears and refills the existing list instead of assigning a new one, because
        // HotStockDecoration was given this list reference in initBaseView.
        items.clear()
        for (bean in categories) {
            // Categories with an empty content_list add nothing, not even their title. updateData
            // runs once per non-empty category, each time with the whole list built so far; if
            // every category is empty it is not called in this pass.
            if (!Check.isEmpty(bean.content_list)) {
                // 添加标题项（跨列占据）
                items.add(TitleItem(bean.category_title, bean.category_subtitle))

                // 添加内容项
                for (innerBean in bean.content_list) {
                    // category_type 1 means stocks with span 1. Any other type is treated as
                    // strategies, whose span depends on the category size: three strategies get
                    // span 2 each, filling one row of two and half of the next, while a single
                    // strategy gets span 4.
                    if (bean.category_type == 1) {
                        // 股票项（每行4个，占列宽度1）
                        items.add(StockItem(innerBean.code, innerBean.name, innerBean.selected == 1, 1))
                    } else {
                        // 策略项（多于一个时每行2个，占列宽度2；否则占满一行）
                        if ((bean.content_list.size) > 1) {
                            items.add(
                                StrategyItem(
                                    innerBean.code,
                                    innerBean.name,
                                    innerBean.version,
                                    innerBean.logo_url,
                                    innerBean.annual_return,
                                    innerBean.selected == 1,
                                    2
                                )
                            )
                        } else {
                            items.add(
                                StrategyItem(
                                    innerBean.code,
                                    innerBean.name,
                                    innerBean.version,
                                    innerBean.logo_url,
                                    innerBean.annual_return,
                                    innerBean.selected == 1,
                                    4
                                )
                            )
                        }
                    }
                }
                // 更新适配器数据
                adapter?.updateData(items)
            }
        }
        // 更新按钮文字
        tvAdd?.text = getString(R.string.select_ok_count, getSelectedCount())
    }

    /**
     * 打开设置页面
     */
    private fun openInitSetting() {
        // finish() closes this screen after starting settings, so Back from settings does not come
        // back here.
        val intent = Intent(this, InitSettingActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * 添加选中的股票到自选
     */
    fun addSelectedStocks() {
        // Sorts a copy so the on-screen order, which the span lookup and decoration index into, is
        // left unchanged; only the order of adding follows CollectionUtils.sort.
        val selectedStockItems: MutableList<SelfStockItem> = ArrayList()
        selectedStockItems.addAll(items)
        // 对数据进行排序
        CollectionUtils.sort(selectedStockItems)
        var needSave = false

        // 处理股票数据
        for (item in selectedStockItems) {
            // Selected strategies are registered by code and version, and selected stocks are
            // built from stockId and name and passed to the optional-stock manager; unselected
            // items and items of any other type are skipped.
            if (item is StrategyItem) {
                if (item.isSelected) {
                    needSave = true
                    StrategyManager.getInstance().addStrategy(item.code, item.version)
                }
            } else if (item is StockItem) {
                if (item.isSelected) {
                    needSave = true
                    val newStock = Stock.newStock(item.stockId)
                    newStock.setName(item.name)
                    SingleManager.getOptStockManager().addStock(0, newStock)
                }
            }
        }

        // save and sync run even when no strategy was selected.
        StrategyManager.getInstance().save()
        StrategyManager.getInstance().sync()

        // 提示并跳转到设置页面
        if (needSave) {
            // needSave only decides whether the success toast appears; both branches go to
            // settings.
            Tip.showToastResId(R.string.tip_add_success)
            openInitSetting()
        } else {
            openInitSetting()
        }
    }

    /**
     * 获取已选择的数量
     */
    fun getSelectedCount(): Int {
        // Scans every item, titles included, and counts those whose isSelected is true; it runs on
        // each toggle.
        var count = 0
        for (item in items) {
            if (item.isSelected) {
                count++
            }
        }
        return count
    }

    /**
     * 获取StateLayout对象
     * @return StateLayout 对象
     */
    fun getStateLayout(): StateLayout? {
        return stateLayout
    }

    /**
     * 获取items对象
     * @return 包含SelfStockItem的列表
     */
    fun getItems(): List<SelfStockItem> {
        // Returns the live list, not a copy, so callers see later changes made by setCategories
        // and by clicks.
        return items
    }

    companion object
}
