/*
 * Drives UserUtil's trade-password and captcha flows, and Tip's account-switch dialog, inside a
 * Robolectric MainActivity, with a StubServer from Host answering the network calls. Dialogs are
 * found through ShadowDialog's latest dialog and filled by typing text or grid passwords.
 * Asynchronous answers are awaited by polling with Host.idle for up to eight seconds. The shared
 * callback appends "ok" or "code message" to events, so each test checks both the order and the
 * count of outcomes. The feature strategy lives in SingleManager across tests, which is why
 * tearDown puts back a default FeatureStrategy.
 */
package com.fentalor.stock.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.fentalor.stock.host.Host.answer;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.fentalor.stock.R;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.host.Host;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.AuthInputView;
import com.fentalor.stock.views.GridPasswordView;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.feature.Feature;
import com.yx.basic.common.feature.FeatureStrategy;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.response.LoginResponse;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** Trade password (set, verify, trade login, switch account with it) and captcha codes with the countdown, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UserUtilTradePasswordTest {
    private static final String PHONE = "13800138123";
    private StubServer server;
    private MainActivity activity;
    /**
     * A copy-on-write list lets callbacks append while the polling loops read its size without
     * locking.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * One callback serves every trade-login call in the class; events keep answers in arrival
     * order, so events.get(n) is the n-th answer.
     */
    private final UserUtil.TradeLoginCallback callback = new UserUtil.TradeLoginCallback() {
        @Override
        public void onSucceeded2() {
            events.add("ok");
        }

        @Override
        public void onFailed(int code, String message) {
            events.add(code + " " + message);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // SingleManager holds the strategy globally, so a test that overrides one feature would
        // otherwise leak it into the next test.
        SingleManager.setFeatureStrategy(new FeatureStrategy());
        // The captcha test stops the server itself and nulls the field, leaving nothing to stop
        // here.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Every flow below needs a logged-in user; the assertion fails early if Host.login did not
     * take effect.
     */
    private void login() {
        Host.login(PHONE);
        assertTrue(SingleManager.getUserInfo().isLogin());
    }

    /**
     * Polls on wall-clock time, letting Host.idle run pending work 100 ms at a time. It then
     * demands exactly count events, so an extra late answer also fails, with the list shown as the
     * failure message.
     */
    private void waitForEvents(int count) {
        long end = System.currentTimeMillis() + 8000;
        while (events.size() < count && System.currentTimeMillis() < end) {
            Host.idle(100);
        }
        assertEquals(events.toString(), count, events.size());
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void tradePasswordIsSetTwiceInTheGridThenLogsTradeIn() {
        login();
        assertNotNull(UserUtil.showSetTradePasswordDialog(activity, callback));
        Dialog dialog = latest();
        GridPasswordView grid = dialog.findViewById(R.id.grid_password_view);
        // The first full entry does not submit; it moves the same dialog to the confirm step,
        // which changes the title and clears the grid.
        grid.setPassword("135790");
        assertEquals(activity.getString(R.string.confirm_trade_password),
                ((TextView) dialog.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("", grid.getPassword());
        grid.setPassword("135790");
        // A matching second entry closes the dialog at once and sends the request; the "ok" only
        // arrives later, hence the wait.
        assertFalse(dialog.isShowing());
        waitForEvents(1);
        assertEquals("ok", events.get(0));
        assertTrue(SingleManager.getUserInfo().isTradePassword());
        assertTrue(SingleManager.getUserInfo().isTradeLogin());
        // the server now knows the password
        assertTrue(answer(new UserLoader().verifyTradePassword(PwdCipher.encrypt("135790"))).isSuccess());

        // two different entries: the mismatch message, whose button starts over on the identity screen
        UserUtil.showSetTradePasswordDialog(activity, callback);
        grid = latest().findViewById(R.id.grid_password_view);
        // Two different entries never reach the server; a new message dialog takes the grid's
        // place.
        grid.setPassword("111111");
        grid.setPassword("222222");
        Dialog mismatch = latest();
        assertEquals(activity.getString(R.string.twise_password_no_match),
                ((TextView) mismatch.findViewById(R.id.tv_message)).getText().toString());
        assertEquals(activity.getString(R.string.trade_pwd_input_again),
                ((TextView) mismatch.findViewById(R.id.tv_confirm)).getText().toString());
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop what the main screen started itself
        }
        // with identity checks on, starting over goes through the identity screen
        SingleManager.setFeatureStrategy(new FeatureStrategy() {
            @Override
            public boolean isSupportFeature(Feature feature) {
                return feature == Feature.SETTING_PASSWORD_ID_VERIFICATION || super.isSupportFeature(feature);
            }
        });
        mismatch.findViewById(R.id.tv_confirm).performClick();
        // the identity screen opens once the server has told the ID type
        Intent next = null;
        long end = System.currentTimeMillis() + 8000;
        // Opening the identity screen waits on a server answer, so the loop idles until an intent
        // appears or eight seconds pass.
        while (next == null && System.currentTimeMillis() < end) {
            Host.idle(100);
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertTrue(next.getComponent().getClassName().endsWith("TradePwdIdentifyActivity"));
        // The mismatch path never calls the callback, so only the first "ok" is recorded.
        assertEquals(1, events.size());
    }

    @Test
    public void tradeLoginAndVerifyWithTheTradePassword() {
        login();
        // The server-side trade password is 246810 for this test.
        Host.setTradePassword("246810");

        // 2FA grid: a wrong password is refused with the server's message and a contact-broker choice
        UserUtil.showTradePwdLoginDialogSimple(activity, false, callback);
        Dialog dialog = latest();
        assertNotNull(dialog.findViewById(R.id.close_iv));
        ((GridPasswordView) dialog.findViewById(R.id.grid_password_view)).setPassword("000000");
        assertFalse(dialog.isShowing());
        waitForEvents(1);
        // The failure reaches the callback as the code and the server message joined by a space. A
        // second dialog then shows that message, with a contact-broker choice on its cancel
        // button.
        assertEquals("300202 wrong trade password", events.get(0));
        Dialog refused = latest();
        assertEquals("wrong trade password", ((TextView) refused.findViewById(R.id.tv_message)).getText().toString());
        assertEquals(activity.getString(R.string.contact_broker), ((TextView) refused.findViewById(R.id.tv_cancel)).getText().toString());
        assertFalse(SingleManager.getUserInfo().isTradeLogin());

        UserUtil.showTradePwdLoginDialogSimple(activity, false, callback);
        ((GridPasswordView) latest().findViewById(R.id.grid_password_view)).setPassword("246810");
        waitForEvents(2);
        assertEquals("ok", events.get(1));
        assertTrue(SingleManager.getUserInfo().isTradeLogin());

        // without 2FA: the plain input; empty input sends nothing, a typed password is verified
        SingleManager.getUserInfo().setTradeLogin(false);
        SingleManager.setFeatureStrategy(new FeatureStrategy() {
            @Override
            public boolean isSupportFeature(Feature feature) {
                // Turns off only SETTING_2FA and keeps every other default, so the dialog falls
                // back to the plain password input.
                return feature != Feature.SETTING_2FA && super.isSupportFeature(feature);
            }
        });
        // The true argument makes this a verification; the returned dialog is kept so its buttons
        // can be clicked directly.
        dialog = UserUtil.showTradePwdLoginDialogSimple(activity, true, callback);
        // Confirming with an empty field keeps the dialog open and sends nothing.
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertTrue(dialog.isShowing());
        ((AuthInputView) dialog.findViewById(R.id.password_et)).getEditText().setText("246810");
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertFalse(dialog.isShowing());
        waitForEvents(3);
        assertEquals("ok", events.get(2));
        // a verification does not log trade in
        assertFalse(SingleManager.getUserInfo().isTradeLogin());
    }

    @Test
    public void switchTradeAccountAsksThePasswordOfTheChosenAccount() {
        login();
        Host.setTradePassword("112233");
        String current = SingleManager.getUserInfo().getFundAccount();
        // the login lists the user's other fund account besides the current one; marked dormant here
        LoginResponse.FundAccount other = SingleManager.getUserInfo().getAccountStatusInfoList().get(1);
        other.setFundAccountStatus("d");
        // Turns off only ORDER_DAYMARGIN_HK and keeps the other defaults.
        SingleManager.setFeatureStrategy(new FeatureStrategy() {
            @Override
            public boolean isSupportFeature(Feature feature) {
                return feature != Feature.ORDER_DAYMARGIN_HK && super.isSupportFeature(feature);
            }
        });
        List<Boolean> results = new CopyOnWriteArrayList<>();
        Dialog dialog = Tip.showSwitchTradeAccountDialog(activity, ok -> results.add(ok));
        // Runs the main looper for 200 ms and lays the window out at 1080 px wide, so the
        // RecyclerView binds its rows and getChildCount sees them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View root = dialog.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        RecyclerView rv = dialog.findViewById(R.id.rv);
        assertEquals(2, rv.getChildCount());
        View mine = rv.getChildAt(0);
        View theirs = rv.getChildAt(1);
        // The current account's number is shown in parentheses and carries the check mark; the
        // other row is unchecked, shows the dormant label and hides the open button.
        assertEquals("(" + current + ")", ((TextView) mine.findViewById(R.id.tv_number)).getText().toString());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_checked).getVisibility());
        assertEquals(View.INVISIBLE, theirs.findViewById(R.id.iv_checked).getVisibility());
        assertEquals(View.VISIBLE, theirs.findViewById(R.id.tv_dormant_label).getVisibility());
        assertEquals(View.INVISIBLE, theirs.findViewById(R.id.bt_open).getVisibility());

        // the current account: nothing happens
        Dialog before = latest();
        // Tapping the current account opens no dialog, so the latest dialog stays the same object.
        mine.findViewById(R.id.item_root).performClick();
        assertEquals(before, latest());

        theirs.findViewById(R.id.item_root).performClick();
        Dialog pwd = latest();
        // The password dialog names the chosen account, not the current one.
        assertEquals(other.getFundAccount(), ((TextView) pwd.findViewById(R.id.tv_account)).getText().toString());
        ((AuthInputView) pwd.findViewById(R.id.password_et)).getEditText().setText("999999");
        pwd.findViewById(R.id.submit_btn).performClick();
        long end = System.currentTimeMillis() + 8000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            Host.idle(100);
        }
        // A wrong password reports false, shows the server message as a toast and leaves the fund
        // account unchanged.
        assertEquals(Boolean.FALSE, results.get(0));
        assertTrue(ShadowToast.showedToast("wrong trade password"));
        assertEquals(current, SingleManager.getUserInfo().getFundAccount());

        // The list is shown again and laid out the same way before its second row can be clicked.
        dialog = Tip.showSwitchTradeAccountDialog(activity, ok -> results.add(ok));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        root = dialog.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        ((RecyclerView) dialog.findViewById(R.id.rv)).getChildAt(1).findViewById(R.id.item_root).performClick();
        pwd = latest();
        ((AuthInputView) pwd.findViewById(R.id.password_et)).getEditText().setText("112233");
        pwd.findViewById(R.id.submit_btn).performClick();
        end = System.currentTimeMillis() + 8000;
        while (results.size() < 2 && System.currentTimeMillis() < end) {
            Host.idle(100);
        }
        // The right password reports true, switches the user's fund account to the chosen one and
        // closes the list dialog.
        assertEquals(Boolean.TRUE, results.get(1));
        assertEquals(other.getFundAccount(), SingleManager.getUserInfo().getFundAccount());
        assertFalse(dialog.isShowing());
    }

    /** A 60 s countdown that counts its ticks in ticks[0]. */
    private static CountDownTimer countingTimer(int[] ticks) {
        // Runs 60 s with one tick per second; only onTick counts, so any count above zero shows
        // the code under test started the timer.
        return new CountDownTimer(60_000, 1_000) {
            @Override
            public void onTick(long millisUntilFinished) {
                ticks[0]++;
            }

            @Override
            public void onFinish() {
            }
        };
    }

    @Test
    public void captchaCodesStartTheCountdownOrGiveTheButtonBack() {
        int[] ticks = {0};
        CountDownTimer timer = countingTimer(ticks);
        View button = new View(activity);
        // The button starts disabled, so the later isEnabled checks tell whether a failure path
        // re-enabled it.
        button.setEnabled(false);
        UserUtil.sendPhoneCaptcha("86", PHONE, 1, timer, activity, button, false);
        long end = System.currentTimeMillis() + 8000;
        while (ticks[0] == 0 && System.currentTimeMillis() < end) {
            Host.idle(100);
        }
        assertTrue("countdown not started", ticks[0] > 0);
        // On success the button stays disabled while the countdown runs; cancel stops this timer
        // so its ticks don't run on into the next steps.
        assertFalse(button.isEnabled());
        timer.cancel();

        // the email code goes the same way; a request the server refuses shows its message and frees the button
        int[] emailTicks = {0};
        CountDownTimer emailTimer = countingTimer(emailTicks);
        // A null email is refused with a message: the button is re-enabled and the timer never
        // starts, which emailTicks staying 0 shows.
        UserUtil.sendEmailCaptcha(null, 1, emailTimer, activity, button);
        end = System.currentTimeMillis() + 8000;
        while (!button.isEnabled() && System.currentTimeMillis() < end) {
            Host.idle(100);
        }
        assertTrue(button.isEnabled());
        assertTrue(ShadowToast.showedToast("no phone number or email"));
        assertEquals(0, emailTicks[0]);
        // Disabled again so the email success can be told apart from the re-enabled state above.
        button.setEnabled(false);
        UserUtil.sendEmailCaptcha("me@example.com", 1, emailTimer, activity, button);
        end = System.currentTimeMillis() + 8000;
        while (emailTicks[0] == 0 && System.currentTimeMillis() < end) {
            Host.idle(100);
        }
        assertTrue(emailTicks[0] > 0);
        assertFalse(button.isEnabled());
        emailTimer.cancel();

        // no answer at all (server down): the button comes back too
        server.stop();
        server = null;
        // A null timer is passed because no countdown is expected; the button must still come back
        // enabled after the failure.
        UserUtil.sendPhoneCaptcha("86", PHONE, 1, null, activity, button, false);
        end = System.currentTimeMillis() + 8000;
        while (!button.isEnabled() && System.currentTimeMillis() < end) {
            Host.idle(100);
        }
        assertTrue(button.isEnabled());
    }
}
