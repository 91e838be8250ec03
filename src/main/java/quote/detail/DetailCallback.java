/*
 * Contract that a detail screen implements so that DetailBinder.bindAllItems can hand it selected
 * labels to format, the strike-distance taps and the model array.
 */
package quote.detail;

import android.view.View;

import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.secu.bean.ADRHStockData;

import java.util.LinkedHashMap;

public interface DetailCallback {
    /**
     * DetailBinder.createModel returns this array unchanged.
     */
    int[] initModel();

    /**
     * 构造ADR数据
     */
    DetailItem processData(ADRHStockData adrh, LinkedHashMap<Integer, DetailItem> allItems);

    /**
     * 构造正股数据
     */
    void processData(QuoteInfo quoteInfo, LinkedHashMap<Integer, DetailItem> allItems);

    void bindCirculatingCap(QuoteInfo quoteInfo, DetailItem item);

    void bindMarketCap(DetailItem item, QuoteInfo quoteInfo);

    /**
     * Receives the tapped row view from both the to-upper-strike and to-lower-strike items.
     */
    void showCeilFloorDialog(View v);

    void bindTtmPe(QuoteInfo quoteInfo, DetailItem item);

    void bindStaticPe(QuoteInfo quoteInfo, DetailItem item);

    void bindDividend(QuoteInfo quoteInfo, DetailItem item);

    void bindPremium(QuoteInfo quoteInfo, DetailItem item);

    /**
     * ratio arrives already formatted by ColorUtils2.enterpriseRatio.
     */
    void bindEnterpriseRatio(DetailItem item, String ratio);

    void bindTradeAmount(DetailItem item, QuoteInfo quoteInfo);

    int[] buildModelColumns(int i, int addItemsPosition, boolean isUpdateList);
}
