package com.fentalor.stock.module.quote.stockquote.port.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yx.basic.base.BaseFragment;
import com.yx.quote.conduct.common.DomainModelDataUtil;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.QuoteData;

import java.util.Locale;

/**
 * The analysis part of a quote page: where the price stands in the day's range and against the
 * open, with the day's amplitude and volume ratio, following the page's live quote.
 */
public class AnalyzeFragment extends BaseFragment {
    protected TextView text;

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container) {
        text = new TextView(inflater.getContext());
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        mRootView = text;
        if (getParentFragment() instanceof BaseQuoteFragment) {
            BaseQuoteFragment<?> page = (BaseQuoteFragment<?>) getParentFragment();
            page.getQuoteViewModel().getQuoteInfoLiveData().observe(this, this::show);
        }
        return text;
    }

    /** Writes the page's latest quote into the text. */
    protected void show(QuoteInfo info) {
        QuoteData q = info == null ? null : info.getQuote_data();
        if (q == null) {
            return;
        }
        double range = q.high - q.low;
        double position = range > 0 ? (q.now - q.low) / range * 100 : 50;
        double fromOpen = q.open > 0 ? (q.now - q.open) / q.open * 100 : 0;
        text.setText(String.format(Locale.ROOT, "%s %%  |  %s  |  %s  |  %s",
                DomainModelDataUtil.format(position, 0), DomainModelDataUtil.formatPercent(fromOpen, 2, true),
                DomainModelDataUtil.formatPercent(q.amplitude, 2, false), DomainModelDataUtil.format(q.volume_ratio, 2)));
    }
}
