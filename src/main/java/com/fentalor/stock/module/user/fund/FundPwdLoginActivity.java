/*
 * Fund account login screen built through BaseActivity's getLayoutId and initBaseView hooks. One
 * TextWatcher on both inputs keeps the login button enabled only while both hold text. Login
 * encrypts the password and hands account, password and device id to showAccountWarning from the
 * login extensions. The callback passed here only shows a failure message.
 */
package com.fentalor.stock.module.user.fund;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.fentalor.stock.R;
import com.fentalor.stock.module.user.login.LoginExtensionsKt;
import com.fentalor.stock.utils.PwdCipher;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.TitleBar;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.utils.AppUtils;

import kotlin.Unit;

/** Log in with a fund account and its password (sent encrypted); success closes with RESULT_OK. */
public class FundPwdLoginActivity extends BaseActivity {
    private EditText accountInput;
    private EditText passwordInput;
    private Button loginButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fund_pwd_login;
    }

    @Override
    protected void initBaseView() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.fund_pwd_login_title));
        titleBar.getLeftView().setOnClickListener(v -> finish());
        accountInput = findViewById(R.id.et_fund_account);
        passwordInput = findViewById(R.id.et_fund_password);
        loginButton = findViewById(R.id.btn_login);
        // Shared by both fields: each change re-checks both, so the button enables only when
        // neither is empty.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks the untrimmed text, so an account of only spaces enables the button even
                // though login() trims it to empty.
                loginButton.setEnabled(!TextUtils.isEmpty(accountInput.getText()) && !TextUtils.isEmpty(passwordInput.getText()));
            }
        };
        accountInput.addTextChangedListener(watcher);
        passwordInput.addTextChangedListener(watcher);
        // The watcher runs only on a change, so the empty starting state has to be set by hand.
        loginButton.setEnabled(false);
        loginButton.setOnClickListener(v -> login());
    }

    private void login() {
        // Unlike the account, the password is not trimmed; when PwdCipher.encrypt returns null, an
        // empty string is sent in its place.
        String password = PwdCipher.encrypt(passwordInput.getText().toString());
        LoginExtensionsKt.showAccountWarning(this, accountInput.getText().toString().trim(),
                password == null ? "" : password, AppUtils.getDeviceId(this), (code, msg) -> {
                    // A null or empty msg falls back to the generic failure text; code is not
                    // used.
                    Tip.showToast(TextUtils.isEmpty(msg) ? getString(R.string.fund_pwd_login_failed) : msg);
                    return Unit.INSTANCE;
                });
    }
}
