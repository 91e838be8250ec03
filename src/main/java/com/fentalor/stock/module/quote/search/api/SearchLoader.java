/*
 * Posts a keyword to the global search endpoint and returns the wrapped response as an Observable.
 * The call goes through the SearchService interface that the loader is typed with.
 */
package com.fentalor.stock.module.quote.search.api;

import com.yx.basic.model.http.engine.base.BaseLoader;
import com.yx.basic.model.http.engine.base.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/** The global search: what the search server finds for a keyword, by kind (SearchResponse). */
public class SearchLoader extends BaseLoader<SearchLoader.SearchService> {

    public Observable<BaseResponse<SearchResponse>> search(String keyword) {
        // The request body is a map holding only the keyword.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("keyword", keyword);
        return mBaseServices.search(body);
    }

    public interface SearchService {
        @POST("search-api/api/global-search")
        Observable<BaseResponse<SearchResponse>> search(@Body Map<String, Object> body);
    }
}
