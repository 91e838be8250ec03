package com.fentalor.stock.module.quote.stockquote.port.fragment;

import com.yx.quote.conduct.common.DomainModelDataUtil;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** The analysis part of a US option's quote page: its contract terms and the days left to maturity. */
public class OptionAnalyzeFragment extends AnalyzeFragment {
    @Override
    protected void show(QuoteInfo info) {
        Stock stock = info == null ? null : info.getStock();
        Stock.OptionInfo option = stock == null ? null : stock.getOptionInfo();
        if (option == null) {
            return;
        }
        String days = DomainModelDataUtil.EMPTY;
        try {
            long maturity = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(option.getMaturity()).getTime();
            days = String.valueOf(Math.max(0, TimeUnit.MILLISECONDS.toDays(maturity - System.currentTimeMillis())));
        } catch (ParseException | RuntimeException ignored) {
            // no or unreadable maturity date: days stay unknown
        }
        text.setText(String.format(Locale.ROOT, "%s  %s  ×%d  %s  (%s d)", option.getType(),
                DomainModelDataUtil.format(option.getStrike_price(), 2), option.getMultiplier(), option.getMaturity(), days));
    }
}
