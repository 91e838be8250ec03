/*
 * Runs K-line compare under Robolectric on a tall 400x1600dp screen. The first test opens
 * KCompareSelectActivity through its start method, then searches and picks stocks. It checks the
 * permission tip for a US index and the limit of three stocks, then the full-screen
 * MultiKlineActivity and its handling of a new intent. The second test turns a feature switch off
 * on the server and checks which A shares the search finds. The helpers count search result rows
 * and the series MultiKlineView actually draws.
 */
package com.fentalor.stock.module.quote.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.fentalor.stock.R;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.host.Host;
import com.fentalor.stock.module.quote.MultiKlineActivity;
import com.fentalor.stock.module.quote.kcompare.KCompareSelectActivity;
import com.fentalor.stock.module.quote.view.MultiKlineView;
import com.fentalor.stock.module.user.LoginActivity;
import com.yx.basic.model.setting.GlobalSettingManager;
import com.yx.quote.domainmodel.model.Stock;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import stubserver.FrameworkRoutes;

/** Job 12: K-line compare from its start(context, stockId), then the full-screen multi K-line. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class KCompareTest {
    @Rule
    public final Host.ServerRule server = new Host.ServerRule();

    @Test
    public void searchPickPreviewAndFullScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With hk00700 as the start stock, the preview already draws one series before any pick.
        KCompareSelectActivity compare = openCompare(main, "hk00700");
        MultiKlineView preview = compare.findViewById(R.id.multi_kline_view);
        assertEquals(1, series(preview));

        pick(compare, "AAPL");
        assertEquals(2, series(preview));

        // a US index without the US index permission: the tip replaces the chart, its button asks to log in
        pick(compare, ".SPX");
        // The no-permission layout shows in place of the chart after .SPX is picked.
        assertEquals(View.VISIBLE, compare.findViewById(R.id.no_permission_layout).getVisibility());
        compare.findViewById(R.id.btn_tv).performClick();
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(compare).getNextStartedActivity().getComponent().getClassName());
        // logged in without an opened account: the button opens the trade tab, and nothing else
        Host.login("13800000151");
        FrameworkRoutes.user(FrameworkRoutes.userOfPhone("13800000151")).put("openedAccount", false);
        Host.login("13800000151");
        compare.findViewById(R.id.btn_tv).performClick();
        // The click may do background work first, so the looper runs before the started intent is
        // read.
        Host.idle(1000);
        Intent trade = Shadows.shadowOf(compare).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), trade.getComponent().getClassName());
        assertEquals("trade", trade.getData().getQueryParameter("tag"));
        // The queue must now be empty; the message shows whatever intent is still queued.
        assertNull(String.valueOf(Shadows.shadowOf(compare).peekNextStartedActivity()),
                Shadows.shadowOf(compare).getNextStartedActivity());

        // a fourth stock is refused
        pick(compare, "MSFT");
        // The list holds hk00700, AAPL and .SPX, so it stays at 3 and MSFT is not added.
        assertEquals(3, ((RecyclerView) compare.findViewById(R.id.rv_stock_selected)).getAdapter().getItemCount());
        assertTrue(ShadowToast.showedToast("You can compare at most 3 stocks")); // a visitor's background request may toast after it

        // The landscape button starts MultiKlineActivity with the selected stocks, and after the
        // idle all 3 are drawn there.
        compare.findViewById(R.id.iv_to_land).performClick();
        Intent full = Shadows.shadowOf(compare).getNextStartedActivity();
        ActivityController<MultiKlineActivity> controller = Robolectric.buildActivity(MultiKlineActivity.class, full).setup();
        Host.idle(2500);
        MultiKlineView chart = controller.get().findViewById(R.id.multi_kline_view);
        assertEquals(3, series(chart));

        // a new intent shows its stocks only
        ArrayList<Stock> other = new ArrayList<>();
        other.add(Stock.newStock("hk", "09988"));
        // controller.newIntent delivers the intent to the running activity, which must drop the
        // three old series and draw only the one new stock.
        controller.newIntent(new Intent(main, MultiKlineActivity.class).putParcelableArrayListExtra("ket_intent_kline_stocks", other));
        Host.idle(2500);
        assertEquals(1, series(chart));
    }

    /** With Stock Connect quotes only (no A-share quotes), A shares outside Stock Connect are not found. */
    @Test
    public void connectOnlySearchLeavesOutNonConnectShares() throws Exception {
        // The switch is turned off on the server and the settings are reloaded before the activity
        // is built, so the search already runs under the new setting.
        Host.post(server.port(), "/config-manager/api/feature-switch/v1", "{\"code\":\"OPTIONAL_CN\",\"on\":false}");
        Host.answer(GlobalSettingManager.get().loadSettingFromServer());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A null stockId opens the screen with no stock selected in advance.
        KCompareSelectActivity compare = openCompare(main, null);
        // Under this setting 510300 gives no row and 600519 exactly one.
        assertEquals(0, found(compare, "510300"));
        assertEquals(1, found(compare, "600519"));
    }

    private static KCompareSelectActivity openCompare(MainActivity main, String stockId) {
        KCompareSelectActivity.start(main, stockId);
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        KCompareSelectActivity compare = Robolectric.buildActivity(KCompareSelectActivity.class, started).setup().get();
        Host.idle(2500);
        return compare;
    }

    /**
     * Types the keyword, waits 2 s for the search answer, and returns the adapter's item count,
     * which doesn't depend on layout.
     */
    private static int found(KCompareSelectActivity compare, String keyword) {
        ((EditText) compare.findViewById(R.id.search_key_et)).setText(keyword);
        Host.idle(2000);
        return ((RecyclerView) compare.findViewById(R.id.rv_stock_search)).getAdapter().getItemCount();
    }

    /**
     * Needs at least one result. The list is measured and laid out by hand at 1000x2000 px because
     * a RecyclerView has no child rows until it is laid out; the first row is then clicked.
     */
    private static void pick(KCompareSelectActivity compare, String keyword) {
        assertTrue(keyword, found(compare, keyword) >= 1);
        RecyclerView results = compare.findViewById(R.id.rv_stock_search);
        results.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 1000, 2000);
        results.getChildAt(0).performClick();
        Host.idle(2500);
    }

    /**
     * Reads the private series field by reflection. Each entry is a kotlin Pair whose second value
     * is the list of points, and only non-empty lists count, so a series still loading is not
     * counted.
     */
    private static int series(MultiKlineView view) throws Exception {
        Field field = MultiKlineView.class.getDeclaredField("series");
        field.setAccessible(true);
        List<?> series = (List<?>) field.get(view);
        int drawn = 0;
        for (Object s : series) {
            if (!((List<?>) ((kotlin.Pair<?, ?>) s).getSecond()).isEmpty()) {
                drawn++;
            }
        }
        return drawn;
    }
}
