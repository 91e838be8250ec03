package com.fentalor.stock.module.quote.market;

import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.yx.basic.base.feature.INeedUserAccountLogined;
import com.yx.basic.common.HttpDomainPath;

/** Confirms a US IPO subscription (extras ipoID, stockCode): the ECM public-subscription page for exchange type 5. */
public class UsSubscribeConfirmActivity extends CommonWebViewActivity implements INeedUserAccountLogined {

    @Override
    protected void init() {
        super.init();
        url = HttpDomainPath.buildWebUrl(String.format("/acct/ecm/index.html#/subscription-public?ipoId=%s&stockCode=%s&exchangeType=5",
                getIntent().getStringExtra("ipoID"), getIntent().getStringExtra("stockCode")));
    }
}
