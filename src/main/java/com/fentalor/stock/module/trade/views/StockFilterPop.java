/*
 * Builds a full-width popup in code with a search field, an "all stocks" row and a RecyclerView of
 * matching stocks. Each edit of the field cancels the running search and clears the rows. A
 * non-empty keyword then requests a stock stream from the quote manager and keeps only stocks of
 * the given markets. Tapping the "all" row or a stock hands the choice (null for "all") to pick,
 * which calls the listener or posts to the Rx bus and then dismisses. The rows list is changed
 * only on the main thread, because results are observed there, and dismissing disposes any pending
 * search.
 */
package com.fentalor.stock.module.trade.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.events.StockChangeEvent;
import com.fentalor.stock.views.recycler.SlimAdapter;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.quote.QuoteModelHelper;
import com.yx.basic.utils.UIUtil;
import com.yx.basic.utils.log.YXLog;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Drop-down stock filter: an "all" row and a search over the given markets. A pick goes to the
 * listener, or without one is posted as a StockChangeEvent.
 */
public class StockFilterPop extends PopupWindow {
    private static final String TAG = "StockFilterPop";
    /**
     * An empty list turns the market filter off, and a null array gives that empty list, so every
     * market passes.
     */
    private final List<String> markets;
    private final Function1<Stock, Unit> listener;
    /**
     * Search results, cleared and refilled in place, each change followed by notifyDataSetChanged.
     */
    private final List<Object> rows = new ArrayList<>();
    private final SlimAdapter adapter;
    private final EditText input;
    private final boolean compact;
    /**
     * The request in flight, if any; it is replaced on each keyword and disposed on the next
     * keyword or on dismiss.
     */
    private Disposable search;

    public StockFilterPop(Stock current, Activity activity, boolean compact, String[] markets, Function1<Stock, Unit> listener) {
        super(activity);
        this.markets = markets == null ? new ArrayList<>() : Arrays.asList(markets);
        this.listener = listener;
        this.compact = compact;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorForeground));
        int pad = UIUtil.dip2px(12f);
        root.setPadding(pad, pad, pad, pad);
        input = new EditText(activity);
        input.setSingleLine();
        input.setHint(R.string.trade_hold_search_hint);
        // The text watcher is attached later, so this prefill does not start a search and the list
        // starts empty.
        if (current != null) {
            input.setText(current.getCode());
        }
        root.addView(input);
        TextView all = new TextView(activity);
        all.setText(R.string.all_stock);
        all.setPadding(0, pad, 0, pad);
        // A null pick stands for "all stocks" for both the listener and the posted event.
        all.setOnClickListener(v -> pick(null));
        root.addView(all);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // A row shows the name and code plus market, both upper-cased with Locale.ROOT, e.g. code
        // "btcusd" in market "cryptohash" shows as "BTCUSD.CRYPTOHASH".
        adapter = SlimAdapter.create().register(R.layout.daily_margin_search_item, Stock.class, (stock, injector) -> {
            injector.text(R.id.stock_name_tv, stock.getName())
                    .text(R.id.stock_code_tv, stock.getCode().toUpperCase(Locale.ROOT) + "." + stock.getMarket().toUpperCase(Locale.ROOT));
            injector.itemView().setOnClickListener(v -> pick(stock));
        });
        adapter.attachTo(list).updateData(rows);
        // The list has a fixed height, 200dp when compact and 320dp otherwise, and scrolls inside
        // it.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                UIUtil.dip2px(compact ? 200f : 320f)));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes whitespace-only input count as empty, which only clears the list.
                search(s.toString().trim());
            }
        });
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is set so outside taps can dismiss the popup; colour 0 keeps it
        // fully transparent.
        setBackgroundDrawable(new ColorDrawable(0));
        // Stops a late response from refilling rows after the popup has closed.
        setOnDismissListener(() -> {
            if (search != null) {
                search.dispose();
            }
        });
    }

    /** Keeps the popup under the given view of the activity (its window token). */
    public void setAnchor(Activity activity, View anchor) {
        // The width is the larger of the two, so it is at least the screen width; e.g. anchor
        // 400px and screen 1080px gives 1080px.
        setWidth(Math.max(anchor.getWidth(), UIUtil.getWindowScreenWidth(activity)));
    }

    /** Hides the soft keyboard the search field opened. */
    public void hide() {
        InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    private void search(String keyword) {
        // Disposing the older request keeps a slow earlier response from overwriting the results
        // of the newer keyword.
        if (search != null) {
            search.dispose();
        }
        // Old rows vanish at once while the new request runs; for an empty keyword the list simply
        // stays empty.
        rows.clear();
        adapter.notifyDataSetChanged();
        if (keyword.isEmpty()) {
            return;
        }
        // Asks for up to 10 stocks when compact and 30 otherwise, starting at 0, and delivers on
        // the main thread because the callback touches rows and the adapter.
        search = QuoteModelHelper.getQuoteManager()
                .requestStream(QuoteManager.buildStocksStream(keyword, 0, compact ? 10 : 30, null, null, null))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stream -> {
                    rows.clear();
                    // A failed stream or a null stock list leaves the list empty; errors are only
                    // logged, so the cleared list stays as it is.
                    if (stream.isSuccessed() && stream.getStocks() != null) {
                        for (Stock stock : stream.getStocks()) {
                            // The market match is exact and case-sensitive, so "cryptoosl" matches
                            // only that spelling.
                            if (markets.isEmpty() || markets.contains(stock.getMarket())) {
                                rows.add(stock);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }, e -> YXLog.e(TAG, e));
    }

    private void pick(Stock stock) {
        if (listener != null) {
            listener.invoke(stock);
        } else {
            SingleManager.getRxBus().post(new StockChangeEvent(stock));
        }
        // Dismissing after either path also triggers the dismiss listener, which disposes the
        // search.
        dismiss();
    }
}
