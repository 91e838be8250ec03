/*
 * Bottom sheet for choosing a heat-map sort type and item count. It keeps two configs:
 * `appliedConfig` is the confirmed choice, and `pendingConfig` holds edits in progress. Each
 * option click replaces `pendingConfig` with a copy that changes one field, then redraws that
 * option group's selected and bold state. Opening the view resets pending to applied, so edits
 * that were never confirmed are dropped. Confirm copies pending into applied, passes it to the
 * listener and dismisses; `setConfig` seeds both configs from outside.
 */
package com.fentalor.stock.module.quote

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fentalor.stock.databinding.DialogHeatMapFilterBinding
import com.fentalor.stock.utils.setBold
import com.fentalor.stock.utils.TradeConfig
import com.fentalor.stock.views.dialog.BaseBottomSheetDialogFragment

/**
 * @description: 热力图板块底部筛选 弹窗
 */
class HeatMapFilterBottomSheetDialog : BaseBottomSheetDialogFragment() {

    /**
     * Assigned in `onCreateView`; the update methods read it, so they must not run before the view
     * exists.
     */
    private lateinit var binding: DialogHeatMapFilterBinding
    /**
     * Nullable, so confirming with no listener still saves the config and dismisses.
     */
    private var onConfirmListener: ((FilterConfig) -> Unit)? = null

    // 已应用的配置（生效的）
    private var appliedConfig = FilterConfig.createDefault()
    // 弹窗中操作的配置（选中态随点击变化）
    private var pendingConfig = FilterConfig.createDefault()

    /**
     * Immutable, and every change goes through `copy`, so `appliedConfig` and `pendingConfig` can
     * share one instance without an edit to one changing the other.
     */
    data class FilterConfig(
        val sortType: Int = TYPE_SORT_MARKET_VALUE,
        val count: Int = COUNT_30
    ) {
        companion object {
            fun createDefault() = FilterConfig()
        }
    }

    /**
     * The update methods match these values by equality, so a config whose `sortType` is neither 5
     * nor 20, or whose count is not 30, 50 or 100, leaves every option in that group unselected.
     */
    companion object {
        private const val TYPE_SORT_AMOUNT = 5
        private const val TYPE_SORT_MARKET_VALUE = 20
        private const val COUNT_30 = 30
        private const val COUNT_50 = 50
        private const val COUNT_ALL = 100
    }

    /**
     * Sets both fields; `onViewCreated` copies applied into pending again whenever the view is
     * built.
     */
    fun setConfig(config: FilterConfig) {
        appliedConfig = config
        pendingConfig = config
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        TradeConfig.initBottomSheetDialog(dialog, true, true)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogHeatMapFilterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 每次打开时用已应用的配置初始化待选中态
        pendingConfig = appliedConfig
        // Besides attaching clicks, this draws the initial selection from `pendingConfig`; with
        // the default, "market value" and 30 open highlighted.
        bindClickListeners()
        bindFooterListeners()
    }

    private fun bindClickListeners() {
        binding.tvSortAmount.setOnClickListener { onSortAmountClick() }
        binding.tvSortMarketValue.setOnClickListener { onSortMarketValueClick() }
        binding.tvCount30.setOnClickListener { onCount30Click() }
        binding.tvCount50.setOnClickListener { onCount50Click() }
        binding.tvCountAll.setOnClickListener { onCountAllClick() }
        updateSortSelection()
        updateCountSelection()
    }

    private fun bindFooterListeners() {
        binding.tvReset.setOnClickListener { onResetClick() }
        binding.tvConfirm.setOnClickListener { onConfirmClick() }
    }

    /** 成交额（5） */
    private fun onSortAmountClick() {
        // `copy` keeps the current count, so only the sort group needs redrawing.
        pendingConfig = pendingConfig.copy(sortType = TYPE_SORT_AMOUNT)
        updateSortSelection()
    }

    /** 市场值（20） */
    private fun onSortMarketValueClick() {
        pendingConfig = pendingConfig.copy(sortType = TYPE_SORT_MARKET_VALUE)
        updateSortSelection()
    }

    private fun onCount30Click() {
        pendingConfig = pendingConfig.copy(count = COUNT_30)
        updateCountSelection()
    }

    private fun onCount50Click() {
        pendingConfig = pendingConfig.copy(count = COUNT_50)
        updateCountSelection()
    }

    private fun onCountAllClick() {
        pendingConfig = pendingConfig.copy(count = COUNT_ALL)
        updateCountSelection()
    }

    /**
     * Only the pending state changes; dismissing after a reset without confirming leaves
     * `appliedConfig` and the listener untouched.
     */
    private fun onResetClick() {
        pendingConfig = FilterConfig.createDefault()
        updateSortSelection()
        updateCountSelection()
    }

    private fun onConfirmClick() {
        // Stored before the callback so that reopening this same instance shows the confirmed
        // values.
        appliedConfig = pendingConfig
        onConfirmListener?.invoke(appliedConfig)
        dismiss()
    }

    private fun updateSortSelection() {
        // 根据 pendingConfig.sortType 更新 tvSortAmount/tvSortMarketValue 选中态及字重
        binding.tvSortAmount.isSelected = pendingConfig.sortType == TYPE_SORT_AMOUNT
        binding.tvSortMarketValue.isSelected = pendingConfig.sortType == TYPE_SORT_MARKET_VALUE
        // `setBold` reads the `isSelected` just assigned, so these lines must come after the
        // selection lines.
        binding.tvSortAmount.setBold(binding.tvSortAmount.isSelected)
        binding.tvSortMarketValue.setBold(binding.tvSortMarketValue.isSelected)
    }

    private fun updateCountSelection() {
        // 根据 pendingConfig.count 更新 tvCount30/tvCount50/tvCountAll 选中态及字重
        binding.tvCount30.isSelected = pendingConfig.count == COUNT_30
        binding.tvCount50.isSelected = pendingConfig.count == COUNT_50
        binding.tvCountAll.isSelected = pendingConfig.count == COUNT_ALL
        binding.tvCount30.setBold(binding.tvCount30.isSelected)
        binding.tvCount50.setBold(binding.tvCount50.isSelected)
        binding.tvCountAll.setBold(binding.tvCountAll.isSelected)
    }

    /**
     * Replaces any earlier listener; passing null removes it.
     */
    fun setOnConfirmListener(listener: ((FilterConfig) -> Unit)?) {
        onConfirmListener = listener
    }
}
