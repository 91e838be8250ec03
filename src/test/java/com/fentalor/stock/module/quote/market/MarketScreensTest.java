/*
 * Drives market screens under Robolectric, and every test builds MainActivity first. From there a
 * screen is opened from an app route through route, from the intent a caller started, or by
 * building a view or adapter directly. Lists are read through column, which lays a RecyclerView
 * out at a fixed large size and collects one TextView per bound row, skipping "--" placeholders;
 * percent turns a shown percentage into a number for comparisons. Private state that no view
 * exposes, such as the heat map items, the warrant filter bean and the subscription records, is
 * read or filled by reflection. After each action the tests call Host.idle with a wait in
 * milliseconds before reading the screen.
 */
package com.fentalor.stock.module.quote.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.fentalor.stock.R;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.host.Host;
import com.fentalor.stock.host.Screens;
import com.fentalor.stock.module.quote.api.bean.SubscribeRecord;
import com.fentalor.stock.module.quote.market.adapter.PreAfterStockAdapter;
import com.fentalor.stock.module.quote.market.view.IndexDetailLayout;
import com.fentalor.stock.module.quote.market.view.TrendSignalContainer;
import com.fentalor.stock.module.quote.market.view.WarrantFlowView;
import com.fentalor.stock.module.quote.view.HeatMapView;
import com.fentalor.stock.module.quote.warrant.api.bean.WarrantRequest;
import com.fentalor.stock.module.quote.warrant.view.MultiFilterPopup;
import com.google.gson.Gson;
import com.yx.basic.common.SingleManager;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Market screens opened through the app's router or by their callers, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h2000dp")
public class MarketScreensTest {
    /**
     * JUnit creates a new test object for each test method, so every test gets its own rule
     * instance.
     */
    @Rule
    public final Host.ServerRule server = new Host.ServerRule();

    /** Job 2: both landscape titles have their columns; a tap on Price sorts by price, high first. */
    @Test
    public void landscapeRankTitlesSortByTheTappedColumn() {
        // Here the main activity serves only as the Context for the landscape intents built in the
        // loop.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the same checks twice: true opens the screen as the index-constituent entry with
        // platecode HSI_ALL, false as the plate list entry with HK_ALL.
        for (boolean constituent : new boolean[]{true, false}) {
            // as ConstituentFragment opens it for the index HSI, and with a plate list
            Intent intent = new Intent(main, StockRankListLandActivity.class)
                    .putExtra("market", "hk")
                    .putExtra("platecode", constituent ? "HSI_ALL" : "HK_ALL")
                    .putExtra("from_consituent", constituent);
            Activity land = Robolectric.buildActivity(StockRankListLandActivity.class, intent).setup().get();
            Host.idle(2000);
            ViewGroup columns = land.findViewById(R.id.title_container);
            // The constituent title row has 10 columns and the plate list has 15; changing either
            // column set changes these counts.
            assertEquals(constituent ? 10 : 15, columns.getChildCount());
            // Title columns are tagged with their position as a string, and tag "0" is the price
            // column that the descending check below relies on.
            columns.findViewWithTag("0").performClick();
            Host.idle(2500);
            List<Double> prices = new ArrayList<>();
            // column lays the list out and returns only the bound rows whose price cell is not
            // "--".
            for (TextView now : column(land.findViewById(R.id.recycler_view), R.id.now_tv)) {
                // Thousands separators are removed before parsing, so "1,234.50" becomes 1234.5.
                prices.add(Double.parseDouble(now.getText().toString().replace(",", "")));
            }
            // At least five prices are required, so the order check cannot pass on an empty or
            // near-empty list.
            assertTrue(prices.toString(), prices.size() >= 5);
            // Adjacent pairs must not increase: 12.0, 9.5, 9.5 passes, while 9.5 followed by 12.0
            // fails.
            for (int i = 1; i < prices.size(); i++) {
                assertTrue(prices.toString(), prices.get(i - 1) >= prices.get(i));
            }
        }
    }

    /** Job 6: the watched heat map keeps drawing on refresh; the filter sheet re-asks by turnover. */
    @Test
    public void heatMapRefreshesAndFilterRedraws() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The companion starts the heat map screen from main; Robolectric records the intent
        // instead of launching it, so the test reads it back and builds the activity itself.
        HotPlateRankContainerActivity.Companion.startForMarket(main, "hs");
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        HotPlateRankContainerActivity heat = Robolectric
                .buildActivity(HotPlateRankContainerActivity.class, started).setup().get();
        Host.idle(7000);
        HeatMapView map = heat.findViewById(R.id.heat_map_view);
        // items reads the private list behind the drawing: two plates are expected, the first with
        // a positive size value.
        List<HeatMapView.HeatMapItem> items = items(map);
        assertEquals(2, items.size());
        assertTrue(items.get(0).getValue() > 0);

        heat.findViewById(R.id.tv_filter).performClick();
        Host.idle(300);
        // The sheet is found by its fragment tag; a null here means the tap on tv_filter showed no
        // sheet.
        DialogFragment sheet = (DialogFragment) heat.getSupportFragmentManager()
                .findFragmentByTag("HeatMapFilterBottomSheetDialog");
        View sheetView = sheet.getView();
        // The texts are compared as an ordered list, so adding, renaming or reordering a sheet
        // option breaks this check.
        assertEquals(List.of("Top 30", "Top 50", "All", "By market cap", "By turnover", "Reset", "Confirm"),
                Screens.texts(sheetView));
        // Turnover is picked first and only then confirmed, so the confirmed filter carries the
        // turnover choice.
        sheetView.findViewById(R.id.tv_sort_amount).performClick();
        sheetView.findViewById(R.id.tv_confirm).performClick();
        Host.idle(2000);
        // The list is read again after the redraw instead of reusing the earlier reference, in
        // case the view replaced it.
        items = items(map);
        assertEquals(2, items.size());
        // sized by turnover now: a plate's turnover is its members' turnover
        assertTrue(items.get(0).getValue() > 0 && items.get(1).getValue() > 0);
        // Two different values show that each plate was sized from its own members' turnover.
        assertTrue(items.get(0).getValue() != items.get(1).getValue());
    }

    /** Jobs 7 and 8: plate ranks and ETF categories open from their routes with their rows. */
    @Test
    public void plateRankAndEtfRoutesShowTheirRows() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // route resolves the hot-industry route for HK into an activity and waits before returning
        // it.
        Activity plates = route(main, "fentaLor-goto://market_rank?rankType=hotIndustry&market=hk");
        List<String> texts = Screens.texts(plates.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Internet Tech") && texts.contains("Banks & Insurance"));
        // a plate's change is its members': US Financials holds JPMorgan only, its lead stock
        RecyclerView us = route(main, "fentaLor-goto://market_rank?rankType=hotIndustry&market=us").findViewById(R.id.recycler_view);
        // Finds the index of the Financials row; if no row has that name, get runs past the last
        // cell and the test fails with an exception.
        int fin = 0;
        while (!"Financials".contentEquals(column(us, R.id.tv_plate_name).get(fin).getText())) {
            fin++;
        }
        // The lead cell ends with the lead stock's change after its last space, so "JPMorgan
        // +1.23%" gives "+1.23%".
        String lead = column(us, R.id.tv_lead_stock).get(fin).getText().toString();
        // With a single member the plate's change must equal its lead stock's change; the 0.011
        // tolerance absorbs two-decimal rounding, so 1.23 against 1.24 still passes.
        assertEquals(percent(lead.substring(lead.lastIndexOf(' ') + 1)), percent(column(us, R.id.tv_roc).get(fin).getText().toString()), 0.011);

        Activity etf = route(main, "fentaLor-goto://hk_etf");
        texts = Screens.texts(etf.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Index ETFs") && texts.contains("Tracker Fund"));
    }

    /**
     * Job 10: the first tap on a margin column shows descending and lists high to low; the rows
     * show their margin ratio and volume ratios that differ.
     */
    @Test
    public void marginListSortsAsItsHeaderShows() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity margin = route(main, "fentaLor-goto://market_rank?rankType=marginableList&market=hk");
        Host.idle(2000);
        // The margin route opens a pager, so the rows and title columns are looked up inside
        // view_pager.
        View page = margin.findViewById(R.id.view_pager);
        // it opens sorted by margin ratio, high to low, as its header shows
        List<TextView> byRatio = column(page.findViewById(R.id.recycler_view), R.id.tv_margin_ratio);
        for (int i = 1; i < byRatio.size(); i++) {
            // percent turns "12.50%" into 12.5 and "+3.10%" into 3.1 for the comparison.
            assertTrue(percent(byRatio.get(i - 1).getText().toString()) >= percent(byRatio.get(i).getText().toString()));
        }
        ViewGroup columns = page.findViewById(R.id.title_container);
        // The price title is found by id inside the header container, and its first tap must sort
        // high to low.
        columns.findViewById(R.id.now_tv).performClick();
        Host.idle(2500);
        List<Double> prices = new ArrayList<>();
        for (TextView now : column(page.findViewById(R.id.recycler_view), R.id.now_tv)) {
            prices.add(Double.parseDouble(now.getText().toString().replace(",", "")));
        }
        assertTrue(prices.toString(), prices.size() >= 5);
        for (int i = 1; i < prices.size(); i++) {
            assertTrue(prices.toString(), prices.get(i - 1) >= prices.get(i));
        }
        // The first remaining row's margin ratio is shown as a percentage.
        assertTrue(column(page.findViewById(R.id.recycler_view), R.id.tv_margin_ratio).get(0).getText().toString().endsWith("%"));
        // The set keeps only distinct volume ratio texts, and at least three different ones must
        // appear among the bound rows.
        java.util.Set<String> ratios = new java.util.HashSet<>();
        for (TextView ratio : column(page.findViewById(R.id.recycler_view), R.id.volume_ratio_tv)) {
            ratios.add(ratio.getText().toString());
        }
        assertTrue(ratios.toString(), ratios.size() >= 3);
    }

    /** Jobs 11 and 13: one tip row after 25 pre/after rows; the trend signal pages get the stock. */
    @Test
    public void preAfterTipRowAndTrendSignalStock() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The adapter is built directly for the US pre-market code, with no list screen around it.
        PreAfterStockAdapter adapter = new PreAfterStockAdapter(main, "USPRE_ALL");
        adapter.setMode(1);
        // Gives 25 data rows with an empty list as the last argument; exactly one tip row must be
        // added, making 26 positions.
        adapter.setData(0, 25, new ArrayList<>());
        int tips = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // View type 1 marks the tip row, and every other type counts as a data row.
            if (adapter.getItemViewType(i) == 1) {
                tips++;
            }
        }
        assertEquals(26, adapter.getItemCount());
        assertEquals(1, tips);

        // The container is added to main's content view before initView, which receives main's
        // fragment manager and the stock id.
        TrendSignalContainer container = new TrendSignalContainer(main, null);
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(container);
        container.initView(main.getSupportFragmentManager(), "hk00700");
        Host.idle(2000);
        androidx.viewpager.widget.ViewPager pages = container.findViewById(R.id.view_pager);
        androidx.fragment.app.FragmentPagerAdapter pageAdapter = (androidx.fragment.app.FragmentPagerAdapter) pages.getAdapter();
        // getItem is called on the pager adapter directly, and every page fragment must carry the
        // stock id in its "stockId" argument.
        for (int i = 0; i < pageAdapter.getCount(); i++) {
            assertEquals("hk00700", pageAdapter.getItem(i).getArguments().getString("stockId"));
        }
        // Texts are gathered from the whole container, the warrant page included.
        List<String> texts = Screens.texts(container);
        // the warrant page lists the warrants of the given stock
        assertTrue(texts.toString(), texts.contains("TC BOCI Call A"));
    }

    /** The warrant page's filter sends the strike bounds as typed: 1.13 as 11300, not one unit below. */
    @Test
    public void warrantFilterSendsTheTypedStrikeBounds() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity warrants = route(main, "fentaLor-goto://warrant_all?market=hk&code=00700");
        warrants.findViewById(R.id.tv_multi_filter).performClick();
        Host.idle(500);
        // The filter opens as a PopupWindow, so it is found as Robolectric's latest popup and not
        // through the fragment manager.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View sheet = popup.getContentView();
        ((TextView) sheet.findViewById(R.id.et_price_low)).setText("1.13");
        ((TextView) sheet.findViewById(R.id.et_price_up)).setText("2");
        // Confirms with a low bound of 1.13 and a high bound of 2.
        sheet.findViewById(R.id.tv_confirm).performClick();
        Host.idle(1500);
        // the bean the popup confirmed is the page's request filter
        Field filter = MultiFilterPopup.class.getDeclaredField("filter");
        filter.setAccessible(true);
        // strike_price holds the bounds as integers scaled by 10000.
        WarrantRequest.FilterBean.ConditionBean strike = ((WarrantRequest.FilterBean) filter.get(popup)).strike_price;
        // 1.13 × 10000 is exactly 11300, so a conversion that truncates a float product to 11299
        // fails here.
        assertEquals(11300, strike.low);
        // The bound 2 becomes 20000.
        assertEquals(20000, strike.up);
    }

    /** Parts nothing starts yet, created directly: a US subscription row binds; two market views lay out. */
    @Test
    @SuppressWarnings("unchecked")
    public void unjoinedPartsWorkWhenCalled() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UsSubscribeRecordFragment us = new UsSubscribeRecordFragment();
        // commitNow adds the fragment at once, so its view and list exist before the records field
        // is touched.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, us).commitNow();
        // records is private, so the row is appended by reflection and the adapter is then told to
        // rebind.
        Field records = UsSubscribeRecordFragment.class.getDeclaredField("records");
        records.setAccessible(true);
        ((List<SubscribeRecord>) records.get(us)).add(new Gson().fromJson("{\"stockName\":\"Harbour Robotics\"}", SubscribeRecord.class));
        RecyclerView list = us.getView().findViewById(R.id.recycler_view);
        list.getAdapter().notifyDataSetChanged();
        assertEquals("Harbour Robotics", ((TextView) column(list, R.id.stock_name_tv).get(0)).getText().toString());

        for (View view : new View[]{new IndexDetailLayout(main), new WarrantFlowView(main)}) {
            // An exact 800-pixel width with an unspecified height makes the measured height come
            // from the content alone, and that height must be above zero.
            view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            assertTrue(view.getMeasuredHeight() > 0);
        }
    }

    private static Activity route(MainActivity main, String url) {
        // The app's goto tool turns the url into an intent; a null intent fails with the url as
        // the message.
        Intent intent = SingleManager.getMisaVexTools().createGotoIntent(main, url);
        assertNotNull(url, intent);
        @SuppressWarnings("unchecked")
        Class<? extends FragmentActivity> type;
        try {
            // The activity class is loaded from the intent's component name so any routed activity
            // can be built; an unknown name becomes an AssertionError.
            type = (Class<? extends FragmentActivity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        Host.idle(2500);
        return activity;
    }

    private static List<TextView> column(RecyclerView list, int id) {
        // Lays the list out at 2000 by 4000 pixels so rows are bound before reading; only attached
        // children are read, so rows beyond that height are never returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 4000);
        List<TextView> cells = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView cell = list.getChildAt(i).findViewById(id);
            // A row without a view of that id gives null and is skipped, as is a cell showing the
            // "--" placeholder.
            if (cell != null && !"--".contentEquals(cell.getText())) {
                cells.add(cell);
            }
        }
        return cells;
    }

    /** "+1.23%" as 1.23; "--" (no value) as 0. */
    private static double percent(String text) {
        // "-0.50%" gives -0.5, and any text without a trailing % gives 0.
        return text.endsWith("%") ? Double.parseDouble(text.replace("%", "").replace("+", "")) : 0;
    }

    @SuppressWarnings("unchecked")
    private static List<HeatMapView.HeatMapItem> items(HeatMapView map) throws Exception {
        // Reads HeatMapView's private items field and returns the view's own list, not a copy.
        Field field = HeatMapView.class.getDeclaredField("items");
        field.setAccessible(true);
        return (List<HeatMapView.HeatMapItem>) field.get(map);
    }
}
