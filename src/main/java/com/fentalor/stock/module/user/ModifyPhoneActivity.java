/*
 * Reuses the shared captcha layout for a phone change. The target field becomes a phone input, and
 * the area code field is shown and prefilled. Sending the code and submitting both read the fields
 * afresh, encrypt the number with PwdCipher and go through the shared helpers.
 */
package com.fentalor.stock.module.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.PwdCipher;
import com.fentalor.stock.utils.tip.Tip;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.http.api.user.UserLoader;

/** Moves the account to a new phone number, proven with a code sent to that number. */
public class ModifyPhoneActivity extends BaseActivity {
    /**
     * Captcha type sent with the send-code request for this flow.
     */
    private static final int CAPTCHA_TYPE_MODIFY_PHONE = 3;
    private final UserLoader userLoader = new UserLoader();

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ModifyPhoneActivity.class), requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserSafeCalls.setUp(this, R.layout.activity_modify_captcha, R.string.safe_modify_phone);
        EditText areaCode = findViewById(R.id.et_area_code);
        // The area code field is prefilled with the stored area code only when one exists;
        // otherwise it keeps whatever the layout holds.
        areaCode.setVisibility(View.VISIBLE);
        String currentArea = SingleManager.getUserInfo().getAreaCode();
        if (currentArea != null && !currentArea.isEmpty()) {
            areaCode.setText(currentArea);
        }
        EditText phone = findViewById(R.id.et_target);
        phone.setHint(R.string.safe_phone_hint);
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        findViewById(R.id.btn_send_captcha).setOnClickListener(v -> {
            // With no number typed, the tap does nothing. The area code is not checked and is sent
            // as typed.
            if (!phone().isEmpty()) {
                UserSafeCalls.sendCaptcha(this, CAPTCHA_TYPE_MODIFY_PHONE, areaCode(), PwdCipher.encrypt(phone()), null);
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private String areaCode() {
        return UserSafeCalls.text(this, R.id.et_area_code);
    }

    private String phone() {
        return UserSafeCalls.text(this, R.id.et_target);
    }

    private void submit() {
        String captcha = UserSafeCalls.text(this, R.id.et_captcha);
        // A missing number or code returns silently, with no message to the user.
        if (phone().isEmpty() || captcha.isEmpty()) {
            return;
        }
        UserSafeCalls.submit(this, userLoader.modifyPhone(areaCode(), PwdCipher.encrypt(phone()), captcha), () -> {
            Tip.showErrorToast(getString(R.string.safe_changed));
            // RESULT_OK reaches the screen that called startForResult, under its request code.
            setResult(RESULT_OK);
            finish();
        });
    }
}
