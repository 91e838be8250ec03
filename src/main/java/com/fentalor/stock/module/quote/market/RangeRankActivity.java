/*
 * Shows the change-rate rank of a whole market through the shared stock rank list, deriving the
 * plate from the market passed to start.
 */
package com.fentalor.stock.module.quote.market;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.quote.domainmodel.model.constant.ConstCode;

/** Change-rate rank of all the stocks of a market (extra key_market). */
public class RangeRankActivity extends StockRankListActivity {
    public static void start(Context context, String market) {
        context.startActivity(new Intent(context, RangeRankActivity.class).putExtra("key_market", market));
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        market = TextUtils.isEmpty(getIntent().getStringExtra("key_market")) ? "hk" : getIntent().getStringExtra("key_market");
        // The plate is the upper-cased market plus _ALL: no market extra gives hk and so HK_ALL,
        // and "us" gives US_ALL.
        plateCode = market.toUpperCase() + "_ALL";
    }

    @Override
    protected void initBaseView() {
        super.initBaseView();
        titleBar.setTitle(ResourceUtils.getString(R.string.range_roc));
    }
}
