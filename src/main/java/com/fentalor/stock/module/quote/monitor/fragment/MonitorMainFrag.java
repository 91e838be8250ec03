/*
 * Sets up the monitor's three lists in a pager joined to the tab strip. It opens on the tab the
 * hosting activity asks for, and inflates the level guide only when the HK quote permission value
 * is 1 or below.
 */
package com.fentalor.stock.module.quote.monitor.fragment;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fentalor.stock.R;
import com.fentalor.stock.databinding.FragmentMonitorBaseBinding;
import com.fentalor.stock.databinding.LayoutLevelGuideBinding;
import com.fentalor.stock.module.quote.monitor.MonitorElfContract;
import com.yx.basic.base.BaseBindFragment;
import com.yx.basic.common.SingleManager;

/** The smart monitor's pages: market-wide, watchlist and holdings signals; HK delayed-quote users see an upgrade tip. */
public class MonitorMainFrag extends BaseBindFragment<FragmentMonitorBaseBinding> {

    @Override
    protected void initBaseView(View view) {
        super.initBaseView(view);
        String[] titles = getResources().getStringArray(R.array.monitor_tab_titles);
        // An offscreen limit equal to the page count keeps every page's fragment alive, so
        // switching tabs does not rebuild a list. Only the shown page is resumed.
        mViewBinding.viewPager.setOffscreenPageLimit(titles.length);
        mViewBinding.viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Position 0 is market-wide, 1 is the watchlist and any other position is
                // holdings. The count comes from the titles array, so a fourth title would add a
                // second holdings page.
                return position == 0 ? new MonitorAllFrag() : position == 1 ? new MonitorOptionFrag() : new MonitorHoldFrag();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        mViewBinding.monitorTab.setViewPager(mViewBinding.viewPager);
        int tab = mActivity instanceof MonitorElfContract ? ((MonitorElfContract) mActivity).getDefaultTab() : 0;
        // Clamps the requested tab into 0..count-1; with three titles, a request for 5 opens tab
        // 2. false switches without a scroll animation.
        mViewBinding.viewPager.setCurrentItem(Math.max(0, Math.min(tab, titles.length - 1)), false);
        // The stub is inflated only in this case, so the guide layout never exists for other
        // users.
        if (SingleManager.getUserInfo().getHKQuotePermission() <= 1) {
            ViewStub stub = mViewBinding.stubLevelTip;
            stub.setLayoutResource(R.layout.layout_level_guide);
            LayoutLevelGuideBinding.bind(stub.inflate()).monitorAccountGuide.injectData();
        }
        // The outer state layout shows as loaded at once; each page drives its own loading, empty
        // and error states.
        mViewBinding.stateLayout.showSuccessView();
    }
}
