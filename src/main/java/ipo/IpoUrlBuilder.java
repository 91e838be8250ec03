package ipo;

import com.yx.basic.bean.KeyValue;
import com.yx.basic.common.HttpDomainPath;

/** The web page of one IPO (market, IPO id, stock code). */
public final class IpoUrlBuilder {
    private IpoUrlBuilder() {
    }

    public static String buildUrl(String market, String ipoId, String stockCode) {
        return HttpDomainPath.buildWebUrl("/acct/ecm/index.html#/ipo-detail",
                KeyValue.create("market", market),
                KeyValue.create("ipoId", ipoId == null ? "" : ipoId),
                KeyValue.create("stockCode", stockCode));
    }
}
