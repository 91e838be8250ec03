package com.fentalor.stock.module.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import com.fentalor.stock.R;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.host.Host;
import com.yx.quote.domainmodel.model.Stock;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The order screen, opened as the app opens it, starts on its market's default order type. */
@RunWith(RobolectricTestRunner.class)
public class TradeOrderScreenTest {
    @Rule
    public final Host.ServerRule server = new Host.ServerRule();

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h2000dp")
    public void orderScreenOpensOnTheMarketsDefaultOrderType() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TradeOrderActivity.Companion.startTradeActivity(main, Stock.newStock("hk", "00700"), 1, null, false, false, false);
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        TradeOrderActivity order = Robolectric.buildActivity(TradeOrderActivity.class, started).setup().get();
        Host.idle();
        TextView type = order.findViewById(R.id.tv_order_type);
        // HK's default is the enhanced limit order
        assertEquals(main.getString(R.string.trade_order_type_elmt), type.getText().toString());
        // the header names the stock; the quantity row and the max figures carry their labels
        assertEquals("Tencent", ((TextView) order.findViewById(R.id.tv_stock_name)).getText().toString());
        assertTrue(com.fentalor.stock.host.Screens.texts(order.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                main.getString(R.string.trade_hold_quantity), main.getString(R.string.trade_order_cash_buy))));
        // logged out: no fund account, so none is named
        assertTrue(!com.fentalor.stock.host.Screens.texts(order.getWindow().getDecorView()).contains("(null)"));
        // logged out, the unlock row says what it does; the limit-spread and trail-ratio inputs no order reads stay hidden
        assertEquals(main.getString(R.string.biometric_verify_trade), ((TextView) order.findViewById(R.id.bt_confirm)).getText().toString());
        assertEquals(android.view.View.GONE, order.findViewById(R.id.input_limit_spread).getVisibility());
        assertEquals(android.view.View.GONE, order.findViewById(R.id.input_trail_ratio).getVisibility());
        com.fentalor.stock.host.Screens.writePng(order, "trade_order_logged_out");
        // the simple form names the stock traded too
        order.findViewById(R.id.tv_type).performClick();
        TradeOrderPlaceTest.tapText(Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().getContentView(),
                main.getString(R.string.trade_order_type_simple));
        Host.idle(2500);
        assertTrue(com.fentalor.stock.host.Screens.texts(order.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("Tencent", "00700")));
        com.fentalor.stock.host.Screens.writePng(order, "trade_order_simple");
    }
}
