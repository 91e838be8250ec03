/*
 * Robolectric tests that drive the app's trade screens against the server held by the rule: each
 * test logs a user in, usually places orders through the trade API, opens screens from routes or
 * from intents the app started, then polls until the expected text, layout or balance appears. The
 * static helpers hold no state of their own; the shared state is SingleManager's user info and
 * feature strategy, which are static, so the feature strategy is put back after every test. Login
 * has to come before any order, and orders before the screens that show them.
 */
package com.fentalor.stock.module.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.fentalor.stock.R;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.host.Host;
import com.fentalor.stock.host.Screens;
import com.fentalor.stock.module.trade.api.TradeLoader;
import com.fentalor.stock.module.trade.api.request.EntrustOrderRequest;
import com.fentalor.stock.module.trade.exchange.CurrencyExchangeActivity;
import com.fentalor.stock.module.trade.hold.AssetContainerFragment;
import com.fentalor.stock.module.trade.hold.CryptoAssetFragment;
import com.fentalor.stock.module.trade.hold.MultiAssetFragment;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.feature.Feature;
import com.yx.basic.common.feature.FeatureStrategy;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.response.LoginResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The trade screens reached from the app's start: exchange, deals, records, statements, crypto assets and the trade tab. */
@RunWith(RobolectricTestRunner.class)
public class TradeScreensTest {
    /**
     * One server per test, built by the rule; backDate reaches into its private "server" field to
     * change order data that no route lets a client change.
     */
    @Rule
    public final Host.ServerRule server = new Host.ServerRule();

    /** Each test is a fresh start of the app against its own stand-in: the trade client is made again for it. */
    @Before
    public void freshTradeClient() throws Exception {
        Host.forgetTradeLoader();
    }

    @After
    public void resetFeatures() {
        // SingleManager keeps the strategy statically, so the override installed by the exchange
        // test would otherwise carry over into every later test in the run.
        SingleManager.setFeatureStrategy(new FeatureStrategy());
    }

    /**
     * Logs in through Host and returns the fund account that login stored in the user info, which
     * cash() needs for balance queries.
     */
    private static String login(String phone) {
        Host.login(phone);
        return SingleManager.getUserInfo().getFundAccount();
    }

    /**
     * Polls up to 10 seconds of wall-clock time, letting the looper run 100 ms between checks; the
     * final assertTrue evaluates the condition once more, so a condition with side effects
     * (typing, layout) runs one extra time and fails the test with the given message.
     */
    private static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Host.idle(100);
        }
        assertTrue(what, done.getAsBoolean());
    }

    /**
     * The single-element array lets the lambda record the match, since locals captured by a lambda
     * must be effectively final.
     */
    private static Intent nextStarted(Activity from, Class<?> screen) {
        Intent[] found = {null};
        waitFor("started " + screen.getSimpleName(), () -> {
            Intent next;
            // Drains every intent started so far and keeps the last one that targets the wanted
            // class; intents for other screens are consumed here and cannot be found by a later
            // call.
            while ((next = shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static Intent route(Activity from, String url) {
        return SingleManager.getMisaVexTools().createGotoIntent(from, url);
    }

    /**
     * Breadth-first search over the fragment tree: the list grows while the index walks it, so
     * children queued by one fragment are checked after all fragments already queued; returns the
     * first instance of the type, or null.
     */
    private static <T> T fragment(FragmentActivity activity, Class<T> type) {
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            Fragment f = all.get(i);
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            // Child managers are read only for added fragments.
            if (f.isAdded()) {
                all.addAll(f.getChildFragmentManager().getFragments());
            }
        }
        return null;
    }

    /**
     * Forces a measure and layout pass at a fixed 1080x1920 size so child positions, sizes and
     * RecyclerView rows exist before tests read them.
     */
    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /**
     * Depth-first search for a visible TextView whose text equals the given string; a view that is
     * not VISIBLE is skipped together with all its children. contentEquals compares styled
     * CharSequence text by its characters.
     */
    private static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * With a URI the main screen opens on that deep link; with null it opens normally and the
     * trade radio button is checked to switch to the trade tab. The 500 ms idle lets the tab's
     * fragments attach and start loading.
     */
    private static MainActivity tradeTab(String uri) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (uri != null) intent.setData(Uri.parse(uri));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        if (uri == null) ((RadioGroup) main.findViewById(R.id.bottom_tab_radio_group)).check(R.id.radio_trade);
        Host.idle(500);
        return main;
    }

    /**
     * Asks the server's currency exchange setup for the account's withdrawable balance; the paired
     * currency is HKD when USD is asked and USD otherwise. The balance string is parsed as a
     * double, so a non-numeric answer throws.
     */
    private static double cash(String fundAccount, String currency) {
        return Double.parseDouble(Host.answer(TradeLoader.get().initCurrencyExchange(currency, "USD".equals(currency) ? "HKD" : "USD", fundAccount))
                .getData().getWithdrawBalance());
    }

    /** Job 1: the exchange screen opens from its route; without a trade password the exchange runs once it is set, also through the ID check. */
    @Test
    public void currencyExchangeRetriesOnceThePasswordIsSetThroughTheIdCheck() {
        String fund = login("13800138201");
        // && binds tighter than ||: ID verification is always on, account login is always off, and
        // every other feature keeps the default answer.
        SingleManager.setFeatureStrategy(new FeatureStrategy() {
            @Override
            public boolean isSupportFeature(Feature feature) {
                return feature == Feature.SETTING_PASSWORD_ID_VERIFICATION
                        || feature != Feature.ACCOUNT_LOGIN && super.isSupportFeature(feature);
            }
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = route(main, "fentaLor-goto://currency_exchange?market=hk");
        // The route must resolve to the exchange screen; the test then builds that screen itself
        // from the returned intent.
        assertEquals(CurrencyExchangeActivity.class.getName(), intent.getComponent().getClassName());
        CurrencyExchangeActivity exchange = Robolectric.buildActivity(CurrencyExchangeActivity.class, intent).setup().get();
        Host.idle();
        EditText amount = exchange.findViewById(R.id.input_money);
        amount.requestFocus();
        // typed once the rate is in, so the bought amount is worked out
        waitFor("bought amount", () -> {
            amount.setText("10000");
            return ((TextView) exchange.findViewById(R.id.input_money_in)).getText().length() > 0;
        });
        exchange.findViewById(R.id.exchange_btn).performClick();
        // the confirm sheet, then the exchange asks for a trade password the user has not set
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        String noPasswordText = exchange.getString(R.string.no_trade_password);
        waitFor("no trade password", () -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            TextView message = latest.findViewById(R.id.tv_message);
            // The latest dialog can still be the confirm sheet or another dialog, so the check
            // requires a showing dialog with a message view holding the no-password text.
            return latest.isShowing() && message != null && noPasswordText.contentEquals(message.getText());
        });
        Dialog noPassword = ShadowDialog.getLatestDialog();
        noPassword.findViewById(R.id.tv_confirm).performClick();
        // the ID check screen sets the password and answers OK
        Intent identify = nextStarted(exchange, com.fentalor.stock.module.user.TradePwdIdentifyActivity.class);
        Host.setTradePassword("246810");
        // Returning RESULT_OK for the intent that started the ID check screen is what resumes the
        // pending exchange; the password has to be set on the server first so the retry passes.
        shadowOf(exchange).receiveResult(identify, Activity.RESULT_OK, null);
        waitFor("exchanged", () -> cash(fund, "HKD") < 1_000_000);
        // Selling 10,000 HKD from 1,000,000 leaves 990,000.
        assertEquals(990_000, cash(fund, "HKD"), 0.001);
        assertEquals(101_282.05, cash(fund, "USD"), 0.001);
    }

    /**
     * Places a limit order (entrust prop "LMT") directly through TradeLoader, bypassing the UI;
     * the quantity is sent as a string, the call must succeed, and the returned order id lets
     * tests find the order later.
     */
    private static String placeOrder(String market, String code, String side, int qty, double price) {
        EntrustOrderRequest request = new EntrustOrderRequest();
        request.setMarket(market);
        request.setSymbol(code);
        request.setEntrustSide(side);
        request.setEntrustProp("LMT");
        request.setEntrustQty(String.valueOf(qty));
        request.setEntrustPrice(price);
        BaseResponse<com.fentalor.stock.module.trade.api.response.EntrustOrderResponse> answer = Host.answer(TradeLoader.get().entrustOrder(request));
        assertTrue(answer.isSuccess());
        return answer.getData().getOrderId();
    }

    private static TradeOrderActivity orderPage(MainActivity main, String market, String code) {
        // Started through the activity's own companion starter so its extras match what the app
        // sends, then rebuilt from the captured intent.
        TradeOrderActivity.Companion.startTradeActivity(main, com.yx.quote.domainmodel.model.Stock.newStock(market, code), 1, null, false, false, false);
        Intent started = nextStarted(main, TradeOrderActivity.class);
        TradeOrderActivity order = Robolectric.buildActivity(TradeOrderActivity.class, started).setup().get();
        Host.idle();
        return order;
    }

    /**
     * Finds the list by the shared R.id.recycler_view id and fails the test at once if the layout
     * has none.
     */
    private static RecyclerView shownList(View root) {
        RecyclerView list = root.findViewById(R.id.recycler_view);
        assertNotNull(list);
        return list;
    }

    /** The status filter popup the record list shows (it keeps it in a field). */
    private static android.widget.PopupWindow popup(Object recordList) {
        try {
            // getDeclaredField looks only at the runtime class itself, so the popup field must be
            // declared there and not inherited; any reflection failure fails the test as an
            // AssertionError.
            java.lang.reflect.Field field = recordList.getClass().getDeclaredField("filterPop");
            field.setAccessible(true);
            return (android.widget.PopupWindow) field.get(recordList);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Climbs parent views until one has a click listener, since the matched label is often a plain
     * child of the clickable row; returns null when no view on the chain has a listener.
     */
    private static View clickableAncestor(View v) {
        while (v != null && !v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Job 2: today's deals, picked beside today's orders of the account page ("show more" of the asset page's orders), list the fill only. */
    @Test
    public void todaysDealsShowBesideTodaysOrders() {
        login("13800138202");
        // Two buy orders, of which the deals check expects one fill, so one of them must remain
        // unfilled on this server.
        placeOrder("hk", "09988", "B", 300, 83);
        placeOrder("hk", "00700", "B", 200, 370);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.fentalor.stock.module.trade.hold.AccountActivity.start(main, "hk", 1, true);
        Intent started = nextStarted(main, com.fentalor.stock.module.trade.hold.AccountActivity.class);
        com.fentalor.stock.module.trade.hold.AccountActivity account =
                Robolectric.buildActivity(com.fentalor.stock.module.trade.hold.AccountActivity.class, started).setup().get();
        Host.idle();
        // Switches the account page from its order list to today's deals.
        account.findViewById(R.id.rb_today_deal).performClick();
        Host.idle();
        com.fentalor.stock.module.trade.order.TodayOrderDealFragment deals =
                fragment(account, com.fentalor.stock.module.trade.order.TodayOrderDealFragment.class);
        assertNotNull(deals);
        RecyclerView list = shownList(deals.getView());
        // Exactly one item: only the filled order becomes a deal, and the test checks that row's
        // name.
        waitFor("one deal", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        layout(account);
        assertEquals("Alibaba-SW", ((TextView) list.getChildAt(0).findViewById(R.id.tv_deal_name)).getText().toString());
    }

    /**
     * Reads a private field declared directly on the object's class; inherited fields are not
     * found.
     */
    private static Object field(Object of, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = of.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(of);
    }

    /** Set-up no route offers: the stand-in's order gets another creation time (its in-memory state, reached through the records route's handler). */
    @SuppressWarnings("unchecked")
    private void backDate(String orderId, String createDate) throws ReflectiveOperationException {
        // The routes map is keyed by path; the order-records handler is used because its captured
        // fields include the trade routes object that holds every account's orders.
        Object handler = ((java.util.Map<String, Object>) field(field(server, "server"), "routes")).get("/trade-api/order-records");
        // Every captured field is checked, and only those holding a TradeRoutes are searched; each
        // account's order list is scanned, so a matching order id is changed wherever it appears.
        for (java.lang.reflect.Field captured : handler.getClass().getDeclaredFields()) {
            Object trade = field(handler, captured.getName());
            if (!(trade instanceof stubserver.TradeRoutes)) continue;
            for (Object account : ((java.util.Map<?, ?>) field(trade, "accounts")).values()) {
                for (java.util.Map<String, Object> order : (List<java.util.Map<String, Object>>) field(account, "orders")) {
                    if (order.get("orderId").equals(orderId)) order.put("createDate", createDate);
                }
            }
        }
    }

    /** Job 3: order records list with dates (one bar per day) for the last week, the status filter narrows them, and the detail reads in words. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void orderRecordsFilterByStatusAndDetailReadsInWords() throws Exception {
        login("13800138203");
        String pending = placeOrder("hk", "00700", "B", 200, 370);
        String filled = placeOrder("hk", "09988", "B", 300, 83);
        // Tencent earlier today than Alibaba; Meituan older than the default "Last week"
        backDate(pending, new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()) + " 00:00:01");
        // The third order is moved to an old date so it falls outside the default last-week range
        // and must not be listed.
        backDate(placeOrder("hk", "03690", "B", 100, 110), "2025-11-20 15:00:00");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = route(main, "fentaLor-goto://order_record?market=hk");
        com.fentalor.stock.module.trade.order.AllOrderActivity records =
                Robolectric.buildActivity(com.fentalor.stock.module.trade.order.AllOrderActivity.class, intent).setup().get();
        RecyclerView list = shownList(records.getWindow().getDecorView());
        // Layout is redone on each poll because new adapter data only becomes child views after a
        // layout pass.
        waitFor("records listed", () -> { layout(records); return Screens.texts(list).contains("Tencent"); });
        assertTrue(Screens.texts(list).contains("Alibaba-SW"));
        assertEquals(records.getString(R.string.all_stock), ((TextView) records.findViewById(R.id.tv_stock)).getText().toString());
        // the date bars above the groups read the orders' date
        List<String> drawn = new ArrayList<>();
        // A Canvas whose drawText records strings instead of drawing captures the date bars the
        // list's item decoration paints; native graphics mode lets the list draw onto a real
        // bitmap.
        list.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                drawn.add(text);
            }
        });
        // The first drawn text must be a month-day bar, and only one text may look like a date:
        // both listed orders are from today, so they share a single bar.
        assertTrue(drawn.toString(), !drawn.isEmpty() && drawn.get(0).matches("\\d\\d-\\d\\d"));
        assertEquals(drawn.toString(), 1, drawn.stream().filter(t -> t.matches("(\\d{4}-)?\\d\\d-\\d\\d")).count());
        assertFalse(Screens.texts(list).contains("Meituan-W"));
        Screens.writePng(records, "trade_order_records");

        records.findViewById(R.id.status_layout).performClick();
        // The status filter popup is read from the record fragment's field, which is not a window
        // this test can look up directly.
        android.widget.PopupWindow pop = popup(fragment(records, com.fentalor.stock.module.trade.order.StockOrderRecordFrag.class));
        assertNotNull(pop);
        View content = pop.getContentView();
        // The popup is never attached to a real window here, so its content is measured and laid
        // out by hand before searching it for visible option text.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        // Selects the fully traded status and then confirms; the list should then keep the filled
        // order and drop the pending one.
        clickableAncestor(withText(content, records.getString(R.string.traded_all))).performClick();
        withText(content, records.getString(R.string.confirm)).performClick();
        waitFor("only the filled order", () -> { layout(records); return !Screens.texts(list).contains("Tencent") && Screens.texts(list).contains("Alibaba-SW"); });
        assertTrue(Screens.texts(list).contains("Alibaba-SW"));

        Intent detailIntent = route(main, "fentaLor-goto://order_detail?market=hk&entrustId=" + filled);
        com.fentalor.stock.module.trade.order.OrderDetailActivity detail =
                Robolectric.buildActivity(com.fentalor.stock.module.trade.order.OrderDetailActivity.class, detailIntent).setup().get();
        RecyclerView rows = shownList(detail.getWindow().getDecorView());
        waitFor("detail rows", () -> { layout(detail); return Screens.texts(rows).contains(detail.getString(R.string.order_detail_side)); });
        List<String> texts = Screens.texts(rows);
        // Detail rows come as label, value pairs, so the item right after the side label must be
        // the translated buy text.
        assertEquals(detail.getString(R.string.order_detail_buy), texts.get(texts.indexOf(detail.getString(R.string.order_detail_side)) + 1));
        // The raw field name must not show as a label.
        assertFalse(texts.contains("entrustSide"));
    }

    /** Job 4: an intraday account's symbol search opens the intraday search, and the picked stock reaches the order page. */
    @Test
    public void intradaySearchPicksTheStockForTheOrderPage() {
        // Logs in through the aggregated captcha login, then adds a further fund account to the
        // answer before handing it to the user manager.
        BaseResponse<LoginResponse> login = Host.answer(new UserLoader().phoneCaptchaLoginAggregation(Host.captchaLoginBody("13800138204")));
        LoginResponse.FundAccount daily = new LoginResponse.FundAccount();
        daily.setFundAccount("D" + login.getData().getUuid());
        daily.setAssetProp("M");
        daily.setAccountBusinessType("700");
        daily.setFundAccountStatus("N");
        // The added account becomes the current fund account; the assertion below confirms that
        // the fields set here make the user count as on an HK daily margin account.
        login.getData().getAccountStatusInfoList().add(daily);
        login.getData().setFundAccount(daily.getFundAccount());
        SingleManager.getUserManager().login(login.getData());
        assertTrue(SingleManager.getUserInfo().currentIsHKDailyMarginAccount());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TradeOrderActivity order = orderPage(main, "hk", "09988");
        BaseTradeOrderFragment page = fragment(order, BaseTradeOrderFragment.class);
        // On this kind of account the symbol search must open the daily margin search screen
        // rather than the general one.
        page.openSymbolSearch();
        Intent started = nextStarted(order, com.fentalor.stock.module.trade.order.DailyMarginStockSearchActivity.class);
        com.fentalor.stock.module.trade.order.DailyMarginStockSearchActivity search =
                Robolectric.buildActivity(com.fentalor.stock.module.trade.order.DailyMarginStockSearchActivity.class, started).setup().get();
        EditText key = search.findViewById(R.id.search_key_et);
        key.requestFocus();
        key.setText("00700");
        RecyclerView results = search.findViewById(R.id.search_recycler_view);
        waitFor("search results", () -> results.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_content_layout).getVisibility());
        layout(search);
        // Tapping the first result must finish the search screen and hand the picked stock back to
        // the order page, whose fragment is looked up again on each poll.
        results.getChildAt(0).performClick();
        assertTrue(search.isFinishing());
        waitFor("order page on the picked stock", () -> "00700".equals(fragment(order, BaseTradeOrderFragment.class).getStock().getCode()));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Job 5: the crypto tab shows the crypto account in USD; pull to refresh on the stock page brings new amounts. */
    @Test
    public void cryptoAssetsShowTheCryptoAccountAndPullRefreshesTheStockPage() {
        String fund = login("13800138205");
        assertTrue(SingleManager.getUserInfo().isOpenedCryptosAccount());
        MainActivity main = tradeTab("/main?tag=trade_cryptos");
        CryptoAssetFragment crypto = fragment(main, CryptoAssetFragment.class);
        assertNotNull(crypto);
        // 5,000.00 is the crypto account total this server reports, shown in USD.
        waitFor("crypto total", () -> "5,000.00".equals(text(crypto.getView(), R.id.total_asset_tv)));
        assertEquals(com.fentalor.stock.utils.AccountUtils.getAccountName("USD"), text(crypto.getView(), R.id.money_type_tv));
        // a fresh user info keeps the crypto account on the crypto page, and its tab marked
        SingleManager.getUserInfo().saveUserInfo(Host.answer(new UserLoader().getUserInfoAggregation()).getData());
        Host.idle(500);
        assertEquals("(" + SingleManager.getUserInfo().getCryptoFundAccount() + ")", text(crypto.getView(), R.id.fund_account_tv));
        TextView cryptoTab = main.findViewById(R.id.tv_crypto);
        // A marked tab shows a text color other than the default color of its color state list.
        assertTrue(cryptoTab.getCurrentTextColor() != cryptoTab.getTextColors().getDefaultColor());

        main.findViewById(R.id.tv_stock).performClick();
        Host.idle(500);
        // The stock page sits inside the asset container under R.id.container, and the crypto
        // fragment must no longer be the one shown there.
        MultiAssetFragment page = (MultiAssetFragment) ((AssetContainerFragment) fragment(main, AssetContainerFragment.class))
                .getChildFragmentManager().findFragmentById(R.id.container);
        assertFalse(page instanceof CryptoAssetFragment);
        waitFor("stock total", () -> "2,493,481.95".equals(text(page.getView(), R.id.total_asset_tv)));
        assertEquals("2,493,481.95", text(page.getView(), R.id.tv_total_cash_balance));
        // HKD 1,000,000 + USD 100,000 + CNY 200,000 + JPY 10,000,000 in HKD; a fill of 00700 200 at the close 380.2: cash -76,040, stock +76,040
        placeOrder("hk", "00700", "B", 200, 381);
        // autoRefresh returns true only when a refresh actually starts; the new totals then come
        // from the reload.
        assertTrue(((com.scwang.smartrefresh.layout.SmartRefreshLayout) page.getView().findViewById(R.id.refresh_layout)).autoRefresh());
        // Cash 2,493,481.95 minus 200 x 380.2 = 76,040 gives 2,417,441.95, and the stock market
        // value rises by the same 76,040.
        waitFor("refreshed cash", () -> "2,417,441.95".equals(text(page.getView(), R.id.tv_total_cash_balance)));
        assertEquals("76,040.00", text(page.getView(), R.id.tv_total_stock_market_value));
    }

    /** Job 6: today's orders across the account cards list the orders their counts tell. */
    @Test
    public void todaysOrdersAcrossCardsListTheOrders() {
        login("13800138206");
        placeOrder("hk", "00700", "B", 200, 381);
        placeOrder("hk", "09988", "B", 100, 80);
        MainActivity main = tradeTab(null);
        MultiAssetFragment page = fragment(main, MultiAssetFragment.class);
        ((androidx.viewpager.widget.ViewPager) page.getView().findViewById(R.id.viewPager)).setCurrentItem(1);
        Host.idle();
        com.fentalor.stock.module.trade.hold.AccountListTodayOrderFragment orders =
                fragment(main, com.fentalor.stock.module.trade.hold.AccountListTodayOrderFragment.class);
        assertNotNull(orders);
        RecyclerView list = shownList(orders.getView());
        waitFor("orders listed", () -> { layout(main); return Screens.texts(list).contains("Alibaba-SW"); });
        assertTrue(Screens.texts(list).contains("Tencent"));
    }

    /** Job 7: the statements screen (started as its own start() does: no caller names it) lists the statements, and one opens as a PDF from the stand-in's file. */
    @Test
    public void statementsOpenFromTheAssetPageAndShowTheirPdf() throws Exception {
        login("13800138207");
        placeOrder("hk", "00700", "B", 200, 381);
        MainActivity main = tradeTab(null);
        // Started through the companion's start() so the intent carries what the screen expects.
        com.fentalor.stock.module.trade.hold.EndOrderActivity.Companion.start(main);
        Intent started = nextStarted(main, com.fentalor.stock.module.trade.hold.EndOrderActivity.class);
        com.fentalor.stock.module.trade.hold.EndOrderActivity statements =
                Robolectric.buildActivity(com.fentalor.stock.module.trade.hold.EndOrderActivity.class, started).setup().get();
        RecyclerView list = shownList(statements.getWindow().getDecorView());
        // Two statements are expected for this account on this server.
        waitFor("statements", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // the account filter lists the account types
        statements.findViewById(R.id.tv_settle_account).performClick();
        // Robolectric's record of the latest popup window is used because the account filter popup
        // is created inside the screen.
        android.widget.PopupWindow accounts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(accounts != null && accounts.isShowing());
        accounts.getContentView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        accounts.getContentView().layout(0, 0, accounts.getContentView().getMeasuredWidth(), accounts.getContentView().getMeasuredHeight());
        assertTrue(Screens.texts(accounts.getContentView()).contains(statements.getString(R.string.option_account_text)));
        accounts.dismiss();
        layout(statements);
        assertEquals(statements.getString(R.string.daily_settlement_text), text(list.getChildAt(0), R.id.tv_settle_type));
        list.getChildAt(0).findViewById(R.id.layout_content).performClick();
        Intent pdf = nextStarted(statements, com.fentalor.stock.base.PdfActivity.class);
        java.io.File file = new java.io.File(pdf.getStringExtra(com.fentalor.stock.base.PdfActivity.KEY_PATH));
        // ISO-8859-1 turns each byte into one character, so the binary PDF file can be checked as
        // text for the PDF header and for the order's stock code.
        assertTrue(new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        assertTrue(new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.ISO_8859_1).contains("00700"));
    }

    /** Job 8: the option chain lists each strike once, also after the watched range refreshes. */
    @Test
    public void optionChainListsEachStrikeOnce() {
        login("13800138208");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = route(main, "fentaLor-goto://option_chain?market=us&code=AAPL");
        com.fentalor.stock.module.option.OptionChainActivity chain =
                Robolectric.buildActivity(com.fentalor.stock.module.option.OptionChainActivity.class, intent).setup().get();
        com.fentalor.stock.module.option.fragment.OptionChainAllListFragment all =
                fragment(chain, com.fentalor.stock.module.option.fragment.OptionChainAllListFragment.class);
        assertNotNull(all);
        RecyclerView list = shownList(all.getView());
        waitFor("strikes", () -> { layout(chain); return list.getAdapter().getItemCount() > 0; });
        // The long idles, with a layout between them, let the watched strike range refresh and
        // reload the chain before the strikes are counted.
        Host.idle(3000);
        layout(chain);
        Host.idle(2000);
        List<Double> strikes = new ArrayList<>();
        for (model.OptionStrikePair pair :
                ((com.fentalor.stock.module.option.adapter.OptionChainAllListAdapter) list.getAdapter()).dataList()) {
            strikes.add(pair.getStrikePrice());
        }
        assertEquals(10, strikes.size());
        // A set built from the strikes has the same size only when no strike repeats.
        assertEquals(strikes.size(), new java.util.HashSet<>(strikes).size());
    }

    /** Mend da73f47: in the asset page's holdings of an intraday account, the alert-force header does not sort; the name header does. */
    @Test
    public void holdingsAlertForceHeaderKeepsTheOrderAndNameHeaderSorts() {
        LoginResponse login = Host.login("13800138210");
        // three fills, bought in no name order
        placeOrder("hk", "09988", "B", 100, 83);
        placeOrder("hk", "00700", "B", 100, 381);
        placeOrder("hk", "03690", "B", 100, 122);
        MainActivity main = tradeTab(null);
        View page = fragment(main, MultiAssetFragment.class).getView();
        List<String> bought = java.util.Arrays.asList("Alibaba-SW", "Tencent", "Meituan-W");
        java.util.function.Supplier<List<String>> rows = () -> {
            layout(main);
            // retainAll keeps only the three names, in the order and with the repeats they have on
            // screen.
            List<String> shown = new ArrayList<>(Screens.texts(page.findViewById(R.id.item_layout_content)));
            shown.retainAll(bought);
            return shown;
        };
        // Holdings are first listed in the order they were bought.
        waitFor("holdings", () -> rows.get().size() == 3);
        // on the user's intraday account (set up as the intraday search case does) the header shows the alert-force column
        LoginResponse.FundAccount daily = new LoginResponse.FundAccount();
        daily.setFundAccount("D" + login.getUuid());
        daily.setAssetProp("M");
        daily.setAccountBusinessType("700");
        daily.setFundAccountStatus("N");
        login.getAccountStatusInfoList().add(daily);
        login.setFundAccount(daily.getFundAccount());
        SingleManager.getUserManager().login(login);
        // The refresh reloads the page for the newly logged-in account so the header can show the
        // alert-force column.
        assertTrue(((com.scwang.smartrefresh.layout.SmartRefreshLayout) page.findViewById(R.id.refresh_layout)).autoRefresh());
        View alertForce = page.findViewById(R.id.tv_alert_force);
        waitFor("alert-force column", () -> { layout(main); return alertForce.getVisibility() == View.VISIBLE; });
        assertEquals(bought, rows.get());
        // Tapping the alert-force header must leave the rows in their bought order.
        alertForce.performClick();
        Host.idle(300);
        assertEquals(bought, rows.get());
        // the name header sorts by name, first tap descending
        page.findViewById(R.id.layout_name).performClick();
        Host.idle(300);
        // The first tap on the name header sorts the rows descending by name.
        assertEquals(java.util.Arrays.asList("Tencent", "Meituan-W", "Alibaba-SW"), rows.get());
    }

    /** Job 9: the trade tab's lock cover hides the assets until the trade password unlocks it; top bar buttons; the card lays out side by side; a cash account's hold row has no loan cell. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void tradeTabLockCoverUnlocksWithTheTradePassword() throws Exception {
        login("13800138209");
        placeOrder("hk", "00700", "B", 200, 381);
        Host.setTradePassword("135790");
        // A trade password exists but the user has not traded in, which is what shows the lock
        // cover.
        SingleManager.getUserInfo().setTradePassword(true);
        SingleManager.getUserInfo().setTradeLogin(false);
        MainActivity main = tradeTab(null);
        layout(main);
        View lock = main.findViewById(R.id.layout_lock);
        assertEquals(View.VISIBLE, lock.getVisibility());
        // The cover spans the full 1080 width set by layout().
        assertEquals(1080, lock.getWidth());
        assertTrue(lock.findViewById(R.id.tv_verify_by_password).getHeight() > 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.customer_iv).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.search_iv).getVisibility());
        Screens.writePng(main, "trade_tab_locked");

        lock.findViewById(R.id.tv_verify_by_password).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((com.fentalor.stock.views.GridPasswordView) dialog.findViewById(R.id.grid_password_view)).setPassword("135790");
        waitFor("unlocked", () -> lock.getVisibility() == View.GONE);
        assertTrue(SingleManager.getUserInfo().isTradeLogin());

        MultiAssetFragment page = fragment(main, MultiAssetFragment.class);
        waitFor("assets", () -> "2,493,481.95".equals(text(page.getView(), R.id.total_asset_tv)));
        // The hold row exists only once holdings have loaded and been laid out.
        waitFor("hold row", () -> { layout(main); return page.getView().findViewById(R.id.layout_loan) != null; });
        Screens.writePng(main, "trade_tab_unlocked");
        // the cash account's hold row has no loan cell, as its header has no loan column
        assertEquals(View.GONE, page.getView().findViewById(R.id.layout_loan).getVisibility());
        View market = page.getView().findViewById(R.id.layout_market_value);
        View profit = page.getView().findViewById(R.id.layout_total_hold_balance);
        // three cells side by side in the first row of the card
        assertTrue(market.getRight() <= profit.getLeft());
        assertEquals(market.getTop(), profit.getTop());
        // the label above its amount within a cell
        View label = ((ViewGroup) market).getChildAt(0);
        // A cell's first child is its label, which must end above the amount's top.
        assertTrue(label.getBottom() <= page.getView().findViewById(R.id.tv_total_stock_market_value).getTop());
        // the account cards below: the share icon and the card's info area can be seen and tapped
        View share = page.getView().findViewById(R.id.ivShare);
        assertTrue(share.getWidth() > 0 && share.getHeight() > 0);
        assertTrue(page.getView().findViewById(R.id.v_assets_info).getHeight() > 0);
    }
}
