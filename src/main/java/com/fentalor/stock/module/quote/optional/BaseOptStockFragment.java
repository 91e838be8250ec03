/*
 * Base for a watch-list group page: holds the stock list, adapter, sort state and display modes,
 * and wires the sort and options menu. The calls run in a fixed order. getBundleData reads the
 * group name and id from the arguments and the sort state from OptStockManager. initBaseView
 * registers this fragment as a sort listener and sets up the menu. onViewCreated subscribes to
 * icon results and to mode bus events, and onDestroy unregisters. Sort changes reach onSortChanged
 * and go through updateList, which either reloads via the subclass's loadStocks or re-sorts the
 * current list in place.
 */
package com.fentalor.stock.module.quote.optional;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.module.quote.optional.event.ListModeEvent;
import com.fentalor.stock.module.quote.optional.event.NameCodeModeEvent;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.optional.adapter.OptStockAdapter;
import com.fentalor.stock.module.quote.optional.views.OptStockMenu;
import com.fentalor.stock.module.quote.optional.views.StockMenuHelper;
import com.fentalor.stock.module.quote.search.SearchActivity;
import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.utils.tip.Tip;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.optstock.OptListAction;
import com.yx.basic.model.optstock.utils.OptSortUtil;
import com.yx.quote.domainmodel.model.Stock;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import com.trello.rxlifecycle4.android.FragmentEvent;

import com.yx.basic.model.optstock.OptStockManager;
import com.fentalor.stock.module.quote.optional.views.SortProvider;

public abstract class BaseOptStockFragment extends BaseFragment implements OptStockManager.SortListener {
    protected RecyclerView recyclerView;
    protected SmartRefreshLayout refreshLayout;
    protected OptStockAdapter adapter;
    protected int sortField;
    protected int sortOrder;
    protected int sortMode;
    protected StockMenuHelper menuHelper;
    protected List<Stock> stockList = new ArrayList<>();
    protected OptStockMenu optStockMenu;
    protected ObservableEmitter emitter;
    protected SortProvider sortProvider;
    protected String groupName;
    public int groupId;
    protected int currentPosition = -1;
    /**
     * Both modes are read once when the fragment is constructed; later changes come through bus
     * events and are compared against these values.
     */
    protected int listMode = OptListAction.getOptListMode();
    protected int nameCodeMode = OptListAction.getOptListNameCodeMode();

    private void updateStockIcons(List stocksIconResult) {
        // Icon results that arrive before a subclass has set the adapter are ignored.
        if (adapter != null) {
            adapter.setStockIcons(stocksIconResult);
        }
    }
    
    /**
     * getViewLifecycleOwner needs an existing view, so this runs from onViewCreated. The RxBus
     * subscriptions end on DESTROY_VIEW.
     */
    private void bindObservers() {
        // 绑定股票图标
        SingleManager.getOptStockManager().getStocksIconResult().observe(getViewLifecycleOwner(), this::updateStockIcons);
        
        // Both bus streams end on DESTROY_VIEW and deliver on the main thread because the handlers
        // touch the menu and adapter.
        SingleManager.getRxBus().toAutoLifecycleObservable(
                this, ListModeEvent.class, FragmentEvent.DESTROY_VIEW
        )
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new NextObserver<ListModeEvent>() {
                    @Override
                    public void onNext(ListModeEvent o) {
                        onListModeChanged(o.getValue());
                    }
                });

        SingleManager.getRxBus().toAutoLifecycleObservable(
                this, NameCodeModeEvent.class, FragmentEvent.DESTROY_VIEW
        )
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new NextObserver<NameCodeModeEvent>() {
                    @Override
                    public void onNext(NameCodeModeEvent o) {
                        onNameCodeModeChanged(o.getValue());
                    }
                });
    }

    protected abstract void loadStocks();

    /**
     * With sortOrder 0 the list is rebuilt through the subclass's loadStocks. Any other order
     * sorts stockList in place by rank index for this group and then refreshes every row.
     */
    protected void updateList() {
        if (sortOrder == 0) {
            loadStocks();
        } else {
            OptSortUtil.sortStockByRankIndex(stockList, sortOrder, sortField, groupId);
            adapter.notifyDataSetChanged();
        }
    }

    protected void onResumeHook() {

    }


    /**
     * 排序条件更新
     *
     * @param sortField 排序字段
     * @param sortOrder 排序顺序
     * @param sortMode  排序方式
     */
    @Override
    public void onSortChanged(int sortField, int sortOrder, int sortMode) {
        this.sortField = sortField;
        this.sortOrder = sortOrder;
        this.sortMode = sortMode;
        optStockMenu.setSortLike(sortField, sortOrder, sortMode);
        // The new values are always stored and shown on the menu, but the adapter and list change
        // only while the fragment is showing.
        if (isShowing()) {
            adapter.setSortMode(sortMode);
            updateList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initBaseView.
        OptStockManager.getInstance().unregister(this);
    }

    @Override
    protected void getBundleData() {
        super.getBundleData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            groupName = bundle.getString("group_name");
            groupId = bundle.getInt("group_id");
        }
        // The sort state comes from the shared manager rather than from the arguments, so group
        // pages start from the same stored sort.
        sortField = OptStockManager.getInstance().getSortField();
        sortOrder = OptStockManager.getInstance().getSortOrder();
        sortMode = OptStockManager.getInstance().getSortMode();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_optional_stock;
    }

    @Override
    protected void initBaseView(View rootView) {
        super.initBaseView(rootView);
        // Registers as a SortListener before the menu is looked up; onDestroy undoes it.
        OptStockManager.getInstance().register(this);
        optStockMenu = rootView.findViewById(R.id.opt_stock_menu);
        setupMenu();
    }

    private void setupMenu() {
        optStockMenu.setSortLike(sortField, sortOrder, sortMode);
        optStockMenu.setMenuCallback(new OptStockMenu.MenuCallback() {
            @Override
            public void onSortChanged(int sortField, int sortOrder, int sortMode) {
                // Changes made in the menu are stored here and persisted through saveSort; this
                // callback does not touch the adapter or the list itself.
                BaseOptStockFragment.this.sortField = sortField;
                BaseOptStockFragment.this.sortOrder = sortOrder;
                BaseOptStockFragment.this.sortMode = sortMode;
                OptStockManager.getInstance().saveSort(BaseOptStockFragment.this.sortField, sortOrder, BaseOptStockFragment.this.sortMode);
            }

            @Override
            public void onAddStock() {
                // Adding a stock needs a logged-in user. Otherwise a confirm dialog offers login,
                // and when the login activity returns, the login state is checked again so search
                // opens only after a real login.
                if (!SingleManager.getUserInfo().isLogin()) {
                    Tip.showConfirmDialogFull(BaseOptStockFragment.this.getActivity(), "", BaseOptStockFragment.this.mActivity.getString(R.string.pls_login), BaseOptStockFragment.this.mActivity.getString(R.string.login),
                            () -> {
                                ((BaseActivity) mActivity).startActivityForResult(new Intent(mActivity, LoginActivity.class), ((activity, requestCode, resultCode, data) -> {
                                    if (SingleManager.getUserInfo().isLogin()) {
                                        startSearch();
                                    }
                                }));
                            }, BaseOptStockFragment.this.mActivity.getString(R.string.next_time), null, true);
                    return;
                }
                startSearch();
            }

            @Override
            public void onNameCodeModeSelected(int mode) {
                OptStockManager.getInstance().setNameCodeMode(mode);
            }

            @Override
            public void onRefresh() {
                BaseOptStockFragment.this.onRefresh();
            }

            @Override
            public void onLandscapeClick() {
                // The landscape list gets the same group extras, under the same keys that
                // getBundleData reads.
                startActivity(new Intent(getActivity(), OptStockListLandActivity.class).putExtra("group_name", groupName)
                        .putExtra("group_id", groupId));
            }

            @Override
            public void onRefreshRequested() {
                requestGroupRefresh();
            }

            @Override
            public void onSortToggle() {
                // With a sort field set, a toggle clears the field and sets order 2. With field 0
                // the order cycles 0 → 2 → 1 → 0, so a toggle from 2 gives 1. Each result is
                // persisted through saveSort.
                if (sortField != 0) {
                    sortField = 0;
                    sortOrder = 2;
                    OptStockManager.getInstance().saveSort(sortField, sortOrder, sortMode);
                } else {
                    if (sortOrder == 0) {
                        sortOrder = 2;
                    } else if (sortOrder == 2) {
                        sortOrder = 1;
                    } else {
                        sortOrder = 0;
                    }
                    OptStockManager.getInstance().saveSort(sortField, sortOrder, sortMode);
                }

            }
        });
        optStockMenu.setMGroupId(groupId);
    }

    private void startSearch() {
        startActivity(new Intent(mActivity, SearchActivity.class).putExtra("group_id", groupId)
                .putExtra("group_name", groupName));
    }

    private void requestGroupRefresh() {
        OptStockManager.getInstance().requestRefresh();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindObservers();
    }

    protected void syncOptStocks() {
        OptStockManager.getInstance().syncStocks();
    }

    /**
     * 列表模式切换
     */
    @Override
    public void onListModeChanged(int mode) {
        // A repeated event with the same mode is ignored, so the menu and adapter are updated only
        // on a real change.
        if (mode == listMode) return;

        listMode = mode;
        optStockMenu.updateListMode(mode);
        adapter.setListMode(listMode);
    }

    /**
     * 名称代码切换
     */
    public void onNameCodeModeChanged(int mode) {
        // Same check as for list mode: only a new value reaches the adapter.
        if (mode == nameCodeMode) return;

        nameCodeMode = mode;
        adapter.setNameCodeMode(mode);
    }

    /**
     * Empty hook reached from the menu's refresh callback; subclasses override it.
     */
    public void onRefresh() {

    }

    @Override
    protected boolean keepContentView() {
        return true;
    }
}
