package com.fentalor.stock.module.trade;

import static com.fentalor.stock.host.Host.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import com.fentalor.stock.R;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.host.Host;
import com.fentalor.stock.module.trade.api.TradeLoader;
import com.fentalor.stock.module.trade.api.response.TodayOrderListBean;
import com.fentalor.stock.utils.PwdCipher;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.views.GridPasswordView;
import com.fentalor.stock.views.TradeCountInputView;
import com.fentalor.stock.views.TradeInputViewV3;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.feature.Feature;
import com.yx.basic.common.feature.FeatureStrategy;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.request.SetTradePwdRequestBody;
import com.yx.basic.model.http.api.user.response.LoginResponse;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** An order typed as an amount on the order page reaches the stand-in as the count the amount buys. */
@RunWith(RobolectricTestRunner.class)
public class TradeOrderAmountTest {
    private static final String TRADE_PASSWORD = "135790";

    @Rule
    public final Host.ServerRule server = new Host.ServerRule();

    /** TradeLoader keeps the server it was first made for: the next call makes it for this test's stand-in. */
    @Before
    public void forgetTradeLoader() throws Exception {
        java.lang.reflect.Field instance = TradeLoader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void resetFeatures() {
        SingleManager.setFeatureStrategy(new FeatureStrategy());
    }

    /** Logged in with a captcha, trade password set and trade unlocked with it, on the main screen. */
    private MainActivity startLoggedIn(String phone) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginResponse login = answer(new UserLoader().phoneCaptchaLoginAggregation(Host.captchaLoginBody(phone))).getData();
        SingleManager.getUserManager().login(login);
        SetTradePwdRequestBody body = new SetTradePwdRequestBody();
        body.setAppTraderPwd(PwdCipher.encrypt(TRADE_PASSWORD));
        assertTrue(answer(new UserLoader().setTradePwd2FA(body)).isSuccess());
        UserUtil.showTradePwdLoginDialogSimple(main, false, new UserUtil.TradeLoginCallback() { });
        ((GridPasswordView) ShadowDialog.getLatestDialog().findViewById(R.id.grid_password_view)).setPassword(TRADE_PASSWORD);
        long end = System.currentTimeMillis() + 8000;
        while (!SingleManager.getUserInfo().isTradeLogin() && System.currentTimeMillis() < end) {
            Host.idle(100);
        }
        assertTrue(SingleManager.getUserInfo().isTradeLogin());
        return main;
    }

    /** The order page as the route stock_trade opens it. */
    private TradeOrderActivity openRoute(MainActivity main, String market, String code) {
        Intent intent = SingleManager.getMisaVexTools().createGotoIntent(main,
                "fentaLor-goto://stock_trade?market=" + market + "&code=" + code);
        TradeOrderActivity page = Robolectric.buildActivity(TradeOrderActivity.class, intent).setup().get();
        Host.idle(2500);
        return page;
    }

    /** Confirms the latest dialog (the order confirmation) and returns its message. */
    private static String confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString();
        dialog.findViewById(R.id.tv_confirm).performClick();
        Host.idle(1500);
        // a price far from the book is only a warning: going on leads to the order's confirmation
        if (message.equals(dialog.getContext().getString(R.string.price_below_24_level_tip))
                || message.equals(dialog.getContext().getString(R.string.price_above_24_level_tip))) {
            return confirm();
        }
        return message;
    }

    private static List<TodayOrderListBean> todayOrders(String market) {
        return answer(TradeLoader.get().queryTodayOrderRecord(market)).getData();
    }

    @Test
    public void usOrderByAmountSendsTheCountTheAmountBuys() {
        MainActivity main = startLoggedIn("13800138321");
        SingleManager.setFeatureStrategy(new FeatureStrategy() {
            @Override
            public boolean isSupportFeature(Feature feature) {
                return feature == Feature.ORDER_TRADE_AMOUNT_US || super.isSupportFeature(feature);
            }
        });
        TradeOrderActivity page = openRoute(main, "us", "AAPL");
        ((TradeInputViewV3) page.findViewById(R.id.et_price)).setText("190");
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
        assertTrue(message, message.contains("26"));
        List<TodayOrderListBean> orders = todayOrders("us");
        assertEquals(1, orders.size());
        assertEquals("B", orders.get(0).entrustSide);
        assertEquals(26.0, orders.get(0).entrustQty, 1e-9);
    }
}
