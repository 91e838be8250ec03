/*
 * Base of the portrait rank screens. Their list reports a full row count but holds data for only a
 * window of rows that starts at firstIndex. initBaseData reads the market, plate, industry and
 * sort extras. initBaseView wires pull-to-refresh and a scroll listener; both call the subclass's
 * loadData, and the listener first moves firstIndex. RankListAdapter shows whatever window setData
 * gives it and shows "--" for every other row. onStockClick builds the detail screen's list from
 * stockList and maps the tapped position into it by subtracting firstIndex.
 */
package com.fentalor.stock.module.quote.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.bean.market.StockItem;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.views.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yx.basic.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Base of the portrait rank lists: reads the list extras (market, platecode, SORT_TYPE, SORT_ASC,
 * industry), holds a 30-row window of the list that follows the scroll, and shows the rows.
 */
public abstract class BaseStockRandListActivity extends BaseActivity {
    /**
     * The window size: a reload happens once the visible rows reach past firstIndex + PAGE_SIZE.
     */
    protected static final int PAGE_SIZE = 30;

    protected TitleBar titleBar;
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected RankListAdapter adapter;
    protected Disposable disposable;
    protected String market;
    protected String plateCode;
    protected String industry;
    protected int rankType = 1;
    protected boolean descending = true;
    protected int firstIndex;
    protected int total;
    protected boolean useTotalCount = true;
    protected List<StockItem> stockList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // firstIndex is restored before super.onCreate, so anything that call triggers already
        // sees the saved start of the window.
        if (savedInstanceState != null) {
            firstIndex = savedInstanceState.getInt("firstIndex", 0);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        market = getIntent().getStringExtra("market");
        plateCode = getIntent().getStringExtra("platecode");
        industry = getIntent().getStringExtra("industry");
        // SORT_TYPE defaults to 1, the same as the field's starting value.
        rankType = getIntent().getIntExtra("SORT_TYPE", 1);
        // SORT_ASC defaults to false, so without the extra the list sorts descending.
        descending = !getIntent().getBooleanExtra("SORT_ASC", false);
    }

    @Override
    protected void initBaseView() {
        super.initBaseView();
        refreshLayout = findViewById(R.id.refresh_layout);
        // Load-more is off; rows further down come from the scroll listener moving the window, not
        // from paging at the bottom.
        refreshLayout.setEnableLoadMore(false);
        // A pull to refresh reloads the current window and leaves firstIndex where it is.
        refreshLayout.setOnRefreshListener(layout -> loadData());
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RankListAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                // Acts only when scrolling stops, so a fling reloads once rather than on every
                // frame.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                // Moves the window so that it starts 5 rows above the first visible row.
                int first = Math.max(0, layoutManager.findFirstVisibleItemPosition() - 5);
                // Example: with firstIndex 0, stopping with rows 28 to 40 visible gives first 23
                // and last 40. Since 40 >= 30, firstIndex becomes 23. With an empty list both
                // finds return -1, so first is 0 and last is -1.
                int last = layoutManager.findLastVisibleItemPosition();
                // Reloads only when the visible rows, plus the 5-row margin above them, leave the
                // current window on either side.
                if (first < firstIndex || last >= firstIndex + PAGE_SIZE) {
                    firstIndex = first;
                    loadData();
                }
            }
        });
    }

    protected abstract void loadData();

    protected void onStockClick(int position) {
        // Each id is the market followed by the code, in stockList order, for the detail screen's
        // paging.
        ArrayList<String> ids = new ArrayList<>();
        for (StockItem item : stockList) {
            ids.add(item.market + item.code);
        }
        // position counts rows over the whole list, so subtracting firstIndex maps it into
        // stockList. For example, position 45 with firstIndex 40 gives index 5. Placeholder rows,
        // and NO_POSITION (-1), fall outside the range and open nothing.
        int index = position - firstIndex;
        if (index >= 0 && index < ids.size()) {
            StockDetailActivity.startActivity(this, ids, index);
        }
    }

    /** Rows of the whole list; only the loaded window has data, the rest shows "--". */
    protected class RankListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The adapter position of items.get(0).
         */
        private int offset;
        /**
         * The row count given to RecyclerView, whatever the number of loaded items.
         */
        private int count;
        private List<StockItem> items = new ArrayList<>();
        private boolean delayed;
        private boolean hasExtraItem;

        public void setDelayed(boolean delayed) {
            this.delayed = delayed;
        }

        public void setHasExtraItem(boolean hasExtraItem) {
            this.hasExtraItem = hasExtraItem;
        }

        public void setData(int offset, int total, List<StockItem> list) {
            this.offset = offset;
            this.count = total;
            // A null list empties the window, so binding still works and shows only "--" rows.
            this.items = list == null ? new ArrayList<>() : list;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_rank_port, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            View v = holder.itemView;
            int index = position - offset;
            // Example: with offset 30 and 30 items, position 45 binds items.get(15), and position
            // 10 binds "--".
            StockItem item = index >= 0 && index < items.size() ? items.get(index) : null;
            ((TextView) v.findViewById(R.id.tv_name)).setText(item == null ? "--" : item.name);
            ((TextView) v.findViewById(R.id.tv_code)).setText(item == null ? "--" : item.code + "." + item.market.toUpperCase());
            TextView now = v.findViewById(R.id.tv_now);
            TextView roc = v.findViewById(R.id.tv_roc);
            now.setText(item == null ? "--" : item.priceText);
            roc.setText(item == null ? "--" : item.rocText);
            if (item != null) {
                now.setTextColor(item.color);
                roc.setTextColor(item.color);
            }
            // The delay tag shows only on loaded rows, and only after setDelayed(true).
            v.findViewById(R.id.tv_delay).setVisibility(delayed && item != null ? View.VISIBLE : View.GONE);
            // The position is read at tap time and passed to onStockClick, which subtracts
            // firstIndex itself.
            v.setOnClickListener(view -> onStockClick(holder.getBindingAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            // Returns the total from setData, so the list scrolls to its full length even with
            // only one window loaded.
            return count;
        }
    }
}
