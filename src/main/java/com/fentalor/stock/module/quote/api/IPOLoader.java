/*
 * Wraps the POST endpoints under ipo-api/ for today's counts, subscription records and group-buy
 * information. Each public method hands its body to the matching IpoService method through the
 * inherited mBaseServices and returns the call wrapped by observe.
 */
package com.fentalor.stock.module.quote.api;

import com.fentalor.stock.bean.market.IpoMarketCount;
import com.fentalor.stock.module.quote.api.request.GroupBuyRequest;
import com.fentalor.stock.module.quote.api.response.GroupBuyResponse;
import com.fentalor.stock.module.quote.api.response.SubscribeRecordListResponse;
import com.yx.basic.model.http.engine.base.BaseLoader;
import com.yx.basic.model.http.engine.base.BaseResponse;

import java.util.Collections;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** IPO calls of the trade server. */
public class IPOLoader extends BaseLoader<IPOLoader.IpoService> {

    /** Today's HK IPO counts. */
    public Observable<BaseResponse<IpoMarketCount>> queryIpoTodayCount() {
        // The body is fixed to exchangeType "0"; no caller input reaches it.
        return observe(mBaseServices.queryIpoTodayCount(Collections.singletonMap("exchangeType", "0")));
    }

    /** A page of the user's subscription records (pageNum, pageSize, exchangeType 0 HK / 5 US). */
    public Observable<BaseResponse<SubscribeRecordListResponse>> getIPORecordList(Map<String, String> params) {
        // The map is sent unchanged as the JSON body, so every field travels as a string.
        return observe(mBaseServices.getIPORecordList(params));
    }

    public Observable<BaseResponse<GroupBuyResponse>> queryGroupBuyInfo(GroupBuyRequest request) {
        return observe(mBaseServices.queryGroupBuyInfo(request));
    }

    public interface IpoService {
        /**
         * Joined to each path at compile time, since Java annotation values must be constants.
         */
        String PATH = "ipo-api/";

        @POST(PATH + "today-count")
        Observable<BaseResponse<IpoMarketCount>> queryIpoTodayCount(@Body Map<String, Object> body);

        @POST(PATH + "record-list")
        Observable<BaseResponse<SubscribeRecordListResponse>> getIPORecordList(@Body Map<String, String> body);

        @POST(PATH + "group-buy-info")
        Observable<BaseResponse<GroupBuyResponse>> queryGroupBuyInfo(@Body GroupBuyRequest body);
    }
}
