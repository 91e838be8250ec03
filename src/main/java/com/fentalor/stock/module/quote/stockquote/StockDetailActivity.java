package com.fentalor.stock.module.quote.stockquote;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.PriceSpreadUtil;
import com.fentalor.stock.utils.StockAppUtils;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.quote.QuoteModelHelper;
import com.yx.basic.utils.log.YXLog;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.CapFlowData;
import com.yx.quote.domainmodel.model.quote.data.ChipDistributionData;
import com.yx.quote.domainmodel.model.quote.data.QuoteData;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stock detail: one stock of a list (ids like "hk00700"), paged with ‹ ›: live quote header and key
 * data, chip distribution, capital flow, add to / remove from the watchlist and its price alerts.
 * Extras: KEY_MARKET + KEY_CODE, or KEY_STOCK_IDS + KEY_INDEX.
 */
public class StockDetailActivity extends BaseActivity {
    public static final String KEY_MARKET = "KEY_MARKET";
    public static final String KEY_CODE = "KEY_CODE";
    public static final String KEY_STOCK_IDS = "KEY_STOCK_IDS";
    public static final String KEY_INDEX = "KEY_INDEX";
    private static final String TAG = "StockDetailActivity";

    private final ArrayList<String> ids = new ArrayList<>();
    private int index;
    private StockDetailViewModel viewModel;
    private Disposable capFlowDisposable;

    public static Intent createIntent(Context context, List<String> stockIds, int index) {
        return new Intent(context, StockDetailActivity.class)
                .putStringArrayListExtra(KEY_STOCK_IDS, new ArrayList<>(stockIds))
                .putExtra(KEY_INDEX, index);
    }

    public static void startActivity(Context context, List<String> stockIds, int index) {
        if (stockIds == null || stockIds.isEmpty()) {
            return;
        }
        context.startActivity(createIntent(context, stockIds, Math.max(0, Math.min(index, stockIds.size() - 1))));
    }

    public static void startActivity(Context context, String market, String code) {
        context.startActivity(new Intent(context, StockDetailActivity.class).putExtra(KEY_MARKET, market).putExtra(KEY_CODE, code));
    }

    public static void startActivity(Context context, Stock stock) {
        if (stock != null) {
            startActivity(context, stock.getMarket(), stock.getCode());
        }
    }

    public static void start(Context context, Stock stock) {
        startActivity(context, stock);
    }

    public static void start(Context context, String market, String code) {
        startActivity(context, market, code);
    }

    public static void startWithList(Context context, List<String> stockIds, int index) {
        startActivity(context, stockIds, index);
    }

    public static void openStockList(Context context, List<String> stockIds, int index) {
        startActivity(context, stockIds, index);
    }

    public static void openStock(Context context, Stock stock) {
        startActivity(context, stock);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stock_detail;
    }

    @Override
    protected void getBundleData() {
        super.getBundleData();
        Intent intent = getIntent();
        List<String> list = intent.getStringArrayListExtra(KEY_STOCK_IDS);
        if (list != null && !list.isEmpty()) {
            ids.addAll(list);
            index = intent.getIntExtra(KEY_INDEX, 0);
        } else {
            String market = intent.getStringExtra(KEY_MARKET);
            String code = intent.getStringExtra(KEY_CODE);
            // Without a stock the page opens the fallback hk 00700, as the detail pages do.
            ids.add((market == null ? "hk" : market) + (code == null ? "00700" : code));
        }
    }

    @Override
    protected void initBaseView() {
        super.initBaseView();
        viewModel = new ViewModelProvider(this).get(StockDetailViewModel.class);
        viewModel.getQuoteInfoLiveData().observe(this, this::showQuote);
        viewModel.getChipLiveData().observe(this, this::showChip);
        findViewById(R.id.detail_prev).setOnClickListener(v -> page(-1));
        findViewById(R.id.detail_next).setOnClickListener(v -> page(1));
        findViewById(R.id.detail_watch).setOnClickListener(v -> toggleWatch());
        findViewById(R.id.detail_alert).setOnClickListener(v -> StockWarningActivity.start(this, viewModel.stock));
        showStock();
    }

    private void page(int step) {
        int next = index + step;
        if (next >= 0 && next < ids.size()) {
            index = next;
            showStock();
        }
    }

    private void showStock() {
        viewModel.dispose();
        Stock stock = Stock.newStock(ids.get(index));
        viewModel.setStock(stock);
        viewModel.getQuoteInfoLiveData().setValue(null);
        viewModel.getChipLiveData().setValue(null);
        findViewById(R.id.detail_prev).setVisibility(index > 0 ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.detail_next).setVisibility(index < ids.size() - 1 ? View.VISIBLE : View.INVISIBLE);
        this.<TextView>findViewById(R.id.detail_name).setText(stock.getCode());
        this.<TextView>findViewById(R.id.detail_code).setText(stock.getCode().toUpperCase(Locale.ROOT) + "." + stock.getMarket().toUpperCase(Locale.ROOT));
        this.<TextView>findViewById(R.id.detail_capflow).setText("");
        updateWatchButton();
        viewModel.refreshQuoteLevel();
        viewModel.loadQuoteInfo();
        viewModel.loadChip();
        loadCapFlow(stock);
    }

    private void loadCapFlow(Stock stock) {
        if (capFlowDisposable != null) {
            capFlowDisposable.dispose();
        }
        capFlowDisposable = QuoteModelHelper.getQuoteManager().requestStream(QuoteManager.buildCapFlowStream(stock))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    CapFlowData d = s.isSuccessed() ? s.getData() : null;
                    if (d != null) {
                        this.<TextView>findViewById(R.id.detail_capflow).setText(getString(R.string.quotes_detail_capflow,
                                big(d.in), big(d.out), big(d.netin)));
                    }
                }, e -> YXLog.e(TAG, e));
    }

    private void showQuote(QuoteInfo info) {
        TextView price = findViewById(R.id.detail_price);
        TextView change = findViewById(R.id.detail_change);
        TextView stats = findViewById(R.id.detail_stats);
        QuoteData q = info == null ? null : info.getQuote_data();
        if (q == null) {
            price.setText("--");
            change.setText("");
            stats.setText("");
            return;
        }
        if (viewModel.stock.getName() != null) {
            this.<TextView>findViewById(R.id.detail_name).setText(viewModel.stock.getName());
        }
        int color = StockAppUtils.getPriceColorForValue(q.change);
        price.setText(num(q.now));
        price.setTextColor(color);
        change.setText(String.format(Locale.ROOT, "%+.3f  %+.2f%%", q.change, q.roc));
        change.setTextColor(color);
        stats.setText(getString(R.string.quotes_detail_stats, num(q.open), num(q.high), num(q.low), num(q.pclose),
                big(q.volume), big(q.amount), num(q.turnover_rate), num(q.pe_ttm), num(q.pb), big(q.market_value)));
    }

    private void showChip(ChipDistributionData data) {
        TextView chip = findViewById(R.id.detail_chip);
        ChipDistributionData.ListData d = data == null ? null : data.getLatest();
        chip.setText(d == null ? "" : getString(R.string.quotes_detail_chip, num(d.profit_ratio * 100), num(d.avg_cost),
                num(d.cost90_low), num(d.cost90_high), num(d.cost70_low), num(d.cost70_high)));
    }

    private void toggleWatch() {
        Stock stock = viewModel.stock;
        if (SingleManager.getOptStockManager().isOptStock(stock)) {
            SingleManager.getOptStockManager().removeStock(0, stock);
        } else {
            PriceSpreadUtil.addOptStock(stock);
        }
        updateWatchButton();
    }

    private void updateWatchButton() {
        Button watch = findViewById(R.id.detail_watch);
        watch.setText(SingleManager.getOptStockManager().isOptStock(viewModel.stock) ? R.string.quotes_detail_remove : R.string.quotes_detail_add);
    }

    private static String num(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static String big(double value) {
        double abs = Math.abs(value);
        if (abs >= 1e9) {
            return String.format(Locale.ROOT, "%.2fB", value / 1e9);
        } else if (abs >= 1e6) {
            return String.format(Locale.ROOT, "%.2fM", value / 1e6);
        } else if (abs >= 1e3) {
            return String.format(Locale.ROOT, "%.2fK", value / 1e3);
        }
        return String.format(Locale.ROOT, "%.0f", value);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (capFlowDisposable != null) {
            capFlowDisposable.dispose();
        }
    }
}
