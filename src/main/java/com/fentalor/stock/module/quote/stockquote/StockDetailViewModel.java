package com.fentalor.stock.module.quote.stockquote;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.fentalor.stock.model.storage.sharedpreferences.StockSpStorage;
import com.fentalor.stock.module.quote.stockquote.api.NewsHttpLoader;
import com.fentalor.stock.module.quote.stockquote.api.bean.StockNotice;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data of one stock's detail page, shared by its tabs: the live quote, the quote level, the page
 * model (tabs and panels), the latest announcements and the chip distribution.
 */
public class StockDetailViewModel extends ViewModel {
    private static final String TAG = "StockDetailViewModel";

    public Stock stock;
    public Stock tempStock;
    private final MutableLiveData<QuoteInfo> quoteInfoLiveData = new MutableLiveData<>();
    private final MutableLiveData<ChipDistributionData.ListData> chipLiveData = new MutableLiveData<>();
    public final MutableLiveData<Integer> levelLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    public final MutableLiveData<PageModel> pageModelLiveData = new MutableLiveData<>();
    public final MutableLiveData<List<StockNotice>> noticeLiveData = new MutableLiveData<>();
    public final MutableLiveData<QuoteSource> quoteSourceLiveData = new MutableLiveData<>();
    /** Fires when the quote level changed, so the page pulls to refresh by itself. */
    public final MutableLiveData<Boolean> autoRefreshLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> refreshEnabledLiveData = new MutableLiveData<>();
    public final MutableLiveData<Integer> viewPagerState = new MutableLiveData<>();
    /** The actions the page's bottom bar already offers (StockActionHelper.ACTION_*); the "more" sheet leaves them out. */
    public final MutableLiveData<List<String>> bottomBarLiveData = new MutableLiveData<>();
    private final MutableLiveData<Object> refreshLiveData = new MutableLiveData<>();
    private final androidx.lifecycle.Observer<Object> refreshObserver = v -> fetchData();
    private final Map<String, MutableLiveData<QuoteInfo>> quoteInfoByKey = new HashMap<>();
    private final NewsHttpLoader newsLoader = new NewsHttpLoader();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Disposable quoteDisposable;
    /** The user chose delayed quotes in the permission prompt (DelayModeEvent). */
    private boolean delayMode;

    public StockDetailViewModel() {
        refreshLiveData.observeForever(refreshObserver);
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    public Stock getStock() {
        return stock;
    }

    public MutableLiveData<QuoteInfo> getQuoteInfoLiveData() {
        return quoteInfoLiveData;
    }

    /** The live quote of a stock of this page by its id (the page's own stock shares getQuoteInfoLiveData). */
    public MutableLiveData<QuoteInfo> getQuoteInfoLiveData(String key) {
        if (stock != null && stock.getId().equalsIgnoreCase(key)) {
            return quoteInfoLiveData;
        }
        MutableLiveData<QuoteInfo> data = quoteInfoByKey.get(key);
        if (data == null) {
            data = new MutableLiveData<>();
            quoteInfoByKey.put(key, data);
        }
        return data;
    }

    /** Setting any value (null too) asks for the quote again. */
    public MutableLiveData<Object> refreshLiveData() {
        return refreshLiveData;
    }

    public MutableLiveData<ChipDistributionData.ListData> getChipLiveData() {
        return chipLiveData;
    }

    /** The user's quote level for the stock's market (0/6 none, 1 delayed, 2+ real time). */
    public void refreshQuoteLevel() {
        if (stock != null) {
            Integer old = levelLiveData.getValue();
            int level = SingleManager.getUserInfo().getQuotePermission(stock.getMarket());
            levelLiveData.setValue(level);
            pageModelLiveData.setValue(new PageModel(stock, level));
            if (old != null && old != level) {
                autoRefreshLiveData.setValue(true);
            }
        }
    }

    /** One quote request and the latest announcements (e.g. a pull-to-refresh). */
    public void fetchData() {
        if (stock == null) {
            return;
        }
        loadingLiveData.setValue(true);
        RealtimeStream stream = QuoteManager.buildRealtimeStream(stock, 0, delayMode, level());
        disposables.add(QuoteModelHelper.getQuoteManager().requestStream(stream)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> onQuote(s, true), e -> {
                    loadingLiveData.setValue(false);
                    YXLog.e(TAG, e);
                }));
        disposables.add(newsLoader.getStockNotice(stock.getId(), 1, 0, 3)
                .subscribe(r -> {
                    if (r.isSuccess() && r.getData() != null) {
                        noticeLiveData.setValue(r.getData().getList());
                    }
                }, e -> YXLog.e(TAG, e)));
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
        RealtimeStream stream = QuoteManager.buildRealtimeStream(stock, 1, delayMode, level);
        quoteDisposable = QuoteModelHelper.getQuoteManager().beginWatchStream(stream, Math.max(1, freq))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> onQuote(s, false), e -> YXLog.e(TAG, e));
        disposables.add(quoteDisposable);
    }

    /** From now on the feed asks for delayed quotes; the watch restarts with that. */
    public void setDelayMode(boolean delayMode) {
        this.delayMode = delayMode;
        loadQuoteInfo();
    }

    public void resumeQuote() {
        loadQuoteInfo();
    }

    private int level() {
        Integer level = levelLiveData.getValue();
        return level == null ? SingleManager.getUserInfo().getQuotePermission(stock.getMarket()) : level;
    }

    private void onQuote(RealtimeStream stream, boolean request) {
        loadingLiveData.setValue(false);
        QuoteInfo info = stream.isSuccessed() ? stream.getSingleInfo() : null;
        if (info != null) {
            if (info.getStock() != null && info.getStock().getName() != null) {
                stock.setName(info.getStock().getName());
                StockSpStorage.saveTempStock(info.getStock());
            }
            // The quote tells the stock's type; the tabs and panels follow it.
            if (info.getStock() != null && info.getStock().getType1() != stock.getType1()) {
                stock.update(info.getStock());
                pageModelLiveData.setValue(new PageModel(stock, level()));
            }
            quoteInfoLiveData.setValue(info);
            quoteSourceLiveData.setValue(new QuoteSource(info, request));
        }
    }

    /** The latest day of the stock's chip distribution, from QuoteManager's chip stream. */
    public void loadChip() {
        if (stock == null) {
            return;
        }
        disposables.add(QuoteModelHelper.getQuoteManager()
                .requestStream(QuoteManager.buildChipDistributionStream(stock))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    if (s.isSuccessed() && s.getData() != null) {
                        chipLiveData.setValue(s.getData().getLatest());
                    }
                }, e -> YXLog.e(TAG, e)));
    }

    public void dispose() {
        disposables.clear();
        quoteDisposable = null;
    }

    @Override
    protected void onCleared() {
        refreshLiveData.removeObserver(refreshObserver);
        dispose();
    }
}
