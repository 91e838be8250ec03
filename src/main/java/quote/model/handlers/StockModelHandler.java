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
 * Detail-panel handler whose labels include Call, Strike, Maturity and Breakeven. All binding and
 * layout is forwarded to DetailBinder with this handler passed along.
 */
public class StockModelHandler implements DetailCallback {
    /**
     * A new array is built on each call. It holds 20 labels, grouped as 8, 8 and 4. The trailing
     * comma after Breakeven is legal in a Java array initializer and adds no element.
     */
    @Override
    public int[] initModel() {
        return new int[]{
                StockDetailLabels.HighPrice,
                StockDetailLabels.OpenPrice,
                StockDetailLabels.LowPrice,
                StockDetailLabels.PrevClosePrice,
                StockDetailLabels.Volume,
                StockDetailLabels.TradeAmount,
                StockDetailLabels.Call,
                StockDetailLabels.OutstandingShares,

                StockDetailLabels.Premium,
                StockDetailLabels.SpotVsCall,
                StockDetailLabels.OutstandingQty,
                StockDetailLabels.ConversionPrice,
                StockDetailLabels.EnterpriseRatio,
                StockDetailLabels.InOut,
                StockDetailLabels.TradingUnit,
                StockDetailLabels.Gearing,

                StockDetailLabels.Strike,
                StockDetailLabels.Maturity,
                StockDetailLabels.LastTradingDay,
                StockDetailLabels.Breakeven,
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

    /**
     * The view is passed on unchanged; which dialog appears is decided by DetailBinder.
     */
    @Override
    public void showCeilFloorDialog(View itemView) {
        DetailBinder.showWarrantDialog(this, itemView);

    }

    @Override
    public int[] buildModelColumns(int screenWidth, int freezeLength, boolean isfreezeModel) {
        return DetailBinder.createModel(this, screenWidth, freezeLength, isfreezeModel);

    }

    /**
     * The raw LinkedHashMap is not type-checked here; DetailBinder fills whatever items it holds.
     */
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
