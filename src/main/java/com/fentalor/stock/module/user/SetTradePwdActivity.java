/*
 * Collects a first trade password on the shared change-password layout, checks it on the device,
 * and sends it with the current user's contact details through UserSafeCalls.submit. The password
 * and phone number go through PwdCipher.encrypt, while area code and email are sent as stored.
 * Once the server accepts and the user info request has answered, the screen shows a toast and
 * closes with RESULT_OK.
 */
package com.fentalor.stock.module.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.PwdCipher;
import com.fentalor.stock.utils.tip.Tip;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UserInfo;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.request.SetTradePwdRequestBody;

/** Sets the first trade password (6 digits, typed twice). */
public class SetTradePwdActivity extends BaseActivity {
    private final UserLoader userLoader = new UserLoader();

    public static void start(Context context) {
        context.startActivity(new Intent(context, SetTradePwdActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserSafeCalls.setUp(this, R.layout.activity_modify_password, R.string.safe_set_trade_pwd);
        // The shared layout has an old-password field, and a first password has no old one to
        // give.
        findViewById(R.id.et_old_password).setVisibility(View.GONE);
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        String password = UserSafeCalls.text(this, R.id.et_new_password);
        // matches needs the whole string, so "123456" passes and "12345", "12345a" or "1234567"
        // fail; UserSafeCalls.text has already trimmed surrounding spaces.
        if (!password.matches("\\d{6}")) {
            Tip.showErrorToast(getString(R.string.safe_trade_pwd_rule));
            return;
        }
        if (!password.equals(UserSafeCalls.text(this, R.id.et_confirm_password))) {
            Tip.showErrorToast(getString(R.string.safe_password_mismatch));
            return;
        }
        UserInfo user = SingleManager.getUserInfo();
        SetTradePwdRequestBody body = new SetTradePwdRequestBody();
        body.setAreaCode(user.getAreaCode());
        body.setPhoneNumber(PwdCipher.encrypt(user.getPhoneNumber()));
        body.setEmail(user.getEmail());
        // 1 marks an organisation user and 0 a personal one, the same encoding
        // UserSafeCalls.sendCaptcha uses.
        body.setUserType(user.isOrg() ? 1 : 0);
        body.setAppTraderPwd(PwdCipher.encrypt(password));
        // The callback runs only for an accepted change; if the user info reload throws, it goes
        // to onError and the screen stays open.
        UserSafeCalls.submit(this, userLoader.setTradePwd(body), () -> {
            Tip.showErrorToast(getString(R.string.set_success));
            setResult(RESULT_OK);
            finish();
        });
    }
}
