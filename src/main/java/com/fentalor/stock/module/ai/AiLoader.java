/*
 * Fetches the AI trading summaries of one stock. getTrading hands the stock id to the Retrofit
 * service, which sends it as the stockId query parameter of a GET request, and wraps the call with
 * the loader's observe.
 */
package com.fentalor.stock.module.ai;

import com.fentalor.stock.module.ai.bean.StockTradingResponse;
import com.yx.basic.model.http.engine.HttpEngine;
import com.yx.basic.model.http.engine.base.BaseLoader;
import com.yx.basic.model.http.engine.base.BaseResponse;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The AI assistant's stock summaries. */
public class AiLoader extends BaseLoader<AiLoader.AiService> {

    @Override
    protected String baseUrl() {
        // Relative service paths such as ai-api/stock/trading are resolved against this base URL.
        return HttpEngine.quoteInfoCenterUrl();
    }

    public Observable<BaseResponse<StockTradingResponse>> getTrading(String stockId) {
        return observe(mBaseServices.getTrading(stockId));
    }

    public interface AiService {
        @GET("ai-api/stock/trading")
        Observable<BaseResponse<StockTradingResponse>> getTrading(@Query("stockId") String stockId);
    }
}
