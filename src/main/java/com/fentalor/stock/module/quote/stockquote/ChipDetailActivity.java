/*
 * Shows one stock's chip distribution, passed in as a Parcelable extra through start. Once the
 * view is built, a chip distribution stream is requested, and each successful emission draws the
 * latest day's chart and a text list of the days. An unsuccessful emission reaches show as null
 * and changes nothing, and stream errors are only logged. The subscription is kept in a field so
 * that onDestroy can dispose it.
 */
package com.fentalor.stock.module.quote.stockquote;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.views.StockChipView;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.model.quote.QuoteModelHelper;
import com.yx.basic.utils.log.YXLog;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.data.ChipDistributionData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import mod.ChipDataFormatter;

/** A stock's chip distribution: the latest day's card and the profit ratio and average cost of each day before. */
public class ChipDetailActivity extends BaseActivity {
    private static final String KEY_STOCK = "KEY_STOCK";
    private Stock stock;
    private Disposable disposable;

    public static void start(Context context, Stock stock) {
        context.startActivity(new Intent(context, ChipDetailActivity.class).putExtra(KEY_STOCK, stock));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.stockquote_chip_detail;
    }

    @Override
    protected void getBundleData() {
        super.getBundleData();
        stock = getIntent().getParcelableExtra(KEY_STOCK);
        // Without the extra the page uses hk 00700, so the later calls on stock never meet null.
        if (stock == null) {
            stock = Stock.newStock("hk", "00700");
        }
    }

    @Override
    protected void initBaseView() {
        super.initBaseView();
        // The title uses the stock's name when it has one and its id otherwise.
        this.<TextView>findViewById(R.id.stockquote_chip_title).setText(stock.getName() != null ? stock.getName() : stock.getId());
        // Results are observed on the main thread because show touches views. A failed response is
        // mapped to null, which show ignores.
        disposable = QuoteModelHelper.getQuoteManager().requestStream(QuoteManager.buildChipDistributionStream(stock))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> show(s.isSuccessed() ? s.getData() : null), e -> YXLog.e(TAG, e));
    }

    private void show(ChipDistributionData data) {
        List<ChipDistributionData.ListData> days = data == null ? null : data.getList();
        // Null data, a null list or an empty list leave every view as it was, including the chart.
        if (days == null || days.isEmpty()) {
            return;
        }
        this.<StockChipView>findViewById(R.id.stockquote_chip_view).parseData(data.getLatest());
        // Locale.ROOT keeps the date digits independent of the device locale. Each day's date is
        // passed to Date as epoch milliseconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        StringBuilder text = new StringBuilder();
        // Walks the list backwards, so its last entry is the first row. Each row is the date,
        // profit ratio and average cost, separated by three spaces.
        for (int i = days.size() - 1; i >= 0; i--) {
            ChipDistributionData.ListData d = days.get(i);
            text.append(format.format(new Date(d.getDate()))).append("   ")
                    .append(ChipDataFormatter.formatProfitRatio(d)).append("   ")
                    .append(ChipDataFormatter.formatAverageCost(d)).append('\n');
        }
        this.<TextView>findViewById(R.id.stockquote_chip_days).setText(text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // disposable is still null if the activity is destroyed before initBaseView subscribed.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
