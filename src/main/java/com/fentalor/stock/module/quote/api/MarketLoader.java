package com.fentalor.stock.module.quote.api;

import com.fentalor.stock.module.quote.api.response.HotETFResponse;
import com.fentalor.stock.module.quote.api.response.ScmResponse;
import com.yx.basic.model.http.engine.HttpEngine;
import com.yx.basic.model.http.engine.base.BaseLoader;
import com.yx.basic.model.http.engine.base.BaseResponse;

import java.util.Collections;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** Market-page calls of the quote info server: market sentiment and hot ETF categories. */
public class MarketLoader extends BaseLoader<MarketLoader.MarketService> {

    @Override
    protected String baseUrl() {
        return HttpEngine.quoteInfoCenterUrl();
    }

    /** Market sentiment of the A-share market ("2"). */
    public Observable<BaseResponse<ScmResponse>> queryScmFinanceInfo(String market) {
        return observe(mBaseServices.queryScmFinanceInfo(Collections.singletonMap("market", market)));
    }

    public Observable<BaseResponse<HotETFResponse>> getHotETF() {
        return observe(mBaseServices.getHotETF(Collections.singletonMap("market", "us")));
    }

    public interface MarketService {
        String PATH = "quote-api/market/";

        @POST(PATH + "scm-finance-info")
        Observable<BaseResponse<ScmResponse>> queryScmFinanceInfo(@Body Map<String, Object> body);

        @POST(PATH + "hot-etf")
        Observable<BaseResponse<HotETFResponse>> getHotETF(@Body Map<String, Object> body);
    }
}
