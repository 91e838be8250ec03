/*
 * Shows a sortable list of index constituents inside a stock detail screen, loading one window of
 * pageSize rows that starts at offset. initBaseView finds the nearest StockDetailFragment ancestor
 * so the list shares its StockDetailViewModel, then wires the state layout, list, sort headers and
 * landscape button. Sort taps, becoming visible, reload, refresh and scrolling all update the
 * shared fields sortType, sortAscending and offset and then call the abstract loadData. Subclasses
 * implement loadData to refill dataList and total and then call refreshAdapter. Hiding the
 * fragment disposes the running load.
 */
package com.fentalor.stock.module.quote.stockquote.port.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.market.StockRankListLandActivity;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.quote.stockquote.StockDetailFragment;
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel;
import com.fentalor.stock.module.quote.stockquote.adapter.IndexRandAdapter;
import com.fentalor.stock.utils.StateLayoutHelper;
import com.fentalor.stock.views.state.StateLayout;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.utils.log.YXLog;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseConsituentFragment extends BaseFragment implements Refreshable {

    protected RecyclerView recyclerView;
    protected StateLayoutHelper stateHelper;
    protected IndexRandAdapter adapter;
    /**
     * Row count of the full list, not of the window; while it is at most pageSize the scroll
     * listener never moves the window.
     */
    protected int total;
    /**
     * Holds only the rows of the current window and is the same list handed to the adapter, so it
     * must be refilled in place rather than replaced.
     */
    protected List dataList = new ArrayList();
    protected final int pageSize = 20;
    /**
     * 1 is chosen by the change header and 2 by the price header; loadData sends it to the server
     * together with sortAscending.
     */
    protected int sortType = 1;
    protected boolean sortAscending = false;
    protected Disposable disposable;
    protected StockDetailViewModel viewModel;
    private TextView priceView;
    private TextView chgView;
    /**
     * Index in the full list of the first loaded row; adapter positions count from the top of the
     * full list, not from this window.
     */
    protected volatile int offset = 0;
    /**
     * When false, subclasses derive total from the loaded rows instead of the server's count.
     */
    protected boolean useServerTotal = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_constituent_stock;
    }

    @Override
    protected void initBaseView(View view) {
        super.initBaseView(view);
        // The walk starts at the direct parent and stops at the first StockDetailFragment, or at
        // null when there is none; in that case the view model is scoped to this fragment alone.
        Fragment parentFragment = this;

        while (parentFragment != null) {
            parentFragment = parentFragment.getParentFragment();

            if (parentFragment instanceof StockDetailFragment) {
                break;
            }
        }
        viewModel = new ViewModelProvider(parentFragment == null ? this : parentFragment).get(StockDetailViewModel.class);
        StateLayout stateLayout = view.findViewById(R.id.state_view);
        stateLayout.setEmptySrc(R.drawable.ic_empty_stock_dark);
        stateLayout.setEmptyText(R.string.has_no_constituents);
        stateLayout.setOnReloadListener(this::onReload);
        stateHelper = StateLayoutHelper.create(stateLayout);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        view.findViewById(R.id.iv_toland).setOnClickListener(this::openLandRankList);
        priceView = view.findViewById(R.id.tv_price);
        priceView.setOnClickListener(this::togglePriceSort);
        chgView = view.findViewById(R.id.tv_chg);
        chgView.setOnClickListener(this::toggleChgSort);
        // The adapter keeps dataList itself, so later refills of the list show up after
        // refreshAdapter without a new adapter.
        adapter = new IndexRandAdapter(getContext(), viewModel.stock.getMarket(), dataList);
        adapter.setOnItemClickListener(
                (position, item) -> onItemClick(position, (QuoteInfo) item));

        recyclerView.setAdapter(adapter);
        addScrollListener();
    }

    /**
     * 添加上拉加载
     */
    private void addScrollListener() {
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void toggleChgSort(View v) {
        // The first tap on this header switches to change sorting, descending, and resets the
        // price icon to unsorted; each further tap flips the direction. The offset is kept, so the
        // same window is reloaded in the new order.
        if (sortType != 1) {
            sortType = 1;
            sortAscending = false;
            Drawable dNone = ContextCompat.getDrawable(getContext(), R.drawable.ic_sort_none);
            priceView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, dNone, null);
            Drawable dDesc = ContextCompat.getDrawable(getContext(), R.drawable.ic_sort_desc);
            chgView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, dDesc, null);

        } else {
            sortAscending = !sortAscending;
            if (sortAscending) {
                Drawable dAsc = ContextCompat.getDrawable(getContext(), R.drawable.ic_sort_asc);
                chgView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, dAsc, null);
            } else {
                Drawable dDesc = ContextCompat.getDrawable(getContext(), R.drawable.ic_sort_desc);
                chgView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, dDesc, null);

            }

        }
        loadData();
    }

    private void togglePriceSort(View v) {
        // Mirror of toggleChgSort for price sorting: switching in starts descending, and repeated
        // taps flip the direction.
        if (sortType != 2) {
            sortType = 2;
            sortAscending = false;
            Drawable dNone = ContextCompat.getDrawable(getContext(), R.drawable.ic_sort_none);
            chgView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, dNone, null);
            Drawable dDesc = ContextCompat.getDrawable(getContext(), R.drawable.ic_sort_desc);
            priceView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, dDesc, null);

        } else {
            sortAscending = !sortAscending;
            if (sortAscending) {
                Drawable dAsc = ContextCompat.getDrawable(getContext(), R.drawable.ic_sort_asc);
                priceView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, dAsc, null);
            } else {
                Drawable dDesc = ContextCompat.getDrawable(getContext(), R.drawable.ic_sort_desc);
                priceView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, dDesc, null);

            }
        }
        loadData();
    }

    @Override
    protected void onVisibleChange(boolean isVisible) {
        super.onVisibleChange(isVisible);
        if (isVisible) {
            loadData();
        } else {
            // Stops the running stream while hidden; becoming visible again starts a new load.
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // When every row fits one page the window never needs to move.
            if (total <= pageSize) {
                return;
            }
            int first = offset;
            int last = offset + pageSize;
            int dispFirst = manager.findFirstVisibleItemPosition();
            int dispLast = manager.findLastVisibleItemPosition();
            // The window slides by 5 rows when the visible rows come within 5 of its edge in the
            // scroll direction. Example: with offset 20 the window is 20–40; scrolling up with
            // first visible 24 gives 24−20=4, so offset becomes 15; scrolling down with last
            // visible 36 gives 40−36=4, so offset becomes 25. Offset only moves from 0 in steps of
            // 5, so the first > 0 check keeps it from going below 0.
            if (first > 0 && dispFirst - first <= 5 && dy < 0) {
                first -= 5;
            } else if (last - dispLast <= 5 && dy > 0) {
                first += 5;
            }

            // Loads only when the window actually moved, so small scrolls inside it send no
            // request.
            if (offset != first) {
                offset = first;
                YXLog.e(TAG, "first = " + offset + " 、dispFirst = " + dispFirst + " 、dispLast = " + dispLast);
                loadData();
            }
        }
    };

    protected abstract void loadData();

    @Override
    public void refreshData() {
        // Returns to the top window before loading.
        offset = 0;
        loadData();
    }

    private void onReload() {
        // Shows the loading state first so the error view is replaced while the request runs.
        stateHelper.showLoading();
        loadData();
    }

    private void openLandRankList(View v) {
        Intent intent = new Intent(mActivity, StockRankListLandActivity.class);
        intent.putExtra("market", viewModel.stock.getMarket());
        // The subclass below replaces this click handler with one that builds a different plate
        // code.
        intent.putExtra("platecode", viewModel.stock.getCode() + "_ALL");
        startActivity(intent);
    }

    private void onItemClick(int position, QuoteInfo quoteInfo) {

        // Only rows of view type 0 open the detail screen. The stock ids of the loaded window are
        // passed together with the tapped row's place in that window.
        if (adapter.getItemViewType(position) == 0) {
            ArrayList stocks = new ArrayList();
            for (QuoteInfo quote : (List<QuoteInfo>) (dataList)) {
                stocks.add(quote.getStockId());
            }
            if (!stocks.isEmpty()) {
                // Adapter positions are absolute while the id list covers only the window, so the
                // offset is subtracted: with offset 15, tapping position 17 opens index 2.
                StockDetailActivity.startActivity(mActivity, stocks, position - offset);
            } else if (quoteInfo != null) {      //直达详情页面
                StockDetailActivity.startActivity(mActivity, quoteInfo.getStock().getMarket(), quoteInfo.getStock().getCode());
            } else {
                YXLog.e(TAG, "点击的position数据为空");
            }
        }
    }


    /**
     * 适配器刷新
     */
    protected void refreshAdapter() {
        // Only rows offset to offset+size−1 are marked changed, with payload 0; the rest of the
        // total keeps its existing row views.
        adapter.setStartIndex(offset);
        adapter.setTotalCount(total);
        adapter.notifyItemRangeChanged(offset, dataList.size(), 0);
    }


}
