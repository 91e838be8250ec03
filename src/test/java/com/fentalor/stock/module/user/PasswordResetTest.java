/*
 * Covers password recovery and several CaptchaActivity service types under Robolectric. Each test
 * drives screens with clicks and typed text, then checks the server through FrameworkRoutes and
 * the local user through SingleManager. typeCode puts a full code into the GridPasswordView with
 * no confirm tap, and the caller checks the next screen or the server right after it. For captcha
 * types that no app screen opens, the test builds the intent with its extras by hand. The last
 * step reads an email code back from the server through UserLoader and Host.answer.
 */
package com.fentalor.stock.module.user;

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
import com.fentalor.stock.host.Screens;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.views.AuthInputView;
import com.fentalor.stock.views.GridPasswordView;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.request.CaptchaRequestBody;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import stubserver.FrameworkRoutes;

/** Forgotten login and trade passwords, and the captcha steps (register, bind phone, fund account) that check a code before using it. */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {
    @Rule
    public final Host.ServerRule server = new Host.ServerRule();

    private static void typeCode(CaptchaActivity captcha, String code) {
        captcha.<GridPasswordView>findViewById(R.id.grid_password_view).setPassword(code);
        Host.idle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aForgottenLoginPasswordIsResetFromTheLoginScreen() throws Exception {
        String phone = "13011112222";
        long uuid = UserFlows.login(phone).getUuid();
        // The user is given a login password and the local user is cleared, so the login screen
        // opens logged out with a password to reset.
        FrameworkRoutes.setPassword(uuid, "login", "Old123456");
        SingleManager.getUserInfo().clearUserInfo();
        MainActivity main = UserFlows.main();
        LoginActivity login = UserFlows.loginScreen(main);
        // The forgotten-password link is reached from the password tab.
        login.findViewById(R.id.tab_password).performClick();
        login.findViewById(R.id.forget_password_tv).performClick();
        ResetPasswordPhoneActivity resetPhone = UserFlows.next(login, ResetPasswordPhoneActivity.class);
        assertTexts(resetPhone, R.string.find_password, R.string.next_step);
        Screens.writePng(resetPhone, "user_reset_phone");
        resetPhone.<AuthInputView>findViewById(R.id.phone_number_et).getEditText().setText(phone);
        resetPhone.findViewById(R.id.next_btn).performClick();
        Host.idle();
        CaptchaActivity captcha = UserFlows.next(resetPhone, CaptchaActivity.class);
        assertTexts(captcha, R.string.safe_captcha_hint);
        Screens.writePng(captcha, "user_captcha");
        typeCode(captcha, UserFlows.code(phone));
        Intent toPassword = UserFlows.started(captcha, ResetPasswordPasswordActivity.class);
        // The captcha screen passes reset type 1, inside the key_register_info bundle, to the
        // new-password screen.
        assertEquals(1, toPassword.getBundleExtra("key_register_info").getInt("KEY_ORG_RESET_PWD_TYPE", 0));
        ResetPasswordPasswordActivity password = UserFlows.open(toPassword, ResetPasswordPasswordActivity.class);
        assertTexts(password, R.string.find_password, R.string.confirm);
        Screens.writePng(password, "user_reset_password");
        password.<AuthInputView>findViewById(R.id.password_et).getEditText().setText("NewPass111");
        password.findViewById(R.id.set_btn).performClick();
        Host.idle();
        // the code checked on the captcha screen was still valid for the reset
        assertTrue(FrameworkRoutes.passwordMatches(uuid, "login", "NewPass111"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aForgottenTradePasswordIsResetAfterTheIdNumber() throws Exception {
        MainActivity main = UserFlows.main();
        UserFlows.login("13577770002");
        // The trade login dialog is shown directly, with a callback whose isForgetPwdVisible
        // returns true, so the forget link is there to tap.
        UserUtil.showTradeLoginDialog(main, new UserUtil.TradeLoginCallback() {
            @Override
            public boolean isForgetPwdVisible() {
                return true;
            }
        });
        TextView forget = ShadowDialog.getLatestDialog().findViewById(R.id.tvForgetPassword);
        assertEquals(main.getString(R.string.find_password), forget.getText().toString());
        forget.performClick();
        TradePwdIdentifyActivity identify = UserFlows.next(main, TradePwdIdentifyActivity.class);
        assertTexts(identify, R.string.user_reset_trade_password, R.string.next_step);
        Screens.writePng(identify, "user_trade_pwd_identify");
        // The ID number leads to the phone screen, where the phone's code is typed into captcha_et
        // before next is tapped.
        identify.<AuthInputView>findViewById(R.id.identify_et).getEditText().setText("B7654321");
        identify.findViewById(R.id.next_btn).performClick();
        TradePwdPhoneActivity phone = UserFlows.next(identify, TradePwdPhoneActivity.class);
        phone.<AuthInputView>findViewById(R.id.captcha_et).getEditText().setText(UserFlows.code("13577770002"));
        phone.findViewById(R.id.next_btn).performClick();
        ResetTradePwdActivity reset = UserFlows.next(phone, ResetTradePwdActivity.class);
        Screens.writePng(reset, "user_reset_trade_pwd");
        assertTexts(reset, R.string.user_reset_trade_password, R.string.new_trade_password);
        GridPasswordView grid = reset.findViewById(R.id.grid_password_view);
        // The same six digits go in twice: first as the new password, then as the confirmation
        // once the confirm label shows after a 300 ms idle. Only then must the server hold this
        // trade password for user 200002.
        grid.setPassword("864209");
        Host.idle(300);
        assertTexts(reset, R.string.confirm_new_trade_password);
        grid.setPassword("864209");
        Host.idle();
        assertTrue(FrameworkRoutes.passwordMatches(200002L, "trade", "864209"));
    }

    @Test
    public void serviceType4SubmitsItsCodeAsTheAccountCaptchaLoginLikeType6() {
        // no screen opens type 4: it gets the extras LoginBindPhoneActivity gives type 6
        MainActivity main = UserFlows.main();
        String phone = "13288887777";
        // Type 4 carries the area code, phone, fund account and key_is_org false. Typing the code
        // must bind the phone to user 200002 and log that user in.
        CaptchaActivity captcha = UserFlows.open(new Intent(main, CaptchaActivity.class).putExtra("key_service_type", 4)
                .putExtra("key_area_code", "86").putExtra("key_phone", phone).putExtra("key_account", "8200002")
                .putExtra("key_is_org", false), CaptchaActivity.class);
        typeCode(captcha, UserFlows.code(phone));
        assertEquals(Long.valueOf(200002L), FrameworkRoutes.userOfPhone(phone));
        assertTrue(SingleManager.getUserInfo().isLogin());
        assertEquals(200002L, SingleManager.getUserInfo().getUuid());
    }

    /**
     * Each label's string must appear among the decor view's texts, and the failure message lists
     * every text found.
     */
    private static void assertTexts(android.app.Activity screen, int... labels) {
        java.util.List<String> texts = Screens.texts(screen.getWindow().getDecorView());
        for (int label : labels) {
            assertTrue(screen.getString(label) + " in " + texts, texts.contains(screen.getString(label)));
        }
    }

    @Test
    public void registerBindPhoneAndFundAccountCodesStayValidUntilTheirStep() {
        // nothing in the app starts these captcha types: each is opened with the extras its code reads
        MainActivity main = UserFlows.main();
        String phone = "13400001111";
        // Type 0 reads the area code and phone from the key_register_info bundle. Its code leads
        // to RegisterPasswordActivity, and setting a password there must create the user with that
        // login password.
        android.os.Bundle info = new android.os.Bundle();
        info.putString("key_area_code", "86");
        info.putString("key_phone", phone);
        CaptchaActivity register = UserFlows.open(new Intent(main, CaptchaActivity.class).putExtra("key_service_type", 0)
                .putExtra("key_register_info", info), CaptchaActivity.class);
        typeCode(register, UserFlows.code(phone));
        RegisterPasswordActivity password = UserFlows.next(register, RegisterPasswordActivity.class);
        password.<AuthInputView>findViewById(R.id.password_et).getEditText().setText("Reg123456");
        password.findViewById(R.id.set_btn).performClick();
        Host.idle();
        Long registered = FrameworkRoutes.userOfPhone(phone);
        assertNotNull(registered);
        assertTrue(FrameworkRoutes.passwordMatches(registered, "login", "Reg123456"));

        // binding a new phone to a fund account: the phone is checked, then bound by its code
        SingleManager.getUserInfo().clearUserInfo();
        LoginBindPhoneActivity bind = UserFlows.open(new Intent(main, LoginBindPhoneActivity.class)
                .putExtra("key_account", "8200002"), LoginBindPhoneActivity.class);
        bind.<AuthInputView>findViewById(R.id.phone_et).getEditText().setText("13288889999");
        bind.findViewById(R.id.next_btn).performClick();
        CaptchaActivity bindCode = UserFlows.next(bind, CaptchaActivity.class);
        typeCode(bindCode, UserFlows.code("13288889999"));
        assertEquals(200002L, (long) FrameworkRoutes.userOfPhone("13288889999"));

        // a fund account's forgotten password: the code goes to the account's email and is checked there
        CaptchaActivity fund = UserFlows.open(new Intent(main, CaptchaActivity.class).putExtra("key_service_type", 7)
                .putExtra("KEY_FUND_ACCOUNT", "8200001"), CaptchaActivity.class);
        // tvOtherStyle opens an AlertDialog of channels. performItemClick picks item 0 and passes
        // it the adapter's own view for that row.
        fund.findViewById(R.id.tvOtherStyle).performClick();
        Dialog channels = ShadowDialog.getLatestDialog();
        android.widget.ListView items = ((androidx.appcompat.app.AlertDialog) channels).getListView();
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        Host.idle();
        // The code is read back from the server by asking for an email captcha of type 2 for the
        // account's address and answering it with Host.answer. Typing that code must show a dialog
        // with the authentication_successful string.
        CaptchaRequestBody ask = new CaptchaRequestBody();
        ask.setType(2);
        ask.setEmail("holder.a@example.com");
        typeCode(fund, answer(new UserLoader().getEmailCaptcha(ask)).getData().getCaptcha());
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        assertTrue(Screens.texts(done.getWindow().getDecorView())
                .contains(RuntimeEnvironment.getApplication().getString(R.string.authentication_successful)));
    }
}
