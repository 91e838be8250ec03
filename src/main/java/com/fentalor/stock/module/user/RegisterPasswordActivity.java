/*
 * Runs two requests in sequence with the data passed from the earlier registration steps. register
 * sends the phone, captcha and user type to the register-and-login call. On success,
 * UserUtil.handleLoginResult processes the login and then calls back into setPassword, which sends
 * the same captcha with the new encrypted password. The password field gates the button with the
 * rule shared with SetLoginPwdActivity.
 */
package com.fentalor.stock.module.user;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.PwdCipher;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.AuthInputView;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.rx.ResponseObserver;
import com.yx.basic.common.rx.WithLoading;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.request.CaptchaLoginRequestBody;
import com.yx.basic.model.http.api.user.response.LoginResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;

/** Last registration step: registers with the verified phone captcha, logs in, then sets the chosen login password. */
public class RegisterPasswordActivity extends BaseActivity {
    private final UserLoader userLoader = new UserLoader();
    private AuthInputView passwordInput;
    private boolean isOrg;
    private String areaCode;
    private String phone;
    private String captcha;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password_password);
        isOrg = getIntent().getBooleanExtra("key_is_org", false);
        // The captcha, area code and phone arrive in one bundle; without it, all three stay null
        // and are sent as null.
        Bundle bundle = getIntent().getBundleExtra("key_register_info");
        if (bundle != null) {
            captcha = bundle.getString("key_captcha");
            areaCode = bundle.getString("key_area_code");
            phone = bundle.getString("key_phone");
        }
        passwordInput = findViewById(R.id.password_et);
        TextView tipView = findViewById(R.id.regular_tip_tv);
        Button button = findViewById(R.id.set_btn);
        // Disabled until checkPasswordRule accepts the typed password, which is checked again
        // after every edit.
        button.setEnabled(false);
        passwordInput.setAfterTextChangeListener(editable -> SetLoginPwdActivity.checkPasswordRule(passwordInput, tipView, button));
        button.setOnClickListener(v -> register());
    }

    private void register() {
        CaptchaLoginRequestBody body = new CaptchaLoginRequestBody();
        body.setAreaCode(areaCode);
        body.setPhoneNumber(PwdCipher.encrypt(phone));
        body.setCaptcha(captcha);
        // Fixed captcha type for this request. The user type is 1 for organisations and 0
        // otherwise, taken from the "key_is_org" extra.
        body.setCaptchaType(106);
        body.setUserType(isOrg ? 1 : 0);
        userLoader.captchaRegisterLoginAggregation(body)
                .compose(new WithLoading<>(this))
                .subscribe(new ResponseObserver<BaseResponse<LoginResponse>>() {
                    @Override
                    public void onNext(BaseResponse<LoginResponse> response) {
                        if (response.isSuccess()) {
                            // The callback is a Kotlin function, so it has to return
                            // Unit.INSTANCE. setPassword starts only from here, after the login
                            // result has been handled.
                            UserUtil.handleLoginResult(RegisterPasswordActivity.this, true, true, response, () -> {
                                setPassword();
                                return kotlin.Unit.INSTANCE;
                            });
                        } else {
                            Tip.showToastMessage(response.getMsg());
                        }
                    }
                });
    }

    private void setPassword() {
        // The captcha used for registration is sent again with the encrypted new password.
        userLoader.setLoginPwd(captcha, PwdCipher.encrypt(passwordInput.getInputString()))
                .compose(new WithLoading<>(this))
                .subscribe(new ResponseObserver<BaseResponse<Object>>() {
                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        if (response.isSuccess()) {
                            Tip.showToastMessage(getString(R.string.login_success));
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // By this point the account is already registered and logged in; a
                            // failure here only shows the server message, and the screen stays
                            // open.
                            Tip.showToastMessage(response.getMsg());
                        }
                    }
                });
    }
}
