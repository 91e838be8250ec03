/*
 * Lists the user's stock alerts in one flat RecyclerView inside a StateLayout. The list reloads on
 * every onResume and whenever the state layout asks for a reload. Each response is flattened stock
 * by stock into adapter items, and the state layout then shows the error, empty or list view. The
 * request is bound to the activity lifecycle, and its results are handled on the main thread.
 */
package com.fentalor.stock.module.quote.stockquote;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.adapter.StockWarningAdapter;
import com.fentalor.stock.module.quote.stockquote.api.NewsHttpLoader;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.state.StateLayout;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.feature.INeedUserAccountLogined;
import com.yx.basic.common.rx.ResponseObserver;
import com.yx.basic.model.http.api.stock.remind.response.AllWarningResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/** All of the user's alerts, stock by stock. */
public class MyWarningActivity extends BaseActivity implements INeedUserAccountLogined {
    private StockWarningAdapter adapter;
    private StateLayout stateLayout;

    @Override
    protected void initBaseView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleBar titleBar = new TitleBar(this, null);
        titleBar.setTitle(getString(R.string.quotes2_warning_mine));
        root.addView(titleBar);
        stateLayout = new StateLayout(this);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setId(R.id.quotes2_warning_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StockWarningAdapter(this);
        recyclerView.setAdapter(adapter);
        stateLayout.addView(recyclerView);
        stateLayout.setOnReloadListener(this::load);
        // A height of 0 with weight 1 makes the state layout fill the space left below the title
        // bar.
        root.addView(stateLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here, not only at creation, rebuilds the list every time the page returns to the
        // foreground.
        load();
    }

    private void load() {
        new NewsHttpLoader().getAllWarnings().observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
                .subscribe(new ResponseObserver<BaseResponse<AllWarningResponse>>() {
                    @Override
                    public void onNext(BaseResponse<AllWarningResponse> response) {
                        super.onNext(response);
                        List<StockWarningAdapter.StockWarningItem> items = new ArrayList<>();
                        // A successful response with no data or no list falls through with an
                        // empty items list and ends on the empty view.
                        if (response.isSuccess() && response.getData() != null && response.getData().getList() != null) {
                            for (AllWarningResponse.StockAlerts stock : response.getData().getList()) {
                                // For each stock, its notification entries come before its form
                                // entries, and fromEntity receives both kinds as plain Objects.
                                List<Object> entities = new ArrayList<>();
                                if (stock.getStockNtfs() != null) {
                                    entities.addAll(stock.getStockNtfs());
                                }
                                if (stock.getStockForms() != null) {
                                    entities.addAll(stock.getStockForms());
                                }
                                for (Object entity : entities) {
                                    StockWarningAdapter.StockWarningItem item = new StockWarningAdapter.StockWarningItem().fromEntity(entity);
                                    // Every item of one stock gets the same label: the name, a
                                    // space, then the code.
                                    item.stockName = stock.getStockName() + " " + stock.getStockCode();
                                    items.add(item);
                                }
                            }
                        } else if (!response.isSuccess()) {
                            // Only a failed response shows the error view. It returns before the
                            // adapter is touched, so the previous rows are kept behind the error
                            // view.
                            stateLayout.showErrorView();
                            return;
                        }
                        // The whole list is replaced and redrawn, because setDataList only swaps
                        // the list without notifying.
                        adapter.setDataList(items);
                        adapter.notifyDataSetChanged();
                        if (items.isEmpty()) {
                            stateLayout.showEmptyView();
                        } else {
                            stateLayout.showSuccessView();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A stream error also ends on the error view, from which the reload
                        // listener can retry.
                        stateLayout.showErrorView();
                    }
                });
    }
}
