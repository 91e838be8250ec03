/*
 * Fills a fixed header of price figures from each QuoteInfo handed to quoteInfoObserver; the
 * labels are set once at construction and only the values change with each quote.
 */
package com.fentalor.stock.module.quote.view.stockdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.fentalor.stock.R;
import com.fentalor.stock.databinding.ViewStockBasicTraditionalBinding;
import com.yx.quote.conduct.common.DomainModelDataUtil;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.QuoteData;

import quoteformat.ColorUtils2;

/** The price header of the traditional quote page: price, change, open, high, low and previous close. */
public class StockBasicTraditionalView extends LinearLayout {
    private final ViewStockBasicTraditionalBinding binding;
    /**
     * Public so code outside this view can reach the refresh icon; this view attaches no listener
     * to it.
     */
    public final View quoteRefreshView;

    /**
     * Each QuoteInfo delivered to this observer redraws the header through update.
     */
    public final Observer<QuoteInfo> quoteInfoObserver = this::update;

    public StockBasicTraditionalView(Context context) {
        this(context, null);
    }

    public StockBasicTraditionalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        binding = ViewStockBasicTraditionalBinding.inflate(LayoutInflater.from(context), this);
        quoteRefreshView = binding.ivQuoteRefresh;
        binding.tvOpenLabel.setText(R.string.stockquote_open);
        binding.tvHighLabel.setText(R.string.stockquote_high);
        binding.tvLowLabel.setText(R.string.stockquote_low);
        binding.tvPcloseLabel.setText(R.string.stockquote_pclose);
    }

    private void update(QuoteInfo info) {
        // A null info, or one without quote data, leaves the figures already shown in place.
        QuoteData q = info == null ? null : info.getQuote_data();
        if (q == null) {
            return;
        }
        // HK stocks get three decimals and all others two; a quote with no Stock object falls back
        // to two.
        int digits = info.getStock() != null && info.getStock().isHKStock() ? 3 : 2;
        binding.tvPrice.setText(DomainModelDataUtil.format(q.now, digits));
        // Price and change line take the same colour from the change value, so the two always
        // agree.
        binding.tvPrice.setTextColor(ColorUtils2.getChangeColor(q.change));
        // Signed absolute change at the stock's precision, two spaces, then the percent change
        // always at two decimals.
        binding.tvChangeRoc.setText(DomainModelDataUtil.formatSigned(q.change, digits) + "  " + DomainModelDataUtil.formatPercent(q.roc, 2, true));
        binding.tvChangeRoc.setTextColor(ColorUtils2.getChangeColor(q.change));
        binding.tvOpen.setText(DomainModelDataUtil.format(q.open, digits));
        binding.tvHigh.setText(DomainModelDataUtil.format(q.high, digits));
        binding.tvLow.setText(DomainModelDataUtil.format(q.low, digits));
        binding.tvPclose.setText(DomainModelDataUtil.format(q.pclose, digits));
    }
}
