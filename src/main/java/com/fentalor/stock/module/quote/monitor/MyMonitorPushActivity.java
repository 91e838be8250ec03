/*
 * Shows a paged list of the user's pushed monitor signals, with pull-to-refresh and load-more. The
 * activity and its MonitorAdapter share one signals list. load(refresh) requests a page starting
 * at offset 0, or at the list's current size, and hands each good page to
 * MonitorSubBaseFrag.showPage together with that list, the adapter and both layouts. Failed
 * requests and unsuccessful responses both end in onError, which closes the refresh and load-more
 * states as failed.
 */
package com.fentalor.stock.module.quote.monitor;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.monitor.adapter.MonitorAdapter;
import com.fentalor.stock.module.quote.monitor.api.MonitorLoader;
import com.fentalor.stock.module.quote.monitor.api.bean.MonitorSignal;
import com.fentalor.stock.module.quote.monitor.api.response.MonitorSignalListResponse;
import com.fentalor.stock.module.quote.monitor.fragment.MonitorSubBaseFrag;
import com.fentalor.stock.module.quote.monitor.view.stickyRecyclerHeader.StickyRecyclerHeadersDecoration;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.http.engine.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/** The monitor signals pushed to the user (under the push settings), newest first, by day. */
public class MyMonitorPushActivity extends BaseActivity {
    private static final int PAGE_SIZE = 20;
    private final MonitorLoader loader = new MonitorLoader();
    private final List<MonitorSignal> signals = new ArrayList<>();
    private MonitorAdapter adapter;
    private StateLayout stateLayout;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.monitor_activity_my_push;
    }

    @Override
    protected void initBaseView() {
        super.initBaseView();
        stateLayout = findViewById(R.id.monitor_push_state);
        refreshLayout = findViewById(R.id.monitor_push_refresh);
        RecyclerView recyclerView = findViewById(R.id.monitor_push_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MonitorAdapter(this, signals);
        recyclerView.setAdapter(adapter);
        // The sticky day headers come from the same adapter, through its HeaderAdapter methods.
        recyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));
        refreshLayout.setOnRefreshListener(layout -> load(true));
        refreshLayout.setOnLoadMoreListener(layout -> load(false));
        // A reload shows the loading view again and starts over from the first page.
        stateLayout.setOnReloadListener(() -> {
            stateLayout.showLoadingView();
            load(true);
        });
        // The first page loads behind the loading view as soon as the views are set up.
        stateLayout.showLoadingView();
        load(true);
    }

    private void load(boolean refresh) {
        // Load-more continues after the rows already held: with 40 signals it asks for offset 40
        // and 20 items, while a refresh starts again at 0.
        loader.getMyPushList(refresh ? 0 : signals.size(), PAGE_SIZE)
                .compose(bindToLifecycle())
                .subscribe(new NextObserver<BaseResponse<MonitorSignalListResponse>>() {
                    @Override
                    public void onNext(BaseResponse<MonitorSignalListResponse> response) {
                        // A response that failed or carried no data goes through the error path,
                        // with the server message inside the exception.
                        if (!response.isSuccess() || response.getData() == null) {
                            onError(new IllegalStateException(response.getMsg()));
                            return;
                        }
                        MonitorSubBaseFrag.showPage(signals, response.getData(), refresh, adapter, refreshLayout, stateLayout);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                        // The error view replaces the list only when no rows are held; rows
                        // already on screen stay visible.
                        if (signals.isEmpty()) {
                            stateLayout.showErrorView();
                        }
                    }
                });
    }
}
