package com.fentalor.stock.module.web;

import com.yx.basic.base.feature.INeedUserAccountLogined;
import com.yx.basic.common.HttpDomainPath;

/** The user's stock conversion records (web page); needs a login. */
public class ConversionStockLogActivity extends CommonWebViewActivity implements INeedUserAccountLogined {

    @Override
    protected void init() {
        super.init();
        url = HttpDomainPath.buildWebUrl("/webapp/market/conversion-record.html");
    }
}
