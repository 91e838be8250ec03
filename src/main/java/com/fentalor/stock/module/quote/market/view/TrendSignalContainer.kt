/*
 * Hosts two pages of trend signals, one for warrants and one for CBBCs, in a view pager under a
 * tab strip. Tapping the title opens the full TrendSignalActivity. initView must be called once a
 * FragmentManager is available: it stores stockId, builds the two fragments and links the tab
 * strip to the pager. The title tap reads the current page to choose the TrendType, and selecting
 * a tab asks the pager to reset its height for the new page.
 */
package com.fentalor.stock.module.quote.market.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.flyco.tablayout.listener.OnTabSelectListener
import com.fentalor.stock.R
import com.fentalor.stock.databinding.LayoutTrendSignalContainerBinding
import com.fentalor.stock.module.quote.market.TrendSignalActivity
import com.fentalor.stock.module.quote.market.TrendSignalFragment
import com.fentalor.stock.module.quote.market.TrendType
import com.fentalor.stock.utils.DropDownAnimUtil
import com.fentalor.stock.utils.ResourceUtils

class TrendSignalContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy, but the init block uses it immediately, so inflation still happens during
     * construction.
     */
    private val binding by lazy {
        LayoutTrendSignalContainerBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Passed on by the title tap; initView overwrites it, and until then the tap passes null.
     */
    var stockId: String? = null

    /**
     * Page 0 is treated as warrants and any other page as CBBC, which matches the fragment order
     * built in initView.
     */
    private val type
        get() = if (binding.viewPager.currentItem == 0) TrendType.WARRANT else TrendType.CBBC

    init {
        DropDownAnimUtil.setOnTap(binding.tvTitle) {
            TrendSignalActivity.launch(context, type, stockId)
        }
        binding.tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                binding.viewPager.resetHeight(position)
            }

            override fun onTabReselect(position: Int) {

            }
        })
    }

    fun initView(fragmentManager: FragmentManager, stockId: String?) {
        this.stockId = stockId
        // Fragments and titles share indices: position 0 is the warrant page and position 1 the
        // CBBC page. Both arrays are created anew each time initView runs.
        binding.viewPager.adapter = object : FragmentPagerAdapter(fragmentManager) {
            private val fragments: Array<Fragment> =
                arrayOf(
                    TrendSignalFragment.newInstance(
                        TrendType.WARRANT,
                        stockId
                    ), TrendSignalFragment.newInstance(TrendType.CBBC, stockId)
                )
            private val titles: Array<String> =
                arrayOf(
                    ResourceUtils.getString(R.string.market_warrant),
                    ResourceUtils.getString(R.string.cbbc)
                )

            override fun getCount(): Int {
                return fragments.size
            }

            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getPageTitle(position: Int): CharSequence {
                return titles[position]
            }
        }
        // Called after the adapter is set, because the tab strip builds its tabs from the pager's
        // pages and titles.
        binding.tabLayout.setViewPager(binding.viewPager)
    }

}
