/*
 * Opens the trade order activity for Hong Kong 00700 through its companion starter, builds it from
 * the recorded intent, and drives its chart with synthetic touch events. A press held past the
 * long-press timeout must show the cross-hair panel, with its time-sharing table instead of the
 * K-line one, and a numeric price in that table. The up event that follows must hide the panel
 * again.
 */
package com.fentalor.stock.module.quote.stockquote.port;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.fentalor.stock.R;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.host.Host;
import com.fentalor.stock.module.trade.TradeOrderActivity;
import com.fentalor.stock.views.trend.TrendView;
import com.yx.quote.domainmodel.model.Stock;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The professional order page: a long press on its chart shows the cross-hair's values, release hides them. */
@RunWith(RobolectricTestRunner.class)
public class CrossTradeOrderProPortTest {
    @Rule
    public final Host.ServerRule server = new Host.ServerRule();

    @Test
    public void longPressOnTheChartShowsThePointsValues() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TradeOrderActivity.Companion.startTradeActivity(main, Stock.newStock("hk", "00700"), 1, null, false, false, false);
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        TradeOrderActivity order = Robolectric.buildActivity(TradeOrderActivity.class, started).setup().visible().get();
        Host.idle(2500);
        // The chart is taken as the first child of layout_chart, and the cast fails if another
        // view is placed first.
        TrendView chart = (TrendView) ((ViewGroup) order.findViewById(R.id.layout_chart)).getChildAt(0);
        View cross = order.findViewById(R.id.layout_cross_port);
        assertEquals(View.GONE, cross.getVisibility());
        // A width above zero shows that layout has run, which the touch point below needs, since
        // it is half the width and height.
        assertTrue(chart.getWidth() > 0);

        long now = SystemClock.uptimeMillis();
        float x = chart.getWidth() / 2f, y = chart.getHeight() / 2f;
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the main looper past the system long-press timeout, with a 100 ms margin, lets
        // the pending long-press check fire while the finger is still down.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, cross.getVisibility());
        TableLayout time = cross.findViewById(R.id.layout_time_handicap);
        assertEquals(View.VISIBLE, time.getVisibility());
        assertEquals(View.GONE, cross.findViewById(R.id.layout_kline_handicap).getVisibility());
        // The price is the second cell of the table's first row. The pattern accepts digits with
        // an optional fraction: "321.4" and "321" pass, but "--" and "321." fail.
        String price = ((TextView) ((TableRow) time.getChildAt(0)).getChildAt(1)).getText().toString();
        assertTrue(price, price.matches("\\d+(\\.\\d+)?"));

        // The up event reuses the down event's down time, so it ends the same gesture. The panel
        // must hide at once, without any idling in between.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(View.GONE, cross.getVisibility());
    }
}
