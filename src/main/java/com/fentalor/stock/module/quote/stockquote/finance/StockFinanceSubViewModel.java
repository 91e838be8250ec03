/*
 * Fetches the latest reported quarter of the stock given to setStock and publishes it through
 * latestQuarter. Calling loadLatestQuarter before setStock does nothing. Each request is held in
 * disposables until onCleared, so a reply that arrives after the ViewModel is gone is not
 * delivered.
 */
package com.fentalor.stock.module.quote.stockquote.finance;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.fentalor.stock.module.quote.stockquote.api.NewsHttpLoader;
import com.fentalor.stock.module.quote.stockquote.api.response.FinanceLatestQuarterResponse;
import com.yx.basic.utils.log.YXLog;
import com.yx.quote.domainmodel.model.Stock;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/** The latest fiscal quarter a stock reported; a failed request posts null so the page goes on with its default quarter. */
public class StockFinanceSubViewModel extends ViewModel {
    private static final String TAG = "StockFinanceSubViewModel";
    private final MutableLiveData<FinanceLatestQuarterResponse> latestQuarter = new MutableLiveData<>();
    private final NewsHttpLoader loader = new NewsHttpLoader();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Stock stock;

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    public MutableLiveData<FinanceLatestQuarterResponse> getLatestQuarter() {
        return latestQuarter;
    }

    public void loadLatestQuarter() {
        if (stock == null) {
            return;
        }
        // Every call starts a new request and replaces the value, even when one is already loaded.
        // A response that is not a success posts null, just as an error does.
        disposables.add(loader.getFinanceLatestQuarter(stock.getId()).subscribe(
                r -> latestQuarter.setValue(r.isSuccess() ? r.getData() : null),
                e -> {
                    YXLog.e(TAG, e);
                    latestQuarter.setValue(null);
                }));
    }

    @Override
    protected void onCleared() {
        // clear disposes every pending request and leaves the container usable.
        disposables.clear();
    }
}
