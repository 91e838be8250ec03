/*
 * Watches two fixed HK index stocks in one realtime stream from onResume to onPause, and fills a
 * name, price, change, percent and amount text for each. The refresh interval depends on the
 * user's HK quote permission, which is read again at each resume. Both indices are drawn from the
 * same stream result, and an index missing from a result leaves its own texts unchanged.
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

import com.fentalor.stock.databinding.ViewStockIndexTraditionalBinding;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.quote.QuoteModelHelper;
import com.yx.basic.model.setting.GlobalSettingManager;
import com.yx.basic.utils.log.YXLog;
import com.yx.quote.conduct.common.DomainModelDataUtil;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.QuoteData;

import java.util.Arrays;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import quoteformat.ColorUtils2;

/** The Hang Seng and HS China Enterprises index line of the traditional quote page, watched while resumed. */
public class StockIndexTraditionalView extends LinearLayout implements DefaultLifecycleObserver {
    private static final String TAG = "StockIndexTraditional";
    /**
     * Static, so every instance watches the same two stocks; their ids are the keys for lookups in
     * the stream result.
     */
    private static final Stock HSI = Stock.newStock("hk", "HSI");
    private static final Stock HSCEI = Stock.newStock("hk", "HSCEI");
    private final ViewStockIndexTraditionalBinding binding;
    private Disposable disposable;

    public StockIndexTraditionalView(Context context) {
        this(context, null);
    }

    public StockIndexTraditionalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        binding = ViewStockIndexTraditionalBinding.inflate(LayoutInflater.from(context), this);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        // Levels 1 or below use the delay-quote frequency and higher levels the resend frequency;
        // e.g. level 2 picks getQuoteResendFreq.
        int level = SingleManager.getUserInfo().getQuotePermission("hk");
        int freq = level <= 1 ? GlobalSettingManager.get().getDelayQuoteRealtimeFreq() : GlobalSettingManager.get().getQuoteResendFreq();
        // The subscription lives until onPause, which disposes it and clears the field; an
        // interval below 1 is raised to 1.
        disposable = QuoteModelHelper.getQuoteManager()
                .beginWatchStream(QuoteManager.buildRealtimeStream(Arrays.asList(HSI, HSCEI), 1, level), Math.max(1, freq))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // A failed result changes nothing on screen; stream errors are only logged.
                    if (s.isSuccessed()) {
                        show(s.getQuoteInfo(HSI.getId()), binding.hsiName, binding.hsiPrice, binding.hsiChange, binding.hsiRange, binding.hsiAmount);
                        show(s.getQuoteInfo(HSCEI.getId()), binding.hsceiName, binding.hsceiPrice, binding.hsceiChange, binding.hsceiRange, binding.hsceiAmount);
                    }
                }, e -> YXLog.e(TAG, e));
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    private void show(QuoteInfo info, TextView name, TextView price, TextView change, TextView range, TextView amount) {
        QuoteData q = info == null ? null : info.getQuote_data();
        if (q == null) {
            return;
        }
        // Falls back to the raw stock id when the stock or its name is missing.
        name.setText(info.getStock() != null && info.getStock().getName() != null ? info.getStock().getName() : info.getStockId());
        // Price, change and percent share one colour taken from the change value, while the amount
        // text keeps its own colour.
        int color = ColorUtils2.getChangeColor(q.change);
        // Index values always use two decimals, unlike the HK stock prices shown elsewhere on the
        // page.
        price.setText(DomainModelDataUtil.format(q.now, 2));
        price.setTextColor(color);
        change.setText(DomainModelDataUtil.formatSigned(q.change, 2));
        change.setTextColor(color);
        range.setText(DomainModelDataUtil.formatPercent(q.roc, 2, true));
        range.setTextColor(color);
        amount.setText(DomainModelDataUtil.formatWithUnit(q.amount, 2));
    }
}
