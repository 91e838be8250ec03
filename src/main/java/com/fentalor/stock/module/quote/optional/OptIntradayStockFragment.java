/*
 * Lists the watchlist manager's stocks of group 1 in a view built in code, with an empty-state
 * text over it. Each time the page becomes visible it reloads the stocks and subscribes to quote
 * pushes, which redraw the rows; when hidden it unsubscribes. Taps open the stock detail screen
 * with the whole list, and the refresh action asks the manager to sync.
 */
package com.fentalor.stock.module.quote.optional;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.optional.adapter.OptStockAdapter;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.optstock.OnQuoteReceivedListener;
import com.yx.quote.domainmodel.model.Stock;

import java.util.ArrayList;
import java.util.List;

/** The intraday page of the watchlist: the watched HK stocks (the market of intraday margin), live. */
public class OptIntradayStockFragment extends BaseFragment {
    private OptStockAdapter adapter;
    private TextView emptyView;
    private final List<Stock> stocks = new ArrayList<>();
    /**
     * Each push redraws every row, and the adapter reads prices from the manager's cache; nothing
     * runs once the adapter or the view is gone.
     */
    private final OnQuoteReceivedListener quoteListener = stream -> {
        if (adapter != null && getView() != null) {
            // View.post runs the refresh on the UI thread, whichever thread delivers the quotes.
            getView().post(adapter::notifyDataSetChanged);
        }
    };

    public static OptIntradayStockFragment create() {
        return new OptIntradayStockFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both children fill the FrameLayout, so the empty text lies over the list.
        android.widget.FrameLayout root = new android.widget.FrameLayout(inflater.getContext());
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new OptStockAdapter(inflater.getContext(), 1);
        // The adapter keeps this very list, so clearing and refilling stocks below changes what it
        // shows once it is notified.
        adapter.setDataList(stocks);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new com.fentalor.stock.module.quote.optional.util.RecyclerClickListener(
                inflater.getContext(), recyclerView, new Clicks()));
        emptyView = new TextView(inflater.getContext());
        emptyView.setText(R.string.quotes_intraday_empty);
        root.addView(recyclerView);
        root.addView(emptyView);
        return root;
    }

    @Override
    protected void onVisibleChange(boolean visible) {
        super.onVisibleChange(visible);
        if (visible) {
            stocks.clear();
            // A fresh copy is taken on every show, so the list picks up adds and removals made
            // while the page was hidden.
            stocks.addAll(SingleManager.getOptStockManager().getStocks(1));
            adapter.setDataList(stocks);
            emptyView.setVisibility(stocks.isEmpty() ? View.VISIBLE : View.GONE);
            // The listener is registered on show and removed on hide, so quote pushes only redraw
            // a visible page.
            SingleManager.getOptStockManager().registerOptListener(quoteListener);
        } else {
            SingleManager.getOptStockManager().unRegisterOptListener(quoteListener);
        }
    }

    private class Clicks implements com.fentalor.stock.module.quote.optional.util.RecyclerClickListener.OnItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            // All ids go along so the detail screen can page through the whole list, starting at
            // the tapped position.
            List<String> ids = new ArrayList<>();
            for (Stock stock : stocks) {
                ids.add(stock.getId());
            }
            StockDetailActivity.startActivity(mActivity, ids, position);
        }

        @Override
        public void onItemLongClick(View view, int position) {
        }

        @Override
        public void onPopupAction() {
        }

        @Override
        public void onPictureSearchClick() {
            com.fentalor.stock.module.quote.search.PictureToLoadStockActivity.start(mActivity);
        }

        @Override
        public void onSearchClick() {
            startActivity(new android.content.Intent(mActivity, com.fentalor.stock.module.quote.search.SearchActivity.class));
        }

        @Override
        public void onListRefresh() {
            // The stocks list in this fragment is only refilled on the next show, not by this
            // sync.
            SingleManager.getOptStockManager().syncStocks();
        }
    }
}
