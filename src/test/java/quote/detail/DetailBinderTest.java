/*
 * Builds panel items from each model handler's label list, lets the handler fill them from one
 * fixed quote, and checks labels, formatted values, colours, icons and tip click listeners.
 * items() makes one empty DetailItem per label id in initModel order, and processData writes into
 * those entries. quote() gives every test the same numbers, varying only the market and any extra
 * data set afterwards. Host.ServerRule is applied around each test, and the data-feed test starts
 * the main activity to give the tip dialog a context.
 */
package quote.detail;

import static org.junit.Assert.assertEquals;
import com.fentalor.stock.host.Host;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import com.fentalor.stock.R;
import com.fentalor.stock.enter.MainActivity;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.QuoteData;
import com.yx.quote.domainmodel.model.quote.data.secu.StockData;
import com.yx.quote.domainmodel.model.quote.data.secu.bean.ADRHStockData;
import com.yx.quote.domainmodel.model.quote.data.secu.bean.RelativeStockData;
import java.util.LinkedHashMap;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import quote.model.handlers.AdrModelHandler;
import quote.model.handlers.DataFeedModelHandler;
import quote.model.handlers.IndexModelHandler;
import quote.model.handlers.QuoteModelHandler;
import quote.model.handlers.SectorModelHandler;
import quote.model.handlers.StockModelHandler;

/** The key-data panel: each model handler's labels filled from a quote through DetailBinder. */
@RunWith(RobolectricTestRunner.class)
public class DetailBinderTest {
    @Rule
    public final Host.ServerRule server = new Host.ServerRule();


    /**
     * LinkedHashMap keeps the handler's label order; a label id listed twice would leave a single
     * entry.
     */
    private static LinkedHashMap<Integer, DetailItem> items(DetailCallback handler) {
        LinkedHashMap<Integer, DetailItem> map = new LinkedHashMap<>();
        for (int label : handler.initModel()) {
            map.put(label, new DetailItem(label));
        }
        return map;
    }

    private static QuoteInfo quote(String market) {
        QuoteData q = new QuoteData();
        // price_base 2 shows quote prices with two decimals, as in "11.00".
        q.price_base = 2;
        q.now = 10.5;
        q.pclose = 10.0;
        q.open = 10.5;
        q.high = 11.0;
        q.low = 9.8;
        q.volume = 1_234_567;
        q.amount = 2.5e8;
        q.market_value = 3.2e11;
        q.pe_ttm = 15.234;
        q.turnover_rate = 1.5;
        q.upper_limit = 11.55;
        q.history_high = 30;
        q.volume_ratio = 1.5;
        q.amplitude = 2.4;
        q.trading_unit = 1000;
        q.dividend = 0.85;
        q.indexData = new QuoteData.IndexData();
        q.indexData.rise_num = 120;
        q.indexData.draw_num = 5;
        q.indexData.fall_num = 30;
        // Callers vary only the market code, "hk" or "us".
        QuoteInfo info = new QuoteInfo(new Stock(market, "X"));
        info.setQuote_data(q);
        return info;
    }

    private static int color(int res) {
        return RuntimeEnvironment.getApplication().getColor(res);
    }

    private static String string(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    @Test
    public void quoteHandlerFillsPricesVolumesAndValuation() {
        QuoteModelHandler handler = new QuoteModelHandler();
        assertEquals(24, handler.initModel().length);
        LinkedHashMap<Integer, DetailItem> items = items(handler);
        handler.processData(quote("hk"), items);

        DetailItem high = items.get(StockDetailLabels.HighPrice);
        assertEquals(string(R.string.stock_detail_high), high.getLabel());
        // High 11.0 is above the previous close 10.0 and takes the rise colour. Low 9.8 is below
        // it and takes the fall colour, and the close itself keeps the default text colour.
        assertEquals("11.00", high.getValue());
        assertEquals(color(R.color.rise), high.getColor());
        assertEquals(color(R.color.fall), items.get(StockDetailLabels.LowPrice).getColor());
        assertEquals("10.00", items.get(StockDetailLabels.PrevClosePrice).getValue());
        assertEquals(color(R.color.dark_default_text_color), items.get(StockDetailLabels.PrevClosePrice).getColor());
        // Volume 1,234,567 becomes "1.23M", amount 2.5e8 "250.00M" and market value 3.2e11
        // "320.00B", each scaled to a unit with two decimals.
        assertEquals("1.23M", items.get(StockDetailLabels.Volume).getValue());
        assertEquals("250.00M", items.get(StockDetailLabels.TradeAmount).getValue());
        DetailItem cap = items.get(StockDetailLabels.MarketCap);
        assertEquals("320.00B", cap.getValue());
        assertEquals(R.drawable.ic_market_value_question, cap.getIconRes());
        // Ratios keep two decimals: PE 15.234 becomes "15.23" and turnover 1.5 becomes "1.50%".
        assertEquals("15.23", items.get(StockDetailLabels.TtmPe).getValue());
        // zero means unknown
        assertEquals("--", items.get(StockDetailLabels.StaticPe).getValue());
        assertEquals("1.50%", items.get(StockDetailLabels.Turnover).getValue());
        assertEquals("11.55", items.get(StockDetailLabels.UpperLimit).getValue());
        assertEquals("30.00", items.get(StockDetailLabels.HistoryHigh).getValue());
        // -1 means no icon: the market cap row carries the question icon, the TTM PE row none.
        assertEquals(-1, items.get(StockDetailLabels.TtmPe).getIconRes());
    }

    @Test
    public void warrantHandlersFillDerivativeFields() {
        QuoteInfo info = quote("hk");
        StockData w = new StockData();
        w.call_price = 80.5;
        w.strike_price = 100;
        w.conversion_ratio = 10;
        w.premium = 12.346;
        w.gearing = 5.5;
        w.effective_gearing = 3.25;
        w.implied_volatility = 33.3;
        w.delta = 0.4567;
        w.outstanding_qty = 1_500_000;
        w.outstanding_ratio = 3.2;
        w.maturity_date = "2026-12-30";
        w.relative_stock_data = new RelativeStockData();
        w.relative_stock_data.now = 90;
        // Attaching warrant data lets the stock handler fill the derivative rows; the underlying's
        // price 90 comes from relative_stock_data.
        info.getQuote_data().warrantData = w;

        StockModelHandler stock = new StockModelHandler();
        assertEquals(20, stock.initModel().length);
        LinkedHashMap<Integer, DetailItem> items = items(stock);
        stock.processData(info, items);
        // Warrant prices show three decimals, unlike the two used for quote prices. Premium 12.346
        // becomes "12.35%", ratio 10 "10.00", outstanding quantity 1,500,000 "1.50M", and the
        // trading unit is a plain integer.
        assertEquals("80.500", items.get(StockDetailLabels.Call).getValue());
        assertEquals("100.000", items.get(StockDetailLabels.Strike).getValue());
        assertEquals("12.35%", items.get(StockDetailLabels.Premium).getValue());
        assertEquals("10.00", items.get(StockDetailLabels.EnterpriseRatio).getValue());
        assertEquals("1.50M", items.get(StockDetailLabels.OutstandingQty).getValue());
        assertEquals("3.20%", items.get(StockDetailLabels.OutstandingShares).getValue());
        assertEquals("1000", items.get(StockDetailLabels.TradingUnit).getValue());
        assertEquals("2026-12-30", items.get(StockDetailLabels.Maturity).getValue());
        // No last trading day is set, so that row shows "--", while maturity shows the given
        // string unchanged.
        assertEquals("--", items.get(StockDetailLabels.LastTradingDay).getValue());
        // a call: strike + price x ratio; underlying 90 against strike 100 and call price 80.5
        assertEquals("205.000", items.get(StockDetailLabels.Breakeven).getValue());
        assertEquals("-10.00%", items.get(StockDetailLabels.InOut).getValue());
        assertEquals("+10.56%", items.get(StockDetailLabels.SpotVsCall).getValue());

        AdrModelHandler adr = new AdrModelHandler();
        items = items(adr);
        adr.processData(info, items);
        // The ADR handler lists trade amount third among its labels.
        assertEquals(StockDetailLabels.TradeAmount, (int) adr.initModel()[2]);
        // Effective gearing 3.25 and implied volatility 33.3 ("33.30%") keep two decimals. Delta
        // 0.4567 is rounded to three, and the strike reappears as exercise price at three
        // decimals.
        assertEquals("3.25", items.get(StockDetailLabels.EffectiveGearing).getValue());
        assertEquals("33.30%", items.get(StockDetailLabels.ImpliedVolatility).getValue());
        assertEquals("0.457", items.get(StockDetailLabels.Delta).getValue());
        assertEquals("100.000", items.get(StockDetailLabels.ExercisePrice).getValue());
        // An empty ADR data object makes this overload return null rather than an item.
        assertNull(adr.processData((ADRHStockData) new ADRHStockData(), items));
    }

    @Test
    public void indexAndSectorHandlersCountRisersAndFallers() {
        IndexModelHandler index = new IndexModelHandler();
        SectorModelHandler sector = new SectorModelHandler();
        assertEquals(12, index.initModel().length);
        assertEquals(12, sector.initModel().length);
        LinkedHashMap<Integer, DetailItem> items = items(index);
        index.processData(quote("hk"), items);
        // Riser, unchanged and faller counts come from indexData as plain integers; volume ratio
        // 1.5 shows "1.50" and amplitude 2.4 shows "2.40%".
        assertEquals("120", items.get(StockDetailLabels.UpCount).getValue());
        assertEquals("5", items.get(StockDetailLabels.DrawCount).getValue());
        assertEquals("30", items.get(StockDetailLabels.DownCount).getValue());
        assertEquals("1.50", items.get(StockDetailLabels.VolumeRatio).getValue());
        assertEquals("2.40%", items.get(StockDetailLabels.Amplitude).getValue());

        items = items(sector);
        QuoteInfo noBreadth = quote("hk");
        // Without indexData the breadth rows fall back to "--", while other rows such as trade
        // amount are still filled. The sector handler lists amplitude third.
        noBreadth.getQuote_data().indexData = null;
        sector.processData(noBreadth, items);
        assertEquals("--", items.get(StockDetailLabels.UpCount).getValue());
        assertEquals("250.00M", items.get(StockDetailLabels.TradeAmount).getValue());
        assertEquals(StockDetailLabels.Amplitude, sector.initModel()[2]);
    }

    @Test
    public void dataFeedHandlerTakesTheAdrValueAndTipsUsDividends() {
        // The running activity supplies the context for the View whose click opens the dialog.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DataFeedModelHandler handler = new DataFeedModelHandler();
        assertEquals(26, handler.initModel().length);
        LinkedHashMap<Integer, DetailItem> items = items(handler);
        handler.processData(quote("hk"), items);
        DetailItem dividend = items.get(StockDetailLabels.Dividend);
        // An HK dividend of 0.85 shows three decimals, "0.850", with no tip icon and no click
        // listener.
        assertEquals("0.850", dividend.getValue());
        assertEquals(-1, dividend.getIconRes());
        assertNull(dividend.getClickListener());
        // the quote does not fill the ADR row; the ADR data does
        assertEquals("--", items.get(StockDetailLabels.EnterpriseRatio).getValue());
        ADRHStockData adrh = new ADRHStockData();
        adrh.converted_price = 45.678;
        adrh.premium = 1.234;
        // This overload fills and returns the enterprise-ratio item: converted price 45.678 at
        // three decimals, then premium 1.234 as a signed two-decimal percentage in brackets. With
        // no such entry in the map it returns null.
        DetailItem adrItem = handler.processData(adrh, items);
        assertEquals(items.get(StockDetailLabels.EnterpriseRatio), adrItem);
        assertEquals("45.678 (+1.23%)", adrItem.getValue());
        assertNull(handler.processData(adrh, new LinkedHashMap<Integer, DetailItem>()));

        items = items(handler);
        // For a US quote the dividend row gets the tip icon and a listener that opens a dialog.
        // The test reads that dialog back as the latest one and checks its tips title and its US
        // amount message.
        handler.processData(quote("us"), items);
        dividend = items.get(StockDetailLabels.Dividend);
        assertEquals(R.drawable.ic_tip_normal, dividend.getIconRes());
        assertNotNull(dividend.getClickListener());
        dividend.getClickListener().onClick(new View(activity));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.us_amount_tips),
                ((TextView) tip.findViewById(R.id.tv_message)).getText().toString());
        assertEquals(activity.getString(R.string.tips),
                ((TextView) tip.findViewById(R.id.tv_title)).getText().toString());
    }
}
