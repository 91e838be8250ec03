package com.fentalor.stock.module.quote.stockpicker;

import android.text.TextUtils;

import com.fentalor.stock.module.quote.market.StockRankListActivity;

/**
 * Stock screener of a market (extra key_market, default hk): every stock of the market, ranked by the
 * metric chosen in the list header (platecode MARKET_ALL).
 */
public class MyStockPickActivity extends StockRankListActivity {

    @Override
    protected void initBaseData() {
        super.initBaseData();
        String m = getIntent().getStringExtra("key_market");
        market = TextUtils.isEmpty(m) ? "hk" : m;
        plateCode = market.toUpperCase(java.util.Locale.ROOT) + "_ALL";
    }

    @Override
    protected void initBaseView() {
        super.initBaseView();
        titleBar.setTitle(getString(com.fentalor.stock.R.string.stock_screener));
    }
}
