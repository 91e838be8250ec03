package com.fentalor.stock.module.quote.api;

import com.fentalor.stock.bean.market.IpoMarketCount;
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
        return observe(mBaseServices.queryIpoTodayCount(Collections.singletonMap("exchangeType", "0")));
    }

    public interface IpoService {
        String PATH = "ipo-api/";

        @POST(PATH + "today-count")
        Observable<BaseResponse<IpoMarketCount>> queryIpoTodayCount(@Body Map<String, Object> body);
    }
}
