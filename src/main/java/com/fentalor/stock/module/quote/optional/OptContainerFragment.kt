/*
 * Places the title bar below the status bar, shows the intraday tab only when
 * Feature.ORDER_DAYMARGIN_HK is enabled, and routes both tab clicks through switchTab, which setup
 * also calls once to show the optional-stock tab. switchTab tracks currentTag so repeat clicks are
 * ignored, and each real switch installs a newly created child fragment. onVisibleChange sets the
 * light or dark status-bar mode from TradeConfig while the fragment is showing.
 */
package com.fentalor.stock.module.quote.optional

import android.view.View
import android.view.ViewGroup

import com.fentalor.stock.R
import com.fentalor.stock.databinding.FragmentOptionalContainerBinding
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.common.feature.Feature
import com.yx.basic.utils.UIUtil

import com.fentalor.stock.utils.TradeConfig
import com.yx.basic.common.feature.FeatureSwitch

/**
 * 自选股/盘中主容器：
 * 标题切换自选股与盘中，默认显示自选股，点击后 childFragmentManager.beginTransaction().replace。
 */
class OptContainerFragment : BaseBindFragment<FragmentOptionalContainerBinding>() {

    companion object {
        private const val FRAGMENT_TAG_OPT_STOCK = "FRAGMENT_TAG_OPT_STOCK"
        private const val FRAGMENT_TAG_INTRADAY_STOCK = "FRAGMENT_TAG_INTRADAY_STOCK"

        @JvmStatic
        fun newInstance(): OptContainerFragment {
            return OptContainerFragment()
        }
    }

    private var currentTag: String? = null

    override fun initBaseView(view: View) {
        super.initBaseView(view)

        // The status bar is made transparent below, so the title is pushed down by its height to
        // avoid drawing under it.
        val statusBarHeight = UIUtil.getStatusBarHeight(mActivity)
        val layoutParams = mViewBinding.titleLayout.root.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = statusBarHeight
        mViewBinding.titleLayout.root.layoutParams = layoutParams

        UIUtil.setStatusBarColor(mActivity, android.R.color.transparent)
        mViewBinding.titleLayout.tabStock.setText(R.string.optional_stock)
        mViewBinding.titleLayout.titleIntraday.visibility =
            if (FeatureSwitch.isEnabled(Feature.ORDER_DAYMARGIN_HK)) View.VISIBLE else View.GONE

        mViewBinding.titleLayout.tabStock.setOnClickListener { switchTab(FRAGMENT_TAG_OPT_STOCK) }
        mViewBinding.titleLayout.titleIntraday.setOnClickListener { switchTab(FRAGMENT_TAG_INTRADAY_STOCK) }

        switchTab(FRAGMENT_TAG_OPT_STOCK)
    }

    private fun switchTab(tag: String) {
        // Returning early on the current tag avoids rebuilding the same tab; every real switch
        // creates a new fragment and replace removes the previous one, so its state is not carried
        // over.
        if (currentTag == tag) return
        currentTag = tag

        val ft = childFragmentManager.beginTransaction()
        val fragmentToShow = when (tag) {
            FRAGMENT_TAG_OPT_STOCK -> OptStockContainerFragment.newInstance()
            FRAGMENT_TAG_INTRADAY_STOCK -> OptIntradayStockFragment.create()
            else -> OptStockContainerFragment.newInstance()
        }
        ft.replace(R.id.layout_container, fragmentToShow)
        // commitAllowingStateLoss lets the switch go through even after the host's state was
        // saved, in which case the switch may be lost on restore.
        ft.commitAllowingStateLoss()
        // The stock tab is marked selected only when the intraday tab is visible, so with the
        // feature off the lone tab never shows a selected state.
        mViewBinding.titleLayout.tabStock.isSelected = tag == FRAGMENT_TAG_OPT_STOCK && mViewBinding.titleLayout.titleIntraday.visibility == View.VISIBLE
        mViewBinding.titleLayout.titleIntraday.isSelected = tag == FRAGMENT_TAG_INTRADAY_STOCK
    }

   
    override fun onVisibleChange(visible: Boolean) {
        super.onVisibleChange(visible)
        // Runs only while isShowing, choosing the mode from TradeConfig on each visibility change.
        if (isShowing) {
            if (TradeConfig.getInstance().isLightMode()) {
                UIUtil.lightMode(mActivity)
            } else {
                UIUtil.darkMode(mActivity)
            }
        }
    }
}
