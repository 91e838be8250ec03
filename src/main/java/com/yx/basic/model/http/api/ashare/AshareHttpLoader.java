/*
 * Declares the announcement endpoint as a Retrofit interface that is the type parameter of
 * BaseLoader and is used through its mBaseServices, against the quote info center base URL.
 * getStockNotice passes each call through BaseLoader's observe.
 */
package com.yx.basic.model.http.api.ashare;

import com.yx.basic.model.http.api.ashare.response.AshareNoticeResponse;
import com.yx.basic.model.http.engine.HttpEngine;
import com.yx.basic.model.http.engine.base.BaseLoader;
import com.yx.basic.model.http.engine.base.BaseResponse;
import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The A-share information server: a Shanghai/Shenzhen stock's announcements. */
public class AshareHttpLoader extends BaseLoader<AshareHttpLoader.AshareService> {

    @Override
    protected String baseUrl() {
        return HttpEngine.quoteInfoCenterUrl();
    }

    /** A page of notices after the first lastId ones already held (lastId 0 starts again). */
    public Observable<BaseResponse<AshareNoticeResponse>> getStockNotice(String stockId, int page, int lastId, int pageSize) {
        return observe(mBaseServices.getStockNotice(stockId, page, lastId, pageSize));
    }

    public interface AshareService {
        /**
         * The relative path resolves against baseUrl(), and the four arguments go out as query
         * parameters, for example ?stockId=...&page=2&lastId=20&pageSize=20.
         */
        @GET("info-api/ashare/notice")
        Observable<BaseResponse<AshareNoticeResponse>> getStockNotice(@Query("stockId") String stockId, @Query("page") int page,
                                                                      @Query("lastId") int lastId, @Query("pageSize") int pageSize);
    }
}
