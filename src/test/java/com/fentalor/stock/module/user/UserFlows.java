package com.fentalor.stock.module.user;

import static com.fentalor.stock.host.Host.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;
import com.fentalor.stock.R;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.host.Host;
import com.fentalor.stock.utils.PwdCipher;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.request.CaptchaRequestBody;
import com.yx.basic.model.http.api.user.response.LoginResponse;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** The user area's ways into its screens from the app's start, and codes read from the stand-in (it sends no SMS). */
final class UserFlows {
    private UserFlows() {}

    static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idle(300);
        return main;
    }

    /** Mine tab, then the personal center. */
    static MineCenterActivity mine(MainActivity main) {
        RadioGroup tabs = main.findViewById(R.id.bottom_tab_radio_group);
        tabs.check(R.id.radio_mine);
        return next(main, MineCenterActivity.class);
    }

    /** Mine tab, personal center, its header (logged out): the login screen. */
    static LoginActivity loginScreen(MainActivity main) {
        MineCenterActivity mine = mine(main);
        mine.findViewById(R.id.layout_user_header).performClick();
        return next(mine, LoginActivity.class);
    }

    /** The activity the given one started last, created and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return open(started(from, type), type);
    }

    static Intent started(Activity from, Class<?> type) {
        Host.idle(300);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T open(Intent intent, Class<T> type) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Host.idle();
        return activity;
    }

    /** Hands the child's result back to the activity that started it for a result. */
    static void returnResult(Activity parent, Activity child, Intent started) {
        Shadows.shadowOf(parent).receiveResult(started, Shadows.shadowOf(child).getResultCode(),
                Shadows.shadowOf(child).getResultIntent());
        Host.idle();
    }

    /** A code the stand-in sends to the phone now (as Host.captchaLoginBody asks for one). */
    static String code(String phone) {
        CaptchaRequestBody ask = new CaptchaRequestBody();
        ask.setType(1);
        ask.setAreaCode("86");
        ask.setPhoneNumber(PwdCipher.encrypt(phone));
        return answer(new UserLoader().getCaptcha(ask)).getData().getCaptcha();
    }

    /** Logs the phone's user in (registering it when new) and returns the login. */
    static LoginResponse login(String phone) {
        return Host.login(phone);
    }
}
