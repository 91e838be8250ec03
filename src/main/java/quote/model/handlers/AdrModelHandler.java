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
 * Detail-panel handler with option-style labels such as Delta and ImpliedVolatility. All binding
 * and layout is forwarded to DetailBinder with this handler passed along.
 */
public class AdrModelHandler implements DetailCallback {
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
    public void showCeilFloorDialog(View view) {
        DetailBinder.showWarrantDialog(this, view);

    }

    @Override
    public int[] buildModelColumns(int screenWidth, int freezeLength, boolean isfreezeModel) {
        return DetailBinder.createModel(this, screenWidth, freezeLength, isfreezeModel);

    }

    /**
     * A new array is built on each call, holding 20 labels as 16 then 4. Compared with
     * StockModelHandler, this list swaps Call, SpotVsCall, InOut and Strike for EffectiveGearing,
     * ImpliedVolatility, Delta and ExercisePrice. It also moves TradeAmount to third place.
     */
    @Override
    public int[] initModel() {
        return new int[]{
                StockDetailLabels.HighPrice,
                StockDetailLabels.OpenPrice,
                StockDetailLabels.TradeAmount,
                StockDetailLabels.LowPrice,
                StockDetailLabels.PrevClosePrice,
                StockDetailLabels.Volume,
                StockDetailLabels.EffectiveGearing,
                StockDetailLabels.OutstandingShares,
                StockDetailLabels.Premium,
                StockDetailLabels.ImpliedVolatility,
                StockDetailLabels.OutstandingQty,
                StockDetailLabels.ConversionPrice,
                StockDetailLabels.EnterpriseRatio,
                StockDetailLabels.Delta,
                StockDetailLabels.TradingUnit,
                StockDetailLabels.Gearing,

                StockDetailLabels.ExercisePrice,
                StockDetailLabels.Maturity,
                StockDetailLabels.LastTradingDay,
                StockDetailLabels.Breakeven,
        };
    }

    /**
     * The parameter name differs from the other handlers, but it is the same raw LinkedHashMap,
     * handed to DetailBinder unchecked.
     */
    @Override
    public void processData(QuoteInfo quoteInfo, LinkedHashMap itemLinkedHashMap) {
        DetailBinder.bindAllItems(this, quoteInfo, itemLinkedHashMap);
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
