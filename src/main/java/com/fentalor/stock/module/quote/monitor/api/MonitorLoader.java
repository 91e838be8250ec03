/*
 * Builds and sends the smart monitor's POST requests. The list methods pack their arguments into
 * an ordered map, and the setting methods pass a request body object. Each one calls the matching
 * MonitorService endpoint through mBaseServices and hands the resulting Observable to the
 * inherited observe. Every endpoint path is relative to the URL from baseUrl, under PATH. The
 * three TYPE constants are the values the list fragments return from getListType and pass as type
 * to getSignalList.
 */
package com.fentalor.stock.module.quote.monitor.api;

import com.fentalor.stock.module.quote.monitor.api.request.MonitorPushSettingRequestBody;
import com.fentalor.stock.module.quote.monitor.api.request.MonitorSignalSettingRequestBody;
import com.fentalor.stock.module.quote.monitor.api.response.MonitorSignalListResponse;
import com.fentalor.stock.module.quote.monitor.api.response.PushSettingListResponse;
import com.fentalor.stock.module.quote.monitor.api.response.PushSignalSettingListResponse;
import com.yx.basic.model.http.engine.HttpEngine;
import com.yx.basic.model.http.engine.base.BaseLoader;
import com.yx.basic.model.http.engine.base.BaseResponse;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The smart monitor server: signal lists and the user's push settings. */
public class MonitorLoader extends BaseLoader<MonitorLoader.MonitorService> {

    /** Signal list types: the whole market, the watchlist's stocks, the held stocks. */
    public static final int TYPE_ALL = 0;
    /**
     * MonitorOptionFrag returns this from getListType and sends the watchlist codes as symbols.
     */
    public static final int TYPE_OPTIONAL = 1;
    /**
     * MonitorHoldFrag returns this and sends the codes collected from the trade assets as symbols.
     */
    public static final int TYPE_HOLD = 2;

    @Override
    protected String baseUrl() {
        return HttpEngine.quoteInfoCenterUrl();
    }

    /** symbols (stock codes) limits the list for the watchlist and holding types; market null = all markets. */
    public Observable<BaseResponse<MonitorSignalListResponse>> getSignalList(int type, String market, List<String> symbols,
                                                                             String keyword, int offset, int count) {
        // A LinkedHashMap keeps the keys in insertion order. offset counts signals the caller
        // already has: MonitorSubBaseFrag sends 0 on a refresh and, for example, 20 when loading
        // more after one full page.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("type", type);
        body.put("market", market);
        body.put("symbols", symbols);
        body.put("keyword", keyword);
        body.put("offset", offset);
        body.put("count", count);
        return observe(mBaseServices.signalList(body));
    }

    /** The signals pushed to the user under the push settings. */
    public Observable<BaseResponse<MonitorSignalListResponse>> getMyPushList(int offset, int count) {
        // Uses the same offset and count paging as getSignalList but sends no type, market,
        // symbols or keyword.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("offset", offset);
        body.put("count", count);
        return observe(mBaseServices.myPushList(body));
    }

    /**
     * The endpoint takes no parameters, but an empty map is still posted so the request has a JSON
     * object as its body.
     */
    public Observable<BaseResponse<PushSettingListResponse>> getPushSettingList() {
        return observe(mBaseServices.pushSettingList(new LinkedHashMap<>()));
    }

    /**
     * Same empty body as getPushSettingList; the answer is the grouped signal switches.
     */
    public Observable<BaseResponse<PushSignalSettingListResponse>> getSignalSettingList() {
        return observe(mBaseServices.signalSettingList(new LinkedHashMap<>()));
    }

    /**
     * The raw BaseResponse has no typed data, so callers can only check the outcome.
     */
    public Observable<BaseResponse> postPushSetting(MonitorPushSettingRequestBody body) {
        return observe(mBaseServices.postPushSetting(body));
    }

    /**
     * Also answers with a raw BaseResponse.
     */
    public Observable<BaseResponse> postSignalSetting(MonitorSignalSettingRequestBody body) {
        return observe(mBaseServices.postSignalSetting(body));
    }

    /**
     * Retrofit interface behind mBaseServices; every endpoint is a POST with a JSON body.
     */
    public interface MonitorService {
        /**
         * There is no leading slash, so the path is appended to the base URL's own path.
         */
        String PATH = "smart-monitor/api/";

        @POST(PATH + "signal-list")
        Observable<BaseResponse<MonitorSignalListResponse>> signalList(@Body Map<String, Object> body);

        @POST(PATH + "my-push-list")
        Observable<BaseResponse<MonitorSignalListResponse>> myPushList(@Body Map<String, Object> body);

        @POST(PATH + "push-setting-list")
        Observable<BaseResponse<PushSettingListResponse>> pushSettingList(@Body Map<String, Object> body);

        @POST(PATH + "signal-setting-list")
        Observable<BaseResponse<PushSignalSettingListResponse>> signalSettingList(@Body Map<String, Object> body);

        @POST(PATH + "push-setting")
        Observable<BaseResponse> postPushSetting(@Body MonitorPushSettingRequestBody body);

        @POST(PATH + "signal-setting")
        Observable<BaseResponse> postSignalSetting(@Body MonitorSignalSettingRequestBody body);
    }
}
