/*
 * Shows one order as a list of title and value rows. initBaseView builds the title bar, the
 * StateLayout and a two-column adapter, then calls load, which depends on both of them already
 * existing. load asks TradeLoader for the market's order records and scans the reply for the order
 * id taken from the intent. A match becomes rows built by rows(); no match turns the StateLayout
 * to its empty view. A stream error is logged and shows the error view, whose reload button runs
 * load again.
 */
package com.fentalor.stock.module.trade.order;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fentalor.stock.R;
import com.fentalor.stock.module.trade.api.TradeLoader;
import com.fentalor.stock.module.trade.api.request.TradeOrderRequest;
import com.fentalor.stock.module.trade.api.response.TodayOrderListBean;
import com.fentalor.stock.module.trade.api.response.TradeOrderResponse;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.state.StateLayout;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.feature.INeedUserAccountLogined;
import com.yx.basic.utils.log.YXLog;

import java.util.ArrayList;
import java.util.List;

/** One order of an account (extras key_market, key_order_id): found among the market's order records. */
public class OrderDetailActivity extends BaseActivity implements INeedUserAccountLogined {
    /**
     * Set up in initBaseView; load touches it first, so load must not run before initBaseView has
     * assigned it.
     */
    private StateLayout stateLayout;
    /**
     * Each row is a two-element array: index 0 is the title and index 1 is the value.
     */
    private BaseQuickAdapter<String[], BaseViewHolder> adapter;

    /**
     * load reads these two extras back by the same keys. A null order id can never match, because
     * the lookup needs a non-null record id that equals it.
     */
    public static Intent createIntent(Context context, String market, String orderId) {
        return new Intent(context, OrderDetailActivity.class).putExtra("key_market", market).putExtra("key_order_id", orderId);
    }

    public static void start(Context context, String market, String orderId) {
        context.startActivity(createIntent(context, market, orderId));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_router_list;
    }

    @Override
    protected void initBaseView() {
        super.initBaseView();
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(ResourceUtils.getString(R.string.orders_detail));
        titleBar.setLeftViewOnClickListener(v -> onBackPressed());
        stateLayout = findViewById(R.id.state_view);
        // Reload re-reads the extras and sends the whole request again; nothing from the failed
        // attempt is kept.
        stateLayout.setOnReloadListener(this::load);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<String[], BaseViewHolder>(R.layout.item_router_row) {
            @Override
            protected void convert(BaseViewHolder holder, String[] row) {
                // Only row[0] and row[1] are read, so every array handed to the adapter needs at
                // least two elements.
                holder.setText(R.id.tv_row_title, row[0]).setText(R.id.tv_row_value, row[1]);
                // The third text view of the shared row layout is hidden, since these rows carry
                // no sub text.
                holder.getView(R.id.tv_row_sub).setVisibility(View.GONE);
            }
        };
        recyclerView.setAdapter(adapter);
        // The first load runs only after stateLayout and adapter are assigned, because load and
        // its callback use both.
        load();
    }

    private void load() {
        stateLayout.showLoadingView();
        String market = getIntent().getStringExtra("key_market");
        String orderId = getIntent().getStringExtra("key_order_id");
        // Only the market is set in the request; the other fields are null apart from the two
        // fixed numbers. The detail can therefore only show an order that this single reply
        // contains.
        TradeLoader.get().queryAllOrderRecord(new TradeOrderRequest(null, null, null, market, null, 1, 1000, null))
                .compose(bindToLifecycle())
                .subscribe(resp -> {
                    // The loop has no break, so when several records share the order id, the last
                    // one in the list wins.
                    TradeOrderResponse.ListBean order = null;
                    // An unsuccessful reply or null data leaves order null and ends at the empty
                    // view, not the error view. The error view is kept for errors from the stream
                    // itself.
                    if (resp.isSuccess() && resp.getData() != null) {
                        for (TradeOrderResponse.ListBean bean : resp.getData().list) {
                            if (bean.orderId != null && bean.orderId.equals(orderId)) {
                                order = bean;
                            }
                        }
                    }
                    if (order == null) {
                        stateLayout.showEmptyView();
                    } else {
                        // setList swaps the whole adapter content, so a reload replaces the rows
                        // rather than adding to them.
                        adapter.setList(rows(order));
                        stateLayout.showSuccessView();
                    }
                }, e -> {
                    YXLog.e(TAG, e);
                    stateLayout.showErrorView();
                });
    }

    /**
     * Builds eleven rows in a fixed order. The first row uses the stock name as title and "market
     * symbol" as value, e.g. market "hk" and symbol "00700" give "hk 00700". Numeric fields go
     * through String.valueOf with no formatting, and text fields are passed through as they are.
     */
    private static List<String[]> rows(TodayOrderListBean o) {
        List<String[]> rows = new ArrayList<>();
        rows.add(new String[]{o.name, o.market + " " + o.symbol});
        rows.add(new String[]{ResourceUtils.getString(R.string.order_detail_side), sideText(o.entrustSide)});
        rows.add(new String[]{ResourceUtils.getString(R.string.order_detail_type), o.entrustProp});
        rows.add(new String[]{ResourceUtils.getString(R.string.order_detail_price), String.valueOf(o.entrustPrice)});
        rows.add(new String[]{ResourceUtils.getString(R.string.order_detail_qty), String.valueOf(o.entrustQty)});
        rows.add(new String[]{ResourceUtils.getString(R.string.order_detail_filled_qty), String.valueOf(o.businessQty)});
        rows.add(new String[]{ResourceUtils.getString(R.string.order_detail_avg_price), String.valueOf(o.businessAvgPrice)});
        rows.add(new String[]{ResourceUtils.getString(R.string.order_detail_validity), o.orderValidity});
        rows.add(new String[]{ResourceUtils.getString(R.string.order_status), o.statusName});
        rows.add(new String[]{ResourceUtils.getString(R.string.order_detail_time), o.createDate});
        rows.add(new String[]{ResourceUtils.getString(R.string.order_detail_id), o.orderId});
        return rows;
    }

    /** "B" reads Buy, "S" reads Sell; any other side is shown as given. */
    private static String sideText(String side) {
        // The constant comes first, so a null side passes both checks and sideText returns null.
        if ("B".equals(side)) {
            return ResourceUtils.getString(R.string.order_detail_buy);
        }
        if ("S".equals(side)) {
            return ResourceUtils.getString(R.string.order_detail_sell);
        }
        return side;
    }
}
