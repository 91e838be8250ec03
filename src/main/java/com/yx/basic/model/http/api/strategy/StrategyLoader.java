/*
 * Posts one merge request to the strategy server through the service object and BaseLoader's
 * observe().
 */
package com.yx.basic.model.http.api.strategy;

import com.yx.basic.model.http.engine.base.BaseLoader;
import com.yx.basic.model.http.engine.base.BaseResponse;
import io.reactivex.rxjava3.core.Observable;
import java.util.Collections;
import java.util.Map;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The strategy server: merges strategies (comma-separated ids) into the user's subscriptions. */
public class StrategyLoader extends BaseLoader<StrategyLoader.StrategyService> {

    public Observable<BaseResponse> mergeSubscribeStrategy(String strategyIds) {
        // singletonMap gives an immutable one-key body, e.g. the key strategyIds with the value
        // "12,34"; the id string is sent as given and never split here.
        return observe(mBaseServices.mergeSubscribeStrategy(Collections.singletonMap("strategyIds", strategyIds)));
    }

    public interface StrategyService {
        @POST("strategy/api/merge-subscribe")
        Observable<BaseResponse> mergeSubscribeStrategy(@Body Map<String, Object> body);
    }
}
