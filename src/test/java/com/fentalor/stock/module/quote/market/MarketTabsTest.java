/*
 * Opens MainActivity on the Market tab for HS, HK or US by putting a tag in the intent data, then
 * reads the shown market fragment's RecyclerView. list takes the first fragment that is not hidden
 * and has a view, and lays its RecyclerView out at 1000 by 20000 pixels so every card row is
 * bound; rows and texts both read from that list. Tests find cards by the ids inside each row and
 * count them, so renaming a card's ids or moving it to another row changes the counts. Taps that
 * leave the screen are checked through the intent Robolectric recorded.
 */
package com.fentalor.stock.module.quote.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.fentalor.stock.R;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.host.Host;
import com.fentalor.stock.host.Screens;
import com.fentalor.stock.module.user.LoginActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The three market overviews, opened as the Market tab with its tag. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class MarketTabsTest {
    /**
     * A new rule instance is created for every test method.
     */
    @Rule
    public final Host.ServerRule server = new Host.ServerRule();

    /** Job 1: the all-stocks rows show the metric column, and HK / US show the metric chips side by side. */
    @Test
    public void allStockRowsShowTheMetricAndTheChips() {
        // Each tag opens a fresh main activity, so state from one market does not carry over to
        // the next.
        for (String tag : new String[]{"hsmarket", "hkmarket", "usmarket"}) {
            MainActivity main = open(tag);
            List<View> rows = rows(main);
            int metrics = 0;
            int chips = 0;
            for (View row : rows) {
                TextView index = row.findViewById(R.id.tv_index);
                // A metric row counts only when tv_index is visible and not empty, and each market
                // needs at least four such rows.
                if (index != null && index.getVisibility() == View.VISIBLE && index.getText().length() > 0) {
                    metrics++;
                }
                RecyclerView grid = row.findViewById(R.id.grid);
                // A chip grid counts only when its adapter has items, and exactly one such row is
                // allowed per market.
                if (grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0) {
                    chips++;
                    // Equal tops for the first two chips mean they sit on one line; this needs at
                    // least two laid-out chips.
                    assertEquals(tag, grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
                }
            }
            assertTrue(tag + " metric rows " + metrics, metrics >= 4);
            assertEquals(tag, 1, chips);
        }
    }

    /**
     * Job 4: HS shows the monitor-centre card and the rise / flat / fall card; HK and US show the
     * monthly plan with its rows; the HK monitor title sends a visitor to the login screen; US
     * "All concepts" lists its concept plate.
     */
    @Test
    public void cardsShowWithTheirData() {
        MainActivity hs = open("hsmarket");
        List<String> texts = texts(hs);
        assertTrue(texts.toString(), texts.contains(hs.getString(R.string.monitor_title)));
        int bars = 0;
        for (View row : rows(hs)) {
            // The rise / flat / fall card is the row that holds percent_bar, and exactly one must
            // exist.
            if (row.findViewById(R.id.percent_bar) != null) {
                bars++;
            }
        }
        assertEquals(1, bars);
        for (String tag : new String[]{"hkmarket", "usmarket"}) {
            MainActivity main = open(tag);
            int monthRows = 0;
            for (View row : rows(main)) {
                TextView yield = row.findViewById(R.id.tv_dividend_yield);
                // Month plan rows are the rows with a non-empty dividend yield, and each market
                // needs three or more.
                if (yield != null && yield.getText().length() > 0) {
                    monthRows++;
                }
            }
            assertTrue(tag, texts(main).contains(main.getString(R.string.market_month_plan)));
            assertTrue(tag + " " + monthRows, monthRows >= 3);
            if (tag.equals("usmarket")) {
                assertTrue(texts(main).toString(), texts(main).contains("AI Chips & Cloud"));
            }
            if (tag.equals("hkmarket")) {
                for (View row : rows(main)) {
                    View content = row.findViewById(R.id.monitor_content_view);
                    // The monitor card is the row holding monitor_content_view, and the tap goes
                    // to its title.
                    if (content != null) {
                        row.findViewById(R.id.tv_title).performClick();
                    }
                }
                Intent next = Shadows.shadowOf(main).getNextStartedActivity();
                // A visitor's tap on the title must have started LoginActivity.
                assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            }
        }
    }

    /** Job 5: the HS industry list holds one row per industry, each with its lead stock. */
    @Test
    public void industryPanelRowsShowTheLeadStock() {
        MainActivity hs = open("hsmarket");
        for (View row : rows(hs)) {
            View panel = row.findViewById(R.id.item_hot_panel);
            // Rows without the hot panel are skipped; the first panel found is checked and the
            // test returns.
            if (panel == null) {
                continue;
            }
            // Tapping the second title switches the panel's list, which must then hold two items.
            panel.findViewById(R.id.layout_tv_title2).performClick();
            RecyclerView panelRows = panel.findViewById(R.id.layout_rv);
            assertEquals(2, panelRows.getAdapter().getItemCount());
            // list is called again only to re-measure and lay out, so the panel's new rows are
            // bound as children.
            list(hs);
            List<String> leads = new ArrayList<>();
            for (int i = 0; i < panelRows.getChildCount(); i++) {
                leads.add(((TextView) panelRows.getChildAt(i).findViewById(R.id.tv_stock_name)).getText().toString());
            }
            assertEquals(2, leads.size());
            for (String lead : leads) {
                // Each lead must be one of three names; their order is not checked.
                assertTrue(leads.toString(), lead.equals("Kweichow Moutai") || lead.equals("Wuliangye") || lead.equals("Ping An"));
            }
            return;
        }
        // Reached only when no row held an industry panel.
        throw new AssertionError("no industry panel");
    }

    /**
     * Job 3: HS "Hot etf" opens the hs ETF category; the HK IPO card labels its counts, and a
     * visitor's new stock center asks to log in.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void hotEtfAndNewStockCenterEntrances() throws Exception {
        // the entrance labels break between words only
        MainActivity us = open("usmarket");
        // Writes a picture of the US screen through Screens.writePng before the label check.
        Screens.writePng(us, "market_us_entrances");
        assertWholeWords(us.getWindow().getDecorView(), R.id.tv_entrance);
        MainActivity hs = open("hsmarket");
        for (View row : rows(hs)) {
            View hotEtf = row.findViewById(R.id.layout_hot_etf);
            if (hotEtf != null) {
                // Taps every row that holds the hot ETF entrance.
                hotEtf.performClick();
            }
        }
        Host.idle(2000);
        Intent etf = Shadows.shadowOf(hs).getNextStartedActivity();
        assertEquals(ETFRankActivity.class.getName(), etf.getComponent().getClassName());
        // The ETF screen must open on the HS_ETF category, passed as key_intent_first_code.
        assertEquals("HS_ETF", etf.getStringExtra("key_intent_first_code"));
        ETFRankActivity rank = Robolectric.buildActivity(ETFRankActivity.class, etf).setup().get();
        Host.idle(2500);
        assertTrue(Screens.texts(rank.getWindow().getDecorView()).contains("CSI 300 ETF"));

        MainActivity hk = open("hkmarket");
        assertWholeWords(hk.getWindow().getDecorView(), R.id.tv_entrance);
        for (View row : rows(hk)) {
            // The IPO card is the row with tvAvailableSubscription; it must show the
            // applying-stage label before it is tapped.
            if (row.findViewById(R.id.tvAvailableSubscription) != null) {
                assertTrue(Screens.texts(row).contains(hk.getString(R.string.ipo_stage_applying)));
                row.performClick();
            }
        }
        Intent center = Shadows.shadowOf(hk).getNextStartedActivity();
        assertEquals(NewStockCenterActivity.class.getName(), center.getComponent().getClassName());
        NewStockCenterActivity screen = Robolectric.buildActivity(NewStockCenterActivity.class, center).setup().get();
        // Built for a visitor, the new stock centre starts LoginActivity straight away.
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    private static void assertWholeWords(View view, int id) {
        // Walks the view tree; for each view with the id, every line except the last must end in a
        // space or hyphen, so "New stock center" may break after "New " but not inside a word.
        if (view.getId() == id) {
            TextView label = (TextView) view;
            // i + 1 < count skips the last line, and getLayout must be non-null, so the label must
            // already be laid out.
            for (int i = 0; i + 1 < label.getLayout().getLineCount(); i++) {
                char last = label.getText().charAt(label.getLayout().getLineEnd(i) - 1);
                assertTrue(label.getText().toString(), last == ' ' || last == '-');
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertWholeWords(((ViewGroup) view).getChildAt(i), id);
            }
        }
    }

    private static List<String> texts(MainActivity main) {
        return Screens.texts(list(main));
    }

    private static MainActivity open(String tag) {
        // The tag travels as the query parameter of the data uri, for example
        // "/main?tag=hkmarket".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setData(Uri.parse("/main?tag=" + tag));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Host.idle(3000);
        return main;
    }

    private static RecyclerView list(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Hidden tab fragments are skipped, so the list comes from the fragment that is shown.
            if (!f.isHidden() && f.getView() != null) {
                RecyclerView list = f.getView().findViewById(R.id.recycler_view);
                // The 20000-pixel height lets every card row bind at once; cards below that height
                // would not be counted.
                list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1000, 20000);
                return list;
            }
        }
        throw new AssertionError("no market screen");
    }

    private static List<View> rows(MainActivity main) {
        // Only the children attached after list's layout are returned.
        RecyclerView list = list(main);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }
}
