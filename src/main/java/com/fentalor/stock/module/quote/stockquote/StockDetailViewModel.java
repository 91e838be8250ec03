package com.fentalor.stock.module.quote.stockquote;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.yx.basic.common.SingleManager;
import com.yx.basic.model.quote.QuoteModelHelper;
import com.yx.basic.model.setting.GlobalSettingManager;
import com.yx.basic.utils.log.YXLog;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.ChipDistributionData;
import com.yx.quote.domainmodel.stream.RealtimeStream;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Data of one stock's detail page, shared by its tabs: the live quote, the quote level and the
 * chip distribution.
 */
public class StockDetailViewModel extends ViewModel {
    private static final String TAG = "StockDetailViewModel";

    public Stock stock;
    public Stock tempStock;
    private final MutableLiveData<QuoteInfo> quoteInfoLiveData = new MutableLiveData<>();
    private final MutableLiveData<ChipDistributionData> chipLiveData = new MutableLiveData<>();
    public final MutableLiveData<Integer> levelLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Disposable quoteDisposable;

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    public Stock getStock() {
        return stock;
    }

    public MutableLiveData<QuoteInfo> getQuoteInfoLiveData() {
        return quoteInfoLiveData;
    }

    public MutableLiveData<ChipDistributionData> getChipLiveData() {
        return chipLiveData;
    }

    /** The user's quote level for the stock's market (0/6 none, 1 delayed, 2+ real time). */
    public void refreshQuoteLevel() {
        if (stock != null) {
            levelLiveData.setValue(SingleManager.getUserInfo().getQuotePermission(stock.getMarket()));
        }
    }

    /** One quote request (e.g. a pull-to-refresh). */
    public void fetchData() {
        if (stock == null) {
            return;
        }
        loadingLiveData.setValue(true);
        RealtimeStream stream = QuoteManager.buildRealtimeStream(stock, 0, level());
        disposables.add(QuoteModelHelper.getQuoteManager().requestStream(stream)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onQuote, e -> {
                    loadingLiveData.setValue(false);
                    YXLog.e(TAG, e);
                }));
    }

    /** Watches the live quote; the polling follows the level (delayed quotes poll slower). */
    public void loadQuoteInfo() {
        if (stock == null) {
            return;
        }
        if (quoteDisposable != null) {
            quoteDisposable.dispose();
        }
        int level = level();
        int freq = level <= 1 ? GlobalSettingManager.get().getDelayQuoteRealtimeFreq() : GlobalSettingManager.get().getQuoteResendFreq();
        RealtimeStream stream = QuoteManager.buildRealtimeStream(stock, 1, level);
        quoteDisposable = QuoteModelHelper.getQuoteManager().beginWatchStream(stream, Math.max(1, freq))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onQuote, e -> YXLog.e(TAG, e));
        disposables.add(quoteDisposable);
    }

    public void resumeQuote() {
        loadQuoteInfo();
    }

    private int level() {
        Integer level = levelLiveData.getValue();
        return level == null ? SingleManager.getUserInfo().getQuotePermission(stock.getMarket()) : level;
    }

    private void onQuote(RealtimeStream stream) {
        loadingLiveData.setValue(false);
        QuoteInfo info = stream.isSuccessed() ? stream.getSingleInfo() : null;
        if (info != null) {
            if (info.getStock() != null && info.getStock().getName() != null) {
                stock.setName(info.getStock().getName());
            }
            quoteInfoLiveData.setValue(info);
        }
    }

    /** The chip distribution of the stock, from QuoteManager's chip stream. */
    public void loadChip() {
        if (stock == null) {
            return;
        }
        disposables.add(QuoteModelHelper.getQuoteManager()
                .requestStream(QuoteManager.buildChipDistributionStream(stock))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    if (s.isSuccessed() && s.getData() != null) {
                        chipLiveData.setValue(s.getData());
                    }
                }, e -> YXLog.e(TAG, e)));
    }

    public void dispose() {
        disposables.clear();
        quoteDisposable = null;
    }

    @Override
    protected void onCleared() {
        dispose();
    }
}
