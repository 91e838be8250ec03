/*
 * Turns one QuoteInfo into a rank row. The constructor reads the stock's market, code and name,
 * and has ColorUtils2 format every display text and the price color once. The row's strings do not
 * change after construction unless a caller writes the public fields. Several fields hold the same
 * value under different names, and the quote itself stays reachable for getQuoteData and
 * getDelayFlag.
 */
package com.fentalor.stock.bean.market;

import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.QuoteData;

import quoteformat.ColorUtils2;

/** A stock row of a rank section: the quote and its display texts. */
public class StockItem extends BaseRankData {
    /**
     * Both quote and quoteInfo refer to the same object that was passed to the constructor.
     */
    public QuoteInfo quote;
    public QuoteInfo quoteInfo;
    public String market;
    public String code;
    public String name;
    /** Appended to the code to make the stock id the landscape quote screen reads ("" here: id = market + code). */
    public String suffix = "";
    public String price;
    public String priceText;
    public String roc;
    public String changeRate;
    public String rocText;
    public int color;
    public String preCloseText;
    public String closeText;
    public String changeText;
    public String volumeText;
    public String amountText;
    public String turnoverRateText;
    public String peRatioText;
    public String ampText;
    public String marketValueText;
    public String pbRatioText;
    public String volumeRatioText;
    public String dividendYieldText;
    /**
     * The constructor does not set these: the speed change and the two inflow texts stay "--"
     * until a caller fills them.
     */
    public String speedChangeText = "--";
    public int speedChangeColor;
    public String netInflowText = "--";
    public String mainInflowText = "--";

    public StockItem(String tag, QuoteInfo quoteInfo) {
        super(tag);
        this.quote = quoteInfo;
        this.quoteInfo = quoteInfo;
        // A missing Stock leaves market, code and name empty instead of null; a null quoteInfo
        // itself throws here.
        Stock stock = quoteInfo.getStock();
        market = stock == null ? "" : stock.getMarket();
        code = stock == null ? "" : stock.getCode();
        name = stock == null ? "" : stock.getName();
        price = ColorUtils2.formatPrice(quoteInfo);
        // priceText and closeText reuse the formatted price string, and changeRate and rocText
        // reuse roc.
        priceText = price;
        roc = ColorUtils2.formatRoc(quoteInfo);
        changeRate = roc;
        rocText = roc;
        color = ColorUtils2.getPriceColor(quoteInfo);
        preCloseText = ColorUtils2.prevClosePrice(quoteInfo);
        closeText = price;
        changeText = ColorUtils2.formatChange(quoteInfo);
        volumeText = ColorUtils2.volume(quoteInfo);
        amountText = ColorUtils2.tradeAmount(quoteInfo);
        turnoverRateText = ColorUtils2.turnover(quoteInfo);
        peRatioText = ColorUtils2.peTtm(quoteInfo);
        ampText = ColorUtils2.amplitude(quoteInfo);
        marketValueText = ColorUtils2.marketCap(quoteInfo);
        pbRatioText = ColorUtils2.priceToBook(quoteInfo);
        volumeRatioText = ColorUtils2.volumeRatio(quoteInfo);
        dividendYieldText = ColorUtils2.dividendYield(quoteInfo);
        // Starts at the color ColorUtils2 gives a zero value and keeps it until a speed change is
        // known.
        speedChangeColor = ColorUtils2.getColorForValue(0);
    }

    public QuoteData getQuoteData() {
        return quote.getQuote_data();
    }

    /** The quote level of the row: 0 when it is delayed. */
    public int getDelayFlag() {
        return quote.getQuote_level();
    }
}
