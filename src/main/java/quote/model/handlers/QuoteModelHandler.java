package quote.model.handlers;

import android.view.View;

import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.secu.bean.ADRHStockData;

import java.util.LinkedHashMap;

import quote.detail.DetailBinder;
import quote.detail.DetailCallback;
import quote.detail.DetailItem;
import quote.detail.StockDetailLabels;

/**
 * Detail-panel handler for quote data. Each method forwards to the shared DetailBinder and passes
 * this handler along, so the label list below decides which items the binder sees.
 */
public class QuoteModelHandler implements DetailCallback {

    /**
     * Each call returns a new array, so a caller can change it without affecting later calls. The
     * list holds 24 labels, written as three groups of eight.
     */
    @Override
    public int[] initModel() {
        return new int[]{
                StockDetailLabels.HighPrice,
                StockDetailLabels.OpenPrice,
                StockDetailLabels.LowPrice,
                StockDetailLabels.PrevClosePrice,
                StockDetailLabels.TradeAmount,
                StockDetailLabels.MarketCap,
                StockDetailLabels.TtmPe,
                StockDetailLabels.Volume,

                StockDetailLabels.TotalShares,
                StockDetailLabels.StaticPe,
                StockDetailLabels.Turnover,
                StockDetailLabels.CirculatingCap,
                StockDetailLabels.PriceToBook,
                StockDetailLabels.High52w,
                StockDetailLabels.CirculatingShares,
                StockDetailLabels.RateRatio,

                StockDetailLabels.Low52w,
                StockDetailLabels.Amplitude,
                StockDetailLabels.VolumeRatio,
                StockDetailLabels.HistoryHigh,
                StockDetailLabels.UpperLimit,
                StockDetailLabels.AveragePrice,
                StockDetailLabels.HistoryLow,
                StockDetailLabels.LowerLimit
        };
    }

    @Override
    public void bindTtmPe(QuoteInfo quoteInfo, DetailItem item) {
        DetailBinder.bindPeTtm(this, quoteInfo, item);
    }

    @Override
    public void bindStaticPe(QuoteInfo quoteInfo, DetailItem item) {
        DetailBinder.bindStaticPe(this, quoteInfo, item);
    }

    @Override
    public void bindDividend(QuoteInfo quoteInfo, DetailItem item) {
        DetailBinder.bindDividendTip(this, item, quoteInfo);
    }

    @Override
    public void bindTradeAmount(DetailItem item, QuoteInfo quoteInfo) {
        DetailBinder.bindTradeAmount(this, item, quoteInfo);
    }

    @Override
    public void bindCirculatingCap(QuoteInfo quoteInfo, DetailItem item) {
        DetailBinder.bindCirculatingCap(this, quoteInfo, item);
    }

    @Override
    public void bindPremium(QuoteInfo quoteInfo, DetailItem item) {
        DetailBinder.bindPremium(this, quoteInfo, item);

    }

    @Override
    public void bindEnterpriseRatio(DetailItem item, String adrh) {
        DetailBinder.bindEnterpriseRatio(this, item, adrh);

    }

    @Override
    public void bindMarketCap(DetailItem item, QuoteInfo quoteInfo) {
        DetailBinder.bindMarketCap(this, item, quoteInfo);

    }

    @Override
    public void showCeilFloorDialog(View itemView) {
        DetailBinder.showWarrantDialog(this, itemView);

    }

    /**
     * The map is a raw LinkedHashMap, so nothing here checks its key or value types; DetailBinder
     * decides what it holds.
     */
    @Override
    public void processData(QuoteInfo quoteInfo, LinkedHashMap data) {
        DetailBinder.bindAllItems(this, quoteInfo, data);

    }

    /**
     * Java picks this overload by the static type of the first argument. A bare null first
     * argument is ambiguous between the two overloads, so it must be cast.
     */
    @Override
    public DetailItem processData(ADRHStockData adrhStockData, LinkedHashMap data) {
        return DetailBinder.buildAdrhItems(this, adrhStockData, data);
    }


    /**
     * Column layout comes only from DetailBinder; this handler adds no sizing of its own.
     */
    @Override
    public int[] buildModelColumns(int screenWidth, int freezeLength, boolean isfreezeModel) {
        return DetailBinder.createModel(this, screenWidth, freezeLength, isfreezeModel);

    }
}
