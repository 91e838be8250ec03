/*
 * Opens NVDA's detail screen twice, using one main activity. Logged out, it checks that the depth
 * guide asks the user to log in and that tapping the guide's divider view starts the login
 * activity. It then logs in a user whose server record has the US and depth quote fields set. It
 * checks that the guide is gone and that the depth layout shows book rows and a visible chart. The
 * open helper routes a fixed US goto URL and idles so the screen's loads finish.
 */
package com.fentalor.stock.module.quote.stockquote.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.fentalor.stock.R;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.host.Host;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.user.LoginActivity;
import com.yx.basic.common.SingleManager;
import java.util.Map;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import stubserver.FrameworkRoutes;

/** A US stock's quote tab: the quote guide, the order-book guide and the depth of market with its chart. */
@RunWith(RobolectricTestRunner.class)
public class UsDepthTest {
    @Rule
    public final Host.ServerRule server = new Host.ServerRule();

    private StockDetailActivity open(MainActivity main) {
        // Going through the app's goto tools gives the detail screen the same intent a routed link
        // would produce.
        Intent routed = SingleManager.getMisaVexTools().createGotoIntent(main, "fentaLor-goto://stock_quote?market=us&code=NVDA");
        StockDetailActivity detail = Robolectric.buildActivity(StockDetailActivity.class, routed).setup().visible().get();
        Host.idle(3000);
        return detail;
    }

    @Test
    public void guidesLeadToLoginAndTheDepthShowsWithItsQuotes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // logged out: both guides ask to log in, and the order-book guide opens the login
        StockDetailActivity loggedOut = open(main);
        View guide = loggedOut.findViewById(R.id.deep_guide_view);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(main.getString(R.string.tip_quote_permission_login),
                ((TextView) guide.findViewById(R.id.level_button)).getText().toString());
        assertEquals(main.getString(R.string.stock_detail_us_guide_un_login),
                ((TextView) loggedOut.findViewById(R.id.tv_guide_content)).getText().toString());
        // The tap is sent to divider_view inside the guide, and the login activity must be the
        // next one recorded on the detail screen.
        guide.findViewById(R.id.divider_view).performClick();
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

        // a user with US depth quotes: no guide, the book's rows and the depth chart
        String phone = "13800000142";
        Host.login(phone);
        // The record is changed between the two logins, so the second login is the one that reads
        // these fields before the screen is opened again.
        FrameworkRoutes.user(FrameworkRoutes.userOfPhone(phone)).putAll(Map.of("usQuotePermission", 2, "usdaQuotePermission", 2));
        Host.login(phone);
        // A new detail screen is built for the logged-in state; the first one still shows the
        // logged-out guide.
        StockDetailActivity depth = open(main);
        assertEquals(View.GONE, depth.findViewById(R.id.deep_guide_view).getVisibility());
        View deep = depth.findViewById(R.id.deep_layout);
        RecyclerView rows = deep.findViewById(R.id.recycler_view);
        // Only a non-empty book is required, because the number of depth rows is not fixed by this
        // test.
        assertTrue(rows.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, deep.findViewById(R.id.depth_chart_view).getVisibility());
    }
}
