/*
 * Opens MainActivity with the intent the router builds for the main_info and flash_news goto
 * routes, and checks what the Info tab's lists show after the server has answered. It checks a
 * related stock's change text on the recommended feed, and the seven-day flash list with its
 * load-more paging.
 */
package com.fentalor.stock.module.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.fentalor.stock.R;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.host.Host;
import com.fentalor.stock.host.Screens;
import com.fentalor.stock.module.information.adapter.SeventDaysNewsAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yx.basic.common.SingleManager;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Info tab: the recommended feed's related-stock quotes, and the seven days' flash news of route flash_news. */
@RunWith(RobolectricTestRunner.class)
public class InfoTabTest {
    @Rule
    public final Host.ServerRule server = new Host.ServerRule();

    /**
     * Routes the URL, builds the activity visible so the lists attach and bind rows, and idles 3 s
     * so the HTTP answers reach the screen.
     */
    private MainActivity start(String url) {
        Intent routed = SingleManager.getMisaVexTools().createGotoIntent(RuntimeEnvironment.getApplication(), url);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, routed).setup().visible().get();
        Host.idle(3000);
        return main;
    }

    @Test
    public void firstPageAsksForItsRelatedStocksQuotesWithoutAScroll() {
        MainActivity main = start("fentaLor-goto://main_info");
        TextView chg = main.findViewById(R.id.stock_chg_tv);
        // The text is also the failure message. A trailing % shows a formatted change, and
        // anything other than +0.00% shows that a quote arrived without any scrolling.
        assertTrue(chg.getText().toString(), chg.getText().toString().endsWith("%"));
        assertNotEquals("+0.00%", chg.getText().toString());
    }

    @Test
    public void flashNewsRouteShowsTheSevenDaysListPagedByLoadMore() {
        MainActivity main = start("fentaLor-goto://flash_news");
        RecyclerView list = main.findViewById(R.id.mNewsRecyclerView);
        assertTrue(list.getAdapter() instanceof SeventDaysNewsAdapter);
        // The first page holds 10 items, and the load more below must add a second page of 10,
        // giving 20.
        assertEquals(10, list.getAdapter().getItemCount());
        List<String> texts = Screens.texts(list);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("previous close")));
        // each related stock's chip shows its change from the stock's quote
        String chg = ((TextView) list.findViewById(R.id.stock_chg_tv)).getText().toString();
        // The pattern is an optional sign, digits, exactly two decimals and %; for example +1.25%
        // passes, while 0.00% with or without a sign is refused.
        assertTrue(chg, chg.matches("[+-]?\\d+\\.\\d\\d%") && !chg.matches("[+-]?0\\.00%"));
        ((SmartRefreshLayout) main.findViewById(R.id.refreshLayout)).autoLoadMore();
        Host.idle(2000);
        assertEquals(20, list.getAdapter().getItemCount());
    }
}
