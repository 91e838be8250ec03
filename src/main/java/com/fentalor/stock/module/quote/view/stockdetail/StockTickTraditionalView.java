/*
 * Builds a rolling list of recent trades from the stream of quotes for one stock.
 * quoteInfoObserver passes each quote to onQuote, which takes the growth of the day volume since
 * the previous quote as one trade and then rebuilds the rows with show. lastVolume is the baseline
 * shared by onQuote, setMarketStatus and onStop; when any of them sets it to -1, the next quote
 * only clears the rows and sets a new baseline. onStop only runs once the view is added as an
 * observer to a lifecycle.
 */
package com.fentalor.stock.module.quote.view.stockdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.fentalor.stock.R;
import com.fentalor.stock.databinding.ViewStockTickTraditionalBinding;
import com.fentalor.stock.module.quote.stockquote.QuoteSource;
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel;
import com.yx.quote.conduct.common.DomainModelDataUtil;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.QuoteData;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;
import java.util.Locale;

/**
 * The latest trades of the traditional quote page: each quote whose day volume grew adds a row
 * (time, price, traded volume); the newest MAX_ROWS are shown. A new market status starts over.
 */
public class StockTickTraditionalView extends LinearLayout implements DefaultLifecycleObserver {
    private static final int MAX_ROWS = 10;
    private final ViewStockTickTraditionalBinding binding;
    /**
     * Formatted row texts with the newest at the head; onQuote keeps the deque at MAX_ROWS or
     * fewer.
     */
    private final Deque<String> rows = new ArrayDeque<>();
    /**
     * Formats the trade time in the device's default time zone; Locale.ROOT keeps the digits
     * independent of the user's locale.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ROOT);
    private StockDetailViewModel viewModel;
    /**
     * The status the current rows belong to; a quote with a different non-null status clears them.
     */
    private Integer marketStatus;
    /**
     * Day volume of the previous accepted quote; -1 means no baseline, so the next quote sets one
     * without adding a row.
     */
    private long lastVolume = -1;

    /**
     * A null source or null data reaches onQuote as null and is dropped there.
     */
    public final Observer<QuoteSource> quoteInfoObserver = source -> onQuote(source == null ? null : source.getData());

    public StockTickTraditionalView(Context context) {
        this(context, null);
    }

    public StockTickTraditionalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        binding = ViewStockTickTraditionalBinding.inflate(LayoutInflater.from(context), this);
        binding.tvTickLabel.setText(R.string.stockquote_ticks);
    }

    public void setViewModel(StockDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /** The market status the rows belong to; null forgets it, so the next quote starts the list again. */
    public void setMarketStatus(@Nullable Integer status) {
        marketStatus = status;
        // Only null clears the baseline; a non-null status is compared against each quote in
        // onQuote.
        if (status == null) {
            lastVolume = -1;
        }
    }

    private void onQuote(QuoteInfo info) {
        QuoteData q = info == null ? null : info.getQuote_data();
        // Drops quotes without quote data, and quotes of another stock once the view model holds a
        // stock; ids compare case-insensitively.
        if (q == null || (viewModel != null && viewModel.stock != null && !viewModel.stock.getId().equalsIgnoreCase(info.getStockId()))) {
            return;
        }
        Integer status = info.getMarket_status_info() == null ? null : info.getMarket_status_info().getStatus();
        // Starts over when the status changes, when there is no baseline, or when the volume went
        // down. A quote without a status keeps the current one. Such a quote only becomes the new
        // baseline and adds no row.
        if ((status != null && !status.equals(marketStatus)) || lastVolume < 0 || q.volume < lastVolume) {
            marketStatus = status == null ? marketStatus : status;
            rows.clear();
        } else if (q.volume > lastVolume) {
            // HK stocks show the price with three decimals, other stocks with two.
            int digits = info.getStock() != null && info.getStock().isHKStock() ? 3 : 2;
            // Falls back to the device clock when the quote has no positive time.
            long time = q.latest_time > 0 ? q.latest_time : System.currentTimeMillis();
            rows.addFirst(timeFormat.format(new Date(time)) + "   " + DomainModelDataUtil.format(q.now, digits)
                    + "   " + DomainModelDataUtil.formatWithUnit(q.volume - lastVolume, 2));
            while (rows.size() > MAX_ROWS) {
                rows.removeLast();
            }
        }
        // Set after every accepted quote, resets included, so the next delta is measured from this
        // quote.
        lastVolume = q.volume;
        show();
    }

    private void show() {
        // Recreates every row view from rows, head first, so the newest trade is on top.
        binding.tickView.removeAllViews();
        for (String row : rows) {
            TextView text = new TextView(getContext());
            text.setText(row);
            binding.tickView.addView(text);
        }
    }

    /** Trades missed while the page is away would show as one big trade: start again on return. */
    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        lastVolume = -1;
    }
}
