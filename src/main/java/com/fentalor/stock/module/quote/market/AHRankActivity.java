package com.fentalor.stock.module.quote.market;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.quote.domainmodel.model.constant.ConstCode;

/** Stocks listed both in A-shares and in Hong Kong (A+H). */
public class AHRankActivity extends StockRankListActivity {

    @Override
    protected void initBaseData() {
        super.initBaseData();
        market = "hk";
        plateCode = "AH_ALL";
    }

    @Override
    protected void initBaseView() {
        super.initBaseView();
        titleBar.setTitle(ResourceUtils.getString(R.string.ah_rank_title));
    }
}
