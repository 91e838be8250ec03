/*
 * Hosts the market ranking tabs in a ViewPager with a TabLayout and picks which tabs exist from
 * the market and isNorth arguments. getBundleData fills the parallel titles and fragments lists.
 * initBaseView then attaches a FragmentPagerAdapter on the child fragment manager, and
 * setupWithViewPager takes the tab labels from getPageTitle. The adapter reads both lists by
 * position, so they must be filled before it is attached.
 */
package com.fentalor.stock.module.quote.market

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.base.BaseFragment
import com.yx.basic.model.optstock.utils.StockUtils

class RankIndexContainerFragment : BaseFragment() {

    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager? = null

    /**
     * These two lists are parallel: the title at each index labels the fragment at the same index,
     * so every add must be paired.
     */
    val fragments = ArrayList<RankFragment<*>>()
    val titles = ArrayList<String>()

    private var market: String = "hs"
    private var isNorth: Boolean = true
    companion object {
        fun newInstance(market: String, isNorth: Boolean): RankIndexContainerFragment {
            val args = Bundle()
            args.putString("market", market)
            args.putBoolean("isNorth", isNorth)
            val fragment = RankIndexContainerFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getBundleData() {
        super.getBundleData()
        market = arguments?.getString("market", "hs") ?: "hs"
        isNorth = arguments?.getBoolean("isNorth", true) ?: true
        // A market that StockUtils does not treat as HS gets the net capital flow tab first.
        if (!StockUtils.isHSMarket(market)){
            titles.add(
                ResourceUtils.getString(
                    mActivity, R.string.net_capital_flow
                )
            )
            fragments.add(RankByFlowsFragment.create(market, isNorth))
        }

        // With isNorth, the ETF and upper limit warning tabs come next.
        if(isNorth) {
            titles.add(ResourceUtils.getString(R.string.etf_all))
            fragments.add(
                CNETFRankFragment.newInstance(market, isNorth)
            )
            titles.add(
                ResourceUtils.getString(
                    mActivity, R.string.index_upper_limit_warn
                )
            )
            fragments.add(
                UpperLimitWarnFragment.newInstance(market)
            )
        }



        // The top gainers and top trade amount tabs are always added last, so there are two to
        // five tabs; a non-HS market with isNorth gives all five.
        titles.add(
            ResourceUtils.getString(
                mActivity, R.string.top_gainers
            )
        )
        fragments.add(
            RankByRocFragment.newInstance(market, isNorth)
        )
        titles.add(
            ResourceUtils.getString(
                mActivity, R.string.top_trade_amount
            )
        )
        fragments.add(
            RankByTurnOverFragment.newInstance(market, isNorth)
        )

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_rank_index_container
    }

    override fun initBaseView(view: View) {
        super.initBaseView(view)
        tabLayout = view.findViewById(R.id.tab_layout)
        viewPager = view.findViewById(R.id.view_pager)
        setupViewPager()

    }

    private fun setupViewPager() {

        // childFragmentManager is used because the pages are nested inside this fragment.
        viewPager?.adapter = TypeAdapter(childFragmentManager)

        tabLayout?.setupWithViewPager(viewPager)
    }

    inner class TypeAdapter(fm: FragmentManager) : FragmentPagerAdapter(
        fm
    ) {
        /**
         * Returns the instance built in getBundleData instead of creating a new one.
         */
        override fun getItem(i: Int): RankFragment<*> {
            return fragments[i]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        /**
         * The same index into titles gives the tab label that setupWithViewPager shows.
         */
        override fun getPageTitle(position: Int): String {
            return titles[position]
        }
    }


}
