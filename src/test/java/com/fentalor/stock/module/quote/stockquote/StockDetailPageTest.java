/*
 * Opens the stock detail screen for several stocks, using the goto intent the app's tools create
 * for a stock_quote URL. It checks what the screen shows for each kind of stock: tabs and capital
 * flow for a share, constituents for an index, announcement paging for a US stock, and a
 * permission prompt for a US index when the user's quote fields call for it. The open helper
 * creates one main activity per test on first use and reuses it as the context for every route.
 * The other helpers read tab titles, select a tab and read a TextView's text.
 */
package com.fentalor.stock.module.quote.stockquote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.fentalor.stock.R;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.host.Host;
import com.fentalor.stock.host.Screens;
import com.fentalor.stock.module.quote.stockquote.views.ObservableScrollView;
import com.fentalor.stock.module.update.view.PermissionKickActivity;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yx.basic.common.SingleManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import stubserver.FrameworkRoutes;

/** The stock detail page, routed from the app's start: its tabs and panels follow the stock's type. */
@RunWith(RobolectricTestRunner.class)
public class StockDetailPageTest {
    @Rule
    public final Host.ServerRule server = new Host.ServerRule();

    /**
     * Null until the first open call in a test, which creates it. A test that opens two stocks
     * therefore builds only one main activity.
     */
    private MainActivity main;

    private StockDetailActivity open(String market, String code) {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        Intent routed = SingleManager.getMisaVexTools().createGotoIntent(main,
                "fentaLor-goto://stock_quote?market=" + market + "&code=" + code);
        // visible() attaches the window so the views get measured and laid out, which the scroll
        // position and tab checks rely on.
        StockDetailActivity detail = Robolectric.buildActivity(StockDetailActivity.class, routed).setup().visible().get();
        Host.idle(2500);
        return detail;
    }

    private static List<String> tabs(Activity activity) {
        TabLayout tabLayout = activity.findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // String.valueOf turns a tab with no text into "null" instead of throwing, so the list
            // still has one entry per tab.
            titles.add(String.valueOf(tabLayout.getTabAt(i).getText()));
        }
        return titles;
    }

    private static void select(Activity activity, int tab) {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        // The idle after selecting lets the newly selected tab's page load its data before its
        // views are read.
        Host.idle(2000);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theQuoteTellsTheTypeSoEachStockGetsItsTabsAndPanels() {
        // an ordinary share: finance and announcements, capital flow on the quote tab
        StockDetailActivity share = open("hk", "09988");
        assertEquals(Arrays.asList("Quote", "Finance", "Announcements"), tabs(share));
        assertTrue(text(share.getWindow().getDecorView(), R.id.tv_inflow).length() > 0);
        assertTrue(text(share.getWindow().getDecorView(), R.id.tv_net_amount).length() > 0);
        // pull-to-refresh only at the top of the quote tab, not once it is scrolled down
        View scroll = share.findViewById(R.id.basic_view);
        // Climbs from basic_view to the nearest ObservableScrollView, which may be the view
        // itself. It requires such an ancestor to exist, or the casts up the tree fail.
        while (!(scroll instanceof ObservableScrollView)) {
            scroll = (View) scroll.getParent();
        }
        View refresh = scroll;
        // Continues upward from the scroll view to the SmartRefreshLayout that wraps it.
        while (!(refresh instanceof SmartRefreshLayout)) {
            refresh = (View) refresh.getParent();
        }
        scroll.scrollTo(0, 300);
        Host.idle(300);
        assertEquals(300, scroll.getScrollY());
        // autoRefresh returns whether a refresh was started. With the view scrolled 300 px down it
        // must refuse, and back at 0 it must start.
        assertFalse(((SmartRefreshLayout) refresh).autoRefresh());
        scroll.scrollTo(0, 0);
        Host.idle(300);
        assertTrue(((SmartRefreshLayout) refresh).autoRefresh());
        // an index: constituents instead, listed from the stand-in's plate
        StockDetailActivity index = open("hk", "HSI");
        assertEquals(Arrays.asList("Quote", "Constituents"), tabs(index));
        select(index, 1);
        List<String> texts = Screens.texts(index.getWindow().getDecorView());
        // sorted by change, which moves with each quote: either member shows among the first rows
        assertTrue(texts.toString(), texts.contains("HSBC Holdings") || texts.contains("Tencent"));
    }

    @Test
    public void announcementsArePagedByLoadMore() {
        // NVDA (a US stock, its code in letters) has 32 announcements in the stand-in: a page of 30, then the last 2
        StockDetailActivity detail = open("us", "NVDA");
        select(detail, tabs(detail).indexOf("Announcements"));
        SmartRefreshLayout refresh = detail.findViewById(R.id.notice_refresh_layout);
        RecyclerView list = refresh.findViewById(R.id.recycler_view);
        // The first page holds 30 announcements plus one further row, and everything else is
        // counted as event rows. For example, a count of 35 gives 35 − 1 − 30 = 4 event rows.
        int events = list.getAdapter().getItemCount() - 1 - 30;
        assertTrue("event rows " + events, events >= 2);
        refresh.autoLoadMore();
        Host.idle(2000);
        // The first load more adds the last 2 announcements, so the 30 become 32 and the other
        // rows stay as they were.
        assertEquals(events + 1 + 32, list.getAdapter().getItemCount());
        refresh.autoLoadMore();
        Host.idle(2000);
        // A second load more must add nothing once all 32 are loaded, so the count stays the same.
        assertEquals(events + 1 + 32, list.getAdapter().getItemCount());
    }

    @Test
    public void usIndexKickOffersRealTimeOrDelayedAndDelayedReachesTheFeed() {
        // The user's server record gets both fields set to 2 before the US index is opened.
        loginWith("13800000141", Map.of("usQuotePermission", 2, "extendStatus", 2));
        StockDetailActivity detail = open("us", ".DJI");
        // Opening the detail screen starts the permission activity by itself. Only the recorded
        // intent is available, so the dialog is built from it.
        Intent kick = Shadows.shadowOf(detail).getNextStartedActivity();
        assertNotNull(kick);
        assertEquals(PermissionKickActivity.class.getName(), kick.getComponent().getClassName());
        PermissionKickActivity dialog = Robolectric.buildActivity(PermissionKickActivity.class, kick).setup().visible().get();
        View root = dialog.getWindow().getDecorView();
        assertEquals(dialog.getString(R.string.permission_msg), text(root, R.id.tv_msg));
        assertEquals(dialog.getString(R.string.permission_kick_real_time), text(root, R.id.btn_real_time));
        assertEquals(dialog.getString(R.string.permission_kick_delay), text(root, R.id.btn_delay));
        View delayTip = detail.findViewById(R.id.text_delay_bid);
        // The delay tip must start hidden, so the VISIBLE check after the click shows that
        // choosing delayed is what turned it on.
        assertEquals(View.GONE, delayTip.getVisibility());
        root.findViewById(R.id.btn_delay).performClick();
        Host.idle(2500);
        assertEquals(View.VISIBLE, delayTip.getVisibility());
        assertTrue(dialog.isFinishing());
    }

    /** Logs the phone in, gives its server record the fields, and logs in again to read them. */
    private static void loginWith(String phone, Map<String, Object> fields) {
        // The first login must come before the lookup on the next line, which finds the record by
        // this phone.
        Host.login(phone);
        FrameworkRoutes.user(FrameworkRoutes.userOfPhone(phone)).putAll(fields);
        Host.login(phone);
    }
}
