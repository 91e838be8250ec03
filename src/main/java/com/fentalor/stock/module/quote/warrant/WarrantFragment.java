/*
 * Shows a pageable, filterable and sortable list of Hong Kong warrants for one underlying stock,
 * either embedded in a stock detail screen or standalone with its own toolbar and quote header.
 * All filter state lives in the shared `filter` bean, the sort state lives in `warrantType` and
 * `sortDescending`, and the paging window lives in `offset`. The grid popups, the multi-filter
 * popup, the sort title bar, pull-to-refresh and the scroll listener all update that state and
 * then call loadWarrants. loadWarrants cancels any running poll and starts a new interval stream,
 * and requestPage reads the state afresh on every tick. Becoming hidden cancels the poll and
 * clears the realtime and top-info subscriptions; becoming visible starts them again.
 */
package com.fentalor.stock.module.quote.warrant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.utils.Pair2;
import com.fentalor.stock.events.WarrantTypeEvent;

import com.google.android.material.appbar.AppBarLayout;
import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.quote.stockquote.StockDetailFragment;
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel;
import com.fentalor.stock.module.quote.stockquote.port.fragment.BaseStockTabFragment;
import com.fentalor.stock.module.quote.warrant.adapter.WarrantAdapter;
import com.fentalor.stock.module.quote.warrant.api.WarrantLoader;
import com.fentalor.stock.module.quote.warrant.api.bean.IssuesResponse;
import com.fentalor.stock.module.quote.warrant.api.bean.WarrantRequest;
import com.fentalor.stock.module.quote.warrant.api.bean.WarrantResponse;
import com.fentalor.stock.module.quote.warrant.api.bean.WarrantStock;
import com.fentalor.stock.module.quote.warrant.api.bean.WarrantTopResponse;
import com.fentalor.stock.module.quote.warrant.view.GridFilterPop;
import com.fentalor.stock.module.quote.warrant.view.MultiFilterPopup;
import com.fentalor.stock.module.quote.warrant.view.StockItem2;
import com.fentalor.stock.module.quote.warrant.view.WarrantSelectedView;
import com.fentalor.stock.utils.ClickThrottle;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.hvscroll.HVSItemClickHelperKt;
import com.fentalor.stock.views.hvscroll.HVSItemClickListener;
import com.fentalor.stock.views.hvscroll.HVSRecyclerView;
import com.fentalor.stock.views.state.StateLayout;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.model.quote.QuoteModelHelper;
import com.yx.basic.model.setting.GlobalSettingManager;
import com.yx.basic.utils.Check;
import com.yx.basic.utils.NetUtil;
import com.yx.basic.utils.log.YXLog;
import com.yx.basic.utils.log.quoteaccess.QuoteAccessTracker;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.secu.StockData;
import com.yx.quote.domainmodel.stream.RealtimeStream;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import com.trello.rxlifecycle4.android.FragmentEvent;

import com.yx.basic.common.rx.ResponseObserver;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.fentalor.stock.module.quote.warrant.SortTypeMapper;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class WarrantFragment extends BaseStockTabFragment
        implements View.OnClickListener,
        LandTitleContainer.LandTitleStatusListener,
        OnRefreshListener,
        MultiFilterPopup.FilterListener,
        AppBarLayout.OnOffsetChangedListener {

    /**
     * An issuer response is usable only when it succeeded and carries a non-empty list; this
     * assumes getData is non-null on success.
     */
    private static boolean hasIssues(BaseResponse<IssuesResponse> response) {
        return response.isSuccess() && Check.isNotEmpty(response.getData().list);
    }

    /**
     * Used as a stream filter. On a stream error it logs, stops the refresh spinner and shows a
     * network toast only when there is no connection. It returns the success flag, so failed
     * streams never reach onNext.
     */
    private boolean handleRealtime(RealtimeStream realtimeStream) {
        if (realtimeStream.getError() != null) {
            YXLog.v(TAG, "receive RealtimeStream error:" + realtimeStream.getError().toString());
            refreshLayout.finishRefresh();
            if (!NetUtil.isNetWorkConnected(mActivity)) {
                Tip.showToastMessage(getString(R.string.network_error));
            }
        }
        return realtimeStream.isSuccessed();
    }

    private static boolean isDataSourceStream(RealtimeStream realtimeStream) {
        return realtimeStream.isDataSource();
    }

    /**
     * The type, expiry and multi-filter popups are built in initPopups. The issuer popup is built
     * lazily in showIssuerPopup, once the issuer list has been fetched, so it may still be null.
     */
    private GridFilterPop typePopup, issuerPopup, expiryPopup;
    private MultiFilterPopup filterPopup;
    private TextView warrantTypeView, issuerView, expiryDateView, multiFilterView;
    private Stock stock;
    private StockDetailViewModel stockDetailViewModel;
    private StateLayout stateLayout;
    private RefreshLayout refreshLayout;
    private LandTitleContainer titleContainer;
    private WarrantSelectedView selectedView;
    private HVSRecyclerView recyclerView;
    private WarrantAdapter adapter;
    private StockItem2 stockInfoView;
    /**
     * Maps a row index in the type popup to the type value sent in filter.type. It is filled
     * lazily by initTypeIndexMap and is the inverse of mapTypeIndex.
     */
    private HashMap typeIndexMap = new HashMap<Integer, Integer>();
    /**
     * Maps a row index in the expiry popup to the condition sent in filter.to_expire_date. It is
     * filled lazily by initExpiryConditions.
     */
    private HashMap expiryConditionMap = new HashMap<Integer, WarrantRequest.FilterBean.ConditionBean>();
    private View rootView;
    /**
     * True when the shared StockDetailViewModel already holds a stock. In that mode the toolbar,
     * the stock header and the top-info view are neither shown nor wired.
     */
    private boolean isEmbedded = true;
    private View dividerView;
    private String market;
    private View popAnchorView;
    /**
     * Total row count reported by the server. When it is at most pageSize, the scroll listener
     * never shifts the window.
     */
    private int total;
    /**
     * Holds only the rows of the current page window, because each successful response replaces
     * the list rather than appending to it.
     */
    private List<WarrantStock> warrants = new ArrayList<>();
    private List<IssuesResponse.IssuesBean> issues = new ArrayList<>();
    private AppBarLayout appBarLayout;
    /**
     * Sent as the request's sort_type and changed by the sort title bar. It starts from the
     * "key_warrant_type" argument, defaulting to 4.
     */
    private int warrantType = 4;
    private boolean fromAll = false;
    private Disposable requestDisposable;
    private boolean showCbAd = false;
    private boolean sortDescending = false;
    /**
     * Start of the requested window of pageSize rows. The scroll listener writes it, and
     * requestPage reads it on each polling tick.
     */
    private volatile int offset = 0;
    private final int pageSize = 30;
    private WarrantLoader loader = new WarrantLoader();
    private CompositeDisposable disposables = new CompositeDisposable();
    private WarrantRequest.FilterBean filter = new WarrantRequest.FilterBean();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_warrant;
    }

    /**
     * Wires every view and decides between embedded and standalone mode. It also picks which stock
     * the warrant list is about.
     */
    @Override
    protected void initBaseView(View view) {
        super.initBaseView(view);
        rootView = view;
        // Walks up the parent chain looking for a StockDetailFragment. If none is found the loop
        // ends with null, and the ViewModel is scoped to this fragment instead, which leaves its
        // stock null and puts the screen in standalone mode.
        Fragment fragment = this;
        while (fragment != null) {
            fragment = fragment.getParentFragment();
            if (fragment instanceof StockDetailFragment) {
                break;
            }
        }
        stockDetailViewModel = new ViewModelProvider(fragment == null ? this : fragment).get(StockDetailViewModel.class);
        isEmbedded = stockDetailViewModel.stock != null;
        if (!isEmbedded) {
            view.findViewById(R.id.toolbar_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.warrant_search_tv).setOnClickListener(this::onSearchClick);
            stockInfoView = view.findViewById(R.id.layout_stock_info);
            stockInfoView.setOnClickListener(this::onStockInfoClick);
            dividerView = view.findViewById(R.id.v_divider);
            selectedView = view.findViewById(R.id.layout_warrant_info);
        } else {
            view.findViewById(R.id.toolbar_layout).setVisibility(View.GONE);
        }
        popAnchorView = view.findViewById(R.id.v_line_pop);
        popAnchorView.setBackgroundColor(ResourceUtils.getColor(R.color.dividerColor));
        warrantTypeView = view.findViewById(R.id.tv_warrant_type);
        issuerView = view.findViewById(R.id.tv_issuer);
        expiryDateView = view.findViewById(R.id.tv_duo_date);
        multiFilterView = view.findViewById(R.id.tv_multi_filter);
        setFilterColor(false);
        warrantTypeView.setOnClickListener(this);
        issuerView.setOnClickListener(this);
        expiryDateView.setOnClickListener(this);
        multiFilterView.setOnClickListener(this);
        stateLayout = view.findViewById(R.id.state_view);
        stateLayout.setEmptySrc(R.drawable.empty_warrant);
        stateLayout.setEmptyText(R.string.not_warrant);
        stateLayout.setErrorText(R.string.error_warrant);
        stateLayout.setTimeoutText(R.string.error_warrant);
        stateLayout.setOnReloadListener(this::reloadData);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        titleContainer = (LandTitleContainer) view.findViewById(R.id.title_container);
        titleContainer.setDoubleStatus(false);
        titleContainer.registerListener();
        titleContainer.setChangeListener(this);
        // Marks the sort column that matches the initial sort type in state 1.
        titleContainer.reSetChildState(SortTypeMapper.toColumn(warrantType), 1);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        adapter = new WarrantAdapter(mActivity, fromAll);
        adapter.setOnItemClickListener(new HVSItemClickListener() {
            @Override
            public boolean onItemClick(int index) {
                // Opening a row passes the ids of every row in the current page, so the detail
                // screen can page through them. adapter.getListIndex converts the adapter position
                // into an index within that list.
                ArrayList<String> ids = new ArrayList<>();
                for (WarrantStock warrantStock : warrants) {
                    ids.add("hk" + warrantStock.code);
                }
                if (!ids.isEmpty()) {
                    StockDetailActivity.startActivity(mActivity, ids, adapter.getListIndex(index));
                } else {
                    WarrantStock stock = adapter.getStockAt(index);
                    if (stock != null) {
                        StockDetailActivity.startActivity(mActivity, "hk", stock.code);
                    }
                }
                return true;
            }

            @Override
            public boolean onItemLongClick(int index) {
                return HVSItemClickHelperKt.onItemLongClick(this, index);
            }
        });
        // The adapter gets the initial empty list. Later pages reach it through setPageData.
        adapter.setDataList(warrants);
        recyclerView.setAdapter(adapter);
        addScrollListener();
        appBarLayout = view.findViewById(R.id.warrant_app_bar);
        appBarLayout.addOnOffsetChangedListener(this);
        initPopups();
        if (stockDetailViewModel.stock != null) {
            // 窝轮/牛熊证取其关联正股，其余直接用当前股票
            if (stockDetailViewModel.stock.isHKWarrant() || stockDetailViewModel.stock.isHKCbbc()) {
                // For a warrant or a CBBC, the list should show warrants on the related
                // underlying. That stock is read from the quote already cached in the ViewModel.
                // If no quote or no related stock is available, the viewed stock itself is used.
                QuoteInfo quoteInfo = stockDetailViewModel.getQuoteInfoLiveData().getValue();
                StockData stockData = null;
                if (quoteInfo != null) {
                    stockData = quoteInfo.getQuote_data().getWarrantData();
                    if (stockData != null && stockData.getRelative_stock_data() != null) {
                        stock = stockData.getRelative_stock_data().getStock();
                    }
                }
                if (stock == null) {
                    stock = stockDetailViewModel.stock;
                }
            } else {
                stock = stockDetailViewModel.stock;
            }
            market = stockDetailViewModel.stock.getMarket();
        }
        // Lets updateStock know that the views exist, so resetFilters can touch them.
        viewCreated = true;
    }

    private void initPopups() {
        // formatItem passes the string resource entries through unchanged.
        typePopup = new GridFilterPop(mActivity, Arrays.asList(getResources().getStringArray(R.array.warrant_type_array)), filterListener) {
            @Override
            public String formatItem(Object item) {
                return formatText((String) item);
            }

            public String formatText(String text) {
                return text;
            }

            @Override
            public void onDismiss() {
                typePopup.applySelection(getCommittedSelection());
                warrantTypeView.postDelayed(this::updateTitleColor, 50L);
            }

            private void updateTitleColor() {
                boolean hasSelection = !getCommittedSelection().isEmpty();
                warrantTypeView.setSelected(hasSelection);
                warrantTypeView.setTextColor(ResourceUtils.getColor(WarrantFragment.this.mActivity, hasSelection ? R.color.guide_button_color : R.color.textColorSecond));
            }
        };
        expiryPopup = new GridFilterPop(mActivity, Arrays.asList(getResources().getStringArray(R.array.warrant_expiry_array)), filterListener) {
            @Override
            public String formatItem(Object item) {
                return formatText((String) item);
            }

            public String formatText(String text) {
                return text;
            }

            @Override
            public void onDismiss() {
                expiryPopup.applySelection(getCommittedSelection());
                expiryDateView.postDelayed(this::updateTitleColor, 50L);
            }

            private void updateTitleColor() {
                boolean hasSelection = !getCommittedSelection().isEmpty();
                expiryDateView.setSelected(hasSelection);
                expiryDateView.setTextColor(ResourceUtils.getColor(WarrantFragment.this.mActivity, hasSelection ? R.color.guide_button_color : R.color.textColorSecond));
            }
        };
        // Closing the multi-filter popup clears its header's selected state after 100 ms. It then
        // colours the header by whether any condition is set.
        filterPopup = new MultiFilterPopup(mActivity, this) {
            @Override
            public void onDismiss() {
                multiFilterView.postDelayed(this::refreshFilterState, 100L);
            }

            private void refreshFilterState() {
                multiFilterView.setSelected(false);
                WarrantFragment.this.setFilterColor(filterPopup.hasConditions());
            }
        };
    }

    /**
     * Switches the underlying stock; an empty code clears it. When the views exist, all filters
     * and the scroll position are reset. It does not start a load; that happens on the next
     * visibility change or refresh.
     */
    public void updateStock(String code, String market) {
        this.market = market;
        stock = Check.isNotEmpty(code) ? Stock.newStock(this.market, code) : null;
        if (viewCreated) {
            resetFilters();
        }
    }

    /**
     * Each header click collapses the app bar at once and without animation. The popup is then
     * posted, so it opens after the layout pass and drops down from the anchor line at its
     * collapsed position.
     */
    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.tv_warrant_type) {
            appBarLayout.setExpanded(false, false);
            appBarLayout.post(this::showTypePopup);
        } else if (vId == R.id.tv_duo_date) {
            appBarLayout.setExpanded(false, false);
            appBarLayout.post(this::showExpiryPopup);
        } else if (vId == R.id.tv_multi_filter) {
            appBarLayout.setExpanded(false, false);
            appBarLayout.post(this::showMultiFilter);
        } else if (vId == R.id.tv_issuer) {
            appBarLayout.setExpanded(false, false);
            appBarLayout.post(this::onIssuerClick);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Each argument falls back to its default when missing; warrantType falls back to sort
            // type 4.
            warrantType = bundle.getInt("key_warrant_type", 4);
            fromAll = bundle.getBoolean("is_from_all", false);
            showCbAd = bundle.getBoolean("KEY_SHOW_CB_AD", false);
        }
        // A WarrantTypeEvent from the app-wide bus adds that type to the filter and reloads. The
        // subscription ends at DESTROY.
        SingleManager.getRxBus().toAutoLifecycleObservable(this, WarrantTypeEvent.class, FragmentEvent.DESTROY)
                .subscribe((WarrantTypeEvent arg) -> onTypeSelected(arg), Throwable::printStackTrace);
        // Pair2 events are taken only when hosted in WarrantActivity. They are stored and applied
        // on the next visibility change rather than at once.
        if (mActivity instanceof WarrantActivity) {
            SingleManager.getRxBus().toAutoLifecycleObservable(this, Pair2.class, FragmentEvent.DESTROY)
                    .subscribe((Pair2 arg) -> onTabEvent(arg));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view already inflated when the fragment's view is recreated, so listeners
        // and state set in initBaseView stay in place.
        if (rootView == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // AppBarLayout reports 0 when fully expanded and negative values while collapsing.
        // Pull-to-refresh is therefore allowed only when the bar is fully open, so a pull does not
        // compete with expanding it.
        refreshLayout.setEnableRefresh(offset >= 0);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A manual refresh always returns to the first page window.
        offset = 0;
        loadWarrants();
    }

    /**
     * Called by the sort title bar. vStatus 0 means no sort column: it falls back to sort type 3
     * in ascending order. vStatus 2 means descending, and any other value means ascending with the
     * type mapped from the column hStatus.
     */
    @Override
    public void onStateChanged(int hStatus, int vStatus) {
        YXLog.e(TAG, hStatus + "  " + vStatus);
        if (vStatus == 0) {
            warrantType = 3;
            sortDescending = false;
        } else {
            sortDescending = vStatus == 2;
            warrantType = SortTypeMapper.toSortType(hStatus);
        }
        loadWarrants();
    }

    @Override
    protected void onVisibleChange(boolean isVisible) {
        super.onVisibleChange(isVisible);
        if (isVisible) {
            // In standalone mode the stock header and top info are refreshed every time the screen
            // is shown. With no stock, the header and summary are hidden and the divider keeps its
            // space but is invisible.
            if (!isEmbedded) {
                if (stock == null) {
                    stockInfoView.setVisibility(View.GONE);
                    selectedView.setVisibility(View.GONE);
                    dividerView.setVisibility(View.INVISIBLE);
                } else {
                    stockInfoView.setVisibility(View.VISIBLE);
                    dividerView.setVisibility(View.VISIBLE);
                }
                stockInfoView.setStockInfo(stock);
                loadTopInfo();
            }
            // A pending tab event adds its type to the type selection without a load of its own
            // (reload is false). It then sets the call price range and confirms the multi-filter
            // popup. The event is consumed, so it applies once.
            if (pendingTab != null) {
                TreeSet<Integer> selection = typePopup.getCommittedSelection();
                selection.add(mapTypeIndex(pendingTab.getType()));
                typePopup.applySelection(selection);
                filterListener.onConfirm(selection, typePopup, false);
                filterPopup.setCallPriceRange(String.valueOf(pendingTab.getFirst()), String.valueOf(pendingTab.getSecond()));
                filterPopup.confirm();
                setFilterColor(filterPopup.hasConditions());
                pendingTab = null;
            } else {
                loadWarrants();
            }
        } else {
            // Hiding stops the polling request and the realtime and top-info subscriptions, so
            // nothing updates the screen while it is off screen.
            cancelRequest();
            clearDisposables();
        }
    }

    private boolean viewCreated = false;
    private boolean loadingIssues = false;
    /**
     * Shared confirm handler for the three grid popups. It tells them apart by identity and turns
     * the selected row indexes into request values. For example, type rows {0, 2} become
     * filter.type [3, 2] through typeIndexMap.
     */
    private GridFilterPop.OnGridConfirmListener filterListener = new GridFilterPop.OnGridConfirmListener() {

        @Override
        public void onConfirm(TreeSet<Integer> selectedTypes, GridFilterPop popup, boolean reload) {
            if (popup == issuerPopup) {
                ArrayList<Integer> issuerIds = new ArrayList<>();
                for (Integer index : selectedTypes) {
                    // Issuer rows index straight into `issues`, in the order the popup was built
                    // from.
                    issuerIds.add(issues.get(index).id);
                }
                filter.issuer = issuerIds;
            } else if (popup == typePopup) {
                if (typeIndexMap.isEmpty()) {
                    initTypeIndexMap();
                }
                ArrayList<Integer> types = new ArrayList<>();
                for (Integer index : selectedTypes) {
                    types.add((Integer) typeIndexMap.get(index));
                }
                filter.type = types;
            } else if (popup == expiryPopup) {
                if (expiryConditionMap.isEmpty()) {
                    initExpiryConditions();
                }
                ArrayList<WarrantRequest.FilterBean.ConditionBean> dates = new ArrayList<>();
                for (Integer index : selectedTypes) {
                    dates.add((WarrantRequest.FilterBean.ConditionBean) expiryConditionMap.get(index));
                }
                filter.to_expire_date = dates;
            }
            // Every confirm returns to the top of the list with offset 0, because the old window
            // may not exist under the new filter. Only callers that pass reload true trigger a
            // load.
            popup.dismiss();
            offset = 0;
            recyclerView.scrollToPosition(0);
            if (reload) {
                loadWarrants();
            }
        }
    };

    /**
     * Used by the state layout's retry action: it shows the loading view first, then requests
     * again.
     */
    private void reloadData() {
        stateLayout.showLoadingView();
        loadWarrants();
    }

    public void clearDisposables() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * Row index to type value: 0→3, 1→4, 2→2, 3→1. mapTypeIndex undoes this mapping, so keep the
     * two in step.
     */
    private void initTypeIndexMap() {
        typeIndexMap.put(0, 3);
        typeIndexMap.put(1, 4);
        typeIndexMap.put(2, 2);
        typeIndexMap.put(3, 1);
    }

    /**
     * One condition per expiry row, in the order of the expiry popup. The last row uses 0 as its
     * second value.
     */
    private void initExpiryConditions() {
        expiryConditionMap.put(0, new WarrantRequest.FilterBean.ConditionBean(0L, 3L));
        expiryConditionMap.put(1, new WarrantRequest.FilterBean.ConditionBean(3L, 6L));
        expiryConditionMap.put(2, new WarrantRequest.FilterBean.ConditionBean(6L, 12L));
        expiryConditionMap.put(3, new WarrantRequest.FilterBean.ConditionBean(12L, 0L));
    }

    /**
     * Fetches the issuer list only once. loadingIssues blocks a second request while one is in
     * flight, and doFinally clears it on success, empty response or error. Responses without
     * issuers are dropped by the filter, so the popup does not open.
     */
    private void loadIssues() {
        if (issues.isEmpty() && !loadingIssues) {
            loadingIssues = true;
            loader.getIssuesList().compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .filter((BaseResponse<IssuesResponse> response) -> hasIssues(response))
                    .doFinally(() -> clearIssuesLoading())
                    .subscribe((BaseResponse<IssuesResponse> response) -> onIssuesLoaded(response), Throwable::printStackTrace);
        }
    }

    private void onIssuesLoaded(BaseResponse<IssuesResponse> response) {
        // The list is checked again so a late response never appends a second copy. The popup
        // opens as soon as the issuers arrive, finishing the user's tap.
        if (issues.isEmpty()) {
            issues.addAll(response.getData().list);
            showIssuerPopup();
        }
    }

    private void clearIssuesLoading() {
        loadingIssues = false;
    }

    private void addScrollListener() {
        recyclerView.addOnScrollListener(scrollListener);
    }

    // 滑动接近当前分页窗口边缘时，窗口前后平移并重新请求
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (total <= pageSize) {
                return;
            }
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int newOffset = offset;
            int last = offset + pageSize;
            int dispFirst = manager.findFirstVisibleItemPosition();
            int dispLast = manager.findLastVisibleItemPosition();
            if (newOffset > 0 && (dispFirst - newOffset) <= 5 && dy < 0) {
                newOffset -= 5;
            } else if ((last - dispLast) <= 5 && dy > 0) {
                newOffset += 5;
            }
            if (offset != newOffset) {
                offset = newOffset;
                YXLog.d(TAG, "first = " + offset + " 、dispFirst = " + dispFirst + " 、dispLast = " + dispLast);
                loadWarrants();
            }
        }
    };

    /**
     * Streams the underlying's quote into the stock header. Users with permission level 2 or above
     * get a realtime stream at the resend frequency. Everyone else gets a delayed stream at the
     * delayed-quote frequency.
     */
    private void subscribeRealtime() {
        RealtimeStream realtimeStream;
        int delay;
        int level = SingleManager.getUserInfo().getQuotePermission(stock.getMarket());
        if (level >= 2) {
            delay = GlobalSettingManager.get().getQuoteResendFreq();
            realtimeStream = QuoteManager.buildRealtimeStream(stock, 1, level);
        } else {
            realtimeStream = QuoteManager.buildRealtimeStream(stock, 1, false, 0);
            delay = GlobalSettingManager.get().getDelayQuoteRealtimeFreq();
        }
        // Only data-source updates pass, and the stream stops at STOP. Failures are then handled
        // on the main thread before binding.
        QuoteModelHelper.getQuoteManager()
                .beginWatchStream(realtimeStream, delay)
                .filter((RealtimeStream realtime) -> WarrantFragment.isDataSourceStream(realtime))
                .compose(bindUntilEvent(FragmentEvent.STOP))
                .observeOn(AndroidSchedulers.mainThread())
                .filter((RealtimeStream realtime) -> handleRealtime(realtime))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextObserver<RealtimeStream>() {

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onNext(RealtimeStream realtimeStream) {
                        super.onNext(realtimeStream);
                        stockInfoView.bindRealtimeData(realtimeStream);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Stored in disposables so that hiding the fragment ends the stream.
                        disposables.add(d);
                    }
                });
    }

    /**
     * Standalone only. It starts the realtime header and asks for the underlying's warrant
     * summary, which is bound to the selected view with the stock id and the CB ad flag.
     */
    private void loadTopInfo() {
        if (stock == null) {
            return;
        }
        subscribeRealtime();
        loader.queryWarrantTopInfo(stock.getMarket(), stock.getCode(), 0)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ResponseObserver<BaseResponse<WarrantTopResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseResponse<WarrantTopResponse> response) {
                        super.onNext(response);
                        selectedView.bindData(response.getData(), stock.getId(), showCbAd);
                    }
                });
    }

    /**
     * Starts or restarts the polling request for the current filter, sort and window.
     */
    private void loadWarrants() {
        // Waits 200 ms before subscribing only when it had to cancel a live request; otherwise it
        // starts at once.
        int delay = cancelRequest();
        adapter.setDelayed(false);
        int level = SingleManager.getUserInfo().getQuotePermission(market);
        // Rows are marked delayed when the user's quote level for this market is 1 or lower.
        adapter.setDelayed(level <= 1);
        // With Integer.MAX_VALUE seconds, the interval's first tick at 0 is effectively the only
        // one, so Hong Kong with that feature strategy loads once. Every other case polls at the
        // ranking refresh frequency.
        int requestFreq = "hk".equals(market) && SingleManager.getFeatureStrategy().isPayPreTimes()
                ? Integer.MAX_VALUE
                : GlobalSettingManager.get().getRankPallFreq();
        // Each tick calls requestPage, which reads offset, sort and filter at that moment. Polling
        // stops at STOP or when cancelRequest disposes it.
        Observable.interval(0L, requestFreq, TimeUnit.SECONDS)
                .delaySubscription(delay, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(FragmentEvent.STOP))
                .flatMap((Long aLong) -> requestPage(aLong))
                .subscribe(new ResponseObserver<BaseResponse<WarrantResponse>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // Rows already on screen stay visible after a failure. With no rows, a
                        // connected device shows the error view and a disconnected one shows the
                        // timeout view.
                        if (!warrants.isEmpty()) {
                            stateLayout.showSuccessView();
                        } else if (NetUtil.isNetWorkConnected(mActivity)) {
                            stateLayout.showErrorView();
                        } else {
                            stateLayout.showTimeoutView();
                        }
                        YXLog.e(TAG, throwable.getLocalizedMessage());
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        requestDisposable = d;
                    }

                    @Override
                    public void onNext(BaseResponse<WarrantResponse> response) {
                        super.onNext(response);
                        if (response.isSuccess()) {
                            // A successful response replaces total and the page list, and the
                            // adapter places the rows at the current offset.
                            total = response.getData().total;
                            warrants = response.getData().warrants;
                            adapter.setPageData(offset, total, warrants);
                            // The access is tracked under the market page when hosted in
                            // WarrantActivity for Hong Kong. Otherwise it is tracked under the
                            // detail page, but only while the fragment is showing.
                            if (mActivity instanceof WarrantActivity && "hk".equals(market)) {
                                QuoteAccessTracker.INSTANCE.track("Market-Warrants-Warrants", "Access1",
                                        stock != null ? stock.getId() : null);
                            } else if (isShowing()) {
                                QuoteAccessTracker.INSTANCE.track("HKindex-detailpage-warrants", "Access1",
                                        stock != null ? stock.getId() : null);
                            }
                        }
                        // This also runs after a failed response, showing the empty view when no
                        // rows have been loaded yet.
                        if (!warrants.isEmpty()) {
                            stateLayout.showSuccessView();
                        } else {
                            stateLayout.showEmptyView();
                        }
                        refreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * The interval tick value is ignored; the request is built only from the fragment's current
     * state. With no stock, security_code is null. Descending sort is sent as direction 0,
     * ascending as 1.
     */
    private ObservableSource<BaseResponse<WarrantResponse>> requestPage(Long arg) {
        WarrantRequest request = new WarrantRequest();
        request.market = market;
        request.security_code = stock == null ? null : stock.getCode();
        request.from = offset;
        request.count = pageSize;
        request.sort_direction = sortDescending ? 0 : 1;
        request.sort_type = warrantType;
        request.filter = filter;
        return loader.getWarrant(request);
    }

    // 取消进行中的请求，返回再次订阅前需等待的毫秒数
    public int cancelRequest() {
        // Reports whether a live request was cancelled, so loadWarrants can wait 200 ms before
        // subscribing again.
        int delay = 0;
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
            delay = 200;
        }
        return delay;
    }

    private void onSearchClick(View v) {
        // ClickThrottle blocks repeated taps from opening the search screen more than once.
        if (ClickThrottle.isClickAllowed()) {
            WarrantStockSearchActivity.start(mActivity, 1, true, null, 100);
        }
    }

    private void onStockInfoClick(View v) {
        StockDetailActivity.startActivity(mActivity, stock);
    }

    private void showTypePopup() {
        typePopup.showAsDropDown(popAnchorView);
    }

    private void onIssuerClick() {
        // The first tap only fetches the issuer list; showIssuerPopup then runs from
        // onIssuesLoaded when it arrives.
        if (issues.isEmpty()) {
            loadIssues();
        } else {
            showIssuerPopup();
        }
    }

    private void showIssuerPopup() {
        if (issuerPopup == null) {
            // Built once from the issuer list and labelled by issuer name. Its dismiss handling
            // matches the type and expiry popups.
            issuerPopup = new GridFilterPop(mActivity, issues, filterListener) {
                @Override
                public String formatItem(Object item) {
                    return formatIssuer((IssuesResponse.IssuesBean) item);
                }

                public String formatIssuer(IssuesResponse.IssuesBean item) {
                    return item.name;
                }

                @Override
                public void onDismiss() {
                    issuerPopup.applySelection(getCommittedSelection());
                    issuerView.postDelayed(this::updateTitleColor, 50L);
                }

                private void updateTitleColor() {
                    boolean hasSelection = !getCommittedSelection().isEmpty();
                    issuerView.setSelected(hasSelection);
                    issuerView.setTextColor(ResourceUtils.getColor(WarrantFragment.this.mActivity, hasSelection ? R.color.guide_button_color : R.color.textColorSecond));
                }
            };
        }
        issuerPopup.showAsDropDown(popAnchorView);
    }

    private void showExpiryPopup() {
        expiryPopup.showAsDropDown(popAnchorView);
    }

    private void setFilterColor(boolean hasFilters) {
        multiFilterView.setTextColor(ResourceUtils.getColor(mActivity, hasFilters ? R.color.guide_button_color : R.color.textColorSecond));
    }

    private void showMultiFilter() {
        // While the popup is open, the header uses the primary text colour. onDismiss later
        // restores the colour from the applied conditions.
        multiFilterView.setTextColor(ResourceUtils.getColor(mActivity, R.color.textColorPrimary));
        filterPopup.show(popAnchorView, filter);
    }

    /**
     * Starts a fresh, empty filter bean and clears every popup that exists. Their header labels
     * return to their defaults. It also returns to the first window, but does not reload.
     */
    public void resetFilters() {
        filter = new WarrantRequest.FilterBean();
        if (typePopup != null) {
            typePopup.clearSelection();
            warrantTypeView.setText(R.string.warrant_type);
        }
        if (issuerPopup != null) {
            issuerPopup.clearSelection();
            issuerView.setText(R.string.warrant_issuer);
        }
        if (expiryPopup != null) {
            expiryPopup.clearSelection();
            expiryDateView.setText(R.string.warrant_expiry_date);
        }
        setFilterColor(false);
        offset = 0;
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onFilterConfirmed(WarrantRequest.FilterBean result) {
        filter.moneyness = result.moneyness;
        filter.leverage_ratio = result.leverage_ratio;
        filter.premium = result.premium;
        filter.outstanding_ratio = result.outstanding_ratio;
        filter.strike_price = result.strike_price;
        filter.exchange_ratio = result.exchange_ratio;
        filter.call_price = result.call_price;
        filter.implied_volatility = result.implied_volatility;
        offset = 0;
        recyclerView.scrollToPosition(0);
        loadWarrants();
    }

    /**
     * Collapses the app bar with animation and adds the event's type to the type popup selection.
     * onConfirm with reload true rebuilds filter.type from that selection and loads. The type
     * header is then highlighted.
     */
    private void onTypeSelected(WarrantTypeEvent event) {
        appBarLayout.setExpanded(false, true);
        if (filter.type == null) {
            filter.type = new ArrayList(2);
        }
        filter.type.add(Integer.valueOf(event.getType()));
        TreeSet<Integer> selection = typePopup.getCommittedSelection();
        selection.add(mapTypeIndex(event.getType()));
        typePopup.applySelection(selection);
        filterListener.onConfirm(selection, typePopup, true);
        warrantTypeView.setSelected(true);
        warrantTypeView.setTextColor(ResourceUtils.getColor(mActivity, R.color.guide_button_color));
    }

    private void onTabEvent(Pair2 arg) {
        appBarLayout.setExpanded(false, true);
        setPendingTab(arg);
    }

    /**
     * Type value to popup row: 1→3, 2→2, 3→0, 4→1, and -1 for any other value. It is the inverse
     * of initTypeIndexMap.
     */
    private int mapTypeIndex(int type) {
        switch (type) {
            case 1:
                return 3;
            case 2:
                return 2;
            case 3:
                return 0;
            case 4:
                return 1;
            default:
                return -1;
        }
    }

    /**
     * Filled by onTabEvent and consumed, then cleared, in onVisibleChange.
     */
    private Pair2 pendingTab;

    public void setPendingTab(Pair2 pendingTab) {
        this.pendingTab = pendingTab;
    }

    @Override
    public int getPageId() {
        return 504;
    }
}
