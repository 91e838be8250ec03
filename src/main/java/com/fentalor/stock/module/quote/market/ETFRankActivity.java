/*
 * Opens the shared stock rank list on one ETF category. start packs the market, the first-level
 * category name and code, and an optional second-level code into the intent, and the overrides
 * read them back after the base class has set its defaults. When a second-level code is present,
 * its ConstCode constituent code becomes the plate; otherwise the first-level code is mapped
 * through ConstCode.getEtfSecondCode.
 */
package com.fentalor.stock.module.quote.market;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.quote.domainmodel.model.constant.ConstCode;

/** ETFs of an ETF category: the second-level category when given, else the first-level one. */
public class ETFRankActivity extends StockRankListActivity {
    public static void start(Context context, String market, String firstName, String firstCode, String secondCode) {
        Intent intent = new Intent(context, ETFRankActivity.class)
                .putExtra("key_intent_market", market)
                .putExtra("key_intent_first_name", firstName)
                .putExtra("key_intent_first_code", firstCode);
        // The extra is left out for an empty code, so initBaseData falls back to the first-level
        // mapping.
        if (!TextUtils.isEmpty(secondCode)) {
            intent.putExtra("key_intent_second", secondCode);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        market = getIntent().getStringExtra("key_intent_market");
        plateCode = TextUtils.isEmpty(getIntent().getStringExtra("key_intent_second")) ? ConstCode.getEtfSecondCode(getIntent().getStringExtra("key_intent_first_code")) : ConstCode.getEtfSecondConsCode(getIntent().getStringExtra("key_intent_second"));
    }

    @Override
    protected void initBaseView() {
        super.initBaseView();
        titleBar.setTitle(getIntent().getStringExtra("key_intent_first_name"));
    }
}
