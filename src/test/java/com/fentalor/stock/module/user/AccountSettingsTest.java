/*
 * Drives the user settings and account screens end to end under Robolectric, against the local
 * server the Host.ServerRule field holds. After each action it checks both the server's record of
 * the user, read through FrameworkRoutes, and the app's local user from SingleManager. Most tests
 * start from UserFlows.main, log a phone number in, and then walk from screen to screen with
 * performClick and UserFlows.next, calling Host.idle before reading results. Lists inside dialogs
 * are given a fixed size by laidOut before their rows are fetched by index. The tests that save
 * screenshots with Screens.writePng run in NATIVE graphics mode.
 */
package com.fentalor.stock.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.biometrics.BiometricManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.fentalor.stock.R;
import com.fentalor.stock.common.secure.SecureManager;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.host.Host;
import com.fentalor.stock.host.Screens;
import com.fentalor.stock.module.quote.monitor.MonitorElfActivity;
import com.fentalor.stock.module.quote.monitor.MonitorPushSettingActivity;
import com.fentalor.stock.module.quote.optional.OptContainerFragment;
import com.fentalor.stock.views.AuthInputView;
import com.fentalor.stock.views.CommonNextItemView;
import com.fentalor.stock.views.TitleBar;
import com.yx.basic.DomainManager;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.setting.GlobalSettingManager;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;
import stubserver.FrameworkRoutes;

/** Settings and account security screens: labels, the domain switch, the avatar and invite code, and the login_out route. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {
    /**
     * Each test gets a fresh Host.ServerRule; the feature-switch test posts to its port().
     */
    @Rule
    public final Host.ServerRule server = new Host.ServerRule();

    /** Lays a list out at screen size so its rows exist as views. */
    private static RecyclerView laidOut(RecyclerView list) {
        // Width is fixed at exactly 720 pixels and height may be anything up to 1200, so the list
        // measures only as tall as its rows need. The layout call then places it in a 720 by 1200
        // box, which makes the RecyclerView create and bind child views for the rows that fit;
        // before a layout, getChildAt finds no rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, 1200);
        // The same list is returned so that calls can chain, as in laidOut(list).getChildAt(0).
        return list;
    }

    @Test
    public void theDomainSwitchListsItsLinesAndTheTappedOneIsUsed() {
        MainActivity main = UserFlows.main();
        MineCenterActivity mine = UserFlows.mine(main);
        mine.findViewById(R.id.tv_mine_settings).performClick();
        SettingsActivity settings = UserFlows.next(mine, SettingsActivity.class);
        settings.findViewById(R.id.domain_switch).performClick();
        Host.idle();
        // The domain picker is taken to be the last fragment in the settings screen's fragment
        // manager, so this relies on the dialog being added after every other fragment.
        Fragment dialog = settings.getSupportFragmentManager().getFragments().get(settings.getSupportFragmentManager().getFragments().size() - 1);
        RecyclerView list = dialog.requireView().findViewById(R.id.recycler_view);
        assertNotNull(list.getLayoutManager());
        laidOut(list);
        // At least two rows are needed because the test taps row index 1 and then row index 0.
        assertTrue(list.getChildCount() >= 2);
        View second = list.getChildAt(1).findViewById(R.id.item_root);
        assertTrue(second.getHeight() > 0);
        second.performClick();
        // The domain is recorded after the second row is tapped. The first row is then tapped
        // after a fresh layout, and the two domains must differ, so each tap changes getHzDomain.
        String chosen = DomainManager.INSTANCE.getHzDomain();
        laidOut(list).getChildAt(0).findViewById(R.id.item_root).performClick();
        assertNotEquals(chosen, DomainManager.INSTANCE.getHzDomain());
        // The list is laid out again so the rows are rebound after the selection change, before
        // the first row's check mark is read.
        laidOut(list);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.item_check).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedAvatarIsCroppedAndUploadedAndAParentInviteCodeIsBound() throws Exception {
        MainActivity main = UserFlows.main();
        // The parent account is logged in first only to read its invite code from the server.
        // Logging in the second number then makes that user the current one for the rest of the
        // test.
        long parentUser = UserFlows.login("13955557777").getUuid();
        String parent = FrameworkRoutes.user(parentUser).get("inviteCode").toString();
        long uuid = UserFlows.login("13955556666").getUuid();
        MineCenterActivity mine = UserFlows.mine(main);
        mine.findViewById(R.id.layout_user_header).performClick();
        UserInfoActivity info = UserFlows.next(mine, UserInfoActivity.class);
        info.findViewById(R.id.avatar_layout).performClick();
        // The avatar dialog's list is laid out so that row index 0 exists. Tapping that row is
        // expected to start a picker, which is caught as the next started intent.
        RecyclerView rows = laidOut(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view));
        rows.getChildAt(0).findViewById(R.id.item_view).performClick();
        Intent pick = Shadows.shadowOf(info).getNextStartedActivity();
        // A real 40 by 30 PNG is written to the cache directory and returned as a file URI, so the
        // screen has an actual image to pass on for cropping.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult delivers RESULT_OK, with the file URI as data, to the screen as the answer
        // to the pick intent.
        Shadows.shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Host.idle();
        // the crop is handed the picture through the app's FileProvider
        Intent crop = Shadows.shadowOf(info).getNextStartedActivity();
        assertNotNull(crop);
        assertEquals("content", crop.getData().getScheme());
        assertEquals("com.fentalor.stock.provider", crop.getData().getAuthority());
        // The crop answer is a 30 by 30 bitmap in the data extra, filled with 0xFF2F6FE4, which is
        // red 47, green 111 and blue 228; the centre-pixel check below depends on these values.
        Bitmap cropped = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(0xFF2F6FE4);
        Shadows.shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        Host.idle(3000);
        // Host.idle(3000) comes first so the upload can finish. The server's avatar must then be
        // present and equal to the local user's avatar.
        Object avatar = FrameworkRoutes.user(uuid).get("avatar");
        assertNotNull(avatar);
        assertEquals(avatar, SingleManager.getUserInfo().getAvatar());
        // the profile shows the uploaded picture, fetched by its URL as an image
        assertTexts(info, R.string.user_profile, R.string.user_avatar, R.string.user_nickname, R.string.user_my_invite_code);
        Screens.writePng(info, "user_profile");
        // The avatar drawable is drawn into a 4 by 4 bitmap and pixel (2, 2) is sampled. Blue
        // above 180 and red under 100 holds for the cropped colour (blue 228, red 47) and fails
        // for a transparent picture (all channels 0). The failure message prints the pixel in hex.
        Bitmap shown = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Drawable picture = info.<ImageView>findViewById(R.id.iv_avatar).getDrawable();
        picture.setBounds(0, 0, 4, 4);
        picture.draw(new Canvas(shown));
        assertTrue(Integer.toHexString(shown.getPixel(2, 2)), Color.blue(shown.getPixel(2, 2)) > 180 && Color.red(shown.getPixel(2, 2)) < 100);

        // The parent code is bound through a dialog: it is typed into the AuthInputView's edit
        // text and confirmed. Both the server field parentInvitationCode and the local user must
        // then hold it.
        info.findViewById(R.id.parent_invite_code).performClick();
        Dialog invite = ShadowDialog.getLatestDialog();
        invite.<AuthInputView>findViewById(R.id.et_invite_code).getEditText().setText(parent);
        invite.findViewById(R.id.bt_confirm).performClick();
        Host.idle();
        assertEquals(parent, FrameworkRoutes.user(uuid).get("parentInvitationCode"));
        assertEquals(parent, SingleManager.getUserInfo().getParentInvitationCode());
    }

    @Test
    public void theLoginOutRouteLogsTheUserOutWithItsMessage() {
        // The activity is built with an ActivityController so the route can be delivered later
        // through controller.newIntent, which gives it to the screen that is already running.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        UserFlows.login("13966667777");
        // createGotoIntent turns the login_out route into an intent. Its message parameter is
        // percent-encoded, so each %20 becomes a space and the dialog must show the decoded
        // sentence.
        Intent route = SingleManager.getMisaVexTools().createGotoIntent(main, "fentaLor-goto://login_out?message=Logged%20in%20on%20another%20device");
        controller.newIntent(route);
        Host.idle();
        assertFalse(SingleManager.getUserInfo().isLogin());
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(shown.getWindow().getDecorView()).contains("Logged in on another device"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void accountSecurityAndSettingsRowsCarryTheirLabelsAndTheLockIntervalReadsTheSame() throws Exception {
        // Both feature switches are turned off on the server before loadSettingFromServer is
        // answered, so the global settings already hold them when the screens open.
        Host.post(server.port(), "/config-manager/api/feature-switch/v1", "{\"code\":\"DIRECT_LOGIN\",\"on\":false}");
        Host.post(server.port(), "/config-manager/api/feature-switch/v1", "{\"code\":\"ACCOUNT_LOGIN\",\"on\":false}");
        Host.answer(GlobalSettingManager.get().loadSettingFromServer());
        // The biometric shadow reports that authentication is possible, and the lock is enabled
        // before the account safety screen opens. The auto-lock labels are among those checked
        // below.
        ShadowBiometricManager biometrics = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class));
        biometrics.setCanAuthenticate(true);
        SecureManager.INSTANCE.setBiometricLockEnabled(true);
        // 600000 ms is 600000 / 60000 = 10 minutes, which is why the interval row must read "10 "
        // followed by the minutes string.
        SecureManager.INSTANCE.setLockInterval(600000);
        MainActivity main = UserFlows.main();
        UserFlows.login("13977778888");
        MineCenterActivity mine = UserFlows.mine(main);
        mine.findViewById(R.id.tv_mine_account_safe).performClick();
        AccountSafeActivity safe = UserFlows.next(mine, AccountSafeActivity.class);
        Context c = safe;
        List<String> texts = Screens.texts(safe.getWindow().getDecorView());
        for (int label : new int[] {R.string.mine_account_safe, R.string.user_phone_number, R.string.safe_login_devices,
                R.string.user_auto_lock, R.string.user_auto_lock_interval}) {
            assertTrue(c.getString(label), texts.contains(c.getString(label)));
        }
        CommonNextItemView interval = safe.findViewById(R.id.lock_interval);
        // The interval row's value is taken as the last text found inside the row.
        String before = Screens.texts(interval).get(Screens.texts(interval).size() - 1);
        assertEquals("10 " + c.getString(R.string.minutes), before);
        interval.performClick();
        // After the choice at index 1 in the interval dialog is tapped, the row is expected to
        // show the same text as before.
        RecyclerView choices = laidOut(ShadowDialog.getLatestDialog().findViewById(R.id.rv));
        choices.getChildAt(1).findViewById(R.id.tv_time).performClick();
        assertEquals(before, Screens.texts(interval).get(Screens.texts(interval).size() - 1));
        Screens.writePng(safe, "user_account_safe");
        safe.findViewById(R.id.add_login_account).performClick();
        SwitchAccountActivity accounts = UserFlows.next(safe, SwitchAccountActivity.class);
        assertTexts(accounts, R.string.user_switch_account, R.string.edit, R.string.user_add_account, R.string.user_current_account);
        Screens.writePng(accounts, "user_switch_account");

        // The settings screen is opened from the mine screen kept from earlier, not from the
        // accounts screen.
        mine.findViewById(R.id.tv_mine_settings).performClick();
        SettingsActivity settings = UserFlows.next(mine, SettingsActivity.class);
        List<String> settingTexts = Screens.texts(settings.getWindow().getDecorView());
        for (int label : new int[] {R.string.mine_settings, R.string.user_profile, R.string.user_language,
                R.string.user_notification_settings, R.string.user_logout}) {
            assertTrue(c.getString(label), settingTexts.contains(c.getString(label)));
        }
        // measure(0, 0) passes UNSPECIFIED for both dimensions, so a positive measured height
        // shows the notification row has content of its own.
        settings.findViewById(R.id.notification_settings).measure(0, 0);
        assertTrue(settings.findViewById(R.id.notification_settings).getMeasuredHeight() > 0);
        Screens.writePng(settings, "user_settings");
        settings.findViewById(R.id.skin_setting).performClick();
        assertTexts(UserFlows.next(settings, SkinSettingActivity.class),
                R.string.user_skin, R.string.user_skin_follow_system, R.string.user_skin_night, R.string.user_skin_white);
        mine.findViewById(R.id.tv_mine_feedback).performClick();
        FeedbackActivity feedback = UserFlows.next(mine, FeedbackActivity.class);
        assertTexts(feedback, R.string.mine_feedback, R.string.user_feedback_submit);
        // With no feedback typed, the submit button must be disabled.
        assertFalse(feedback.findViewById(R.id.submit_btn).isEnabled());
    }

    /** Job 18: the US market's quote statement, agreed by going back, refreshes the user and the market on the main thread. */
    @Test
    public void theUsQuoteStatementIsAgreedByGoingBackAndTheUsMarketRefreshes() {
        // Every error that RxJava sends to its global handler is collected here, so an error
        // raised off the test's call stack still fails the size check below. The finally block
        // resets the handler so that later tests keep the default.
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            long uuid = UserFlows.login("13877770007").getUuid();
            // The data /main?tag=usmarket opens MainActivity on the US market tab.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    MainActivity.class).setData(Uri.parse("/main?tag=usmarket"))).setup().get();
            Host.idle(3000);
            // The loop keeps the view of the last fragment that is not hidden and has a view, and
            // treats it as the market page on show.
            View market = null;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                market = !f.isHidden() && f.getView() != null ? f.getView() : market;
            }
            // Tapping btn_tv in the market's list starts the statement screen. UserFlows.started
            // fetches that intent and UserFlows.open launches the activity from it.
            laidOut(market.findViewById(R.id.recycler_view)).findViewById(R.id.btn_tv).performClick();
            Intent started = UserFlows.started(main, UsQuoteStatementActivity.class);
            UsQuoteStatementActivity statement = UserFlows.open(started, UsQuoteStatementActivity.class);
            // Going back on the statement agrees to it. After idling, the server's extendStatus
            // must have bit value 2 set: for example, 3 & 2 = 2 passes and 1 & 2 = 0 fails.
            statement.onBackPressed();
            Host.idle();
            assertEquals(2, (Integer) FrameworkRoutes.user(uuid).get("extendStatus") & 2);
            // returnResult hands the statement's result back to main. The local user's
            // extendStatus must then carry the same bit, and no RxJava error may have been
            // reported.
            UserFlows.returnResult(main, statement, started);
            Host.idle(2000);
            assertEquals(2, SingleManager.getUserInfo().getExtendStatus() & 2);
            assertEquals(errors.toString(), 0, errors.size());

            // agreed from the Watchlist's US index cards, it takes effect there too
            UserFlows.login("13877770017");
            // A different user is logged in and a fresh MainActivity is opened for the Watchlist
            // part.
            MainActivity watch = Robolectric.buildActivity(MainActivity.class).setup().get();
            Host.idle(2500);
            Fragment cards = null;
            for (Fragment f : watch.getSupportFragmentManager().getFragments()) {
                if (f instanceof OptContainerFragment) {
                    // Inside OptContainerFragment, the child fragment at layout_container holds a
                    // ViewPager. Page 2 is selected, and after a short idle the fragment at
                    // opt_index_container is taken as the index cards.
                    Fragment box = f.getChildFragmentManager().findFragmentById(R.id.layout_container);
                    ((ViewPager) box.getView().findViewById(R.id.viewpager)).setCurrentItem(2);
                    Host.idle(500);
                    cards = box.getChildFragmentManager().findFragmentById(R.id.opt_index_container);
                }
            }
            TextView declare = cards.getView().findViewById(R.id.btn_tv);
            // The cards' btn_tv must read the quote_declare string before it is tapped.
            assertEquals(watch.getString(R.string.quote_declare), declare.getText().toString());
            declare.performClick();
            started = UserFlows.started(watch, UsQuoteStatementActivity.class);
            statement = UserFlows.open(started, UsQuoteStatementActivity.class);
            statement.onBackPressed();
            UserFlows.returnResult(watch, statement, started);
            // Once the result is returned to this MainActivity, no_permission_layout on the cards
            // must be GONE.
            assertEquals(View.GONE, cards.getView().findViewById(R.id.no_permission_layout).getVisibility());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    /** A user whose login answer reports WeChat bound picks the WeChat channel in the monitor's push settings. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aWeChatBoundUserPicksTheWeChatPushChannel() throws Exception {
        // The flag is set on server user 200002 before the login, and this number is expected to
        // log into that user.
        FrameworkRoutes.user(200002L).put("bindWeChat", true);
        UserFlows.login("13577770002");
        MainActivity main = UserFlows.main();
        // MonitorElfActivity is started with 2, and the title bar's right view opens the push
        // settings.
        MonitorElfActivity.start(main, 2);
        MonitorElfActivity elf = UserFlows.next(main, MonitorElfActivity.class);
        elf.<TitleBar>findViewById(R.id.title_bar).getRightView().performClick();
        MonitorPushSettingActivity push = UserFlows.next(elf, MonitorPushSettingActivity.class);
        // After mWeChatRb is tapped, mAppRb must be unselected, so the two buttons act as a single
        // choice.
        push.findViewById(R.id.mWeChatRb).performClick();
        Host.idle();
        assertTrue("WeChat channel not selected", push.findViewById(R.id.mWeChatRb).isSelected());
        assertFalse(push.findViewById(R.id.mAppRb).isSelected());
        Screens.writePng(push, "monitor_push_wechat");
        // the stand-in keeps channel 1 (WeChat): the screen opened again shows it
        MonitorPushSettingActivity again = UserFlows.open(new Intent(elf, MonitorPushSettingActivity.class),
                MonitorPushSettingActivity.class);
        assertTrue(again.findViewById(R.id.mWeChatRb).isSelected());
    }

    /**
     * Collects every text under the screen's decor view and checks that each label's string is
     * among them. The failure message names the label and lists all texts found.
     */
    private static void assertTexts(Activity screen, int... labels) {
        List<String> texts = Screens.texts(screen.getWindow().getDecorView());
        for (int label : labels) {
            assertTrue(screen.getString(label) + " in " + texts, texts.contains(screen.getString(label)));
        }
    }
}
