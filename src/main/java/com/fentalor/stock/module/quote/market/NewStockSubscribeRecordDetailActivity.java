package com.fentalor.stock.module.quote.market;

import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.yx.basic.base.feature.INeedUserAccountLogined;
import com.yx.basic.common.HttpDomainPath;

/**
 * Detail of one IPO subscription record (extras applyId, applyMode = the record's apply type as a string):
 * the record's ECM detail page.
 */
public class NewStockSubscribeRecordDetailActivity extends CommonWebViewActivity implements INeedUserAccountLogined {

    @Override
    protected void init() {
        super.init();
        url = HttpDomainPath.buildWebUrl(String.format("/webapp/ecm/index.html#/subscription-detail/%s?applyMode=%s",
                getIntent().getStringExtra("applyId"), getIntent().getStringExtra("applyMode")));
    }
}
