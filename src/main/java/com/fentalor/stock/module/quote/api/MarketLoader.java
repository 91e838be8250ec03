/*
 * Wraps the POST endpoints under quote-api/market/ on the quote info center. Each public method
 * builds or passes on a JSON body and returns the matching MarketService call wrapped by observe.
 * Sentiment and hot ETFs use single-entry maps, trade days and the Stock Connect ranks pass
 * request objects unchanged, and trend signals and asset lists use HashMaps. No state is kept
 * between calls.
 */
package com.fentalor.stock.module.quote.api;

import com.fentalor.stock.module.quote.api.request.RankByCapitolFlowsRequest;
import com.fentalor.stock.module.quote.api.response.AssetListResponse;
import com.fentalor.stock.module.quote.api.request.RankByTurnOverRequest;
import com.fentalor.stock.module.quote.api.request.TradeDayRequest;
import com.fentalor.stock.module.quote.api.response.HotETFResponse;
import com.fentalor.stock.module.quote.api.response.RankByCapitolFlowsResponse;
import com.fentalor.stock.module.quote.api.response.RankByTurnOverResponse;
import com.fentalor.stock.module.quote.api.response.ScmResponse;
import com.fentalor.stock.module.quote.api.response.TradeDayResponse;
import com.fentalor.stock.module.quote.api.response.TrendSignalResponse;
import com.yx.basic.model.http.engine.HttpEngine;
import com.yx.basic.model.http.engine.base.BaseLoader;
import com.yx.basic.model.http.engine.base.BaseResponse;

import java.util.Collections;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** Market-page calls of the quote info server: market sentiment, hot ETF categories and the Stock Connect ranks. */
public class MarketLoader extends BaseLoader<MarketLoader.MarketService> {

    @Override
    protected String baseUrl() {
        return HttpEngine.quoteInfoCenterUrl();
    }

    /** Market sentiment of the A-share market ("2"). */
    public Observable<BaseResponse<ScmResponse>> queryScmFinanceInfo(String market) {
        // The market code goes out as given, as a JSON string.
        return observe(mBaseServices.queryScmFinanceInfo(Collections.singletonMap("market", market)));
    }

    public Observable<BaseResponse<HotETFResponse>> getHotETF() {
        // The market is fixed to "us"; callers cannot choose another.
        return observe(mBaseServices.getHotETF(Collections.singletonMap("market", "us")));
    }

    public Observable<BaseResponse<TradeDayResponse>> queryTradeDay(TradeDayRequest request) {
        return observe(mBaseServices.queryTradeDay(request));
    }

    public Observable<BaseResponse<RankByCapitolFlowsResponse>> queryRankByFlows(RankByCapitolFlowsRequest request) {
        return observe(mBaseServices.queryRankByFlows(request));
    }

    public Observable<BaseResponse<RankByTurnOverResponse>> queryRankByTurnOver(RankByTurnOverRequest request) {
        return observe(mBaseServices.queryRankByTurnOver(request));
    }

    /** Trend signals of warrants (derivatives 1) or CBBCs (2), of stockId's underlying or of the whole market when null. */
    public Observable<BaseResponse<TrendSignalResponse>> queryTrendSignal(int derivatives, String stockId) {
        // A mutable map, because the body is built conditionally and mixes a number with a string.
        Map<String, Object> body = new java.util.HashMap<>();
        body.put("derivatives", derivatives);
        // When stockId is null, the key is left out entirely rather than sent with a null value.
        if (stockId != null) {
            body.put("stockId", stockId);
        }
        return observe(mBaseServices.queryTrendSignal(body));
    }

    /** The HK (market 1) underlyings that have derivatives of the type ("warrant" or "cbbc"); status 1: listed ones. */
    public Observable<BaseResponse<AssetListResponse>> queryAssetList(String derivativeType, int market, int status) {
        Map<String, Object> body = new java.util.HashMap<>();
        // The body key is the snake_case derivative_type and must match the server's field name
        // exactly.
        body.put("derivative_type", derivativeType);
        // market and status are stored as Integers, so they are sent as numbers, whereas
        // queryScmFinanceInfo sends its market as a string.
        body.put("market", market);
        body.put("status", status);
        return observe(mBaseServices.queryAssetList(body));
    }

    public interface MarketService {
        /**
         * Joined to each path at compile time, since Java annotation values must be constants.
         */
        String PATH = "quote-api/market/";

        @POST(PATH + "asset-list")
        Observable<BaseResponse<AssetListResponse>> queryAssetList(@Body Map<String, Object> body);

        @POST(PATH + "scm-finance-info")
        Observable<BaseResponse<ScmResponse>> queryScmFinanceInfo(@Body Map<String, Object> body);

        @POST(PATH + "hot-etf")
        Observable<BaseResponse<HotETFResponse>> getHotETF(@Body Map<String, Object> body);

        @POST(PATH + "trade-day")
        Observable<BaseResponse<TradeDayResponse>> queryTradeDay(@Body TradeDayRequest body);

        @POST(PATH + "connect-flow-rank")
        Observable<BaseResponse<RankByCapitolFlowsResponse>> queryRankByFlows(@Body RankByCapitolFlowsRequest body);

        @POST(PATH + "trend-signal")
        Observable<BaseResponse<TrendSignalResponse>> queryTrendSignal(@Body Map<String, Object> body);

        @POST(PATH + "connect-turnover-rank")
        Observable<BaseResponse<RankByTurnOverResponse>> queryRankByTurnOver(@Body RankByTurnOverRequest body);
    }
}
