/*
 * Shows a paged, filterable list of trade orders for one market, fetched through TradeLoader and
 * grouped under date headers. getBundleData reads the market, history mode, optional stock and
 * date range from the arguments, initBaseView builds the views and listeners, and the list loads
 * once the fragment becomes visible. Each status, date or stock filter change updates the shared
 * filter fields and calls refreshOrders, which clears the list and loads page 1, while load-more
 * fetches nextPage with the same filters. Every response is merged into orders, and bindOrderItems
 * rebuilds all adapter items from that list. loadOrders cancels the request it tracked before
 * starting another.
 */
package com.fentalor.stock.module.trade.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.trade.api.TradeLoader;
import com.fentalor.stock.module.trade.api.request.TradeOrderRequest;
import com.fentalor.stock.module.trade.api.response.OrderQueryOptionResp;
import com.fentalor.stock.module.trade.api.response.TradeOrderResponse;
import com.fentalor.stock.module.trade.hold.view.OrderFilterPop;
import com.fentalor.stock.module.trade.order.adapter.OrderListAdapter;
import com.fentalor.stock.module.trade.views.DatePickerPopup;
import com.fentalor.stock.module.trade.views.StockFilterPop;
import com.fentalor.stock.module.trade.views.TickTitleDecoration;
import com.fentalor.stock.module.trade.views.TradeViewHelper;
import com.fentalor.stock.utils.AccountUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.TradeConfigManager;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.feature.Feature;
import com.yx.basic.common.feature.IFeatureStrategy;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.model.optstock.utils.StockUtils;
import com.yx.basic.utils.DateUtil;
import com.yx.basic.utils.UIUtil;
import com.yx.basic.utils.log.YXLog;
import com.yx.quote.domainmodel.model.Stock;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.fentalor.stock.events.RefreshEvent;
import com.fentalor.stock.events.StockChangeEvent;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.fentalor.stock.module.trade.order.item.OrderItem;

import com.yx.basic.common.rx.ResponseObserver;

import kotlin.Unit;

import com.jakewharton.rxbinding4.view.RxView;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle4.android.FragmentEvent;

/**
 * Acts as both the refresh and the load-more listener of its own SmartRefreshLayout, so pull-down
 * and pull-up both end up in loadOrders.
 */
public class StockOrderRecordFrag extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    public static final String KEY_STOCK_ID = "key_stock_id";
    public static final String KEY_IS_HISTORY = "KEY_IS_HISTORY";
    public static final String KEY_DATE_FLAG = "key_date_flag";
    public static final String KEY_START_DATE = "key_start_date";
    public static final String KEY_END_DATE = "key_end_date";
    public static final String KEY_MARKET = "key_market";
    /**
     * Rows requested per page by loadOrders; refreshLoadedOrders instead asks for orders.size()
     * rows in a single page.
     */
    private static final int PAGE_SIZE = 30;

    /**
     * Read once in the constructor; when it is null the date popup falls back to a resource array
     * and clampDateRange does nothing.
     */
    private final OrderQueryOptionResp queryOption;
    /**
     * Page that the next load-more requests; it becomes page + 1 only after a successful load, so
     * 1 means no page beyond the first has been asked for.
     */
    private int nextPage = 1;
    private Stock stock;
    private String market;
    private boolean isHistory;
    private String startDate;
    private String endDate;
    /**
     * Index of a quick date range, or 6 for a custom range taken from startDate and endDate; 1
     * stays when the argument is missing or not a number.
     */
    private int dateFlag = 1;
    /**
     * Null or empty means all statuses; otherwise it holds one of the code strings from
     * buildFilterItems and is sent to the server as is.
     */
    private String statusFilter;//全部
    /**
     * Every row loaded so far across pages; bindOrderItems renders from it, and its emptiness
     * decides which state view an error shows.
     */
    private ArrayList<TradeOrderResponse.ListBean> orders = new ArrayList<>();

    private StateLayout stateLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private DatePickerPopup datePopup;
    private OrderFilterPop filterPop;
    private TradeViewHelper tradeViewHelper;

    private TextView statusText, stockText, dateText;
    /**
     * Subscription of the latest loadOrders request, cancelled by dispose() before a new load and
     * in onDestroy.
     */
    private Disposable disposable;

    /**
     * nowDate of the latest successful response, passed to DateUtil.getDateByStr when formatting
     * each order's date text.
     */
    private String serverTime;
    private OrderListAdapter adapter;

    public StockOrderRecordFrag() {
        queryOption = TradeConfigManager.INSTANCE.getOrderQueryOption();
    }

    /**
     * The market goes in first and the bundle is copied over it, so a KEY_MARKET inside the bundle
     * replaces the market parameter.
     */
    public static StockOrderRecordFrag newInstance(String market, Bundle bundle) {
        StockOrderRecordFrag fragment = new StockOrderRecordFrag();
        Bundle args = new Bundle();
        args.putString(KEY_MARKET, market);
        if (bundle != null && !bundle.isEmpty()) {
            args.putAll(bundle);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getBundleData() {
        super.getBundleData();
        if (getArguments() != null) {
            market = getArguments().getString(KEY_MARKET);
            isHistory = getArguments().getBoolean(KEY_IS_HISTORY);
            String startDate = getArguments().getString(KEY_START_DATE);
            String endDate = getArguments().getString(KEY_END_DATE);
            // parseDateFlag returns the current dateFlag when the argument is missing or bad, so
            // the default 1 stays in that case.
            dateFlag = parseDateFlag(getArguments().getString(KEY_DATE_FLAG));
            // A full start and end date overrides any flag: flag "2" together with both dates
            // still ends as custom flag 6 with those dates.
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                dateFlag = 6;
                this.startDate = startDate;
                this.endDate = endDate;
            }

            String stockId = getArguments().getString(KEY_STOCK_ID);
            // An empty or missing stock id leaves stock null, which means orders of all stocks are
            // queried with an empty code.
            stock = TextUtils.isEmpty(stockId) ? null : Stock.newStock(stockId);

        }
        // Falls back to "hk", because later requests call market.toUpperCase() and would fail on a
        // null market.
        if (TextUtils.isEmpty(market)) {
            market = "hk";
        }
    }

    /**
     * @param flag 日期Flag，String类型
     * @return 返回int类型的日期Flag
     */
    private int parseDateFlag(String flag) {
        // Parses the flag as an int; an empty string or a value that does not parse, such as
        // "abc", is logged and the current dateFlag is returned unchanged.
        try {
            if (!TextUtils.isEmpty(flag)) {
                return Integer.parseInt(flag);
            }
        } catch (Exception e) {
            YXLog.e(TAG, "dateFlagToIndex: ", e);
        }
        return dateFlag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_record;
    }

    @Override
    protected void initBaseView(View baseView) {
        super.initBaseView(baseView);
        statusText = baseView.findViewById(R.id.tv_status);
        stockText = baseView.findViewById(R.id.tv_stock);
        dateText = baseView.findViewById(R.id.tv_date);

        statusText.setText(AccountUtils.getOrderStatusText(statusFilter));
        // A custom range is shown on two lines as "start-" and "end" using the stored yyyyMMdd
        // strings.
        if (dateFlag == 6) {
            dateText.setText(String.format("%s-\n%s", startDate, endDate));
        } else {
            dateText.setText(AccountUtils.getTimeRangeLabel(dateFlag));
        }

        // With no stock selected the label is "all products" for crypto markets and "all stock"
        // elsewhere; otherwise it is "code name".
        String search = stock == null ? ResourceUtils.getString(StockUtils.isCryptosMarket(market) ? R.string.all_products : R.string.all_stock) : String.format("%s %s", stock.getCode(), stock.getName());
        stockText.setText(search);

        refreshLayout = baseView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // With auto load-more off, the next page is fetched only when the user drags up and
        // onLoadMore fires.
        refreshLayout.setEnableAutoLoadMore(false);

        stateLayout = baseView.findViewById(R.id.layout_state);
        TextView tvEmpty = stateLayout.getEmptyView().findViewById(R.id.tv_empty);
        tvEmpty.setText(R.string.not_order);
        ResourceUtils.setTopDrawable(mActivity, tvEmpty, R.drawable.order_empty, UIUtil.dip2px(120.0F), UIUtil.dip2px(120.0F));

        adapter = new OrderListAdapter();
        adapter.setQuickActionEnabled(false);
        recyclerView = baseView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        // The decoration reads the adapter's item list. A header is drawn above each OrderItem
        // marked as a title bar, using its date text as the text.
        TickTitleDecoration tickDecoration = new TickTitleDecoration(mActivity, adapter.getItems()) {
            @Override
            public String getTickTitle(Object model) {
                return (model instanceof OrderItem) ? ((OrderItem) model).getDateText() : "";
            }

            @Override
            public boolean isTickHeader(Object model) {
                return (model instanceof OrderItem) && ((OrderItem) model).isTitleBar();
            }
        };
        recyclerView.addItemDecoration(tickDecoration);
        recyclerView.setAdapter(adapter);

        // The retry action of the error or timeout view shows the loading view, then reloads from
        // page 1.
        stateLayout.setOnReloadListener(this::onReload);
        // Runs after dateText is assigned, since bindClickListeners also calls clampDateRange,
        // which may hide dateText.
        bindClickListeners(baseView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10000 reloads the rows already shown; any other result is ignored.
        if (resultCode == 10000) {
            refreshLoadedOrders();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the tracked page request when the fragment is destroyed.
        dispose();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the adapter when the view goes, but orders is kept, so onVisibleChange can
        // rebind it later without a request.
        adapter.submitItems(null);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Requests the page after the last successful one, with the current filters.
        loadOrders(nextPage);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshOrders();
    }

    @Override
    public void onResume() {
        super.onResume();
        //处理股票搜索通知
        SingleManager.getRxBus().toAutoLifecycleObservable(this, StockChangeEvent.class, FragmentEvent.PAUSE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextObserver<StockChangeEvent>() {
                    @Override
                    public void onNext(StockChangeEvent event) {
                        super.onNext(event);
                        if (!isShowing()) {
                            return;
                        }
                        onStockChanged(event.getStock());
                    }
                });

        //处理刷新通知
        SingleManager.getRxBus().toAutoLifecycleObservable(this, RefreshEvent.class, FragmentEvent.PAUSE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextObserver<RefreshEvent>() {
                    @Override
                    public void onNext(RefreshEvent event) {
                        super.onNext(event);
                        if (!isShowing()) {
                            return;
                        }
                        // Reloads page 1 without clearing orders first, so the current rows stay
                        // until the response replaces them.
                        loadOrders(1);
                    }
                });
    }

    @Override
    protected void onSkinChanged(boolean isDarkMode) {
        // Forces the date header decorations to redraw after the dark mode setting changes.
        recyclerView.invalidateItemDecorations();
    }

    @Override
    protected void onVisibleChange(boolean isVisible) {
        super.onVisibleChange(isVisible);
        if (isVisible) {
            // With nothing loaded it starts a full refresh; otherwise it rebinds the cached
            // orders, which onDestroyView may have removed from the adapter.
            if (orders.isEmpty()) {
                refreshOrders();
            } else {
                stateLayout.showSuccessView();
                bindOrderItems(orders);
            }
        }
    }

    /**
     * 按已加载的条数重新拉取第一页订单
     */
    public void refreshLoadedOrders() {
        // With nextPage at 1 there is no deeper list to keep, so a plain refresh is enough.
        if (nextPage == 1) {
            refreshOrders();
            return;
        }
        // Asks for page 1 sized to the rows already loaded; after two pages of 30 it fetches 60
        // rows in one call, keeping the list as long as it was. nextPage and disposable are left
        // unchanged.
        TradeOrderRequest request = new TradeOrderRequest(startDate, endDate, "" + dateFlag, market.toUpperCase(), statusFilter, 1, orders.size(), stock == null ? "" : stock.getCode());
        TradeLoader.get().queryAllOrderRecord(request).subscribe(new ResponseObserver<BaseResponse<TradeOrderResponse>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                finishRefreshing();
            }

            @Override
            public void onNext(BaseResponse<TradeOrderResponse> response) {
                super.onNext(response);
                // Only a successful, non-empty result replaces orders; otherwise the current rows
                // stay and only the refresh indicators are closed.
                if (response.isSuccess() && response.getData().list.size() > 0) {
                    stateLayout.showSuccessView();
                    serverTime = response.getData().nowDate;
                    orders.clear();
                    orders.addAll(response.getData().list);
                    bindOrderItems(orders);
                }
                finishRefreshing();
            }
        });
    }

    /**
     * 搜索股票回调
     */
    public void onStockChanged(Stock stock) {
        // stockText is null until initBaseView has run, and then the event is ignored.
        if (stockText == null) return;
        // Continues when either stock is null or the market or code differs; picking the same
        // stock again does nothing, while two nulls still reload.
        if (stock == null || this.stock == null || !TextUtils.equals(this.stock.getMarket(), stock.getMarket()) || !TextUtils.equals(this.stock.getCode(), stock.getCode())) {
            // Crypto coins are labelled with their code only; other stocks use "code name", and
            // null uses the all-stocks or all-products label.
            if (stock != null && stock.isCryptosCoin()) {
                stockText.setText(stock.getCode());
            } else {
                stockText.setText(stock == null ? ResourceUtils.getString(StockUtils.isCryptosMarket(market) ? R.string.all_products : R.string.all_stock) : String.format("%s %s", stock.getCode(), stock.getName()));
            }
            this.stock = stock;
            refreshOrders();
        }
    }

    public void refreshOrders() {
        // Does nothing before the views exist. It clears the rows and the adapter and resets the
        // no-more-data state so load-more works again for the new filters.
        if (refreshLayout != null) {
            orders.clear();
            adapter.submitItems(null);
            refreshLayout.setNoMoreData(false);
            loadOrders(1);
        }
    }

    private void showFilterPop() {
        // The popup is built once, but its items are rebuilt on every show so the selected row
        // matches the current statusFilter.
        if (filterPop == null) {
            filterPop = new OrderFilterPop.Builder(getContext())
                    .setCancelText(ResourceUtils.getString(R.string.cancel), ResourceUtils.getColor(R.color.textColorSecond), 16.0F)
                    .setCancelBackground(ResourceUtils.getDrawable(R.drawable.shape_btn_negative))
                    .setConfirmText(ResourceUtils.getString(R.string.confirm), ResourceUtils.getColor(R.color.white), 16.0F)
                    .setConfirmBackground(ResourceUtils.getDrawable(R.drawable.shape_bg_order_confirm))
                    .addItemType(R.layout.header_order_filter, AllOrderActivity.HeaderItem.class, (model, injector) -> {
                        injector.text(R.id.title_tv, model.getTitle());
                    })
                    .addItemType(R.layout.item_order_filter, AllOrderActivity.FilterItem.class, (model, injector) -> {
                        injector.text(R.id.text_tv, model.getTitle());
                        injector.selected(R.id.text_tv, model.isSelected());
                    })
                    .setOnConfirmListener(filterList -> handleStatusFilter(filterList)).build();
        }

        final List items = buildFilterItems();
        filterPop.setItems(items).showAsDropDown(statusText, 0, UIUtil.dip2px(1.0F));
    }

    private void showDatePopup() {
        // Built once: date limits, range text and quick options come from queryOption when it
        // exists, and from the order_date_filter array otherwise.
        if (datePopup == null) {
            Date minDate = null;
            Date maxDate = null;
            String rangeText = getString(R.string.order_date_filter_tips_sub);
            List<String> quickData = new ArrayList<>();
            if (queryOption == null) {
                quickData.addAll(Arrays.asList(getResources().getStringArray(R.array.order_date_filter)));
            } else {
                minDate = queryOption.getMinDate();
                maxDate = queryOption.getMaxDate();
                rangeText = queryOption.getRangeText();
                quickData.addAll(queryOption.getQuickDataList());
            }

            datePopup = new DatePickerPopup.Builder(mActivity)
                    .setDateRange(minDate, maxDate)
                    .setBgColor(R.color.colorForeground)
                    .setTitle(ResourceUtils.getString(R.string.trade_time), 16.0F, R.color.dark_default_text_color, true)
                    .setQuickOptions(3, quickData)
                    .setQuickItemStyle(R.color.selector_color_text_focus_state, 14.0F, R.drawable.selector_order_select_tv)
                    .setDiyText(getString(R.string.diy), 16.0F, R.color.dark_default_text_color, true)
                    .setRangeText(rangeText, 12.0F, R.color.textColorSecond)
                    .setDiyItemStyle(14.0F, R.color.selector_color_text_focus_state, R.drawable.selector_order_select_tv)
                    .setDateLabel(ResourceUtils.getString(R.string.date))
                    .setMaxRange(365L, TimeUnit.DAYS)
                    .setShowHeader(true)
                    .setShowFooter(true)
                    .setDateItemStyle(14.0F,
                            R.color.selector_textcolor_date_dark,
                            3, ResourceUtils.getColor(mActivity, R.color.dividerColor))
                    .setCancelButton(getString(R.string.cancel), 16.0F, R.color.textColorSecond, R.drawable.shape_btn_negative)
                    .setConfirmButton(getString(R.string.confirm), 16.0F, R.color.white, R.drawable.shape_btn_positive, (flag, quickText, startDate, endDate) -> {
                        // A non-null quickText means a quick option was chosen, and it reloads
                        // only if its flag differs from the current one. A custom range always
                        // reloads, sets flag 6 and stores both dates as yyyyMMdd strings.
                        if (quickText != null) {
                            if (dateFlag != flag) {
                                dateText.setText(AccountUtils.getTimeRangeLabel(dateFlag = flag));
                                nextPage = 1;
                                refreshOrders();
                            }
                        } else {
                            dateFlag = 6;
                            dateText.setText(String.format("%s-\n%s", DateUtil.formatDateToStr(startDate, "yyyyMMdd"), DateUtil.formatDateToStr(endDate, "yyyyMMdd")));
                            StockOrderRecordFrag.this.startDate = DateUtil.formatDateToStr(startDate, "yyyyMMdd");
                            StockOrderRecordFrag.this.endDate = DateUtil.formatDateToStr(endDate, "yyyyMMdd");
                            nextPage = 1;
                            refreshOrders();
                        }
                    }).build();
            // On dismiss, the date label's selected state is cleared 100 ms later by
            // delayedResetDate.
            datePopup.setOnDismissListener(this::delayedResetDate);
        }
        // The selection is set on every show so the popup opens on the current flag and dates; the
        // date fields are still null when no custom range was ever set.
        datePopup
                .setSelection(dateFlag, DateUtil.generateDate(startDate, "yyyyMMdd"), DateUtil.generateDate(endDate, "yyyyMMdd"))
                .showAsDropDown(dateText, 0, UIUtil.dip2px(1.0F));
    }

    private void bindClickListeners(View baseView) {
        baseView.findViewById(R.id.status_layout).setOnClickListener(this::onStatusClick);
        // Only the first click in any 500 ms window counts. Each click toggles the label's
        // selected state, and the popup opens only when the label becomes selected.
        RxView.clicks(dateText).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new ResponseObserver<Unit>() {
            @Override
            public void onNext(Unit clickEvt) {
                super.onNext(clickEvt);
                dateText.setSelected(!dateText.isSelected());
                if (dateText.isSelected()) {
                    showDatePopup();
                }
            }
        });
        // Applies the queryOption limits to the flag and dates read from the arguments, before any
        // request is made.
        clampDateRange();

        RxView.clicks(baseView.findViewById(R.id.stock_layout)).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new ResponseObserver<Unit>() {
            @Override
            public void onNext(Unit clickEvt) {
                super.onNext(clickEvt);
                // Crypto markets open the TradeViewHelper picker, which is created once in compact
                // mode. Other markets open a StockFilterPop limited to the markets allowed by
                // feature flags.
                if (StockUtils.isCryptosMarket(market)) {
                    if (tradeViewHelper == null) {
                        tradeViewHelper = new TradeViewHelper(requireContext());
                        tradeViewHelper.setCompact(true);
                    }
                    tradeViewHelper.show(baseView.findViewById(R.id.layout_header), stock, false);
                } else {
                    final IFeatureStrategy strategy = SingleManager.getFeatureStrategy();
                    final List<String> markets = new ArrayList<>();
                    // Feature flags decide the markets: HK gives hk, US trading or option opening
                    // gives us, and CN gives both sh and sz. Supporting only HK and CN gives hk,
                    // sh, sz.
                    if (strategy.isSupportFeature(Feature.TRADE_ACCOUNT_HK)) {
                        markets.add("hk");
                    }
                    if (strategy.isSupportFeature(Feature.TRADE_ACCOUNT_US) || strategy.isSupportFeature(Feature.OPTION_ACCOUNT_OPEN)) {
                        markets.add("us");
                    }
                    if (strategy.isSupportFeature(Feature.TRADE_ACCOUNT_CN)) {
                        markets.add("sh");
                        markets.add("sz");
                    }
                    StockFilterPop popup = new StockFilterPop(stock, mActivity, false, markets.toArray(new String[0]), null);
                    popup.setAnchor(mActivity, stockText);
                    popup.showAsDropDown(stockText, 0, UIUtil.dip2px(1.0F));
                    popup.getContentView().postDelayed(() -> {
                        popup.hide();
                    }, 180L);
                }
            }
        });
    }

    /**
     * 加载订单
     *
     * @param page 分页
     */
    private void loadOrders(final int page) {
        // Cancelling the previous request keeps a late response from an older page or filter from
        // being merged after this one.
        dispose();
        // The flag is sent as a string and the market upper-cased, so "hk" becomes "HK"; a missing
        // stock is sent as an empty code.
        TradeOrderRequest request = new TradeOrderRequest(startDate, endDate, "" + dateFlag, market.toUpperCase(), statusFilter, page, PAGE_SIZE, stock == null ? "" : stock.getCode());
        TradeLoader.get()
                .queryAllOrderRecord(request)
                .subscribe(new ResponseObserver<BaseResponse<TradeOrderResponse>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        StockOrderRecordFrag.this.disposable = disposable;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        finishRefreshing();

                        // When nothing is loaded yet, a timeout and other errors get different
                        // views, and refresh and load-more are disabled so only the retry action
                        // can start again. Otherwise the loaded rows stay visible.
                        if (orders.isEmpty()) {
                            if (e instanceof SocketTimeoutException) {
                                stateLayout.showTimeoutView();
                            } else {
                                stateLayout.showErrorView();
                            }
                            setRefreshEnabled(false);
                        } else {
                            stateLayout.showSuccessView();
                        }
                    }

                    @Override
                    public void onNext(BaseResponse<TradeOrderResponse> response) {
                        super.onNext(response);
                        finishRefreshing();
                        if (response.isSuccess()) {
                            serverTime = response.getData().nowDate;
                            // Page 1 replaces the list and later pages append to it, so the page
                            // order is also the row order.
                            if (page == 1) {
                                orders.clear();
                            }
                            orders.addAll(response.getData().list);
                            bindOrderItems(orders);
                            if (orders.size() == 0) {
                                stateLayout.showEmptyView();
                            } else {
                                stateLayout.showSuccessView();
                            }
                            // nextPage moves on only after success, so a failed load-more retries
                            // the same page.
                            nextPage = page + 1;
                            setRefreshEnabled(true);
                            // Load-more stops once the returned page number reaches the page
                            // count, for example page 3 of 3.
                            refreshLayout.setNoMoreData(response.getData().pageNum >= response.getData().pages);
                        } else {
                            // A response the server marks as failed is handled like an error with
                            // rows, plus a toast with the server message.
                            if (orders.isEmpty()) {
                                stateLayout.showErrorView();
                                setRefreshEnabled(false);
                            } else {
                                stateLayout.showSuccessView();
                            }
                            Tip.showErrorToast(response.getMsg());
                        }
                    }
                });
    }

    private void delayedResetDate() {
        // The 100 ms delay puts the reset after other work queued on the view when the popup is
        // dismissed.
        dateText.postDelayed(this::resetDateSelected, 100L);
    }

    private void resetDateSelected() {
        dateText.setSelected(false);
    }

    private void onStatusClick(View view) {
        showFilterPop();
    }

    private void dispose() {
        // Skips null or already disposed subscriptions, so it can be called any number of times.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Only the first confirmed item counts. Its value becomes the new statusFilter, so "All",
     * whose value is null, clears the filter. It returns null because the callback expects a
     * Kotlin Unit.
     */
    private Unit handleStatusFilter(List items) {
        if (items.isEmpty()) {
            return null;
        }

        AllOrderActivity.FilterItem item = (AllOrderActivity.FilterItem) items.get(0);
        String status = item.getValue() != null ? (String) item.getValue() : null;

        // Picking the status that is already active does not reload.
        if (!TextUtils.equals(statusFilter, status)) {
            statusFilter = status;
            statusText.setText(item.getTitle());
            refreshOrders();
        }
        return null;
    }

    private void finishRefreshing() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Refresh and load-more are always switched together.
     */
    private void setRefreshEnabled(boolean enableRefresh) {
        refreshLayout.setEnableRefresh(enableRefresh);
        refreshLayout.setEnableLoadMore(enableRefresh);
    }

    private void onReload() {
        stateLayout.showLoadingView();
        refreshOrders();
    }

    private void clampDateRange() {
        // Runs only when queryOption gives quick ranges and both date limits; otherwise the flag
        // and dates stay as they are.
        if (queryOption != null && queryOption.getQuickRanges() != null && queryOption.getMinDate() != null && queryOption.getMaxDate() != null) {
            // Caps the flag to the last quick-range index. With 4 ranges any flag above 3,
            // except the custom value 6, becomes 3.
            if (dateFlag != 6) {
                dateFlag = Math.min(dateFlag, queryOption.getQuickRanges().size() - 1);
            }
            // Dates are compared as yyyyMMdd integers, so start 20200101 with min 20210315 becomes
            // 20210315, and the end is capped at the max the same way. A parse failure stops the
            // clamping at that step.
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                try {
                    startDate = String.valueOf(Math.max(Integer.parseInt(startDate), Integer.parseInt(DateUtil.formatDateToStr(queryOption.getMinDate(), "yyyyMMdd"))));
                    endDate = String.valueOf(Math.min(Integer.parseInt(endDate), Integer.parseInt(DateUtil.formatDateToStr(queryOption.getMaxDate(), "yyyyMMdd"))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // With a single quick range there is nothing to choose, so the date label is hidden
            // while keeping its space.
            if (queryOption.getQuickRanges().size() == 1) {
                dateText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * One header, then eight status options. "All" carries a null value, and each option is marked
     * selected when its code equals the current statusFilter.
     */
    private List buildFilterItems() {
        List items = new ArrayList<>();
        items.add(new AllOrderActivity.HeaderItem(ResourceUtils.getString(R.string.order_status), false, true));
        items.add(new AllOrderActivity.FilterItem(ResourceUtils.getString(R.string.all), "status", null, TextUtils.isEmpty(statusFilter)));
        items.add(new AllOrderActivity.FilterItem(ResourceUtils.getString(R.string.traded_all), "status", "0", "0".equals(statusFilter)));
        items.add(new AllOrderActivity.FilterItem(ResourceUtils.getString(R.string.part_traded), "status", "3", "3".equals(statusFilter)));
        items.add(new AllOrderActivity.FilterItem(ResourceUtils.getString(R.string.waiting_traded), "status", "2", "2".equals(statusFilter)));
        items.add(new AllOrderActivity.FilterItem(ResourceUtils.getString(R.string.part_removed), "status", "7", "7".equals(statusFilter)));
        items.add(new AllOrderActivity.FilterItem(ResourceUtils.getString(R.string.had_removed), "status", "6", "6".equals(statusFilter)));
        items.add(new AllOrderActivity.FilterItem(ResourceUtils.getString(R.string.place_order_fail), "status", "-1", "-1".equals(statusFilter)));
        items.add(new AllOrderActivity.FilterItem(ResourceUtils.getString(R.string.traded_scrap), "status", "8", "8".equals(statusFilter)));
        return items;
    }

    private void bindOrderItems(List orders) {
        // A null or empty list clears the adapter, which then shows no rows.
        if (orders == null || orders.isEmpty()) {
            adapter.submitItems(null);
            return;
        }
        List<OrderItem> items = new ArrayList<>();
        for (int i = 0; i < orders.size(); i++) {
            TradeOrderResponse.ListBean info = (TradeOrderResponse.ListBean) orders.get(i);

            // A date header goes on the first order and wherever the create day (yyyy-MM-dd, the
            // time left out) differs from the previous order's. For example, days A, A, B put
            // headers at indexes 0 and 2. This sets the flag on the response beans themselves.
            if (i == 0) {
                info.setTitleBar(true);
            } else {
                // substring(0, 10) expects every createDate to have at least ten characters.
                info.setTitleBar(!TextUtils.equals(((TradeOrderResponse.ListBean) orders.get(i - 1)).getCreateDate().substring(0, 10), info.getCreateDate().substring(0, 10)));
            }

            // buildOrderItem returns the rows for one order, and the first row is treated as the
            // parent that holds the date header, date text and actions.
            final List<OrderItem> subItems = info.buildOrderItem(mActivity, false);
            OrderItem fatherItem = subItems.get(0);
            // The date text is formatted against serverTime using the year-month-day or month-day
            // resource format.
            fatherItem.setDateText(DateUtil.getDateByStr(info.getCreateDate(), serverTime, ResourceUtils.getString(R.string.date_format_ymd), ResourceUtils.getString(R.string.date_format_md)));
            fatherItem.setTitleBar(info.isTitleBar());

            // History mode only offers a detail click. Live mode adds cancel and modify actions
            // only when the order's flag for each equals 1.
            if (isHistory) {
                fatherItem.setOnDetailClick(() -> openOrderDetail(info));
            } else {
                if (info.cancelFlag == 1) {
                    fatherItem.setCancelAction(info.buildCancelMarketAction(mActivity, () -> null));
                }
                if (info.modifyFlag == 1) {
                    fatherItem.setModifyAction(info.buildModifyAction(mActivity, true));
                }
            }
            items.addAll(subItems);
        }
        // All rows from all orders are submitted in one call, replacing the adapter's previous
        // list.
        adapter.submitItems(items);
    }

    /**
     * Opens the detail screen by the order's market and id, and returns null as a Kotlin Unit for
     * the click callback.
     */
    private Unit openOrderDetail(TradeOrderResponse.ListBean order) {
        OrderDetailActivity.start(getContext(), order.market, order.orderId);
        return null;
    }
}
