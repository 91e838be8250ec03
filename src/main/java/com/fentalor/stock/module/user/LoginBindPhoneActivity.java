/*
 * Collects a phone number to bind during login, checks it with the server, and opens
 * CaptchaActivity with that phone plus the account and org flag from the launching intent. Next is
 * enabled only while the input is non-empty. When the captcha screen returns RESULT_OK or 103,
 * handleBindResult passes that result back to this screen's caller and closes this screen; any
 * other result leaves it open.
 */
package com.fentalor.stock.module.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.utils.PwdCipher;
import com.fentalor.stock.views.PhoneInputView;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.rx.WithLoading;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.engine.base.BaseResponse;

import com.yx.basic.common.rx.ResponseObserver;

public class LoginBindPhoneActivity extends BaseActivity {

    private PhoneInputView phoneInput;
    private Button nextButton;
    /**
     * Both values are read from the intent in onCreate and only forwarded, to validatePhone and
     * CaptchaActivity.
     */
    private boolean isOrg;
    private String account;

    private void onNextClick(View view) {
        validatePhone2();
    }

    private void onPhoneTextChanged(Editable editable) {
        nextButton.setEnabled(!TextUtils.isEmpty(editable));
    }

    /**
     * Static; the activity arrives as a parameter. A 103 result also forwards its data intent,
     * while RESULT_OK forwards only the code.
     */
    private static void handleBindResult(BaseActivity activity, int requestCode,
            int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            activity.setResult(resultCode);
            activity.finish();
        } else if (resultCode == 103) {
            activity.setResult(resultCode, data);
            activity.finish();
        }
    }

    private void validatePhone2() {
        String phone = phoneInput.getInputString();
        // The phone is encrypted with PwdCipher before sending; the area code is sent as entered.
        new UserLoader().validatePhone(phoneInput.getAreaCode(), PwdCipher.encrypt(phone),
                        isOrg)
                .compose(bindToLifecycle())
                .compose(new WithLoading<>(this))
                .subscribe(new ResponseObserver<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        // Only code 300309 keeps the user here with the server message; any other
                        // reply moves on to the captcha screen.
                        if (response.getCode() == 300309) {
                            Tip.showToastMessage(response.getMsg());
                        } else {
                            Intent intents = new Intent(LoginBindPhoneActivity.this, CaptchaActivity.class);
                            // Service type 6 is passed with the raw phone text, not the encrypted
                            // form.
                            intents.putExtra("key_service_type", 6);
                            intents.putExtra("key_area_code", phoneInput.getAreaCode());
                            intents.putExtra("key_phone", phoneInput.getInputString());
                            intents.putExtra("key_account", account);
                            intents.putExtra("key_is_org", isOrg);
                            startActivityForResult(intents, LoginBindPhoneActivity::handleBindResult);
                        }
                    }
                });
    }

    private void initViews() {
        phoneInput = findViewById(R.id.phone_et);
        nextButton = findViewById(R.id.next_btn);

        // A stored area code from earlier use is filled in, if there is one; otherwise the view
        // keeps its default.
        String areaCode = UserUtil.getHistoryAreaCode();
        if (!TextUtils.isEmpty(areaCode)) {
            phoneInput.setAreaCode(areaCode);
        }
        phoneInput.setAfterTextChangeListener(this::onPhoneTextChanged);
        nextButton.setOnClickListener(this::onNextClick);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initViews so the fields are set before any click can use them.
        isOrg = getIntent().getBooleanExtra("key_is_org", false);
        account = getIntent().getStringExtra("key_account");
        setContentView(R.layout.activity_login_bind_phone);
        initViews();
    }
}
