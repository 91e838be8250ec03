/*
 * Shows the shared change-password layout and, on submit, checks the new password on the device
 * before sending the encrypted old and new passwords to UserLoader.modifyTradePwd. The old
 * password is not checked here, so a wrong or empty one is left for the server to refuse, and its
 * msg is shown. Success shows a toast and closes with RESULT_OK. Unlike UserSafeCalls.submit, no
 * user info reload follows the change.
 */
package com.fentalor.stock.module.user.fund;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.PwdCipher;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.TitleBar;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.rx.ResponseObserver;
import com.yx.basic.common.rx.WithLoading;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.engine.base.BaseResponse;

/** Changes the fund account (trade) password: current password, new 6-digit password twice. */
public class ModifyFundPasswordActivity extends BaseActivity {
    private final UserLoader userLoader = new UserLoader();

    public static Intent createIntent(Context context) {
        return new Intent(context, ModifyFundPasswordActivity.class);
    }

    /**
     * Protected and non-final, so a subclass can reuse the screen under another title.
     */
    protected int titleId() {
        return R.string.safe_modify_fund_pwd;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(titleId()));
        titleBar.setLeftViewOnClickListener(v -> finish());
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    /**
     * Trimmed, so spaces around a password are dropped before it is checked, compared and sent.
     */
    private String text(int id) {
        return ((android.widget.EditText) findViewById(id)).getText().toString().trim();
    }

    private void submit() {
        String newPassword = text(R.id.et_new_password);
        // Whole-string match: exactly six digits, so "12345" and "1234567" both fail.
        if (!newPassword.matches("\\d{6}")) {
            Tip.showErrorToast(getString(R.string.safe_trade_pwd_rule));
            return;
        }
        // Both sides are trimmed before the comparison.
        if (!newPassword.equals(text(R.id.et_confirm_password))) {
            Tip.showErrorToast(getString(R.string.safe_password_mismatch));
            return;
        }
        // The old password is encrypted and sent even when empty.
        userLoader.modifyTradePwd(PwdCipher.encrypt(text(R.id.et_old_password)), PwdCipher.encrypt(newPassword))
                .compose(new WithLoading<>(this))
                .compose(bindToLifecycle())
                .subscribe(new ResponseObserver<BaseResponse<Object>>() {
                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        if (response.isSuccess()) {
                            Tip.showErrorToast(getString(R.string.safe_changed));
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Tip.showErrorToast(response.getMsg());
                        }
                    }
                });
    }
}
