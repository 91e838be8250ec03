package com.fentalor.stock.module.quote.optional;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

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

/** The watchlist page: a tab per group (All, HK, US, A-share and the custom groups), each an OptStockFragment. */
public class OptStockContainerFragment extends BaseBindFragment<FragmentOptionalStockContainerBinding> {
    private final List<Integer> groupIds = new ArrayList<>();
    private final List<String> groupNames = new ArrayList<>();
    private GroupPagerAdapter pagerAdapter;

    public static OptStockContainerFragment newInstance() {
        return new OptStockContainerFragment();
    }

    @Override
    protected void initBaseView(View view) {
        super.initBaseView(view);
        pagerAdapter = new GroupPagerAdapter();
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
                        int before = groupIds.size();
                        loadGroups();
                        if (before != groupIds.size()) {
                            pagerAdapter.notifyDataSetChanged();
                            mViewBinding.tabLayout.setViewPager(mViewBinding.viewpager, groupNames.toArray(new String[0]));
                        }
                    }
                });
        SingleManager.getOptStockManager().syncStocks();
    }

    private void loadGroups() {
        groupIds.clear();
        groupNames.clear();
        int[] ids = {0, 1, 2, 3};
        int[] names = {R.string.quotes_group_all, R.string.quotes_group_hk, R.string.quotes_group_us, R.string.quotes_group_hs};
        for (int i = 0; i < ids.length; i++) {
            groupIds.add(ids[i]);
            groupNames.add(getString(names[i]));
        }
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
            return groupIds.get(position);
        }

        @Override
        public int getCount() {
            return groupIds.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return groupNames.get(position);
        }
    }
}
