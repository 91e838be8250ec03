/*
 * Requests pages of two news feeds: a tab's recommended news and the last seven days of flash
 * news. Each method puts its arguments into a body map and posts it through the Retrofit service,
 * wrapped by the loader's observe. Paging works by cursor: the caller passes the id and publish
 * time of the last item it already has, which gives the following page.
 */
package com.fentalor.stock.module.information.api;

import com.fentalor.stock.module.information.api.response.RecommendNewsFlashResponse;
import com.fentalor.stock.module.information.api.response.SevenDaysNewsResponse;
import com.yx.basic.model.http.engine.base.BaseLoader;
import com.yx.basic.model.http.engine.base.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/** The news server's feeds. */
public class InformationLoader extends BaseLoader<InformationLoader.InformationService> {

    /** A page of a tab's recommended news after (lastNewsId, lastPublishTime); null/0 = first page. */
    public Observable<BaseResponse<RecommendNewsFlashResponse>> getRecommendFlashNews(int tabId, String lastNewsId, long lastPublishTime, int languageType) {
        // LinkedHashMap keeps its keys in insertion order, so the body fields keep the order in
        // which they are put.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("tab_id", tabId);
        body.put("last_news_id", lastNewsId);
        body.put("last_publish_time", lastPublishTime);
        body.put("language_type", languageType);
        return observe(mBaseServices.recommendFlashNews(body));
    }

    /** A page of the last seven days' flash news after (lastNewsId, lastPublishTime); null/0 = first page. */
    public Observable<BaseResponse<SevenDaysNewsResponse>> getSevenDaysFlashNews(String lastNewsId, long lastPublishTime) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("last_news_id", lastNewsId);
        body.put("last_publish_time", lastPublishTime);
        return observe(mBaseServices.sevenDaysFlashNews(body));
    }

    /**
     * Retrofit builds this interface from its annotations. Both calls are POSTs whose relative
     * paths resolve against the loader's base URL, with the map sent as the body.
     */
    public interface InformationService {
        @POST("news-api/recommend-flash-news")
        Observable<BaseResponse<RecommendNewsFlashResponse>> recommendFlashNews(@Body Map<String, Object> body);

        @POST("news-api/seven-days-flash-news")
        Observable<BaseResponse<SevenDaysNewsResponse>> sevenDaysFlashNews(@Body Map<String, Object> body);
    }
}
