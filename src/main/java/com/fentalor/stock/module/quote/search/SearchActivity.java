/*
 * Runs two searches on each keyword change and shows both in one list through a ConcatAdapter: the
 * quote server's stock matches first, then the global search's sections. A new keyword cancels
 * both pending requests, and an empty keyword clears both lists. Stock rows are bound by
 * injectItem and either open the stock or, for the order page, post it on the Rx bus and close.
 * The empty view is recomputed after every response from either list.
 */
package com.fentalor.stock.module.quote.search;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.events.TradeStockEvent;
import com.fentalor.stock.module.quote.search.adpter.SearchResultAdapter;
import com.fentalor.stock.module.quote.search.api.SearchLoader;
import com.fentalor.stock.module.quote.search.api.SearchResponse;
import com.fentalor.stock.module.quote.search.bean.FooterItem;
import com.fentalor.stock.module.quote.search.bean.SearchItem;
import com.fentalor.stock.module.quote.search.bean.SearchItemTitle;
import com.fentalor.stock.module.quote.search.bean.SpaceItem;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.PriceSpreadUtil;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.recycler.SlimAdapter;
import com.fentalor.stock.views.recycler.inject.IViewInjector;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.HttpDomainPath;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.optstock.OptStockManager;
import com.yx.basic.model.quote.QuoteModelHelper;
import com.yx.basic.utils.log.YXLog;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stock search: results of the quote server's search for the typed keyword; a row opens the
 * stock, its ♥ adds it to / removes it from the watchlist (and to the group the screen was opened
 * from: extras group_id, group_name). Below the stocks, the global search's other kinds (funds,
 * strategies, news, live, posts, users, help, questions), each under its title (SearchResultAdapter).
 */
public class SearchActivity extends BaseActivity implements SearchResultAdapter.SearchItemListener {
    private static final String TAG = "SearchActivity";

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }
    /**
     * Backing list of the stock adapter. It is cleared and refilled in place, so the adapter keeps
     * the same reference.
     */
    private final List<Stock> results = new ArrayList<>();
    private SlimAdapter adapter;
    private SearchResultAdapter globalAdapter;
    /**
     * Flattened rows for the global adapter: for each kind a title, its items and a spacer, then
     * one footer when any kind had results.
     */
    private final List<SearchItem> globalResults = new ArrayList<>();
    private Disposable globalDisposable;
    private TextView emptyView;
    private Disposable searchDisposable;
    /**
     * Is 0 when the extra is absent, which never passes the check in toggleOpt, so no group is
     * touched.
     */
    private int groupId;
    /** 1: opened by the order page to pick its stock (extra key_search_type). */
    private int searchType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void getBundleData() {
        super.getBundleData();
        groupId = getIntent().getIntExtra("group_id", 0);
        searchType = getIntent().getIntExtra("key_search_type", 0);
    }

    @Override
    protected void initBaseView() {
        super.initBaseView();
        emptyView = findViewById(R.id.search_empty);
        RecyclerView list = findViewById(R.id.search_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Both adapters get the live lists once here. Later updates change those lists in place
        // and call notifyDataSetChanged.
        adapter = SlimAdapter.create()
                .register(R.layout.quotes_search_stock_item, Stock.class, new SearchActivityInjector(this));
        adapter.updateData(results);
        globalAdapter = new SearchResultAdapter(this);
        globalAdapter.updateData(globalResults);
        // Stock rows come first in the joined list, so they always sit above the global sections.
        list.setAdapter(new ConcatAdapter(adapter, globalAdapter));
        EditText input = findViewById(R.id.search_input);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so each keystroke starts a fresh search. Trimming makes
                // whitespace-only input count as empty.
                search(s.toString().trim());
            }
        });
    }

    /** Runs a search; a newer keyword cancels the pending one. */
    public void search(String keyword) {
        // Disposing both subscriptions keeps a response for an older keyword from overwriting the
        // lists after a newer one.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        if (globalDisposable != null) {
            globalDisposable.dispose();
        }
        // An empty keyword sends no request and hides the empty view instead of showing it.
        if (keyword.isEmpty()) {
            results.clear();
            adapter.notifyDataSetChanged();
            globalResults.clear();
            globalAdapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
            return;
        }
        searchGlobal(keyword);
        // Observed on the main thread because the callbacks touch the adapter and the empty view.
        searchDisposable = QuoteModelHelper.getQuoteManager()
                .requestStream(QuoteManager.buildStocksStream(keyword, 0, 30, null, null, null))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stream -> {
                    results.clear();
                    // A failed stream or a null stock list leaves the list empty instead of
                    // keeping the previous keyword's rows.
                    if (stream.isSuccessed() && stream.getStocks() != null) {
                        results.addAll(stream.getStocks());
                    }
                    adapter.notifyDataSetChanged();
                    showEmpty();
                }, e -> {
                    YXLog.e(TAG, e);
                    results.clear();
                    adapter.notifyDataSetChanged();
                    showEmpty();
                });
    }

    private void showEmpty() {
        // Checks both lists, so the empty view appears only when neither search has rows at the
        // moment a response arrives.
        emptyView.setVisibility(results.isEmpty() && globalResults.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The global search's kinds other than stocks (listed above from the quote search), each under its title. */
    private void searchGlobal(String keyword) {
        // The two requests can finish in either order. Each callback redraws only its own list and
        // then re-checks emptiness.
        globalDisposable = new SearchLoader().search(keyword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    globalResults.clear();
                    // An unsuccessful response counts as no data: the list stays cleared and gets
                    // no footer.
                    SearchResponse data = response.isSuccess() ? response.getData() : null;
                    if (data != null) {
                        // Sections appear in this fixed order. The second argument is the type
                        // stored on each section's title row.
                        addKind(R.string.search_kind_funds, 1, data.getOtcFunds());
                        addKind(R.string.search_kind_strategies, 2, data.getStrategies());
                        addKind(R.string.search_kind_news, 3, data.getNews());
                        addKind(R.string.search_kind_lives, 4, data.getLives());
                        addKind(R.string.search_kind_posts, 5, data.getPosts());
                        addKind(R.string.search_kind_users, 6, data.getUsers());
                        addKind(R.string.search_kind_helps, 7, data.getHelps());
                        addKind(R.string.search_kind_questions, 8, data.getQuestions());
                        // The footer is added only when at least one section was added, so an
                        // empty result has no footer row.
                        if (!globalResults.isEmpty()) {
                            globalResults.add(new FooterItem());
                        }
                    }
                    // Set before the redraw so that binding already sees the current keyword.
                    globalAdapter.setKeyword(keyword);
                    globalAdapter.notifyDataSetChanged();
                    showEmpty();
                }, e -> {
                    YXLog.e(TAG, e);
                    globalResults.clear();
                    globalAdapter.notifyDataSetChanged();
                    showEmpty();
                });
    }

    /**
     * Skips null or empty kinds so no title appears without items. Otherwise it adds a title with
     * its arrow hidden (hasMore false), then the items, then a spacer.
     */
    private void addKind(int title, int type, List<? extends SearchItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        globalResults.add(new SearchItemTitle(getString(title), type, false));
        globalResults.addAll(items);
        globalResults.add(new SpaceItem());
    }

    /** Binds one result row (called by SearchActivityInjector). */
    static void injectItem(SearchActivity activity, Object data, IViewInjector injector) {
        // Only Stock is registered for this row layout, so every item bound here is a Stock.
        Stock stock = (Stock) data;
        // The code line is CODE.MARKET in upper case under the root locale; for example, code 700
        // in market hk shows 700.HK.
        injector.text(R.id.search_stock_name, stock.getName())
                .text(R.id.search_stock_code, stock.getCode().toUpperCase(Locale.ROOT) + "." + stock.getMarket().toUpperCase(Locale.ROOT));
        TextView opt = injector.findViewById(R.id.search_stock_opt);
        // The heart is read from the watchlist each time the row is bound, so recycled rows show
        // the current state.
        opt.setText(SingleManager.getOptStockManager().isOptStock(stock) ? "♥" : "♡");
        opt.setOnClickListener(v -> activity.toggleOpt(stock, opt));
        injector.itemView().setOnClickListener(v -> activity.onStockPicked(stock));
    }

    /** The order page's pick becomes its stock (TradeStockEvent); otherwise the row opens the stock. */
    private void onStockPicked(Stock stock) {
        if (searchType == 1) {
            SingleManager.getRxBus().post(new TradeStockEvent(stock));
            finish();
        } else {
            StockDetailActivity.startActivity(this, stock);
        }
    }

    private void toggleOpt(Stock stock, TextView opt) {
        OptStockManager manager = SingleManager.getOptStockManager();
        // Removal always goes ahead. Adding goes through PriceSpreadUtil.addOptStock, and the
        // group step and the toast run only when that returns true.
        if (manager.isOptStock(stock)) {
            manager.removeStock(0, stock);
            Tip.showToast(getString(R.string.quotes_removed), false);
        } else if (PriceSpreadUtil.addOptStock(stock)) {
            // Only group ids of 11 or more get this step: the stock's current groups are read, the
            // opened group is appended, and the whole list is written back.
            if (groupId >= 11) {
                List<Integer> groups = manager.getGroupsOf(stock.getId());
                groups.add(groupId);
                manager.setStockGroups(stock, groups);
            }
            Tip.showToast(getString(R.string.quotes_added), false);
        }
        // Re-reads the watchlist instead of trusting the branch taken, so the heart stays ♡ when
        // adding did not succeed.
        opt.setText(manager.isOptStock(stock) ? "♥" : "♡");
    }

    /** A fund opens its web page (as the watchlist opens an OTC fund); the other kinds open nothing here. */
    @Override
    public void onItemClick(SearchItem item, IViewInjector injector) {
        // Only funds react. The page URL is the fund path plus the fund's symbol, under the app's
        // web domain.
        if (item instanceof SearchResponse.OtcFundBean) {
            CommonWebViewActivity.start(this, "",
                    HttpDomainPath.buildWebUrl("/hqzx/market/fund.html#/detail/" + ((SearchResponse.OtcFundBean) item).getSymbol()));
        }
    }

    /** Stocks are added and removed by their rows above (the quote search's); the global list carries none. */
    @Override
    public void onOptClick(boolean isOpt, SearchItem item) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here keeps late responses from touching the views of a destroyed screen.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        if (globalDisposable != null) {
            globalDisposable.dispose();
        }
    }
}
