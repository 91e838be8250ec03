/*
 * Wraps the user-account endpoints declared in UserService as methods returning an Observable:
 * each builds or forwards a request body, calls the matching service method on mBaseServices and
 * passes the result through BaseLoader's observe(), except getUserInfoAggregation(boolean), which
 * delegates to the no-argument overload. Calls with a few scalar arguments build their body with
 * the private body() helper, which turns alternating keys and values into an ordered map; calls
 * with a dedicated request class pass that object straight through. All endpoints are POSTs under
 * user-account/api/, and getStockFromPhoto is the one multipart upload. UserLoader itself holds no
 * fields, so any order of calls, such as captcha before login, is left to callers and the server.
 */
package com.yx.basic.model.http.api.user;

import com.yx.basic.model.http.api.user.request.*;
import com.yx.basic.model.http.api.user.response.*;
import com.yx.basic.model.http.engine.base.BaseLoader;
import com.yx.basic.model.http.engine.base.BaseResponse;
import io.reactivex.rxjava3.core.Observable;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/** The user server's calls: login/logout, captchas, passwords, user info and config, accounts. */
public class UserLoader extends BaseLoader<UserLoader.UserService> {

    /**
     * Key order in the body follows the argument pairs: areaCode, phoneNumber, password; the
     * password goes in exactly as passed, since this class does not transform it.
     */
    public Observable<BaseResponse<Object>> verifyLoginPassword(String areaCode, String phoneNumber, String password) {
        return observe(mBaseServices.verifyLoginPassword(body("areaCode", areaCode, "phoneNumber", phoneNumber, "password", password)));
    }

    /**
     * Posts only the password; unlike verifyLoginPassword, no phone fields are in the body.
     */
    public Observable<BaseResponse<Object>> verifyTradePassword(String password) {
        return observe(mBaseServices.verifyTradePassword(body("password", password)));
    }

    /**
     * Same one-key body as verifyTradePassword and getTradeToken; the endpoints differ, and this
     * one reads no typed payload while getTradeToken answers with a LoginResponse.
     */
    public Observable<BaseResponse<Object>> tradeLogin(String password) {
        return observe(mBaseServices.tradeLogin(body("password", password)));
    }

    /**
     * agreed is autoboxed to Boolean in the map, so the body value is a Boolean object, not a
     * string.
     */
    public Observable<BaseResponse<Object>> updateQuoteAuthJump(boolean agreed) {
        return observe(mBaseServices.updateQuoteAuthJump(body("agreed", agreed)));
    }

    /**
     * Keyed by deviceId, like kickoutToken and modifyDeviceName.
     */
    public Observable<BaseResponse<DeviceLoginBlogResponse>> getListLoginLog(String deviceId) {
        return observe(mBaseServices.getListLoginLog(body("deviceId", deviceId)));
    }

    /**
     * Only deviceId is posted; the answer is read as a bare Object payload.
     */
    public Observable<BaseResponse<Object>> kickoutToken(String deviceId) {
        return observe(mBaseServices.kickoutToken(body("deviceId", deviceId)));
    }

    /**
     * Calls taking a request class pass it straight to the service without body(); the object's
     * own fields decide the JSON keys.
     */
    public Observable<BaseResponse<Object>> feedback(FeedbackRequestBody body) {
        return observe(mBaseServices.feedback(body));
    }

    /**
     * UserConfigRequest is serialised as it is; which settings change depends on the fields set on
     * it.
     */
    public Observable<BaseResponse<Object>> modifyUserConfig(UserConfigRequest body) {
        return observe(mBaseServices.modifyUserConfig(body));
    }

    public Observable<BaseResponse<Object>> resetLoginPwd(ResetLoginPwdRequestBody body) {
        return observe(mBaseServices.resetLoginPwd(body));
    }

    /**
     * Pairs a captcha with the new password in one body; resetLoginPwd instead takes its own
     * request class.
     */
    public Observable<BaseResponse<Object>> setLoginPwd(String captcha, String password) {
        return observe(mBaseServices.setLoginPwd(body("captcha", captcha, "password", password)));
    }

    public Observable<BaseResponse<Object>> resetTradePwd(ResetTradePwdRequestBody body) {
        return observe(mBaseServices.resetTradePwd(body));
    }

    /**
     * Shares SetTradePwdRequestBody with setTradePwd2FA; only the endpoint differs, set-trade-pwd
     * here versus set-trade-pwd-2fa.
     */
    public Observable<BaseResponse<Object>> setTradePwd(SetTradePwdRequestBody body) {
        return observe(mBaseServices.setTradePwd(body));
    }

    /** Sets the trade password of a 2FA account (the follow-up trade login is the caller's). */
    public Observable<BaseResponse<Object>> setTradePwd2FA(SetTradePwdRequestBody body) {
        return observe(mBaseServices.setTradePwd2FA(body));
    }

    public Observable<BaseResponse<Object>> updateBaseUserInfo(UpdateBaseUserInfoRequestBody body) {
        return observe(mBaseServices.updateBaseUserInfo(body));
    }

    /**
     * org is autoboxed to Boolean and becomes the third key, after areaCode and phoneNumber.
     */
    public Observable<BaseResponse<Object>> validatePhone(String areaCode, String phoneNumber, boolean org) {
        return observe(mBaseServices.validatePhone(body("areaCode", areaCode, "phoneNumber", phoneNumber, "org", org)));
    }

    /**
     * Binding posts only code, while unbindTokenApp also posts an int type ahead of it.
     */
    public Observable<BaseResponse<Object>> bindTokenApp(String code) {
        return observe(mBaseServices.bindTokenApp(body("code", code)));
    }

    /**
     * type is boxed to Integer and precedes code, e.g. type 1 and code "123456" give {type=1,
     * code=123456}.
     */
    public Observable<BaseResponse<Object>> unbindTokenApp(int type, String code) {
        return observe(mBaseServices.unbindTokenApp(body("type", type, "code", code)));
    }

    public Observable<BaseResponse<UserInfoResponse>> getUserInfoAggregation() {
        // body() with no arguments yields an empty map, so calls without parameters still post an
        // empty object, which the @Body parameter needs.
        return observe(mBaseServices.getUserInfoAggregation(body()));
    }

    public Observable<BaseResponse<UserInfoResponse>> getUserInfo() {
        // Same response type as getUserInfoAggregation but a different endpoint, user-info instead
        // of user-info-aggregation.
        return observe(mBaseServices.getUserInfo(body()));
    }

    public Observable<BaseResponse<TradeStatusResponse>> getTradeStatus() {
        return observe(mBaseServices.getTradeStatus(body()));
    }

    /**
     * Posts only the code, while bindingInviteRelation pairs it with a uuid.
     */
    public Observable<BaseResponse<Object>> checkInviteCode(String inviteCode) {
        return observe(mBaseServices.checkInviteCode(body("inviteCode", inviteCode)));
    }

    /**
     * Three keys in order fundAccount, captcha, type; type is boxed to Integer.
     */
    public Observable<BaseResponse<Object>> verifyFundAccountPhoneCaptcha(String fundAccount, String captcha, int type) {
        return observe(mBaseServices.verifyFundAccountPhoneCaptcha(body("fundAccount", fundAccount, "captcha", captcha, "type", type)));
    }

    /**
     * These four logins share CaptchaLoginRequestBody and answer with LoginResponse; only the
     * endpoint differs, so the caller picks the flow by the method it calls.
     */
    public Observable<BaseResponse<LoginResponse>> bindLoginCounter(CaptchaLoginRequestBody body) {
        return observe(mBaseServices.bindLoginCounter(body));
    }

    public Observable<BaseResponse<LoginResponse>> orgCaptchaLogin(CaptchaLoginRequestBody body) {
        return observe(mBaseServices.orgCaptchaLogin(body));
    }

    public Observable<BaseResponse<LoginResponse>> phoneCaptchaLoginAggregation(CaptchaLoginRequestBody body) {
        return observe(mBaseServices.phoneCaptchaLoginAggregation(body));
    }

    public Observable<BaseResponse<LoginResponse>> captchaRegisterLoginAggregation(CaptchaLoginRequestBody body) {
        return observe(mBaseServices.captchaRegisterLoginAggregation(body));
    }

    /**
     * The activate flow uses its own request class, CaptchaActivateLoginRequestBody, unlike the
     * other captcha logins.
     */
    public Observable<BaseResponse<LoginResponse>> phoneCaptchaActivateLoginAggregation(CaptchaActivateLoginRequestBody body) {
        return observe(mBaseServices.phoneCaptchaActivateLoginAggregation(body));
    }

    public Observable<BaseResponse<Object>> verifyCaptchaWithPhone(String areaCode, String captcha, String phoneNumber, int type, int userType) {
        // Five keys in order: areaCode, captcha, phoneNumber, type, userType; the last two are
        // boxed ints. The three String parameters share a type, so passing them in the wrong order
        // compiles and silently puts values under the wrong keys.
        return observe(mBaseServices.verifyCaptchaWithPhone(body("areaCode", areaCode, "captcha", captcha, "phoneNumber", phoneNumber, "type", type, "userType", userType)));
    }

    public Observable<BaseResponse<Object>> verifyCaptcha(String captcha, int type) {
        // Unlike verifyCaptchaWithPhone, no phone fields are sent, only captcha and type.
        return observe(mBaseServices.verifyCaptcha(body("captcha", captcha, "type", type)));
    }

    /**
     * Both lookups post only fundAccount and share QueryFundAccountForgetPwdRes; the endpoint
     * chooses email or phone.
     */
    public Observable<BaseResponse<QueryFundAccountForgetPwdRes>> queryFundAccountEmail(String fundAccount) {
        return observe(mBaseServices.queryFundAccountEmail(body("fundAccount", fundAccount)));
    }

    public Observable<BaseResponse<QueryFundAccountForgetPwdRes>> queryFundAccountPhone(String fundAccount) {
        return observe(mBaseServices.queryFundAccountPhone(body("fundAccount", fundAccount)));
    }

    public Observable<BaseResponse<Object>> requestCloseFlowSecurityCode() {
        return observe(mBaseServices.requestCloseFlowSecurityCode(body()));
    }

    /**
     * No arguments, so the body does not name the account concerned.
     */
    public Observable<BaseResponse<Object>> unRegister() {
        return observe(mBaseServices.unRegister(body()));
    }

    public Observable<BaseResponse<IdentifyTypeResponse>> getIdentifyType() {
        return observe(mBaseServices.getIdentifyType(body()));
    }

    /**
     * The id string is posted as given under identifyId; getIdentifyType fetches the type through
     * a separate call.
     */
    public Observable<BaseResponse<Object>> verifyIdentifyId(String identifyId) {
        return observe(mBaseServices.verifyIdentifyId(body("identifyId", identifyId)));
    }

    public Observable<BaseResponse<BMPTokenResp>> queryBMPQuoteToken() {
        return observe(mBaseServices.queryBMPQuoteToken(body()));
    }

    /**
     * The four captcha requests below share CaptchaRequestBody and CaptchaResponse and differ only
     * in endpoint.
     */
    public Observable<BaseResponse<CaptchaResponse>> getCaptcha(CaptchaRequestBody body) {
        return observe(mBaseServices.getCaptcha(body));
    }

    public Observable<BaseResponse<CaptchaResponse>> getCaptchaWithTicket(CaptchaRequestBody body) {
        return observe(mBaseServices.getCaptchaWithTicket(body));
    }

    public Observable<BaseResponse<CaptchaResponse>> getEmailCaptcha(CaptchaRequestBody body) {
        return observe(mBaseServices.getEmailCaptcha(body));
    }

    public Observable<BaseResponse<CaptchaResponse>> getSelectedEmailCaptcha(CaptchaRequestBody body) {
        return observe(mBaseServices.getSelectedEmailCaptcha(body));
    }

    /**
     * type is boxed to Integer and is the only key, unlike getCaptcha, which posts a full
     * CaptchaRequestBody.
     */
    public Observable<BaseResponse<CaptchaResponse>> getCaptchaWithToken(int type) {
        return observe(mBaseServices.getCaptchaWithToken(body("type", type)));
    }

    /**
     * Posts fundAccount and password in that order; switchTradeAccount sends the same pair to
     * another endpoint and gets user info back.
     */
    public Observable<BaseResponse<Object>> verifyFundAccountWithPsw(String fundAccount, String password) {
        return observe(mBaseServices.verifyFundAccountWithPsw(body("fundAccount", fundAccount, "password", password)));
    }

    public Observable<BaseResponse<Object>> tradeLogout() {
        return observe(mBaseServices.tradeLogout(body()));
    }

    /**
     * Answers with a LoginResponse, as the login calls do, rather than user info.
     */
    public Observable<BaseResponse<LoginResponse>> switchClientId(SwitchClientIdReq body) {
        return observe(mBaseServices.switchClientId(body));
    }

    public Observable<BaseResponse<QuoteCouponResponse>> getUnusedQuoteCoupon(int marketId) {
        return observe(mBaseServices.getUnusedQuoteCoupon(body("marketId", marketId)));
    }

    public Observable<BaseResponse<LoginResponse>> getTradeToken(String password) {
        return observe(mBaseServices.getTradeToken(body("password", password)));
    }

    public Observable<BaseResponse<PublicIPResponse>> queryPublicIP() {
        return observe(mBaseServices.queryPublicIP(body()));
    }

    /**
     * Guest login takes GuestRequestBody and answers with GuestLoginResponse, not the
     * LoginResponse of the other logins.
     */
    public Observable<BaseResponse<GuestLoginResponse>> guestLogin(GuestRequestBody body) {
        return observe(mBaseServices.guestLogin(body));
    }

    /**
     * Posts an empty body; no credential is added to it here.
     */
    public Observable<BaseResponse<LoginResponse>> refreshToken() {
        return observe(mBaseServices.refreshToken(body()));
    }

    /**
     * Unlike switchCryptosAccount, this switch also posts the account password; both answer with
     * UserInfoResponse.
     */
    public Observable<BaseResponse<UserInfoResponse>> switchTradeAccount(String fundAccount, String password) {
        return observe(mBaseServices.switchTradeAccount(body("fundAccount", fundAccount, "password", password)));
    }

    public Observable<BaseResponse<UserInfoResponse>> switchCryptosAccount(String fundAccount) {
        return observe(mBaseServices.switchCryptosAccount(body("fundAccount", fundAccount)));
    }

    /**
     * Keys in order: inviteCode, then uuid.
     */
    public Observable<BaseResponse<Object>> bindingInviteRelation(String inviteCode, String uuid) {
        return observe(mBaseServices.bindingInviteRelation(body("inviteCode", inviteCode, "uuid", uuid)));
    }

    public Observable<BaseResponse<Object>> updateGreyRiskStatus() {
        return observe(mBaseServices.updateGreyRiskStatus(body()));
    }

    /**
     * page is posted as a string, not a number, e.g. "2" stays "2".
     */
    public Observable<BaseResponse<MessageResponse>> getNoteMessage(String page) {
        return observe(mBaseServices.getNoteMessage(body("page", page)));
    }

    /** Same call as getUserInfoAggregation(); the caller shows loading itself when asked. */
    public Observable<BaseResponse<UserInfoResponse>> getUserInfoAggregation(boolean showLoading) {
        return getUserInfoAggregation();
    }

    /**
     * logout and tradeLogin2FA return a raw BaseResponse, so no payload type is checked at compile
     * time.
     */
    public Observable<BaseResponse> logout() {
        return observe(mBaseServices.logout(body()));
    }

    /**
     * Same one-key password body as tradeLogin, posted to trade-login-2fa.
     */
    public Observable<BaseResponse> tradeLogin2FA(String password) {
        return observe(mBaseServices.tradeLogin2FA(body("password", password)));
    }

    /** Recognises the stocks named in a photo. */
    public Observable<BaseResponse<PhotoToStockResponse>> getStockFromPhoto(File image, PhotoToStockRequest request) {
        // The part is named file and keeps the image's own file name; OkHttp reads the image from
        // disk only when the request body is written, so the file must still exist when the
        // request runs.
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", image.getName(),
                RequestBody.create(image, MediaType.parse("image/*")));
        // market is sent as a separate text/plain part; OkHttp adds a UTF-8 charset to the content
        // type when a string body has none.
        return observe(mBaseServices.getStockFromPhoto(file, RequestBody.create(request.getMarket(), MediaType.parse("text/plain"))));
    }

    /**
     * Old and new password go together in one body, oldPassword first; modifyTradePwd posts the
     * same shape to modify-trade-pwd.
     */
    public Observable<BaseResponse<Object>> modifyLoginPwd(String oldPassword, String newPassword) {
        return observe(mBaseServices.modifyLoginPwd(body("oldPassword", oldPassword, "newPassword", newPassword)));
    }

    public Observable<BaseResponse<Object>> modifyTradePwd(String oldPassword, String newPassword) {
        return observe(mBaseServices.modifyTradePwd(body("oldPassword", oldPassword, "newPassword", newPassword)));
    }

    /**
     * Order is areaCode, phoneNumber, captcha, so the captcha comes last here, unlike in
     * verifyCaptchaWithPhone.
     */
    public Observable<BaseResponse<Object>> modifyPhone(String areaCode, String phoneNumber, String captcha) {
        return observe(mBaseServices.modifyPhone(body("areaCode", areaCode, "phoneNumber", phoneNumber, "captcha", captcha)));
    }

    /**
     * Order is email, captcha, password.
     */
    public Observable<BaseResponse<Object>> bindEmail(String email, String captcha, String password) {
        return observe(mBaseServices.bindEmail(body("email", email, "captcha", captcha, "password", password)));
    }

    public Observable<BaseResponse<LoginDeviceInfoResponse>> getLoginDeviceList() {
        return observe(mBaseServices.getLoginDeviceList(body()));
    }

    /**
     * deviceId comes first, then the new deviceName.
     */
    public Observable<BaseResponse<Object>> modifyDeviceName(String deviceId, String deviceName) {
        return observe(mBaseServices.modifyDeviceName(body("deviceId", deviceId, "deviceName", deviceName)));
    }

    /**
     * The payload is parsed as a string-to-string map rather than a response class.
     */
    public Observable<BaseResponse<Map<String, String>>> getTokenAppSecret() {
        return observe(mBaseServices.getTokenAppSecret(body()));
    }

    /**
     * Turns alternating keys and values into an ordered map, e.g. body("type", 2, "code", "x")
     * gives {type=2, code=x}. Keys must be Strings or the cast throws ClassCastException;
     * primitives arrive boxed through the varargs array; no arguments give an empty map.
     */
    private static Map<String, Object> body(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        // Steps by pairs and stops before an unpaired tail: with 5 arguments i takes 0 and 2, then
        // 4 + 1 < 5 fails, so the fifth value is dropped.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // A repeated key keeps its first position in the LinkedHashMap but takes the later
            // value.
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    public interface UserService {
        /**
         * Relative prefix; each annotation appends an endpoint name, e.g.
         * user-account/api/refresh-token, resolved against the loader's base URL.
         */
        String PATH = "user-account/api/";

        @POST(PATH + "verify-login-password")
        Observable<BaseResponse<Object>> verifyLoginPassword(@Body Map<String, Object> body);

        @POST(PATH + "verify-trade-password")
        Observable<BaseResponse<Object>> verifyTradePassword(@Body Map<String, Object> body);

        @POST(PATH + "trade-login")
        Observable<BaseResponse<Object>> tradeLogin(@Body Map<String, Object> body);

        @POST(PATH + "update-quote-auth-jump")
        Observable<BaseResponse<Object>> updateQuoteAuthJump(@Body Map<String, Object> body);

        @POST(PATH + "list-login-log")
        Observable<BaseResponse<DeviceLoginBlogResponse>> getListLoginLog(@Body Map<String, Object> body);

        @POST(PATH + "kickout-token")
        Observable<BaseResponse<Object>> kickoutToken(@Body Map<String, Object> body);

        @POST(PATH + "feedback")
        Observable<BaseResponse<Object>> feedback(@Body FeedbackRequestBody body);

        @POST(PATH + "modify-user-config")
        Observable<BaseResponse<Object>> modifyUserConfig(@Body UserConfigRequest body);

        @POST(PATH + "reset-login-pwd")
        Observable<BaseResponse<Object>> resetLoginPwd(@Body ResetLoginPwdRequestBody body);

        @POST(PATH + "set-login-pwd")
        Observable<BaseResponse<Object>> setLoginPwd(@Body Map<String, Object> body);

        @POST(PATH + "reset-trade-pwd")
        Observable<BaseResponse<Object>> resetTradePwd(@Body ResetTradePwdRequestBody body);

        @POST(PATH + "set-trade-pwd")
        Observable<BaseResponse<Object>> setTradePwd(@Body SetTradePwdRequestBody body);

        @POST(PATH + "set-trade-pwd-2fa")
        Observable<BaseResponse<Object>> setTradePwd2FA(@Body SetTradePwdRequestBody body);

        @POST(PATH + "update-base-user-info")
        Observable<BaseResponse<Object>> updateBaseUserInfo(@Body UpdateBaseUserInfoRequestBody body);

        @POST(PATH + "validate-phone")
        Observable<BaseResponse<Object>> validatePhone(@Body Map<String, Object> body);

        @POST(PATH + "bind-token-app")
        Observable<BaseResponse<Object>> bindTokenApp(@Body Map<String, Object> body);

        @POST(PATH + "unbind-token-app")
        Observable<BaseResponse<Object>> unbindTokenApp(@Body Map<String, Object> body);

        @POST(PATH + "user-info-aggregation")
        Observable<BaseResponse<UserInfoResponse>> getUserInfoAggregation(@Body Map<String, Object> body);

        @POST(PATH + "user-info")
        Observable<BaseResponse<UserInfoResponse>> getUserInfo(@Body Map<String, Object> body);

        @POST(PATH + "trade-status")
        Observable<BaseResponse<TradeStatusResponse>> getTradeStatus(@Body Map<String, Object> body);

        @POST(PATH + "check-invite-code")
        Observable<BaseResponse<Object>> checkInviteCode(@Body Map<String, Object> body);

        @POST(PATH + "verify-fund-account-phone-captcha")
        Observable<BaseResponse<Object>> verifyFundAccountPhoneCaptcha(@Body Map<String, Object> body);

        @POST(PATH + "bind-login-counter")
        Observable<BaseResponse<LoginResponse>> bindLoginCounter(@Body CaptchaLoginRequestBody body);

        @POST(PATH + "org-captcha-login")
        Observable<BaseResponse<LoginResponse>> orgCaptchaLogin(@Body CaptchaLoginRequestBody body);

        /**
         * Endpoint names do not always match method names: phoneCaptchaLoginAggregation posts to
         * phone-captcha-login.
         */
        @POST(PATH + "phone-captcha-login")
        Observable<BaseResponse<LoginResponse>> phoneCaptchaLoginAggregation(@Body CaptchaLoginRequestBody body);

        @POST(PATH + "captcha-register-login")
        Observable<BaseResponse<LoginResponse>> captchaRegisterLoginAggregation(@Body CaptchaLoginRequestBody body);

        @POST(PATH + "phone-captcha-activate-login")
        Observable<BaseResponse<LoginResponse>> phoneCaptchaActivateLoginAggregation(@Body CaptchaActivateLoginRequestBody body);

        @POST(PATH + "verify-captcha-with-phone")
        Observable<BaseResponse<Object>> verifyCaptchaWithPhone(@Body Map<String, Object> body);

        @POST(PATH + "verify-captcha")
        Observable<BaseResponse<Object>> verifyCaptcha(@Body Map<String, Object> body);

        @POST(PATH + "query-fund-account-email")
        Observable<BaseResponse<QueryFundAccountForgetPwdRes>> queryFundAccountEmail(@Body Map<String, Object> body);

        @POST(PATH + "query-fund-account-phone")
        Observable<BaseResponse<QueryFundAccountForgetPwdRes>> queryFundAccountPhone(@Body Map<String, Object> body);

        @POST(PATH + "close-flow-security-code")
        Observable<BaseResponse<Object>> requestCloseFlowSecurityCode(@Body Map<String, Object> body);

        @POST(PATH + "unregister")
        Observable<BaseResponse<Object>> unRegister(@Body Map<String, Object> body);

        @POST(PATH + "identify-type")
        Observable<BaseResponse<IdentifyTypeResponse>> getIdentifyType(@Body Map<String, Object> body);

        @POST(PATH + "verify-identify-id")
        Observable<BaseResponse<Object>> verifyIdentifyId(@Body Map<String, Object> body);

        @POST(PATH + "bmp-quote-token")
        Observable<BaseResponse<BMPTokenResp>> queryBMPQuoteToken(@Body Map<String, Object> body);

        @POST(PATH + "captcha")
        Observable<BaseResponse<CaptchaResponse>> getCaptcha(@Body CaptchaRequestBody body);

        @POST(PATH + "captcha-with-ticket")
        Observable<BaseResponse<CaptchaResponse>> getCaptchaWithTicket(@Body CaptchaRequestBody body);

        @POST(PATH + "email-captcha")
        Observable<BaseResponse<CaptchaResponse>> getEmailCaptcha(@Body CaptchaRequestBody body);

        @POST(PATH + "selected-email-captcha")
        Observable<BaseResponse<CaptchaResponse>> getSelectedEmailCaptcha(@Body CaptchaRequestBody body);

        @POST(PATH + "captcha-with-token")
        Observable<BaseResponse<CaptchaResponse>> getCaptchaWithToken(@Body Map<String, Object> body);

        @POST(PATH + "verify-fund-account-password")
        Observable<BaseResponse<Object>> verifyFundAccountWithPsw(@Body Map<String, Object> body);

        @POST(PATH + "trade-logout")
        Observable<BaseResponse<Object>> tradeLogout(@Body Map<String, Object> body);

        @POST(PATH + "switch-client")
        Observable<BaseResponse<LoginResponse>> switchClientId(@Body SwitchClientIdReq body);

        @POST(PATH + "unused-quote-coupon")
        Observable<BaseResponse<QuoteCouponResponse>> getUnusedQuoteCoupon(@Body Map<String, Object> body);

        @POST(PATH + "trade-token")
        Observable<BaseResponse<LoginResponse>> getTradeToken(@Body Map<String, Object> body);

        @POST(PATH + "public-ip")
        Observable<BaseResponse<PublicIPResponse>> queryPublicIP(@Body Map<String, Object> body);

        @POST(PATH + "guest-login")
        Observable<BaseResponse<GuestLoginResponse>> guestLogin(@Body GuestRequestBody body);

        @POST(PATH + "refresh-token")
        Observable<BaseResponse<LoginResponse>> refreshToken(@Body Map<String, Object> body);

        @POST(PATH + "switch-trade-account")
        Observable<BaseResponse<UserInfoResponse>> switchTradeAccount(@Body Map<String, Object> body);

        @POST(PATH + "switch-cryptos-account")
        Observable<BaseResponse<UserInfoResponse>> switchCryptosAccount(@Body Map<String, Object> body);

        @POST(PATH + "binding-invite-relation")
        Observable<BaseResponse<Object>> bindingInviteRelation(@Body Map<String, Object> body);

        @POST(PATH + "update-grey-risk-status")
        Observable<BaseResponse<Object>> updateGreyRiskStatus(@Body Map<String, Object> body);

        @POST(PATH + "note-message")
        Observable<BaseResponse<MessageResponse>> getNoteMessage(@Body Map<String, Object> body);

        @POST(PATH + "logout")
        Observable<BaseResponse> logout(@Body Map<String, Object> body);

        @POST(PATH + "trade-login-2fa")
        Observable<BaseResponse> tradeLogin2FA(@Body Map<String, Object> body);

        @POST(PATH + "modify-login-pwd")
        Observable<BaseResponse<Object>> modifyLoginPwd(@Body Map<String, Object> body);

        @POST(PATH + "modify-trade-pwd")
        Observable<BaseResponse<Object>> modifyTradePwd(@Body Map<String, Object> body);

        @POST(PATH + "modify-phone")
        Observable<BaseResponse<Object>> modifyPhone(@Body Map<String, Object> body);

        @POST(PATH + "bind-email")
        Observable<BaseResponse<Object>> bindEmail(@Body Map<String, Object> body);

        @POST(PATH + "login-device-list")
        Observable<BaseResponse<LoginDeviceInfoResponse>> getLoginDeviceList(@Body Map<String, Object> body);

        @POST(PATH + "modify-device-name")
        Observable<BaseResponse<Object>> modifyDeviceName(@Body Map<String, Object> body);

        @POST(PATH + "token-app-secret")
        Observable<BaseResponse<Map<String, String>>> getTokenAppSecret(@Body Map<String, Object> body);

        @Multipart
        @POST(PATH + "stock-from-photo")
        Observable<BaseResponse<PhotoToStockResponse>> getStockFromPhoto(@Part MultipartBody.Part file, @Part("market") RequestBody market);
    }
}
