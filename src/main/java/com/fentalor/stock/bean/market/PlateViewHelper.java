/*
 * Binds one market's index cards. An IndexPage built from the market code supplies the fixed
 * stocks and keeps the quotes fed in through setInfos. bindItem reads them back by stock id to
 * fill a card's name, price and change, coloured by the quote. A tap on a card opens the detail
 * pager.
 */
package com.fentalor.stock.bean.market;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;

import java.util.ArrayList;
import java.util.List;

import quoteformat.ColorUtils2;

/** The three index cards of one market (name, price, change): their stocks, latest quotes and binding. */
public class PlateViewHelper {
    private final Activity activity;
    private final IndexPage page;

    public PlateViewHelper(Activity activity, String market) {
        this.activity = activity;
        this.page = new IndexPage(market);
    }

    public Stock[] getStocks() {
        // Builds a new array on each call.
        return page.getStocks().toArray(new Stock[0]);
    }

    public void setInfos(List<QuoteInfo> infos) {
        if (infos == null) return;
        for (QuoteInfo info : infos) {
            page.updateQuote(info);
        }
    }

    /** Fills one card; a tap opens the detail pager of the market's indices at this one. */
    public void bindItem(int index, View item) {
        List<Stock> stocks = page.getStocks();
        // A null view or an out-of-range index is ignored, so extra card views are left untouched.
        if (item == null || index < 0 || index >= stocks.size()) return;
        Stock stock = stocks.get(index);
        QuoteInfo quote = page.getQuote(stock.getId());
        int color = ColorUtils2.quoteColor(quote);
        TextView name = item.findViewById(R.id.plate_name_tv);
        TextView price = item.findViewById(R.id.plate_price_tv);
        TextView change = item.findViewById(R.id.plate_change_tv);
        name.setText(stock.getName());
        price.setText(ColorUtils2.formatPrice(quote));
        price.setTextColor(color);
        change.setText(ColorUtils2.formatChange(quote) + " " + ColorUtils2.formatChangeRatio(quote));
        change.setTextColor(color);
        item.setOnClickListener(v -> {
            // The ids are gathered at tap time. Passing index makes the pager open on the tapped
            // index among all of the market's indices.
            List<String> ids = new ArrayList<>();
            for (Stock s : stocks) ids.add(s.getId());
            StockDetailActivity.startActivity(activity, ids, index);
        });
    }
}
