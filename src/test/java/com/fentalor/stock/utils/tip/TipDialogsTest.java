/*
 * Exercises Tip's static helpers in a Robolectric MainActivity. These cover the toast wrappers and
 * their hand-off to the main thread, confirm, message, loading and list dialogs, and trade dialogs
 * that report a choice or write QuickOrderSettings. They also cover the customer-service sheet
 * built from TradeConfigManager data and the login captcha. Each test opens dialogs through Tip,
 * finds them via ShadowDialog's latest dialog, clicks views by id and records what callbacks
 * report in plain lists. List dialogs need the layout helper before their rows exist, and feature
 * overrides on the global SingleManager strategy are reset after each test.
 */
package com.fentalor.stock.utils.tip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fentalor.stock.R;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.host.Host;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.TradeConfigManager;
import com.fentalor.stock.views.dialog.YXDialog;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.feature.Feature;
import com.yx.basic.common.feature.FeatureStrategy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import prefs.QuickOrderSettings;

/** Tip: toasts from any thread, standard and trade dialogs, the customer-service sheet and the captcha flow. */
@RunWith(RobolectricTestRunner.class)
public class TipDialogsTest {
    @Rule
    public final Host.ServerRule server = new Host.ServerRule();


    @After
    public void resetFeatures() {
        SingleManager.setFeatureStrategy(new FeatureStrategy());
    }

    /**
     * Each call builds and sets up a fresh MainActivity; no activity is shared between tests.
     */
    static Activity activity() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper (advancing its clock) and lays out the dialog so its lists bind rows. */
    static void layout(Dialog dialog) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The width is exactly 1080 px and the height at most 1920 px, giving the window a finite
        // size so RecyclerViews bind their rows.
        View root = dialog.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    /**
     * Returns the most recently shown dialog, used for helpers that don't return their dialog.
     */
    static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void toastsAndTipsShowFromAnyThread() throws Exception {
        // Counts are compared with the starting value because toasts from earlier work may already
        // be recorded.
        int shown = ShadowToast.shownToastCount();
        // Empty and null messages are dropped, so the count does not change.
        Tip.showToast("", false);
        Tip.showToastMessage(null);
        assertEquals(shown, ShadowToast.shownToastCount());

        Tip.showToastMessage("saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        // toasts are raised to LENGTH_LONG, tips keep their own length
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        Tip.showTipMessage("tip");
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        // the long tip goes the tip way: even an empty one is shown
        Tip.showToastLong("");
        // Three more toasts: "saved", "tip" and the empty long tip, which counts because the long
        // tip does not drop empty text.
        assertEquals(shown + 3, ShadowToast.shownToastCount());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        // The worker's toast is posted to the main looper, so it is absent after join and appears
        // only once the looper is idled.
        Thread worker = new Thread(() -> Tip.showErrorToast("from worker"));
        worker.start();
        worker.join();
        assertFalse(ShadowToast.showedToast("from worker"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("from worker"));
    }

    @Test
    public void standardDialogsCallBackFromTheirButtons() {
        Activity activity = activity();
        int[] confirms = {0};
        int[] cancels = {0};
        // Each callback bumps a one-element array, which lets the lambdas change the count.
        YXDialog dialog = Tip.showConfirmCancelDialog(activity, "Title", "Body", () -> confirms[0]++, () -> cancels[0]++);
        assertEquals("Title", text(dialog, R.id.tv_title));
        assertEquals("Body", text(dialog, R.id.tv_message));
        assertEquals(activity.getString(R.string.confirm), text(dialog, R.id.tv_confirm));
        // Cancel runs only the cancel callback and dismisses the dialog.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertEquals(1, cancels[0]);
        assertEquals(0, confirms[0]);
        assertFalse(dialog.isShowing());

        // no cancel callback: no cancel button; a message dialog has no title
        dialog = Tip.showConfirmCancelDialog(activity, "T", "M", () -> confirms[0]++, null);
        assertNull(dialog.findViewById(R.id.tv_cancel));
        dialog = Tip.showMessageDialog(activity, "Only text", () -> confirms[0]++);
        assertNull(dialog.findViewById(R.id.tv_title));
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(1, confirms[0]);

        // loading dialog: shows the waiting text, hideLoading closes it without a reference
        Tip.showLoading(activity);
        Dialog loading = latest();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        assertEquals(activity.getString(R.string.waitting), ((LoadingDialog) loading).getText().toString());
        Tip.hideLoading();
        assertFalse(loading.isShowing());

        // Once the activity is finishing, both helpers return null instead of showing a dialog.
        activity.finish();
        assertNull(Tip.showTipTitle(activity, "gone"));
        assertNull(Tip.createDialog(activity, R.layout.dialog_cancel_all_order, true));
    }

    @Test
    public void listDialogsReportTheChosenRow() {
        Activity activity = activity();
        List<String> chosen = new ArrayList<>();
        // The callback gets the row index and its text, so clicking row 1 reports "1:b".
        MaterialDialog list = Tip.showListDialog(activity, "Pick", (d, v, position, text) -> chosen.add(position + ":" + text), "a", "b");
        layout(list);
        list.getRecyclerView().getChildAt(1).performClick();
        assertEquals(Arrays.asList("1:b"), chosen);

        YXDialog bottom = Tip.showBottomListDialog(activity, Arrays.asList("x", "y", "z"),
                (d, v, position, text) -> chosen.add(position + ":" + text), true, "Sheet");
        layout(bottom);
        assertEquals("Sheet", text(bottom, R.id.tittle_tv));
        RecyclerView rv = bottom.findViewById(R.id.recycler_view);
        assertEquals(3, rv.getChildCount());
        // The divider shows under every row but the last: row 0 visible, row 2 invisible.
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.divider_view).getVisibility());
        assertEquals(View.INVISIBLE, rv.getChildAt(2).findViewById(R.id.divider_view).getVisibility());
        // Clicking a row reports it and dismisses the sheet; it lands at chosen.get(1) because
        // "1:b" already sits at index 0.
        rv.getChildAt(2).findViewById(R.id.item_view).performClick();
        assertEquals("2:z", chosen.get(1));
        assertFalse(bottom.isShowing());
    }

    @Test
    public void tradeDialogsReportTheUsersChoice() {
        Activity activity = activity();
        List<Object> got = new ArrayList<>();

        Tip.showCancelOrderDialog(activity, checked -> got.add(checked));
        Dialog cancelOrder = latest();
        // Tapping the text toggles the check, and confirm then reports true; the second dialog's
        // cancel reports nothing, so got holds only that one true.
        cancelOrder.findViewById(R.id.tv_content).performClick();
        assertTrue(cancelOrder.findViewById(R.id.iv_check).isSelected());
        cancelOrder.findViewById(R.id.tv_confirm).performClick();
        Tip.showCancelOrderDialog(activity, checked -> got.add(checked));
        latest().findViewById(R.id.tv_cancel).performClick();
        assertEquals(Arrays.asList(true), got);

        Tip.showCancelAllOrderDialog(activity, () -> got.add("all"));
        latest().findViewById(R.id.tv_confirm).performClick();
        assertEquals("all", got.get(1));

        // quick order: "B" is a buy; the check mark means "don't ask again" and is stored on confirm only
        assertTrue(QuickOrderSettings.isConfirmEnabled());
        Tip.showQuickOrderDialog(activity, "12.5", "B", () -> got.add("buy"), () -> got.add("no"));
        Dialog quick = latest();
        assertFalse(shadowOf(quick).isCancelable());
        assertEquals(activity.getString(R.string.confirm_buy), text(quick, R.id.tv_confirm));
        assertEquals(activity.getString(R.string.quick_order_check_tip, "12.5"), text(quick, R.id.tv_price_message));
        assertFalse(quick.findViewById(R.id.iv_checked).isSelected());
        // Checking "don't ask again" and then confirming runs the buy action and turns the confirm
        // setting off.
        quick.findViewById(R.id.layout_checked).performClick();
        quick.findViewById(R.id.tv_confirm).performClick();
        assertEquals("buy", got.get(2));
        assertFalse(QuickOrderSettings.isConfirmEnabled());
        // Lowercase "s" makes a sell, and the check mark opens selected because the stored setting
        // is now off.
        Tip.showQuickOrderDialog(activity, "3", "s", () -> got.add("sell"), () -> got.add("no"));
        quick = latest();
        assertEquals(activity.getString(R.string.confirm_sell), text(quick, R.id.tv_confirm));
        assertTrue(quick.findViewById(R.id.iv_checked).isSelected());
        // Unchecking and then cancelling runs the cancel action but stores nothing, so the setting
        // stays off.
        quick.findViewById(R.id.layout_checked).performClick();
        quick.findViewById(R.id.tv_cancel).performClick();
        assertEquals("no", got.get(3));
        assertFalse(QuickOrderSettings.isConfirmEnabled());

        // lock time: whole minutes, the current value highlighted, 0 as "every time"
        List<Integer> picked = new ArrayList<>();
        // The current value is 10 * 60 * 1000 = 600000 ms. Its row, index 2 showing "10 minutes",
        // is drawn in colorPrimary, while the other rows use the third text colour.
        Tip.showFullLockTimeDialog(activity, 10 * 60 * 1000, t -> picked.add(t));
        Dialog lock = latest();
        layout(lock);
        RecyclerView rv = lock.findViewById(R.id.rv);
        assertEquals(6, rv.getChildCount());
        TextView first = rv.getChildAt(0).findViewById(R.id.tv_time);
        TextView ten = rv.getChildAt(2).findViewById(R.id.tv_time);
        assertEquals(activity.getString(R.string.every_time), first.getText().toString());
        assertEquals("10 " + activity.getString(R.string.minutes), ten.getText().toString());
        assertEquals(activity.getColor(R.color.colorPrimary), ten.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.dark_third_text_color), first.getCurrentTextColor());
        // Row 5 reports 3600000 ms (60 minutes) and closes the dialog.
        rv.getChildAt(5).findViewById(R.id.tv_time).performClick();
        assertEquals(Arrays.asList(60 * 60 * 1000), picked);
        assertFalse(lock.isShowing());

        // open-account prompt: confirm runs the action, cancel only closes
        Tip.showOpenUsOptionTip(activity, () -> got.add("open"));
        Dialog open = latest();
        assertEquals(activity.getString(R.string.you_have_yet_to_open_the_u_s_stock_options), text(open, R.id.tv_title));
        assertEquals(activity.getString(R.string.not_us_option_account_message), text(open, R.id.tv_message));
        // Cancel closes without running the action; only the intraday tip's confirm adds "open",
        // so the final list holds exactly one.
        open.findViewById(R.id.tv_cancel).performClick();
        assertFalse(open.isShowing());
        Tip.showIntradayOpenTip(activity, () -> got.add("open"));
        latest().findViewById(R.id.tv_confirm).performClick();
        assertEquals(Arrays.asList(true, "all", "buy", "no", "open"), got);
    }

    @Test
    public void serviceSheetListsOnlineServicePhonesAndEmail() throws Exception {
        Activity activity = activity();
        // nothing has loaded the trade config (only the order page does): the sheet loads it and fills on its answer
        YXDialog sheet = Tip.createServiceDialog(activity);
        assertFalse(sheet.isShowing());
        sheet.show();
        Host.idle();
        layout(sheet);
        RecyclerView rv = sheet.findViewById(R.id.recycler_view);
        // served: no online-service URL, one phone, one email
        assertEquals(2, rv.getChildCount());
        assertEquals(activity.getString(R.string.service_phone), text(rv.getChildAt(0), R.id.title_tv));
        assertEquals("+852 0000 0000", text(rv.getChildAt(0), R.id.text_tv));
        assertEquals(activity.getString(R.string.service_email), text(rv.getChildAt(1), R.id.title_tv));
        // Clicking the email row copies the address to the clipboard, shows the copied toast and
        // dismisses the sheet.
        rv.getChildAt(1).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("service@example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.copied_clipboard)));
        assertFalse(sheet.isShowing());

        // an online service comes first; two phones are numbered
        TradeConfigManager.INSTANCE.getConfig().setOnlineServiceUrl("http://127.0.0.1:" + server.port() + "/chat");
        TradeConfigManager.INSTANCE.getConfig().setCsTelArr(Arrays.asList("111", "222"));
        sheet = Tip.createServiceDialog(activity);
        sheet.show();
        layout(sheet);
        rv = sheet.findViewById(R.id.recycler_view);
        // Four rows: online service first with its title hidden, then the phones titled with
        // numbers (the second shows "2"), then email.
        assertEquals(4, rv.getChildCount());
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.title_tv).getVisibility());
        assertEquals(activity.getString(R.string.online_service), text(rv.getChildAt(0), R.id.text_tv));
        assertEquals(activity.getString(R.string.service_phone) + "2", text(rv.getChildAt(2), R.id.title_tv));
        // Drains the intents MainActivity started during setup, so the next read is the dial
        // intent.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop what the main screen started itself
        }
        // A phone row starts ACTION_DIAL with a tel: URI of its number, which opens the dialer
        // rather than placing a call.
        rv.getChildAt(2).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:222", dial.getDataString());
        sheet = Tip.createServiceDialog(activity);
        sheet.show();
        layout(sheet);
        ((RecyclerView) sheet.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
    }

    /**
     * Row variant of text(): looks the id up inside a list row instead of a dialog.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void captchaPassesTicketOrIsSkipped() {
        Activity activity = activity();
        List<String> got = new ArrayList<>();
        // The success callback records "ticket|randstr" and the failure callback records "failed".
        Tip.checkLoginCaptcha(activity, (ticket, randstr) -> got.add(ticket + "|" + randstr), () -> got.add("failed"));
        Dialog captcha = latest();
        assertTrue(captcha.isShowing());
        assertNotNull(captcha.findViewById(R.id.tcaptchaWebview));
        // Idling the main looper lets the captcha complete; the dialog then closes and reports
        // success exactly once.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(captcha.isShowing());
        assertEquals(1, got.size());
        // The ticket is "t" plus 36 hex digits or dashes, and the randstr is "@" plus eight
        // characters.
        assertTrue(got.get(0), got.get(0).matches("t[0-9a-f-]{36}\\|@.{8}"));

        // with the picture check switched off, empty ticket and randstr without a dialog
        SingleManager.setFeatureStrategy(new FeatureStrategy() {
            @Override
            public boolean isSupportFeature(Feature feature) {
                // Turns off only SETTING_LOGIN_PICTURE.
                return feature != Feature.SETTING_LOGIN_PICTURE && super.isSupportFeature(feature);
            }
        });
        Dialog before = latest();
        Tip.checkLoginCaptcha(activity, (ticket, randstr) -> got.add(ticket + "|" + randstr), () -> got.add("failed"));
        // With the check off, the success callback fires at once with two empty strings and no new
        // dialog appears.
        assertEquals("|", got.get(1));
        assertEquals(before, latest());
    }
}
