/*
 * Shows one watchlist group's stocks in a pull-to-refresh list and keeps it current while the page
 * is visible. loadStocks reads the group's stocks from the shared stock manager on an IO thread,
 * optionally market-sorts and column-sorts them, and hands them to the adapter on the main thread.
 * While visible, quoteListener is registered with the manager: request-sourced updates redraw the
 * list, while pushed realtime quotes go through an Observable emitter that redraws just the
 * changed row. RxBus events for stock and user changes trigger reloads or permission-banner
 * updates, and OptStockClickListener drives row actions through the static entry points and shared
 * fields.
 */
package com.fentalor.stock.module.quote.optional;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.module.quote.optional.event.OptStockRefreshEvent;
import com.fentalor.stock.module.quote.optional.event.OptStockChangeEvent;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.optional.adapter.OptStockAdapter;
import com.fentalor.stock.module.quote.optional.util.RecyclerClickListener;
import com.fentalor.stock.module.quote.optional.views.OptionQuoteGuideView;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.NotificationBar;
import com.fentalor.stock.views.NotificationBarHelper;
import com.fentalor.stock.views.YxRefreshHeader;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UserManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.http.engine.base.RxSchedulers;
import com.yx.basic.model.optstock.OnQuoteReceivedListener;
import com.yx.basic.model.optstock.utils.OptSortUtil;
import com.yx.basic.utils.log.YXLog;
import com.yx.basic.utils.log.quoteaccess.QuoteAccessTracker;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.stream.RealtimeStream;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.Collections;
import java.util.List;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.trello.rxlifecycle4.android.FragmentEvent;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class OptStockFragment extends BaseOptStockFragment implements OnRefreshListener {

    /**
     * Kept in a field so the very same listener instance is passed to both register and unregister
     * in onVisibleChange.
     */
    private final OnQuoteReceivedListener quoteListener = this::onQuoteStream;

    private OptionQuoteGuideView quoteGuideView;

    private NotificationBar noticeBar;

    /**
     * Stock captured when the delete dialog opens; deleteStock removes this one even if
     * currentPosition changes before the user confirms.
     */
    private Stock pendingDeleteStock;

    public OptStockFragment() {

    }

    /**
     * The argument keys group_id and group_name match the extras OptStockClickListener passes to
     * the search screen.
     */
    public static OptStockFragment newInstance(int groupId, String groupName) {
        OptStockFragment fragment = new OptStockFragment();
        Bundle bundle = new Bundle();
        bundle.putString("group_name", groupName);
        bundle.putInt("group_id", groupId);
        fragment.setArguments(bundle);
        return fragment;
    }

    // Entry points used by OptStockClickListener
    static void moveStockToTop(OptStockFragment fragment) {
        fragment.moveToTop();
    }

    static void showDeleteDialog(OptStockFragment fragment) {
        fragment.showDeleteConfirm();
    }

    static void requestPermissionCheck(OptStockFragment fragment, boolean forceRefresh) {
        fragment.showPermissionDialog(forceRefresh);
    }

    @Override
    protected void onSkinChanged(boolean skin) {
        refreshGuideView();
    }

    @Override
    protected void onVisibleChange(boolean isVisible) {
        // Showing reloads the list and subscribes to quotes; hiding stops the guide marquee and
        // unsubscribes, so quote callbacks only arrive while the page is shown.
        if (isVisible) {
            refreshGuideView();
            loadStocks();
            updatePermissionBanner();
            SingleManager.getOptStockManager().registerOptListener(quoteListener);
            UserUtil.queryBmpQuoteToken();
        } else {
            // quoteGuideView is assigned in initBaseView, so the view must be built before the
            // first hide.
            quoteGuideView.getMarquee().stopFlipping();
            SingleManager.getOptStockManager().unRegisterOptListener(quoteListener);
        }
    }

    @Override
    public void onRefresh() {
        // This no-argument onRefresh only records the page view; the list refresh itself runs in
        // the overload that takes a RefreshLayout.
        trackWatchlistView();
    }

    @Override
    protected void loadStocks() {
        // emitStocks runs on the IO scheduler and onNext on the main thread; bindToLifecycle drops
        // the result if the lifecycle ends first.
        Observable.create(this::emitStocks)
                .compose(RxSchedulers.io_main())
                .compose(bindToLifecycle())
                .subscribe(new NextObserver<List<Stock>>() {
                    @Override
                    public void onNext(List<Stock> stocks) {
                        // stockList is replaced by the manager's list and sorted in place when a
                        // column sort is active (sortOrder not 0) before the adapter receives it.
                        stockList = stocks;
                        adapter.setSortMode(sortMode);
                        if (sortOrder != 0) {
                            OptSortUtil.sortStockByRankIndex(stockList, sortOrder, sortField);
                        }
                        adapter.setDataList(stockList);
                        trackWatchlistView();
                    }
                });
    }

    private void emitStocks(ObservableEmitter<List<Stock>> emitter) {
        List<Stock> stocks = SingleManager.getOptStockManager().getStocks(groupId);
        // Market sorting happens here, before any column sort applied in onNext.
        if (SingleManager.getOptStockManager().isSmartSort()) {
            Collections.sort(stocks, OptSortUtil::sortByMarket);
        }
        emitter.onNext(stocks);
        emitter.onComplete();
    }

    private void onQuoteStream(DomainModelStream stream) {
        // A null stream or one from a request redraws the whole list, posted to the UI thread;
        // only pushed realtime streams update a single row.
        if (stream == null || stream.isRequestSource()) {
            recyclerView.post(this::refreshList);
            return;
        }
        if (stream.isPushSource() && stream instanceof RealtimeStream) {
            // emitter is null until the quote Observable built in initBaseView is subscribed, so
            // pushes arriving before that are dropped.
            if (emitter != null) {
                emitter.onNext(((RealtimeStream) stream));
            }
        }
    }

    private void refreshList() {
        // With a column sort active a new quote can change row order, so the list is rebuilt;
        // otherwise a plain redraw is enough.
        if (sortOrder != 0) {
            updateList();
            return;
        }
        adapter.notifyDataSetChanged();
    }

    private void updateQuoteItem(RealtimeStream realtimeStream) {
        // Only the first info in the stream is used: its stock id is mapped to an adapter position
        // and that row alone is redrawn.
        adapter.notifyItemChanged(adapter.getPositionById(((QuoteInfo) realtimeStream.getInfos().get(0)).getStock().getId()));
    }

    /**
     * Called by Observable.create when subscribed; keeping the emitter lets onQuoteStream push
     * into a stream that lives until DESTROY.
     */
    private void setQuoteEmitter(ObservableEmitter<RealtimeStream> emitter) {
        this.emitter = emitter;
    }

    @Override
    protected void initBaseView(View rootView) {
        super.initBaseView(rootView);

        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshHeader(new YxRefreshHeader(getContext()));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);
        quoteGuideView = rootView.findViewById(R.id.v_account_guide);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        RecyclerView.RecycledViewPool recycledViewPool = recyclerView.getRecycledViewPool();
        // Keeps up to 30 recycled views of view type 0, and the item animator is removed so
        // notifyItemChanged calls from quote pushes redraw rows without change animations.
        recycledViewPool.setMaxRecycledViews(0, 30);
        recyclerView.setItemAnimator(null);
        adapter = new OptStockAdapter(getActivity(), groupId);
        adapter.setListMode(listMode);
        adapter.setDataList(stockList);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerClickListener(getContext(), recyclerView,
                new OptStockClickListener(this)));

        // Items are observed on the main thread so updateQuoteItem can touch the adapter; errors
        // go to logError.
        Observable.<RealtimeStream>create(this::setQuoteEmitter)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateQuoteItem, this::logError);

        noticeBar = rootView.findViewById(R.id.option_notice_bar);
        noticeBar.setMarqueeMaxLine(1);
        noticeBar.setOnMarqueeListener(new NotificationBar.MarqueeListener<NotificationBar.MarqueeItem>() {
            @Override
            public void onClick(NotificationBar.MarqueeItem marqueeItem, int position) {
                int type = marqueeItem.getType();
                // 权限
                if (type == 3) {
                    showPermissionDialog(true);
                }
            }

            @Override
            public void onClose(NotificationBar.MarqueeItem marqueeItem, int position) {
                NotificationBar.MarqueeListener.super.onClose(marqueeItem, position);
            }
        });
    }

    private void trackWatchlistView() {
        // Tracking happens only when the isPayPreTimes flag is on and the list holds at least one
        // HK stock; an empty list tracks nothing.
        if (!SingleManager.getFeatureStrategy().isPayPreTimes()) {
            return;
        }
        boolean hasHKStock = false;
        for (Stock stock : stockList) {
            if (stock.isHKStock()) {
                hasHKStock = true;
            }
        }
        if (!hasHKStock) {
            return;
        }
        // groupId 0 maps to Watchlist-ALL, 1 to Watchlist-HK and any other id to
        // Watchlist-customise.
        String action = groupId == 0 ? "Watchlist-ALL"
                : (groupId == 1 ? "Watchlist-HK" : "Watchlist-customise");
        QuoteAccessTracker.INSTANCE.track(action);
    }

    private void logError(Throwable throwable) {
        YXLog.e(TAG, throwable);
    }

    private void refreshGuideView() {
        // Only groups 0, 1, 2 and 6 refresh the guide; e.g. groupId 4 returns early while groupId
        // 6 goes on.
        if (groupId >= 3 && groupId != 6) {
            return;
        }
        quoteGuideView.resetFlip();
        quoteGuideView.refresh(groupId);//刷新
    }

    private void showPermissionDialog(boolean forceRefresh) {
        // Refreshes the user's permission data for this lifecycle; when it reports back,
        // onPermissionResult redraws the guide and starts a pull-to-refresh after a 1000 ms delay.
        UserUtil.refreshUserInfoAggregation(mActivity, forceRefresh, bindToLifecycle(),
                o -> onPermissionResult());
    }

    private void onPermissionResult() {
        refreshGuideView();
        // 自动下拉刷新
        refreshLayout.autoRefresh(1000);
    }

    private void moveToTop() {
        if (!stockList.isEmpty()) {
            // currentPosition is bounds-checked, that stock is moved to index 0, the new order is
            // written back to the manager for this group, and the list is reloaded.
            if (currentPosition >= 0 && currentPosition < stockList.size()) {
                Stock stock = stockList.remove(currentPosition);
                Tip.showToast(String.format(mActivity.getString(R.string.stock_toTop), stock.getName()));
                stockList.add(0, stock);
                SingleManager.getOptStockManager().resetStocks(groupId, stockList);
                loadStocks();
                adapter.notifyDataSetChanged();
            }
        }
    }

    // 删除
    private void showDeleteConfirm() {
        // groupId below 11 picks the tips_for_delete_stock_from_all_group text; any higher id
        // picks tip_for_delete_optional_stock.
        String msg = ResourceUtils.getString(groupId < 11
                ? R.string.tips_for_delete_stock_from_all_group
                : R.string.tip_for_delete_optional_stock);
        // currentPosition must be a valid index into stockList here.
        pendingDeleteStock = stockList.get(currentPosition);
        Tip.showConfirmDialogWithCancel(mActivity, msg, OptStockFragment.this::deleteStock, OptStockFragment::noop);
    }

    private void deleteStock() {
        Stock stock = pendingDeleteStock;
        // The stock is removed from the local list, then from the manager's group, and the list is
        // reloaded from the manager.
        stockList.remove(stock);
        SingleManager.getOptStockManager().removeStock(groupId, stock);
        loadStocks();
        // The event carries this class's name as its tag. The OptStockChangeEvent subscriber in
        // onCreate skips that tag, so this page does not reload a second time after its own
        // loadStocks.
        SingleManager.getRxBus().post(new OptStockChangeEvent(OptStockFragment.class.getName()));
    }

    private void updatePermissionBanner() {
        // The banner applies only to groups 0, 1, 2 and 6; groups 1, 2 and 6 each check one
        // market's kick-out flag, and group 0 checks all three.
        boolean isPagePermApply =
                groupId == 0 || groupId == 1 || groupId == 2 || groupId == 6;
        if (!isPagePermApply) {
            return;
        }
        boolean isHkKickOut = SingleManager.getUserInfo().isPermissionKickOut("hk");
        boolean isUsKickOut = SingleManager.getUserInfo().isPermissionKickOut("us");
        boolean isOptKickOut = SingleManager.getUserInfo().isPermissionKickOut("usoption");
        boolean isUnionPermKickOut = groupId == 0 && (isHkKickOut || isUsKickOut || isOptKickOut);
        boolean isHkPermKickOut = (groupId == 1 && isHkKickOut);
        boolean isUsPermKickOut = (groupId == 2 && isUsKickOut);
        boolean isOptPermKickOut = (groupId == 6 && isOptKickOut);
        // The bit with value 2 in extendStatus must be set for the US, US option and group-0
        // cases, while the HK case needs no bit; e.g. groupId 2 with a US kick-out and
        // extendStatus 1 gives 1 & 2 = 0, so no banner.
        boolean isIGranted = (SingleManager.getUserInfo().getExtendStatus() & 2) == 2;
        UserUtil.updatePermissionNotice(noticeBar, isHkPermKickOut || ((isUsPermKickOut || isOptPermKickOut || isUnionPermKickOut) && isIGranted));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SingleManager.getRxBus().toAutoLifecycleObservable(this, OptStockRefreshEvent.class)
                .subscribe(new NextObserver<OptStockRefreshEvent>() {
                    @Override
                    public void onNext(OptStockRefreshEvent addOrDeleteStockEvent) {
                        // Each bus subscription reloads only while the page is showing; a hidden
                        // page reloads through onVisibleChange once it becomes visible again.
                        if (isShowing()) {
                            loadStocks();
                        }
                    }
                });

        SingleManager.getRxBus().toAutoLifecycleObservable(this, OptStockChangeEvent.class)
                .subscribe(new NextObserver<OptStockChangeEvent>() {
                    @Override
                    public void onNext(OptStockChangeEvent addOrDeleteStockEvent) {
                        if (isShowing() && !OptStockFragment.class.getName().equals(addOrDeleteStockEvent.getTag())) {
                            loadStocks();
                        }
                    }
                });

        // 用户变更
        SingleManager.getRxBus().toAutoLifecycleObservable(this, UserManager.UserChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextObserver<UserManager.UserChangeEvent>() {
                    @Override
                    public void onNext(UserManager.UserChangeEvent addOrDeleteStockEvent) {
                        // Runs on the main thread, as set above, because it updates the notice bar
                        // view.
                        updatePermissionBanner();
                    }
                });

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Restarts the quote fetch, and the icon fetch as well when listMode is 2; the refresh
        // animation then ends after a fixed 1000 ms, not when data arrives.
        SingleManager.getOptStockManager().startOptQuote(false);
        if (listMode == 2) {
            SingleManager.getOptStockManager().startGetStockIcon();
        }
        OptStockFragment.this.refreshLayout.postDelayed(OptStockFragment.this::finishRefreshing, 1000);
        trackWatchlistView();
    }

    private void finishRefreshing() {
        refreshLayout.finishRefresh();
    }

    /**
     * Cancel action for the delete dialog, which leaves the list untouched.
     */
    private static void noop() {

    }

}
