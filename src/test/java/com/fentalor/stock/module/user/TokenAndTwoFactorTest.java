/*
 * Checks binding an authenticator app from account security and the second factor a password login
 * then requires, all through the app's screens. timeCode computes the six-digit code from a secret
 * and the current time, so the test can enter the same code the server expects. openBind walks
 * from the main screen to the code-entry screen. The first test binds and then starts unbinding by
 * SMS. The second sets up a bound user on the server directly, then logs in by password.
 */
package com.fentalor.stock.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import com.fentalor.stock.R;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.host.Host;
import com.fentalor.stock.module.user.login.DoubleVerifyActivity;
import com.fentalor.stock.views.AuthInputView;
import com.yx.basic.common.SingleManager;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubserver.FrameworkRoutes;

/** The authenticator app bound from account security, and the second factor a password login then asks for. */
@RunWith(RobolectricTestRunner.class)
public class TokenAndTwoFactorTest {
    /**
     * Supplies the server the app talks to during each test.
     */
    @Rule
    public final Host.ServerRule server = new Host.ServerRule();

    /** The 6-digit time code an authenticator app shows for the secret now (30 s steps). */
    private static String timeCode(String secret) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        // The message is the count of 30-second steps since the epoch, as an 8-byte big-endian
        // long; at 90,000 ms the step is 3.
        byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(System.currentTimeMillis() / 30000).array());
        // The low four bits of the last byte pick an offset from 0 to 15; with SHA-1's 20-byte
        // output, o + 3 is at most 18, so it stays in range.
        int o = h[h.length - 1] & 0xf;
        // Masking the first byte with 0x7f clears the sign bit, so bin is never negative; & 0xff
        // stops the other bytes from sign-extending.
        int bin = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
        // Keeps the last six decimal digits, zero-padded: bin 1,234,567,890 gives "567890", and
        // bin 42 gives "000042".
        return String.format("%06d", bin % 1_000_000);
    }

    /** Mine tab, account security, the token row, connect: the code screen with the served secret. */
    private static TokenAppCheckActivity openBind(MainActivity main) {
        MineCenterActivity mine = UserFlows.mine(main);
        mine.findViewById(R.id.tv_mine_account_safe).performClick();
        AccountSafeActivity safe = UserFlows.next(mine, AccountSafeActivity.class);
        safe.findViewById(R.id.token_app).performClick();
        TokenAppConnectActivity connect = UserFlows.next(safe, TokenAppConnectActivity.class);
        connect.findViewById(R.id.btn_action).performClick();
        // Lets the work started by the connect click run before the next screen is looked up.
        Host.idle();
        return UserFlows.next(connect, TokenAppCheckActivity.class);
    }

    @Test
    public void theTokenAppIsBoundOnlyWithItsCodeAndUnbindCarriesTheUserType() throws Exception {
        String phone = "13711112222";
        MainActivity main = UserFlows.main();
        // The uuid keys this user's record on the server, read below through FrameworkRoutes.user.
        long uuid = UserFlows.login(phone).getUuid();
        TokenAppCheckActivity check = openBind(main);
        // Reads the secret the server issued for this user while the bind screen opened.
        String secret = (String) FrameworkRoutes.user(uuid).get("tokenSecret");
        AuthInputView code = check.findViewById(R.id.code_edit_text);
        String right = timeCode(secret);
        // The entered code always differs from the current one: if the right code happens to be
        // "000000", "111111" is used instead.
        code.getEditText().setText(right.equals("000000") ? "111111" : "000000");
        check.findViewById(R.id.verify_button).performClick();
        Host.idle();
        assertEquals("wrong verification code", ShadowToast.getTextOfLatestToast());
        // Calling equals on Integer 1 also passes when the flag is absent (null), where unboxing
        // would throw.
        assertFalse(Integer.valueOf(1).equals(FrameworkRoutes.user(uuid).get("bindLoginToken")));
        code.getEditText().setText(timeCode(secret));
        check.findViewById(R.id.verify_button).performClick();
        Host.idle();
        // The expected 1 is boxed to Integer, so the server must hold exactly Integer 1.
        assertEquals(1, FrameworkRoutes.user(uuid).get("bindLoginToken"));

        // unbinding by SMS hands the user type on under the name the captcha screen reads
        TokenAppConnectActivity connect = UserFlows.open(new Intent(main, TokenAppConnectActivity.class), TokenAppConnectActivity.class);
        connect.findViewById(R.id.btn_action).performClick();
        TokenAppCheckActivity unbind = UserFlows.next(connect, TokenAppCheckActivity.class);
        unbind.findViewById(R.id.tv_can_not_verify).performClick();
        // started checks that the launched component is CaptchaActivity and returns its intent
        // without opening it.
        Intent sms = UserFlows.started(unbind, CaptchaActivity.class);
        // The default of 0 makes a missing extra fail rather than match 8.
        assertEquals(8, sms.getIntExtra("key_service_type", 0));
        assertTrue(sms.hasExtra("key_is_org"));
    }

    @Test
    public void aPasswordLoginOfATokenUserFinishesWithTheSecondFactor() throws Exception {
        String phone = "13722223333";
        long uuid = UserFlows.login(phone).getUuid();
        FrameworkRoutes.setPassword(uuid, "login", "Lambda123");
        FrameworkRoutes.user(uuid).put("tokenSecret", "SECRETABCDEFGHIJ");
        FrameworkRoutes.user(uuid).put("bindLoginToken", 1);
        // Clears the app's local user record, so the app starts logged out and the isLogin checks
        // reflect only the login done through the screens.
        SingleManager.getUserInfo().clearUserInfo();
        MainActivity main = UserFlows.main();
        LoginActivity login = UserFlows.loginScreen(main);
        login.findViewById(R.id.tab_password).performClick();
        login.<EditText>findViewById(R.id.account_et).setText(phone);
        login.<EditText>findViewById(R.id.password_et).setText("Lambda123");
        login.<android.widget.CheckBox>findViewById(R.id.cb_policy).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();
        Host.idle();
        // the password alone opens no session
        assertFalse(SingleManager.getUserInfo().isLogin());
        DoubleVerifyActivity verify = UserFlows.next(login, DoubleVerifyActivity.class);
        // The same literal secret the server was given, so the computed code matches the one it
        // checks.
        verify.<EditText>findViewById(R.id.et_token_code).setText(timeCode("SECRETABCDEFGHIJ"));
        verify.findViewById(R.id.btn_confirm).performClick();
        Host.idle();
        assertTrue(SingleManager.getUserInfo().isLogin());
        // The session belongs to the user whose secret was checked, not just any user.
        assertEquals(uuid, SingleManager.getUserInfo().getUuid());
    }
}
