/*
 * Checks three groups of behaviour inside a Robolectric MainActivity. The first is the colours and
 * drawables StockAppUtils picks from the line-colour value in SingleManager's user info. The
 * second is the pair of tick sizes PriceSpreadUtil returns for a price, market and band table. The
 * third is the URL spans linkifyStockTags puts over "$Name(CODE.MKT)$" tags. The line-colour value
 * is global state, so the colour test relies on the @After hook to put it back, and every test
 * runs under the Host.ServerRule declared by @Rule.
 */
package com.fentalor.stock.utils;

import static org.junit.Assert.assertArrayEquals;
import com.fentalor.stock.host.Host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.widget.TextView;
import com.fentalor.stock.R;
import com.fentalor.stock.enter.MainActivity;
import com.yx.basic.common.SingleManager;
import com.yx.quote.domainmodel.model.Stock;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rise/fall colours by the red/green setting (StockAppUtils), tick sizes by market and price band, stock tags as links. */
@RunWith(RobolectricTestRunner.class)
public class RiseFallTickAndLinkTest {
    @Rule
    public final Host.ServerRule server = new Host.ServerRule();


    /**
     * Setting 0 restores the unset state, which the colour test reads as setting 2, so a later
     * test never inherits setting 1's red-rise colours.
     */
    @After
    public void resetSetting() {
        SingleManager.getUserInfo().setLineColorHk(0);
    }

    @Test
    public void riseAndFallColoursFollowTheRedGreenSetting() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The resource names stay fixed (R.color.rise is the green, R.color.fall the red) while
        // the setting decides which of them means a rise.
        int green = activity.getColor(R.color.rise);
        int red = activity.getColor(R.color.fall);

        // unset means setting 2: green rises, red falls, in every reader of the setting
        assertEquals(green, StockAppUtils.getRiseColor());
        assertEquals(red, StockAppUtils.getFallColor());
        assertEquals(green, StockAppUtils.getPriceColorForValue(3));
        assertEquals(R.drawable.bg_stock_price_rise, StockAppUtils.getPriceBackgroundRes(3));
        assertEquals(R.drawable.ic_tick_rise_green, StockAppUtils.getTickRiseIconRes());

        // Setting 1 swaps the pair: a rise is red, the fall colour resource becomes R.color.rise,
        // and the tick icons switch to a red rise and a green fall.
        SingleManager.getUserInfo().setLineColorHk(1);
        assertEquals(red, StockAppUtils.getRiseColor());
        assertEquals(red, StockAppUtils.getPriceColorForValue(3));
        assertEquals(R.color.rise, StockAppUtils.getFallColorRes());
        assertEquals(R.drawable.ic_tick_rise_red, StockAppUtils.getTickRiseIconRes());
        assertEquals(R.drawable.ic_tick_fall_green, StockAppUtils.getTickFallIconRes());

        // a price change is painted by its sign; switching the setting swaps the two colours
        TextView price = new TextView(activity);
        // Zero is neither rise nor fall and gets R.color.flat whatever the setting.
        StockAppUtils.setPriceTextColor(0.0, price);
        assertEquals(activity.getColor(R.color.flat), price.getCurrentTextColor());
        StockAppUtils.setPriceTextColor(1.2, price);
        // Under setting 1, up is the red of a rise and down is the green of a fall.
        int up = price.getCurrentTextColor();
        StockAppUtils.setPriceTextColor(-0.5, price);
        int down = price.getCurrentTextColor();
        assertNotEquals(up, down);
        // Back on setting 2, +3 takes the green that -0.5 had under setting 1 and -3 takes the red
        // that 1.2 had, so the two captured colours trade places.
        SingleManager.getUserInfo().setLineColorHk(2);
        assertEquals(down, StockAppUtils.getPriceColorForValue(3));
        assertEquals(up, StockAppUtils.getPriceColorForValue(-3));
    }

    @Test
    public void tickSizesFollowMarketAndPriceBand() {
        PriceSpreadUtil util = PriceSpreadUtil.INSTANCE;
        // US and US options: fixed rules, two sizes at the boundary
        assertArrayEquals(new double[]{0.0001, 0.01}, util.getTickSizes(1.0, 0, "us", null), 0);
        assertArrayEquals(new double[]{0.0001, 0.0001}, util.getTickSizes(0.5, 0, "us", null), 0);
        // Options follow the same pattern around 3.0, with 0.01 below and 0.05 at and above it, as
        // 4.0 shows.
        assertArrayEquals(new double[]{0.01, 0.05}, util.getTickSizes(3.0, 0, "usoption", null), 0);
        assertArrayEquals(new double[]{0.05, 0.05}, util.getTickSizes(4.0, 0, "usoption", null), 0);
        // Shanghai/Shenzhen: 0.01, funds of type 20102 0.001
        assertArrayEquals(new double[]{0.01, 0.01}, util.getTickSizes(12.0, 5, "sh", null), 0);
        // The fund size depends on the stock's type3 being 20102; with a null stock, as for "sh",
        // the size stays 0.01.
        Stock fund = new Stock("sz", "159915");
        fund.setType3(20102);
        assertArrayEquals(new double[]{0.001, 0.001}, util.getTickSizes(2.0, 5, "sz", fund), 0);
        // the built-in band table (stc 1): inside a band, on a band boundary, below and above all bands
        assertArrayEquals(new double[]{0.02, 0.02}, util.getTickSizes(15.0, 1, "hk", null), 0);
        // 15.0 lies inside a 0.02 band, and 10.0 is that band's lower edge, so its first entry
        // drops to the band beneath. Prices below every band (0.005) take the smallest size, and
        // prices above every band (20000.0) take the 5.0 of the top band.
        assertArrayEquals(new double[]{0.01, 0.02}, util.getTickSizes(10.0, 1, "hk", null), 0);
        assertArrayEquals(new double[]{5.0, 5.0}, util.getTickSizes(9995.0, 1, "hk", null), 0);
        assertArrayEquals(new double[]{0.001, 0.001}, util.getTickSizes(0.005, 1, "hk", null), 0);
        assertArrayEquals(new double[]{5.0, 5.0}, util.getTickSizes(20000.0, 1, "hk", null), 0);
        // stc 3 above its only band, stc 5 inside a band, an unknown stc
        assertArrayEquals(new double[]{0.05, 0.05}, util.getTickSizes(10000.0, 3, "hk", null), 0);
        assertArrayEquals(new double[]{0.002, 0.005}, util.getTickSizes(5.0, 5, "hk", null), 0);
        assertArrayEquals(new double[]{0.001, 0.001}, util.getTickSizes(5.0, 9, "hk", null), 0);
    }

    @Test
    public void stockTagsBecomeLinksThatOpenTheQuote() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The text comes back unchanged; only spans are added. "$x$" has no "(CODE.MARKET)" part
        // and gets no span, which leaves exactly two.
        SpannableStringBuilder text = PriceSpreadUtil.linkifyStockTags("Buy $Tesla(TSLA.US)$\nnot $Sea(SE.SG)$ or $x$");
        assertEquals("Buy $Tesla(TSLA.US)$\nnot $Sea(SE.SG)$ or $x$", text.toString());
        URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
        assertEquals(2, spans.length);
        // Spans come back in text order, so index 0 is the Tesla tag and index 1 the Sea tag; the
        // casts also prove the spans are MarketAwareUrlSpan.
        MarketAwareUrlSpan us = (MarketAwareUrlSpan) spans[0];
        MarketAwareUrlSpan sg = (MarketAwareUrlSpan) spans[1];
        assertEquals("$Tesla(TSLA.US)$", text.subSequence(text.getSpanStart(us), text.getSpanEnd(us)).toString());
        // Null input yields an empty builder instead of an exception.
        assertEquals(0, PriceSpreadUtil.linkifyStockTags(null).length());

        // Singapore links are drawn and clicked as plain text
        TextPaint paint = new TextPaint();
        // The paint starts black with a blue link colour, so the colour after updateDrawState
        // shows whether a span applied link styling.
        paint.setColor(Color.BLACK);
        paint.linkColor = Color.BLUE;
        sg.updateDrawState(paint);
        assertEquals(Color.BLACK, paint.getColor());
        // The US span takes the link colour but clears the underline.
        us.updateDrawState(paint);
        assertEquals(Color.BLUE, paint.getColor());
        assertFalse(paint.isUnderlineText());
        TextView view = new TextView(activity);
        // Drains the intents MainActivity queued during setup, so the next read sees only what the
        // span clicks start.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop what the main screen started itself
        }
        // The SG span's click starts nothing, so the queue stays empty.
        sg.onClick(view);
        assertNull(shadowOf(activity).getNextStartedActivity());

        us.onClick(view);
        // The "US" suffix arrives lowercased as the market "us", and the code arrives without its
        // suffix as "TSLA".
        Intent quote = shadowOf(activity).getNextStartedActivity();
        assertTrue(quote.getComponent().getClassName().endsWith(".StockDetailActivity"));
        assertEquals("us", quote.getStringExtra("KEY_MARKET"));
        assertEquals("TSLA", quote.getStringExtra("KEY_CODE"));
    }
}
