package quote.model.handlers;

import android.view.View;

import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.secu.bean.ADRHStockData;

import java.util.LinkedHashMap;

import quote.detail.DetailBinder;
import quote.detail.DetailCallback;
import quote.detail.DetailItem;
import quote.detail.StockDetailLabels;
import quoteformat.ColorUtils2;

/**
 * This handler is the only one here that fills the ADRH value itself instead of forwarding it to
 * DetailBinder.
 */
public class DataFeedModelHandler implements DetailCallback {

    @Override
    public int[] initModel() {
        // 26 labels, grouped as 8, 8, then 10. The list ends with EnterpriseRatio, the only label
        // that processData(ADRHStockData, ...) below writes to.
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
                StockDetailLabels.Dividend,
                StockDetailLabels.DividendYield,
                StockDetailLabels.TradingUnit,
                StockDetailLabels.HistoryHigh,
                StockDetailLabels.HistoryLow,
                StockDetailLabels.AveragePrice,
                StockDetailLabels.EnterpriseRatio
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

    /**
     * Sets nothing. In this handler the EnterpriseRatio item gets its value only from
     * processData(ADRHStockData, ...).
     */
    @Override
    public void bindEnterpriseRatio(DetailItem item, String adrh) {

    }

    @Override
    public void bindMarketCap(DetailItem item, QuoteInfo quoteInfo) {
        DetailBinder.bindMarketCap(this, item, quoteInfo);

    }

    @Override
    public void showCeilFloorDialog(View itemView) {
        DetailBinder.showWarrantDialog(this, itemView);

    }

    @Override
    public int[] buildModelColumns(int screenWidth, int freezeLength, boolean isfreezeModel) {
        return DetailBinder.createModel(this, screenWidth, freezeLength, isfreezeModel);

    }

    @Override
    public void processData(QuoteInfo quoteInfo, LinkedHashMap data) {
        DetailBinder.bindAllItems(this, quoteInfo, data);
    }

    @Override
    public DetailItem processData(ADRHStockData adrhStockData, LinkedHashMap data) {
        // The int label is autoboxed to an Integer key, so the item is found only if the map is
        // keyed by Integer labels. The cast throws ClassCastException if the stored value is not a
        // DetailItem.
        DetailItem item = (DetailItem) data.get(StockDetailLabels.EnterpriseRatio);
        // get returns null when EnterpriseRatio is absent or mapped to null. In that case nothing
        // is formatted and null is returned, so callers must handle a null result.
        if (item != null) {
            item.setValue(ColorUtils2.formatAdrhValue(adrhStockData));
        }
        return item;
    }

}
