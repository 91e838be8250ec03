/*
 * Turns a QuoteInfo's quote data, its sector and leading stock, and its warrant or option data
 * into display texts and rise/fall colours. Quote values are reached through data() and derivative
 * values through derivative(), so a null quote or missing sub-object yields EMPTY or the flat
 * colour instead of an exception. Colours all funnel into getColorForValue. Texts go through a few
 * private helpers that decide what counts as missing: non-positive for prices, exactly 0 for plain
 * numbers, units and percentages. Many public methods are plain aliases of another one.
 */
package quoteformat;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.StockAppUtils;
import com.yx.quote.conduct.common.DomainModelDataUtil;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.QuoteData;
import com.yx.quote.domainmodel.model.quote.data.secu.SectorData;
import com.yx.quote.domainmodel.model.quote.data.secu.StockData;
import com.yx.quote.domainmodel.model.quote.data.secu.bean.ADRHStockData;
import com.yx.quote.domainmodel.model.quote.data.secu.bean.RelativeStockData;

/**
 * Texts and rise/fall colours of quote values. Every formatter gives "--" where the value is
 * missing; prices use the quote's price_base decimals, ratios two decimals.
 */
public final class ColorUtils2 {
    private static final String EMPTY = DomainModelDataUtil.EMPTY;

    private ColorUtils2() {
    }

    // ---- colours

    /** The setting's rise colour above 0, its fall colour below 0, flat colour at 0. */
    public static int getColorForValue(double value) {
        // The sign alone picks the colour: 0.5 gives the rise colour, -0.5 the fall colour, and 0
        // or -0.0 the flat colour. NaN fails both comparisons and is flat too.
        return value > 0 ? StockAppUtils.getRiseColor() : value < 0 ? StockAppUtils.getFallColor() : ResourceUtils.getColor(R.color.flat);
    }

    public static int getChangeColor(double value) {
        return getColorForValue(value);
    }

    public static int getChangeColor(long value) {
        // The long overload widens to double; very large values may lose precision, but the sign,
        // which alone decides the colour, is kept.
        return getColorForValue(value);
    }

    public static int getRiseFallColor(double value) {
        return getColorForValue(value);
    }

    public static int getFlowColor(double value) {
        return getColorForValue(value);
    }

    public static int getFlowColor(long value) {
        return getColorForValue(value);
    }

    public static int getPriceColor(QuoteInfo info) {
        QuoteData q = data(info);
        // A missing quote is coloured as unchanged; otherwise only the sign of change decides, not
        // roc.
        return getColorForValue(q == null ? 0 : q.change);
    }

    public static int getChangeRateColor(QuoteInfo info) {
        // Resolves to the same change-based colour as getPriceColor, as do getRocColor,
        // quoteColor, getQuoteColor and getChangeColor(QuoteInfo).
        return getPriceColor(info);
    }

    public static int getRocColor(QuoteInfo info) {
        return getPriceColor(info);
    }

    public static int quoteColor(QuoteInfo info) {
        return getPriceColor(info);
    }

    public static int getQuoteColor(QuoteInfo info) {
        return getPriceColor(info);
    }

    /** Colour of a price against the previous close. */
    private static int againstClose(QuoteInfo info, double price) {
        QuoteData q = data(info);
        // A missing quote or a non-positive price is flat rather than compared with pclose.
        // Otherwise, for example, open 10.2 against pclose 10.0 gives the rise colour, and 9.8 the
        // fall colour.
        return q == null || price <= 0 ? getColorForValue(0) : getColorForValue(price - q.pclose);
    }

    public static int openPriceColor(QuoteInfo info) {
        QuoteData q = data(info);
        // Passing 0 when data is missing sends againstClose down its flat branch.
        return againstClose(info, q == null ? 0 : q.open);
    }

    public static int highPriceColor(QuoteInfo info) {
        QuoteData q = data(info);
        return againstClose(info, q == null ? 0 : q.high);
    }

    public static int lowPriceColor(QuoteInfo info) {
        QuoteData q = data(info);
        return againstClose(info, q == null ? 0 : q.low);
    }

    public static int getPercentColor(SectorData sector) {
        // A null sector is flat; otherwise the sign of the sector's roc picks the colour.
        return getColorForValue(sector == null ? 0 : sector.roc);
    }

    public static int getLeadRocColor(RelativeStockData lead) {
        return getColorForValue(lead == null ? 0 : lead.roc);
    }

    // ---- price, change and roc of a quote

    public static String formatPrice(QuoteInfo info) {
        QuoteData q = data(info);
        // A now of 0 or below counts as no price yet. formatChange, formatChangeRate and
        // getRocText follow the same test, so they also show EMPTY then, even when change or roc
        // hold values.
        return q == null || q.now <= 0 ? EMPTY : DomainModelDataUtil.format(q.now, q.price_base);
    }

    public static String getPriceText(QuoteInfo info) {
        return formatPrice(info);
    }

    public static String formatChange(QuoteInfo info) {
        QuoteData q = data(info);
        // The change uses the same price_base decimals as the price, but goes through formatSigned
        // rather than format.
        return q == null || q.now <= 0 ? EMPTY : DomainModelDataUtil.formatSigned(q.change, q.price_base);
    }

    public static String getChangeText(QuoteInfo info) {
        return formatChange(info);
    }

    public static String formatChangeRate(QuoteInfo info) {
        QuoteData q = data(info);
        // The true flag asks formatPercent for the signed form; getRocText passes false for the
        // unsigned form.
        return q == null || q.now <= 0 ? EMPTY : DomainModelDataUtil.formatPercent(q.roc, 2, true);
    }

    public static String formatChangeRatio(QuoteInfo info) {
        return formatChangeRate(info);
    }

    public static String formatRoc(QuoteInfo info) {
        return formatChangeRate(info);
    }

    public static String getRocTextWithSign(QuoteInfo info) {
        return formatChangeRate(info);
    }

    /** Roc without a plus sign, e.g. "1.23%" or "-0.50%". */
    public static String getRocText(QuoteInfo info) {
        QuoteData q = data(info);
        return q == null || q.now <= 0 ? EMPTY : DomainModelDataUtil.formatPercent(q.roc, 2, false);
    }

    public static String getName(QuoteInfo info) {
        return getStockName(info);
    }

    public static String getCode(QuoteInfo info) {
        Stock stock = info == null ? null : info.getStock();
        // A missing quote, stock or code gives EMPTY; getStockName follows the same rule for the
        // name.
        return stock == null || stock.getCode() == null ? EMPTY : stock.getCode();
    }

    public static int getChangeColor(QuoteInfo info) {
        return getPriceColor(info);
    }

    public static String getStockName(QuoteInfo info) {
        Stock stock = info == null ? null : info.getStock();
        return stock == null || stock.getName() == null ? EMPTY : stock.getName();
    }

    public static String formatTurnover(QuoteInfo info) {
        QuoteData q = data(info);
        // Unlike the price texts, this does not require now > 0, and an amount of 0 is formatted
        // rather than shown as EMPTY; tradeAmount treats 0 as missing.
        return q == null ? EMPTY : DomainModelDataUtil.formatWithUnit(q.amount, 2);
    }

    public static String getOpenText(QuoteInfo info) {
        // The open, high and low texts delegate to the key-data helpers, which show non-positive
        // prices as EMPTY.
        return openPrice(info);
    }

    public static String getHighText(QuoteInfo info) {
        return highPrice(info);
    }

    public static String getLowText(QuoteInfo info) {
        return lowPrice(info);
    }

    // ---- sector and leading stock

    public static SectorData getStockSectorData(QuoteInfo info) {
        QuoteData q = data(info);
        // formatPercent, getSectorName, formatLeadRoc and getLeadName all accept the null results
        // here and show EMPTY for them.
        return q == null ? null : q.sectorData;
    }

    public static String formatPercent(SectorData sector) {
        return sector == null ? EMPTY : DomainModelDataUtil.formatPercent(sector.roc, 2, true);
    }

    public static String getSectorName(SectorData sector) {
        return sector == null || sector.name == null ? EMPTY : sector.name;
    }

    public static RelativeStockData getLeadStock(QuoteInfo info) {
        SectorData sector = getStockSectorData(info);
        return sector == null ? null : sector.lead_stock;
    }

    public static String formatLeadRoc(RelativeStockData lead) {
        return lead == null ? EMPTY : DomainModelDataUtil.formatPercent(lead.roc, 2, true);
    }

    public static String getLeadName(RelativeStockData lead) {
        return lead == null || lead.name == null ? EMPTY : lead.name;
    }

    // ---- plain numbers

    public static String formatWithUnit(double value) {
        // All the unit overloads fix two decimals; formatNumber lets the caller choose the digits
        // instead.
        return DomainModelDataUtil.formatWithUnit(value, 2);
    }

    public static String formatWithUnit(long value) {
        return DomainModelDataUtil.formatWithUnit(value, 2);
    }

    public static String formatNumWithUnitKeep2Decimal(double value) {
        return DomainModelDataUtil.formatWithUnit(value, 2);
    }

    public static String formatNumWithUnitKeep2Decimal(long value) {
        return DomainModelDataUtil.formatWithUnit(value, 2);
    }

    /** With unit when withUnit, else plain with the given decimals. */
    public static String formatNumber(double value, int digits, boolean withUnit) {
        // digits passes straight through in both branches, so (1234.5, 1, false) becomes
        // format(1234.5, 1).
        return withUnit ? DomainModelDataUtil.formatWithUnit(value, digits) : DomainModelDataUtil.format(value, digits);
    }

    public static String formatAmount(double value, int digits, boolean withUnit) {
        return formatNumber(value, digits, withUnit);
    }

    public static String formatAmount(long value, int digits, boolean withUnit) {
        return formatNumber(value, digits, withUnit);
    }

    public static String formatValue(double value) {
        return DomainModelDataUtil.formatWithUnit(value, 2);
    }

    /** Signed when sign, with unit and the given decimals. */
    public static String formatValueWithScale(double value, int digits, boolean sign) {
        String text = DomainModelDataUtil.formatWithUnit(value, digits);
        // Only positive values get a prepended "+". Negatives keep whatever sign formatWithUnit
        // writes, and 0 gets none.
        return sign && value > 0 ? "+" + text : text;
    }

    public static boolean hasStallPermission(int quotePermission) {
        // Levels 2 and above pass; 0, 1 and negative values do not.
        return quotePermission >= 2;
    }

    public static String formatAdrhValue(ADRHStockData adrh) {
        // A missing ADR/H record, or a converted price at or below 0, shows EMPTY instead of a
        // zero price.
        if (adrh == null || adrh.converted_price <= 0) {
            return EMPTY;
        }
        // The converted price uses a fixed 3 decimals, not the quote's price_base, and the signed
        // premium follows it in brackets.
        return DomainModelDataUtil.format(adrh.converted_price, 3) + " (" + DomainModelDataUtil.formatPercent(adrh.premium, 2, true) + ")";
    }

    // ---- key-data panel values (DetailBinder)

    private static QuoteData data(QuoteInfo info) {
        // A null info gives null, which the public methods turn into EMPTY or the flat colour.
        return info == null ? null : info.getQuote_data();
    }

    private static StockData derivative(QuoteInfo info) {
        QuoteData q = data(info);
        // Every text in the warrants, CBBCs and options section reads this one warrantData record.
        return q == null ? null : q.warrantData;
    }

    private static String price(QuoteInfo info, double value) {
        QuoteData q = data(info);
        // Prices at or below 0 count as missing, and the decimals come from the quote's
        // price_base.
        return q == null || value <= 0 ? EMPTY : DomainModelDataUtil.format(value, q.price_base);
    }

    private static String num(double value, int digits) {
        // Only exactly 0 counts as missing, so a negative value such as theta still prints while a
        // delta of 0 shows EMPTY.
        return value == 0 ? EMPTY : DomainModelDataUtil.format(value, digits);
    }

    private static String unit(double value) {
        return value == 0 ? EMPTY : DomainModelDataUtil.formatWithUnit(value, 2);
    }

    private static String percent(double value) {
        // The false flag leaves key-data percentages without a plus sign, unlike the signed roc
        // texts; a value of 0 shows EMPTY.
        return value == 0 ? EMPTY : DomainModelDataUtil.formatPercent(value, 2, false);
    }

    private static String yesNo(Boolean value) {
        // Null means unknown and shows EMPTY; true and false map to the yes and no string
        // resources.
        return value == null ? EMPTY : ResourceUtils.getString(value ? R.string.yes : R.string.no);
    }

    private static String text(String value) {
        // An empty string is treated like null.
        return value == null || value.isEmpty() ? EMPTY : value;
    }

    public static String openPrice(QuoteInfo info) {
        QuoteData q = data(info);
        // The null check on q here and in the other key-data getters only guards the field read;
        // price() checks the data again itself.
        return q == null ? EMPTY : price(info, q.open);
    }

    public static String prevClosePrice(QuoteInfo info) {
        QuoteData q = data(info);
        return q == null ? EMPTY : price(info, q.pclose);
    }

    public static String highPrice(QuoteInfo info) {
        QuoteData q = data(info);
        return q == null ? EMPTY : price(info, q.high);
    }

    public static String lowPrice(QuoteInfo info) {
        QuoteData q = data(info);
        return q == null ? EMPTY : price(info, q.low);
    }

    public static String high52w(QuoteInfo info) {
        QuoteData q = data(info);
        return q == null ? EMPTY : price(info, q.high_52w);
    }

    public static String low52w(QuoteInfo info) {
        QuoteData q = data(info);
        return q == null ? EMPTY : price(info, q.low_52w);
    }

    public static String upperLimit(QuoteInfo info) {
        QuoteData q = data(info);
        return q == null ? EMPTY : price(info, q.upper_limit);
    }

    public static String lowerLimit(QuoteInfo info) {
        QuoteData q = data(info);
        return q == null ? EMPTY : price(info, q.lower_limit);
    }

    public static String volume(QuoteInfo info) {
        QuoteData q = data(info);
        // Volume, amount, cap and share values use unit formatting with 2 decimals and show EMPTY
        // only for exactly 0.
        return q == null ? EMPTY : unit(q.volume);
    }

    public static String tradeAmount(QuoteInfo info) {
        QuoteData q = data(info);
        return q == null ? EMPTY : unit(q.amount);
    }

    public static String turnover(QuoteInfo info) {
        QuoteData q = data(info);
        return q == null ? EMPTY : percent(q.turnover_rate);
    }

    public static String amplitude(QuoteInfo info) {
        QuoteData q = data(info);
        return q == null ? EMPTY : percent(q.amplitude);
    }

    public static String volumeRatio(QuoteInfo info) {
        QuoteData q = data(info);
        // Ratios such as volume ratio, PE and PB use 2 decimals, while net_ps and dividend use 3.
        return q == null ? EMPTY : num(q.volume_ratio, 2);
    }

    public static String rateRatio(QuoteInfo info) {
        QuoteData q = data(info);
        return q == null ? EMPTY : percent(q.rate_ratio);
    }

    public static String peTtm(QuoteInfo info) {
        QuoteData q = data(info);
        return q == null ? EMPTY : num(q.pe_ttm, 2);
    }

    public static String staticPe(QuoteInfo info) {
        QuoteData q = data(info);
        return q == null ? EMPTY : num(q.pe_static, 2);
    }

    public static String priceToBook(QuoteInfo info) {
        QuoteData q = data(info);
        return q == null ? EMPTY : num(q.pb, 2);
    }

    public static String netPs(QuoteInfo info) {
        QuoteData q = data(info);
        return q == null ? EMPTY : num(q.net_ps, 3);
    }

    public static String marketCap(QuoteInfo info) {
        QuoteData q = data(info);
        return q == null ? EMPTY : unit(q.market_value);
    }

    public static String circulatingCap(QuoteInfo info) {
        QuoteData q = data(info);
        return q == null ? EMPTY : unit(q.circulating_value);
    }

    public static String totalShares(QuoteInfo info) {
        QuoteData q = data(info);
        return q == null ? EMPTY : unit(q.total_shares);
    }

    public static String circulatingShares(QuoteInfo info) {
        QuoteData q = data(info);
        return q == null ? EMPTY : unit(q.circulating_shares);
    }

    /** Shares outstanding (total shares). */
    public static String shareCount(QuoteInfo info) {
        return totalShares(info);
    }

    /** Dividend per share (TTM). */
    public static String dividend(QuoteInfo info) {
        QuoteData q = data(info);
        return q == null ? EMPTY : num(q.dividend, 3);
    }

    public static String dividendYield(QuoteInfo info) {
        QuoteData q = data(info);
        return q == null ? EMPTY : percent(q.dividend_yield);
    }

    /** A US stock's dividend gets a tip on how US amounts are taxed and paid. */
    public static boolean hasDividendTip(QuoteInfo info) {
        QuoteData q = data(info);
        // q != null already implies info != null, so info.getStock() is reached only with a real
        // info. The tip needs a positive dividend and a US stock.
        return q != null && q.dividend > 0 && info.getStock() != null && info.getStock().isUSStock();
    }

    public static String tradingUnit(QuoteInfo info) {
        QuoteData q = data(info);
        // The quote's trading_unit is used when positive. Otherwise the stock info's trading_unit
        // is used, and EMPTY comes only when neither is positive.
        if (q != null && q.trading_unit > 0) {
            return String.valueOf(q.trading_unit);
        }
        Stock stock = info == null ? null : info.getStock();
        return stock != null && stock.getInfo() != null && stock.getInfo().trading_unit > 0
                ? String.valueOf(stock.getInfo().trading_unit) : EMPTY;
    }

    public static String tradeCurrency(QuoteInfo info) {
        QuoteData q = data(info);
        return q == null ? EMPTY : text(q.currency);
    }

    public static String currencyInfo(QuoteInfo info) {
        return tradeCurrency(info);
    }

    public static String offVolume(QuoteInfo info) {
        QuoteData q = data(info);
        return q == null ? EMPTY : unit(q.off_volume);
    }

    public static String postVolume(QuoteInfo info) {
        QuoteData q = data(info);
        return q == null ? EMPTY : unit(q.post_volume);
    }

    public static String postAmount(QuoteInfo info) {
        QuoteData q = data(info);
        return q == null ? EMPTY : unit(q.post_amount);
    }

    public static String assetType(QuoteInfo info) {
        QuoteData q = data(info);
        return q == null ? EMPTY : text(q.asset_type);
    }

    public static String assetTotal(QuoteInfo info) {
        QuoteData q = data(info);
        return q == null ? EMPTY : unit(q.asset_total);
    }

    public static String isProfit(QuoteInfo info) {
        QuoteData q = data(info);
        return q == null ? EMPTY : yesNo(q.is_profit);
    }

    public static String isSameRights(QuoteInfo info) {
        QuoteData q = data(info);
        return q == null ? EMPTY : yesNo(q.same_rights);
    }

    /** Weighted voting rights: the opposite of same rights. */
    public static String voteDifferent(QuoteInfo info) {
        QuoteData q = data(info);
        // A null same_rights shows EMPTY rather than being negated. Otherwise true gives no and
        // false gives yes.
        return q == null || q.same_rights == null ? EMPTY : yesNo(!q.same_rights);
    }

    public static String protocolControlArchitecture(QuoteInfo info) {
        QuoteData q = data(info);
        return q == null ? EMPTY : yesNo(q.vie);
    }

    public static String isRegisterSystem(QuoteInfo info) {
        QuoteData q = data(info);
        return q == null ? EMPTY : yesNo(q.register_system);
    }

    // ---- warrants, CBBCs and options

    public static String strikePrice(QuoteInfo info) {
        StockData d = derivative(info);
        return d == null ? EMPTY : num(d.strike_price, 3);
    }

    public static String callPrice(QuoteInfo info) {
        StockData d = derivative(info);
        return d == null ? EMPTY : num(d.call_price, 3);
    }

    public static String conversionPrice(QuoteInfo info) {
        StockData d = derivative(info);
        // Shows conversion_ratio with 2 decimals, the same text that enterpriseRatio gives.
        return d == null ? EMPTY : num(d.conversion_ratio, 2);
    }

    public static String premium(QuoteInfo info) {
        StockData d = derivative(info);
        // Unlike the percent helper, this formats a premium of 0 rather than showing EMPTY.
        return d == null ? EMPTY : DomainModelDataUtil.formatPercent(d.premium, 2, false);
    }

    public static String gearing(QuoteInfo info) {
        StockData d = derivative(info);
        return d == null ? EMPTY : num(d.gearing, 2);
    }

    public static String gearingRatio(QuoteInfo info) {
        return gearing(info);
    }

    public static String effectiveGearing(QuoteInfo info) {
        StockData d = derivative(info);
        return d == null ? EMPTY : num(d.effective_gearing, 2);
    }

    public static String impliedVolatility(QuoteInfo info) {
        StockData d = derivative(info);
        return d == null ? EMPTY : percent(d.implied_volatility);
    }

    public static String optionImpliedVolatility(QuoteInfo info) {
        return impliedVolatility(info);
    }

    public static String outstandingQty(QuoteInfo info) {
        StockData d = derivative(info);
        return d == null ? EMPTY : unit(d.outstanding_qty);
    }

    public static String outstandingShares(QuoteInfo info) {
        StockData d = derivative(info);
        return d == null ? EMPTY : percent(d.outstanding_ratio);
    }

    public static String maturity(QuoteInfo info) {
        StockData d = derivative(info);
        return d == null ? EMPTY : text(d.maturity_date);
    }

    public static String lastTradingDay(QuoteInfo info) {
        StockData d = derivative(info);
        return d == null ? EMPTY : text(d.last_trade_date);
    }

    /** Break-even: strike plus (call/bull) or minus (put/bear) the price times the conversion ratio. */
    public static String breakeven(QuoteInfo info) {
        StockData d = derivative(info);
        QuoteData q = data(info);
        if (d == null || q == null || d.strike_price <= 0) {
            return EMPTY;
        }
        // Math.max(1, ...) treats a conversion ratio below 1, 0 included, as 1. Example: now 0.25
        // and ratio 10 give a cost of 2.5, so a call with strike 100 breaks even at 102.5 and a
        // put at 97.5.
        double cost = q.now * Math.max(1, d.conversion_ratio);
        // Any option_type other than "put" or "bear", null included, is handled as a call.
        boolean call = !"put".equals(d.option_type) && !"bear".equals(d.option_type);
        return DomainModelDataUtil.format(call ? d.strike_price + cost : d.strike_price - cost, 3);
    }

    /** The underlying's distance to the call price, in percent of the underlying price. */
    public static String spotVsCall(QuoteInfo info) {
        StockData d = derivative(info);
        if (d == null || d.relative_stock_data == null || d.relative_stock_data.now <= 0 || d.call_price <= 0) {
            return EMPTY;
        }
        double spot = d.relative_stock_data.now;
        // The multiplication by 100 makes the figure a percentage before formatting. Example:
        // underlying 100 and call price 95 give (100 - 95) * 100 / 100 = 5, shown signed.
        return DomainModelDataUtil.formatPercent((spot - d.call_price) * 100 / spot, 2, true);
    }

    /** In or out of the money, in percent of the strike. */
    public static String inOut(QuoteInfo info) {
        StockData d = derivative(info);
        if (d == null || d.relative_stock_data == null || d.relative_stock_data.now <= 0 || d.strike_price <= 0) {
            return EMPTY;
        }
        // The distance is measured against the strike. Example: underlying 110 and strike 100 give
        // diff 10. A call shows +10 and a put or bear shows -10, so positive means in the money on
        // both sides.
        double diff = (d.relative_stock_data.now - d.strike_price) * 100 / d.strike_price;
        boolean call = !"put".equals(d.option_type) && !"bear".equals(d.option_type);
        return DomainModelDataUtil.formatPercent(call ? diff : -diff, 2, true);
    }

    public static String upperStrike(QuoteInfo info) {
        StockData d = derivative(info);
        return d == null ? EMPTY : num(d.upper_strike, 3);
    }

    public static String lowerStrike(QuoteInfo info) {
        StockData d = derivative(info);
        return d == null ? EMPTY : num(d.lower_strike, 3);
    }

    private static String toStrike(QuoteInfo info, double strike) {
        StockData d = derivative(info);
        if (d == null || d.relative_stock_data == null || d.relative_stock_data.now <= 0 || strike <= 0) {
            return EMPTY;
        }
        // Distance from the underlying to the given strike, in percent of the underlying: with
        // underlying 50, strike 55 gives +10 and strike 45 gives -10.
        return DomainModelDataUtil.formatPercent((strike - d.relative_stock_data.now) * 100 / d.relative_stock_data.now, 2, true);
    }

    public static String toUpperStrike(QuoteInfo info) {
        StockData d = derivative(info);
        // The null check on d only guards reading upper_strike; toStrike fetches the derivative
        // again and checks the underlying.
        return d == null ? EMPTY : toStrike(info, d.upper_strike);
    }

    public static String toLowerStrike(QuoteInfo info) {
        StockData d = derivative(info);
        return d == null ? EMPTY : toStrike(info, d.lower_strike);
    }

    public static String enterpriseRatio(QuoteInfo info) {
        StockData d = derivative(info);
        return d == null ? EMPTY : num(d.conversion_ratio, 2);
    }

    public static String delta(QuoteInfo info) {
        StockData d = derivative(info);
        return d == null ? EMPTY : num(d.delta, 3);
    }

    public static String optionDelta(QuoteInfo info) {
        return delta(info);
    }

    public static String optionGamma(QuoteInfo info) {
        StockData d = derivative(info);
        // The Greeks gamma, vega, theta and rho use 4 decimals and delta uses 3; each shows EMPTY
        // only at exactly 0.
        return d == null ? EMPTY : num(d.gamma, 4);
    }

    public static String optionVega(QuoteInfo info) {
        StockData d = derivative(info);
        return d == null ? EMPTY : num(d.vega, 4);
    }

    public static String optionTheta(QuoteInfo info) {
        StockData d = derivative(info);
        return d == null ? EMPTY : num(d.theta, 4);
    }

    public static String optionRho(QuoteInfo info) {
        StockData d = derivative(info);
        return d == null ? EMPTY : num(d.rho, 4);
    }

    public static String optionOpenCount(QuoteInfo info) {
        StockData d = derivative(info);
        return d == null ? EMPTY : unit(d.open_interest);
    }

    public static String optionType(QuoteInfo info) {
        StockData d = derivative(info);
        return d == null ? EMPTY : text(d.option_type);
    }

    public static String optionMultiplier(QuoteInfo info) {
        StockData d = derivative(info);
        // A multiplier at or below 0 counts as missing; otherwise it prints as a plain number
        // through String.valueOf.
        return d == null || d.multiplier <= 0 ? EMPTY : String.valueOf(d.multiplier);
    }

    /** Shares per contract: the multiplier. */
    public static String perContract(QuoteInfo info) {
        return optionMultiplier(info);
    }

    /** Intrinsic value: how far the underlying is in the money, never below 0. */
    public static String optionInValue(QuoteInfo info) {
        double value = intrinsic(info);
        // intrinsic returns -1 to mark missing data. Real results are clamped at 0, so the two
        // cannot be confused.
        return value < 0 ? EMPTY : DomainModelDataUtil.format(value, 3);
    }

    /** Time value: price minus intrinsic value. */
    public static String optionTimeValue(QuoteInfo info) {
        double value = intrinsic(info);
        QuoteData q = data(info);
        // Time value is now minus intrinsic and is not clamped, so it can go negative. Example: a
        // call priced 7 with underlying 105 and strike 100 has intrinsic 5 and time value 2.
        return value < 0 || q == null ? EMPTY : DomainModelDataUtil.format(q.now - value, 3);
    }

    private static double intrinsic(QuoteInfo info) {
        StockData d = derivative(info);
        if (d == null || d.relative_stock_data == null || d.strike_price <= 0) {
            // The -1 marker tells optionInValue and optionTimeValue to show EMPTY.
            return -1;
        }
        double diff = d.relative_stock_data.now - d.strike_price;
        boolean call = !"put".equals(d.option_type) && !"bear".equals(d.option_type);
        // Put and bear flip the sign, and clamping at 0 gives an out-of-the-money contract an
        // intrinsic value of 0. Example: a put with strike 100 and underlying 105 has diff 5,
        // flipped to -5 and clamped to 0.
        return Math.max(0, call ? diff : -diff);
    }
}
