/*
 * Walks the login screen's SMS flow under Robolectric, against the local server of
 * Host.ServerRule. tapLogin fills in the phone, ticks the policy box, taps login and returns the
 * CaptchaActivity intent the app starts; the intent's extras tell register from login. Tests open
 * that intent and type the code UserFlows.code gives for the phone. They then check the server's
 * records through FrameworkRoutes and the local user through SingleManager. The last test also
 * calls UserUtil.checkClientSwitch directly to pick one of two clients.
 */
package com.fentalor.stock.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.fentalor.stock.R;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.host.Host;
import com.fentalor.stock.host.Screens;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.views.AuthInputView;
import com.fentalor.stock.views.GridPasswordView;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.http.api.user.response.LoginResponse;
import com.yx.basic.utils.AppUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.FrameworkRoutes;

/** SMS register and login from the login screen, activation with an ID number, and switching accounts and clients. */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {
    @Rule
    public final Host.ServerRule server = new Host.ServerRule();

    /** Types the phone on the SMS tab and taps login: the captcha screen the app starts. */
    private static Intent tapLogin(LoginActivity login, String phone) {
        AuthInputView phoneInput = login.findViewById(R.id.et_phone_number);
        phoneInput.getEditText().setText(phone);
        login.<android.widget.CheckBox>findViewById(R.id.cb_policy).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        Host.idle();
        return UserFlows.started(login, CaptchaActivity.class);
    }

    @Test
    public void smsRegistrationIsConfirmedByItsButtonAndAKnownDeviceGetsTheSmsLogin() {
        String phone = "13911112222";
        MainActivity main = UserFlows.main();
        Intent ask = tapLogin(UserFlows.loginScreen(main), phone);
        // A phone with no server user gets service type 3 with KEY_IS_REGISTER true. The same type
        // without the flag, checked at the end, is the plain SMS login.
        assertEquals(3, ask.getIntExtra("key_service_type", 0));
        assertTrue(ask.getBooleanExtra("KEY_IS_REGISTER", false));
        CaptchaActivity captcha = UserFlows.open(ask, CaptchaActivity.class);
        Button confirm = captcha.findViewById(R.id.bt_confirm);
        assertEquals(captcha.getString(R.string.confirm), confirm.getText().toString());
        // Confirm stays disabled until the whole code is set in the grid, and it must have a
        // laid-out height before it is tapped.
        assertFalse(confirm.isEnabled());
        captcha.<GridPasswordView>findViewById(R.id.grid_password_view).setPassword(UserFlows.code(phone));
        assertTrue(confirm.isEnabled());
        assertTrue(confirm.getHeight() > 0);
        confirm.performClick();
        Host.idle();
        Long uuid = FrameworkRoutes.userOfPhone(phone);
        assertNotNull(uuid);
        // the SMS login names this device, so the device list shows it
        assertTrue(FrameworkRoutes.knownDevice(uuid, AppUtils.getDeviceId(captcha)));

        // the same user, now with a login password, comes back on this device: SMS login, not new-device login
        FrameworkRoutes.setPassword(uuid, "login", "Start1234");
        // Clearing the local user logs it out on the device, so the login screen can be used again
        // for the same phone.
        SingleManager.getUserInfo().clearUserInfo();
        Intent again = tapLogin(UserFlows.loginScreen(main), phone);
        assertEquals(3, again.getIntExtra("key_service_type", 0));
        assertFalse(again.getBooleanExtra("KEY_IS_REGISTER", false));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAccountOpenedAtTheCounterIsActivatedWithItsIdNumber() throws Exception {
        String phone = "13577770001";
        // Line colour 2 is set beforehand, so the chartType check at the end would catch that
        // value stored in the wrong field.
        SingleManager.getUserInfo().setLineColorHk(2);
        MainActivity main = UserFlows.main();
        CaptchaActivity captcha = UserFlows.open(tapLogin(UserFlows.loginScreen(main), phone), CaptchaActivity.class);
        // For this number, setting the code alone moves on to the activation screen; no confirm
        // tap is made.
        captcha.<GridPasswordView>findViewById(R.id.grid_password_view).setPassword(UserFlows.code(phone));
        Host.idle();
        IdentifyActivateLoginActivity activate = UserFlows.next(captcha, IdentifyActivateLoginActivity.class);
        assertTrue(Screens.texts(activate.getWindow().getDecorView()).contains(activate.getString(R.string.to_activate)));
        Screens.writePng(activate, "user_activate");
        AuthInputView id = activate.findViewById(R.id.identify_et);
        // A wrong ID number must raise the toast and leave the user logged out. The correct one
        // logs in as user 200001 and marks the server record activated.
        id.getEditText().setText("X0000000");
        activate.findViewById(R.id.login_btn).performClick();
        Host.idle();
        assertEquals("wrong ID number", ShadowToast.getTextOfLatestToast());
        assertFalse(SingleManager.getUserInfo().isLogin());

        id.getEditText().setText("A1234567");
        activate.findViewById(R.id.login_btn).performClick();
        Host.idle();
        assertTrue(SingleManager.getUserInfo().isLogin());
        assertEquals(200001L, SingleManager.getUserInfo().getUuid());
        Map<String, Object> user = FrameworkRoutes.user(200001L);
        assertEquals(true, user.get("activated"));
        // the chart type goes where the chart type belongs (not the line colour 2)
        assertEquals(SingleManager.getUserInfo().getChartType(), ((Number) user.get("chartType")).intValue());
    }

    @Test
    public void anotherPhoneIsAddedFromAccountSecurityAndAUserWithTwoClientsPicksOne() {
        MainActivity main = UserFlows.main();
        long first = UserFlows.login("13811110001").getUuid();
        MineCenterActivity mine = UserFlows.mine(main);
        mine.findViewById(R.id.tv_mine_account_safe).performClick();
        AccountSafeActivity safe = UserFlows.next(mine, AccountSafeActivity.class);
        safe.findViewById(R.id.add_login_account).performClick();
        SwitchAccountActivity switchAccount = UserFlows.next(safe, SwitchAccountActivity.class);
        switchAccount.findViewById(R.id.tv_add_account).performClick();
        // The login screen here is reached through account security and the switch-account screen
        // while the first user is still logged in.
        LoginActivity login = UserFlows.next(switchAccount, LoginActivity.class);
        String second = "13822220002";
        CaptchaActivity captcha = UserFlows.open(tapLogin(login, second), CaptchaActivity.class);
        // the code is asked for while the first user is logged in: it still logs the second phone in
        captcha.<GridPasswordView>findViewById(R.id.grid_password_view).setPassword(UserFlows.code(second));
        captcha.findViewById(R.id.bt_confirm).performClick();
        Host.idle();
        Long uuid = FrameworkRoutes.userOfPhone(second);
        assertNotNull(uuid);
        // The second phone must get its own user; the Long is unboxed before it is compared with
        // the first uuid.
        assertTrue(uuid != first);

        // a user with two clients picks the second, as the login does with a client list of two
        LoginResponse twoClients = UserFlows.login("13577770002");
        assertEquals(2, twoClients.getUserClientInfolist().size());
        List<Boolean> chosen = new ArrayList<>();
        // The login answer for this number carries two clients. checkClientSwitch opens the picker
        // dialog and reports its outcome to the chosen list.
        UserUtil.checkClientSwitch(main, twoClients.getClientId(), twoClients.getUserClientInfolist(), chosen::add);
        Dialog clients = ShadowDialog.getLatestDialog();
        RecyclerView list = clients.findViewById(R.id.recycler_view);
        // measure(0, 0) followed by a 720 by 1000 layout creates the rows, so row index 1, the
        // second client, can be tapped.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1000);
        list.getChildAt(1).performClick();
        TextView go = clients.findViewById(R.id.login_btn);
        assertEquals(main.getString(R.string.login), go.getText().toString());
        go.performClick();
        Host.idle();
        // The callback must fire once with true, and the server's clientId must become C200002B.
        assertEquals(List.of(true), chosen);
        assertEquals("C200002B", FrameworkRoutes.user(200002L).get("clientId"));

        // picking the client already in use confirms at once and closes the dialog
        UserUtil.checkClientSwitch(main, "C200002B", twoClients.getUserClientInfolist(), chosen::add);
        Dialog again = ShadowDialog.getLatestDialog();
        RecyclerView rows = again.findViewById(R.id.recycler_view);
        rows.measure(0, 0);
        rows.layout(0, 0, 720, 1000);
        // Row 1 is now the client in use. Tapping it and then login adds a second true to chosen
        // and must dismiss the dialog.
        rows.getChildAt(1).performClick();
        again.findViewById(R.id.login_btn).performClick();
        Host.idle();
        assertEquals(List.of(true, true), chosen);
        assertFalse("the client dialog is still showing", again.isShowing());
    }
}
