/*
 * Checks the new password on the device, then sends the old and new passwords, each encrypted with
 * PwdCipher, through the shared submit helper, which runs the success callback.
 */
package com.fentalor.stock.module.user;

import android.os.Bundle;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.PwdCipher;
import com.fentalor.stock.utils.tip.Tip;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.model.http.api.user.UserLoader;

/** Changes the login password: current password, new password (8+ characters) twice. */
public class ModifyLoginPasswordActivity extends BaseActivity {
    private final UserLoader userLoader = new UserLoader();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserSafeCalls.setUp(this, R.layout.activity_modify_password, R.string.safe_modify_login_pwd);
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        String newPassword = UserSafeCalls.text(this, R.id.et_new_password);
        // The checks run in order: length first, then the confirmation. Only the new password is
        // checked; the current one is sent as typed, even when it is empty.
        if (newPassword.length() < 8) {
            Tip.showErrorToast(getString(R.string.password_regular_length));
            return;
        }
        if (!newPassword.equals(UserSafeCalls.text(this, R.id.et_confirm_password))) {
            Tip.showErrorToast(getString(R.string.safe_password_mismatch));
            return;
        }
        UserSafeCalls.submit(this, userLoader.modifyLoginPwd(PwdCipher.encrypt(UserSafeCalls.text(this, R.id.et_old_password)),
                PwdCipher.encrypt(newPassword)), () -> {
            Tip.showErrorToast(getString(R.string.safe_changed));
            // RESULT_OK tells the opening screen that the change went through.
            setResult(RESULT_OK);
            finish();
        });
    }
}
