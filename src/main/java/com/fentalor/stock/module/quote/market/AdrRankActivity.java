package com.fentalor.stock.module.quote.market;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.quote.domainmodel.model.constant.ConstCode;

/** ADR list of a market (extras platecode ADR_ALL, market, title). */
public class AdrRankActivity extends StockRankListActivity {

    @Override
    protected void initBaseData() {
        super.initBaseData();
        market = TextUtils.isEmpty(market) ? "hk" : market;
        plateCode = TextUtils.isEmpty(plateCode) ? "ADR_ALL" : plateCode;
    }

    @Override
    protected void initBaseView() {
        super.initBaseView();
        titleBar.setTitle(ResourceUtils.getString(R.string.hk_adrs));
    }
}
