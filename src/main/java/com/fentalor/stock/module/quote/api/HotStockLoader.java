/*
 * Fetches the hot-stock list from the quote info center through the Retrofit interface
 * HotStockService; the inherited mBaseServices implements it, and observe wraps each call.
 */
package com.fentalor.stock.module.quote.api;

import com.fentalor.stock.module.quote.api.response.HotStockDtoResponse;
import com.yx.basic.model.http.engine.HttpEngine;
import com.yx.basic.model.http.engine.base.BaseLoader;
import com.yx.basic.model.http.engine.base.BaseResponse;

import java.util.Collections;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The hot stocks and strategies offered to a new user's watchlist. */
public class HotStockLoader extends BaseLoader<HotStockLoader.HotStockService> {

    /**
     * Every path of this loader resolves against the quote info center.
     */
    @Override
    protected String baseUrl() {
        return HttpEngine.quoteInfoCenterUrl();
    }

    public Observable<BaseResponse<HotStockDtoResponse>> queryHotStock() {
        // Retrofit rejects a null @Body, so the POST carries an empty map instead.
        return observe(mBaseServices.queryHotStock(Collections.emptyMap()));
    }

    public interface HotStockService {
        @POST("quote-api/hot-stock/list")
        Observable<BaseResponse<HotStockDtoResponse>> queryHotStock(@Body Map<String, Object> body);
    }
}
