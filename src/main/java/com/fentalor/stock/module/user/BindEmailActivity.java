/*
 * Drives the shared captcha layout for binding an email. One button sends a code to the typed
 * address; the other submits the address, the code and, when changing, the encrypted login
 * password. isModify switches between binding and changing. It returns false here; a subclass
 * overriding it gets the current-email line, the password field, another title and another success
 * text. UserSafeCalls does the layout setup, field reading, captcha sending and submission.
 */
package com.fentalor.stock.module.user;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.PwdCipher;
import com.fentalor.stock.utils.tip.Tip;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.http.api.user.UserLoader;

/** Binds an email address to the account, proven with a code sent to it. */
public class BindEmailActivity extends BaseActivity {
    /**
     * The captcha type sent with the code request for this flow.
     */
    private static final int CAPTCHA_TYPE_BIND_EMAIL = 10;
    private final UserLoader userLoader = new UserLoader();

    /** Changing a bound email also asks for the login password. */
    protected boolean isModify() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserSafeCalls.setUp(this, R.layout.activity_modify_captcha, isModify() ? R.string.safe_modify_email : R.string.safe_bind_email);
        if (isModify()) {
            TextView current = findViewById(R.id.tv_current);
            current.setText(getString(R.string.safe_current_email, SingleManager.getUserInfo().getEmail()));
            current.setVisibility(View.VISIBLE);
            findViewById(R.id.et_password).setVisibility(View.VISIBLE);
        }
        EditText email = findViewById(R.id.et_target);
        email.setHint(R.string.safe_email_hint);
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        findViewById(R.id.btn_send_captcha).setOnClickListener(v -> {
            // An empty address sends nothing; no format check is made here.
            if (!email().isEmpty()) {
                UserSafeCalls.sendCaptcha(this, CAPTCHA_TYPE_BIND_EMAIL, null, null, email());
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private String email() {
        // Reads the field on each call, so sending and submitting use the address as typed at that
        // moment.
        return UserSafeCalls.text(this, R.id.et_target);
    }

    private void submit() {
        String captcha = UserSafeCalls.text(this, R.id.et_captcha);
        // Both address and code are required; a missing one returns with no message.
        if (email().isEmpty() || captcha.isEmpty()) {
            return;
        }
        // Only a change of email sends the password, encrypted; binding passes null.
        String password = isModify() ? PwdCipher.encrypt(UserSafeCalls.text(this, R.id.et_password)) : null;
        // On success it shows a toast, returns RESULT_OK and closes.
        UserSafeCalls.submit(this, userLoader.bindEmail(email(), captcha, password), () -> {
            Tip.showErrorToast(getString(isModify() ? R.string.safe_changed : R.string.set_success));
            setResult(RESULT_OK);
            finish();
        });
    }
}
