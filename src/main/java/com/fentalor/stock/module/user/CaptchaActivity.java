/*
 * Runs the screen where the user types a six-digit verification code, both sending that code and
 * submitting it for the flow chosen by the integer extra "key_service_type". onCreate reads the
 * extras, binds the views and calls sendCaptcha; for most flows this first shows a
 * picture-verification dialog, whose callback sends the code with a numeric type. Entering six
 * digits, or pressing confirm, calls submitCaptchaCode, which picks a server call by serviceType
 * and then finishes, opens a follow-up page or shows the server message. A 60-second countdown
 * timer is handed to the UserUtil send helpers and drives the resend label. Between onStart and
 * onStop, codes posted on the RxBus are filled in automatically.
 */
package com.fentalor.stock.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import biometric.BiometricLoginManager;

import com.fentalor.stock.R;
import com.fentalor.stock.bean.LoginConfig;
import com.fentalor.stock.model.storage.sharedpreferences.SettingsStore;
import com.fentalor.stock.module.user.login.LoginActions;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.utils.PwdCipher;
import com.fentalor.stock.views.AuthInputView;
import com.fentalor.stock.views.GridPasswordView;
import com.fentalor.stock.views.TitleBar;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.OnActivityResultListener;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UserInfo;
import com.yx.basic.common.feature.Feature;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.common.rx.WithLoading;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.request.CaptchaLoginRequestBody;
import com.yx.basic.utils.AppUtils;
import com.yx.basic.model.http.api.user.response.CaptchaResponse;
import com.yx.basic.model.http.api.user.response.LoginResponse;
import com.yx.basic.model.http.api.user.response.QueryFundAccountForgetPwdRes;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.utils.SharedPrefsUtils;
import com.yx.basic.utils.Utils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.yx.basic.common.rx.ResponseObserver;

import kotlin.Unit;

import com.trello.rxlifecycle4.android.ActivityEvent;

import com.yx.basic.common.feature.FeatureSwitch;

/**
 * 验证码输入页面
 */
public class CaptchaActivity extends BaseActivity {
    /**
     * View fields bound in initViews, which onCreate runs before the first code is sent, so later
     * callbacks can use them.
     */
    private TextView phoneNumberText;
    private TextView titleText;
    private GridPasswordView passwordView;
    private TextView resendTextView;
    private TextView otherStyleText;
    private View inviteCodeLayout;
    private AuthInputView inviteCodeInput;
    private TextView inviteCodeMsgText;
    private View confirmButton;

    /**
     * Area code and phone come from the register-info bundle or top-level extras; for serviceType
     * 7 the fund-account phone query overwrites both.
     */
    private String areaCode;
    private String phone;
    /**
     * Replaced by the address returned from the fund-account email query before being shown
     * masked.
     */
    private String email;
    /**
     * Fund account id sent with both the destination queries and the fund-account code
     * verification.
     */
    private String fundAccount;
    //验证码发送方式：1 手机，2 邮箱
    private int forgetPwdType = 1;
    /**
     * Optional config whose privacy-settings map supplies four flags to the register-and-login
     * request; null leaves them unset.
     */
    private LoginConfig privacyCode;
    /**
     * Chooses between showing the phone in full or through Utils.encryptPhoneNumber in
     * refreshSendView.
     */
    private boolean encryptPhone;
    /**
     * Re-entry guard for registerLoginWithCaptcha; it is set before the request and cleared when a
     * response or an error arrives.
     */
    private boolean requesting = false;
    /**
     * Selects both the send path in sendCaptcha and the submit path in submitCaptchaCode; the
     * extra defaults to 0 when absent.
     */
    private int serviceType;
    private boolean isOrg = false;
    /**
     * Read once from the feature switch when the activity is built; together with registerMode it
     * turns off auto-submit and shows the invite-code field.
     */
    private boolean invitationCodeShown = FeatureSwitch.isEnabled(Feature.INVITATION_CODE_SHOW);
    private boolean registerMode = false;

    /**
     * Set when a code arrives on the RxBus, after which onWindowFocusChanged stops pulling focus
     * back into the grid.
     */
    private boolean captchaReceived;


    /**
     * Runs 60 000 ms in 1 000 ms ticks; the send helpers receive it, and onDestroy cancels it.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(1000 * 60, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // While counting down, the label loses its drawables and is disabled so it cannot
            // trigger a resend.
            resendTextView.setCompoundDrawables(null, null, null, null);
            resendTextView.setEnabled(false);
            resendTextView.setTextColor(getResources().getColor(R.color.dark_third_text_color));
            // Integer division gives whole seconds, so 42 900 ms left shows as 42 in the get_again
            // format.
            resendTextView.setText(String.format(getString(R.string.get_again), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // At the end the label is enabled again with the primary color and the resend text.
            resendTextView.setEnabled(true);
            resendTextView.setTextColor(getResources().getColor(R.color.textColorPrimary));
            resendTextView.setText(getString(R.string.resend));
        }
    };

    /**
     * Shared loader for the invite-code check and the fund-account destination queries; the other
     * flows create their own UserLoader.
     */
    private final UserLoader userLoader = new UserLoader();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_captcha;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All extras are read before initViews, because refreshSendView there already formats
        // areaCode, phone and email.
        serviceType = getIntent().getIntExtra("key_service_type", 0);
        encryptPhone = getIntent().getBooleanExtra("key_encrypt_phone", false);
        privacyCode = (LoginConfig) getIntent().getSerializableExtra("key_privacy_code");
        isOrg = getIntent().getBooleanExtra("key_is_org", false);
        // The register-info bundle, when present, takes precedence for area code and phone;
        // verifyPhoneCaptcha later adds the code to this bundle and forwards it.
        Bundle bundle = getIntent().getBundleExtra("key_register_info");
        if (bundle != null) {
            areaCode = bundle.getString("key_area_code");
            phone = bundle.getString("key_phone");
        } else {
            areaCode = getIntent().getStringExtra("key_area_code");
            phone = getIntent().getStringExtra("key_phone");
        }

        email = getIntent().getStringExtra("key_email");
        fundAccount = getIntent().getStringExtra("KEY_FUND_ACCOUNT");
        // Register mode matters only when the invitation-code switch is on, where it changes the
        // title, the field visibility and auto-submit.
        registerMode = getIntent().getBooleanExtra("KEY_IS_REGISTER", false);
        initViews();
        // Sending runs last because the send helpers need resendTextView and the countdown timer
        // ready.
        sendCaptcha();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribing again on each start and unbinding at STOP means codes posted while the page
        // is stopped are not filled in.
        SingleManager.getRxBus().toAutoLifecycleObservable(this, CaptchaResponse.class)
                .compose(bindUntilEvent(ActivityEvent.STOP))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextObserver<CaptchaResponse>() {
                    @Override
                    public void onNext(CaptchaResponse response) {
                        captchaReceived = true;
                        // The fill is posted 100 ms later on the grid view's queue rather than run
                        // inside the event callback.
                        passwordView.postDelayed(() -> fillCaptcha(response), 100);
                    }

                    private void fillCaptcha(CaptchaResponse response) {
                        passwordView.setPassword(response.getCaptcha());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops ticks from updating the resend label after the page is gone.
        countDownTimer.cancel();
    }

    @Override
    public void onBackPressed() {
        // Result -100 marks a back exit; onRegisterResult passes -100 from a child page back up,
        // so backing out unwinds the whole chain.
        setResult(-100);
        super.onBackPressed();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void initViews() {
        TitleBar topToolbar = findViewById(R.id.title_bar);
        // The title-bar arrow goes through onBackPressed so it also sets the -100 result.
        topToolbar.setLeftViewOnClickListener(CaptchaActivity.this::onBackClick);
        phoneNumberText = findViewById(R.id.phone_number_tv);
        titleText = findViewById(R.id.tv_title_captcha);
        passwordView = findViewById(R.id.grid_password_view);
        resendTextView = findViewById(R.id.resend_tv);
        otherStyleText = findViewById(R.id.tvOtherStyle);
        inviteCodeLayout = findViewById(R.id.layout_invite_code);
        inviteCodeInput = findViewById(R.id.et_invite_code);
        inviteCodeMsgText = findViewById(R.id.tv_invite_code_msg);
        confirmButton = findViewById(R.id.bt_confirm);

        // Defaults to 1 (phone) when the extra is missing; refreshSendView both stores it and
        // renders the destination for it.
        forgetPwdType = getIntent().getIntExtra("key_fund_account_forget_pwd_type", 1);
        refreshSendView(forgetPwdType);

        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // Confirm is enabled only at exactly six characters, so shorter input cannot be
                // submitted by button.
                confirmButton.setEnabled(psw.length() == 6);
            }

            @Override
            public void onInputFinish(String psw) {
                // With the invite field visible in register mode, filling the grid does not
                // submit; the confirm button is the only way on.
                if (invitationCodeShown && registerMode) {
                    // 显示邀请码的时候，用户需要输入邀请码后点确认按钮才能提交
                    return;
                }
                submitCaptchaCode(psw);
            }
        });

        inviteCodeInput.setAfterTextChangeListener(this::onInviteCodeChanged);
        confirmButton.setOnClickListener(this::onConfirmClick);

        // The invite-code layout is visible only when the switch is on and registerMode is true;
        // every other combination hides it.
        if (invitationCodeShown) {
            if (registerMode) {
                titleText.setText(R.string.fetch_register_captcha_code);
                inviteCodeLayout.setVisibility(View.VISIBLE);
            } else {
                titleText.setText(R.string.fetch_login_captcha_code);
                inviteCodeLayout.setVisibility(View.GONE);
            }
        } else {
            inviteCodeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * An empty invite code submits the grid contents directly; otherwise the server checks the
     * code first, and a network error only shows a toast without submitting.
     */
    private void onConfirmClick(View view) {
        String inviteCodeStr = inviteCodeInput.getInputString();
        if (TextUtils.isEmpty(inviteCodeStr)) {
            submitCaptchaCode(passwordView.getPassword());
            return;
        }
        userLoader.checkInviteCode(inviteCodeStr)
                .compose(bindToLifecycle())
                .compose(new WithLoading<>(this))
                .subscribe(this::onInviteCodeChecked, e -> Tip.showToastById(R.string.network_error_try_again));
    }

    /**
     * On success the password is read now and submitted 500 ms later on the main thread; on
     * failure the field is marked and the server message shown until the user edits it.
     */
    private void onInviteCodeChecked(BaseResponse baseResponse) {
        if (baseResponse.isSuccess()) {
            String psw = passwordView.getPassword();
            // The emitted value 1 only triggers the delayed submit; onDelayedSubmit ignores it.
            Observable.just(1)
                    .delay(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(integer -> onDelayedSubmit(psw, integer));
        } else {
            inviteCodeInput.showErrorBorder();
            inviteCodeMsgText.setVisibility(View.VISIBLE);
            inviteCodeMsgText.setText(baseResponse.getMsg());
        }
    }

    private void onDelayedSubmit(String password, Integer integer) {
        CaptchaActivity.this.submitCaptchaCode(password);
    }

    /**
     * Dispatch by serviceType: 0, 1 and 9 verify with types 101, 102 and 106; 2, 3, 5 and 4 or 6
     * log in through different calls; 7 uses the current forgetPwdType; 8 unbinds. Any other value
     * does nothing.
     */
    private void submitCaptchaCode(String captcha) {
        if (serviceType == 0) {
            // 注册
            verifyPhoneCaptcha(captcha, 101);
        } else if (serviceType == 1) {
            // 重置登录密码
            verifyPhoneCaptcha(captcha, 102);
        } else if (serviceType == 2) {
            submitPhoneCaptchaLogin(captcha);
        } else if (serviceType == 3) {
            registerLoginWithCaptcha(captcha, false);
        } else if (serviceType == 5) {
            loginOrgCaptcha(captcha);
        } else if (serviceType == 4 || serviceType == 6) {
            loginByAccountCaptcha(captcha);
        } else if (serviceType == 7) {
            // After the user switches to email, refreshSendView has set forgetPwdType to 2, so the
            // verification is sent with type 2.
            verifyFundAccountCaptcha(captcha, forgetPwdType);
        } else if (serviceType == 8) {
            unbindToken(captcha);
        } else if (serviceType == 9) {
            // 账户激活
            verifyPhoneCaptcha(captcha, 106);
        }
    }

    /**
     * Sends the code with first argument 2; success finishes with RESULT_OK, and a failure toasts
     * the message and keeps the page open.
     */
    private void unbindToken(String captcha) {
        UserLoader userLoader = new UserLoader();
        userLoader.unbindTokenApp(2, captcha)
                .compose(new WithLoading<>(this))
                .subscribe(new ResponseObserver<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        if (response.isSuccess()) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Tip.showToastMessage(response.getMsg());
                        }
                    }
                });
    }

    /**
     * type is forgetPwdType, 1 for phone or 2 for email; success shows a confirm dialog whose
     * button finishes with RESULT_OK, and failure shows the server message as a tip.
     */
    private void verifyFundAccountCaptcha(String captcha, int type) {
        new UserLoader().verifyFundAccountPhoneCaptcha(fundAccount, captcha, type)
                .compose(new WithLoading<>(this))
                .compose(bindToLifecycle())
                .subscribe(new ResponseObserver<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        if (response.isSuccess()) {
                            Tip.showConfirmDialog(CaptchaActivity.this, getString(R.string.authentication_successful), getString(R.string.reset_fund_account_password_result_tip), this::finishWithResult);
                        } else {
                            Tip.showTipTitle(CaptchaActivity.this, response.getMsg());
                        }
                    }

                    private void finishWithResult() {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    private void loginByAccountCaptcha(String captcha) {
        // The account comes from the "key_account" extra and the phone is encrypted with PwdCipher
        // before sending.
        String account = getIntent().getStringExtra("key_account");
        CaptchaLoginRequestBody body = new CaptchaLoginRequestBody();
        body.setAccount(account);
        body.setAreaCode(areaCode);
        body.setCaptcha(captcha);
        body.setDeviceId(AppUtils.getDeviceId(this));
        // 104 matches the type sendCaptcha uses for serviceTypes 4 and 6, so the server checks the
        // code against the same send.
        body.setCaptchaType(104);
        body.setPhoneNumber(PwdCipher.encrypt(phone));
        // User type 1 is sent for organisation users and 0 otherwise, matching the type later
        // stored with the biometric credentials.
        body.setUserType(isOrg ? 1 : 0);
        UserInfo userInfo = SingleManager.getUserInfo();
        // Display preferences come from the current UserInfo and are sent with the login request.
        body.setLanguageHk(userInfo.getLanguageHk());
        body.setLineColorHk(userInfo.getLineColorHk());
        body.setQuoteChartHk(userInfo.getChartType());
        new UserLoader().bindLoginCounter(body)
                .compose(new WithLoading<>(CaptchaActivity.this))
                .compose(bindToLifecycle())
                .subscribe(new ResponseObserver<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        requesting = false;
                        // Handles the response by numeric code: listed codes get dialogs, toasts
                        // or the activation page, 0 is success, and any other code toasts the
                        // server message.
                        switch (response.getCode()) {
                            case 300102:
                                Tip.showMessageDialog(CaptchaActivity.this, response.getMsg(),
                                        null, getString(R.string.i_know));
                                break;
                            case 300202:
                                Tip.showToastMessage(response.getMsg());
                                // This code also clears the grid so a fresh code can be typed.
                                passwordView.clearPassword();
                                break;
                            case 300706:
                                // 已注册，提示去激活或重新注册
                                Tip.showActivateDialog(CaptchaActivity.this, response.getMsg(),
                                        () -> activateFromAccount(captcha), () -> showRegisterAgainDialog(captcha));
                                break;
                            case 300707:
                                // This code opens the activation page directly with the entered
                                // code, without a dialog.
                                openIdentifyActivate(captcha);
                                break;
                            // 网络或服务繁忙类错误码
                            case 108000:
                            case 108007:
                            case 108008:
                            case 108009:
                            case 108010:
                            case 108011:
                            case 108014:
                            case 108015:
                                Tip.showToastById(R.string.network_error_try_again);
                                break;
                            case 0:
                                // On success the area code and phone are remembered as login
                                // history in two stores, biometric phone credentials are saved,
                                // and the response is marked login mode 2 before UserUtil handles
                                // it.
                                SettingsStore.getInstance().saveString("key_user_history_area_code", areaCode);
                                SharedPrefsUtils.getTools().saveString("key_user_history_phone", phone);
                                BiometricLoginManager.INSTANCE.savePhoneCredentials(body.getUserType(), body.getAreaCode(), phone, "");
                                ((LoginResponse) response.getData()).setLoginMode(2);
                                UserUtil.handleLoginResult(CaptchaActivity.this, true, false, response, null);
                                break;
                            default:
                                Tip.showToastMessage(response.getMsg());
                        }
                    }

                    /**
                     * 确认重新注册的提示框
                     * @param captcha 验证码
                     */
                    private void showRegisterAgainDialog(String captcha) {
                        // The confirm action forces registration through registerLoginWithCaptcha
                        // with force set; the other action opens the activation page.
                        Tip.showConfirmDialogFull(CaptchaActivity.this,
                                getString(R.string.warm_prompt),
                                getString(R.string.make_sure_register_again),
                                getString(R.string.finish_register), () -> registerFromAccount(captcha),
                                getString(R.string.to_activate), () -> activateFromRegister(captcha), false);
                    }

                    /**
                     * 跳转激活页
                     * @param captcha 验证码
                     */
                    private void activateFromAccount(String captcha) {
                        openIdentifyActivate(captcha);
                    }

                    /**
                     * 强制注册
                     * @param captcha 验证码
                     */
                    private void registerFromAccount(String captcha) {
                        registerLoginWithCaptcha(captcha, true);
                    }

                    /**
                     * 跳转激活页
                     * @param captcha 验证码
                     */
                    private void activateFromRegister(String captcha) {
                        openIdentifyActivate(captcha);
                    }
                });
    }

    /**
     * Sends no user type or captcha type; success saves biometric credentials with user type fixed
     * at 1, logs in through the user manager and finishes with RESULT_OK directly.
     */
    private void loginOrgCaptcha(String captcha) {
        CaptchaLoginRequestBody body = new CaptchaLoginRequestBody();
        body.setPhoneNumber(PwdCipher.encrypt(phone));
        body.setAreaCode(areaCode);
        body.setCaptcha(captcha);
        body.setDeviceId(AppUtils.getDeviceId(this));
        new UserLoader().orgCaptchaLogin(body)
                .compose(bindToLifecycle())
                .compose(new WithLoading<>(CaptchaActivity.this, getString(R.string.logining)))
                .subscribe(new ResponseObserver<BaseResponse>() {

                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        // Only the busy codes and 0 have their own branches; any other code toasts
                        // the server message.
                        switch (response.getCode()) {
                            // 网络或服务繁忙类错误码
                            case 108000:
                            case 108007:
                            case 108008:
                            case 108009:
                            case 108010:
                            case 108011:
                            case 108014:
                            case 108015:
                                Tip.showToastById(R.string.network_error_try_again);
                                break;
                            case 0:
                                BiometricLoginManager.INSTANCE.savePhoneCredentials(1, areaCode, phone, "");
                                SingleManager.getUserManager().login((LoginResponse) response.getData());
                                setResult(RESULT_OK);
                                finish();
                                break;
                            default:
                                Tip.showToastMessage(response.getMsg());
                        }
                    }
                });
    }

    private void submitPhoneCaptchaLogin(String captcha) {
        CaptchaLoginRequestBody body = new CaptchaLoginRequestBody();
        body.setAreaCode(areaCode);
        body.setPhoneNumber(PwdCipher.encrypt(phone));
        body.setCaptcha(captcha);
        body.setDeviceId(AppUtils.getDeviceId(this));
        UserInfo userInfo = SingleManager.getUserInfo();
        body.setLanguageHk(userInfo.getLanguageHk());
        body.setLineColorHk(userInfo.getLineColorHk());
        body.setQuoteChartHk(userInfo.getChartType());
        body.setUserType(isOrg ? 1 : 0);
        new UserLoader().phoneCaptchaLoginAggregation(body)
                .compose(bindToLifecycle())
                .compose(new WithLoading<>(this))
                .subscribe(new ResponseObserver<BaseResponse>() {

                    @Override
                    public void onNext(BaseResponse response) {
                        // Code 300202 shows a dialog whose retry button finishes with result 301
                        // for the caller; the busy codes toast a retry hint.
                        switch (response.getCode()) {
                            case 300202:
                                Tip.showMessageDialog(CaptchaActivity.this, response.getMsg(),
                                        this::finishWithRetry, getString(R.string.retry_verify));
                                break;
                            // 网络或服务繁忙类错误码
                            case 108000:
                            case 108007:
                            case 108008:
                            case 108009:
                            case 108010:
                            case 108011:
                            case 108014:
                            case 108015:
                                Tip.showToastById(R.string.network_error_try_again);
                                break;
                            case 0:
                                // Success toasts, stores login history and sets RESULT_OK before
                                // the settings check, so the page reports success however that
                                // check ends.
                                Tip.showToastById(R.string.login_success);
                                SettingsStore.getInstance().saveString("key_user_history_area_code", areaCode);
                                SharedPrefsUtils.getTools().saveString("key_user_history_phone", phone);
                                setResult(RESULT_OK);
                                BiometricLoginManager.INSTANCE.savePhoneCredentials(body.getUserType(), body.getAreaCode(), phone, "");
                                ((LoginResponse) response.getData()).setLoginMode(2);
                                // The page finishes only in finishLogin, once
                                // loginWithSettingsCheck calls back.
                                UserUtil.loginWithSettingsCheck(CaptchaActivity.this, (LoginResponse) response.getData(), this::finishLogin);
                                break;
                            default:
                                Tip.showToastMessage(response.getMsg());
                        }
                    }

                    private void finishLogin(LoginResponse loginResponse) {
                        CaptchaActivity.this.finish();
                    }

                    private void finishWithRetry() {
                        setResult(301);
                        finish();
                    }
                });
    }

    /**
     * A call made while a request is still outstanding returns at once, so auto-submit and a
     * confirm tap cannot send two registrations.
     */
    private void registerLoginWithCaptcha(String captcha, boolean force) {
        if (requesting) {
            return;
        }
        requesting = true;
        CaptchaLoginRequestBody body = new CaptchaLoginRequestBody();
        UserInfo userInfo = SingleManager.getUserInfo();
        body.setLanguageHk(userInfo.getLanguageHk());
        body.setLineColorHk(userInfo.getLineColorHk());
        body.setQuoteChartHk(userInfo.getChartType());
        body.setAreaCode(areaCode);
        body.setPhoneNumber(PwdCipher.encrypt(phone));
        body.setCaptcha(captcha);
        body.setDeviceId(AppUtils.getDeviceId(this));
        // force is true only when the user confirms re-registration from the dialog shown for code
        // 300706.
        body.setForceRegister(force);
        body.setUserType(isOrg ? 1 : 0);
        // Type 106 matches the type sendCaptcha uses for serviceTypes 3 and 5, so the code is
        // checked against that send.
        body.setCaptchaType(106);
        // Copied only when both the config and its map exist; each value is cast to Integer, so
        // the map must hold Integers or nulls under these keys.
        if (privacyCode != null && privacyCode.getPrivacySettings() != null) {
            Map map = privacyCode.getPrivacySettings();
            body.setPhoneSet((Integer) map.get("phoneSet"));
            body.setSmsSet((Integer) map.get("smsSet"));
            body.setEmailSet((Integer) map.get("emailSet"));
            body.setMailSet((Integer) map.get("mailSet"));
        }

        String inviteCodeStr = inviteCodeInput.getInputString();
        // The inviter code is added only when the switch is on and the field is non-empty,
        // including when the field is hidden.
        if (invitationCodeShown && !TextUtils.isEmpty(inviteCodeStr)) {
            body.setInviterCode(inviteCodeStr);
        }
        new UserLoader().captchaRegisterLoginAggregation(body)
                .compose(bindToLifecycle())
                .compose(new WithLoading<>(CaptchaActivity.this, getString(R.string.logining)))
                .subscribe(new ResponseObserver<BaseResponse>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Clearing the guard on error lets the user try again after a network
                        // failure.
                        requesting = false;
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        // The guard is cleared before the switch, so every response allows a new
                        // submission.
                        requesting = false;
                        switch (response.getCode()) {
                            case 300102:
                                Tip.showMessageDialog(CaptchaActivity.this, response.getMsg(),
                                        null, getString(R.string.i_know));
                                break;
                            case 300202:
                                Tip.showToastMessage(response.getMsg());
                                passwordView.clearPassword();
                                break;
                            case 300706:
                                // 已注册，提示去激活或重新注册
                                Tip.showActivateDialog(CaptchaActivity.this, response.getMsg(),
                                        () -> activateAccount(captcha), () -> showRegisterConfirm(captcha));
                                break;
                            case 300707:
                                openIdentifyActivate(captcha);
                                break;
                            // 网络或服务繁忙类错误码
                            case 108000:
                            case 108007:
                            case 108008:
                            case 108009:
                            case 108010:
                            case 108011:
                            case 108014:
                            case 108015:
                                Tip.showToastById(R.string.network_error_try_again);
                                break;
                            case 0:
                                SettingsStore.getInstance().saveString("key_user_history_area_code", areaCode);
                                SharedPrefsUtils.getTools().saveString("key_user_history_phone", phone);
                                BiometricLoginManager.INSTANCE.savePhoneCredentials(isOrg ? 1 : 0, areaCode, phone, "");
                                ((LoginResponse) response.getData()).setLoginMode(2);
                                // The callback passed to handleLoginResult opens the set-password
                                // page with the client list and client id from the login data.
                                UserUtil.handleLoginResult(CaptchaActivity.this, true, true,
                                        response, () -> launchSetPasswordFromLogin(captcha, response));
                                break;
                            default:
                                Tip.showToastMessage(response.getMsg());
                        }
                    }

                    /**
                     * 跳转激活页
                     * @param captcha 验证码
                     */
                    private void activateAccountOnRetry(String captcha) {
                        openIdentifyActivate(captcha);
                    }

                    /**
                     * 已注册提示框 - 跳转激活界面
                     * @param captcha 验证码
                     */
                    private void activateAccount(String captcha) {
                        openIdentifyActivate(captcha);
                    }

                    /**
                     * 登录成功后设置登录密码
                     * @param captcha 验证码
                     */
                    private Unit launchSetPasswordFromLogin(String captcha, BaseResponse response) {
                        // Returns null as Kotlin Unit because the callback is a Kotlin function
                        // type.
                        openSetLoginPassword(captcha, ((LoginResponse) response.getData()).getUserClientInfolist(), ((LoginResponse) response.getData()).getClientId());
                        return null;
                    }

                    /**
                     * 强制注册
                     * @param captcha 验证码
                     */
                    private void registerWithCaptchaForce(String captcha) {
                        registerLoginWithCaptcha(captcha, true);
                    }

                    private void showRegisterConfirm(String captcha) {
                        // Confirm re-runs the request with force set; the other button opens the
                        // activation page.
                        Tip.showConfirmDialogFull(CaptchaActivity.this,
                                getString(R.string.warm_prompt),
                                getString(R.string.make_sure_register_again),
                                getString(R.string.finish_register), () -> registerWithCaptchaForce(captcha),
                                getString(R.string.to_activate), () -> activateAccountOnRetry(captcha), false);
                    }
                });
    }

    /**
     * captchaType is 101, 102 or 106 from submitCaptchaCode; success opens the next page for the
     * flow, and failure toasts the server message.
     */
    private void verifyPhoneCaptcha(String captcha, final int captchaType) {
        UserLoader userLoader = new UserLoader();
        userLoader.verifyCaptchaWithPhone(areaCode, captcha, PwdCipher.encrypt(phone), captchaType, isOrg ? 1 : 0)
                .compose(new WithLoading<>(this))
                .subscribe(new ResponseObserver<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        if (response.isSuccess()) {
                            //验证成功，进入下一步
                            Intent intent;
                            // serviceType 0 goes to RegisterPasswordActivity, 9 to
                            // VerifyLoginPwdActivity, and the remaining caller (1) to
                            // ResetPasswordPasswordActivity.
                            if (serviceType == 0) {
                                intent = new Intent(CaptchaActivity.this, RegisterPasswordActivity.class);
                                intent.putExtra("key_is_org", isOrg);
                            } else if (serviceType == 9) {
                                intent = VerifyLoginPwdActivity.newIntent(CaptchaActivity.this, areaCode, phone, isOrg);
                            } else {
                                intent = new Intent(CaptchaActivity.this, ResetPasswordPasswordActivity.class);
                                intent.putExtra("key_is_org", isOrg);
                            }
                            // The register bundle from the intent gets the verified code added and
                            // goes on to the next page so it can finish registration.
                            Bundle bundle = getIntent().getBundleExtra("key_register_info");
                            if (bundle != null) {
                                bundle.putString("key_captcha", captcha);
                                intent.putExtra("key_register_info", bundle);
                            }
                            startActivityForResult(intent, (OnActivityResultListener<CaptchaActivity>) CaptchaActivity::onRegisterResult);
                            // The grid is cleared so returning without finishing shows an empty
                            // input.
                            passwordView.clearPassword();
                        } else {
                            Tip.showToastMessage(response.getMsg());
                        }
                    }
                });
    }

    /**
     * Static handler that receives the activity as self: RESULT_OK or -100 from the next page is
     * passed up and this page finishes, 300305 sends a new code, and other codes leave the page
     * open.
     */
    private static void onRegisterResult(CaptchaActivity self, int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK || resultCode == -100) {
            self.setResult(resultCode);
            self.finish();
        } else if (resultCode == 300305) {
            // 重新发送验证码
            self.sendCaptcha();
        }
    }

    /**
     * serviceTypes 0, 1, 2, 3, 5 and 9 first show picture verification and send from its callback;
     * 4 and 6 send type 104 and 8 sends type 302 directly. serviceType 7 sends nothing here; its
     * codes come from the channel selector.
     */
    private void sendCaptcha() {
        if (serviceType == 0) {
            Tip.showLoginPictureVerify(this, this::submitCaptchaType101, null);
        } else if (serviceType == 1) {
            Tip.showLoginPictureVerify(this, this::submitCaptchaType102, null);
        } else if (serviceType == 2) {
            Tip.showLoginPictureVerify(this, this::submitCaptchaType105, null);
        } else if (serviceType == 3 || serviceType == 5) {
            Tip.showLoginPictureVerify(this, this::verifyCaptchaAndRegister106, null);
        } else if (serviceType == 9) {
            Tip.showLoginPictureVerify(this, this::verifyCaptchaAndActivate106, null);
        } else if (serviceType == 4 || serviceType == 6) {
            UserUtil.sendPhoneCaptcha(areaCode, phone, 104, countDownTimer, this, resendTextView, isOrg);
        } else if (serviceType == 8) {
            UserUtil.sendPhoneCaptcha(areaCode, phone, 302, countDownTimer, this, resendTextView, isOrg);
        }
    }

    /**
     * Maps "EMAIL" to 2 and any other channel to 1; the ticket and nonce from picture verification
     * are not passed on.
     */
    private Unit sendCaptchaByChannel(String channel, String preTicket, String nonce) {
        int mode = channel.equals("EMAIL") ? 2 : 1;
        sendFundAccountCaptcha(mode);
        return null;
    }

    /**
     * type 2 fetches the fund account's email and 1 its phone; on success the destination is
     * stored, refreshSendView switches forgetPwdType to that type, and a sent toast appears.
     */
    private void sendFundAccountCaptcha(int type) {
        if (type == 2) {
            userLoader.queryFundAccountEmail(fundAccount)
                    .compose(new WithLoading<>(this))
                    .compose(bindToLifecycle())
                    .subscribe(new ResponseObserver<BaseResponse>() {
                        @Override
                        public void onNext(BaseResponse response) {
                            if (response.isSuccess()) {
                                // Updating email before refreshSendView lets the masked address
                                // shown be the one just returned.
                                email = ((QueryFundAccountForgetPwdRes) response.getData()).getEmail();
                                refreshSendView(type);
                                Tip.showToastFromRes(R.string.sent_successfully);
                            } else {
                                Tip.showErrorToast(response.getMsg());
                            }
                        }
                    });
        } else {
            userLoader.queryFundAccountPhone(fundAccount)
                    .compose(new WithLoading<>(this))
                    .compose(bindToLifecycle())
                    .subscribe(new ResponseObserver<BaseResponse>() {
                        @Override
                        public void onNext(BaseResponse response) {
                            if (response.isSuccess()) {
                                // Area code and phone are replaced before refreshSendView formats
                                // them as "+area phone".
                                areaCode = ((QueryFundAccountForgetPwdRes) response.getData()).getAreaCode();
                                phone = ((QueryFundAccountForgetPwdRes) response.getData()).getPhoneNumber();
                                refreshSendView(type);
                                Tip.showToastFromRes(R.string.sent_successfully);
                            } else {
                                Tip.showErrorToast(response.getMsg());
                            }
                        }
                    });
        }
    }

    /**
     * Picture-verification callback: forwards its ticket and rand with type 101 and returns null
     * as Kotlin Unit.
     */
    private Unit submitCaptchaType101(String ticket, String rand) {
        UserUtil.sendCaptchaWithTicket(areaCode, phone, 101, countDownTimer, this, resendTextView, isOrg, ticket, rand);
        return null;
    }

    private Unit submitCaptchaType102(String ticket, String rand) {
        UserUtil.sendCaptchaWithTicket(areaCode, phone, 102, countDownTimer, this, resendTextView, isOrg, ticket, rand);
        return null;
    }

    /**
     * Unlike the other callbacks this one uses sendPhoneCaptcha, so the ticket and rand are not
     * sent with type 105.
     */
    private Unit submitCaptchaType105(String ticket, String rand) {
        UserUtil.sendPhoneCaptcha(areaCode, phone, 105, countDownTimer, this, resendTextView, isOrg);
        return null;
    }

    /**
     * serviceTypes 3 and 5 send type 106, the type registerLoginWithCaptcha later submits.
     */
    private Unit verifyCaptchaAndRegister106(String ticket, String rand) {
        UserUtil.sendCaptchaWithTicket(areaCode, phone, 106, countDownTimer, this, resendTextView, isOrg, ticket, rand);
        return null;
    }

    /**
     * Activation (serviceType 9) also sends type 106, matching verifyPhoneCaptcha's type for that
     * flow.
     */
    private Unit verifyCaptchaAndActivate106(String ticket, String rand) {
        UserUtil.sendCaptchaWithTicket(areaCode, phone, 106, countDownTimer, this, resendTextView, isOrg, ticket, rand);
        return null;
    }


    /**
     * Result handler for the activation page: RESULT_OK is passed up and this page finishes, 10086
     * clears the grid for a new code, and other codes do nothing.
     */
    private static void onSetPasswordResult(CaptchaActivity self, int result, int v, Intent intent2) {
        if (v == RESULT_OK) {
            self.setResult(v);
            self.finish();
        } else if (v == 10086) {
            self.passwordView.clearPassword();
        }
    }

    /**
     * On RESULT_OK, a logged-in, opened-account user on a first-login device is logged out locally
     * and sent to login; with more than one client entry a client switch check runs; otherwise the
     * page finishes with RESULT_OK. Any other result logs out to guest and finishes.
     */
    private void openSetLoginPassword(String captcha, List items, String clientId) {
        SetLoginPwdActivity.start(this, false, captcha, isOrg,
                (OnActivityResultListener<CaptchaActivity>) (activity, requestCode, resultCode, data) -> {
            if (resultCode == RESULT_OK) {
                UserInfo userInfo = SingleManager.getUserInfo();
                if (userInfo.isLogin() && userInfo.isOpenedAccount() && userInfo.isFirstLoginDevice()) {
                    // User info is cleared before the dialog, so the confirm button leads to a
                    // fresh login.
                    SingleManager.getUserInfo().clearUserInfo();
                    Tip.showConfirmDialogFull(CaptchaActivity.this, "", ResourceUtils.getString(R.string.pwd_set_success_dialog_msg), ResourceUtils.getString(R.string.confirm),
                            CaptchaActivity.this::goToLogin, "", null, false);
                    return;
                }
                if (items != null && items.size() > 1) {
                    // Two or more client entries, for example a list of size 2, go through the
                    // switch check, which finishes the page only when it reports TRUE.
                    UserUtil.checkClientSwitch(this, clientId, items, this::onLoginSuccessResult);
                } else {
                    Tip.showToastMessage(getString(R.string.login_success));
                    setResult(RESULT_OK);
                    finish();
                }
            } else {
                UserUtil.logoutAndGuestLogin(this, this::finishActivity, false);
            }
        });
    }

    private void onLoginSuccessResult(Boolean aBoolean) {
        // Boolean.TRUE.equals treats both false and null as not logged in, leaving the page open.
        if (Boolean.TRUE.equals(aBoolean)) {
            Tip.showToastMessage(getString(R.string.login_success));
            setResult(RESULT_OK);
            finish();
        }
    }

    private void goToLogin() {
        // CLEAR_TOP with SINGLE_TOP brings an existing LoginActivity forward, removes the
        // activities above it and reuses it instead of creating a second one.
        startActivity(new Intent(CaptchaActivity.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    private void finishActivity() {
        finish();
    }

    /**
     * Passes area code, phone and the entered code; onSetPasswordResult handles the returned
     * result.
     */
    private void openIdentifyActivate(String captcha) {
        IdentifyActivateLoginActivity.startActivateLogin(this, areaCode, phone, captcha,
                (OnActivityResultListener<CaptchaActivity>) CaptchaActivity::onSetPasswordResult);
    }

    /**
     * Editing the invite code removes the error border and message set by a failed check in
     * onInviteCodeChecked.
     */
    private void onInviteCodeChanged(Editable s) {
        inviteCodeInput.resetBorder();
        inviteCodeMsgText.setVisibility(View.GONE);
    }


    /**
     * dialogTips is the phone or email text chosen in refreshSendView; the dialog offers customer
     * service or cancel.
     */
    private void onNotReceivedClick(String dialogTips, View v) {
        Tip.showDialogWithCancel(this, dialogTips, getString(R.string.customer_service), this::callCustomerService, getString(R.string.cancel), null);
    }

    private void callCustomerService() {
        UserUtil.showTipForActivity(CaptchaActivity.this);
    }

    private void clearInputFocus() {
        passwordView.forceInputViewClearFocus();
    }

    private void requestInputFocus() {
        passwordView.forceInputViewGetFocus();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check covers a detach before initViews has bound the grid; focus is cleared 200
        // ms later.
        if (passwordView != null) {
            passwordView.postDelayed(this::clearInputFocus, 200);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time the window regains focus the grid asks for input focus after 200 ms, but only
        // until a code has been filled from the RxBus.
        if (hasFocus && !captchaReceived) {
            passwordView.postDelayed(this::requestInputFocus, 200);
        }
    }

    private void onResendClick(View v) {
        // Resending takes the same path as the first send, so picture verification appears again
        // for the flows that use it.
        sendCaptcha();
    }

    private void onOtherStyleClick(View v) {
        ArrayList<String> options = new ArrayList<>();
        // 提供当前方式以外的另一种发送方式
        String selected = forgetPwdType == 1 ? "EMAIL" : "SMS";
        options.add(selected);
        LoginActions.showChannelSelector(this, options, this::onChannelSelected);
    }

    private void onChannelSelected(String channel) {
        // SMS needs picture verification first and ends in sendCaptchaByChannel with type 1; EMAIL
        // goes straight to a type 2 send.
        if (channel.equals("SMS")) {
            Tip.showLoginPictureVerify(this, (ticket, rand) -> sendCaptchaByChannel(channel, ticket, rand), null);
        } else {
            sendFundAccountCaptcha(channel.equals("EMAIL") ? 2 : 1);
        }
    }

    private void refreshSendView(int type) {
        // Storing the type here keeps later fund-account verification in step with the channel
        // last shown.
        forgetPwdType = type;
        boolean isSendToEmail = type == 2;
        if (isSendToEmail) {
            phoneNumberText.setText(Utils.encryptEmail(email));
        } else {
            if (!encryptPhone) {
                // Shown as "+area phone", for example area code "852" and phone "12345678" give
                // "+852 12345678".
                phoneNumberText.setText(String.format("+%s %s", areaCode, phone));
            } else {
                phoneNumberText.setText(String.format("+%s %s", areaCode, Utils.encryptPhoneNumber(phone)));
            }
        }

        // 输入资金密码验证码
        if (serviceType == 7) {
            TextView captchaSendToTv = findViewById(R.id.captcha_send_to_tv);
            TextView tvSendTips = findViewById(R.id.tvSendTips);
            String captchaSendToTips = getString(isSendToEmail ? R.string.email_captcha_send_to : R.string.captcha_send_to);
            String captchaTips = getString(isSendToEmail ? R.string.verification_email_code_limit : R.string.verification_code_limit);
            captchaSendToTv.setText(captchaSendToTips);
            tvSendTips.setText(captchaTips);
            resendTextView.setText(R.string.cant_get_email_code);
            resendTextView.setTextColor(ResourceUtils.getColor(R.color.colorPrimary));
            String dialogTips = getString(isSendToEmail ? R.string.if_email_no_use : R.string.if_phone_no_use);
            resendTextView.setOnClickListener(v -> onNotReceivedClick(dialogTips, v));

            // 通道选择

            boolean hasOtherStyle = FeatureSwitch.isAnyEnabled(Feature.SETTING_LOGIN2FA_SMS_VERIFICATION, Feature.SETTING_LOGIN2FA_MAIL_VERIFICATION);
            otherStyleText.setVisibility(hasOtherStyle ? View.VISIBLE : View.GONE);
            otherStyleText.setOnClickListener(this::onOtherStyleClick);

        } else {
            // For every other flow the label resends through sendCaptcha, and the channel switch
            // stays hidden.
            resendTextView.setOnClickListener(this::onResendClick);
            otherStyleText.setVisibility(View.GONE);
        }
    }
}
