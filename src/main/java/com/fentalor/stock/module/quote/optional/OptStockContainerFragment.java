/*
 * Keeps two parallel lists, group ids and group names, where index i is tab i: the four fixed
 * groups (ids 0 to 3) followed by the manager's custom groups. The pager builds one
 * OptStockFragment per entry and the tab strip takes the names. An OptStockRefreshEvent reloads
 * both lists and rebuilds the tabs only when they changed. The banner holds two child-fragment
 * slots: the index cards, swapped when the selected tab maps to another market, and a small
 * monitor feed chosen by three toggle texts.
 */
package com.fentalor.stock.module.quote.optional;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fentalor.stock.R;
import com.fentalor.stock.databinding.FragmentOptionalStockContainerBinding;
import com.fentalor.stock.module.quote.optional.event.OptStockRefreshEvent;
import com.yx.basic.base.BaseBindFragment;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.optstock.OptStockManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The watchlist page: a tab per group (All, HK, US, A-share and the custom groups), each an OptStockFragment;
 * above them the banner: the index cards of the shown group's market (US for the US group, A-share for the
 * A-share group, else HK) and a compact smart-monitor feed (market, watchlist or holdings signals).
 */
public class OptStockContainerFragment extends BaseBindFragment<FragmentOptionalStockContainerBinding> {
    private final List<Integer> groupIds = new ArrayList<>();
    private final List<String> groupNames = new ArrayList<>();
    private GroupPagerAdapter pagerAdapter;
    /**
     * Market of the index fragment now shown, null before the first showIndex; it lets a tab
     * change skip an unneeded swap.
     */
    private String indexMarket;
    private TextView[] monitorChoices;

    public static OptStockContainerFragment newInstance() {
        return new OptStockContainerFragment();
    }

    @Override
    protected void initBaseView(View view) {
        super.initBaseView(view);
        pagerAdapter = new GroupPagerAdapter();
        // The lists must be filled before the adapter and the tab strip read them.
        loadGroups();
        mViewBinding.viewpager.setAdapter(pagerAdapter);
        mViewBinding.tabLayout.setViewPager(mViewBinding.viewpager, groupNames.toArray(new String[0]));
        mViewBinding.optManagerIv.setImageResource(android.R.drawable.ic_menu_edit);
        mViewBinding.optManagerIv.setOnClickListener(v -> {
            int index = mViewBinding.viewpager.getCurrentItem();
            OptStockEditActivity.start(mActivity, null, groupNames.get(index), groupIds.get(index));
        });
        // Custom groups come with the server's answer: the tabs are rebuilt when they change.
        SingleManager.getRxBus().toAutoLifecycleObservable(this, OptStockRefreshEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextObserver<OptStockRefreshEvent>() {
                    @Override
                    public void onNext(OptStockRefreshEvent event) {
                        // Copies are taken before reloading, because loadGroups clears and refills
                        // these same lists.
                        List<Integer> beforeIds = new ArrayList<>(groupIds);
                        List<String> beforeNames = new ArrayList<>(groupNames);
                        loadGroups();
                        if (!beforeIds.equals(groupIds) || !beforeNames.equals(groupNames)) {
                            // A rebuild recreates the pages (getItemPosition returns
                            // POSITION_NONE), so an unchanged set of groups leaves the pager
                            // alone.
                            pagerAdapter.notifyDataSetChanged();
                            mViewBinding.tabLayout.setViewPager(mViewBinding.viewpager, groupNames.toArray(new String[0]));
                        }
                    }
                });
        SingleManager.getOptStockManager().syncStocks();
        initBanner();
    }

    private void initBanner() {
        // With attachToRoot true the returned view is the banner container, and the lookups below
        // search inside it.
        View banner = LayoutInflater.from(mActivity).inflate(R.layout.opt_stock_banner, mViewBinding.bannerContainer, true);
        // The first tab's market is shown before any page-change callback fires.
        showIndex(0);
        mViewBinding.viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // The array must hold at least three titles, one for each choice.
        String[] titles = getResources().getStringArray(R.array.monitor_tab_titles);
        monitorChoices = new TextView[]{banner.findViewById(R.id.opt_monitor_all),
                banner.findViewById(R.id.opt_monitor_opt), banner.findViewById(R.id.opt_monitor_hold)};
        for (int i = 0; i < monitorChoices.length; i++) {
            // A per-iteration copy of i that the click lambda can capture.
            int choice = i;
            monitorChoices[i].setText(titles[i]);
            monitorChoices[i].setOnClickListener(v -> showMonitor(choice));
        }
        // The watchlist feed is selected first.
        showMonitor(1);
    }

    /** The index cards of the market of the group at this tab position. */
    private void showIndex(int position) {
        // A position past the list falls back to group 0. Example: tabs All (0) and HK (1) both
        // map to hk, so moving between them keeps the index fragment, while US (2) swaps in the us
        // one.
        int groupId = position < groupIds.size() ? groupIds.get(position) : 0;
        String market = groupId == 2 ? "us" : groupId == 3 ? "hs" : "hk";
        if (market.equals(indexMarket)) {
            return;
        }
        indexMarket = market;
        // commitAllowingStateLoss lets a tab change after the state was saved go through instead
        // of throwing.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.opt_index_container, OptIndexFragment.newInstance(market))
                .commitAllowingStateLoss();
    }

    /** The compact monitor feed: 0 market-wide, 1 watchlist, 2 holdings signals. */
    private void showMonitor(int choice) {
        // Exactly one choice is marked selected; choosing the current one again still replaces the
        // feed with a new fragment.
        for (int i = 0; i < monitorChoices.length; i++) {
            monitorChoices[i].setSelected(i == choice);
        }
        Fragment feed = choice == 0 ? new MonitorSmallAllFragment()
                : choice == 1 ? new MonitorSmallOptFragment() : new MonitorSmallHoldFragment();
        getChildFragmentManager().beginTransaction()
                .replace(R.id.opt_monitor_container, feed)
                .commitAllowingStateLoss();
    }

    private void loadGroups() {
        groupIds.clear();
        groupNames.clear();
        int[] ids = {0, 1, 2, 3};
        // Ids and string resources line up by index.
        int[] names = {R.string.quotes_group_all, R.string.quotes_group_hk, R.string.quotes_group_us, R.string.quotes_group_hs};
        for (int i = 0; i < ids.length; i++) {
            groupIds.add(ids[i]);
            groupNames.add(getString(names[i]));
        }
        // Custom groups keep the order in which the manager returns them.
        for (OptStockManager.OptGroup group : SingleManager.getOptStockManager().getCustomGroups()) {
            groupIds.add(group.id);
            groupNames.add(group.name);
        }
    }

    private class GroupPagerAdapter extends FragmentPagerAdapter {
        @SuppressWarnings("deprecation")
        GroupPagerAdapter() {
            super(getChildFragmentManager());
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return OptStockFragment.newInstance(groupIds.get(position), groupNames.get(position));
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter tags its fragments with this id, so a group's existing fragment
            // is found again and reattached even when its tab position moves.
            return groupIds.get(position);
        }

        @Override
        public int getCount() {
            return groupIds.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and re-place every page, so inserted
            // or removed groups appear.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return groupNames.get(position);
        }
    }
}
