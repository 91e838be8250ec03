package com.fentalor.stock.module.quote.warrant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.StockAppUtils;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.QuoteData;
import com.yx.quote.domainmodel.stream.RealtimeStream;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/** The underlying's header on the warrant screen: name and code, last price and change. */
public class StockItem2 extends LinearLayout {
    private final TextView nameView;
    private final TextView codeView;
    private final TextView priceView;
    private final TextView changeView;
    private Stock stock;

    public StockItem2(Context context) {
        this(context, null);
    }

    public StockItem2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        LinearLayout names = new LinearLayout(context);
        names.setOrientation(VERTICAL);
        nameView = new TextView(context);
        nameView.setTextColor(ResourceUtils.getColor(R.color.monitor_default_text_Color));
        nameView.setTextSize(16);
        codeView = new TextView(context);
        codeView.setTextColor(ResourceUtils.getColor(R.color.textColorSecond));
        codeView.setTextSize(12);
        names.addView(nameView);
        names.addView(codeView);
        addView(names, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        priceView = new TextView(context);
        priceView.setTextSize(18);
        addView(priceView);
        changeView = new TextView(context);
        changeView.setTextSize(13);
        changeView.setPadding(padding, 0, 0, 0);
        addView(changeView);
    }

    /** Shows the stock's name and code (empty for none); the quote fills in from bindRealtimeData. */
    public void setStockInfo(Stock stock) {
        this.stock = stock;
        nameView.setText(stock == null ? "" : stock.getName());
        codeView.setText(stock == null ? "" : stock.getCode() + "." + stock.getMarket().toUpperCase(Locale.ROOT));
        priceView.setText("--");
        changeView.setText("--");
    }

    public void bindRealtimeData(RealtimeStream stream) {
        QuoteInfo info = stock == null ? stream.getSingleInfo() : stream.getQuoteInfo(stock.getId());
        if (info == null || info.getQuote_data() == null) {
            return;
        }
        if (info.getStock() != null && info.getStock().getName() != null) {
            nameView.setText(info.getStock().getName());
        }
        QuoteData quote = info.getQuote_data();
        int color = StockAppUtils.getPriceColorForValue(quote.getChange());
        priceView.setText(BigDecimal.valueOf(quote.getNow()).setScale(Math.max(quote.getPrice_base(), 2), RoundingMode.HALF_UP).toPlainString());
        priceView.setTextColor(color);
        changeView.setText(String.format(Locale.US, "%+.3f  %+.2f%%", quote.getChange(), quote.getRoc()));
        changeView.setTextColor(color);
    }
}
