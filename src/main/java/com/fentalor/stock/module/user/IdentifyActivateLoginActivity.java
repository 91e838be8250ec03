/*
 * Second step of a captcha activation login. It takes the area code, phone number and captcha from
 * intent extras, lets the user type an identify code, and posts them along with the user's display
 * settings to phoneCaptchaActivateLoginAggregation. initView needs the views that initBaseView
 * finds. A success sets RESULT_OK and finishes after UserUtil's settings check calls back. One
 * server code instead returns result 10086 so the caller can verify again.
 */
package com.fentalor.stock.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.core.util.Consumer;

import com.fentalor.stock.R;
import com.fentalor.stock.model.storage.sharedpreferences.SettingsStore;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.utils.PwdCipher;
import com.fentalor.stock.views.NumberFormatView;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.OnActivityResultListener;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UserInfo;
import com.yx.basic.common.rx.WithLoading;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.request.CaptchaActivateLoginRequestBody;
import com.yx.basic.model.http.api.user.response.LoginResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;

import com.yx.basic.common.rx.ResponseObserver;

public class IdentifyActivateLoginActivity extends BaseActivity {

    private NumberFormatView identifyInput;
    private Button loginButton;
    private UserLoader userLoader = new UserLoader();

    private String areaCode;
    private String phone;
    private String captcha;

    protected void initBaseView() {
        super.initBaseView();
        identifyInput = (NumberFormatView) findViewById(R.id.identify_et);
        loginButton = (Button) findViewById(R.id.login_btn);
    }

    protected void getBundleData() {
        super.getBundleData();
        // These keys must match the extras written in startActivateLogin.
        areaCode = getIntent().getStringExtra("key_area_code");
        phone = getIntent().getStringExtra("key_phone");
        captcha = getIntent().getStringExtra("key_captcha");
    }

    protected int getLayoutId() {
        return R.layout.activity_identify_activate_login;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        identifyInput.setTitleVisibility(View.GONE);
        identifyInput.setAfterTextChangeListener(s -> onIdentifyTextChanged(s));
        loginButton.setOnClickListener(v -> onLoginClick(v));
    }

    private void onIdentifyTextChanged(Editable s) {
        updateLoginButton();
    }

    private void updateLoginButton() {
        // Only emptiness is checked; the length and format of the code are left to the server.
        loginButton.setEnabled(!TextUtils.isEmpty(identifyInput.getInputString()));
    }

    private void onLoginClick(View v) {
        login();
    }

    private void login() {
        String identify = identifyInput.getInputString();
        CaptchaActivateLoginRequestBody body = new CaptchaActivateLoginRequestBody();
        body.setAreaCode(areaCode);
        // Only the phone number goes through PwdCipher; the area code, captcha and identify code
        // are sent as received.
        body.setPhoneNumber(PwdCipher.encrypt(phone));
        body.setCaptcha(captcha);
        body.setIdentifyCode(identify);
        UserInfo info = SingleManager.getUserInfo();
        // The current user's language, line colour and chart type are sent along with the login.
        body.setLanguageHk(info.getLanguageHk());
        body.setLineColorHk(info.getLineColorHk());
        body.setQuoteChartHk(info.getChartType());
        userLoader.phoneCaptchaActivateLoginAggregation(body)
                .compose(this.bindToLifecycle())
                .compose(new WithLoading<>(this, getString(R.string.logining)))
                .subscribe(new ResponseObserver<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse t) {
                        super.onNext(t);
                        switch (t.getCode()) {
                            // RESULT_OK is set before the settings check, but the screen closes
                            // only when loginWithSettingsCheck calls back with the response marked
                            // as login mode 2. The area code is also saved under the history key.
                            case 0: // Success
                                Tip.showToastMessage(getString(R.string.login_success));
                                SettingsStore.getInstance().saveString("key_user_history_area_code", areaCode);
                                setResult(RESULT_OK);

                                ((LoginResponse) t.getData()).setLoginMode(2);
                                UserUtil.loginWithSettingsCheck(IdentifyActivateLoginActivity.this, (LoginResponse) t.getData(), (Consumer<LoginResponse>) response -> {
                                    finishLogin(response);
                                });
                                break;
                            // Every listed code maps to the same network retry toast and keeps the
                            // screen open.
                            case 108000: // Network error
                            case 108007:
                            case 108008:
                            case 108009:
                            case 108010:
                            case 108011:
                            case 108014:
                            case 108015:
                                Tip.showToastById(R.string.network_error_try_again);
                                break;
                            // Shows the server message with an acknowledge button and leaves the
                            // screen open for another try.
                            case 300102:
                                Tip.showMessageDialog(IdentifyActivateLoginActivity.this,
                                        t.getMsg(), null, getString(R.string.i_know));
                                break;
                            // The dialog's retry button returns result 10086 and closes the
                            // screen, so the caller's listener can restart verification.
                            case 300305:
                                Tip.showMessageDialog(IdentifyActivateLoginActivity.this,
                                        t.getMsg(), () -> {
                                            setResultAndFinish();
                                        }, getString(R.string.retry_verify));
                                break;
                            default:
                                Tip.showToastMessage(t.getMsg());
                        }
                    }

                    // 10086 is the result code the caller's OnActivityResultListener receives for
                    // this case.
                    private void setResultAndFinish() {
                        setResult((int) 10086);
                        finish();
                    }

                    private void finishLogin(LoginResponse value) {
                        finish();
                    }
                });
    }

    /**
     * Launches for a result with the listener; the extra keys here must match those read in
     * getBundleData.
     */
    public static void startActivateLogin(BaseActivity activity, String areaCode, String phoneNumber, String captcha, OnActivityResultListener listener) {
        Intent intent = new Intent(activity, IdentifyActivateLoginActivity.class);
        intent.putExtra("key_area_code", areaCode);
        intent.putExtra("key_phone", phoneNumber);
        intent.putExtra("key_captcha", captcha);
        activity.startActivityForResult(intent, listener);
    }
}
