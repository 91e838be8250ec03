/*
 * Checks what the app shows through real screens and resources. It covers watchlist edit button
 * counts, order records listed after an order placed through the trade API, and every formatted
 * string resource filled with the argument types the code uses. It also lays out the feedback
 * screen and its picture-source sheet and taps a row by touch events. Finally it drives the
 * registered connectivity callbacks and collects what lands on the RxBus. The helpers layout and
 * tap supply the measuring and touch dispatch that Robolectric does not do by itself here.
 */
package com.fentalor.stock.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.fentalor.stock.R;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.host.Host;
import com.fentalor.stock.host.Screens;
import com.fentalor.stock.module.quote.optional.OptStockEditActivity;
import com.fentalor.stock.module.trade.api.TradeLoader;
import com.fentalor.stock.module.trade.api.request.EntrustOrderRequest;
import com.fentalor.stock.module.trade.order.AllOrderActivity;
import com.fentalor.stock.module.user.FeedbackActivity;
import com.fentalor.stock.utils.NetworkChangeEvent;
import com.yx.basic.common.SingleManager;
import io.reactivex.rxjava3.disposables.Disposable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The app's texts with their computed parts, the bottom-list rows as tap targets, and network changes on the bus. */
@RunWith(RobolectricTestRunner.class)
public class TextsListsAndNetworkTest {
    /**
     * The user logged in to place the order whose record is listed.
     */
    private static final String PHONE = "13800138016";

    @Rule
    public final Host.ServerRule server = new Host.ServerRule();

    @Test
    public void screensShowTheirCountsAndDatesAndEveryFormattedStringFormats() throws Exception {
        // The main activity serves as the context that starts the other screens.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // the watchlist's edit screen, opened with a stock picked (the row menu's "edit"): the counts are in the buttons
        OptStockEditActivity.start(main, "hk00700", null, 0);
        // start only records the intent under Robolectric, so the test builds the edit screen from
        // that recorded intent itself.
        Activity edit = Robolectric.buildActivity(OptStockEditActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // One picked stock, so both buttons show a count of 1.
        assertEquals("Delete (1)", ((TextView) edit.findViewById(R.id.delete)).getText().toString());
        assertEquals("Add to group (1)", ((TextView) edit.findViewById(R.id.tv_update_group)).getText().toString());

        // the trade loader keeps the server address it was built with; each test's stand-in server has a new port
        Host.forgetTradeLoader();
        // the order records: each order is dated with the app's date patterns (a bad pattern throws), then listed
        Host.login(PHONE);
        EntrustOrderRequest order = new EntrustOrderRequest();
        order.setMarket("hk");
        order.setSymbol("00700");
        order.setEntrustSide("B");
        order.setEntrustProp("LMT");
        order.setEntrustQty("100");
        order.setEntrustPrice(1.0);
        // The order is placed through the API rather than the trade screen, so the records screen
        // has one entry to date and list.
        assertTrue(Host.answer(TradeLoader.get().entrustOrder(order)).isSuccess());
        Intent records = SingleManager.getMisaVexTools().createGotoIntent(main, "fentaLor-goto://order_record?market=hk");
        // Checks that the goto link routes to the order records screen before that screen is built
        // from it.
        assertEquals(AllOrderActivity.class.getName(), records.getComponent().getClassName());
        Activity recordScreen = Robolectric.buildActivity(AllOrderActivity.class, records).setup().get();
        // Lets the records screen load its orders before its texts are read.
        Host.idle();
        List<String> texts = Screens.texts(recordScreen.getWindow().getDecorView());
        // On failure the message prints every text found, showing what the screen did hold.
        assertTrue(texts.toString(), texts.contains("Tencent") && texts.contains("00700.HK"));

        // every string the code formats takes the arguments the code passes (same types), and shows each of them
        Context c = RuntimeEnvironment.getApplication();
        // Each row holds a string resource id, then the arguments in the order and Java types the
        // calling code passes.
        Object[][] uses = {
                {R.string.above_the_current_price_pattern, "5.00"}, {R.string.below_the_current_price_pattern, "5.00"},
                {R.string.add_to_group_unit, 3}, {R.string.optionalStockManager_deleteWithNumber, 3},
                {R.string.after_exchange_currency_avaiable, "HKD"}, {R.string.analytics_money_definition, ""},
                {R.string.check_count_tip, "100"}, {R.string.check_price_tip, "0.01"},
                {R.string.condition_order_amount, 2}, {R.string.hold_amount, 2}, {R.string.select_ok_count, 4},
                {R.string.today_order_amount, 1, 5}, {R.string.trade_current_grey_stock, 2},
                {R.string.conmon_code_string, "00700"}, {R.string.contract_size, 100},
                {R.string.daily_margin_alarm_tip_pattern, "09:30-15:50"}, {R.string.error_min_apply, "100.00"},
                {R.string.exchange_remain, "500.00HKD"}, {R.string.find_new_version, "2.1.0"},
                {R.string.fund_allocate_trade_psw_input_pattern, "8100001"}, {R.string.fund_allot_short_sell, "US account"},
                {R.string.funding_account_s, "8100001"}, {R.string.get_again, 59L}, {R.string.reget_captcha_s, 59L},
                {R.string.grey_mkt_risk_disclosures_tip_pattern, "Fentalor"}, {R.string.hs_stock_all_tip_pattern, "Fentalor"},
                {R.string.num_unit, "1,000.00", "HKD"}, {R.string.password_settings_dialog_confirm, "English"},
                {R.string.price_do_not_match_unit_tip, "0.10"}, {R.string.quick_order_check_tip, "12.5"},
                {R.string.setting_fail_whith_error_code, 500}, {R.string.stock_finance_wam, "元"},
                {R.string.stock_toTop, "Tencent"}, {R.string.tips_no_fund_cbbc_data, "CBBC"},
                {R.string.tips_of_jys_jiesuan, "+2"}, {R.string.trade_page_unlock_pattern_mins, "5"},
                {R.string.unit_amount, "10"}, {R.string.unit_str, "10K HKD"}, {R.string.update_date, "12-16"},
                {R.string.update_datetime, "2026-12-16 15:00:00"}, {R.string.update_process, 25L},
        };
        for (Object[] use : uses) {
            // Everything after the id becomes the argument list; {today_order_amount, 1, 5} gives
            // [1, 5].
            Object[] args = new Object[use.length - 1];
            System.arraycopy(use, 1, args, 0, args.length);
            // Formatting with a mismatched type, such as %d given a String, or with too few
            // arguments throws, which fails the test at this row.
            String text = c.getString((Integer) use[0], args);
            // The resource name labels the failure message.
            String name = c.getResources().getResourceEntryName((Integer) use[0]);
            for (Object arg : args) {
                // Each argument must appear in the result in its String.valueOf form; 59L must
                // appear as "59".
                assertTrue(name + ": " + text, text.contains(String.valueOf(arg)));
            }
            // No %s, %d or %f placeholder, plain or positional like %1$s, may be left unfilled;
            // (?s) lets the dot cross line breaks, so multi-line texts are checked whole.
            assertFalse(name + ": " + text, text.matches("(?s).*%(\\d+\\$)?[sdf].*"));
        }
        assertEquals("Resend in 59s", c.getString(R.string.get_again, 59L));
        assertEquals("Today's orders (1/5)", c.getString(R.string.today_order_amount, 1, 5));
        // Here the raw text is filled by String.format, and 25L appears as the percentage.
        assertEquals("Downloading… 25%", String.format(c.getString(R.string.update_process), 25L));
    }

    @Test
    public void aTapOnABottomListRowPicksItsChoice() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = SingleManager.getMisaVexTools().createGotoIntent(main, "fentaLor-goto://feedback");
        // visible() attaches the window, so the views can be laid out and receive touches.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().visible().get();
        RecyclerView pictures = feedback.findViewById(R.id.img_recycler_view);
        // A RecyclerView creates its rows only during layout, so getChildAt(0) below needs this.
        layout(pictures.getRootView());
        // the add-picture cell opens the picture source list
        pictures.getChildAt(0).findViewById(R.id.pic_iv).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The sheet is its own window and needs its own layout before its rows exist.
        layout(sheet.getWindow().getDecorView());
        RecyclerView rows = sheet.findViewById(R.id.recycler_view);
        View gallery = rows.getChildAt(0);
        TextView label = gallery.findViewById(R.id.text_tv);
        assertEquals(feedback.getString(R.string.select_from_gallery), label.getText().toString());
        // a finger on the row's text: the row takes the tap, the gallery is asked for a picture and the sheet closes
        tap(gallery, label.getLeft() + label.getWidth() / 2f, label.getTop() + label.getHeight() / 2f);
        ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        assertNotNull(pick);
        // The request code is checked as the value the feedback screen uses for this pick.
        assertEquals(100, pick.requestCode);
        // Picking a row also dismisses the sheet.
        assertFalse(sheet.isShowing());
    }

    @Test
    public void aConnectivityChangeAfterStartPostsNetworkChangeEvent() {
        // Starting the main activity registers the app's network callbacks, which the next check
        // requires.
        Robolectric.buildActivity(MainActivity.class).setup();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager connectivity = shadowOf(cm);
        assertFalse(connectivity.getNetworkCallbacks().isEmpty());
        Network wifi = ShadowNetwork.newInstance(7);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Registers wifi capabilities for this network, so a callback that looks them up sees a
        // wifi network.
        connectivity.setNetworkCapabilities(wifi, capabilities);
        List<NetworkChangeEvent> events = new ArrayList<>();
        // Subscribes before the callbacks fire; the events are collected before dispose, so only
        // ones posted during the loop count.
        Disposable subscription = SingleManager.getRxBus().toObservable(NetworkChangeEvent.class).subscribe(events::add);
        for (ConnectivityManager.NetworkCallback callback : connectivity.getNetworkCallbacks()) {
            // Calls every registered callback as the system would when the network comes up.
            callback.onAvailable(wifi);
        }
        subscription.dispose();
        // List equality uses NetworkChangeEvent.equals, so exactly one event, connected and
        // TYPE_WIFI, must have arrived.
        assertEquals(Collections.singletonList(new NetworkChangeEvent(true, ConnectivityManager.TYPE_WIFI)), events);
    }

    private static void layout(View root) {
        // Runs work posted in the next 200 ms of virtual time first, such as adapter updates, so
        // measuring sees the current content.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Width is exactly 1080 px; height may grow to at most 1920 px to fit the content, and
        // layout then uses the measured size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    private static void tap(View view, float x, float y) {
        // MotionEvent times use the uptime clock, so both events are stamped from it.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // Down and up at the same point 50 ms apart form a short press, read as a click rather
        // than a long press.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        // After ACTION_UP a view posts its click to the main looper instead of running it at once,
        // so the looper is run here.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
