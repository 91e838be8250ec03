/*
 * Shows a paged list of IPO subscription records and, for records that qualify, a group-buy panel
 * fetched in a second query. The first page loads when the view is built. Load-more requests the
 * page held in pageNum, while pull-to-refresh and becoming visible re-fetch all shown records in
 * one request from page 1. After each successful load with records, subscribeGroupBuyInfo queries
 * group-buy orders for those records, stores them by id in groupBuyOrders and redraws the list,
 * and bindRecordItem reads that map as each row is bound. Tapping a row opens a native detail
 * screen or a web page, chosen by the record's apply type.
 */
package com.fentalor.stock.module.quote.market;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.api.IPOLoader;
import com.fentalor.stock.module.quote.api.bean.SubscribeRecord;
import com.fentalor.stock.module.quote.api.request.GroupBuyRequest;
import com.fentalor.stock.module.quote.api.response.GroupBuyResponse;
import com.fentalor.stock.module.quote.api.response.SubscribeRecordListResponse;
import com.fentalor.stock.module.quote.market.view.GapLayout;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.StockAppUtils;
import com.fentalor.stock.views.itemdivider.CommonItemDivider;
import com.fentalor.stock.views.recycler.SlimAdapter;
import com.fentalor.stock.views.recycler.inject.IViewInjector;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.common.HttpDomainPath;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.utils.Check;
import com.yx.basic.utils.NetUtil;
import com.yx.basic.utils.UIUtil;
import com.yx.basic.utils.Utils;
import com.yx.basic.utils.log.YXLog;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.yx.basic.common.rx.ResponseObserver;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Hong Kong IPO subscription records list, with group-buy info per record.
 */
@Deprecated
public class HkSubscribeRecordFragment extends BaseFragment implements OnRefreshLoadMoreListener, StateLayout.OnReloadListener {

    private RecyclerView recyclerView;
    private SlimAdapter slimAdapter;

    private StateLayout stateLayout;
    private SmartRefreshLayout refreshLayout;

    /**
     * Page that loadRecords asks for next. It starts at 1, goes up by one only after a successful
     * load that still leaves fewer records than the server total, and is set back to 1 only by
     * onReload.
     */
    private int pageNum = 1;

    /**
     * Rows shown by the adapter. The list is changed in place (cleared, appended or replaced), and
     * each change is followed by notifyDataSetChanged.
     */
    private List<SubscribeRecord> records = new ArrayList<>();

    private IPOLoader ipoLoader = new IPOLoader();

    /**
     * Group-buy orders keyed by order_id_str. Rows look them up by applyId, so the two ids have to
     * match for a panel to show. Entries are added or overwritten but never removed.
     */
    private HashMap<String, GroupBuyResponse.OrderListBean> groupBuyOrders = new HashMap<>();

    /**
     * Current group-buy query, kept so a new query can cancel the previous one and onDestroy can
     * cancel the last one.
     */
    private Disposable groupBuyDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_public_subscribe_record;
    }

    @Override
    protected void initBaseView(View view) {
        super.initBaseView(view);

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        // Puts a 14dp gap in the gray background color between rows.
        recyclerView.addItemDecoration(new CommonItemDivider(mActivity, RecyclerView.VERTICAL,
                UIUtil.dip2px(14), getResources().getColor(R.color.grayBackground)));

        stateLayout = view.findViewById(R.id.state_layout);

        refreshLayout = view.findViewById(R.id.m_refreshLayout);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        stateLayout.setOnReloadListener(this);

        // Must run after stateLayout is found, because it rearranges the state layout's empty
        // view.
        setupEmptyView();

        slimAdapter = SlimAdapter.create()
                .register(R.layout.item_new_stock_subscribe_record, SubscribeRecord.class,
                        (data, injector) -> bindRecordItem(data, injector))
                .attachTo(recyclerView);

        // The adapter is given the records list before the first load, so it starts empty and
        // later loads show up through notifyDataSetChanged.
        slimAdapter.updateData(records);
        loadRecords();
    }

    @Override
    public void onReload() {
        // Going back to page 1 with load-more enabled again makes a successful load replace the
        // list instead of appending to it.
        pageNum = 1;
        refreshLayout.setNoMoreData(false);
        loadRecords();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Uses the current pageNum, which the previous successful load has already advanced.
        loadRecords();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        onRefresh();
    }

    @Override
    protected void onVisibleChange(boolean isVisible) {
        super.onVisibleChange(isVisible);
        // Refreshes only when something is already shown, since the first load is started by
        // initBaseView.
        if (isVisible && !records.isEmpty()) {
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels a group-buy query still in flight, because that stream is not composed with
        // bindToLifecycle the way the record queries are.
        if (groupBuyDisposable != null && !groupBuyDisposable.isDisposed()) {
            groupBuyDisposable.dispose();
        }
        super.onDestroy();
    }

    // ───── internal helpers ─────────────────────────────────────────────

    private void setupEmptyView() {
        // Centers the empty-state text horizontally, 80dp from the top, with a 130x120dp
        // empty-history image above it. The cast requires the text view's parent to be a
        // LinearLayout.
        TextView emptyTextView = stateLayout.getEmptyTextView();
        LinearLayout layout = (LinearLayout) emptyTextView.getParent();
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams emptyLp = (LinearLayout.LayoutParams) emptyTextView.getLayoutParams();
        emptyLp.gravity = Gravity.CENTER_HORIZONTAL;
        emptyLp.topMargin = UIUtil.dip2px(80);
        emptyTextView.setLayoutParams(emptyLp);
        ResourceUtils.setTopDrawable(mActivity, emptyTextView, R.drawable.ic_record_history_empty,
                UIUtil.dip2px(130), UIUtil.dip2px(120));
    }

    private void onRecordClick(SubscribeRecord data, View v) {
        // Apply types 1 and 2 open the native detail screen, types 3 and 4 open the web
        // subscription detail, 14 opens the web booking detail, and any other type does nothing.
        if (data.getApplyType() == Integer.parseInt("1") || data.getApplyType() == Integer.parseInt("2")) {
            Intent intent = new Intent(mActivity, NewStockSubscribeRecordDetailActivity.class);
            intent.putExtra("applyId", data.getApplyId());
            // The type is passed as a string, so type 2 becomes "2".
            intent.putExtra("applyMode", data.getApplyType() + "");
            startActivity(intent);
        } else if (data.getApplyType() == Integer.parseInt("4") || data.getApplyType() == Integer.parseInt("3")) {
            CommonWebViewActivity.start(mActivity, "",
                    HttpDomainPath.buildWebUrl(String.format("/webapp/ecm/index.html#/subscription-detail/%s", data.getApplyId())));
        } else if (data.getApplyType() == Integer.parseInt("14")) {
            CommonWebViewActivity.start(mActivity, "",
                    HttpDomainPath.buildWebUrl(String.format("/webapp/ecm/index.html#/booking-detail/%s", data.getApplyId())));
        }
    }

    // ───── records loading ──────────────────────────────────────────────

    private void loadRecords() {
        Map<String, String> params = new HashMap<>();
        // Each page holds 30 records, and exchangeType is sent as 0.
        params.put("pageNum", pageNum + "");
        params.put("pageSize", "30");
        params.put("exchangeType", "0");
        ipoLoader.getIPORecordList(params)
                .compose(bindToLifecycle())
                .subscribe(new ResponseObserver<BaseResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Records already shown stay visible. Otherwise, with a connection the
                        // failure is shown as an error; without one it is shown as a timeout view.
                        if (!records.isEmpty()) {
                            // keep the loaded records
                        } else if (NetUtil.isNetWorkConnected(mActivity)) {
                            stateLayout.showErrorView();
                        } else {
                            stateLayout.showTimeoutView();
                        }
                        // Ends the load-more spinner on failure. pageNum is untouched, so the next
                        // load-more retries the same page.
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        if (baseResponse.isSuccess()) {
                            // A first-page result replaces the list, and later pages are appended.
                            if (HkSubscribeRecordFragment.this.pageNum == 1) {
                                HkSubscribeRecordFragment.this.records.clear();
                            }
                            List<SubscribeRecord> list = ((SubscribeRecordListResponse) baseResponse.getData()).getList();
                            HkSubscribeRecordFragment.this.records.addAll(list);
                            slimAdapter.notifyDataSetChanged();

                            // An empty result shows the empty view and starts no group-buy query.
                            if (!HkSubscribeRecordFragment.this.records.isEmpty()) {
                                stateLayout.showSuccessView();
                                // Group-buy info is queried again for the whole list after every
                                // successful load that has records.
                                HkSubscribeRecordFragment.this.subscribeGroupBuyInfo();
                            } else {
                                stateLayout.showEmptyView();
                            }

                            int total = ((SubscribeRecordListResponse) baseResponse.getData()).getTotal();
                            // For example, with a total of 75 the pages bring the count to 30, 60
                            // and 75. pageNum goes to 2 and then 3, and the third load marks no
                            // more data.
                            if (HkSubscribeRecordFragment.this.records.size() < total) {
                                HkSubscribeRecordFragment.this.pageNum++;
                            } else {
                                refreshLayout.setNoMoreData(true);
                            }
                        } else if (records.isEmpty()) {
                            // A response that is not successful leaves records already shown.
                            // pageNum and the no-more-data flag are left as they were.
                            stateLayout.showEmptyView();
                        }
                        // Stops the load-more indicator whether or not the response succeeded.
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * Re-fetches everything already shown in one call: page 1 with a page size equal to the
     * current count, at least one page. For example, 60 loaded records give pageNum=1 and
     * pageSize=60.
     */
    private void onRefresh() {
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", "1");
        // Fewer than 30 shown records still request 30, so 12 loaded records give pageSize=30.
        params.put("pageSize", "" + Math.max(records.size(), 30));
        params.put("exchangeType", "0");
        new IPOLoader()
                .getIPORecordList(params)
                .compose(bindToLifecycle())
                .subscribe(new ResponseObserver<BaseResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed refresh only stops the indicator, and the rows already shown
                        // stay.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        if (baseResponse.isSuccess()) {
                            List<SubscribeRecord> list = ((SubscribeRecordListResponse) baseResponse.getData()).getList();
                            // A null or empty list leaves the current rows and view state alone,
                            // and only a non-empty result replaces them. pageNum is not changed
                            // here.
                            if (list != null && list.size() > 0) {
                                stateLayout.showSuccessView();
                                records.clear();
                                records.addAll(list);
                                slimAdapter.notifyDataSetChanged();
                                if (!records.isEmpty()) {
                                    subscribeGroupBuyInfo();
                                }
                            }
                        }
                        // Stops the pull-to-refresh indicator for both successful and unsuccessful
                        // responses.
                        refreshLayout.finishRefresh();
                    }
                });
    }

    // ───── group buy ────────────────────────────────────────────────────

    private void subscribeGroupBuyInfo() {
        // Disposing the previous query stops an older response from updating the map once a newer
        // query starts.
        if (groupBuyDisposable != null && !groupBuyDisposable.isDisposed()) {
            groupBuyDisposable.dispose();
        }
        // The chain builds one request from the current records, sends it, drops responses that
        // failed or carry no orders, and stores the rest. Errors are only logged.
        groupBuyDisposable = Observable.<GroupBuyRequest>create(emitter -> buildGroupBuyRequest(emitter))
                .flatMap(request -> queryGroupBuy(request))
                .filter(response -> hasGroupBuyOrders(response))
                .subscribe(
                        response -> onGroupBuyLoaded(response),
                        err -> logError(err)
                );
    }

    private void buildGroupBuyRequest(ObservableEmitter<GroupBuyRequest> emitter) {
        GroupBuyRequest request = new GroupBuyRequest();
        // Only records with xchannel 1 are sent, each by applyId with a value of 1. If none
        // qualify, a request with an empty order list is still emitted.
        for (SubscribeRecord record : records) {
            if (record.getXchannel() == 1) {
                request.biz_order_list.add(new GroupBuyRequest.BizOrderListBean(record.getApplyId(), 1));
            }
        }
        // There is no subscribeOn, so this runs during subscribe and reads records as they are
        // when subscribeGroupBuyInfo is called.
        emitter.onNext(request);
    }

    private Observable<BaseResponse<GroupBuyResponse>> queryGroupBuy(GroupBuyRequest request) {
        return ipoLoader.queryGroupBuyInfo(request);
    }

    private static boolean hasGroupBuyOrders(BaseResponse<GroupBuyResponse> response) {
        // Lets through only successful responses that have a non-empty order_list.
        return response.isSuccess() && Check.isNotEmpty(response.getData().order_list);
    }

    private void onGroupBuyLoaded(BaseResponse<GroupBuyResponse> response) {
        // Adds or replaces orders by order_id_str, then redraws every row so the bound panels pick
        // them up.
        for (GroupBuyResponse.OrderListBean orderBean : response.getData().order_list) {
            groupBuyOrders.put(orderBean.order_id_str, orderBean);
        }
        slimAdapter.notifyDataSetChanged();
    }

    private void logError(Throwable throwable) {
        YXLog.e(TAG, throwable);
    }

    private static void onPintuanButtonClick(View ignored) {
        // intentionally does nothing
    }

    // ───── item binding ─────────────────────────────────────────────────

    private void bindRecordItem(SubscribeRecord data, IViewInjector injector) {
        // The first row gets a 14dp top margin and every other row gets none. Both cases are set
        // because rows are recycled.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) injector.itemView().getLayoutParams();
        if (injector.getItemPosition() == 0) {
            layoutParams.setMargins(0, UIUtil.dip2px(14), 0, 0);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }

        TextView tvStockName = injector.findViewById(R.id.stock_name_tv);
        TextView tvStockCode = injector.findViewById(R.id.stock_code_tv);
        TextView tvStatus = injector.findViewById(R.id.tv_status_name);
        GapLayout glSubscribeMode = injector.findViewById(R.id.gap_subscribe_mode);
        GapLayout glSubscribeType = injector.findViewById(R.id.gap_subscribe_type);
        GapLayout glStockNum = injector.findViewById(R.id.gap_stock_num);
        GapLayout glTotalizator = injector.findViewById(R.id.gap_stock_totalizator);
        GapLayout glPublishedTime = injector.findViewById(R.id.gap_stock_published_time);

        // Hides the logo on every detail line of the row.
        glSubscribeMode.setLogoIvVisibility(View.GONE);
        glSubscribeType.setLogoIvVisibility(View.GONE);
        glStockNum.setLogoIvVisibility(View.GONE);
        glTotalizator.setLogoIvVisibility(View.GONE);
        glPublishedTime.setLogoIvVisibility(View.GONE);

        // Type 14 rows show the applying company in place of the stock name.
        if (data.getApplyType() != Integer.parseInt("14")) {
            tvStockName.setText(Utils.rebuildStringWithNoneEmpty(data.getStockName()));
        } else {
            tvStockName.setText(Utils.rebuildStringWithNoneEmpty(data.getApplyCompnay()));
        }
        tvStockCode.setText(String.format("(%s)", Utils.rebuildStringWithNoneEmpty(data.getStockCode())));

        Drawable drawable;
        int textColor;

        // Non-14 rows show subscription mode and type, quantity, total and the publish line, with
        // a badge chosen by labelCode. Type 14 rows, below, show booking amounts and apply time,
        // with a badge chosen by subscribeStatus.
        if (data.getApplyType() != Integer.parseInt("14")) {
            glSubscribeMode.setVisibility(View.VISIBLE);
            glSubscribeType.setVisibility(View.VISIBLE);
            glSubscribeType.setValue1(data.getApplyTypeName());
            // Types above 2 show the international_ration mode with a reference price key, and
            // types 1 and 2 show open_subscribe with a share count key.
            if (data.getApplyType() > Integer.parseInt("2")) {
                glSubscribeMode.setValue1(getResources().getString(R.string.international_ration));
                glStockNum.setKey(mActivity.getString(R.string.reference_stock_price));
            } else {
                glSubscribeMode.setValue1(getResources().getString(R.string.open_subscribe));
                glStockNum.setKey(mActivity.getString(R.string.subscribe_shares_num));
            }
            glTotalizator.setKey(mActivity.getString(R.string.subscribe_total_fee));
            glPublishedTime.setKey(mActivity.getString(R.string.announce_the_successful_signing));

            int labelCode = data.getLabelCode();
            // labelCode picks the icon, icon size and text color. Values 1, 4 and 7 each have
            // their own look, 9 and 10 share one, and any other value gets the waiting look.
            // Bounds are set because setCompoundDrawables draws a drawable only within its bounds.
            if (labelCode == 1) {
                drawable = ContextCompat.getDrawable(mActivity, R.drawable.ipo_subing);
                if (drawable != null) drawable.setBounds(0, 0, UIUtil.dip2px(14), UIUtil.dip2px(12));
                textColor = getResources().getColor(R.color.colorPrimaryDark);
            } else if (labelCode == 4) {
                drawable = ContextCompat.getDrawable(mActivity, R.drawable.ipo_cancel);
                if (drawable != null) drawable.setBounds(0, 0, UIUtil.dip2px(12), UIUtil.dip2px(12));
                textColor = getResources().getColor(R.color.cancel_tag_text_color);
            } else if (labelCode == 7) {
                drawable = ContextCompat.getDrawable(mActivity, R.drawable.ipo_successed);
                if (drawable != null) drawable.setBounds(0, 0, UIUtil.dip2px(14), UIUtil.dip2px(14));
                textColor = getResources().getColor(R.color.text_color_tips);
            } else if (labelCode == 9 || labelCode == 10) {
                drawable = ContextCompat.getDrawable(mActivity, R.drawable.ipo_fail);
                if (drawable != null) drawable.setBounds(0, 0, UIUtil.dip2px(12), UIUtil.dip2px(12));
                textColor = getResources().getColor(R.color.fail_tag_text_color);
            } else {
                drawable = ContextCompat.getDrawable(mActivity, R.drawable.ipo_waiting);
                if (drawable != null) drawable.setBounds(0, 0, UIUtil.dip2px(15), UIUtil.dip2px(14));
                textColor = getResources().getColor(R.color.waiting_tag_text_color);
            }

            tvStatus.setCompoundDrawables(drawable, null, null, null);
            tvStatus.setTextColor(textColor);
            tvStatus.setText(data.getStatusName());
            // The quantity is formatted with 0 decimals and the stock unit, and the total with 2
            // decimals and the currency name.
            glStockNum.setValue1(String.format(getResources().getString(R.string.num_unit),
                    Utils.addCommaForNumStr(0, Double.valueOf(data.getApplyQuantity()), "--"),
                    getResources().getString(R.string.stock_unit)));
            glTotalizator.setValue1(String.format(getResources().getString(R.string.num_unit),
                    Utils.addCommaForNumStr(2, Double.valueOf(data.getTotalAmount()), "--"),
                    StockAppUtils.getCurrencyName(mActivity, data.getMoneyType())));

            String date = data.getPublishTime();
            // Labels 7 and 9 show the allotted quantity instead of the publish date. Every other
            // label, 10 included, shows the date.
            if (labelCode == 7 || labelCode == 9) {
                glPublishedTime.setKey(getString(R.string.get_signing_num));
                glPublishedTime.setValue1(String.format(getString(R.string.unit_amount), data.getAllottedQuantity() + ""));
            } else {
                glPublishedTime.setKey(getString(R.string.announce_the_successful_signing));
                if (TextUtils.isEmpty(date)) {
                    glPublishedTime.setValue1("--");
                } else {
                    // Longer timestamps are cut to their first 10 characters, so a 19-character
                    // date-time keeps only its leading 10. Shorter values are shown whole, and
                    // empty ones show "--".
                    glPublishedTime.setValue1(date.length() >= 10 ? date.substring(0, 10) : date);
                }
            }
        } else {
            glSubscribeMode.setVisibility(View.GONE);
            glSubscribeType.setVisibility(View.GONE);
            glPublishedTime.setKey(mActivity.getString(R.string.book_book_time));
            glStockNum.setKey(mActivity.getString(R.string.book_sub_amount));
            glTotalizator.setKey(mActivity.getString(R.string.book_earnest_amount));

            glStockNum.setValue1(String.format(getResources().getString(R.string.num_unit),
                    Utils.addCommaForNumStr(2, Double.valueOf(data.getSubApplyAmount()), "--"),
                    StockAppUtils.getCurrencyName(mActivity, data.getMoneyType())));

            glTotalizator.setValue1(String.format(getResources().getString(R.string.num_unit),
                    Utils.addCommaForNumStr(2, Double.valueOf(data.getIntentionAmount()), "--"),
                    StockAppUtils.getCurrencyName(mActivity, data.getMoneyType())));

            String time = data.getApplyTime();
            glPublishedTime.setValue1(TextUtils.isEmpty(time) ? "--" : time);

            // Statuses 20, 30 and 40 get the cancel, fail and success looks, and any other value
            // gets the ipo_subing look.
            int status = data.getSubscribeStatus();
            if (status == 20) {
                drawable = ContextCompat.getDrawable(mActivity, R.drawable.ipo_cancel);
                if (drawable != null) drawable.setBounds(0, 0, UIUtil.dip2px(12), UIUtil.dip2px(12));
                textColor = getResources().getColor(R.color.cancel_tag_text_color);
            } else if (status == 30) {
                drawable = ContextCompat.getDrawable(mActivity, R.drawable.ipo_fail);
                if (drawable != null) drawable.setBounds(0, 0, UIUtil.dip2px(12), UIUtil.dip2px(12));
                textColor = getResources().getColor(R.color.fail_tag_text_color);
            } else if (status == 40) {
                drawable = ContextCompat.getDrawable(mActivity, R.drawable.ipo_successed);
                if (drawable != null) drawable.setBounds(0, 0, UIUtil.dip2px(14), UIUtil.dip2px(14));
                textColor = getResources().getColor(R.color.text_color_tips);
            } else {
                drawable = ContextCompat.getDrawable(mActivity, R.drawable.ipo_subing);
                if (drawable != null) drawable.setBounds(0, 0, UIUtil.dip2px(14), UIUtil.dip2px(12));
                textColor = getResources().getColor(R.color.colorPrimaryDark);
            }

            tvStatus.setCompoundDrawables(drawable, null, null, null);
            tvStatus.setTextColor(textColor);
            tvStatus.setText(data.getSubscribeStatusName());
        }

        // The listener captures this row's record and is set again on each bind, so a recycled
        // view opens the record it now shows.
        injector.itemView().setOnClickListener(v -> onRecordClick(data, v));

        GroupBuyResponse.OrderListBean bean = groupBuyOrders.get(data.getApplyId());
        // The group panel shows only for an order with status 1 to 3. A missing order or any other
        // status hides it.
        if (bean == null || bean.status <= 0 || bean.status >= 4) {
            injector.gone(R.id.layout_group);
        } else {
            injector.visible(R.id.layout_group);
            injector.text(R.id.tv_desc, bean.getDesc());
            injector.enable(R.id.btn_pintuan, bean.isCanBuy());
            injector.text(R.id.btn_pintuan, bean.getBtnText());
        }
        injector.clicked(R.id.btn_pintuan, HkSubscribeRecordFragment::onPintuanButtonClick);
    }
}
