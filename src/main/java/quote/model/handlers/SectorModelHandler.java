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
 * Here initModel is declared after the bind methods. Declaration order has no effect in Java, so
 * callers see the same interface as in the other handlers.
 */
public class SectorModelHandler implements DetailCallback {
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

    /**
     * The view is passed on unchanged; DetailBinder decides which dialog appears.
     */
    @Override
    public void showCeilFloorDialog(View view) {
        DetailBinder.showWarrantDialog(this, view);

    }

    @Override
    public int[] buildModelColumns(int screenWidth, int freezeLength, boolean isfreezeModel) {
        return DetailBinder.createModel(this, screenWidth, freezeLength, isfreezeModel);
    }

    /**
     * 12 labels in a new array on each call. Compared with IndexModelHandler, this list has
     * TradeAmount instead of Volume and a different order, with Amplitude third.
     */
    @Override
    public int[] initModel() {
        return new int[]{
                StockDetailLabels.HighPrice,
                StockDetailLabels.OpenPrice,
                StockDetailLabels.Amplitude,
                StockDetailLabels.LowPrice,
                StockDetailLabels.PrevClosePrice,
                StockDetailLabels.TradeAmount,
                StockDetailLabels.VolumeRatio,
                StockDetailLabels.UpCount,
                StockDetailLabels.DrawCount,
                StockDetailLabels.DownCount,
                StockDetailLabels.High52w,
                StockDetailLabels.Low52w
        };
    }

    @Override
    public void processData(QuoteInfo quoteInfo, LinkedHashMap data) {
        DetailBinder.bindAllItems(this, quoteInfo, data);
    }

    /**
     * Java picks this overload by the first argument's static type, so a bare null first argument
     * needs a cast.
     */
    @Override
    public DetailItem processData(ADRHStockData adrhStockData, LinkedHashMap data) {
        return DetailBinder.buildAdrhItems(this, adrhStockData, data);
    }

}
