/*
 * Starts MainActivity as a normal launch, finds the Watchlist container and its group 0 page
 * through fragment managers, and drives them by touches, taps and by building the activities those
 * taps start. container takes the child at layout_container of the OptContainerFragment; page
 * takes from that container the OptStockFragment whose groupId is 0; menuItem finds a menu entry
 * by its exact shown text, so tests follow labels rather than positions. Tests that need a user
 * call login before start, and the rest run as a visitor. Sort field, settings and first-run state
 * are read back through SingleManager's shared managers and SharedPrefsUtils.
 */
package com.fentalor.stock.module.quote.optional;

import static com.fentalor.stock.host.Host.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.fentalor.stock.R;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.host.Host;
import com.fentalor.stock.host.Screens;
import com.fentalor.stock.module.quote.search.SearchActivity;
import com.fentalor.stock.module.user.InitSettingActivity;
import com.fentalor.stock.utils.StockAppUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.optstock.utils.OptSortUtil;
import com.yx.basic.utils.SharedPrefsUtils;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Watchlist tab, from the app's start: pull to refresh, sort field, add, settings, first run, banner, group editor. */
@RunWith(RobolectricTestRunner.class)
public class WatchlistTabTest {
    /**
     * The phone number that login passes to Host.login.
     */
    private static final String PHONE = "13800138456";

    /**
     * A new rule instance is created for every test method.
     */
    @Rule
    public final Host.ServerRule server = new Host.ServerRule();

    @Test
    public void pullingTheListDownRefreshesIt() {
        MainActivity main = start();
        // Cast to SmartRefreshLayout so the test can read the refresh state.
        SmartRefreshLayout refresh = (SmartRefreshLayout) page(main).refreshLayout;
        float x = refresh.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        // The finger goes down 10 pixels from the top, in the middle of the width.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Moves from y 30 to 590 in steps of 40, which is 15 moves 40 ms apart in event time; the
        // finger then lifts at 610, a drag of 600 pixels.
        for (int y = 30; y <= 610; y += 40) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 610, 0));
        assertEquals(RefreshState.Refreshing, refresh.getState());
        // the refresh closes after its second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(RefreshState.None, refresh.getState());
    }

    @Test
    public void theSortFieldPickerSortsByPrice() {
        MainActivity main = start();
        OptStockFragment page = page(main);
        // The field control is found by its current label, the change % field.
        TextView field = menuItem(page, main.getString(R.string.quotes_sort_field_roc));
        field.performClick();
        Host.idle(500);
        assertEquals(main.getString(R.string.quotes_sort_field_price), field.getText().toString());
        // the toggle beside it sorts by change %, so it shows no order while the price is the sort
        TextView toggle = menuItem(page, main.getString(R.string.quotes_sort_none));
        List<Double> prices = new ArrayList<>();
        // Quotes are read from the shared manager by each item's id, leaving out the adapter's
        // last position.
        for (int i = 0; i < page.adapter.getItemCount() - 1; i++) {
            prices.add(SingleManager.getOptStockManager().getQuote(page.adapter.getItem(i).getId()).getQuote_data().now);
        }
        assertTrue(prices.size() >= 3);
        List<Double> sorted = new ArrayList<>(prices);
        // The copy is sorted high to low, and equality means the shown order was already
        // descending.
        sorted.sort((a, b) -> Double.compare(b, a));
        assertEquals(sorted, prices);
        assertEquals(OptSortUtil.SORT_PRICE, SingleManager.getOptStockManager().getSortField());
        // Tapping the toggle switches the sort back to change %, now descending, and the field
        // label follows.
        toggle.performClick();
        Host.idle(500);
        assertEquals(main.getString(R.string.quotes_sort_field_roc), field.getText().toString());
        assertEquals(main.getString(R.string.quotes_sort_desc), toggle.getText().toString());
    }

    @Test
    public void addLeadsLoggedInUsersToTheSearch() {
        // Logs in first, since only logged-in users are led to the search.
        login();
        MainActivity main = start();
        menuItem(page(main), main.getString(R.string.quotes_menu_add)).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        // The default of -1 makes a missing group_id extra fail; group 0 is expected.
        assertEquals(0, started.getIntExtra("group_id", -1));
    }

    @Test
    public void displaySettingsOpenFromTheMenuAndChangeTheList() {
        MainActivity main = start();
        OptStockFragment page = page(main);
        // no caller names the display settings: started as the system starts it
        OptStockSettingsActivity settings = Robolectric.buildActivity(OptStockSettingsActivity.class,
                new Intent(main, OptStockSettingsActivity.class)).setup().get();
        ViewGroup row = settings.findViewById(R.id.list_mode_option1);
        assertEquals(settings.getString(R.string.opt_settings_list_mode1), ((TextView) row.getChildAt(0)).getText().toString());
        // the smart-sort switch draws its thumb; the colour sample shows a rise in the rise colour
        assertTrue(((SwitchCompat) settings.findViewById(R.id.smart_sort_switch)).getThumbDrawable().getIntrinsicWidth() > 0);
        assertEquals(StockAppUtils.getRiseColor(), ((TextView) settings.findViewById(R.id.sample_text4)).getCurrentTextColor());
        // Picks list mode 1 and name/code option 1, then waits so the watchlist page redraws with
        // both.
        row.performClick();
        ((ViewGroup) settings.findViewById(R.id.name_code_option1)).performClick();
        Host.idle(500);
        RecyclerView list = page.recyclerView;
        View first = list.getChildAt(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_other_2).getVisibility());
        String code = ((TextView) first.findViewById(R.id.stock_name)).getText().toString();
        // The name cell now shows a code such as "00700.HK": digits or capitals, a dot, then
        // capitals.
        assertTrue(code, code.matches("[0-9A-Z]+\\.[A-Z]+"));
        // the default "Green up, red down": the sample rises in green, and so does every rising row
        assertTrue(settings.findViewById(R.id.line_color_green_option).isSelected());
        int rise = ((TextView) settings.findViewById(R.id.sample_text4)).getCurrentTextColor();
        // Green up: the rise colour's green channel exceeds its red one.
        assertTrue(Color.green(rise) > Color.red(rise));
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView change = list.getChildAt(i).findViewById(R.id.tv_other_1);
            // Rows starting with "+" must use the rise colour and rows starting with "-" the fall
            // colour; any other text is not checked.
            if (change != null && change.getText().toString().startsWith("+")) {
                assertEquals(rise, change.getCurrentTextColor());
            } else if (change != null && change.getText().toString().startsWith("-")) {
                assertEquals(StockAppUtils.getFallColor(), change.getCurrentTextColor());
            }
        }
    }

    @Test
    public void firstLaunchOpensHotStocksThenTheFirstSettings() {
        // Removing first_in makes the next start behave as a first launch.
        SharedPrefsUtils.getTools().remove("first_in");
        MainActivity main = start();
        Intent hot = shadowOf(main).getNextStartedActivity();
        assertEquals(HotStockActivity.class.getName(), hot.getComponent().getClassName());
        HotStockActivity picker = Robolectric.buildActivity(HotStockActivity.class, hot).setup().get();
        Host.idle();
        // Skip on the hot stock picker must lead to InitSettingActivity.
        picker.findViewById(R.id.tv_skip).performClick();
        Intent setup = shadowOf(picker).getNextStartedActivity();
        assertEquals(InitSettingActivity.class.getName(), setup.getComponent().getClassName());
        // the first settings name themselves, their rows and their confirm button
        InitSettingActivity init = Robolectric.buildActivity(InitSettingActivity.class, setup).setup().get();
        // The window must contain all four strings; their order is not checked.
        assertTrue(Screens.texts(init.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(init.getString(R.string.user_init_settings),
                init.getString(R.string.user_skin), init.getString(R.string.user_smart_sort), init.getString(R.string.confirm))));
        MainActivity again = start();
        // A second start, with preferences as the first run left them, starts no activity.
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void theBannerShowsTheGroupsIndexCardsAndTheMonitorFeeds() {
        MainActivity main = start();
        OptStockContainerFragment container = container(main);
        Host.idle(2000);
        OptIndexFragment index = (OptIndexFragment) container.getChildFragmentManager().findFragmentById(R.id.opt_index_container);
        TextView name = index.getView().findViewById(R.id.plate_item_1).findViewById(R.id.plate_name_tv);
        // The first plate card of the index banner must show a name.
        assertFalse(name.getText().toString().isEmpty());
        // the US group's cards: a visitor sees the open-account gate
        ((androidx.viewpager.widget.ViewPager) container.getView().findViewById(R.id.viewpager)).setCurrentItem(2);
        Host.idle(500);
        // The fragment is looked up again because the one in the index container may be replaced
        // when the page changes.
        index = (OptIndexFragment) container.getChildFragmentManager().findFragmentById(R.id.opt_index_container);
        assertEquals(View.VISIBLE, index.getView().findViewById(R.id.no_permission_layout).getVisibility());

        Fragment feed = container.getChildFragmentManager().findFragmentById(R.id.opt_monitor_container);
        assertEquals(MonitorSmallOptFragment.class, feed.getClass());
        // Tapping "all" swaps the small monitor feed for MonitorSmallAllFragment, which must list
        // at least one signal.
        container.getView().findViewById(R.id.opt_monitor_all).performClick();
        Host.idle(2000);
        feed = container.getChildFragmentManager().findFragmentById(R.id.opt_monitor_container);
        assertEquals(MonitorSmallAllFragment.class, feed.getClass());
        RecyclerView signals = feed.getView().findViewById(R.id.mRecyclerView);
        assertTrue(signals.getAdapter().getItemCount() > 0);
    }

    @Test
    public void theGroupEditorShowsItsMarksAndCounts() {
        login();
        MainActivity main = start();
        // The manage icon starts the editor; Robolectric records the intent and the test builds
        // the editor from it.
        container(main).getView().findViewById(R.id.opt_manager_iv).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        OptStockEditActivity editor = Robolectric.buildActivity(OptStockEditActivity.class, started).setup().get();
        Host.idle(500);
        // the title bar shows the group's name
        assertTrue(Screens.texts(editor.getWindow().getDecorView()).contains("All"));
        RecyclerView rows = editor.findViewById(R.id.recycler_view);
        // The second row is checked for its select mark, its to-top label and a laid-out action
        // view.
        View row = rows.getChildAt(1);
        assertNotNull(row.findViewById(R.id.select_state).getBackground());
        assertEquals(editor.getString(R.string.opt_manage_to_top), ((TextView) row.findViewById(R.id.to_top)).getText().toString());
        assertTrue(row.findViewById(R.id.action).getWidth() > 0);
        // Selecting rows 0 and 1 makes the delete button count two.
        rows.getChildAt(0).findViewById(R.id.select_state).performClick();
        row.findViewById(R.id.select_state).performClick();
        assertEquals("Delete (2)", ((TextView) editor.findViewById(R.id.delete)).getText().toString());
        assertTrue(editor.findViewById(R.id.tv_all).getWidth() > 0);
    }

    private static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits 2500 ms so the tab's fragments and first data are present before tests read them.
        Host.idle(2500);
        return main;
    }

    private static OptStockContainerFragment container(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OptContainerFragment) {
                // The child at layout_container is cast to OptStockContainerFragment, so any other
                // fragment there throws ClassCastException.
                return (OptStockContainerFragment) f.getChildFragmentManager().findFragmentById(R.id.layout_container);
            }
        }
        throw new AssertionError("no watchlist tab");
    }

    private static OptStockFragment page(MainActivity main) {
        for (Fragment f : container(main).getChildFragmentManager().getFragments()) {
            // Only the page for group 0 is returned, whatever other group pages exist.
            if (f instanceof OptStockFragment && ((OptStockFragment) f).groupId == 0) {
                return (OptStockFragment) f;
            }
        }
        throw new AssertionError("no group 0 page");
    }

    private static TextView menuItem(OptStockFragment page, String text) {
        ViewGroup menu = page.getView().findViewById(R.id.opt_stock_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Every menu child is cast to TextView, so a child of any other type throws.
            TextView item = (TextView) menu.getChildAt(i);
            if (text.equals(item.getText().toString())) {
                return item;
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    private static void login() {
        // Fails at once when Host.login did not leave the user logged in.
        Host.login(PHONE);
        assertTrue(SingleManager.getUserInfo().isLogin());
    }
}
