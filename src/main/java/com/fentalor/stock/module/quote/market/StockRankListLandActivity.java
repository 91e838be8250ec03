/*
 * Landscape rank list that reads market, plate, industry and constituent mode from intent extras
 * and inflates one of two column-title layouts. It watches a pageSize-row window of the ranking
 * through a quote stream. loadData is triggered by resume, pull-to-refresh, the state-layout
 * reload, a title sort change and scrolling near either edge of the window. Each request is built
 * from the shared firstIndex, rankType and descending. Responses whose start differs from
 * firstIndex are discarded, and accepted ones replace stockList and total, which the scroll
 * listener and item clicks read back.
 */
package com.fentalor.stock.module.quote.market;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewStub;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;
import com.fentalor.stock.R;
import com.fentalor.stock.bean.market.StockItem;
import com.fentalor.stock.module.quote.market.adapter.StockRankAdapter;
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer;
import com.fentalor.stock.module.quote.stockquote.land.StockQuoteLandActivity;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.hvscroll.HVSItemClickHelperKt;
import com.fentalor.stock.views.hvscroll.HVSItemClickListener;
import com.fentalor.stock.views.hvscroll.HVSRecyclerView;
import com.fentalor.stock.views.state.StateLayout;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.quote.QuoteModelHelper;
import com.yx.basic.model.setting.GlobalSettingManager;
import com.yx.basic.utils.NetUtil;
import com.yx.basic.utils.log.YXLog;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.stream.MultipleRankStream;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Landscape rank list that shows a sliding window of pageSize rows with sortable title columns. It
 * also receives pull-to-refresh from the refresh layout.
 */
public class StockRankListLandActivity extends BaseActivity implements LandTitleContainer.LandTitleStatusListener, OnRefreshListener {

    private RefreshLayout refreshLayout;
    private HVSRecyclerView recyclerView;
    private StateLayout stateLayout;

    /**
     * The running quote watch; loadData disposes it before starting a new one.
     */
    private Disposable disposable;
    private String plateCode;
    private String industry;
    private String market;
    private StockRankAdapter adapter;
    private LandTitleContainer titleContainer;
    /**
     * Total rank count from the last accepted response. It is 0 until then, which keeps scroll
     * paging off.
     */
    private int total;

    private final int pageSize = 30;
    /**
     * Rows of the current window only. They are replaced, not changed in place, on each accepted
     * response, and item clicks build their stock list from them.
     */
    private List<StockItem> stockList = new ArrayList<>();

    private boolean fromConstituent = false;

    /**
     * The defaults rankType 1 and ascending order match what onStateChanged sets for code 1 with
     * any state other than 2.
     */
    private int rankType = 1;
    private boolean descending = false;
    /**
     * Rank index where the requested window starts. The scroll listener moves it in steps of 5, it
     * is saved across recreation, and each response's start is compared with it.
     */
    private int firstIndex = 0;

    /**
     * Never changed in this class, so total always comes from the server's count.
     */
    private boolean useTotalCount = true;

    @Override
    protected boolean isImmersiveStatusBar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_rank_land);

        plateCode = getIntent().getStringExtra("platecode");
        market = getIntent().getStringExtra("market");
        industry = getIntent().getStringExtra("industry");
        fromConstituent = getIntent().getBooleanExtra("from_consituent", false);
        initView();

        // This is restored after initView but before onResume, so the first request after
        // recreation asks for the saved window.
        if (savedInstanceState != null) {
            firstIndex = savedInstanceState.getInt("firstIndex", firstIndex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("firstIndex", firstIndex);
    }

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener(){
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // When every row fits in one window there is nothing to page. Before the first
            // response total is 0, so scrolling does nothing.
            if (total <= pageSize) {
                return;
            }
            int currentFirst = firstIndex;
            int currentLast = firstIndex + pageSize;
            int dispFirst = layoutManager.findFirstVisibleItemPosition();
            int dispLast = layoutManager.findLastVisibleItemPosition();
            // Visible positions are compared with rank indices. With firstIndex 10 the window is
            // 10–40: scrolling down with row 36 last visible (40−36=4) moves it to 15, and
            // scrolling up with row 13 first visible (13−10=3) moves it to 5.
            if (currentFirst > 0
                    && (dispFirst - currentFirst) <= 5
                    && dy < 0) {
                // firstIndex starts at 0 and only moves by 5, so any start above 0 is at least 5
                // and this step never goes below 0.
                firstIndex = currentFirst - 5;
            } else if ((currentLast - dispLast) <= 5 && dy > 0) {
                firstIndex = currentFirst + 5;
            }
            // A new request is made only when the window moved; loadData disposes the current
            // watch first.
            if (firstIndex != currentFirst) {
                YXLog.e(TAG, "first = " + firstIndex
                        + " 、dispFirst = " + dispFirst
                        + " 、dispLast = " + dispLast);
                loadData();
            }
        }
    };

    protected void initView() {
        stateLayout = findViewById(R.id.state_view);
        stateLayout.setOnReloadListener(() -> {
            stateLayout.showLoadingView();
            loadData();
        });
        stateLayout.setBackgroundColor(ResourceUtils.getColor(this, R.color.mainBackground));
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);

        ViewStub viewStub = findViewById(R.id.recycler_view_title);
        // The stub's layout must be set before inflate(). Constituent mode gets its own column
        // titles, which is why onStateChanged uses a separate code table for it.
        if (fromConstituent) {
            viewStub.setLayoutResource(R.layout.layout_stocks_consituent_rank_title);
        } else {
            viewStub.setLayoutResource(R.layout.layout_stocks_rank_title);
        }
        viewStub.inflate();

        titleContainer = findViewById(R.id.title_container);
        titleContainer.setDoubleStatus(true);
        titleContainer.registerListener();
        titleContainer.reSetChildState(1, 1);
        titleContainer.setChangeListener(this);

        adapter = new StockRankAdapter(this, market);
        adapter.setConstituentMode(fromConstituent);
        adapter.setItemClickListener(new HVSItemClickListener(){
            @Override
            public boolean onItemClick(int position) {
                // The list passed on holds the codes with suffix of the loaded window only, not
                // the whole ranking.
                ArrayList<String> list = new ArrayList<>();
                for (StockItem stock :  stockList) {
                    list.add(stock.code + stock.suffix);
                }
                // With no rows loaded, the clicked adapter item is opened on its own, if it
                // carries a quote; otherwise the whole window is passed with the clicked row's
                // data index as the start.
                if (list.isEmpty()) {
                    StockItem stockItem = adapter.getItem(position);
                    if (stockItem != null && stockItem.quoteInfo != null) {
                        StockQuoteLandActivity.startActivity(StockRankListLandActivity.this, stockItem.quoteInfo.getStock());
                    }
                } else {
                    StockQuoteLandActivity.startActivity(StockRankListLandActivity.this,
                            list,
                            adapter.toDataIndex(position), true);
                }
                return true;
            }

            @Override
            public boolean onItemLongClick(int position) {
                return HVSItemClickHelperKt.onItemLongClick(this, position);
            }
        });
        // The adapter starts with this empty list. Later windows arrive through setData, because
        // loadData replaces stockList instead of filling this instance.
        adapter.setDataList(stockList);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new SimpleListDividerDecorator(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.line_divider), true));
        recyclerView.setAdapter(adapter);

        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        addScrollListener();
    }

    private void loadData() {
        // If a previous watch is still live, it is disposed and the new subscription waits 200 ms;
        // the first load starts at once.
        long delay = 0;
        if (disposable != null && !disposable.isDisposed()) {
            delay = 200;
            disposable.dispose();
        }
        adapter.setDelayed(false);
        adapter.setHasExtraItem(false);

        // 有实时权限的情况下获取realTimes
        int permission = SingleManager.getUserInfo().
                getQuotePermission(market);
        // Unlike the portrait screen, the configured polling frequency is used with no
        // market-specific override.
        int freq = GlobalSettingManager.get().getRankPallFreq();

        MultipleRankStream stream;
        // For any permission below 2, the stream is marked delayed and sent 0 as the last
        // argument, with or without an industry. Permission 2 or higher is passed as is. The
        // window is pageSize rows from firstIndex.
        if (permission < 2 && !TextUtils.isEmpty(industry)) {
            // 如果是行业，走延时
            adapter.setDelayed(true);
            stream = QuoteManager.buildMultipleRankStream(market,
                    plateCode,
                    rankType,
                    descending ? 1 : 0,
                    firstIndex,
                    pageSize,
                    0,
                    0);
        } else {
            if (permission <= 1) {
                adapter.setDelayed(true);
                permission = 0;
            }
            stream = QuoteManager.buildMultipleRankStream(market,
                    plateCode,
                    rankType,
                    descending ? 1 : 0,
                    firstIndex,
                    pageSize,
                    0,
                    permission);
        }

        disposable = QuoteModelHelper.getQuoteManager()
                .beginWatchStream(stream, freq)
                .delaySubscription(delay, TimeUnit.MILLISECONDS)
                //生命周期管理
                .compose(bindToLifecycle())
                //切换主线程
                .observeOn(AndroidSchedulers.mainThread())
                //数据回调异常处理
                .filter(singleStream -> {
                    // A failed emission is dropped after handling. With no rows, the timeout view
                    // (offline) or error view (online) appears. With rows shown, they stay and
                    // only an offline toast appears.
                    if (!singleStream.isSuccessed()) {
                        YXLog.e(TAG, singleStream.getError().toString());
                        refreshLayout.finishRefresh();
                        if (stockList.isEmpty()) {
                            if (!NetUtil.isNetWorkConnected(this)) {
                                stateLayout.showTimeoutView();
                            } else {
                                stateLayout.showErrorView();
                            }
                        } else {
                            if (!NetUtil.isNetWorkConnected(this)) {
                                Tip.showToastById(R.string.network_error);
                            }
                        }
                        return false; //有错误，走错误流程
                    }
                    return true;
                })
                .filter(singleStream -> {
                    // Discards responses without rank info or starting at another index than the
                    // current firstIndex. This matters because scrolling fires requests in quick
                    // succession; the empty view appears only when nothing is loaded.
                    if (singleStream.getSingleRankInfo() == null
                        || singleStream.getSingleRank().getFrom() != firstIndex) {
                        if (stockList.isEmpty()) {
                            stateLayout.showEmptyView();
                        }
                        return false; //合并前防止出现多次请求后数据交叉，过滤非本次
                    }
                    return true;
                })
                .map(singleStream -> {
                    stockList = new ArrayList<>();
                    // Rows come from getSingleRankInfo(), while every row's code comes from
                    // getSingleRank().
                    for (QuoteInfo data : singleStream.getSingleRankInfo()) {
                        stockList.add(new StockItem(singleStream.getSingleRank().getCode(), data));
                    }
                    // With useTotalCount always true, total is the server's count; the other
                    // branch would give max(20, rows).
                    total = useTotalCount ? singleStream.getSingleRank().getTotal()
                            : Math.max(20, stockList.size());

                    return stockList;
                })
                .subscribe(stockItems -> {
                    // The adapter receives the window start and total along with the rows, so it
                    // can place the window within the full list.
                    adapter.setData(firstIndex, total, stockList);
                    if (stockList.size() > 0) {
                        stateLayout.showSuccessView();
                    } else {
                        stateLayout.showEmptyView();
                    }
                    refreshLayout.finishRefresh();
                }, throwable -> {
                    /*已经加载出数据的话，就直接隐藏state view*/
                    if (stockList.size() > 0) {
                        stateLayout.showSuccessView();
                    } else if (NetUtil.isNetWorkConnected(this)) {
                        stateLayout.showErrorView();
                    } else {
                        stateLayout.showTimeoutView();
                    }
                    // A thrown error always raises the network toast, and existing rows keep the
                    // success view.
                    Tip.showToastById(R.string.network_error);
                    YXLog.e(TAG, throwable.getLocalizedMessage());
                    refreshLayout.finishRefresh();
                });
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        // Reloads the same window and sort. Every stream handler calls finishRefresh, so the
        // refresh indicator stops on success, failure or error.
        loadData();
    }

    @Override
    public void onStateChanged(int code, int state) {
        // The column code is read through the table that matches the title layout inflated in
        // initView.
        if (fromConstituent) {
            applyConstituentRankType(code);
        } else {
            applyRankType(code);
        }
        // Only state 2 means descending; any other state sorts ascending. firstIndex is not reset,
        // so the new order is requested for the current window.
        descending = state == 2;
        loadData();
    }

    private void applyRankType(int code) {
        // Maps a standard-layout column code 0–14 to the rank type sent in the stream request.
        // Other codes leave rankType unchanged.
        switch (code) {
            case 0:
                rankType = 2;
                break;
            case 1:
                rankType = 1;
                break;
            case 2:
                rankType = 4;
                break;
            case 3:
                rankType = 12;
                break;
            case 4:
                rankType = 15;
                break;
            case 5:
                rankType = 5;
                break;
            case 6:
                rankType = 62;
                break;
            case 7:
                rankType = 16;
                break;
            case 8:
                rankType = 10;
                break;
            case 9:
                rankType = 20;
                break;
            case 10:
                rankType = 14;
                break;
            case 11:
                rankType = 11;
                break;
            case 12:
                rankType = 21;
                break;
            case 13:
                rankType = 61;
                break;
            case 14:
                rankType = 40;
                break;
        }
    }

    private void applyConstituentRankType(int code) {
        // Maps a constituent-layout column code 0–9 to the rank type sent in the stream request.
        // Other codes leave rankType unchanged.
        switch (code) {
            case 0:
                rankType = 2;
                break;
            case 1:
                rankType = 1;
                break;
            case 2:
                rankType = 12;
                break;
            case 3:
                rankType = 10;
                break;
            case 4:
                rankType = 4;
                break;
            case 5:
                rankType = 5;
                break;
            case 6:
                rankType = 14;
                break;
            case 7:
                rankType = 20;
                break;
            case 8:
                rankType = 11;
                break;
            case 9:
                rankType = 21;
                break;
        }
    }

    private void addScrollListener() {
        // Registered once, at the end of initView, after the adapter and layout manager are set;
        // the listener casts the layout manager to LinearLayoutManager.
        recyclerView.addOnScrollListener(scrollListener);
    }

}
