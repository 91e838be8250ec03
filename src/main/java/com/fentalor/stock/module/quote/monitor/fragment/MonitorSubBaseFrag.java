/*
 * Runs one signal list page. Subclasses supply the list type, the default market group and the
 * symbols to filter by. Pull-to-refresh, load-more, reload and market taps all become calls to
 * load. load feeds loadSymbols into getSignalList and keeps only the newest request alive. Its
 * result goes through showPage or showFailure, which update the shared signals list, end the
 * refresh spinners and pick the state view.
 */
package com.fentalor.stock.module.quote.monitor.fragment;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.databinding.FragmentMonitorSubBaseBinding;
import com.fentalor.stock.module.quote.monitor.MonitorElfContract;
import com.fentalor.stock.module.quote.monitor.adapter.MonitorAdapter;
import com.fentalor.stock.module.quote.monitor.api.MonitorLoader;
import com.fentalor.stock.module.quote.monitor.api.bean.MonitorSignal;
import com.fentalor.stock.module.quote.monitor.api.response.MonitorSignalListResponse;
import com.fentalor.stock.module.quote.monitor.view.MonitorGroupSwitchView;
import com.fentalor.stock.module.quote.monitor.view.stickyRecyclerHeader.HeaderAdapter;
import com.fentalor.stock.module.quote.monitor.view.stickyRecyclerHeader.StickyRecyclerHeadersDecoration;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.trello.rxlifecycle4.android.FragmentEvent;
import com.yx.basic.base.BaseBindFragment;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.utils.NetUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * A smart-monitor signal list (market-wide, watchlist or holdings): a market switch on top, pull to refresh,
 * load older signals at the bottom. Display mode 4 is the compact feed: one short page, no day headers.
 */
public abstract class MonitorSubBaseFrag extends BaseBindFragment<FragmentMonitorSubBaseBinding> {
    public static final int DISPLAY_MODE_FULL = 0;
    public static final int DISPLAY_MODE_SMALL = 4;
    /**
     * Sent as count. The compact mode asks for SMALL_PAGE_SIZE and also disables load-more, so it
     * shows at most 5 signals.
     */
    private static final int PAGE_SIZE = 20;
    private static final int SMALL_PAGE_SIZE = 5;
    /**
     * Indexed by the market switch, so the order must match the monitor_market_groups names. Index
     * 0 sends no market.
     */
    private static final String[] MARKETS = {null, "hk", "us", "hs"};

    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected MonitorGroupSwitchView topLayout;
    protected StateLayout stateLayout;
    /**
     * Final and changed only in place: it is the list given to createAdapter, and each change is
     * followed by notifyDataSetChanged.
     */
    protected final List<MonitorSignal> signals = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    private StickyRecyclerHeadersDecoration headersDecoration;
    private int displayMode = DISPLAY_MODE_FULL;
    private String market;
    /**
     * The running request; load disposes it before starting another, so an older answer cannot
     * overwrite a newer page.
     */
    private Disposable loading;
    protected final MonitorLoader loader = new MonitorLoader();

    /** MonitorLoader.TYPE_ALL, TYPE_OPTIONAL or TYPE_HOLD. */
    protected abstract int getListType();

    /** The stock codes the list is limited to (none for the market-wide list). */
    protected Observable<List<String>> loadSymbols() {
        return Observable.just(Collections.emptyList());
    }

    protected RecyclerView.Adapter createAdapter(Context mContext, List list) {
        return new MonitorAdapter(mContext, list);
    }

    protected int getDefaultGroup() {
        return 0;
    }

    @Override
    protected void initBaseView(View rootView) {
        super.initBaseView(rootView);
        refreshLayout = mViewBinding.refreshLayout;
        recyclerView = mViewBinding.recyclerView;
        topLayout = mViewBinding.switchView;
        stateLayout = mViewBinding.layoutState;
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter must exist before setDisplayMode, which adds sticky headers only for a
        // HeaderAdapter.
        adapter = createAdapter(mContext, signals);
        recyclerView.setAdapter(adapter);
        // setDisplayMode takes full effect only once the views and adapter are set, so every list
        // starts here in full mode.
        setDisplayMode(DISPLAY_MODE_FULL);
        refreshLayout.setOnRefreshListener(layout -> load(true));
        refreshLayout.setOnLoadMoreListener(layout -> load(false));
        stateLayout.setOnReloadListener(() -> {
            stateLayout.showLoadingView();
            load(true);
        });
        int group = getDefaultGroup();
        // Clamps the default group to a MARKETS index: 7 becomes 3 ("hs"), and -1 becomes 0, which
        // means no market filter.
        market = MARKETS[Math.max(0, Math.min(group, MARKETS.length - 1))];
        // The list is emptied and the loading view shown before the new market's page is
        // requested, so the old market's rows never mix with the new ones.
        topLayout.setGroups(getResources().getStringArray(R.array.monitor_market_groups), group, index -> {
            market = MARKETS[index];
            signals.clear();
            adapter.notifyDataSetChanged();
            stateLayout.showLoadingView();
            load(true);
        });
    }

    /** DISPLAY_MODE_FULL or DISPLAY_MODE_SMALL (compact: first page only, no day headers). */
    public void setDisplayMode(int mode) {
        // Any existing header decoration is removed before a new one may be added, so repeated
        // calls never stack two decorations.
        displayMode = mode;
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(mode != DISPLAY_MODE_SMALL);
        }
        if (headersDecoration != null) {
            recyclerView.removeItemDecoration(headersDecoration);
            headersDecoration = null;
        }
        if (mode != DISPLAY_MODE_SMALL && adapter instanceof HeaderAdapter) {
            headersDecoration = new StickyRecyclerHeadersDecoration((HeaderAdapter) adapter);
            recyclerView.addItemDecoration(headersDecoration);
        }
    }

    @Override
    protected void onVisibleChange(boolean visible) {
        super.onVisibleChange(visible);
        // Every time the page becomes visible it refreshes from offset 0. The loading view covers
        // only an empty list, so existing rows stay visible meanwhile.
        if (visible) {
            if (signals.isEmpty()) {
                stateLayout.showLoadingView();
            }
            load(true);
        }
    }

    private String keyword() {
        // null when the host is not a MonitorElfContract.
        return mActivity instanceof MonitorElfContract ? ((MonitorElfContract) mActivity).getElfBean().getKeyword() : null;
    }

    /** refresh: the newest page replaces the list; else the next older page is appended. */
    protected void load(boolean refresh) {
        if (loading != null && !loading.isDisposed()) {
            loading.dispose();
        }
        // After two full pages, for example, a load-more sends offset 40 and count 20.
        int count = displayMode == DISPLAY_MODE_SMALL ? SMALL_PAGE_SIZE : PAGE_SIZE;
        int offset = refresh ? 0 : signals.size();
        // Symbols are resolved again on each load before the signal request. bindUntilEvent ends
        // the chain at DESTROY_VIEW, so no callback reaches released views.
        loadSymbols()
                .flatMap(symbols -> loader.getSignalList(getListType(), market, symbols, keyword(), offset, count))
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new NextObserver<BaseResponse<MonitorSignalListResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Kept so the next load can dispose this request.
                        loading = d;
                    }

                    @Override
                    public void onNext(BaseResponse<MonitorSignalListResponse> response) {
                        super.onNext(response);
                        // A non-success code or missing data is handled the same way as a network
                        // error.
                        if (!response.isSuccess() || response.getData() == null) {
                            showFailure();
                            return;
                        }
                        showPage(signals, response.getData(), refresh, adapter, refreshLayout, stateLayout);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showFailure();
                    }
                });
    }

    /** Puts a served page into the list (in place of it on a refresh), ends the refresh or load-more and shows list or empty state. */
    public static void showPage(List<MonitorSignal> signals, MonitorSignalListResponse page, boolean refresh,
                                RecyclerView.Adapter<?> adapter, SmartRefreshLayout refreshLayout, StateLayout stateLayout) {
        // The old rows are cleared only once the new page has arrived, so a failed refresh keeps
        // them on screen.
        if (refresh) {
            signals.clear();
        }
        if (page.list != null) {
            signals.addAll(page.list);
        }
        adapter.notifyDataSetChanged();
        refreshLayout.finishRefresh();
        // !has_more is passed as the no-more-data flag, so the footer stops offering older signals
        // when the server says none remain.
        refreshLayout.finishLoadMore(true, !page.has_more);
        if (signals.isEmpty()) {
            stateLayout.showEmptyView();
        } else {
            stateLayout.showSuccessView();
        }
    }

    private void showFailure() {
        // Both are ended because either kind of load may be running; the rows stay as they were.
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
        // Only an empty list swaps to an error state. The error view is shown when a network is
        // connected, and the timeout view when it is not.
        if (signals.isEmpty()) {
            if (NetUtil.isNetWorkConnected(mActivity)) {
                stateLayout.showErrorView();
            } else {
                stateLayout.showTimeoutView();
            }
        }
    }
}
