/*
 * Runs the user's session through static helpers: finishing a login and picking a client, logging
 * out and falling back to a guest id, requesting captchas, refreshing user info, tokens and quote
 * rights, and entering, setting or biometrically unlocking the trade password. Network helpers
 * build a UserLoader request, often compose WithLoading and an activity lifecycle binding, and
 * subscribe an observer that writes into the shared UserInfo, SecureManager or preference stores
 * before answering through the callback interfaces nested at the end. Trade-password dialogs
 * switch between a text input and a grid input on Feature.SETTING_2FA. A successful password login
 * stores the encrypted password, which biometric unlock later resends.
 */
package com.fentalor.stock.utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import com.yx.basic.common.rx.ResponseObserver;

import com.trello.rxlifecycle4.LifecycleTransformer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.common.secure.SecureManager;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.model.storage.sharedpreferences.SettingsStore;
import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.module.user.TradePwdIdentifyActivity;
import com.fentalor.stock.module.user.login.LoginSessionInfo;
import com.fentalor.stock.module.user.login.WarningUiHelper;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.DialogAuthInputView;
import com.fentalor.stock.views.GridPasswordView;
import com.fentalor.stock.views.NotificationBar;
import com.fentalor.stock.views.dialog.YXDialog;
import com.fentalor.stock.views.recycler.SlimAdapter;
import com.fentalor.stock.views.recycler.SlimInjector;
import com.fentalor.stock.views.recycler.inject.IViewInjector;
import com.yx.basic.Organization;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.bean.KeyValue;
import com.yx.basic.common.Global;
import com.yx.basic.common.HttpDomainPath;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UserInfo;
import com.yx.basic.common.feature.Feature;
import com.yx.basic.common.feature.IFeatureStrategy;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.common.rx.WithLoading;
import com.yx.basic.model.http.api.strategy.StrategyLoader;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.bean.MessageStrategy;
import com.yx.basic.model.http.api.user.request.CaptchaRequestBody;
import com.yx.basic.model.http.api.user.request.GuestRequestBody;
import com.yx.basic.model.http.api.user.request.SetTradePwdRequestBody;
import com.yx.basic.model.http.api.user.request.SwitchClientIdReq;
import com.yx.basic.model.http.api.user.request.UserConfigRequest;
import com.yx.basic.model.http.api.user.response.AdvertisingPopResponse;
import com.yx.basic.model.http.api.user.response.BMPTokenResp;
import com.yx.basic.model.http.api.user.response.CaptchaResponse;
import com.yx.basic.model.http.api.user.response.GuestLoginResponse;
import com.yx.basic.model.http.api.user.response.LoginResponse;
import com.yx.basic.model.http.api.user.response.PublicIPResponse;
import com.yx.basic.model.http.api.user.response.QuoteCouponResponse;
import com.yx.basic.model.http.api.user.response.UserInfoResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.model.quote.QuoteModelHelper;
import com.yx.basic.model.setting.GlobalSettingManager;
import com.yx.basic.utils.SharedPrefsUtils;
import com.yx.basic.utils.UIUtil;
import com.yx.basic.utils.log.YXLog;
import com.yx.quote.conduct.http.api.response.QuoteHttpResponse;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

import app.msgcenter.MessageCenter;
import app.misavex.MisaVexRouter;

import com.yx.basic.common.feature.FeatureSwitch;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Holds only static members and the callback interfaces nested at its end.
 */
public abstract class UserUtil {
    /**
     * True while no BMP quote token query is pending. queryBmpQuoteToken clears it before
     * subscribing, and its doFinally sets it back through resetBmpQuoteFlag, so a second call made
     * while one is pending returns at once.
     */
    private static boolean bmpQuoteQueryIdle = true;

    /**
     * Click handler of the text-input trade-password dialog. An empty input returns with the
     * dialog still open. Otherwise the dialog closes, loading shows, and the encrypted input goes
     * to verifyTradePassword when isSetPassword is true or to tradeLogin when false.
     * TradePasswordObserver receives the plain input together with the flag and callback.
     */
    private static void submitTradePasswordInput(DialogAuthInputView inputView, YXDialog dialog, FragmentActivity activity, boolean isSetPassword, UserLoader userLoader, TradeLoginCallback callback, View v) {
        String inputString = inputView.getInputString();
        if (TextUtils.isEmpty(inputString)) return;
        dialog.dismiss();
        Tip.showLoading(activity);
        String encrypt = PwdCipher.encrypt(inputString);
        Observable observable = isSetPassword ? userLoader.verifyTradePassword(encrypt) : userLoader.tradeLogin(encrypt);
        observable.subscribe(new TradePasswordObserver(inputString, isSetPassword, callback, activity));
    }

    public static void subscribeMergedStrategy(String strategyIds) {
        // An empty id list and the single id "0" both mean nothing to subscribe, so no request is
        // sent.
        if (TextUtils.isEmpty(strategyIds) || "0".equals(strategyIds)) return;
        new StrategyLoader().mergeSubscribeStrategy(strategyIds).subscribe(new ResponseObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                super.onNext(baseResponse);
                // A failure is only logged; the caller gets no result either way.
                if (!baseResponse.isSuccess()) {
                    YXLog.e("UserUtil", baseResponse.getMsg());
                }
            }
        });
    }

    public static void queryBmpQuoteToken() {
        IFeatureStrategy featureStrategy = SingleManager.getFeatureStrategy();
        if (!featureStrategy.isSupportFeature(Feature.BMP_QUOTE_HK)) return;//非BMP
        if (SingleManager.getUserInfo().isLogin()) return;//已登录
        if (!TextUtils.isEmpty(SingleManager.getUserInfo().getUserQuotaInfo())) return;//已经查到过了
        if (!bmpQuoteQueryIdle) return;//正在查询中
        bmpQuoteQueryIdle = false;
        // The filter drops unsuccessful responses, so onNext sees only successful ones. doFinally
        // resets the idle flag on completion, error or disposal, so a failed query can be tried
        // again by a later call.
        new UserLoader().queryBMPQuoteToken().filter(BaseResponse::isSuccess).doFinally(() -> resetBmpQuoteFlag()).subscribe(new ResponseObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                // Checked again because the login state can change while the request is pending;
                // the visitor token is then not written over a logged-in user's info.
                if (!SingleManager.getUserInfo().isLogin()) {
                    SingleManager.getUserInfo().setUserQuotaInfo(((BMPTokenResp) baseResponse.getData()).getUserQuotaInfo());
                }
            }
        });
    }

    /**
     * flatMap step of refreshUserInfoAggregation. A successful user-info response is saved first,
     * then the chain continues with the quote authority reset. A failed response becomes an error
     * that skips the reset and reaches the subscriber's onError.
     */
    private static ObservableSource refreshUserAuthority(BaseResponse resp) {
        if (resp.isSuccess()) {
            SingleManager.getUserInfo().saveUserInfo((UserInfoResponse) resp.getData());
            return QuoteModelHelper.getQuoteHttpLoader().resetQuoteAuth();
        } else {
            return Observable.error(new Exception("刷新用户权限失败"));
        }
    }

    /**
     * Decides per user uuid whether to show the open-account guide, only for logged-in users who
     * are neither pro nor have opened an account. The stored value acts as a small state: missing
     * (0) becomes 1 with no guide, and 1 becomes the current time and the guide shows. A time
     * stored more than three whole days ago becomes -1 and the guide shows a last time, and -1
     * never shows again. So the guide appears at most twice per uuid.
     */
    public static boolean shouldShowOpenAccountPop() {
        UserInfo userInfo = SingleManager.getUserInfo();
        if (!userInfo.isLogin() || userInfo.isProUser() || userInfo.isOpenedAccount())
            return false;

        // The key carries the uuid, so each account on the device keeps its own state.
        String openPopKey = "key_open_account_pop_" + userInfo.getUuid();
        long timestamp = SettingsStore.getInstance().getLong(openPopKey, 0);
        if (timestamp == -1) return false;
        if (timestamp == 0) {
            SettingsStore.getInstance().saveLong(openPopKey, 1);
            return false;
        }
        Runnable run = () -> showOpenAccountGuide();
        // Second qualifying call: records the time of the first showing.
        if (timestamp == 1) {
            SettingsStore.getInstance().saveLong(openPopKey, System.currentTimeMillis());
            // The guide is posted 2000 ms later on the UI thread, and true is returned now, before
            // it appears.
            SingleManager.getHandlerTools().postDelayToUi(run, 2000);
            return true;
        } else if ((System.currentTimeMillis() - timestamp) / (1000 * 60 * 60 * 24) > 3) {
            SettingsStore.getInstance().saveLong(openPopKey, -1);
            SingleManager.getHandlerTools().postDelayToUi(run, 2000);
            return true;
        }
        return false;
    }

    /**
     * Requests an email captcha. On success, or on code 300302, the countdown starts. On any other
     * failure, or a stream error, countDownTv is enabled again so the user can send once more.
     * sendCaptchaWithToken, sendSelectedEmailCaptcha and sendCaptchaWithTicket repeat this
     * handling.
     */
    public static void sendEmailCaptcha(String email, int type, CountDownTimer countDownTimer, BaseActivity activity, View countDownTv) {
        UserLoader userLoader = new UserLoader();
        CaptchaRequestBody body = new CaptchaRequestBody();
        body.setType(type);
        body.setEmail(email);
        userLoader.getEmailCaptcha(body).compose(activity.bindToLifecycle())
                .compose(new WithLoading<>(activity))
                .subscribe(new ResponseObserver<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if (baseResponse.isSuccess()) {
                            if (countDownTimer != null)
                                countDownTimer.start();
                            CaptchaResponse captchaResponse = (CaptchaResponse) baseResponse.getData();
                            // Only in non-release builds, and only when the response carries a
                            // captcha, it is posted on the Rx bus. key_fill_captcha can turn this
                            // off; it defaults to true.
                            if (!Global.isReleaseBuildMode() && captchaResponse != null && !TextUtils.isEmpty(captchaResponse.getCaptcha())) {
                                boolean autoFillCaptcha = SettingsStore.getInstance().getBoolean("key_fill_captcha", true);
                                if (autoFillCaptcha) {
                                    SingleManager.getRxBus().post(captchaResponse);
                                }
                            }
                        } else if (baseResponse.getCode() == 300302) {
                            if (countDownTimer != null)
                                countDownTimer.start();
                            Tip.showToastMessage(baseResponse.getMsg());
                        } else {
                            Tip.showToastMessage(baseResponse.getMsg());
                            if (countDownTv != null)
                                countDownTv.setEnabled(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (countDownTv != null)
                            countDownTv.setEnabled(true);
                    }
                });
    }

    private static void showDefaultTip(Activity activity) {
        Tip.showFundServiceDialog(activity).show();
    }

    /**
     * Runs handleLoginCallbacks with finishAfterEnvCheck as its jumpToSettingPage argument. That
     * step finishes this activity with RESULT_OK, after restarting to MainActivity first when the
     * environment was changed.
     */
    public static void handleLoginResult(BaseActivity baseActivity, boolean isGoRegister, boolean isNeedToQuery, BaseResponse<LoginResponse> baseResponse, Function0 loginSuccessCallBack) {
        handleLoginCallbacks(baseActivity, isGoRegister, isNeedToQuery, baseResponse, loginSuccessCallBack, () -> finishAfterEnvCheck(baseActivity));
    }

    /**
     * Filter for queryPublicIp: passes only a successful response that carries data, so onNext can
     * cast getData without a null check.
     */
    private static boolean isSuccessfulWithData(BaseResponse<PublicIPResponse> it) {
        return it.isSuccess() && it.getData() != null;
    }

    /**
     * Maps any stream error to (false, -1, network error text) for the three-argument callback of
     * tradeLogin2FA2; the throwable itself is dropped.
     */
    private static void notifyNetworkError(Function3 resultCallback, Throwable throwable) {
        resultCallback.invoke(false, -1, ResourceUtils.getString(R.string.network_error_try_again));
    }

    private static void ignoreError(Throwable throwable) {
    }

    /**
     * Sets the trade password on the server, then logs in to trade with it. The encrypted password
     * goes to setTradePwd2FA with loading. isSetPassword true continues through
     * loginTradeWithToken (a trade token, ending in onTradeLoginSucceeded), and false continues
     * through loginTradeWithPassword (tradeLogin2FA, ending in onSucceeded2). The set request is
     * sent only when that chosen method subscribes.
     */
    private static void setTradePassword2(Activity activity, String tradePwd, boolean isSetPassword, TradeLoginCallback callback) {
        UserLoader userLoader = new UserLoader();
        SetTradePwdRequestBody body = new SetTradePwdRequestBody();
        body.setAppTraderPwd(PwdCipher.encrypt(tradePwd));
        Observable observable = userLoader.setTradePwd2FA(body).compose(new WithLoading<>(activity));
        if (isSetPassword) {
            loginTradeWithToken(observable, tradePwd, callback);
        } else {
            loginTradeWithPassword(observable, tradePwd, callback);
        }
    }

    private static void restartToMain(BaseActivity baseActivity, Function0 unitFunction0) {
        Intent intent = new Intent(baseActivity, MainActivity.class);
        // NEW_TASK with CLEAR_TOP brings MainActivity up and clears the activities above it. The
        // callback runs right after startActivity, without waiting for MainActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        baseActivity.startActivity(intent);
        unitFunction0.invoke();
    }

    /**
     * Stores the login session through WarningUiHelper; a null response stores nothing. The saved
     * account falls back to the client id when the typed login account is empty.
     */
    private static void saveLoginAccount(LoginResponse type) {
        if (type == null) {
            return;
        }

        String paramLoginAccount = !TextUtils.isEmpty(type.getLoginInputAccount()) ? type.getLoginInputAccount() : type.getClientId();
        LoginSessionInfo loginSessionInfo = new LoginSessionInfo(type.getLoginMode(), type.getAreaCode(), type.getPhoneNumber(), paramLoginAccount);
        WarningUiHelper.saveLoginSession(loginSessionInfo);
    }

    /**
     * With two or more clients the user must pick one in a dialog, and callback hears from
     * switchClientAccount. With a null list, none or one client it gets true at once.
     */
    public static void checkClientSwitch(Activity activity, String clientId, List<LoginResponse.Client> clientList, Consumer<Boolean> callback) {
        if (clientList != null && clientList.size() >= 2) {
            showClientSelectDialog(activity, clientList, (dialog, client) -> {
                switchClientAccount(clientId, callback, activity, dialog, client);
            });
        } else {
            callback.accept(true);
        }
    }

    /**
     * Reloads aggregated user info, saves it, then resets quote rights through
     * refreshUserAuthority. callback is a raw Consumer: it gets the QuoteHttpResponse on success
     * or the Throwable on failure, so callers must check its type. With showLoading, loading is
     * shown here and hidden in both outcomes.
     */
    public static void refreshUserInfoAggregation(Activity activity, boolean showLoading, LifecycleTransformer transformer, Consumer callback) {
        if (showLoading) Tip.showLoading(activity);
        Observable<BaseResponse<UserInfoResponse>> infoAggregation = new UserLoader().getUserInfoAggregation(showLoading);
        infoAggregation.flatMap(it -> refreshUserAuthority(it))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(transformer)
                .subscribe(new ResponseObserver<QuoteHttpResponse>() {
                    @Override
                    public void onNext(QuoteHttpResponse quoteHttpResponse) {
                        if (showLoading) Tip.hideLoading();
                        if (callback != null)
                            callback.accept(quoteHttpResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (showLoading) Tip.hideLoading();
                        if (callback != null)
                            callback.accept(e);
                    }
                });
    }

    /**
     * Plain in-app setting dialog: it never goes to the identity screen. isOnBoarding false sends
     * the new password on through loginTradeWithPassword.
     */
    public static YXDialog showSetTradePasswordDialog(Activity activity, TradeLoginCallback callback) {
        return showSetTradePwdDialog(activity, false, false, callback);
    }

    private static void onAdvertClicked(Activity baseActivity, AdvertisingPopResponse.Data data, YXDialog dialog, View view) {
        // Jumps by the item's type and url first, then closes the popup.
        StockAppUtils.handleJumpAuto(baseActivity, data.getJumpType(), data.getJumpUrl());
        dialog.dismiss();
    }

    /**
     * Reports the failure to callback before the dialog opens, so the caller hears of it whatever
     * button is pressed. The determine button has no action; the contact-broker button opens the
     * fund service dialog.
     */
    private static void showTradePasswordError(Activity activity, BaseResponse response, TradeLoginCallback callback) {
        if (callback != null) {
            callback.onFailed(response.getCode(), response.getMsg());
        }
        Tip.showDialogWithCancel(activity, response.getMsg(),
                ResourceUtils.getString(R.string.determine),
                null,
                ResourceUtils.getString(R.string.contact_broker),
                () -> showDefaultTip(activity));
    }

    /**
     * True with more than one available fund account, or whenever ORDER_DAYMARGIN_HK is supported,
     * even with a single account. getAvailableFundAccountList must not return null.
     */
    public static boolean hasMultipleFundAccounts() {
        List<LoginResponse.FundAccount> fundAccountList = SingleManager.getUserInfo().getAvailableFundAccountList();
        if (fundAccountList.size() > 1 || SingleManager.getFeatureStrategy().isSupportFeature(Feature.ORDER_DAYMARGIN_HK)) {
            return true;
        }
        return false;
    }

    /**
     * Bottom sheet listing the clients; fewer than two returns without showing anything. The
     * dialog cannot be cancelled, so it is left through the login button, whose listener receives
     * the dialog to dismiss.
     */
    public static void showClientSelectDialog(Activity activity, List<LoginResponse.Client> clientList, ClientSelectListener listener) {
        if (clientList == null || clientList.size() < 2) return;
        YXDialog dialog = YXDialog.newBuilder(activity)
                .setLayout(R.layout.bottom_client_dialog)
                .setCancelable(false).create();

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.windowAnimations = R.style.bottom_dialog_anim_style;
            params.dimAmount = 0.3f;
            window.setGravity(Gravity.BOTTOM);
        }
        View loginBtn = dialog.getView(R.id.login_btn);
        RecyclerView recyclerView = (RecyclerView) dialog.getView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        SlimAdapter adapter = SlimAdapter.create();
        adapter.register(R.layout.bottom_dialog_client_item, new SlimInjector<LoginResponse.Client>() {
            @Override
            public void onInject(LoginResponse.Client client, IViewInjector injector) {
                injector.text(R.id.text_tv, client.getClientId());
                injector.text(R.id.text_tv_desc, client.getClientName());
                injector.itemView().setSelected(client.isSelect());
                // A row tap makes this client the only selected one, enables the login button and
                // redraws every row so the old selection clears.
                injector.itemView().setOnClickListener(v -> {
                    for (LoginResponse.Client client1 : clientList) {
                        client1.setSelect(false);
                    }
                    loginBtn.setEnabled(true);
                    client.setSelect(true);
                    adapter.notifyDataSetChanged();
                });
            }
        }).attachTo(recyclerView);
        // Selection is written with setSelect onto the objects of clientList itself, so it stays
        // on the caller's list after the dialog closes.
        adapter.updateData(clientList);
        loginBtn.setOnClickListener(view -> confirmSelectedClient(clientList, listener, dialog, view));
        dialog.show();
    }

    /**
     * Short label for an account. Tests run in order and the first match wins, so an account
     * holding business types 302 and 600 gets the 302 label. Daily margin is tested before margin,
     * and a crypto account gets the literal "B". Anything else is labelled cash.
     */
    public static String getAccountTypeLabel(LoginResponse.FundAccount fundAccount) {
        if (fundAccount.containBusinessType("302")) {
            return ResourceUtils.getString(R.string.option_account_label);
        } else if (fundAccount.containBusinessType("600")) {
            return ResourceUtils.getString(R.string.stock_label_short_self);
        } else if (fundAccount.isDailyMargin()) {
            return ResourceUtils.getString(R.string.daily_margin_account_label);
        } else if (fundAccount.isMargin()) {
            return ResourceUtils.getString(R.string.margin_account_label);
        } else if (fundAccount.isCrypto()) {
            return "B";
        }
        return ResourceUtils.getString(R.string.cash_account_label);
    }

    /**
     * Cancelling reports -1 with an empty message before closing; the other cancel handlers of the
     * trade dialogs report the same pair.
     */
    private static void onCancelTradePwd(TradeLoginCallback callback, YXDialog dialog, View v) {
        if (callback != null) {
            callback.onFailed(-1, "");
        }
        dialog.dismiss();
    }

    /**
     * Uses biometric unlock only when ORDER_FACEFINGERPRINT or SETTING_2FA is supported,
     * biometrics are enabled and fingerprint is enabled. In every other case the trade password
     * dialog opens. Unlike isBioSupported, one of the two features is enough here.
     */
    public static void startBioTradeLogin(FragmentActivity activity, TradeLoginCallback callback) {
        IFeatureStrategy strategy = SingleManager.getFeatureStrategy();
        SecureManager manager = SecureManager.INSTANCE;
        if (strategy.isSupportFeaturesOr(Feature.ORDER_FACEFINGERPRINT, Feature.SETTING_2FA) && manager.isBiometricEnabled()) {
            if (manager.isFingerprintEnabled()) {
                startFingerprintUnlock(activity, callback);
            } else {
                showTradePwdLogin(activity, callback);
            }
        } else {
            showTradePwdLogin(activity, callback);
        }
    }

    /**
     * False for logged-out users or users with no bound fund account. With SETTING_2FA only
     * isAuthStatus decides; without it, an auth mode of "client" in any letter case also counts.
     * Example: no 2FA, isAuthStatus false and mode "CLIENT" give true.
     */
    public static boolean isTradeAuthPending() {
        UserInfo userInfo = SingleManager.getUserInfo();
        if (!userInfo.isLogin()) return false;
        if (!userInfo.isHasBindFundAccount()) return false;
        boolean isSupport2FA = SingleManager.getFeatureStrategy().isSupportFeature(Feature.SETTING_2FA);
        boolean isAuthStatus = userInfo.isAuthStatus();
        boolean isClientAuth = "client".equalsIgnoreCase(userInfo.getAuthMode());
        return isSupport2FA ? isAuthStatus : isAuthStatus || isClientAuth;
    }

    /**
     * If no login password is set and isNeedSettingTradePassword holds, only gotoSettingPage runs,
     * when given. Otherwise, with more than one client and isNeedToQuery, the user picks a client
     * and callBackAfterSwitchUser runs after a confirmed switch. In the remaining case the success
     * toast shows and callBackAfterSwitchUser runs at once, so it must be non-null there.
     */
    private static void handleLoginSuccess(boolean isNeedSettingTradePassword, BaseResponse<LoginResponse> baseResponse, boolean isNeedToQuery, BaseActivity baseActivity, Function0 callBackAfterSwitchUser, Function0 gotoSettingPage, LoginResponse loginResponse) {
        if (!SingleManager.getUserInfo().isSetLoginPwd() && isNeedSettingTradePassword) {
            if (gotoSettingPage != null)
                gotoSettingPage.invoke();
        } else {
            List<LoginResponse.Client> clientInfolist = baseResponse.getData().getUserClientInfolist();
            if (clientInfolist != null && clientInfolist.size() > 1 && isNeedToQuery) {
                // onLoginSucceededCallback acts only on an explicit true, so a switch that does
                // not answer true shows no success toast.
                checkClientSwitch(baseActivity, baseResponse.getData().getClientId(), clientInfolist, (b) -> onLoginSucceededCallback(callBackAfterSwitchUser, b));
            } else {
                Tip.showToastMessage(ResourceUtils.getString(R.string.login_success));
                callBackAfterSwitchUser.invoke();
            }
        }
    }

    /**
     * Sends an empty ticket and randStr, so sendCaptchaWithTicket takes the plain getCaptcha path;
     * userType becomes 1 or 0 from the flag.
     */
    public static void sendPhoneCaptcha(String areaCode, String phoneNumber, int type, CountDownTimer countDownTimer, BaseActivity activity, View countDownTv, boolean userType) {
        sendCaptchaWithTicket(areaCode, phoneNumber, type, countDownTimer, activity, countDownTv, userType, "", "");
    }

    private static void openForgotTradePassword(FragmentActivity activity, View v) {
        TradePwdIdentifyActivity.start(activity);
    }

    /**
     * After setTradePwd2FA, fetchTradeToken either fetches a trade token or, on failure, reports
     * it and yields a source that never emits. A successful token response saves the encrypted
     * password, marks it set and sets the trade-login flag before onTradeLoginSucceeded. A failed
     * response reports its code, and a stream error reports -1 with its message.
     */
    private static void loginTradeWithToken(Observable observable, String pwd, TradeLoginCallback callback) {
        observable.flatMap((Function<BaseResponse, ObservableSource>) baseResponse -> fetchTradeToken(pwd, callback, baseResponse))
                .subscribe(new ResponseObserver<BaseResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callback != null) {
                            callback.onFailed(-1, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        if (baseResponse.isSuccess()) {
                            // Stored already encrypted; startTradeLogin2FA later sends this stored
                            // value unchanged.
                            SecureManager.INSTANCE.saveTradePwd(PwdCipher.encrypt(pwd));
                            SecureManager.INSTANCE.markTradePwdSet();
                            SingleManager.getUserInfo().setTradeLogin(true);
                            if (callback != null) {
                                callback.onTradeLoginSucceeded(baseResponse);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(baseResponse.getCode(), baseResponse.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Success marks the password set and sets the trade-login flag before the callback hears of
     * it. Failure leaves that state untouched and passes the code and message on.
     */
    private static void onTradeLogin2FAResult(Function3 resultCallback, BaseResponse it) {
        if (it.isSuccess()) {
            SecureManager.INSTANCE.markTradePwdSet();
            SingleManager.getUserInfo().setTradeLogin(true);
        }
        resultCallback.invoke(it.isSuccess(), it.getCode(), it.getMsg());
    }

    /**
     * Silent refresh for a logged-in user: a successful response is saved, and a failed one is
     * dropped without any callback.
     */
    public static void refreshUserInfo() {
        UserInfo userInfo = SingleManager.getUserInfo();
        if (!userInfo.isLogin()) return;
        new UserLoader().getUserInfoAggregation().subscribe(new ResponseObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                if (baseResponse.isSuccess()) {
                    userInfo.saveUserInfo((UserInfoResponse) baseResponse.getData());
                }
            }
        });
    }

    /**
     * An empty input leaves the dialog open. RxJava's Function.apply declares Throwable, so
     * anything it throws is rethrown unchecked from the click handler.
     */
    private static void applyInputFunction(DialogAuthInputView inputView, YXDialog dialog, Function<String, Void> callback, View v) {
        String inputString = inputView.getInputString();
        if (TextUtils.isEmpty(inputString)) return;
        dialog.dismiss();
        try {
            callback.apply(inputString);
        } catch (Throwable throwable) {
            throw new RuntimeException(throwable);
        }
    }

    /**
     * With SETTING_2FA the dialog offers re-entry (cancelCallback, if any) and find password,
     * which opens the identity screen and reports the failure. Without it, only re-entry is
     * offered. Cancelling the dialog reports the response's code and message.
     */
    public static void showTradePasswordWrongDialog(Activity activity, BaseResponse baseResponse, TradeLoginCallback callback, Tip.CancelCallback cancelCallback) {
        Dialog dialog;
        if (SingleManager.getFeatureStrategy().isSupportFeature(Feature.SETTING_2FA)) {
            dialog = Tip.showDialogWithCancel(activity, baseResponse.getMsg(),
                    ResourceUtils.getString(R.string.trade_pwd_input_again),
                    cancelCallback != null ? () -> cancelCallback.onCancel() : null,
                    ResourceUtils.getString(R.string.find_password),
                    () -> onForgetPwdClicked(activity, callback, baseResponse));
        } else {
            dialog = Tip.showConfirmDialog(activity, "", baseResponse.getMsg(),
                    cancelCallback != null ? () -> cancelCallback.onCancel() : null,
                    ResourceUtils.getString(R.string.trade_pwd_input_again));
        }
        // Tip may return no dialog. Then no cancel listener is attached, and callback hears
        // nothing from a cancel.
        if (dialog == null) return;
        dialog.setOnCancelListener((DialogInterface dialogInterface) -> onTradeDialogCancelled(callback, baseResponse, dialogInterface));
    }

    /**
     * When biometrics are locked, a confirm dialog leads to the password dialog. Otherwise
     * SecureManager.authenticate runs: success resends the stored trade password through
     * startTradeLogin2FA, and errors go to handleBioError.
     */
    private static void startFingerprintUnlock(FragmentActivity activity, TradeLoginCallback callback) {
        if (SecureManager.INSTANCE.isBiometricLocked()) {
            Tip.showConfirmOnly(activity, ResourceUtils.getString(R.string.fail_to_get_system_touch_or_face), () -> {
                retryLogin(activity, callback);
            });
        } else {
            SecureManager.authenticate(activity, 1, 1, () -> {
                return startTradeLogin2FA(activity, callback);
            }, (errorCode, errorMsg) -> {
                return handleBioError(activity, callback, (Integer) errorCode, (String) errorMsg);
            });
        }
    }

    /**
     * As in submitTradePasswordInput, an empty input keeps the dialog. The encrypted password is
     * checked against fundAccount, and FundPasswordObserver answers callback.
     */
    private static void verifyFundAccountPassword(DialogAuthInputView inputView, YXDialog dialog, FragmentActivity activity, UserLoader userLoader, String fundAccount, TradeLoginCallback callback, View v) {
        String inputString = inputView.getInputString();
        if (TextUtils.isEmpty(inputString)) return;
        dialog.dismiss();
        Tip.showLoading(activity);
        userLoader.verifyFundAccountWithPsw(fundAccount, PwdCipher.encrypt(inputString)).subscribe(new FundPasswordObserver(callback));
    }

    /**
     * Package-level route straight to the grid dialog, without checking the 2FA feature.
     */
    static YXDialog showTradePwdLoginDialog(FragmentActivity activity, boolean isUsePwdLogin, TradeLoginCallback callback) {
        return showTradePwd2FADialog(activity, isUsePwdLogin, callback);
    }

    /**
     * Logs the trade side out on the server only for a logged-in user with an opened account. The
     * response is ignored, and no local state changes here.
     */
    public static void logoutTradeAccount() {
        UserInfo userInfo = SingleManager.getUserInfo();
        if (userInfo.isOpenedAccount() && userInfo.isLogin()) {
            new UserLoader().tradeLogout().subscribe(new NextObserver<BaseResponse>() {

                @Override
                public void onNext(BaseResponse baseResponse) {
                }
            });
        }
    }

    private static void onTradeDialogCancelled(TradeLoginCallback callback, BaseResponse baseResponse, DialogInterface dialogInterface) {
        // A cancel of the wrong-password dialog counts as the original failure.
        if (callback != null) {
            callback.onFailed(baseResponse.getCode(), baseResponse.getMsg());
        }
    }

    /**
     * Reloads user info with loading, bound to the activity's lifecycle. Success saves it, then
     * calls onSucceeded. A failed response reports its own code, and a stream error reports 500
     * with the exception message.
     */
    public static void refreshUserInfoWithCallback(BaseActivity activity, UserInfoCallback callback) {
        new UserLoader().getUserInfoAggregation().compose(new WithLoading<>(activity))
                .compose(activity.bindToLifecycle())
                .subscribe(new ResponseObserver<BaseResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callback != null) {
                            callback.onFailed(500, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if (baseResponse.isSuccess()) {
                            SingleManager.getUserInfo().saveUserInfo((UserInfoResponse) baseResponse.getData());
                            if (callback != null) {
                                callback.onSucceeded();
                            }
                        } else if (callback != null) {
                            callback.onFailed(baseResponse.getCode(), baseResponse.getMsg());
                        }
                    }
                });
    }

    private static void onCloseSetPwdDialog(YXDialog dialog, TradeLoginCallback callback, View v) {
        dialog.dismiss();
        if (callback != null) {
            callback.onFailed(-1, "");
        }
    }

    /**
     * Last area code the user chose, read from key_user_history_area_code. The default is "86"
     * when FUCE, BETA or YUANYU reports app type 76, else "852"; a stored value overrides either
     * default.
     */
    public static String getHistoryAreaCode() {
        return (76 == Organization.FUCE.getAppType() || 76 == Organization.BETA.getAppType() || 76 == Organization.YUANYU.getAppType()) ?
                SettingsStore.getInstance().getString("key_user_history_area_code", "86")
                :
                SettingsStore.getInstance().getString("key_user_history_area_code", "852");
    }

    private static void onCancelLoginDialog(TradeLoginCallback callback, YXDialog dialog, View v) {
        if (callback != null) {
            callback.onFailed(-1, "");
        }
        dialog.dismiss();
    }

    /**
     * clientId must be non-null. A null client returns without calling callback, and the dialog
     * stays open. Choosing the current client dismisses the dialog and confirms without a request.
     */
    private static void switchClientAccount(String clientId, Consumer<Boolean> callback, Activity activity, YXDialog dialog, LoginResponse.Client client) {
        if (client == null) return;
        if (clientId.equals(client.getClientId())) {
            dialog.dismiss();
            callback.accept(true);
        } else {
            // A different client needs a server switch under loading; SwitchClientObserver gets
            // the dialog and callback to finish the step.
            new UserLoader().switchClientId(new SwitchClientIdReq(client.getClientId(), client.getClientName()))
                    .compose(new WithLoading<>(activity))
                    .subscribe(new SwitchClientObserver(dialog, callback));
        }
    }

    /**
     * Taken when local settings differ from the account's and the user keeps the local ones. Logs
     * in with the extra true flag, then sends the local language, line colour and chart type to
     * the server. ModifyConfigObserver gets consumer and the login response.
     */
    private static void loginAndSyncConfig(LoginResponse loginResponse, BaseActivity baseActivity, Consumer<LoginResponse> consumer) {
        SingleManager.getUserManager().login(loginResponse, true);
        UserConfigRequest userConfigRequest = new UserConfigRequest();
        userConfigRequest.setLanguageHk(SingleManager.getUserInfo().getLanguageHk());
        userConfigRequest.setLineColorHk(SingleManager.getUserInfo().getLineColorHk());
        userConfigRequest.setQuoteChartHk(SingleManager.getUserInfo().getChartType());
        new UserLoader().modifyUserConfig(userConfigRequest)
                .compose(baseActivity.bindToLifecycle())
                .compose(new WithLoading<>(baseActivity))
                .subscribe(new ModifyConfigObserver(consumer, loginResponse));
    }

    /**
     * Map step of checkLoginAndRefreshToken. Success stores the new token and expiration, notifies
     * listeners and starts a user-info refresh, giving false. Code 300101 clears the user info and
     * gives true. Any other failure throws, which RxJava turns into onError carrying the server
     * message. Example: a 300101 response emits true and the local login is gone.
     */
    private static Boolean handleTokenResult(BaseResponse it) {
        Boolean result;
        if (it.isSuccess()) {
            String token = ((LoginResponse) it.getData()).getToken();
            long expiration = ((LoginResponse) it.getData()).getExpiration();
            UserInfo userInfo = SingleManager.getUserInfo();
            userInfo.setToken(token);
            userInfo.setExpiration(expiration);
            userInfo.notifyChange();
            refreshUserInfo();
            result = false;
        } else if (it.getCode() == 300101) {
            SingleManager.getUserInfo().clearUserInfo();
            result = true;
        } else {
            throw new RuntimeException(it.getMsg());
        }
        return result;
    }

    /**
     * consumer gets true only for a successful response whose data has a quote coupon; anything
     * else, a stream error included, gives false. An empty fundAccount answers false at once
     * without a request, and in that path consumer must be non-null.
     */
    public static void checkUnusedQuoteCoupon(String fundAccount, Activity activity, boolean showLoading, Consumer<Boolean> consumer) {
        if (TextUtils.isEmpty(fundAccount)) {
            consumer.accept(false);
            return;
        }
        // Without an activity the top activity is used. Loading is composed only when one is found
        // and showLoading is set.
        if (activity == null) {
            activity = BaseApplication.getTopActivity();
        }
        Observable<BaseResponse<QuoteCouponResponse>> observable = new UserLoader().getUnusedQuoteCoupon(AccountUtils.getMarketId(fundAccount));
        if (activity != null && showLoading) {
            observable = observable.compose(new WithLoading<>(activity));
        }

        observable.subscribe(new NextObserver<BaseResponse<QuoteCouponResponse>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (consumer != null) {
                    consumer.accept(false);
                }
            }

            @Override
            public void onNext(BaseResponse<QuoteCouponResponse> it) {
                super.onNext(it);
                if (it.isSuccess() && it.getData() != null && it.getData().hasQuoteCoupon()) {
                    if (consumer != null) {
                        consumer.accept(true);
                    }
                } else {
                    if (consumer != null) {
                        consumer.accept(false);
                    }
                }
            }
        });
    }

    /**
     * Longer account type name. The first match wins as in getAccountTypeLabel, but daily margin
     * is detected through business type "700" rather than isDailyMargin.
     */
    public static String getAccountTypeName(LoginResponse.FundAccount fundAccount) {
        if (fundAccount.containBusinessType("302")) {
            return ResourceUtils.getString(R.string.account_type_us_option);
        }
        if (fundAccount.containBusinessType("600")) {
            return ResourceUtils.formatTopString(R.string.fund_allot_short_sell, ResourceUtils.getString(R.string.us_account));
        }
        if (fundAccount.containBusinessType("700")) {
            return ResourceUtils.getString(R.string.account_type_daily_margin);
        }
        if (fundAccount.isMargin()) {
            return ResourceUtils.getString(R.string.account_type_margin);
        }
        if (fundAccount.isCrypto()) {
            return ResourceUtils.getString(R.string.virtual_asset_account);
        }
        return ResourceUtils.getString(R.string.account_type_cash);
    }

    /**
     * Finds the account in the status list by equal fund account; through Objects.equals, two
     * nulls match too. A null list or no match gives an empty string.
     */
    public static String getAccountTypeByFundAccount(String fundAccount) {
        List<LoginResponse.FundAccount> fundAccountList = SingleManager.getUserInfo().getAccountStatusInfoList();
        if (fundAccountList == null) return "";
        for (LoginResponse.FundAccount account : fundAccountList) {
            if (Objects.equals(account.getFundAccount(), fundAccount)) return getAccountTypeName(account);
        }
        return "";
    }

    public static String getCurrentAccountType() {
        // Type name of the user's current fund account, empty when that account is not in the
        // status list.
        return getAccountTypeByFundAccount(SingleManager.getUserInfo().getFundAccount());
    }

    /**
     * When the local settings match the account's, logs in and saves the session at once.
     * Otherwise a dialog that cannot be cancelled asks which side wins: local settings go through
     * loginAndSyncConfig, account settings through loginWithAccountSettings. consumer is called
     * directly on a match and on the account choice, and it is handed to ModifyConfigObserver on
     * the local choice.
     */
    public static void loginWithSettingsCheck(BaseActivity baseActivity, LoginResponse loginResponse, Consumer<LoginResponse> consumer) {
        if (SingleManager.getUserInfo().compareSetting(loginResponse)) {
            SingleManager.getUserManager().login(loginResponse);
            saveLoginAccount(loginResponse);
            consumer.accept(loginResponse);
        } else {
            Dialog dialog = Tip.showDialogWithCancel(baseActivity, ResourceUtils.getString(R.string.settings_unmatch_message),
                    ResourceUtils.getString(R.string.settings_unmatch_local),
                    () -> loginAndSyncConfig(loginResponse, baseActivity, consumer),
                    ResourceUtils.getString(R.string.settings_unmatch_account),
                    () -> loginWithAccountSettings(loginResponse, consumer));
            dialog.setCancelable(false);
        }
    }

    private static void showContactTip(Activity activity) {
        Tip.showFundServiceDialog(activity).show();
    }

    private static void onCancelTradeDialog(TradeLoginCallback callback, YXDialog dialog, View view) {
        if (callback != null) {
            callback.onFailed(-1, "");
        }
        dialog.dismiss();
    }

    /**
     * Shows only the first advert of the list, at full width; a null or empty list returns null
     * with no dialog. Closing dismisses it; tapping the image jumps, then dismisses.
     */
    public static YXDialog showAdvertisingPop(Activity baseActivity, AdvertisingPopResponse model) {
        if (model.getList() == null || model.getList().isEmpty()) return null;
        YXDialog dialog = Tip.createDialog(baseActivity, R.layout.dialog_advertising, true);
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.horizontalMargin = 0;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(params);
        }
        ImageView imageView = dialog.findViewById(R.id.iv_advert);
        View closeView = dialog.findViewById(R.id.iv_advert_close);

        AdvertisingPopResponse.Data data = model.getList().get(0);
        GlideImageLoader.loadImageWithPlaceholder(baseActivity, data.getImageUrl(),
                R.drawable.icon_advert_place_holder, imageView);

        closeView.setOnClickListener(v -> dismissDialogOnClick(dialog, v));

        imageView.setOnClickListener(v -> onAdvertClicked(baseActivity, data, dialog, v));
        dialog.show();

        return dialog;
    }

    public static void showTipForActivity(BaseActivity activity) {
        Tip.showFundServiceDialog(activity).show();
    }

    /**
     * Forwards to onBioUnlockClicked, which by default calls onBiometricClick. The dialog is not
     * dismissed here, so the handler decides about closing it.
     */
    private static void onBioUnlockClick(TradeLoginCallback callback, YXDialog dialog, View v) {
        if (callback != null) {
            callback.onBioUnlockClicked(dialog);
        }
    }

    private static void retryTradeLogin(FragmentActivity activity, TradeLoginCallback callback) {
        showTradePwdLogin(activity, callback);
    }

    public static void logoutWithoutCallback() {
        // Clears the local login state and sends logout without loading or a callback.
        logoutSilently(false, null);
    }

    /**
     * Runs finishWithResultOk either directly or after the restart that an environment switch
     * needs.
     */
    private static Unit finishAfterEnvCheck(BaseActivity baseActivity) {
        checkEnvThenRun(baseActivity, () -> finishWithResultOk(baseActivity));
        return null;
    }

    /**
     * flatMap step after setting the password. Failure reports to callback and toasts the message
     * unless callback declines through shouldShowFailTip. It then returns Observable.never(), so
     * the outer observer gets no onNext, onError or onComplete for this attempt. Success marks the
     * trade password as set and asks for a trade token with the encrypted password.
     */
    private static ObservableSource fetchTradeToken(String tradePwd, TradeLoginCallback callback, BaseResponse it) {
        if (!it.isSuccess()) {
            if (callback != null) {
                callback.onFailed(it.getCode(), it.getMsg());
            }
            if (callback == null || callback.shouldShowFailTip()) {
                Tip.showToastMessage(it.getMsg());
            }
            return Observable.never();
        } else {
            SingleManager.getUserInfo().setTradePassword(true);
            return new UserLoader().getTradeToken(PwdCipher.encrypt(tradePwd));
        }
    }

    /**
     * Runs the toast and function0 only on an explicit true; false or null do nothing.
     */
    private static void onLoginSucceededCallback(Function0 function0, Boolean it) {
        if (it != null && it) {
            Tip.showToastMessage(ResourceUtils.getString(R.string.login_success));
            function0.invoke();
        }
    }

    private static void onCancelFundDialog(TradeLoginCallback callback, YXDialog dialog, View v) {
        if (callback != null) {
            callback.onFailed(-1, "");
        }
        dialog.dismiss();
    }

    /**
     * Error -12 turns fingerprint unlock off and, after a confirm dialog, falls back to the
     * password dialog. Any code outside the ignored ones toasts the message and opens the password
     * dialog at once.
     */
    private static Unit handleBioError(FragmentActivity activity, TradeLoginCallback callback, Integer errorCode, String errorMsg) {
        if (errorCode == -12) {
            SecureManager.INSTANCE.setFingerprintEnabled(false);
            Tip.showConfirmDialog(activity, ResourceUtils.getString(R.string.tips_title),
                    ResourceUtils.getString(R.string.face_touch_id_have_change_tips_1), () -> {
                        retryTradeLoginFromBio(activity, callback);
                    });
        } else if (errorCode == -11 || errorCode == 5 || errorCode == 10 || errorCode == 13) {
            // these error codes are ignored
        } else {
            Tip.showErrorToast(errorMsg);
            showTradePwdLogin(activity, callback);
        }
        return null;
    }

    /**
     * Both must hold: more than one available crypto account and the VA_SWITCH_ACCOUNT switch on.
     */
    public static boolean hasMultipleCryptoAccounts() {
        List<LoginResponse.FundAccount> cryptoAccountList = SingleManager.getUserInfo().getAvailableCryptosFundAccountList();
        if (cryptoAccountList.size() > 1 && FeatureSwitch.isEnabled(Feature.VA_SWITCH_ACCOUNT)) {
            return true;
        }
        return false;
    }

    private static void resetBmpQuoteFlag() {
        bmpQuoteQueryIdle = true;
    }

    /**
     * Runs only in the FUCHANG and FUCHANG_HS app types. A non-empty ip is saved under
     * key_public_network_ip, and errors are swallowed so nothing is reported.
     */
    public static void queryPublicIp() {
        if (Global.getAppType() != Organization.FUCHANG.getAppType() && Global.getAppType() != Organization.FUCHANG_HS.getAppType())
            return;
        new UserLoader().queryPublicIP().filter(UserUtil::isSuccessfulWithData).subscribe(new ResponseObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse t) {
                super.onNext(t);
                if (!TextUtils.isEmpty(((PublicIPResponse) t.getData()).getIp()))
                    SharedPrefsUtils.getTools().saveString("key_public_network_ip", ((PublicIPResponse) t.getData()).getIp());
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    private static void dismissDialog(YXDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * A stored xUid other than 0 means a guest id exists, so nothing is sent. The filter drops
     * failures after logging them. A success saves the uuid under key_user_x_uid, assigns it to
     * the user only while a visitor, and initialises the message center. Errors are swallowed.
     */
    public static void guestLoginIfNeeded() {
        long xUid = SingleManager.getUserInfo().getXUid();
        if (xUid != 0L) return;
        new UserLoader().guestLogin(new GuestRequestBody()).filter(UserUtil::checkGuestLoginResponse).subscribe(new ResponseObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse t) {
                long uuid = ((GuestLoginResponse) t.getData()).getUuid();
                SharedPrefsUtils.getTools().saveLong("key_user_x_uid", uuid);
                UserInfo userInfo = SingleManager.getUserInfo();
                if (userInfo.isVisitor()) {
                    userInfo.setUuid(uuid);
                }
                MessageCenter.getInstance().safeInit();
                YXLog.d("UserUtil", "游客登陆成功, uuid=" + uuid);
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Logs in, settling a settings mismatch first if needed, then hands the response to
     * handleLoginSuccess from the consumer of loginWithSettingsCheck.
     */
    public static void handleLoginCallbacks(BaseActivity baseActivity, boolean isGoRegister, boolean isNeedToQuery, BaseResponse<LoginResponse> baseResponse, Function0 loginSuccessCallBack, Function0 jumpToSettingPage) {
        loginWithSettingsCheck(baseActivity, baseResponse.getData(), (it) -> {
            handleLoginSuccess(isNeedToQuery, baseResponse, isGoRegister, baseActivity, jumpToSettingPage, loginSuccessCallBack, it);
        });
    }

    /**
     * Runs from the delayed post of shouldShowOpenAccountPop on whatever activity is on top by
     * then; the guide's action routes to the main trade page.
     */
    private static void showOpenAccountGuide() {
        Activity activity = BaseApplication.getTopActivity();
        Tip.checkEnvThenRunTopActivity(activity, R.drawable.bg_open_account_guide, () -> {
            gotoMainTrade();
        });
    }

    /**
     * SETTING_2FA selects the grid dialog. Otherwise a text-input dialog opens whose submit runs
     * submitTradePasswordInput, with isUsePwdLogin as its isSetPassword. Focus is forced after a
     * 100 ms post.
     */
    public static YXDialog showTradePwdLoginDialogSimple(FragmentActivity activity, boolean isUsePwdLogin, TradeLoginCallback callback) {
        if (SingleManager.getFeatureStrategy().isSupportFeature(Feature.SETTING_2FA)) {
            return showTradePwd2FADialog(activity, isUsePwdLogin, callback);
        }
        UserLoader userLoader = new UserLoader();
        YXDialog dialog = Tip.createDialog(activity, R.layout.dialog_trade_pwd_login, false);
        if (dialog == null) return null;
        TextView cancelTv = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView submitTv = (TextView) dialog.findViewById(R.id.tv_confirm);
        DialogAuthInputView inputView = (DialogAuthInputView) dialog.findViewById(R.id.password_et);
        cancelTv.setOnClickListener(v -> onCancelLoginDialog(callback, dialog, v));
        submitTv.setOnClickListener(v -> submitTradePasswordInput(inputView, dialog, activity, isUsePwdLogin, userLoader, callback, v));
        inputView.postDelayed(() -> inputView.forceInputViewGetFocus(), 100);

        return dialog;
    }

    /**
     * Same lookup as getAccountTypeByFundAccount, but returns the short label.
     */
    public static String getAccountTypeNameByFund(String fundAccount) {
        List<LoginResponse.FundAccount> fundAccountList = SingleManager.getUserInfo().getAccountStatusInfoList();
        if (fundAccountList == null) return "";
        for (LoginResponse.FundAccount account : fundAccountList) {
            if (Objects.equals(account.getFundAccount(), fundAccount)) return getAccountTypeLabel(account);
        }
        return "";
    }

    /**
     * The Boolean is ignored; checkLoggedInEmitter emits only when logged in.
     */
    private static ObservableSource<? extends BaseResponse> refreshTokenOnAuth(Boolean it) {
        return new UserLoader().refreshToken();
    }

    /**
     * Grid-input trade password dialog; TradePasswordInputListener handles a complete entry. The
     * biometric link shows only for a non-null callback whose isBioUnlockVisible holds, which by
     * default means isSupportBiometric and so false. The forgot-password link shows only when
     * isForgetPwdVisible holds.
     */
    private static YXDialog showTradePwd2FADialog(FragmentActivity activity, boolean isUsePwdLogin, TradeLoginCallback callback) {
        UserLoader userLoader = new UserLoader();
        YXDialog dialog = Tip.createDialog(activity, R.layout.dialog_trade_pwd_2fa_login, false);
        if (dialog == null) return null;

        View closeView = dialog.findViewById(R.id.close_iv);
        closeView.setOnClickListener(v -> onCancelTradePwd(callback, dialog, v));
        GridPasswordView gridPasswordView = (GridPasswordView) dialog.findViewById(R.id.grid_password_view);
        gridPasswordView.setFocusBg(R.drawable.dialog_password_focus_bg);
        gridPasswordView.setNormalBg(R.drawable.dialog_password_normal_bg);
        gridPasswordView.postDelayed(() -> gridPasswordView.forceInputViewGetFocus(), 100);
        gridPasswordView.setOnPasswordChangedListener(new TradePasswordInputListener(dialog, activity, isUsePwdLogin, userLoader, callback));

        View bioUnlock = dialog.findViewById(R.id.tvBioUnlock);
        bioUnlock.setVisibility(callback != null && callback.isBioUnlockVisible() ? View.VISIBLE : View.GONE);
        bioUnlock.setOnClickListener(v -> onBioUnlockClick(callback, dialog, v));
        boolean isForgetVisible = callback != null && callback.isForgetPwdVisible();
        View forgetPwd = dialog.findViewById(R.id.tvForgetPassword);
        forgetPwd.setVisibility(isForgetVisible ? View.VISIBLE : View.GONE);
        forgetPwd.setOnClickListener(v -> openForgotTradePassword(activity, v));
        return dialog;
    }

    /**
     * showVerification true: when SETTING_PASSWORD_ID_VERIFICATION is supported, this goes to the
     * identity screen instead of the dialog.
     */
    public static YXDialog showTradePwdSetDialogNoId(Activity activity, TradeLoginCallback callback) {
        return showSetTradePwdDialog(activity, false, true, callback);
    }

    /**
     * True for a logged-in user with a bound fund account whose trade authorisation is not
     * pending. The first two checks come first here because isTradeAuthPending returns false for
     * those users, which negated would give true.
     */
    public static boolean needsTradeLoginNotice() {
        UserInfo userInfo = SingleManager.getUserInfo();
        if (!userInfo.isLogin()) return false;
        if (!userInfo.isHasBindFundAccount()) return false;
        return !isTradeAuthPending();
    }

    /**
     * Opens the HK account-application web page with openAccount=1 and returns true. Returns false
     * without navigating when the user is not marked for that jump.
     */
    public static boolean openAccountWeb(Context context) {
        UserInfo userInfo = SingleManager.getUserInfo();
        if (!userInfo.isJumpOpenAccount()) return false;
        CommonWebViewActivity.start(context, "", HttpDomainPath.buildWebUrl("/webapp/open-account-hk/apply.html#/", KeyValue.create("openAccount", "1")));
        return true;
    }

    /**
     * SETTING_2FA uses the grid dialog in password-login mode and ignores fundAccount. Otherwise a
     * bottom sheet asks for the password of fundAccount, with the account highlighted in the tip;
     * a null fundAccount returns null.
     */
    public static YXDialog showFundAllocatePwdDialog(FragmentActivity activity, String fundAccount, TradeLoginCallback callback) {
        IFeatureStrategy featureStrategy = SingleManager.getFeatureStrategy();
        if (featureStrategy.isSupportFeature(Feature.SETTING_2FA)) {
            return showTradePwd2FADialog(activity, true, callback);
        } else {
            UserLoader userLoader = new UserLoader();
            YXDialog dialog = Tip.createDialog(activity, R.layout.dialog_fund_allocate_trade_password_input, false);
            if (dialog == null || fundAccount == null) return null;
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.windowAnimations = R.style.bottom_dialog_anim_style;
            params.dimAmount = 0.3f;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            TextView title = (TextView) dialog.findViewById(R.id.title_tv);
            ImageView closeIv = (ImageView) dialog.findViewById(R.id.iv_close);
            TextView btn = (TextView) dialog.findViewById(R.id.submit_btn);
            TextView tipText = (TextView) dialog.findViewById(R.id.tv_input_tip);
            DialogAuthInputView gridPasswordView = (DialogAuthInputView) dialog.findViewById(R.id.password_et);
            tipText.setText(ResourceUtils.formatTopString(R.string.fund_allocate_trade_psw_input_pattern, fundAccount));
            DropDownAnimUtil.applyHighlight(tipText, fundAccount, ResourceUtils.getColor(R.color.colorPrimary), false, null);
            if (SingleManager.getFeatureStrategy().isSupportFeature(Feature.SETTING_2FA)) {
                title.setText(R.string.input_trade_password);
                gridPasswordView.setHintText(R.string.input_trade_password);
            } else {
                title.setText(R.string.please_enter_the_securities_account_password);
                gridPasswordView.setHintText(R.string.please_enter_the_securities_account_password);
            }

            closeIv.setOnClickListener(v -> onCancelFundDialog(callback, dialog, v));
            btn.setOnClickListener(v -> verifyFundAccountPassword(gridPasswordView, dialog, activity, userLoader, fundAccount, callback, v));
            gridPasswordView.postDelayed(() -> gridPasswordView.forceInputViewGetFocus(), 100);

            return dialog;
        }
    }

    private static void doNothing() {
    }

    private static void toggleButtonByInput(View view, Editable s) {
        // Submit stays disabled while the input is empty.
        view.setEnabled(s.length() > 0);
    }

    private static void showContactBrokerTip(Activity activity) {
        Tip.showFundServiceDialog(activity).show();
    }

    /**
     * Captcha for the logged-in account, requested by type only; result handling matches
     * sendEmailCaptcha.
     */
    public static void sendCaptchaWithToken(int type, CountDownTimer countDownTimer, BaseActivity activity, View countDownTv) {
        UserLoader userLoader = new UserLoader();
        userLoader.getCaptchaWithToken(type).compose(activity.bindToLifecycle())
                .compose(new WithLoading<>(activity))
                .subscribe(new ResponseObserver<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if (baseResponse.isSuccess()) {
                            if (countDownTimer != null)
                                countDownTimer.start();
                            CaptchaResponse captchaResponse = (CaptchaResponse) baseResponse.getData();
                            if (!Global.isReleaseBuildMode() && captchaResponse != null && !TextUtils.isEmpty(captchaResponse.getCaptcha())) {
                                boolean autoFillCaptcha = SettingsStore.getInstance().getBoolean("key_fill_captcha", true);
                                if (autoFillCaptcha) {
                                    SingleManager.getRxBus().post(captchaResponse);
                                }
                            }
                        } else if (baseResponse.getCode() == 300302) {
                            if (countDownTimer != null)
                                countDownTimer.start();
                            Tip.showToastMessage(baseResponse.getMsg());
                        } else {
                            Tip.showToastMessage(baseResponse.getMsg());
                            if (countDownTv != null)
                                countDownTv.setEnabled(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (countDownTv != null)
                            countDownTv.setEnabled(true);
                    }
                });
    }

    private static void retryLogin(FragmentActivity activity, TradeLoginCallback callback) {
        showTradePwdLogin(activity, callback);
    }

    /**
     * Bottom sheet showing tvInfo and a password input. Submit is enabled only for non-empty input
     * and passes the raw text to callback. Closing only dismisses, with no callback.
     */
    public static YXDialog showSwitchAccountPwdDialog(Activity activity, String tvInfo, Function<String, Void> callback) {
        YXDialog dialog = Tip.createDialog(activity, R.layout.dialog_switch_trade_account_password_input, false);
        if (dialog == null) return null;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.windowAnimations = R.style.bottom_dialog_anim_style;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        View closeIv = dialog.findViewById(R.id.iv_close);
        View btn = dialog.findViewById(R.id.submit_btn);
        TextView account = (TextView) dialog.findViewById(R.id.tv_account);
        DialogAuthInputView gridPasswordView = (DialogAuthInputView) dialog.findViewById(R.id.password_et);
        gridPasswordView.setAfterTextChangeListener((Editable editable) -> toggleButtonByInput(btn, editable));
        account.setText(tvInfo);
        closeIv.setOnClickListener(v -> dismissDialog(dialog, v));
        btn.setOnClickListener(v -> applyInputFunction(gridPasswordView, dialog, callback, v));
        gridPasswordView.postDelayed(() -> gridPasswordView.forceInputViewGetFocus(), 100);
        return dialog;
    }

    /**
     * When the environment setting changed, EnvSwitchHelper handles it first, and the lambda given
     * to onEnvChanged restarts MainActivity before callBack. Otherwise callBack runs at once on
     * the calling thread.
     */
    public static void checkEnvThenRun(BaseActivity baseActivity, Function0 callBack) {
        if (GlobalSettingManager.isChangedEnv()) {
            EnvSwitchHelper.Companion.onEnvChanged(() -> {
                restartToMain(baseActivity, callBack);
            });
        } else {
            callBack.invoke();
        }
    }

    /**
     * Passes the first selected client, or null when none is selected; with a null listener the
     * click does nothing.
     */
    private static void confirmSelectedClient(List<LoginResponse.Client> clientList, ClientSelectListener listener, YXDialog dialog, View view) {
        LoginResponse.Client client = null;
        for (LoginResponse.Client client1 : clientList) {
            if (client1.isSelect()) {
                client = client1;
                break;
            }
        }
        if (listener != null) {
            listener.onClientSelected(dialog, client);
        }
    }

    private static void retryTradeLoginFromBio(FragmentActivity activity, TradeLoginCallback callback) {
        showTradePwdLogin(activity, callback);
    }

    /**
     * Needs both ORDER_FACEFINGERPRINT and SETTING_2FA, plus enabled biometrics.
     */
    public static boolean isBioSupported() {
        IFeatureStrategy strategy = SingleManager.getFeatureStrategy();
        return strategy.isSupportFeaturesAnd(Feature.ORDER_FACEFINGERPRINT, Feature.SETTING_2FA) && SecureManager.INSTANCE.isBiometricEnabled();
    }

    /**
     * Width is the screen width less 15 dp on each side: if dip2px(15) gives 45 px, a 1080 px
     * screen yields 990 px. TradePwdSetListener handles the complete entry, and closing reports
     * (-1, "").
     */
    public static YXDialog showSetTradePwd2FADialog(Activity activity, TradeLoginCallback callback) {
        UserLoader userLoader = new UserLoader();
        YXDialog dialog = Tip.createDialog(activity, R.layout.dialog_set_trade_pwd_2fa, false);
        if (dialog == null) return null;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = UIUtil.getWindowScreenWidth(activity) - UIUtil.dip2px(15) * 2;
        dialog.getWindow().setAttributes(params);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.title_tv);
        TextView tvTip = (TextView) dialog.findViewById(R.id.tip_tv);
        ImageView closeIv = (ImageView) dialog.findViewById(R.id.close_iv);
        tvTitle.setText(R.string.input_trade_password);
        tvTip.setVisibility(View.GONE);
        closeIv.setOnClickListener(v -> onCancelTradeDialog(callback, dialog, v));
        GridPasswordView gridPasswordView = (GridPasswordView) dialog.findViewById(R.id.grid_password_view);
        gridPasswordView.setFocusBg(R.drawable.dialog_password_focus_bg);
        gridPasswordView.setNormalBg(R.drawable.dialog_password_normal_bg);
        gridPasswordView.setOnPasswordChangedListener(new TradePwdSetListener(dialog, userLoader, activity, callback));
        gridPasswordView.postDelayed(() -> gridPasswordView.forceInputViewGetFocus(), 100);

        return dialog;
    }

    /**
     * Opens the identity screen, then reports the original failure to callback.
     */
    private static void onForgetPwdClicked(Activity activity, TradeLoginCallback callback, BaseResponse baseResponse) {
        TradePwdIdentifyActivity.start(activity);
        if (callback != null) {
            callback.onFailed(baseResponse.getCode(), baseResponse.getMsg());
        }
    }

    /**
     * Always the text-input route with isUsePwdLogin false. activity must be a FragmentActivity or
     * the cast throws ClassCastException.
     */
    public static YXDialog showTradePwdLogin(Activity activity, TradeLoginCallback callback) {
        return showTradePwdLoginDialogSimple((FragmentActivity) activity, false, callback);
    }

    /**
     * Answer to the biometric trade login. Success calls onSucceeded2, so callback must be
     * non-null. Codes 600003, 600007 and 50002 turn fingerprint and face unlock off and clear the
     * stored password, then lead to the password dialog. Other failures only toast the message.
     */
    private static Unit handleBioResult(TradeLoginCallback callback, FragmentActivity activity, Boolean result, Integer code, String msg) {
        if (result) {
            callback.onSucceeded2();
        } else {
            if (code == 600003 || code == 600007 || code == 50002) {
                SecureManager.INSTANCE.setFingerprintEnabled(false);
                SecureManager.INSTANCE.setFaceEnabled(false);
                SecureManager.INSTANCE.saveTradePwd("");
                String tip = ResourceUtils.getString(R.string.biometric_unlocking_for_transactions_has_expired);
                Tip.showConfirmOnly(activity, tip, () -> {
                    retryTradeLogin(activity, callback);
                });
            } else {
                Tip.showErrorToast(msg);
            }
        }
        return null;
    }

    private static void dismissDialogOnClick(YXDialog dialog, View v) {
        dialog.dismiss();
    }

    static void showTradeError(Activity activity, BaseResponse response, TradeLoginCallback callback) {
        showTradePasswordError(activity, response, callback);
    }

    private static Unit finishWithResultOk(BaseActivity baseActivity) {
        // RESULT_OK is set before finish so the launching activity receives it.
        baseActivity.setResult(Activity.RESULT_OK);
        baseActivity.finish();
        return null;
    }

    /**
     * Like loginTradeWithToken, but the step after setting is tradeLogin2FA through
     * fetchTradeToken2FA, and success calls onSucceeded2 rather than onTradeLoginSucceeded.
     */
    private static void loginTradeWithPassword(Observable observable, String pwd, TradeLoginCallback callback) {
        observable.flatMap((Function<BaseResponse, ObservableSource>) baseResponse -> fetchTradeToken2FA(pwd, callback, baseResponse))
                .subscribe(new ResponseObserver<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if (baseResponse.isSuccess()) {
                            SecureManager.INSTANCE.saveTradePwd(PwdCipher.encrypt(pwd));
                            SecureManager.INSTANCE.markTradePwdSet();
                            SingleManager.getUserInfo().setTradeLogin(true);
                            if (callback != null) {
                                callback.onSucceeded2();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(baseResponse.getCode(), baseResponse.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callback != null) {
                            callback.onFailed(-1, e.getMessage());
                        }
                    }
                });
    }

    /**
     * Logs each failure before the filter drops it; passes only a success that carries data.
     */
    private static boolean checkGuestLoginResponse(BaseResponse<GuestLoginResponse> it) {
        if (!it.isSuccess() || it.getData() == null)
            YXLog.e("UserUtil", "游客登陆失败，code=" + it.getCode() + "  msg=" + it.getMsg());

        return it.isSuccess() && it.getData() != null;
    }

    private static void gotoMainTrade() {
        MisaVexRouter.startGotoUrl(BaseApplication.getTopActivity(), "fentaLor-goto://main_trade");
    }

    /**
     * Logout and guest login run together through zip, which emits one pair only when both
     * respond; an error from either goes to onError. Either way the user info is cleared and
     * callback confirms. The loading text is null when showLoading is false.
     */
    public static void logoutAndGuestLogin(BaseActivity activity, Tip.ConfirmCallback callback, boolean showLoading) {
        UserLoader userLoader = new UserLoader();
        Observable.zip(userLoader.logout(), userLoader.guestLogin(new GuestRequestBody()), (response, response2) -> zipResponses(response, response2))
                .compose(new WithLoading<>(activity, showLoading ? ResourceUtils.getString(R.string.logouting) : null))
                .compose(activity.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<Pair>() {
                    @Override
                    public void onNext(Pair it) {
                        // Cleared before the guest result is applied, so the new uuid goes onto
                        // cleared user info.
                        SingleManager.getUserInfo().clearUserInfo();
                        BaseResponse response2 = (BaseResponse) it.second;
                        if (response2.isSuccess() && response2.getData() != null) {
                            long uuid = ((GuestLoginResponse) response2.getData()).getUuid();
                            SharedPrefsUtils.getTools().saveLong("key_user_x_uid", uuid);
                            UserInfo userInfo = SingleManager.getUserInfo();
                            if (userInfo.isVisitor()) {
                                userInfo.setUuid(uuid);
                            }
                            MessageCenter.getInstance().safeInit();
                            YXLog.d("UserUtil", "游客登陆成功, uuid=" + uuid);
                        } else {
                            YXLog.e("UserUtil", "游客登陆失败，code=" + response2.getCode() + "  msg=" + response2.getMsg());
                        }
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        SingleManager.getUserInfo().clearUserInfo();
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    }
                });
    }

    /**
     * Only for a logged-in user: sends logout with its result and error ignored. It then clears
     * the user info without waiting for the response and, given a context, opens the login screen.
     */
    public static void logout3(Context context) {
        if (SingleManager.getUserInfo().isLogin()) {
            new UserLoader().logout().subscribe((response) -> {
                onLogoutResponse(response);
            }, (throwable) -> {
                ignoreError(throwable);
            });
            SingleManager.getUserInfo().clearUserInfo();
            if (context != null) {
                LoginActivity.startLogin(context);
            }
        }
    }

    /**
     * Keeps the account's settings: a plain login, the session saved, then consumer.
     */
    private static void loginWithAccountSettings(LoginResponse loginResponse, Consumer<LoginResponse> consumer) {
        SingleManager.getUserManager().login(loginResponse);
        saveLoginAccount(loginResponse);
        consumer.accept(loginResponse);
    }

    /**
     * Same as fetchTradeToken, except that the success path runs tradeLogin2FA with the encrypted
     * password.
     */
    private static ObservableSource fetchTradeToken2FA(String tradePwd, TradeLoginCallback callback, BaseResponse it) {
        if (!it.isSuccess()) {
            if (callback != null) {
                callback.onFailed(it.getCode(), it.getMsg());
            }
            if (callback == null || callback.shouldShowFailTip()) {
                Tip.showToastMessage(it.getMsg());
            }
            return Observable.never();
        } else {
            SingleManager.getUserInfo().setTradePassword(true);
            return new UserLoader().tradeLogin2FA(PwdCipher.encrypt(tradePwd));
        }
    }

    /**
     * tradePwd is sent unchanged; its only caller, startTradeLogin2FA, passes the stored password,
     * which is already encrypted.
     */
    private static void tradeLogin2FA2(Activity activity, String tradePwd, Function3 resultCallback) {
        UserLoader userLoader = new UserLoader();
        Observable<BaseResponse> observable = userLoader.tradeLogin2FA(tradePwd).compose(new WithLoading<>(activity));
        observable.subscribe((it) -> {
            onTradeLogin2FAResult(resultCallback, it);
        }, (th) -> {
            notifyNetworkError(resultCallback, th);
        });
    }

    /**
     * Clears the local user info before the request, so the app is logged out even if the request
     * fails. callback runs on a response or an error. Loading shows only when asked and the top
     * activity is neither destroyed nor finishing.
     */
    public static void logoutSilently(boolean isShowLoading, Function0 callback) {
        SingleManager.getUserInfo().clearUserInfo();
        Observable<BaseResponse> observable = new UserLoader().logout();
        Activity activity = BaseApplication.getTopActivity();
        if (isShowLoading && activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            observable = observable.compose(new WithLoading<>(BaseApplication.getTopActivity()));
        }
        observable.subscribe(new NextObserver<BaseResponse>() {
            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.invoke();
                }
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (callback != null) {
                    callback.invoke();
                }
            }
        });
    }

    /**
     * Yes runs callback; No does nothing.
     */
    public static YXDialog showNoTradePwdDialog(Activity activity, Tip.ConfirmCallback callback) {
        return Tip.showDialogWithCancel(activity,
                ResourceUtils.getString(R.string.no_trade_password),
                ResourceUtils.getString(R.string.yes),
                callback,
                ResourceUtils.getString(R.string.no),
                () -> doNothing());
    }

    /**
     * Resends the password saved by an earlier successful trade login; handleBioResult clears it
     * when the server rejects it with certain codes.
     */
    private static Unit startTradeLogin2FA(FragmentActivity activity, TradeLoginCallback callback) {
        SecureManager manager = SecureManager.INSTANCE;
        String tradePwd = manager.getSavedTradePwd();
        tradeLogin2FA2(activity, tradePwd, (isSuccess, errorCode, errorMsg) -> {
            return handleBioResult(callback, activity, (Boolean) isSuccess, (Integer) errorCode, (String) errorMsg);
        });
        return null;
    }

    private static Pair zipResponses(BaseResponse it1, BaseResponse it2) {
        return new Pair(it1, it2);
    }

    private static void onLogoutResponse(BaseResponse it) {
    }

    /**
     * With show true, replaces the marquee list with a single permission notice and shows it. With
     * false, clears the list and dismisses the marquee.
     */
    public static void updatePermissionNotice(NotificationBar notificationBar, boolean show) {
        NotificationBar.MarqueeItem marqueeItem = null;
        if (show) {
            marqueeItem = new NotificationBar.MarqueeItem();
            marqueeItem.setText(ResourceUtils.getString(R.string.permission_out_tip));
            marqueeItem.setType(3);
            MessageStrategy strategy = new MessageStrategy();
            strategy.setClickClose(0);
            strategy.setClickResult(0);
            strategy.setMaxLine(2);
            marqueeItem.setStrategy(strategy);
        } else {
            notificationBar.clearMarqueeList();
        }
        // The list holds at most one item, so its emptiness mirrors show.
        List<NotificationBar.MarqueeItem> items = new ArrayList<>();
        if (marqueeItem != null) items.add(marqueeItem);
        if (!items.isEmpty()) {
            notificationBar.setMarqueeDataList(items);
            notificationBar.showMarqueeNotification();
        } else {
            notificationBar.dismissMarqueeNotification();
        }

    }

    /**
     * With showVerification and SETTING_PASSWORD_ID_VERIFICATION, the identity screen takes over
     * and null is returned; callback hears only of RESULT_OK. Otherwise a bottom dialog takes the
     * password twice, and isOnBoarding picks the login path in setTradePassword2.
     */
    public static YXDialog showSetTradePwdDialog(Activity activity, boolean isOnBoarding, boolean showVerification, TradeLoginCallback callback) {
        boolean supportSetTradePasswordId = SingleManager.getFeatureStrategy().isSupportFeature(Feature.SETTING_PASSWORD_ID_VERIFICATION);
        if (showVerification && supportSetTradePasswordId) {
            // The identity screen sets the password itself and answers RESULT_OK once it is set.
            TradePwdIdentifyActivity.launchWithIdentifyType(activity, true, (from, requestCode, resultCode, data) -> {
                if (resultCode == Activity.RESULT_OK && callback != null) {
                    callback.onSucceeded2();
                }
            });
            return null;
        }
        YXDialog dialog = Tip.createDialog(activity, R.layout.dialog_set_trade_pwd_2fa, false);
        if (dialog == null) return null;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.windowAnimations = R.style.bottom_dialog_anim_style;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView titleTv = (TextView) dialog.findViewById(R.id.title_tv);
        ImageView closeIv = dialog.findViewById(R.id.close_iv);
        closeIv.setOnClickListener(view -> {
            onCloseSetPwdDialog(dialog, callback, view);
        });
        GridPasswordView passwordView = (GridPasswordView) dialog.findViewById(R.id.grid_password_view);
        passwordView.setFocusBg(R.drawable.dialog_password_focus_bg);
        passwordView.setNormalBg(R.drawable.dialog_password_normal_bg);
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            // Belongs to this dialog only: the first complete entry, and whether the next
            // completion is the confirmation.
            private String firstInput;
            private boolean firstStep = true;


            // Opens a fresh dialog with showVerification true, which goes to the identity screen
            // when that feature is supported.
            private void openSetPwdAgain(Activity activity, TradeLoginCallback callback) {
                showTradePwdSetDialogNoId(activity, callback);
            }

            @Override
            public void onTextChanged(String s) {

            }

            @Override
            public void onCompleted(String text) {
                // first entry is kept, second entry must confirm it
                if (firstStep) {
                    firstStep = false;
                    firstInput = text;
                    titleTv.setText(R.string.confirm_trade_password);
                    // Clearing lets the same view take the confirmation entry.
                    passwordView.clearPassword();
                    return;
                }

                // On a mismatch this dialog closes, and the retry starts a new dialog with new
                // state.
                if (!TextUtils.equals(firstInput, text)) {
                    dialog.dismiss();
                    Tip.showMessageDialog(activity, ResourceUtils.getString(R.string.twise_password_no_match), () -> {
                        openSetPwdAgain(activity, callback);
                    }, ResourceUtils.getString(R.string.trade_pwd_input_again));
                    return;
                }
                dialog.dismiss();
                // Both entries matched, so the first is the password to set.
                setTradePasswordWith(activity, firstInput, isOnBoarding, callback);


            }
        });
        passwordView.postDelayed(() -> passwordView.forceInputViewGetFocus(), 100);

        return dialog;
    }


    /**
     * Email captcha tied to a chosen clientId; otherwise it is handled as in sendEmailCaptcha.
     */
    public static void sendSelectedEmailCaptcha(String clientId, String email, int type, CountDownTimer countDownTimer, BaseActivity activity, View countDownTv) {
        UserLoader userLoader = new UserLoader();
        CaptchaRequestBody captchaRequestBody = new CaptchaRequestBody();
        captchaRequestBody.setClientId(clientId);
        captchaRequestBody.setType(type);
        captchaRequestBody.setEmail(email);
        userLoader.getSelectedEmailCaptcha(captchaRequestBody).compose(activity.bindToLifecycle())
                .compose(new WithLoading<>(activity))
                .subscribe(new ResponseObserver<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if (baseResponse.isSuccess()) {
                            if (countDownTimer != null)
                                countDownTimer.start();
                            CaptchaResponse captchaResponse = (CaptchaResponse) baseResponse.getData();
                            if (!Global.isReleaseBuildMode() && captchaResponse != null && !TextUtils.isEmpty(captchaResponse.getCaptcha())) {
                                boolean autoFillCaptcha = SettingsStore.getInstance().getBoolean("key_fill_captcha", true);
                                if (autoFillCaptcha) {
                                    SingleManager.getRxBus().post(captchaResponse);
                                }
                            }
                        } else if (baseResponse.getCode() == 300302) {
                            if (countDownTimer != null)
                                countDownTimer.start();
                            Tip.showToastMessage(baseResponse.getMsg());
                        } else {
                            Tip.showToastMessage(baseResponse.getMsg());
                            if (countDownTv != null)
                                countDownTv.setEnabled(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (countDownTv != null)
                            countDownTv.setEnabled(true);
                    }
                });
    }


    private static void openForgotPwd(Activity activity) {
        TradePwdIdentifyActivity.start(activity);
    }

    /**
     * Package entry to setTradePassword2, with isOnBoarding as its isSetPassword.
     */
    static void setTradePasswordWith(Activity activity, String password, boolean isOnBoarding, TradeLoginCallback callback) {
        setTradePassword2(activity, password, isOnBoarding, callback);
    }

    public static String getCurrentAccountTypeName() {
        return getAccountTypeNameByFund(SingleManager.getUserInfo().getFundAccount());
    }

    /**
     * Phone captcha: the number is encrypted, and isNeedForceIative maps to userType 1 or 0. A
     * null or empty ticket uses getCaptcha; otherwise ticket and randStr go out with
     * getCaptchaWithTicket. Result handling matches sendEmailCaptcha.
     */
    public static void sendCaptchaWithTicket(String areaCode, String phoneNumber, int type, CountDownTimer countDownTimer, BaseActivity activity, View countDownTv, boolean isNeedForceIative, String ticket, String randStr) {
        UserLoader userLoader = new UserLoader();
        CaptchaRequestBody body = new CaptchaRequestBody();
        body.setAreaCode(areaCode);
        body.setType(type);
        body.setPhoneNumber(PwdCipher.encrypt(phoneNumber));
        body.setUserType(isNeedForceIative ? 1 : 0);


        Observable<BaseResponse<CaptchaResponse>> observable;
        if (ticket == null || ticket.isEmpty()) {
            observable = userLoader.getCaptcha(body);
        } else {
            body.setTicket(ticket);
            body.setRandStr(randStr);
            observable = userLoader.getCaptchaWithTicket(body);
        }

        observable.compose(activity.bindToLifecycle())
                .compose(new WithLoading<>(activity))
                .subscribe(new ResponseObserver<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if (baseResponse.isSuccess()) {
                            if (countDownTimer != null)
                                countDownTimer.start();
                            CaptchaResponse captchaResponse = (CaptchaResponse) baseResponse.getData();
                            if (!Global.isReleaseBuildMode() && captchaResponse != null && !TextUtils.isEmpty(captchaResponse.getCaptcha())) {
                                boolean autoFillCaptcha = SettingsStore.getInstance().getBoolean("key_fill_captcha", true);
                                if (autoFillCaptcha) {
                                    SingleManager.getRxBus().post(captchaResponse);
                                }
                            }
                        } else if (baseResponse.getCode() == 300302) {
                            if (countDownTimer != null)
                                countDownTimer.start();
                            Tip.showToastMessage(baseResponse.getMsg());
                        } else {
                            Tip.showToastMessage(baseResponse.getMsg());
                            if (countDownTv != null)
                                countDownTv.setEnabled(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (countDownTv != null)
                            countDownTv.setEnabled(true);
                    }
                });
    }

    /**
     * Cold chain: each subscription checks login, refreshes the token and emits the Boolean from
     * handleTokenResult, which is true when the session was rejected with 300101 and cleared. A
     * logged-out user gets onError and no request is sent.
     */
    public static Observable checkLoginAndRefreshToken() {
        return Observable.<Boolean>create(emitter -> checkLoggedInEmitter(emitter)).flatMap(b -> refreshTokenOnAuth(b)).map(it -> handleTokenResult(it));
    }

    /**
     * Reports the failure to callback first. Without SETTING_2FA, a confirm dialog opens whose
     * contact-broker action shows the fund service dialog. With it, find password opens the
     * identity screen and contact broker shows the fund service dialog.
     */
    public static void showTradeLoginError(Activity activity, BaseResponse response, TradeLoginCallback callback) {
        if (callback != null) {
            callback.onFailed(response.getCode(), response.getMsg());
        }
        if (!SingleManager.getFeatureStrategy().isSupportFeature(Feature.SETTING_2FA)) {
            Tip.showConfirmDialog(activity, "", response.getMsg(),
                    () -> showContactBrokerTip(activity),
                    ResourceUtils.getString(R.string.contact_broker));
        } else {
            Tip.showDialogWithCancel(activity, response.getMsg(),
                    ResourceUtils.getString(R.string.find_password),
                    () -> openForgotPwd(activity),
                    ResourceUtils.getString(R.string.contact_broker),
                    () -> showContactTip(activity));
        }
    }

    private static void checkLoggedInEmitter(ObservableEmitter emitter) {
        if (!SingleManager.getUserInfo().isLogin()) {
            emitter.onError(new RuntimeException("用户未登录"));
        } else {
            emitter.onNext(SingleManager.getUserInfo().isLogin());
        }
    }



    public static boolean isBiometricUnlockEnabled() {
        // Needs the AND form of feature support, enabled biometrics and fingerprint enabled.
        return isBioSupported() && SecureManager.INSTANCE.isFingerprintEnabled();
    }

    /**
     * The trade password dialog for a trade login. With isAutoBiometric the biometric unlock is
     * started at once through onBioUnlockClicked.
     */
    public static YXDialog showTradeLoginDialog(Activity activity, TradeLoginCallback callback) {
        YXDialog dialog = showTradePwdLogin(activity, callback);
        if (dialog != null && callback != null) {
            callback.onDialogShown(dialog);
            // Both flags are needed. isSupportBiometric defaults to false, so overriding
            // isAutoBiometric alone starts nothing.
            if (callback.isSupportBiometric() && callback.isAutoBiometric()) {
                callback.onBioUnlockClicked(dialog);
            }
        }
        return dialog;
    }

    /**
     * Runs onSuccess at once while trade is unlocked; otherwise asks for the trade password,
     * offering (and with skipBiometric false, starting) the biometric unlock when useBiometric.
     */
    public static YXDialog unlockTrade(Activity activity, TradeUnlockCallback callback) {
        if (SingleManager.getUserInfo().isTradeLogin()) {
            callback.onSuccess();
            return null;
        }
        // useBiometric maps to isSupportBiometric, which by default also shows the biometric link,
        // and skipBiometric is negated into isAutoBiometric. Success through onSucceeded2 or
        // onTradeLoginSucceeded reaches onSuccess through the defaults.
        return showTradeLoginDialog(activity, new TradeLoginCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public boolean isSupportBiometric() {
                return callback.useBiometric();
            }

            @Override
            public boolean isAutoBiometric() {
                return !callback.skipBiometric();
            }

            @Override
            public void onBiometricClick(YXDialog dialog) {
                callback.onBiometricClick(dialog);
            }
        });
    }

    /**
     * onVerified runs once trade is unlocked, at once when it already is.
     */
    public static void verifyUser(Activity activity, Runnable onVerified) {
        if (SingleManager.getUserInfo().isTradeLogin()) {
            onVerified.run();
            return;
        }
        // Only onSuccess is overridden, so there is no biometric option, and cancels or failures
        // go to the default onFailed rather than onVerified.
        showTradeLoginDialog(activity, new TradeLoginCallback() {
            @Override
            public void onSuccess() {
                onVerified.run();
            }
        });
    }

    /**
     * Asks for the password of fundAccount; callback gets the plain input (callers encrypt it).
     */
    public static YXDialog inputTradePassword(Activity activity, String fundAccount, Function<String, Unit> callback) {
        // Adapts a Unit-returning function to the Void form. A Throwable from callback.apply is
        // rethrown as RuntimeException by applyInputFunction.
        return showSwitchAccountPwdDialog(activity, fundAccount, s -> {
            callback.apply(s);
            return null;
        });
    }

    /**
     * Marks the callbacks UserUtilCallbacks gives default answers for.
     */
    public interface UserCallback {
    }

    /**
     * Unlocking trade: whether to offer the biometric unlock, whether to skip starting it at
     * once, the biometric button, and success.
     */
    public interface TradeUnlockCallback {
        boolean useBiometric();

        boolean skipBiometric();

        void onBiometricClick(YXDialog dialog);

        void onSuccess();
    }

    /**
     * Setting the trade password (TradePwdIdentifyActivity): its answers in the terms of that
     * flow, mapped onto TradeLoginCallback.
     */
    public interface TradePasswordCallback extends TradeLoginCallback {
        boolean showLoading();

        @Override
        void onSuccess();

        boolean showFailTip();

        @Override
        void onFailed(int code, String msg);

        @Override
        void onResponse(BaseResponse response);

        void onDialogShow(YXDialog dialog);

        boolean needConfirm();

        /**
         * Default bridges: shouldShowFailTip reads showFailTip, and onDialogShown calls
         * onDialogShow.
         */
        @Override
        default boolean shouldShowFailTip() {
            return showFailTip();
        }

        @Override
        default void onDialogShown(YXDialog dialog) {
            onDialogShow(dialog);
        }

        @Override
        default void onTradeLoginSucceeded(BaseResponse baseResponse) {
            // onResponse runs before onSuccess, so the response is already delivered when success
            // is handled.
            onResponse(baseResponse);
            onSuccess();
        }
    }

    /**
     * Answers of refreshUserInfoWithCallback; a stream error arrives with code 500 and the
     * exception message.
     */
    public interface UserInfoCallback {

        void onFailed(int i, String errorMessage);

        void onSucceeded();

    }

    /**
     * Caller's side of the trade password flows. The defaults chain: onTradeLoginSucceeded calls
     * onSucceeded2, which calls onSuccess; onBioUnlockClicked calls onBiometricClick; and
     * isBioUnlockVisible reads isSupportBiometric. The remaining defaults defer to
     * UserUtilCallbacks.
     */
    public interface TradeLoginCallback extends UserCallback {
        default boolean isBioUnlockVisible() {
            return isSupportBiometric();
        }

        default void onSucceeded2() {
            onSuccess();
        }

        default boolean isForgetPwdVisible() {
            return UserUtilCallbacks.isForgetPwdVisible(this);
        }

        /**
         * Cancel handlers pass -1 with an empty message; stream errors in the login chains pass -1
         * with the exception message.
         */
        default void onFailed(int i, String errorMessage) {
            UserUtilCallbacks.onFailed(this, i, errorMessage);
        }

        default void onTradeLoginSucceeded(BaseResponse baseResponse) {
            onSucceeded2();
        }

        default void onBioUnlockClicked(YXDialog dialog) {
            onBiometricClick(dialog);
        }

        default boolean shouldShowFailTip() {
            return UserUtilCallbacks.shouldShowFailTip(this);
        }

        // Names some callers answer instead; each defaults to the plain outcome.
        default void onSuccess() {
        }

        default boolean isSupportBiometric() {
            return false;
        }

        default boolean isAutoBiometric() {
            return false;
        }

        default void onBiometricClick(YXDialog dialog) {
        }

        default void onResponse(BaseResponse response) {
            UserUtilCallbacks.onResponse(this, response);
        }

        default void onDialogShown(YXDialog dialog) {
            UserUtilCallbacks.onDialogShown(this, dialog);
        }

        default boolean isAllowed() {
            return UserUtilCallbacks.isAllowed(this);
        }

        default boolean canProceed() {
            return UserUtilCallbacks.canProceed(this);
        }

        default boolean shouldSkip() {
            return UserUtilCallbacks.shouldSkip(this);
        }
    }

    /**
     * client is null when login is tapped with no row selected.
     */
    public interface ClientSelectListener {
        void onClientSelected(YXDialog dialog, LoginResponse.Client client);
    }
}
