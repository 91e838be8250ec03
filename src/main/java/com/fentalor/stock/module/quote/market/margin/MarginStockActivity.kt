/*
 * Hosts two margin-stock list pages, one for "hk" and one for "us", in a ViewPager tied to a tab
 * strip, and opens on the tab matching the key_market extra. The fragments and tab titles are
 * built when the activity is constructed and are paired by index, so both lists must stay in the
 * same order.
 */
package com.fentalor.stock.module.quote.market.margin

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.fentalor.stock.R
import com.fentalor.stock.databinding.ActivityMarginStockBinding
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.base.BaseBindActivity

class MarginStockActivity : BaseBindActivity<ActivityMarginStockBinding>() {

    val market: String by lazy {
        intent.getStringExtra("key_market") ?: "hk"
    }

    val fragments: List<Fragment> =
        listOf(MarginStockFragment.newInstance("hk"), MarginStockFragment.newInstance("us"))

    val titles = listOf(
        ResourceUtils.getString(R.string.hk_stock),
        ResourceUtils.getString(R.string.us_stock)
    )

    override fun initBaseView() {
        super.initBaseView()

        mViewBinding.titleBar.setTitle(
            ResourceUtils.getString(R.string.margin_stock)
        )

        mViewBinding.viewPager.adapter =
            object : FragmentPagerAdapter(supportFragmentManager) {
                override fun getPageTitle(position: Int) = titles[position]
                override fun getItem(position: Int) = fragments[position]
                override fun getCount() = fragments.size
            }

        mViewBinding.tabLayout.setViewPager(mViewBinding.viewPager)

        // Any market other than "hk", including "us", selects the second tab. A missing extra
        // defaults to "hk", which selects the first.
        mViewBinding.tabLayout.currentTab = when (market) {
            "hk" -> 0
            else -> 1
        }
    }

    companion object

}
