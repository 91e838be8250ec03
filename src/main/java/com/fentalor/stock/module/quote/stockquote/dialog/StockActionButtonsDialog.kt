/*
 * Shows a bottom sheet with a four-column grid of stock action buttons. StockActionHelper builds
 * the buttons from the view model's stock and the current value of bottomBarLiveData. When a
 * button is tapped, its action is dispatched, the selected string is passed to the optional
 * callback, and the sheet closes. The three setters must be called before the view is created,
 * because setupViews reads their values only once.
 */
package com.fentalor.stock.module.quote.stockquote.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.fentalor.stock.R
import com.fentalor.stock.databinding.DialogStockActionButtonsBinding
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel
import com.fentalor.stock.module.quote.stockquote.adapter.MoreStockActionButtonsAdapter
import com.fentalor.stock.views.dialog.BaseBottomSheetDialogFragment
import com.fentalor.stock.views.itemdivider.SpaceItemDecoration
import com.fentalor.stock.views.recycler.SlimAdapter
import com.yx.basic.utils.UIUtil
import com.fentalor.stock.module.quote.stockquote.StockActionHelper

/**
 * 详情页 Action按钮
 */
class StockActionButtonsDialog : BaseBottomSheetDialogFragment() {

    private var viewModel: StockDetailViewModel? = null
    /**
     * Passed unchanged to StockActionHelper.dispatchAction on every tap; stays 1 unless
     * setActionType is called first.
     */
    private var actionType: Int = 1
    private var onActionSelected: ((String) -> Unit)? = null
    private lateinit var binding: DialogStockActionButtonsBinding
    /**
     * Created lazily, so one adapter instance is built on first access in setupViews and then
     * reused through the getter below.
     */
    private val adapterDelegate by lazy { createAdapter() }
    private val adapter: MoreStockActionButtonsAdapter get() = adapterDelegate

    fun setViewModel(viewModel: StockDetailViewModel?) {
        this.viewModel = viewModel
    }

    fun setActionType(actionType: Int) {
        this.actionType = actionType
    }

    fun setOnActionSelected(onActionSelected: ((String) -> Unit)?) {
        this.onActionSelected = onActionSelected
    }

    /**
     * Returns null when the fragment has no context (not attached), so no buttons are built in
     * that case.
     */
    private fun buildActionButtons(): List<StockActionHelper.ActionButtonItem>? {
        return context?.let { ctx ->
            StockActionHelper.buildButtons(
                ctx,
                viewModel?.stock,
                viewModel?.bottomBarLiveData?.value
            ) {
                // Context is read again at tap time rather than captured, so the dispatch is
                // skipped if the fragment has since detached; the callback and dismiss still run.
                context?.let { ctx ->
                    StockActionHelper.dispatchAction(
                        ctx,
                        it,
                        viewModel,
                        actionType
                    )
                }
                // Order matters: the action is dispatched first, then the caller gets the same
                // string, and the sheet closes last.
                onActionSelected?.invoke(it)
                dismiss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogStockActionButtonsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        binding.recyclerView.apply {
            layoutManager = GridLayoutManager(this@StockActionButtonsDialog.context, 4)
            adapter = this@StockActionButtonsDialog.adapter
            addItemDecoration(SpaceItemDecoration(6, UIUtil.dip2px(18f), 0, false, 1))
        }
        // Buttons are built once here, so later changes to bottomBarLiveData do not reach an open
        // sheet.
        adapter.updateData(buildActionButtons())
        binding.btnClose.setOnClickListener { dismiss() }
    }

    private fun createAdapter(): MoreStockActionButtonsAdapter {
        // Binds each ActionButtonItem to item_stock_action_button with its icon, selected state,
        // label and click listener; item selection is turned off on the adapter itself.
        return SlimAdapter.create(MoreStockActionButtonsAdapter::class.java)
            .setSelectable(false)
            // more 页面按钮列表
            .register(
                R.layout.item_stock_action_button,
                StockActionHelper.ActionButtonItem::class.java
            ) { data, injector ->
                injector.apply {
                    image(R.id.icon, data.iconResId)
                    selected(R.id.icon, data.selected)
                    text(R.id.label, data.label)
                    itemView().setOnClickListener(data.onBtnClickListener)
                }
            } as MoreStockActionButtonsAdapter
    }
}
