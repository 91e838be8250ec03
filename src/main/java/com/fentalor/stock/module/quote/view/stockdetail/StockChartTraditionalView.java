/*
 * Keeps at most one stream subscription for the time-sharing line and ties it to the page
 * lifecycle: onResume or the first quote starts it, and onPause disposes it. The disposable field
 * doubles as the watching flag, and paused stops a quote that arrives after onPause from
 * restarting the stream. Each successful stream result replaces the chart's data with this stock's
 * line.
 */
package com.fentalor.stock.module.quote.view.stockdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.fentalor.stock.databinding.ViewStockChartTraditionalBinding;
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.quote.QuoteModelHelper;
import com.yx.basic.model.setting.GlobalSettingManager;
import com.yx.basic.utils.log.YXLog;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.TimeSharingData;
import com.yx.quote.domainmodel.model.quote.data.TrendData;
import com.yx.quote.domainmodel.stream.MultipleTimeSharingStream;

import java.util.Collections;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * The intraday chart of the traditional quote page: today's time-sharing line of the stock, watched
 * while the page is resumed (every timeSharingFreq seconds).
 */
public class StockChartTraditionalView extends LinearLayout implements DefaultLifecycleObserver {
    private static final String TAG = "StockChartTraditional";
    private final ViewStockChartTraditionalBinding binding;
    private StockDetailViewModel viewModel;
    /**
     * Non-null only while watching; set back to null on pause so the next resume or quote can
     * start afresh.
     */
    private Disposable disposable;
    private boolean paused;

    /** The first quote of a page (or of a resumed page with nothing drawn yet) starts the chart. */
    public final Observer<QuoteInfo> quoteInfoObserver = info -> {
        if (info != null && disposable == null && viewModel != null && !paused) {
            watch();
        }
    };

    public StockChartTraditionalView(Context context) {
        this(context, null);
    }

    public StockChartTraditionalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        binding = ViewStockChartTraditionalBinding.inflate(LayoutInflater.from(context), this);
        binding.groupCas.setVisibility(GONE);
    }

    public void setViewModel(StockDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    private void watch() {
        // Without a stock there is no watch and disposable stays null, so a later quote or resume
        // tries again.
        Stock stock = viewModel.stock;
        if (stock == null) {
            return;
        }
        // The user's quote permission for the stock's market sets the level the stream asks for.
        int level = SingleManager.getUserInfo().getQuotePermission(stock.getMarket());
        MultipleTimeSharingStream stream = new MultipleTimeSharingStream(Collections.singletonList(stock), 1, level);
        // A frequency setting of 0 or less is clamped to 1 second.
        disposable = QuoteModelHelper.getQuoteManager()
                .beginWatchStream(stream, Math.max(1, GlobalSettingManager.get().getTimeSharingFreq()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // Failed results, and results without this stock's id, are skipped, so the
                    // previous line stays on screen.
                    List<TimeSharingData> line = s.isSuccessed() ? s.getDataInfos().get(stock.getId()) : null;
                    if (line != null) {
                        binding.timeSharingView.setData(TrendData.buildInstance(stock, line));
                    }
                }, e -> YXLog.e(TAG, e));
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        // Cleared before watching, so that if watch finds no stock, quotes arriving after the
        // resume can still start the chart.
        paused = false;
        if (viewModel != null && disposable == null) {
            watch();
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        paused = true;
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }
}
