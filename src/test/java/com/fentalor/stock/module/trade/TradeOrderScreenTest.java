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
    public void orderScreenOpensOnTheMarketsDefaultOrderType() {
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
    }
}
