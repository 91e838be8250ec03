/*
 * Sets up the announcements tab when its base view is built. It reads the stock from the
 * StockDetailViewModel shared through the nearest StockDetailFragment and copies it into this
 * fragment's own StockNoticeViewModel. It then wires the RecyclerView, the load-more trigger and
 * two observers, and starts the first load. Pull-to-refresh is off, so new pages come only from
 * load more at the bottom.
 */
package com.fentalor.stock.module.quote.stockquote.port.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.StockDetailFragment;
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel;
import com.fentalor.stock.module.quote.stockquote.StockNoticeViewModel;
import com.fentalor.stock.module.quote.stockquote.adapter.StockNoticeAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/** The announcements tab (type 200) of the stock detail page: StockNoticeViewModel's list, paged by load more. */
public class StockNoticeFragment extends BaseStockTabFragment {
    private StockNoticeViewModel noticeViewModel;
    private SmartRefreshLayout refreshLayout;
    private final StockNoticeAdapter adapter = new StockNoticeAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stock_notice;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initBaseView(View view) {
        super.initBaseView(view);
        // Walks up the parent chain so that every tab resolves the same StockDetailViewModel.
        // Without an enclosing StockDetailFragment, a ViewModel scoped to this fragment is used
        // instead.
        Fragment ancestor = getParentFragment();
        while (ancestor != null && !(ancestor instanceof StockDetailFragment)) {
            ancestor = ancestor.getParentFragment();
        }
        StockDetailViewModel detailViewModel = new ViewModelProvider(ancestor == null ? this : ancestor).get(StockDetailViewModel.class);
        noticeViewModel = new ViewModelProvider(this).get(StockNoticeViewModel.class);
        // The stock is copied once here and must be set before refresh below starts a request.
        noticeViewModel.stock = detailViewModel.stock;
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        refreshLayout = view.findViewById(R.id.notice_refresh_layout);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(layout -> noticeViewModel.loadMore());
        // The items are cast to List<Object> for the adapter, which is why unchecked warnings are
        // suppressed.
        noticeViewModel.getItemsLiveData().observe(getViewLifecycleOwner(), items -> adapter.setItems((List<Object>) items));
        // Both observers use the view lifecycle, so a view rebuilt from the cache does not get
        // duplicate observers from the old view.
        noticeViewModel.observeStatus().observe(getViewLifecycleOwner(), status -> onStatus((Integer) status));
        // Each time the base view is built, the list starts loading again.
        noticeViewModel.refresh();
    }

    /** 1 loaded, 2 no data, 3 failed, 4 no more data. */
    private void onStatus(Integer status) {
        if (status == null) {
            return;
        }
        // No data and no more data both end load more for good. Status 1 finishes it as a success;
        // 3 and any other value finish it as a failure, which leaves load more usable.
        if (status == 2 || status == 4) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore(status == 1);
        }
    }
}
