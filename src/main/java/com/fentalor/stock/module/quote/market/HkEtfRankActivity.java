/*
 * Shows the HK ETF list through the shared stock rank list. initBaseData fixes market hk and plate
 * MKTETF_ALL after the base defaults, so start needs no extras, and initBaseView sets the title
 * only after the base view exists.
 */
package com.fentalor.stock.module.quote.market;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.quote.domainmodel.model.constant.ConstCode;

/** HK ETF list. */
public class HkEtfRankActivity extends StockRankListActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, HkEtfRankActivity.class));
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        market = "hk";
        plateCode = "MKTETF_ALL";
    }

    @Override
    protected void initBaseView() {
        super.initBaseView();
        titleBar.setTitle(ResourceUtils.getString(R.string.hk_etf));
    }
}
