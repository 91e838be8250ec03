/*
 * Wraps the stock-remind endpoints: each public method builds or forwards a JSON body, calls the
 * matching RemindService POST on mBaseServices and passes the result through observe(). The two
 * reads return typed payloads, one stock's alerts or all alerts grouped by stock; the delete and
 * set calls return an untyped BaseResponse, so only the envelope is read.
 */
package com.yx.basic.model.http.api.stock.remind;

import com.yx.basic.model.http.api.stock.remind.request.DeleteNotifyRequest;
import com.yx.basic.model.http.api.stock.remind.request.ModifyStockRemindRequestBody;
import com.yx.basic.model.http.api.stock.remind.response.AllWarningResponse;
import com.yx.basic.model.http.api.stock.remind.response.StockWarningResponse;
import com.yx.basic.model.http.engine.base.BaseLoader;
import com.yx.basic.model.http.engine.base.BaseResponse;
import io.reactivex.rxjava3.core.Observable;
import java.util.LinkedHashMap;
import java.util.Map;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The user's stock alerts: list a stock's alerts, set a price or pattern alert, delete alerts. */
public class StockRemindLoader extends BaseLoader<StockRemindLoader.RemindService> {

    public Observable<BaseResponse<StockWarningResponse>> getWarning(String stockCode, String stockMarket) {
        // LinkedHashMap keeps the keys in insertion order, stockCode then stockMarket.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("stockCode", stockCode);
        body.put("stockMarket", stockMarket);
        return observe(mBaseServices.getWarning(body));
    }

    public Observable<BaseResponse<AllWarningResponse>> getAllWarnings() {
        // An empty map is posted because the service method declares a @Body, which Retrofit does
        // not accept as null; the server receives an empty object.
        return observe(mBaseServices.getAllWarnings(new LinkedHashMap<>()));
    }

    public Observable<BaseResponse> deleteWarning(DeleteNotifyRequest request) {
        return observe(mBaseServices.deleteWarning(request));
    }

    /**
     * Same body class as stockFormWarning; the endpoint, price or form, decides which kind of
     * alert is set.
     */
    public Observable<BaseResponse> stockPriceWarning(ModifyStockRemindRequestBody body) {
        return observe(mBaseServices.stockPriceWarning(body));
    }

    public Observable<BaseResponse> stockFormWarning(ModifyStockRemindRequestBody body) {
        return observe(mBaseServices.stockFormWarning(body));
    }

    public interface RemindService {
        /**
         * Relative path ending in a slash, so each annotation appends one segment, e.g.
         * stock-remind/api/list.
         */
        String PATH = "stock-remind/api/";

        @POST(PATH + "list")
        Observable<BaseResponse<StockWarningResponse>> getWarning(@Body Map<String, Object> body);

        @POST(PATH + "all")
        Observable<BaseResponse<AllWarningResponse>> getAllWarnings(@Body Map<String, Object> body);

        @POST(PATH + "delete")
        Observable<BaseResponse> deleteWarning(@Body DeleteNotifyRequest body);

        @POST(PATH + "price")
        Observable<BaseResponse> stockPriceWarning(@Body ModifyStockRemindRequestBody body);

        @POST(PATH + "form")
        Observable<BaseResponse> stockFormWarning(@Body ModifyStockRemindRequestBody body);
    }
}
