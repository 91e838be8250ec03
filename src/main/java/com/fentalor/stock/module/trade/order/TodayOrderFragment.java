/*
 * Shows one market's orders for today, loaded through TradeLoader and split into active orders and
 * inactive ones. Active orders can be sorted from the name header; inactive ones are placed after
 * a divider. Loads run when the view is built, when the fragment becomes visible, every 15 seconds
 * while visible, and on a RefreshEvent while visible. Each successful load posts an
 * OrderCountEvent with item and selectable counts. A response code of 107005 sets mIsMRerror,
 * which cancels outstanding queries and makes every later refreshData return at once. Query
 * subscriptions are kept in disposables and released after results and on destroy.
 */
package com.fentalor.stock.module.trade.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.events.OrderCountEvent;
import com.fentalor.stock.events.RefreshEvent;

import com.fentalor.stock.R;
import com.fentalor.stock.module.trade.api.TradeLoader;
import com.fentalor.stock.module.trade.api.response.TodayOrderListBean;
import com.fentalor.stock.module.trade.order.adapter.OrderListAdapter;
import com.fentalor.stock.utils.RecyclerViewHelper;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.state.StateLayout;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.utils.UIUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;


import com.fentalor.stock.module.trade.order.item.DividerItem;
import com.fentalor.stock.module.trade.order.item.EmptyItem;
import com.fentalor.stock.module.trade.order.item.OrderItem;

import kotlin.Unit;

public class TodayOrderFragment extends BaseFragment implements MarketAware {
    /**
     * The market is stored under key_market, which getBundleData reads back with hk as the
     * default.
     */
    public static TodayOrderFragment newInstance(String market) {
        TodayOrderFragment fragment = new TodayOrderFragment();
        Bundle args = new Bundle();
        args.putString("key_market", market);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Every query subscription is added here. dispose() releases all but the newest after each
     * result, and cancelPendingRequests releases live ones on destroy or on code 107005.
     */
    private final ArrayList disposables = new ArrayList();
    private StateLayout stateLayout;
    private RecyclerView recyclerView;
    private ImageView sortIcon;
    private OrderListAdapter orderAdapter;
    private Disposable timerDisposable;
    private Disposable queryDisposable;
    /**
     * Becomes true once the adapter exists, so setMarketCode only clears the list when there is an
     * adapter to clear.
     */
    private boolean viewReady = false;
    private String marketCode = "hk";
    /**
     * Holds the last built active and inactive items, so a sort change can rebuild the display
     * without a new query.
     */
    private List activeOrders = new ArrayList();
    private List inactiveOrders = new ArrayList();

    // 0=原始顺序, 1=升序, -1=降序
    private int sortMode = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_today_order;
    }

    @Override
    protected void getBundleData() {
        super.getBundleData();
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments, or without the key, the market stays hk.
            marketCode = args.getString("key_market", "hk");
        }
    }

    @Override
    protected void initBaseView(View view) {
        super.initBaseView(view);

        stateLayout = view.findViewById(R.id.layout_state);
        TextView emptyView = stateLayout.getEmptyView().findViewById(R.id.tv_empty);
        emptyView.setText(R.string.not_order);
        ResourceUtils.setTopDrawable(mActivity, emptyView, R.drawable.ic_empty_deposit, UIUtil.dip2px(60.0F),
                UIUtil.dip2px(60.0F));

        sortIcon = view.findViewById(R.id.ivNameSort);
        View layoutNameSort = view.findViewById(R.id.layoutName);
        sortIcon.setVisibility(View.VISIBLE);

        layoutNameSort.setOnClickListener(this::onSortClick);

        recyclerView = view.findViewById(R.id.recycler_view);
        RecyclerViewHelper.bind(recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);
        orderAdapter = new OrderListAdapter();
        orderAdapter.setSelectListener((obj) -> {
            // 目标位置未完全可见时平滑滚动过去
            Integer position = (Integer) obj;
            // Posted so the visibility check runs after the current work on the main thread.
            recyclerView.post(() -> {
                int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                // Only positions below the last fully visible row cause a scroll. With the last
                // fully visible row at 5, position 7 scrolls and position 3 does not, even if 3 is
                // partly hidden.
                if (position <= lastPosition) {
                    return;
                }
                recyclerView.smoothScrollToPosition(position);
            });
            return null;
        });
        recyclerView.setAdapter(orderAdapter);

        bindReloadListener();

        // Set before the first load; refreshData itself does not check this flag.
        viewReady = true;
        refreshData();

        SingleManager.getRxBus()
                .toAutoLifecycleObservable(this, RefreshEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextObserver<RefreshEvent>() {
                    @Override
                    public void onNext(RefreshEvent event) {
                        super.onNext(event);
                        // 当前 Fragment 可见时才刷新
                        if (isVisible()) {
                            refreshData();
                        }
                    }
                });
    }

    private void bindReloadListener() {
        stateLayout.setOnReloadListener(this::reloadData);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes unfinished queries so their results are not delivered to a destroyed fragment.
        cancelPendingRequests();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the adapter's items when the view is torn down.
        orderAdapter.submitItems(null);
    }

    @Override
    protected void onVisibleChange(boolean isVisible) {
        super.onVisibleChange(isVisible);
        if (isVisible) {
            refreshData();
            // A new 15-second timer starts on every show; the previous one is disposed when the
            // fragment is hidden.
            startAutoRefresh();
        } else {
            // Stays null until the first show has started a timer.
            if (timerDisposable != null) {
                timerDisposable.dispose();
            }
        }
    }

    @Override
    public void refreshData() {
        // This flag is set on code 107005 and never cleared in this class, so refreshing stops for
        // good for this instance.
        if (mIsMRerror) {
            return;
        }
        // The market is sent upper-cased, so hk becomes HK. queryDisposable keeps the newest
        // request so that dispose() spares it.
        queryDisposable = TradeLoader.get().queryTodayOrderRecord(marketCode.toUpperCase())
                .subscribe(this::onQuerySuccess, this::onQueryError);
        disposables.add(queryDisposable);
    }

    @Override
    public void setMarketCode(String marketCode) {
        // Both sz and sh become hs, and hs is what gets queried and posted with the counts.
        if (TextUtils.equals(marketCode, "sz") || TextUtils.equals(marketCode, "sh")) {
            this.marketCode = "hs";
        } else {
            this.marketCode = marketCode;
        }

        if (viewReady) {
            orderAdapter.submitItems(null);
        }
        // The cached items belong to the old market, so they are dropped; no query is started
        // here.
        activeOrders = new ArrayList();
        inactiveOrders = new ArrayList();
        // Written back so that a recreated fragment reads the new market in getBundleData.
        if (getArguments() != null) {
            getArguments().putString("key_market", this.marketCode);
        }
    }

    private void reloadData() {
        stateLayout.showLoadingView();
        refreshData();
    }

    private void onQueryError(Throwable throwable) {
        // Passes the error on, so socket failures get the timeout view when the list is empty.
        updateStateView(false, throwable);
        dispose();
    }

    private void onQuerySuccess(BaseResponse response) {
        if (response.isSuccess()) {
            bindOrderList((List) response.getData());
            updateStateView(true, null);
        } else {
            // Code 107005 halts this fragment: outstanding queries are cancelled and refreshData
            // becomes a no-op.
            if (response.getCode() == 107005) {
                mIsMRerror = true;
                cancelPendingRequests();
            }
            updateStateView(false, null);
        }
        // Releases older queries after every result, keeping only the latest one.
        dispose();
    }

    private void bindOrderList(List responseList) {
        // Null or empty data clears the list and posts zero counts.
        if (responseList == null || responseList.isEmpty()) {
            orderAdapter.submitItems(null);
            postOrderCount(0, 0);
            return;
        }

        List activeItems = new ArrayList(responseList.size());
        List inactiveItems = new ArrayList(responseList.size());
        int selectableCount = 0;

        for (int i = 0; i < responseList.size(); i++) {
            TodayOrderListBean bean = (TodayOrderListBean) responseList.get(i);
            // Each order expands into several items. The first is the OrderItem that carries the
            // actions and selectability, so buildOrderItem must return at least one item.
            List subList = bean.buildOrderItem((BaseActivity) mActivity);
            OrderItem first = (OrderItem) subList.get(0);
            // This counts orders, not items, because only the first item of each order is checked.
            if (first.isSelectable()) {
                selectableCount++;
            }

            // The cancel action receives the whole response list. When it completes, the selection
            // is cleared and the list reloads.
            first.setCancelAction(bean.buildCancelMarketAction(mActivity, responseList,
                    this::onCancelOrderDone, TodayOrderFragment::noOpAction));
            // The modify action is told whether the order supports modification. On completion the
            // host is notified and the list reloads.
            first.setModifyAction(bean.buildModifyAction(mActivity, bean.isSupportModify(),
                    this::onModifyOrderAction));

            if (bean.isActive()) {
                activeItems.addAll(subList);
            } else {
                inactiveItems.addAll(subList);
            }
        }

        activeOrders = activeItems;
        inactiveOrders = inactiveItems;

        List displayList = buildDisplayList(activeItems, inactiveItems);
        orderAdapter.submitItems(displayList);
        // The total counts items, not orders. For example, two orders that expand to three items
        // each, with one of them selectable, post 6 and 1.
        postOrderCount(activeItems.size() + inactiveItems.size(), selectableCount);
    }

    private void postOrderCount(int totalCount, int selectableCount) {
        // Skipped when the fragment is no longer attached.
        if (isAdded()) {
            SingleManager.getRxBus().post(new OrderCountEvent(totalCount, selectableCount, marketCode));
        }
    }

    /**
     * Returns Unit as null to fit the Kotlin function type of the action callback, and notifies
     * the host only if the activity is an OrderPageHost.
     */
    private Unit onModifyOrderAction() {
        if (mActivity instanceof OrderPageHost) {
            ((OrderPageHost) mActivity).onOrderChanged();
        }
        refreshData();
        return null;
    }

    private Unit onCancelOrderDone() {
        orderAdapter.clearSelection();
        refreshData();
        return null;
    }

    /**
     * Passed as the cancel action's second callback, where nothing should happen.
     */
    private static Unit noOpAction() {
        return null;
    }

    /**
     * Only active items are sorted; inactive ones keep their response order behind a divider. With
     * no active items and two inactive ones, the result is EmptyItem, DividerItem, then the two
     * items.
     */
    private List buildDisplayList(List activeItems, List inactiveItems) {
        List displayList = new ArrayList();
        if (activeItems.isEmpty()) {
            displayList.add(new EmptyItem());
        }
        List sorted = orderAdapter.sortList(activeItems, sortMode);
        displayList.addAll(sorted);
        if (!inactiveItems.isEmpty()) {
            displayList.add(new DividerItem());
        }
        displayList.addAll(inactiveItems);
        return displayList;
    }

    // region 排序功能
    private void onSortClick(View v) {
        toggleSortOrder();
    }

    private void toggleSortOrder() {
        // 循环：0 -> 1（升序）-> -1（降序）-> 0
        if (sortMode == 0) {
            sortMode = 1;
            sortIcon.setImageResource(R.drawable.ic_sort_asc);
        } else if (sortMode == 1) {
            sortMode = -1;
            sortIcon.setImageResource(R.drawable.ic_sort_desc);
        } else {
            sortMode = 0;
            sortIcon.setImageResource(R.drawable.ic_sort_none);
        }

        // The icon always changes, but fewer than two active items cannot be reordered, so the
        // list is not rebuilt.
        if (activeOrders.size() < 2) {
            return;
        }

        List displayList = buildDisplayList(activeOrders, inactiveOrders);
        // Rebuilds from the cached groups, so the new order applies to the last loaded data.
        orderAdapter.updateItems(displayList, true);
    }
    // endregion

    private void startAutoRefresh() {
        // The first tick comes after 15 seconds, then one every 15 seconds. The handle captured in
        // onSubscribe lets onVisibleChange stop the timer when the fragment is hidden.
        Observable.interval(15, 15, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        super.onNext(aLong);
                        refreshData();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        timerDisposable = d;
                    }
                });
    }

    private void updateStateView(boolean success, Throwable throwable) {
        // Any shown items take priority over the result, so after a failed refresh the old list
        // stays visible.
        if (orderAdapter.getItemCount() > 0) {
            stateLayout.showSuccessView();
            return;
        }

        // A successful load that leaves the adapter empty means there are no orders today.
        if (success) {
            stateLayout.showEmptyView();
            return;
        }

        // Socket timeouts and socket errors get the timeout view. Other errors get the error view,
        // including the null passed for an unsuccessful response.
        if (throwable instanceof SocketTimeoutException || throwable instanceof SocketException) {
            stateLayout.showTimeoutView();
        } else {
            stateLayout.showErrorView();
        }
    }

    // region 工具方法
    private void cancelPendingRequests() {
        // Disposes and removes live subscriptions; null and already disposed entries are skipped
        // and stay in the list.
        for (Iterator iterator = disposables.iterator(); iterator.hasNext();) {
            Disposable disposable = (Disposable) iterator.next();
            if (disposable == null || disposable.isDisposed()) {
                continue;
            }
            disposable.dispose();
            iterator.remove();
        }
    }

    private void dispose() {
        // Disposes every entry except the newest query, whether or not it has already finished;
        // null entries stay in the list.
        for (Iterator iterator = disposables.iterator(); iterator.hasNext();) {
            Disposable disposable = (Disposable) iterator.next();
            if (disposable == null || disposable == queryDisposable) {
                continue;
            }
            disposable.dispose();
            iterator.remove();
        }
    }
    // endregion
}
