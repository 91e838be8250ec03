/*
 * Gives the stock page one entry point for its server calls. Finance and announcement requests go
 * through the Retrofit NewsService declared below, against the quote info center base URL, and
 * BaseLoader's observe wraps each one. Alert calls are passed unchanged to a StockRemindLoader
 * owned by this loader, so they use that loader's server and wrapping, not this base URL. No
 * method keeps state between calls, so calls may be made in any order.
 */
package com.fentalor.stock.module.quote.stockquote.api;

import com.yx.basic.model.http.api.stock.remind.StockRemindLoader;
import com.yx.basic.model.http.api.stock.remind.request.DeleteNotifyRequest;
import com.yx.basic.model.http.api.stock.remind.request.ModifyStockRemindRequestBody;
import com.yx.basic.model.http.api.stock.remind.response.AllWarningResponse;
import com.yx.basic.model.http.api.stock.remind.response.StockWarningResponse;
import com.yx.basic.model.http.engine.HttpEngine;
import com.yx.basic.model.http.engine.base.BaseLoader;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.fentalor.stock.module.quote.stockquote.api.response.FinanceIndicatorChartResponse;
import com.fentalor.stock.module.quote.stockquote.api.response.FinanceLatestQuarterResponse;
import com.fentalor.stock.module.quote.stockquote.api.response.FinanceReportResponse;
import com.fentalor.stock.module.quote.stockquote.api.response.MainbusinessResponse;
import com.fentalor.stock.module.quote.stockquote.api.response.StockNoticeResponse;
import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The stock page's information calls; a stock's alerts go to the alert server (StockRemindLoader). */
public class NewsHttpLoader extends BaseLoader<NewsHttpLoader.NewsService> {
    /**
     * One alert loader per instance, created along with this loader.
     */
    private final StockRemindLoader remindLoader = new StockRemindLoader();

    @Override
    protected String baseUrl() {
        // The relative paths in NewsService resolve against this URL; the alert methods do not use
        // it.
        return HttpEngine.quoteInfoCenterUrl();
    }

    public Observable<BaseResponse<StockWarningResponse>> getWarning(String stockCode, String stockMarket) {
        // Forwards code first, then market, exactly as given.
        return remindLoader.getWarning(stockCode, stockMarket);
    }

    public Observable<BaseResponse<AllWarningResponse>> getAllWarnings() {
        return remindLoader.getAllWarnings();
    }

    public Observable<BaseResponse> deleteWarning(DeleteNotifyRequest request) {
        return remindLoader.deleteWarning(request);
    }

    public Observable<BaseResponse> stockPriceWarning(ModifyStockRemindRequestBody body) {
        return remindLoader.stockPriceWarning(body);
    }

    public Observable<BaseResponse> stockFormWarning(ModifyStockRemindRequestBody body) {
        return remindLoader.stockFormWarning(body);
    }

    /** A page of a stock's announcements after the first lastId ones already held (lastId 0 starts again). */
    public Observable<BaseResponse<StockNoticeResponse>> getStockNotice(String stockId, int page, int lastId, int pageSize) {
        // mBaseServices is the NewsService this loader is typed with. To page through
        // announcements, pass the lastId the page already holds; 0 starts from the newest.
        return observe(mBaseServices.getStockNotice(stockId, page, lastId, pageSize));
    }

    /** Key indicators per fiscal year for the given fiscal quarter ("1".."4"). */
    public Observable<BaseResponse<FinanceIndicatorChartResponse>> getFinanceIndicator(String stockId, String fiscalQuarter) {
        // The quarter is sent as text, for example "4", such as the value
        // FinanceLatestQuarterResponse returns.
        return observe(mBaseServices.getFinanceIndicator(stockId, fiscalQuarter));
    }

    public Observable<BaseResponse<FinanceLatestQuarterResponse>> getFinanceLatestQuarter(String stockId) {
        return observe(mBaseServices.getFinanceLatestQuarter(stockId));
    }

    public Observable<BaseResponse<MainbusinessResponse>> queryMainBusiness(String stockId) {
        return observe(mBaseServices.queryMainBusiness(stockId));
    }

    public Observable<BaseResponse<FinanceReportResponse>> getFinanceReport(String stockId) {
        return observe(mBaseServices.getFinanceReport(stockId));
    }

    public interface NewsService {
        @GET("info-api/finance/indicator")
        Observable<BaseResponse<FinanceIndicatorChartResponse>> getFinanceIndicator(@Query("stockId") String stockId,
                                                                                     @Query("fiscalQuarter") String fiscalQuarter);

        @GET("info-api/finance/latest-quarter")
        Observable<BaseResponse<FinanceLatestQuarterResponse>> getFinanceLatestQuarter(@Query("stockId") String stockId);

        @GET("info-api/finance/main-business")
        Observable<BaseResponse<MainbusinessResponse>> queryMainBusiness(@Query("stockId") String stockId);

        @GET("info-api/finance/report")
        Observable<BaseResponse<FinanceReportResponse>> getFinanceReport(@Query("stockId") String stockId);

        @GET("info-api/stock/notice")
        Observable<BaseResponse<StockNoticeResponse>> getStockNotice(@Query("stockId") String stockId, @Query("page") int page,
                                                                     @Query("lastId") int lastId, @Query("pageSize") int pageSize);
    }
}
