/*
 * Tests the fund transfer screen against a server started fresh for each test, with the trade
 * loader reset so the trade client is made again for that server. The first test turns off the
 * account-login and 2FA features with a replaced FeatureStrategy and checks the screen's labels.
 * It then submits a wrong and then a right trade password, reading the margin account's
 * withdrawable cash from the server to see what moved. The second test stops the server before
 * opening the screen and checks that the screen stays up with its placeholder balance after a
 * toast. waitFor polls a condition while idling the looper, for up to ten seconds of wall-clock
 * time.
 */
package com.fentalor.stock.module.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import com.fentalor.stock.R;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.host.Host;
import com.fentalor.stock.views.DialogAuthInputView;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.feature.Feature;
import com.yx.basic.common.feature.FeatureStrategy;
import com.fentalor.stock.module.trade.api.TradeLoader;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** Fund transfer between own accounts: the password dialog without account login and 2FA, and an unanswered info call. */
@RunWith(RobolectricTestRunner.class)
public class FundTransferPasswordTest {
    /**
     * Set to null by the test that stops the server itself, so tearDown does not stop it a second
     * time.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        // each test is a fresh start of the app against its own stand-in: the trade client is made again for it
        Host.forgetTradeLoader();
    }

    @After
    public void tearDown() {
        // Installing a default FeatureStrategy undoes the override from the password test, so it
        // does not apply to tests that run later.
        SingleManager.setFeatureStrategy(new FeatureStrategy());
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Checks done, idling 100 ms between tries, until it holds or 10000 ms of real time pass. The
     * final assert checks once more, so a condition that turned true on the last idle still
     * passes, and a timeout fails with the what message.
     */
    private static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Host.idle(100);
        }
        assertTrue(what, done.getAsBoolean());
    }

    private static FundAllocationActivity openTransfer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FundAllocationActivity.Companion.start(main, "hk");
        Intent started = shadowOf(main).getNextStartedActivity();
        // The main activity may start other activities before this one, so intents are skipped
        // until the transfer screen's. If none comes, the null intent makes this throw.
        while (!started.getComponent().getClassName().equals(FundAllocationActivity.class.getName())) {
            started = shadowOf(main).getNextStartedActivity();
        }
        return Robolectric.buildActivity(FundAllocationActivity.class, started).setup().get();
    }

    private static double cash(String fundAccount) {
        // Reads the account's withdraw balance from the HKD-to-USD exchange info and parses it as
        // a double. For example, "50000" becomes 50000.0.
        return Double.parseDouble(Host.answer(TradeLoader.get().initCurrencyExchange("HKD", "USD", fundAccount)).getData().getWithdrawBalance());
    }

    /** Job 10: with account login and 2FA off, the transfer asks the account's password, checked by the stand-in. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void transferAsksTheAccountPasswordWithoutAccountLoginAnd2fa() throws Exception {
        long uuid = Host.login("13800138210").getUuid();
        Host.setTradePassword("112233");
        SingleManager.getUserInfo().setTradePassword(true);
        SingleManager.setFeatureStrategy(new FeatureStrategy() {
            @Override
            public boolean isSupportFeature(Feature feature) {
                // Reports account login and 2FA as unsupported and leaves every other feature to
                // the default strategy.
                return feature != Feature.ACCOUNT_LOGIN && feature != Feature.SETTING_2FA && super.isSupportFeature(feature);
            }
        });
        // The margin account id is "9" followed by the user's uuid. For example, uuid 4021 gives
        // "94021".
        String margin = "9" + uuid;
        FundAllocationActivity transfer = openTransfer();
        // "--" is the balance shown until the accounts load, so a change away from it means the
        // screen has its data.
        waitFor("accounts", () -> !"--".contentEquals(((TextView) transfer.findViewById(R.id.tv_available_balance)).getText()));
        // the screen names itself, its available balance and the amount it asks for; the currency shows once by name, once as the unit
        java.util.List<String> shown = com.fentalor.stock.host.Screens.texts(transfer.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList(transfer.getString(R.string.w2_transfer), transfer.getString(R.string.available_cash))));
        assertEquals(transfer.getString(R.string.please_input_amount), ((EditText) transfer.findViewById(R.id.et_input)).getHint().toString());
        // frequency counts only exact matches, so "HKD" and "(HKD)" are counted apart, and each
        // must appear exactly once.
        assertEquals(shown.toString(), 1, java.util.Collections.frequency(shown, "HKD"));
        assertEquals(shown.toString(), 1, java.util.Collections.frequency(shown, "(HKD)"));
        // The native graphics mode and the fixed screen qualifiers on this test make this a real
        // rendering at a known size.
        com.fentalor.stock.host.Screens.writePng(transfer, "fund_transfer");
        ((EditText) transfer.findViewById(R.id.et_input)).setText("100");
        // the screen labels its accounts and its submit button
        assertTrue(com.fentalor.stock.host.Screens.texts(transfer.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                transfer.getString(R.string.fund_allocate_from), transfer.getString(R.string.fund_allocate_to), transfer.getString(R.string.confirm))));

        // a wrong password is refused and nothing moves
        transfer.findViewById(R.id.btn_submit).performClick();
        // The latest dialog is the password prompt that the submit click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DialogAuthInputView) dialog.findViewById(R.id.password_et)).getEditText().setText("999999");
        dialog.findViewById(R.id.submit_btn).performClick();
        waitFor("refused", () -> ShadowToast.showedToast("wrong trade password"));
        // The balance must still be the full 50,000, within 0.001, after the refusal.
        assertEquals(50_000, cash(margin), 0.001);

        transfer.findViewById(R.id.btn_submit).performClick();
        // The refused attempt leaves a dialog behind, so the newest dialog is fetched again for
        // the second try.
        dialog = ShadowDialog.getLatestDialog();
        ((DialogAuthInputView) dialog.findViewById(R.id.password_et)).getEditText().setText("112233");
        dialog.findViewById(R.id.submit_btn).performClick();
        // Waiting until any drop happens, then checking the exact amount, confirms that only the
        // 100 entered moved: 50,000 − 100 = 49,900.
        waitFor("transferred", () -> cash(margin) < 50_000);
        assertEquals(49_900, cash(margin), 0.001);
        assertTrue(transfer.isFinishing());
    }

    /** Crash item: a transfer-info call that gets no answer leaves the screen up with a message. */
    @Test
    public void unansweredTransferInfoLeavesTheScreenUp() {
        Host.login("13800138211");
        // Stopping the server before the screen opens leaves its transfer-info call with no
        // answer. Clearing the field keeps tearDown from stopping it again.
        server.stop();
        server = null;
        FundAllocationActivity transfer = openTransfer();
        waitFor("message", () -> ShadowToast.getLatestToast() != null);
        // A further idle lets any work queued after the toast run before the screen's state is
        // checked.
        Host.idle();
        assertFalse(transfer.isFinishing());
        // The balance keeps its "--" placeholder because no account data ever arrived.
        assertEquals("--", ((TextView) transfer.findViewById(R.id.tv_available_balance)).getText().toString());
    }
}
