/*
 * Drives UserLoader calls against a StubServer started before each test and stopped after it, with
 * Host.answer waiting for each call's response. A captcha login stored through UserManager makes
 * the user logged in with the served token. Logout plus clearUserInfo leaves the user logged out,
 * and the user info call then fails. Reusing one captcha body fails on the second login. Posting a
 * feature switch and reloading the settings through GlobalSettingManager turns SETTING_FONTSIZE
 * support off and back on.
 */
package com.yx.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.fentalor.stock.host.Host.answer;

import com.fentalor.stock.host.Host;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.feature.Feature;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.request.CaptchaLoginRequestBody;
import com.yx.basic.model.http.api.user.response.LoginResponse;
import com.yx.basic.model.http.api.user.response.UserInfoResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.model.setting.GlobalSettingManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.StubServer;

/** Login and logout through UserLoader / UserManager, and feature switches served as settings. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {
    /**
     * The same number goes into the login body and is expected back in the user profile.
     */
    private static final String PHONE = "13800138000";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginIsKeptAndLogoutClearsIt() {
        UserLoader loader = new UserLoader();
        BaseResponse<LoginResponse> login = answer(loader.phoneCaptchaLoginAggregation(Host.captchaLoginBody(PHONE)));
        assertTrue(login.isSuccess());
        // The loader only returns the login response; storing it through UserManager is what makes
        // isLogin true and saves the token.
        SingleManager.getUserManager().login(login.getData());
        assertTrue(SingleManager.getUserInfo().isLogin());
        assertEquals(login.getData().getToken(), SingleManager.getUserInfo().getToken());

        // With the login stored, the info call succeeds and returns the phone that logged in.
        BaseResponse<UserInfoResponse> info = answer(loader.getUserInfoAggregation());
        assertTrue(info.isSuccess());
        assertEquals(PHONE, info.getData().getPhoneNumber());

        assertTrue(answer(loader.logout()).isSuccess());
        // The logout call and the local clear are separate steps; once both have run, the same
        // info call is no longer successful.
        SingleManager.getUserInfo().clearUserInfo();
        assertFalse(SingleManager.getUserInfo().isLogin());
        assertFalse(answer(loader.getUserInfoAggregation()).isSuccess());
    }

    @Test
    public void aReusedCaptchaIsRefused() {
        UserLoader loader = new UserLoader();
        // One body object is sent twice, so both requests carry the same captcha, and the second
        // is refused with a nonzero code.
        CaptchaLoginRequestBody body = Host.captchaLoginBody(PHONE);
        assertTrue(answer(loader.phoneCaptchaLoginAggregation(body)).isSuccess());
        BaseResponse<LoginResponse> again = answer(loader.phoneCaptchaLoginAggregation(body));
        assertFalse(again.isSuccess());
        assertNotEquals(0, again.getCode());
    }

    @Test
    public void featureSwitchFollowsTheServedSettings() throws Exception {
        // SETTING_FONTSIZE is supported by default. Each posted switch only takes effect after
        // loadSettingFromServer is awaited, and turning it back on leaves the strategy as it
        // began.
        assertTrue(SingleManager.getFeatureStrategy().isSupportFeature(Feature.SETTING_FONTSIZE));
        Host.post(server.port(), "/config-manager/api/feature-switch/v1", "{\"code\":\"SETTING_FONTSIZE\",\"on\":false}");
        answer(GlobalSettingManager.get().loadSettingFromServer());
        assertFalse(SingleManager.getFeatureStrategy().isSupportFeature(Feature.SETTING_FONTSIZE));
        Host.post(server.port(), "/config-manager/api/feature-switch/v1", "{\"code\":\"SETTING_FONTSIZE\",\"on\":true}");
        answer(GlobalSettingManager.get().loadSettingFromServer());
        assertTrue(SingleManager.getFeatureStrategy().isSupportFeature(Feature.SETTING_FONTSIZE));
    }
}
