/*
 * Checks the depth order book helper singleton and the tech-indicator descriptions against the
 * app's resources. One test covers a single row with only a bid side: its texts, its background
 * and price colours, price formatting, and where a run of equal bids starts. Another walks six
 * levels through the background colour cycle for both sides. The first test switches the HK
 * line-colour setting to 1, and resetSetting puts it back to 0 after every test.
 */
package mod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.fentalor.stock.R;
import com.fentalor.stock.utils.StockAppUtils;
import com.yx.basic.common.SingleManager;
import com.yx.quote.domainmodel.model.quote.data.DeepOrderQuoteData;
import java.util.Arrays;
import java.util.List;
import kotlin.Pair;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Depth order book rows (DeepOrderUtils with DeepOrderBook / DeepOrderItem) and tech-indicator descriptions. */
@RunWith(RobolectricTestRunner.class)
public class DeepOrderUtilsTest {
    /**
     * Three distinct opaque colours, so the palette slot or item colour a result came from can be
     * read off the value.
     */
    private static final int A = 0xFF111111;
    private static final int B = 0xFF222222;
    private static final int C = 0xFF333333;

    @After
    public void resetSetting() {
        SingleManager.getUserInfo().setLineColorHk(0);
    }

    private static int color(int res) {
        return RuntimeEnvironment.getApplication().getColor(res);
    }

    @Test
    public void orderBookRowsGiveTextsColoursAndEmptyTextForAMissingSide() {
        DeepOrderUtils u = DeepOrderUtils.INSTANCE;
        // Item arguments as the assertions read them: price 10.5, its text, size 1200, its text,
        // and colour B. The row has no ask side.
        DeepOrderItem bid = new DeepOrderItem(10.5, "10.50", 1200.0, "1.2K", B);
        DeepOrderBook row = new DeepOrderBook(2, bid, null);
        assertEquals("10.50", u.getBidPriceText(row));
        assertEquals("1.2K", u.getBidSizeText(row));
        // A side that exists shows the deep_arca string; a missing side and a null row both give
        // empty text.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.deep_arca), u.getBidArcaText(row));
        assertEquals("", u.getAskPriceText(row));
        assertEquals("", u.getAskSizeText(row));
        assertEquals("", u.getAskArcaText(row));
        assertEquals("", u.getBidPriceText(null));

        // background: the item's colour when colouring is on, the side's fixed colour otherwise or when missing
        assertEquals(B, u.getBidColor(row, true));
        assertEquals(color(R.color.deep_bid_color), u.getBidColor(row, false));
        assertEquals(color(R.color.deep_ask_color), u.getAskColor(row, true));

        // price colour from the offset to the latest price; a missing side counts as level (flat)
        SingleManager.getUserInfo().setLineColorHk(1);
        // The ask side is missing, so its colour is flat whatever the latest price. On the next
        // line the bid equals the latest price 10.5, an offset of 0, which is also flat.
        assertEquals(color(R.color.flat), u.getAskPriceOffset(row, 10.0));
        assertEquals(color(R.color.flat), u.getBidPriceOffset(row, 10.5));
        // 10.5 against 10.0 is +0.5 and against 11.0 is -0.5; with setting 1 these give different
        // colours.
        assertEquals(StockAppUtils.getPriceColorForValue(0.5), u.getBidPriceOffset(row, 10.0));
        assertEquals(StockAppUtils.getPriceColorForValue(-0.5), u.getBidPriceOffset(row, 11.0));
        assertNotEquals(u.getBidPriceOffset(row, 10.0), u.getBidPriceOffset(row, 11.0));

        // Trailing zeros are dropped (10.0 gives "10"). 1.23456 is rounded at the third decimal to
        // 1.235, 1.5 is not padded to three digits, and null gives empty text.
        assertEquals("10", u.formatPriceNoTrailingZero(10.0));
        assertEquals("1.235", u.formatPriceWithDigits(1.23456, 3));
        assertEquals("1.5", u.formatPriceWithDigits(1.5, 3));
        assertEquals("", u.formatPriceWithDigits(null, 3));

        // where a run of equal bids starts: this level equals the price and the next does not
        List<DeepOrderBook> book = Arrays.asList(row, new DeepOrderBook(2, new DeepOrderItem(10.5, "10.50", 1.0, "1", B), null),
                new DeepOrderBook(2, new DeepOrderItem(10.4, "10.40", 1.0, "1", B), null));
        // Row 0 is 10.5 and row 1 is also 10.5, so no run starts at row 0. Row 1 is 10.5 and row 2
        // is 10.4, so one starts there. With no ask side, no ask run starts.
        assertFalse(u.isBidLevelStart(book.get(0), 10.5, 0, book));
        assertTrue(u.isBidLevelStart(book.get(1), 10.5, 1, book));
        assertFalse(u.isAskLevelStart(book.get(1), 10.5, 1, book));
    }

    /**
     * Builds a level with only the sides given; a null price leaves that side unset.
     */
    private static DeepOrderQuoteData.DeepOrderData level(Double ask, Double bid) {
        DeepOrderQuoteData.DeepOrderData d = new DeepOrderQuoteData.DeepOrderData();
        if (ask != null) {
            d.ask = new DeepOrderQuoteData.Side();
            d.ask.price = ask;
        }
        if (bid != null) {
            d.bid = new DeepOrderQuoteData.Side();
            d.bid.price = bid;
        }
        return d;
    }

    @Test
    public void levelBackgroundsCycleThroughColoursAndKeepEqualPricesTogether() {
        DeepOrderUtils u = DeepOrderUtils.INSTANCE;
        int[] colors = {A, B, C};
        List<DeepOrderQuoteData.DeepOrderData> list = Arrays.asList(
                level(10.0, 9.9), level(10.1, 9.9), level(10.1, 9.8), level(10.2, 9.7), level(null, 9.6), level(10.3, null));
        // With no index given, each row's index is its position modulo the palette size: row 0
        // gives 0 and A, row 1 gives 1 and B, row 3 gives 0 and A again, and row 5 gives 2 and C.
        assertEquals(new Pair<>(A, 0), u.getAskBackground(list.get(0), 0, list, colors, null));
        assertEquals(new Pair<>(B, 1), u.getAskBackground(list.get(1), 1, list, colors, null));
        // equal to the row above: that row's colour
        assertEquals(new Pair<>(B, 1), u.getAskBackground(list.get(2), 2, list, colors, null));
        assertEquals(new Pair<>(A, 0), u.getAskBackground(list.get(3), 3, list, colors, null));
        // no ask: transparent, but the index keeps its place in the cycle
        assertEquals(new Pair<>(color(R.color.transparent), 1), u.getAskBackground(list.get(4), 4, list, colors, null));
        assertEquals(new Pair<>(C, 2), u.getAskBackground(list.get(5), 5, list, colors, null));
        // a given index: one step back for an equal price, cycled otherwise, default colour when out of range
        assertEquals(new Pair<>(color(R.color.deep_ask_color), -1), u.getAskBackground(list.get(2), 2, list, colors, 0));
        assertEquals(new Pair<>(B, 1), u.getAskBackground(list.get(3), 3, list, colors, 4));
        assertEquals(new Pair<>(color(R.color.deep_ask_color), -2), u.getAskBackground(list.get(3), 3, list, colors, -2));

        // Bids run 9.9, 9.9, 9.8, 9.7, 9.6. Row 1 equals row 0 and takes A at 0, and row 2 takes
        // its position 2 and C. Row 5 has no bid and is transparent at 2, and an empty palette
        // gives the bid default colour at index 0.
        assertEquals(new Pair<>(A, 0), u.getBidBackground(list.get(1), 1, list, colors, null));
        assertEquals(new Pair<>(C, 2), u.getBidBackground(list.get(2), 2, list, colors, null));
        assertEquals(new Pair<>(color(R.color.transparent), 2), u.getBidBackground(list.get(5), 5, list, colors, null));
        assertEquals(new Pair<>(color(R.color.deep_bid_color), 0), u.getBidBackground(list.get(3), 3, list, new int[0], null));
    }

    @Test
    public void techIndicatorsHaveTheirDescription() {
        Application app = RuntimeEnvironment.getApplication();
        // Known indicator keys map to their description strings; a key without one gives empty
        // text.
        assertEquals(app.getString(R.string.macd_tech_desc), TechIndicatorUtilsKt.getTechDesc("MACD"));
        assertEquals(app.getString(R.string.usmart_channel_tech_desc), TechIndicatorUtilsKt.getTechDesc("usmart_channel"));
        assertEquals("", TechIndicatorUtilsKt.getTechDesc("vwap"));
    }
}
