package com.fentalor.stock.module.trade;

import static com.fentalor.stock.host.Host.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.request.SetTradePwdRequestBody;
import com.yx.basic.model.http.api.user.response.LoginResponse;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** An order typed on the order page reaches the stand-in and shows in today's orders. */
@RunWith(RobolectricTestRunner.class)
public class TradeOrderPlaceTest {
    private static final String TRADE_PASSWORD = "135790";

    @Rule
    public final Host.ServerRule server = new Host.ServerRule();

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

    private static void type(TradeOrderActivity page, String price, double count) {
        ((TradeInputViewV3) page.findViewById(R.id.et_price)).setText(price);
        ((TradeCountInputView) page.findViewById(R.id.et_count)).setCount(count);
        Host.idle(300);
    }

    /** Confirms the latest dialog (the order confirmation) and returns its message. */
    private static String confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString();
        dialog.findViewById(R.id.tv_confirm).performClick();
        Host.idle(1500);
        return message;
    }

    private static List<TodayOrderListBean> todayOrders(String market) {
        return answer(TradeLoader.get().queryTodayOrderRecord(market)).getData();
    }

    @Test
    public void buyFromTheProFormReachesTheServer() {
        MainActivity main = startLoggedIn("13800138301");
        TradeOrderActivity page = openRoute(main, "hk", "00700");
        type(page, "381", 200);
        page.findViewById(R.id.bt_buy).performClick();
        Host.idle(500);
        String message = confirm();
        assertTrue(message, message.contains("381") && message.contains("200"));
        List<TodayOrderListBean> orders = todayOrders("hk");
        assertEquals(1, orders.size());
        assertEquals("B", orders.get(0).entrustSide);
        assertEquals(381.0, orders.get(0).entrustPrice, 1e-9);
        assertEquals(200.0, orders.get(0).entrustQty, 1e-9);
    }
}
