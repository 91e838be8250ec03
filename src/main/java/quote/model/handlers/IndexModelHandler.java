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
 * Detail-panel handler whose labels are up, flat and down counts rather than valuation fields. All
 * binding is forwarded to DetailBinder.
 */
public class IndexModelHandler implements DetailCallback {
    /**
     * A new array is built on each call, holding 12 labels with no grouping. The trailing comma
     * after DownCount adds no element.
     */
    @Override
    public int[] initModel() {
        return new int[]{
                StockDetailLabels.HighPrice,
                StockDetailLabels.OpenPrice,
                StockDetailLabels.LowPrice,
                StockDetailLabels.PrevClosePrice,
                StockDetailLabels.Volume,
                StockDetailLabels.VolumeRatio,
                StockDetailLabels.Amplitude,
                StockDetailLabels.High52w,
                StockDetailLabels.Low52w,
                StockDetailLabels.UpCount,
                StockDetailLabels.DrawCount,
                StockDetailLabels.DownCount,
        };
    }

    /**
     * TtmPe is not among this handler's labels, but the DetailCallback method is still overridden
     * and forwarded.
     */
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

    @Override
    public int[] buildModelColumns(int screenWidth, int freezeLength, boolean isfreezeModel) {
        return DetailBinder.createModel(this, screenWidth, freezeLength, isfreezeModel);

    }

    /**
     * The raw LinkedHashMap is not type-checked here; DetailBinder decides what it holds.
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
