/*
 * Requests a stock's event notices: getEventNotice hands the Retrofit GET built from EventService
 * to BaseLoader's observe(), sent to the host chosen in baseUrl().
 */
package com.yx.basic.model.http.api.event;

import com.yx.basic.model.http.api.event.response.EventNoticeResponse;
import com.yx.basic.model.http.engine.HttpEngine;
import com.yx.basic.model.http.engine.base.BaseLoader;
import com.yx.basic.model.http.engine.base.BaseResponse;
import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The information server's stock events. */
public class EventLoader extends BaseLoader<EventLoader.EventService> {

    @Override
    protected String baseUrl() {
        // Overriding the host here affects this loader alone; the relative path
        // info-api/event/notice is resolved against it.
        return HttpEngine.quoteInfoCenterUrl();
    }

    public Observable<BaseResponse<EventNoticeResponse>> getEventNotice(String stockId) {
        return observe(mBaseServices.getEventNotice(stockId));
    }

    public interface EventService {
        /**
         * stockId becomes a query parameter, e.g. info-api/event/notice?stockId=X.
         */
        @GET("info-api/event/notice")
        Observable<BaseResponse<EventNoticeResponse>> getEventNotice(@Query("stockId") String stockId);
    }
}
