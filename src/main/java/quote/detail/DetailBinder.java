/*
 * Fills the rows of a quote detail panel from a QuoteInfo. bindAllItems walks a LinkedHashMap
 * whose keys are StockDetailLabels string ids, writes most values through ColorUtils2 or
 * ChipDataFormatter, and hands a fixed set of labels to the DetailCallback so the implementing
 * screen decides their text. A few rows also get a tip icon and a click listener that opens a
 * dialog, a tip or a web page. The other static helpers each bind one item or build one dialog and
 * take the callback as their first argument, while createModel forwards straight to
 * DetailCallback.initModel.
 */
package quote.detail;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.fentalor.stock.R;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.dialog.YXDialog;
import com.yx.basic.common.HttpDomainPath;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.secu.bean.ADRHStockData;

import java.util.LinkedHashMap;
import java.util.Map;

import mod.ChipDataFormatter;

import quoteformat.ColorUtils2;

public abstract class DetailBinder {

    /**
     * Returns null whatever the arguments, so any caller that uses the result must handle null.
     */
    public static DetailItem buildAdrhItems(DetailCallback callback, ADRHStockData adr, LinkedHashMap<Integer, DetailItem> itemLinkedHashMap) {

        return null;
    }

    /**
     * Takes the same arguments as DetailCallback.bindTradeAmount after the leading callback, so an
     * implementation can forward to it; the text comes from ColorUtils2.tradeAmount.
     */
    public static void bindTradeAmount(DetailCallback callback, DetailItem item, QuoteInfo info) {
        item.setValue(ColorUtils2.tradeAmount(info));
    }


    /**
     * Writes ratio as given; in bindAllItems that string is
     * ColorUtils2.enterpriseRatio(quoteInfo), handed to DetailCallback.bindEnterpriseRatio.
     */
    public static void bindEnterpriseRatio(DetailCallback callback, DetailItem item, String ratio) {
        item.setValue(ratio);
    }


    /**
     * Reads ColorUtils2.gearingRatio, whereas bindAllItems fills the Gearing label from
     * ColorUtils2.gearing.
     */
    public static void bindGearing(DetailCallback callback, QuoteInfo quoteInfo, DetailItem item) {
        item.setValue(ColorUtils2.gearingRatio(quoteInfo));
    }


    /**
     * Updates every entry of items in place, in the map's insertion order, and adds or removes
     * none. Each key is compared against the StockDetailLabels ids in an if-chain. The first match
     * sets the row, and continue skips the remaining tests. A key that matches no label leaves its
     * item untouched, so a freshly built DetailItem keeps showing "--". quoteInfo goes to every
     * formatter without a null check here.
     */
    public static void bindAllItems(DetailCallback callback, QuoteInfo quoteInfo, LinkedHashMap<Integer, DetailItem> items) {

        for (Map.Entry<Integer, DetailItem> o : items.entrySet()) {

            // Unboxes the Integer key; LinkedHashMap accepts a null key, and such an entry would
            // throw NullPointerException at this point.
            int labelId = o.getKey();
            DetailItem detailItem = o.getValue();

            // Only the open, high and low rows also set a text colour from ColorUtils2; every
            // other row keeps whatever colour the item already had.
            if (labelId == StockDetailLabels.OpenPrice) {
                detailItem.setValue(ColorUtils2.openPrice(quoteInfo));
                detailItem.setColor(ColorUtils2.openPriceColor(quoteInfo));
                continue;
            }
            if (labelId == StockDetailLabels.PrevClosePrice) {
                detailItem.setValue(ColorUtils2.prevClosePrice(quoteInfo));
                continue;
            }
            if (labelId == StockDetailLabels.HighPrice) {
                detailItem.setValue(ColorUtils2.highPrice(quoteInfo));
                detailItem.setColor(ColorUtils2.highPriceColor(quoteInfo));
                continue;
            }
            if (labelId == StockDetailLabels.LowPrice) {
                detailItem.setValue(ColorUtils2.lowPrice(quoteInfo));
                detailItem.setColor(ColorUtils2.lowPriceColor(quoteInfo));
                continue;
            }
            // Joins low then high with a hyphen, using the strings exactly as the formatters
            // return them: low "10.20" and high "10.85" give "10.20-10.85".
            if (labelId == StockDetailLabels.TodayHighLow) {
                detailItem.setValue(String.format("%s-%s", ColorUtils2.lowPrice(quoteInfo), ColorUtils2.highPrice(quoteInfo)));
                continue;
            }
            if (labelId == StockDetailLabels.Volume) {
                detailItem.setValue(ColorUtils2.volume(quoteInfo));
                continue;
            }
            // Some labels go to callback instead of a formatter, so the screen implementing
            // DetailCallback decides their text; the same holds for TtmPe, StaticPe, Dividend,
            // MarketCap, CirculatingCap, Premium and EnterpriseRatio below.
            if (labelId == StockDetailLabels.TradeAmount) {
                callback.bindTradeAmount(detailItem, quoteInfo);
                continue;
            }
            if (labelId == StockDetailLabels.TtmPe) {
                callback.bindTtmPe(quoteInfo, detailItem);
                continue;
            }
            if (labelId == StockDetailLabels.StaticPe) {
                callback.bindStaticPe(quoteInfo, detailItem);
                continue;
            }
            if (labelId == StockDetailLabels.High52w) {
                detailItem.setValue(ColorUtils2.high52w(quoteInfo));
                continue;
            }
            if (labelId == StockDetailLabels.Low52w) {
                detailItem.setValue(ColorUtils2.low52w(quoteInfo));
                continue;
            }
            // Uses the same low-high hyphen format as TodayHighLow, but with the 52-week low and
            // high.
            if (labelId == StockDetailLabels.High52wLow52w) {
                detailItem.setValue(String.format("%s-%s", ColorUtils2.low52w(quoteInfo), ColorUtils2.high52w(quoteInfo)));
                continue;
            }
            if (labelId == StockDetailLabels.Turnover) {
                detailItem.setValue(ColorUtils2.turnover(quoteInfo));
                continue;
            }
            if (labelId == StockDetailLabels.DividendYield) {
                detailItem.setValue(ColorUtils2.dividendYield(quoteInfo));
                continue;
            }
            if (labelId == StockDetailLabels.Dividend) {
                callback.bindDividend(quoteInfo, detailItem);

                continue;
            }

            // Two labels share one formatter, so a map holding both keys shows the same text in
            // two rows.
            if (labelId == StockDetailLabels.TradingUnit || labelId == StockDetailLabels.LotSize) {
                detailItem.setValue(ColorUtils2.tradingUnit(quoteInfo));
                continue;
            }
            if (labelId == StockDetailLabels.RateRatio) {
                detailItem.setValue(ColorUtils2.rateRatio(quoteInfo));
                continue;
            }
            if (labelId == StockDetailLabels.VolumeRatio) {
                detailItem.setValue(ColorUtils2.volumeRatio(quoteInfo));
                continue;
            }
            if (labelId == StockDetailLabels.Amplitude) {
                detailItem.setValue(ColorUtils2.amplitude(quoteInfo));
                continue;
            }
            if (labelId == StockDetailLabels.PriceToBook) {
                detailItem.setValue(ColorUtils2.priceToBook(quoteInfo));
                continue;
            }
            // The icon is set after the callback returns, so the question icon appears whatever
            // the callback did. Callbacks outside this package cannot set icons in any case,
            // because setIconRes is package-private.
            if (labelId == StockDetailLabels.MarketCap) {
                callback.bindMarketCap(detailItem, quoteInfo);
                detailItem.setIconRes(R.drawable.ic_market_value_question);
                continue;
            }
            if (labelId == StockDetailLabels.CirculatingCap) {
                callback.bindCirculatingCap(quoteInfo, detailItem);
                continue;
            }
            if (labelId == StockDetailLabels.TotalShares) {
                detailItem.setValue(ColorUtils2.totalShares(quoteInfo));
                continue;
            }
            if (labelId == StockDetailLabels.CirculatingShares) {
                detailItem.setValue(ColorUtils2.circulatingShares(quoteInfo));
                continue;
            }
            if (labelId == StockDetailLabels.EffectiveGearing) {
                detailItem.setValue(ColorUtils2.effectiveGearing(quoteInfo));
                continue;
            }
            if (labelId == StockDetailLabels.OutstandingQty) {
                detailItem.setValue(ColorUtils2.outstandingQty(quoteInfo));
                continue;
            }
            if (labelId == StockDetailLabels.Premium) {
                callback.bindPremium(quoteInfo, detailItem);
                continue;
            }
            if (labelId == StockDetailLabels.OutstandingShares) {
                detailItem.setValue(ColorUtils2.outstandingShares(quoteInfo));
                continue;
            }
            if (labelId == StockDetailLabels.ImpliedVolatility) {
                detailItem.setValue(ColorUtils2.impliedVolatility(quoteInfo));
                continue;
            }
            if (labelId == StockDetailLabels.ConversionPrice) {
                detailItem.setValue(ColorUtils2.conversionPrice(quoteInfo));
                continue;
            }
            // Strike and ExercisePrice both read ColorUtils2.strikePrice and therefore always
            // agree.
            if (labelId == StockDetailLabels.Strike || labelId == StockDetailLabels.ExercisePrice) {
                detailItem.setValue(ColorUtils2.strikePrice(quoteInfo));
                continue;
            }
            if (labelId == StockDetailLabels.Breakeven) {
                detailItem.setValue(ColorUtils2.breakeven(quoteInfo));
                continue;
            }
            if (labelId == StockDetailLabels.LastTradingDay) {
                detailItem.setValue(ColorUtils2.lastTradingDay(quoteInfo));
                continue;
            }
            if (labelId == StockDetailLabels.Maturity) {
                detailItem.setValue(ColorUtils2.maturity(quoteInfo));
                continue;
            }
            // Unlike the other delegated rows, the value is formatted here first, and only the
            // finished string reaches the callback.
            if (labelId == StockDetailLabels.EnterpriseRatio) {
                callback.bindEnterpriseRatio(detailItem, ColorUtils2.enterpriseRatio(quoteInfo));
                continue;
            }
            if (labelId == StockDetailLabels.Gearing) {
                detailItem.setValue(ColorUtils2.gearing(quoteInfo));
                continue;
            }
            if (labelId == StockDetailLabels.Call) {
                detailItem.setValue(ColorUtils2.callPrice(quoteInfo));
                continue;
            }
            if (labelId == StockDetailLabels.WarrantUpperStrike) {
                detailItem.setValue(ColorUtils2.upperStrike(quoteInfo));
                continue;
            }
            if (labelId == StockDetailLabels.WarrantLowerStrike) {
                detailItem.setValue(ColorUtils2.lowerStrike(quoteInfo));
                continue;
            }
            // The listener captures callback and passes the tapped view to showCeilFloorDialog, so
            // the item keeps the callback reachable for as long as it holds this listener.
            if (labelId == StockDetailLabels.WarrantToUpperStrike) {
                detailItem.setValue(ColorUtils2.toUpperStrike(quoteInfo));
                detailItem.setIconRes(R.drawable.ic_tip_normal);
                detailItem.setClickListener(v -> callback.showCeilFloorDialog(v));
                continue;
            }
            // Mirrors the upper-strike row with the same icon and the same dialog call; only the
            // value formatter differs.
            if (labelId == StockDetailLabels.WarrantToLowerStrike) {
                detailItem.setValue(ColorUtils2.toLowerStrike(quoteInfo));
                detailItem.setIconRes(R.drawable.ic_tip_normal);
                detailItem.setClickListener(v -> callback.showCeilFloorDialog(v));
                continue;
            }
            if (labelId == StockDetailLabels.OffVolume) {
                detailItem.setValue(ColorUtils2.offVolume(quoteInfo));
                continue;
            }
            if (labelId == StockDetailLabels.PostAmount) {
                detailItem.setValue(ColorUtils2.postAmount(quoteInfo));
                continue;
            }
            if (labelId == StockDetailLabels.PostVolume) {
                detailItem.setValue(ColorUtils2.postVolume(quoteInfo));
                continue;
            }
            if (labelId == StockDetailLabels.UpperLimit) {
                detailItem.setValue(ColorUtils2.upperLimit(quoteInfo));
                continue;
            }
            if (labelId == StockDetailLabels.LowerLimit) {
                detailItem.setValue(ColorUtils2.lowerLimit(quoteInfo));
                continue;
            }
            // The up, down and draw counts, history high and low, and average price come from
            // ChipDataFormatter rather than ColorUtils2.
            if (labelId == StockDetailLabels.UpCount) {
                detailItem.setValue(ChipDataFormatter.upCount(quoteInfo));
                continue;
            }
            if (labelId == StockDetailLabels.DownCount) {
                detailItem.setValue(ChipDataFormatter.downCount(quoteInfo));
                continue;
            }
            if (labelId == StockDetailLabels.DrawCount) {
                detailItem.setValue(ChipDataFormatter.drawCount(quoteInfo));
                continue;
            }

            if (labelId == StockDetailLabels.HistoryHigh) {
                detailItem.setValue(ChipDataFormatter.historyHigh(quoteInfo));
                continue;
            }

            if (labelId == StockDetailLabels.HistoryLow) {
                detailItem.setValue(ChipDataFormatter.historyLow(quoteInfo));
                continue;
            }

            if (labelId == StockDetailLabels.AveragePrice) {
                detailItem.setValue(ChipDataFormatter.averagePrice(quoteInfo));
                continue;
            }

            if (labelId == StockDetailLabels.Delta) {
                detailItem.setValue(ColorUtils2.delta(quoteInfo));
                continue;
            }

            if (labelId == StockDetailLabels.SpotVsCall) {
                detailItem.setValue(ColorUtils2.spotVsCall(quoteInfo));
                continue;
            }

            if (labelId == StockDetailLabels.InOut) {
                detailItem.setValue(ColorUtils2.inOut(quoteInfo));
                continue;
            }

            if (labelId == StockDetailLabels.IsProfit) {
                detailItem.setValue(ColorUtils2.isProfit(quoteInfo));
                continue;
            }

            if (labelId == StockDetailLabels.IsSameRights) {
                detailItem.setValue(ColorUtils2.isSameRights(quoteInfo));
                continue;
            }

            if (labelId == StockDetailLabels.VoteDifferent) {
                detailItem.setValue(ColorUtils2.voteDifferent(quoteInfo));
                continue;
            }

            if (labelId == StockDetailLabels.ProtocolControlArchitecture) {
                detailItem.setValue(ColorUtils2.protocolControlArchitecture(quoteInfo));
                continue;
            }

            if (labelId == StockDetailLabels.IsRegisterSystem) {
                detailItem.setValue(ColorUtils2.isRegisterSystem(quoteInfo));
                continue;
            }

            if (labelId == StockDetailLabels.OptionOpenCount) {
                detailItem.setValue(ColorUtils2.optionOpenCount(quoteInfo));
                continue;
            }

            if (labelId == StockDetailLabels.OptionImpliedVolatility) {
                detailItem.setValue(ColorUtils2.optionImpliedVolatility(quoteInfo));
                continue;
            }

            if (labelId == StockDetailLabels.PerContract) {
                detailItem.setValue(ColorUtils2.perContract(quoteInfo));
                continue;
            }

            if (labelId == StockDetailLabels.NetPs) {
                detailItem.setValue(ColorUtils2.netPs(quoteInfo));
                continue;
            }

            if (labelId == StockDetailLabels.AssetType) {
                detailItem.setValue(ColorUtils2.assetType(quoteInfo));
                continue;
            }

            if (labelId == StockDetailLabels.AssetTotal) {
                detailItem.setValue(ColorUtils2.assetTotal(quoteInfo));
                continue;
            }

            if (labelId == StockDetailLabels.TradeCurrency) {
                detailItem.setValue(ColorUtils2.tradeCurrency(quoteInfo));
                continue;
            }

            if (labelId == StockDetailLabels.OptionType) {
                detailItem.setValue(ColorUtils2.optionType(quoteInfo));
                continue;

            }

            if (labelId == StockDetailLabels.OptionInValue) {
                detailItem.setValue(ColorUtils2.optionInValue(quoteInfo));
                continue;

            }
            if (labelId == StockDetailLabels.OptionTimeValue) {
                detailItem.setValue(ColorUtils2.optionTimeValue(quoteInfo));
                continue;

            }
            if (labelId == StockDetailLabels.OptionMultiplier) {
                detailItem.setValue(ColorUtils2.optionMultiplier(quoteInfo));
                continue;

            }
            // Reuses perContract, the formatter behind PerContract, so both labels show identical
            // text.
            if (labelId == StockDetailLabels.OptionContractSize) {
                detailItem.setValue(ColorUtils2.perContract(quoteInfo));
                continue;

            }

            if (labelId == StockDetailLabels.OptionDelta) {
                detailItem.setValue(ColorUtils2.optionDelta(quoteInfo));
                continue;

            }
            if (labelId == StockDetailLabels.OptionGamma) {
                detailItem.setValue(ColorUtils2.optionGamma(quoteInfo));
                continue;

            }
            if (labelId == StockDetailLabels.OptionVega) {
                detailItem.setValue(ColorUtils2.optionVega(quoteInfo));
                continue;

            }
            if (labelId == StockDetailLabels.OptionTheta) {
                detailItem.setValue(ColorUtils2.optionTheta(quoteInfo));
                continue;

            }
            // This is the last test in the loop, so it needs no continue. A tap starts
            // CommonWebViewActivity from the tapped view's context, with a URL that
            // HttpDomainPath.buildWebUrl builds from a fixed path and query.
            if (labelId == StockDetailLabels.OptionRho) {
                detailItem.setValue(ColorUtils2.optionRho(quoteInfo));
                detailItem.setIconRes(R.drawable.ic_tip_normal);
                // 跳转目标页面
                detailItem.setClickListener(v -> CommonWebViewActivity.start(v.getContext(), "", HttpDomainPath.buildWebUrl("/webapp/market/generator.html?key=RHO&intel_source=1")));
            }
        }
    }

    /**
     * Argument order matches DetailCallback.bindMarketCap after the callback; unlike the MarketCap
     * branch of bindAllItems, it sets no icon.
     */
    public static void bindMarketCap(DetailCallback callback, DetailItem item, QuoteInfo quoteInfo) {
        item.setValue(ColorUtils2.marketCap(quoteInfo));
    }

    /**
     * Argument order matches DetailCallback.bindCirculatingCap after the callback; it sets only
     * the value.
     */
    public static void bindCirculatingCap(DetailCallback callback, QuoteInfo quoteInfo, DetailItem item) {
        item.setValue(ColorUtils2.circulatingCap(quoteInfo));
    }

    /**
     * Argument order matches DetailCallback.bindPremium after the callback; it sets only the value
     * from ColorUtils2.premium.
     */
    public static void bindPremium(DetailCallback callback, QuoteInfo quoteInfo, DetailItem item) {
        item.setValue(ColorUtils2.premium(quoteInfo));
    }

    /**
     * Sets only the value; the colour, icon and listener stay as they were.
     */
    public static void bindShareCount(DetailCallback callback, QuoteInfo quoteInfo, DetailItem item) {
        item.setValue(ColorUtils2.shareCount(quoteInfo));
        return;

    }

    /**
     * Reads ColorUtils2.peTtm into the item; the colour and icon are not touched.
     */
    public static void bindPeTtm(DetailCallback callback, QuoteInfo quoteInfo, DetailItem item) {
        item.setValue(ColorUtils2.peTtm(quoteInfo));
        return;
    }

    /**
     * Sets only the value, taken from ColorUtils2.currencyInfo.
     */
    public static void bindCurrencyInfo(DetailCallback detailCallback, QuoteInfo quoteInfo, DetailItem curInfo) {
        curInfo.setValue(ColorUtils2.currencyInfo(quoteInfo));
    }

    /**
     * The value is always set, but the icon and listener are added only when
     * ColorUtils2.hasDividendTip is true; otherwise any earlier icon or listener on the item
     * stays. The listener casts the view's context to Activity, so the row must live in an
     * Activity-hosted view or the tap throws ClassCastException.
     */
    public static void bindDividendTip(DetailCallback detailCallback, DetailItem dividendTip, QuoteInfo quoteInfo) {
        dividendTip.setValue(ColorUtils2.dividend(quoteInfo));

        if (ColorUtils2.hasDividendTip(quoteInfo)) {
            dividendTip.setIconRes(R.drawable.ic_tip_normal);
            dividendTip.setClickListener(v -> {
                Tip.showTipById((Activity) v.getContext(), R.string.us_amount_tips);
            });
        }
    }

    /**
     * The array is exactly what initModel returns; currentMarket, staticMarket and isDayTime do
     * not change it.
     */
    public static int[] createModel(DetailCallback detailCallback, int currentMarket, int staticMarket, boolean isDayTime) {
        int[] models = detailCallback.initModel();
        return models;
    }

    /**
     * Argument order matches DetailCallback.bindStaticPe after the callback; the value comes from
     * ColorUtils2.staticPe.
     */
    public static void bindStaticPe(DetailCallback callback, QuoteInfo quoteInfo, DetailItem item) {
        item.setValue(ColorUtils2.staticPe(quoteInfo));
    }

    /**
     * Does nothing unless the view's context is an Activity. In that case it builds the inline
     * warrant dialog through Tip.createDialog and wires the tv_submit view so that a tap dismisses
     * the dialog.
     */
    public static void showWarrantDialog(DetailCallback detailCallback, View view) {
        Context context = view.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            YXDialog dialog = Tip.createDialog(activity, R.layout.dialog_inline_warrant, true);

            View submit = dialog.findViewById(R.id.tv_submit);
            submit.setOnClickListener(v -> {
                dialog.dismiss();
            });
        }
    }
}
