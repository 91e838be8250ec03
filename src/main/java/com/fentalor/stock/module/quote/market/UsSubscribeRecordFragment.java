/*
 * Shows a paged list of IPO subscription records (exchangeType "5") with pull-to-refresh,
 * load-more and a state layout for empty, error and timeout views. initBaseView wires the views
 * and adapter and starts loadSubscribeRecords, which fills the shared records list page by page
 * and advances the page field. The private onRefresh reloads from page 1 with a page size large
 * enough to cover rows already shown. After each load that leaves rows, requestGroupBuyInfo
 * queries group-buy orders for records with channel 1 and caches them in groupBuyOrders.
 * bindRecordItem reads that cache to show or hide each row's group panel.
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
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.StockAppUtils;
import com.fentalor.stock.views.AutoSizeTextView;
import com.fentalor.stock.views.itemdivider.CommonItemDivider;
import com.fentalor.stock.views.recycler.SlimAdapter;
import com.fentalor.stock.views.recycler.inject.IViewInjector;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.utils.Check;
import com.yx.basic.utils.NetUtil;
import com.yx.basic.utils.UIUtil;
import com.yx.basic.utils.Utils;
import com.yx.basic.utils.log.YXLog;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.yx.basic.common.rx.ResponseObserver;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Acts as its own refresh/load-more listener and as the state layout's reload listener, so
 * pull-down, scroll-to-bottom and the retry button all route into the loading methods below.
 */
@Deprecated
public class UsSubscribeRecordFragment extends BaseFragment implements OnRefreshLoadMoreListener, StateLayout.OnReloadListener {

    private RecyclerView recyclerView;
    private StateLayout stateLayout;
    private SmartRefreshLayout refreshLayout;

    private SlimAdapter adapter;
    /**
     * Backing list for the adapter; the same instance is handed to the adapter, so clearing or
     * appending here followed by notifyDataSetChanged is how rows change.
     */
    private List<SubscribeRecord> records = new ArrayList<>();
    /**
     * Group-buy orders keyed by order_id_str and looked up by applyId when binding a row; the
     * shown code only adds or overwrites entries, it never removes them.
     */
    private HashMap<String, GroupBuyResponse.OrderListBean> groupBuyOrders = new HashMap<>();
    /**
     * Holds the running group-buy query so it can be disposed before a new one starts and in
     * onDestroy.
     */
    private Disposable subscription;
    /**
     * Used by onRefresh and queryGroupBuy; loadSubscribeRecords builds its own IPOLoader instead.
     */
    private IPOLoader ipoLoader = new IPOLoader();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_public_subscribe_record;
    }

    @Override
    protected void initBaseView(View contentView) {
        super.initBaseView(contentView);

        recyclerView = contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        // Draws a 14dp grayBackground gap between rows.
        recyclerView.addItemDecoration(new CommonItemDivider(mActivity,
                RecyclerView.VERTICAL, UIUtil.dip2px(14), getResources().getColor(R.color.grayBackground)));
        stateLayout = contentView.findViewById(R.id.state_layout);
        refreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.m_refreshLayout);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        stateLayout.setOnReloadListener(this);

        // The empty view is styled before any load can call showEmptyView.
        setupEmptyView();

        adapter = SlimAdapter.create()
                .register(R.layout.item_new_stock_subscribe_record, SubscribeRecord.class,
                        this::bindRecordItem)
                .attachTo(recyclerView);

        // The adapter starts on the still-empty records list; the first load then fills it.
        adapter.updateData(records);

        // First fetch uses page 1, so it replaces rather than appends.
        loadSubscribeRecords();
    }

    private void setupEmptyView() {
        TextView emptyTextView = stateLayout.getEmptyTextView();
        // 修改内容的对齐方式 要调用父类
        ((LinearLayout) emptyTextView.getParent()).setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) emptyTextView.getLayoutParams();
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        // Pushes the empty message 80dp down; the 130x120dp history icon is set above the text.
        lp.topMargin = UIUtil.dip2px(80);
        emptyTextView.setLayoutParams(lp);
        ResourceUtils.setTopDrawable(mActivity, emptyTextView, R.drawable.ic_record_history_empty,
                UIUtil.dip2px(130), UIUtil.dip2px(120));
    }

    @Override
    public void onDestroy() {
        // Only the group-buy query needs manual disposal; the list requests are tied to the
        // lifecycle through bindToLifecycle.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onReload() {
        // Retry starts over: page 1 replaces the list, and clearing the no-more-data flag
        // re-enables load-more after a previous end-of-list.
        page = 1;
        refreshLayout.setNoMoreData(false);
        loadSubscribeRecords();
    }

    /**
     * Next page number to request; it only advances when fewer rows are loaded than the server's
     * total.
     */
    private int page = 1;

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Fetches whatever page is currently pending, appending to records.
        loadSubscribeRecords();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        onRefresh();
    }

    @Override
    protected void onVisibleChange(boolean isVisibleToUser) {
        super.onVisibleChange(isVisibleToUser);
        // Returning to the fragment refreshes only when rows exist; an empty list is left to the
        // load started in initBaseView or to a manual reload.
        if (isVisibleToUser && !records.isEmpty()) {
            onRefresh();
        }
    }

    /**
     * 分页加载申购记录
     */
    private void loadSubscribeRecords() {
        Map<String, String> map = new HashMap<>();
        // Page size 30 here must match the step assumed by the page counter below.
        map.put("pageNum", "" + page);
        map.put("pageSize", "30");
        map.put("exchangeType", "5");
        new IPOLoader().getIPORecordList(map)
                .compose(bindToLifecycle())
                .subscribe(new ResponseObserver<BaseResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Rows already shown stay visible. Otherwise, with a network connection the
                        // failure shows the error view, and without one it shows the timeout view.
                        if (!records.isEmpty()) {
                            // keep the loaded rows
                        } else if (NetUtil.isNetWorkConnected(mActivity)) {
                            stateLayout.showErrorView();
                        } else {
                            stateLayout.showTimeoutView();
                        }
                        // The footer spinner is stopped on every failure, whichever view was
                        // shown.
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        if (baseResponse.isSuccess()) {
                            // Page 1 means a first load or reload, so old rows are dropped before
                            // appending.
                            if (page == 1) {
                                records.clear();
                            }
                            records.addAll(((SubscribeRecordListResponse) baseResponse.getData()).getList());
                            adapter.notifyDataSetChanged();
                            if (!records.isEmpty()) {
                                stateLayout.showSuccessView();
                                // Each load that leaves rows re-queries group-buy info for the
                                // whole list, not just the new page.
                                requestGroupBuyInfo();
                            } else {
                                stateLayout.showEmptyView();
                            }
                            int total = ((SubscribeRecordListResponse) baseResponse.getData()).getTotal();
                            // With total 75: after page 1, 30 < 75 so page becomes 2; after page
                            // 2, 60 < 75 so page 3; after page 3, 75 is not < 75 so load-more is
                            // switched off.
                            if (records.size() < total) {
                                page++;
                            } else {
                                refreshLayout.setNoMoreData(true);
                            }
                        } else if (records.isEmpty()) {
                            stateLayout.showEmptyView();
                        }
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    private void onRefresh() {
        Map<String, String> param = new HashMap<>();
        param.put("pageNum", "1");
        // Requests everything already loaded in one page, e.g. 75 rows gives pageSize 75, so the
        // refresh replaces all visible rows without changing the page counter used by load-more.
        param.put("pageSize", "" + Math.max(records.size(), 30));
        param.put("exchangeType", "5");

        ipoLoader.getIPORecordList(param)
                .compose(bindToLifecycle())
                .subscribe(new ResponseObserver<BaseResponse>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        if (baseResponse.isSuccess()) {
                            SubscribeRecordListResponse optionResponse = (SubscribeRecordListResponse) baseResponse.getData();
                            List<SubscribeRecord> list = optionResponse.getList();
                            // A null or empty refresh result leaves the current rows and state
                            // view as they are.
                            if (list != null && list.size() > 0) {
                                stateLayout.showSuccessView();
                                records.clear();
                                records.addAll(list);
                                adapter.notifyDataSetChanged();
                                if (!records.isEmpty()) {
                                    requestGroupBuyInfo();
                                }
                            }
                        }
                        // The refresh header is closed on success and failure alike.
                        refreshLayout.finishRefresh();
                    }

                });
    }


    /**
     * Called by SlimAdapter for each row. Only the first row gets a 14dp top margin; the else
     * branch resets recycled views that once held position 0.
     */
    private void bindRecordItem(SubscribeRecord entity, IViewInjector holder) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView().getLayoutParams();
        if (holder.getItemPosition() == 0) {
            lp.setMargins(0, UIUtil.dip2px(14), 0, 0);
        } else {
            lp.setMargins(0, 0, 0, 0);
        }
        AutoSizeTextView tvName = holder.findViewById(R.id.stock_name_tv);
        TextView tvCode = holder.findViewById(R.id.stock_code_tv);
        TextView tvStatus = holder.findViewById(R.id.tv_status_name);
        GapLayout gl_mode = holder.findViewById(R.id.gap_subscribe_mode);
        GapLayout gl_style = holder.findViewById(R.id.gap_subscribe_type);
        GapLayout gl_num = holder.findViewById(R.id.gap_stock_num);
        GapLayout gl_total = holder.findViewById(R.id.gap_stock_totalizator);
        GapLayout gl_publish = holder.findViewById(R.id.gap_stock_published_time);

        // The mode row and all info-row logos are hidden for every record.
        gl_mode.setVisibility(View.GONE);
        gl_style.setLogoIvVisibility(View.GONE);
        gl_num.setLogoIvVisibility(View.GONE);
        gl_total.setLogoIvVisibility(View.GONE);
        gl_publish.setLogoIvVisibility(View.GONE);
        gl_num.setKey(mActivity.getString(R.string.reference_stock_price));
        tvName.setText(Utils.rebuildStringWithNoneEmpty(entity.getStockName()));
        // Builds "(code exchanges)", each part passed through rebuildStringWithNoneEmpty.
        String s = String.format("(%s %s)", Utils.rebuildStringWithNoneEmpty(entity.getStockCode()),
                Utils.rebuildStringWithNoneEmpty(entity.getListExchanges()));
        tvCode.setText(s);
        gl_style.setValue1(entity.getApplyTypeName());
        Drawable drawable;
        // labelCode picks the status icon, its size and the text color. Bounds must be set because
        // setCompoundDrawables draws with the drawable's existing bounds; a null drawable leaves
        // the text without an icon.
        int ipoStatus = entity.getLabelCode();
        int color;
        switch (ipoStatus) {
            case 1:
                drawable = ContextCompat.getDrawable(mActivity, R.drawable.ipo_subing);
                if (drawable != null) {
                    drawable.setBounds(0, 0, UIUtil.dip2px(14), UIUtil.dip2px(12));
                }
                color = getResources().getColor(R.color.colorPrimaryDark);
                break;
            case 4:
                //申购取消
                drawable = ContextCompat.getDrawable(mActivity, R.drawable.ipo_cancel);
                if (drawable != null) {
                    drawable.setBounds(0, 0, UIUtil.dip2px(12), UIUtil.dip2px(12));
                }
                color = getResources().getColor(R.color.cancel_tag_text_color);
                break;
            case 9:
            case 10:
                //申购失败
                drawable = ContextCompat.getDrawable(mActivity, R.drawable.ipo_fail);
                if (drawable != null) {
                    drawable.setBounds(0, 0, UIUtil.dip2px(12), UIUtil.dip2px(12));
                }
                color = getResources().getColor(R.color.fail_tag_text_color);
                break;
            case 7:
                // 申购成功
                drawable = ContextCompat.getDrawable(mActivity, R.drawable.ipo_successed);
                if (drawable != null) {
                    drawable.setBounds(0, 0, UIUtil.dip2px(14), UIUtil.dip2px(14));
                }
                color = getResources().getColor(R.color.text_color_tips);
                break;
            // Any code other than 1, 4, 7, 9 or 10 (for example 0 or 2) gets the waiting icon at
            // 15x14dp.
            default:
                drawable = ContextCompat.getDrawable(mActivity, R.drawable.ipo_waiting);
                if (drawable != null) {
                    drawable.setBounds(0, 0, UIUtil.dip2px(15), UIUtil.dip2px(14));
                }
                color = getResources().getColor(R.color.waiting_tag_text_color);
                break;
        }
        tvStatus.setCompoundDrawables(drawable, null, null, null);
        tvStatus.setTextColor(color);
        tvStatus.setText(entity.getStatusName());
        // Quantity is shown with 0 decimals and the total with 2, each falling back to "--",
        // followed by the share unit or the currency name from moneyType.
        gl_num.setValue1(String.format(getResources().getString(R.string.num_unit),
                Utils.addCommaForNumStr(0, Double.valueOf(entity.getApplyQuantity()), "--"),
                getResources().getString(R.string.stock_unit)));

        gl_total.setValue1(String.format(getResources().getString(R.string.num_unit),
                Utils.addCommaForNumStr(2, Double.valueOf(entity.getTotalAmount()), "--"),
                StockAppUtils.getCurrencyName(mActivity, entity.getMoneyType())));

        String publishTime = entity.getPublishTime();
        // Codes 7 and 9 show the allotted quantity. Code 10 shares the fail icon with 9 but takes
        // the else branch and shows the announcement date.
        if (ipoStatus == 7 || ipoStatus == 9) {
            //在结果公布日里面显示中签手数
            gl_publish.setKey(getString(R.string.get_signing_num));
            gl_publish.setValue1(String.format(getString(R.string.unit_amount),
                    entity.getAllottedQuantity() + ""));
        } else {
            gl_publish.setKey(getString(R.string.announce_the_successful_signing));
            if (TextUtils.isEmpty(publishTime)) {
                gl_publish.setValue1("--");
            } else {
                // Shows only the first 10 characters of a longer timestamp; shorter strings are
                // shown whole.
                gl_publish.setValue1(publishTime.length() >= 10 ? publishTime.substring(0, 10) : publishTime);
            }
        }
        // Opens the detail screen with applyId and applyType, the latter passed as a string.
        holder.itemView().setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, NewStockSubscribeRecordDetailActivity.class);
            intent.putExtra("applyId", entity.getApplyId());
            intent.putExtra("applyMode", "" + entity.getApplyType());
            startActivity(intent);
        });

        // Until cacheGroupBuyOrders has run, no entry exists and the panel stays hidden. It
        // appears only for status 1 to 3, with the button enabled per isCanBuy.
        GroupBuyResponse.OrderListBean group = groupBuyOrders.get(entity.getApplyId());
        if (group != null) {
            int status = group.status;
            if (status > 0 && status < 4) {
                holder.visible(R.id.layout_group);
                holder.text(R.id.tv_desc, group.getDesc());
                holder.enable(R.id.btn_pintuan, group.isCanBuy());
                holder.text(R.id.btn_pintuan, group.getBtnText());
            } else {
                holder.gone(R.id.layout_group);
            }
        } else {
            holder.gone(R.id.layout_group);
        }
        holder.clicked(R.id.btn_pintuan, v -> {
        });
    }


    /**
     * 查询拼团信息
     */
    private void requestGroupBuyInfo() {
        // Cancels the previous query so that only the latest one delivers into the cache.
        if (subscription != null) {
            if (!subscription.isDisposed()) {
                subscription.dispose();
            }
        }
        // Builds one request from the current records, sends it through ipoLoader, drops failed or
        // empty replies and caches the rest; errors only reach the log.
        subscription = Observable.<GroupBuyRequest>create(this::emitGroupBuyRequest)
                .flatMap(this::queryGroupBuy)
                .filter(UsSubscribeRecordFragment::hasGroupBuyOrders)
                .subscribe(this::cacheGroupBuyOrders, this::logError);
    }

    private static boolean hasGroupBuyOrders(BaseResponse e) {
        // Passes only successful replies whose order_list is non-empty, so the cache and adapter
        // are left alone otherwise.
        return e.isSuccess() && Check.isNotEmpty(((GroupBuyResponse) e.getData()).order_list);
    }

    private void cacheGroupBuyOrders(BaseResponse b) {
        GroupBuyResponse data = (GroupBuyResponse) b.getData();
        for (GroupBuyResponse.OrderListBean e : data.order_list) {
            // A repeated order_id_str overwrites the earlier entry; the following
            // notifyDataSetChanged rebinds rows so panels reflect the cache.
            groupBuyOrders.put(e.order_id_str, e);
        }
        adapter.notifyDataSetChanged();
    }

    private void logError(Throwable e) {
        // Query failures are only logged; rows keep showing whatever the cache holds.
        YXLog.e(TAG, e);
    }

    private ObservableSource<BaseResponse<GroupBuyResponse>> queryGroupBuy(GroupBuyRequest req) {
        return ipoLoader.queryGroupBuyInfo(req);
    }

    private void emitGroupBuyRequest(ObservableEmitter e) {
        GroupBuyRequest request = new GroupBuyRequest();
        // Only records with xchannel 1 are added, each as a BizOrderListBean of its applyId and 1;
        // the request is emitted even when none match.
        for (SubscribeRecord item : records) {
            if (item.getXchannel() == 1) {
                GroupBuyRequest.BizOrderListBean bizOrderListBean = new GroupBuyRequest.BizOrderListBean(item.getApplyId(), 1);
                request.biz_order_list.add(bizOrderListBean);
            }
        }
        e.onNext(request);
    }

}
