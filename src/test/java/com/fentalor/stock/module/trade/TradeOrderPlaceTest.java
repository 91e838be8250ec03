/*
 * Robolectric tests that drive the trade order page through its real views and check that the
 * server records each order. Most tests follow one path: startLoggedIn unlocks trading, openRoute
 * opens the page from a goto link, type fills price and count, a buy or sell click opens a dialog,
 * and confirm clicks through it. todayOrders then asks the server, through TradeLoader, what it
 * holds for the market. Each test logs in with its own phone number, so one test's orders never
 * show up in another's list. Tests that swap the static FeatureStrategy rely on the @After method
 * to restore a plain one.
 */
package com.fentalor.stock.module.trade;

import static com.fentalor.stock.host.Host.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.fentalor.stock.module.quote.search.SearchActivity;
import com.fentalor.stock.module.trade.views.OrderTypeBottomDialog;
import com.yx.basic.common.feature.Feature;
import com.yx.basic.common.feature.FeatureStrategy;
import com.yx.quote.domainmodel.model.Stock;
import org.junit.After;
import org.junit.Before;
import com.fentalor.stock.R;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.host.Host;
import com.fentalor.stock.module.trade.api.TradeLoader;
import com.fentalor.stock.module.trade.api.request.EntrustOrderRequest;
import com.fentalor.stock.module.trade.api.response.TodayOrderListBean;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.views.GridPasswordView;
import com.fentalor.stock.views.TradeCountInputView;
import com.fentalor.stock.views.TradeInputViewV3;
import com.yx.basic.common.SingleManager;
import com.fentalor.stock.module.trade.order.TodayOrderContainerFragment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An order typed on the order page reaches the stand-in and shows in today's orders. */
@RunWith(RobolectricTestRunner.class)
public class TradeOrderPlaceTest {
    /**
     * Used both to set the account's trade password and to type it into the unlock dialog, so the
     * two always match.
     */
    private static final String TRADE_PASSWORD = "135790";

    /**
     * JUnit applies the rule around each test, and every helper that talks to the server goes
     * through Host.
     */
    @Rule
    public final Host.ServerRule server = new Host.ServerRule();

    @Before
    public void forgetTradeLoader() throws Exception {
        Host.forgetTradeLoader();
    }

    /**
     * SingleManager holds the feature strategy statically, so an override set by one test would
     * otherwise still apply in later tests in the same run.
     */
    @After
    public void resetFeatures() {
        SingleManager.setFeatureStrategy(new FeatureStrategy());
    }

    /** Logged in with a captcha, trade password set and trade unlocked with it, on the main screen. */
    private MainActivity startLoggedIn(String phone) {
        // The activity is built first because the unlock dialog needs an Activity to show in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.login(phone);
        Host.setTradePassword(TRADE_PASSWORD);
        // The callback does nothing; the test watches the user info's trade-login flag instead of
        // relying on the callback.
        UserUtil.showTradePwdLoginDialogSimple(main, false, new UserUtil.TradeLoginCallback() { });
        ((GridPasswordView) ShadowDialog.getLatestDialog().findViewById(R.id.grid_password_view)).setPassword(TRADE_PASSWORD);
        // Polls for up to 8 seconds, idling 100 ms per round, because the unlock finishes only
        // after the server answers. The assert that follows turns a timeout into a plain test
        // failure instead of an endless wait.
        long end = System.currentTimeMillis() + 8000;
        while (!SingleManager.getUserInfo().isTradeLogin() && System.currentTimeMillis() < end) {
            Host.idle(100);
        }
        assertTrue(SingleManager.getUserInfo().isTradeLogin());
        return main;
    }

    /** The order page as the route stock_trade opens it. */
    private TradeOrderActivity openRoute(MainActivity main, String market, String code) {
        // Builds the intent from the same goto link the app follows, so the page receives the
        // extras the route sets, not ones made up by the test.
        Intent intent = SingleManager.getMisaVexTools().createGotoIntent(main,
                "fentaLor-goto://stock_trade?market=" + market + "&code=" + code);
        TradeOrderActivity page = Robolectric.buildActivity(TradeOrderActivity.class, intent).setup().get();
        // The wait lets the quote and the account loads reach the form before any test types into
        // it.
        Host.idle(2500);
        return page;
    }

    /**
     * The short idle lets the form react to the new price and count, for example recomputing the
     * maximum figures, before the caller clicks.
     */
    private static void type(TradeOrderActivity page, String price, double count) {
        ((TradeInputViewV3) page.findViewById(R.id.et_price)).setText(price);
        ((TradeCountInputView) page.findViewById(R.id.et_count)).setCount(count);
        Host.idle(300);
    }

    /** Confirms the latest dialog (the order confirmation) and returns its message. */
    private static String confirm() {
        // The latest dialog is the one the buy or sell click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString();
        dialog.findViewById(R.id.tv_confirm).performClick();
        Host.idle(1500);
        // a price far from the book or off the price step (the stand-in's live price, which a market-priced
        // smart order carries, moves off the step) is only a warning: going on leads to the order's confirmation
        if (message.equals(dialog.getContext().getString(R.string.price_below_24_level_tip))
                || message.equals(dialog.getContext().getString(R.string.price_above_24_level_tip))
                || message.startsWith(dialog.getContext().getString(R.string.price_do_not_match_unit_tip).split("%")[0])) {
            return confirm();
        }
        return message;
    }

    private static List<TodayOrderListBean> todayOrders(String market) {
        // Host.answer unwraps the loader's call into its response, and getData gives the list. The
        // tests read it newest first.
        return answer(TradeLoader.get().queryTodayOrderRecord(market)).getData();
    }

    /**
     * Native graphics and a tall phone screen let writePng draw the form as laid out.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h2000dp")
    public void buyFromTheProFormReachesTheServer() throws Exception {
        MainActivity main = startLoggedIn("13800138301");
        TradeOrderActivity page = openRoute(main, "hk", "00700");
        // The assertions below expect price 381 and quantity 200 in both the confirmation and the
        // stored buy.
        type(page, "381", 200);
        com.fentalor.stock.host.Screens.writePng(page, "trade_order_pro");
        page.findViewById(R.id.bt_buy).performClick();
        Host.idle(500);
        String message = confirm();
        assertTrue(message, message.contains("381") && message.contains("200"));
        List<TodayOrderListBean> orders = todayOrders("hk");
        // The account is fresh, so exactly one order means the click produced one submission.
        assertEquals(1, orders.size());
        assertEquals("B", orders.get(0).entrustSide);
        assertEquals(381.0, orders.get(0).entrustPrice, 1e-9);
        assertEquals(200.0, orders.get(0).entrustQty, 1e-9);
    }

    @Test
    public void sellFromTheSimpleFormAfterABuy() {
        MainActivity main = startLoggedIn("13800138302");
        TradeOrderActivity page = openRoute(main, "hk", "00700");
        // the style button's popup: Simple
        page.findViewById(R.id.tv_type).performClick();
        Host.idle(300);
        PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tapText(popup.getContentView(), page.getString(R.string.trade_order_type_simple));
        Host.idle(2500);
        // The fragment at layout_content tells which form is showing after the switch.
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.layout_content) instanceof TradeOrderSimpleFragment);
        type(page, "382", 300);
        page.findViewById(R.id.bt_buy).performClick();
        Host.idle(500);
        // The buy goes first so the account holds shares for the sell that follows.
        confirm();
        type(page, "379", 100);
        page.findViewById(R.id.bt_sell).performClick();
        Host.idle(500);
        String message = confirm();
        assertTrue(message, message.contains("379") && message.contains("100"));
        List<TodayOrderListBean> orders = todayOrders("hk");
        assertEquals(2, orders.size());
        // newest first: the sell, then the buy; both met the market
        assertEquals("S", orders.get(0).entrustSide);
        assertEquals(379.0, orders.get(0).entrustPrice, 1e-9);
        assertEquals(100.0, orders.get(0).entrustQty, 1e-9);
        // The older entry, second in the list, is the 300-share buy.
        assertEquals(300.0, orders.get(1).entrustQty, 1e-9);
        assertEquals(TodayOrderListBean.STATUS_FILLED, orders.get(0).status);
    }

    @Test
    public void maxBuyQuantityFollowsThePrice() {
        MainActivity main = startLoggedIn("13800138303");
        TradeOrderActivity page = openRoute(main, "hk", "00700");
        type(page, "381", 100);
        Host.idle(1500);
        // HKD 1,000,000 at 381 in lots of 100
        assertEquals("2,600", ((TextView) page.findViewById(R.id.tv_max_buy_info)).getText().toString());
        // The quantity stays 100; only the price changes, so the maximum figure must follow the
        // price alone.
        type(page, "500", 100);
        Host.idle(1500);
        assertEquals("2,000", ((TextView) page.findViewById(R.id.tv_max_buy_info)).getText().toString());
    }

    @Test
    public void todayOrdersTabShowsThePlacedOrder() {
        MainActivity main = startLoggedIn("13800138304");
        TradeOrderActivity page = openRoute(main, "hk", "00700");
        type(page, "370", 100);
        page.findViewById(R.id.bt_buy).performClick();
        Host.idle(500);
        confirm();
        // The longer idle lets the today's-orders list reload after the submission.
        Host.idle(2500);
        List<String> texts = texts(todayPage(page));
        assertTrue(texts.toString(), texts.contains("370"));
    }

    @Test
    public void priceStepsOneTickPerTap() {
        MainActivity main = startLoggedIn("13800138305");
        TradeOrderActivity page = openRoute(main, "hk", "00700");
        TradeInputViewV3 price = page.findViewById(R.id.et_price);
        // setText skips the steppers, so each tap below moves from a known value. The expected
        // results show a 0.2 tick at 388.4 and a 0.02 tick at 15.3.
        price.setText("388.4");
        tapText(price, "+");
        assertEquals("388.6", price.getText());
        // One tap back must land exactly on the starting value, with no drift.
        tapText(price, "-");
        assertEquals("388.4", price.getText());
        price.setText("15.3");
        tapText(price, "+");
        assertEquals("15.32", price.getText());
    }

    @Test
    public void conditionOrderPickedOnTheFormWaitsForItsTrigger() {
        MainActivity main = startLoggedIn("13800138306");
        // set-up: a holding of 400, bought at the close
        EntrustOrderRequest hold = new EntrustOrderRequest();
        hold.setMarket("hk");
        hold.setSymbol("00700");
        hold.setEntrustSide("B");
        hold.setEntrustProp("LMT");
        hold.setEntrustQty("400");
        hold.setEntrustPrice(381.0);
        assertTrue(answer(TradeLoader.get().entrustOrder(hold)).isSuccess());
        TradeOrderActivity page = openRoute(main, "hk", "00700");
        // The bottom sheet is a child fragment of the form, so it is looked up in the form's child
        // fragment manager. The last match wins.
        Fragment form = page.getSupportFragmentManager().findFragmentById(R.id.layout_content);
        page.findViewById(R.id.iv_order_type_select).performClick();
        Host.idle(500);
        View sheet = null;
        for (Fragment f : form.getChildFragmentManager().getFragments()) {
            if (f instanceof OrderTypeBottomDialog) sheet = f.getView();
        }
        assertNotNull(sheet);
        // the sheet lists the plain, condition and smart types of the market
        assertTrue(texts(sheet).contains(page.getString(R.string.trade_order_type_stop_loss)));
        tapText(sheet, page.getString(R.string.trade_order_type_buy_price_up));
        Host.idle(500);
        assertEquals(page.getString(R.string.trade_order_type_buy_price_up),
                ((TextView) page.findViewById(R.id.tv_order_type)).getText().toString());
        ((TradeInputViewV3) page.findViewById(R.id.et_trigger_price)).setText("375");
        type(page, "376", 100);
        page.findViewById(R.id.bt_buy).performClick();
        Host.idle(500);
        String message = confirm();
        // the condition order's own price, and the quantity counted in shares
        assertTrue(message, message.contains("Price: 376\n") && message.contains("Quantity: 100 Shares"));
        List<TodayOrderListBean> orders = todayOrders("hk");
        // Two orders: the set-up buy and the condition order, which the server keeps pending
        // because its trigger has not been met.
        assertEquals(2, orders.size());
        // The test pins the order-prop code the server reports for this condition type.
        assertEquals("30", orders.get(0).entrustProp);
        assertEquals(376.0, orders.get(0).entrustPrice, 1e-9);
        assertEquals(TodayOrderListBean.STATUS_PENDING, orders.get(0).status);

        // a stop loss on the holding sells at market once triggered
        page.findViewById(R.id.iv_order_type_select).performClick();
        Host.idle(500);
        // The sheet is looked up again because opening it a second time may create a new fragment.
        for (Fragment f : form.getChildFragmentManager().getFragments()) {
            if (f instanceof OrderTypeBottomDialog) sheet = f.getView();
        }
        // Resetting first means showedToast only sees toasts raised by the tap that follows.
        ShadowToast.reset();
        tapText(sheet, page.getString(R.string.trade_order_type_stop_loss));
        Host.idle(500);
        // a sell-side type switches the form to selling, which submits nothing: no success is told
        assertFalse(ShadowToast.showedToast(page.getString(R.string.submit_success)));
        // Selects the price-triggered variant so that the smart trigger price input is the one
        // read.
        page.findViewById(R.id.rb_smart_trigger_type_price).performClick();
        ((TradeInputViewV3) page.findViewById(R.id.et_smart_trigger_price)).setText("300"); // the stand-in keeps 00700 within 4% of 380.2: a downward trigger must not exceed the last price
        ((TradeCountInputView) page.findViewById(R.id.et_count)).setCount(100.0);
        Host.idle(300);
        page.findViewById(R.id.bt_sell).performClick();
        Host.idle(500);
        message = confirm();
        // sent with no price of its own, it goes at the market price, and the confirmation says so
        assertTrue(message, message.contains("Price: " + page.getString(R.string.trade_views_smart_price_market) + "\n"));
        Host.idle(2500);
        orders = todayOrders("hk");
        // Three orders: the holding, the condition buy, and this stop loss.
        assertEquals(3, orders.size());
        assertEquals("S", orders.get(0).entrustSide);
        assertEquals(100.0, orders.get(0).entrustQty, 1e-9);
        // The order went at market, yet the stored price must be a positive figure, not zero.
        assertTrue(orders.get(0).entrustPrice > 0);
        assertEquals(TodayOrderListBean.STATUS_PENDING, orders.get(0).status);
        View smart = null;
        for (Fragment f : form.getChildFragmentManager().getFragments()) {
            if (f instanceof com.fentalor.stock.module.trade.order.SmartOrderFragment) smart = f.getView();
        }
        assertNotNull(smart);
        // The smart-order list under the form must show exactly this one order.
        assertEquals(1, ((RecyclerView) smart.findViewById(R.id.trade_sub_list)).getAdapter().getItemCount());
    }

    @Test
    public void stallTabShowsTheLevelsOfTheQuote() {
        // This test only needs a logged-in quote user, not trade unlocking, so startLoggedIn is
        // not used.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // a user whose HK quotes include the order book
        Host.login("13800138311");
        // The permission is changed in the server's user record between two logins, so the second
        // session starts after the change.
        stubserver.FrameworkRoutes.user(stubserver.FrameworkRoutes.userOfPhone("13800138311")).put("hkQuotePermission", 2);
        Host.login("13800138311");
        TradeOrderActivity page = openRoute(main, "hk", "00700");
        Fragment form = page.getSupportFragmentManager().findFragmentById(R.id.layout_content);
        View stall = null;
        for (Fragment f : form.getChildFragmentManager().getFragments()) {
            if (f instanceof com.fentalor.stock.module.trade.order.StallFragment) stall = f.getView();
        }
        assertNotNull(stall);
        // The view is measured and laid out at a fixed phone size by hand, so its children are
        // sized and filled before their text is read.
        stall.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        stall.layout(0, 0, 1080, 1920);
        // the quote's one level: its bid below its ask
        assertEquals(View.GONE, stall.findViewById(R.id.trade_sub_empty).getVisibility());
        String bid = ((TextView) stall.findViewById(R.id.trade_sub_stall_bid_price)).getText().toString();
        String ask = ((TextView) stall.findViewById(R.id.trade_sub_stall_ask_price)).getText().toString();
        // The asserted bid > 300 and bid < ask check that both sides were filled from the quote
        // and kept in order.
        assertTrue(bid + " / " + ask, Double.parseDouble(bid) > 300 && Double.parseDouble(bid) < Double.parseDouble(ask));
    }

    @Test
    public void launchHelpersOpenTheConditionAndSmartTypes() {
        MainActivity main = startLoggedIn("13800138307");
        // Condition and smart orders are turned on for every market and condition type, so both
        // launch helpers can open their types. @After restores the plain strategy.
        SingleManager.setFeatureStrategy(new FeatureStrategy() {
            @Override
            public boolean isSupportConditionOrder(String market) {
                return true;
            }

            @Override
            public boolean isSupportConditionOrder(String market, String conditionType) {
                return true;
            }

            @Override
            public boolean isSupportSmartOrder(String market) {
                return true;
            }
        });
        TradeOrderActivity.Companion.launchConditionOrder(main, Stock.newStock("hk", "00700"));
        // The launch helper only starts an activity, so the started intent is taken from main and
        // the page is built from it.
        TradeOrderActivity page = Robolectric.buildActivity(TradeOrderActivity.class, nextOrderPage(main)).setup().get();
        Host.idle(2500);
        assertEquals(page.getString(R.string.trade_order_type_buy_price_up),
                ((TextView) page.findViewById(R.id.tv_order_type)).getText().toString());
        TradeOrderActivity.Companion.launchSmartOrder(main, Stock.newStock("hk", "00700"));
        page = Robolectric.buildActivity(TradeOrderActivity.class, nextOrderPage(main)).setup().get();
        Host.idle(2500);
        assertEquals(page.getString(R.string.trade_order_type_stop_profit),
                ((TextView) page.findViewById(R.id.tv_order_type)).getText().toString());
    }

    @Test
    public void searchFromTheHeaderSwitchesTheStock() {
        MainActivity main = startLoggedIn("13800138308");
        TradeOrderActivity page = openRoute(main, "hk", "00700");
        page.findViewById(R.id.tv_search_stock).performClick();
        // The header click only starts an activity. The intent is caught here and the search page
        // is built from it by hand.
        Intent search = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        SearchActivity searchPage = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        ((EditText) searchPage.findViewById(R.id.search_input)).setText("03690");
        Host.idle(1500);
        RecyclerView list = searchPage.findViewById(R.id.search_list);
        // Height AT_MOST lets the list size itself to its results; the layout pass then creates
        // the row views that getChildAt reads.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        list.getChildAt(0).performClick();
        // Picking a result has to close the search page and hand the stock back to the order page.
        assertTrue(searchPage.isFinishing());
        Host.idle(2500);
        Fragment form = page.getSupportFragmentManager().findFragmentById(R.id.layout_content);
        // After the switch, the form at layout_content carries the new stock in its arguments.
        Stock stock = form.getArguments().getParcelable("DATA_STOCK");
        assertEquals("03690", stock.getCode());
    }

    @Test
    public void openOrderIsModifiedFromTheTodayOrdersTab() {
        MainActivity main = startLoggedIn("13800138309");
        TradeOrderActivity page = openRoute(main, "hk", "00700");
        type(page, "370", 100);
        page.findViewById(R.id.bt_buy).performClick();
        Host.idle(500);
        confirm();
        Host.idle(2500);
        View today = todayPage(page);
        View modify = today.findViewById(R.id.layout_modify);
        // If the modify control is missing, the failure message lists every text on the page.
        assertNotNull(texts(today).toString(), modify);
        modify.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        // The fields are collected in view-tree order, so the first is the price and the second
        // the quantity in this dialog's layout.
        collectEdits(dialog.getWindow().getDecorView(), fields);
        fields.get(0).setText("372");
        fields.get(1).setText("300");
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(1500);
        List<TodayOrderListBean> orders = todayOrders("hk");
        // Still one order: the change edits the open order and does not add a new one.
        assertEquals(1, orders.size());
        assertEquals(372.0, orders.get(0).entrustPrice, 1e-9);
        assertEquals(300.0, orders.get(0).entrustQty, 1e-9);
    }

    @Test
    public void jpOrderFromTheCustomFormIsAccepted() {
        MainActivity main = startLoggedIn("13800138310");
        // Only the JP trade account feature is added; every other feature falls back to the
        // default strategy.
        SingleManager.setFeatureStrategy(new FeatureStrategy() {
            @Override
            public boolean isSupportFeature(Feature feature) {
                return feature == Feature.TRADE_ACCOUNT_JP || super.isSupportFeature(feature);
            }
        });
        TradeOrderActivity page = openRoute(main, "hk", "00700");
        page.findViewById(R.id.tv_type).performClick();
        Host.idle(300);
        PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tapText(popup.getContentView(), page.getString(R.string.trade_order_type_custom));
        Host.idle(2500);
        ((EditText) page.findViewById(R.id.et_code)).setText("7203");
        // The wait lets the typed code resolve to a stock before a price is entered.
        Host.idle(1500);
        type(page, "2500", 100);
        page.findViewById(R.id.bt_buy).performClick();
        Host.idle(500);
        String message = confirm();
        assertTrue(message, message.contains("Toyota Motor 7203") && message.contains("Quantity: 100 Shares"));
        // The order lands in the jp list even though the route opened an HK stock, because the
        // custom form trades the code typed into it.
        List<TodayOrderListBean> orders = todayOrders("jp");
        assertEquals(1, orders.size());
        assertEquals("7203", orders.get(0).symbol);
        assertEquals(100.0, orders.get(0).entrustQty, 1e-9);
    }

    /** The today's-orders page under the form, laid out on a phone screen. */
    private static View todayPage(TradeOrderActivity page) {
        // The today's-orders page is a child fragment of the order form.
        Fragment form = page.getSupportFragmentManager().findFragmentById(R.id.layout_content);
        View today = null;
        for (Fragment f : form.getChildFragmentManager().getFragments()) {
            if (f instanceof TodayOrderContainerFragment) today = f.getView();
        }
        assertNotNull("no today's-orders page under the form", today);
        // Two rounds of measure, layout and idle: views bound or added during the first round and
        // its idle get measured and placed by the second.
        for (int i = 0; i < 2; i++) {
            today.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            today.layout(0, 0, 1080, 1920);
            Host.idle(300);
        }
        return today;
    }

    private static void collectEdits(View view, List<EditText> out) {
        // Depth first, parents before children, so out keeps the on-screen order of the fields in
        // the tree.
        if (view instanceof EditText) out.add((EditText) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectEdits(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Activities other than the order page that main started are skipped. Once the queue is empty,
     * next is null and the assert fails.
     */
    private static Intent nextOrderPage(MainActivity main) {
        Intent next;
        do {
            next = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        } while (next != null && !next.getComponent().getClassName().equals(TradeOrderActivity.class.getName()));
        assertNotNull(next);
        return next;
    }

    /**
     * Package-private so the screen test can tap popup entries the same way.
     */
    static void tapText(View root, String text) {
        View found = find(root, text);
        assertNotNull("no " + text + " in " + texts(root), found);
        found.performClick();
    }

    private static View find(View view, String text) {
        // EditTexts are skipped so that typed input equal to the label is never clicked by
        // mistake. The first match in depth-first child order wins.
        if (view instanceof TextView && !(view instanceof EditText) && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // EditText content is included, since EditText is a TextView; this list serves for checks
        // and failure messages only.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** Job 3: a US order typed as an amount. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h2000dp")
    public void usOrderByAmountSendsTheCountTheAmountBuys() throws Exception {
        MainActivity main = startLoggedIn("13800138321");
        // Turns on trading US stocks by amount on top of the default features.
        SingleManager.setFeatureStrategy(new FeatureStrategy() {
            @Override
            public boolean isSupportFeature(Feature feature) {
                return feature == Feature.ORDER_TRADE_AMOUNT_US || super.isSupportFeature(feature);
            }
        });
        TradeOrderActivity page = openRoute(main, "us", "AAPL");
        ((TradeInputViewV3) page.findViewById(R.id.et_price)).setText("190");
        // Switching to the amount type shows the money input that the next line fills.
        page.findViewById(R.id.rb_trade_type_money).performClick();
        Host.idle(300);
        ((TradeCountInputView) page.findViewById(R.id.et_money_type_money)).setText("5000");
        Host.idle(300);
        // USD 5,000 at 190: the stand-in lets US stocks trade in fractions, so the estimate shows four places
        assertEquals("26.3158", ((TextView) page.findViewById(R.id.tv_total_count)).getText().toString());
        // the count sent is the whole shares the amount buys
        assertEquals("26", ((TradeCountInputView) page.findViewById(R.id.et_count)).getText());
        page.findViewById(R.id.bt_buy).performClick();
        Host.idle(500);
        String message = confirm();
        // A check on "26" alone also passes while the estimate 26.3158 is in the message, so the
        // stored quantity below is the exact check.
        assertTrue(message, message.contains("26"));
        List<TodayOrderListBean> orders = todayOrders("us");
        assertEquals(1, orders.size());
        assertEquals("B", orders.get(0).entrustSide);
        assertEquals(26.0, orders.get(0).entrustQty, 1e-9);

        // AMO, the amount type of the sheet: the confirmation reads the estimated quantity and the amount
        Fragment form = page.getSupportFragmentManager().findFragmentById(R.id.layout_content);
        // The form fragment fetched above stays the same, and the sheet is found again among its
        // children.
        page.findViewById(R.id.iv_order_type_select).performClick();
        Host.idle(500);
        for (Fragment f : form.getChildFragmentManager().getFragments()) {
            if (f instanceof OrderTypeBottomDialog) tapText(f.getView(), page.getString(R.string.trade_order_type_amo));
        }
        Host.idle(500);
        // the hidden price not yet filled by a quote: the estimate is the amount at the latest price, the one the order goes at
        ((TradeInputViewV3) page.findViewById(R.id.et_price)).setText("");
        ((TradeCountInputView) page.findViewById(R.id.et_money_type_money)).setText("2600");
        Host.idle(300);
        com.fentalor.stock.host.Screens.writePng(page, "trade_order_amo");
        page.findViewById(R.id.bt_buy).performClick();
        Host.idle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        message = ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString();
        // The price and quantity are read back from the confirmation, so the test can check that
        // the stored order matches what the user was shown.
        java.util.regex.Matcher shown = java.util.regex.Pattern.compile("Price: (.+)\nQuantity: ([0-9.]+) Shares\nAmount: 2600\n").matcher(message);
        assertTrue(message, shown.find());
        ((TradeInputViewV3) page.findViewById(R.id.et_price)).setText("");
        dialog.findViewById(R.id.tv_confirm).performClick();
        Host.idle(1500);
        // The page must stay open after a successful placement.
        assertFalse(page.isFinishing());
        // placed at the price and with the estimated quantity shown, within the amount
        orders = todayOrders("us");
        assertEquals(2, orders.size());
        assertEquals(Double.parseDouble(shown.group(2)), orders.get(0).entrustQty, 1e-9);
        // Thousands separators are stripped before parsing, and a cent of slack allows for
        // rounding in the shown price.
        assertEquals(Double.parseDouble(shown.group(1).replace(",", "")), orders.get(0).entrustPrice, 0.01);
        // Quantity times price must not exceed the 2600 amount typed in.
        assertTrue(orders.get(0).entrustQty * orders.get(0).entrustPrice <= 2600);
    }
}
