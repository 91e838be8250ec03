/*
 * Retrofit client for the warrant endpoints under warrant-api/ at the quote info base URL. Each
 * public method builds the request body and passes the service call through BaseLoader's observe.
 * Map bodies are LinkedHashMaps, so their entries iterate in insertion order.
 */
package com.fentalor.stock.module.quote.warrant.api;

import com.fentalor.stock.module.quote.warrant.api.bean.IssuesResponse;
import com.fentalor.stock.module.quote.warrant.api.bean.WarrantRequest;
import com.fentalor.stock.module.quote.warrant.api.bean.WarrantResponse;
import com.fentalor.stock.module.quote.warrant.api.bean.WarrantTopResponse;
import com.yx.basic.model.http.engine.HttpEngine;
import com.yx.basic.model.http.engine.base.BaseLoader;
import com.yx.basic.model.http.engine.base.BaseResponse;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The warrant server: warrant pages, issuers and an underlying's top warrants. */
public class WarrantLoader extends BaseLoader<WarrantLoader.WarrantService> {

    @Override
    protected String baseUrl() {
        return HttpEngine.quoteInfoCenterUrl();
    }

    public Observable<BaseResponse<WarrantResponse>> getWarrant(WarrantRequest request) {
        return observe(mBaseServices.warrantList(request));
    }

    public Observable<BaseResponse<IssuesResponse>> getIssuesList() {
        // The issuer list is requested with an empty map as its body.
        return observe(mBaseServices.issuerList(new LinkedHashMap<>()));
    }

    /** type 0: every warrant type. */
    public Observable<BaseResponse<WarrantTopResponse>> queryWarrantTopInfo(String market, String code, int type) {
        // The body carries market, code and type, in that order.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("market", market);
        body.put("code", code);
        body.put("type", type);
        return observe(mBaseServices.topInfo(body));
    }

    public interface WarrantService {
        /**
         * Prefix shared by all three endpoint paths.
         */
        String PATH = "warrant-api/";

        @POST(PATH + "warrant-list")
        Observable<BaseResponse<WarrantResponse>> warrantList(@Body WarrantRequest body);

        @POST(PATH + "issuer-list")
        Observable<BaseResponse<IssuesResponse>> issuerList(@Body Map<String, Object> body);

        @POST(PATH + "top-info")
        Observable<BaseResponse<WarrantTopResponse>> topInfo(@Body Map<String, Object> body);
    }
}
