/*
 * Collects a new password, checks it on every edit with checkPasswordRule, and on submit chains
 * two requests: set the password, then fetch and store the user info. The outcome shown comes from
 * the password request alone. The two start methods differ in how the screen opens: the first
 * marks it as opened from settings and passes no captcha, the second passes all flags and reports
 * back through a result listener.
 */
package com.fentalor.stock.module.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.PwdCipher;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.AuthInputView;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.OnActivityResultListener;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.ResponseObserver;
import com.yx.basic.common.rx.WithLoading;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.response.UserInfoResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;

/** Sets the login password of the logged-in user, then refreshes the stored user info. */
public class SetLoginPwdActivity extends BaseActivity {
    private final UserLoader userLoader = new UserLoader();
    private AuthInputView passwordInput;
    private TextView tipView;
    private boolean fromSetting;
    private String captcha;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SetLoginPwdActivity.class);
        // No captcha extra is set, so captcha is null when submitting from this entry.
        intent.putExtra("key_from_setting", true);
        activity.startActivity(intent);
    }

    public static void start(BaseActivity activity, boolean fromSetting, String captcha, boolean isOrg, OnActivityResultListener listener) {
        Intent intent = new Intent(activity, SetLoginPwdActivity.class);
        intent.putExtra("key_from_setting", fromSetting);
        intent.putExtra("key_captcha", captcha);
        intent.putExtra("key_is_org", isOrg);
        activity.startActivityForResult(intent, listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password_password);
        fromSetting = getIntent().getBooleanExtra("key_from_setting", false);
        captcha = getIntent().getStringExtra("key_captcha");
        passwordInput = findViewById(R.id.password_et);
        tipView = findViewById(R.id.regular_tip_tv);
        Button button = findViewById(R.id.set_btn);
        button.setEnabled(false);
        passwordInput.setAfterTextChangeListener(editable -> checkPasswordRule(passwordInput, tipView, button));
        button.setOnClickListener(v -> submit());
    }

    /** Same rule as the reset screen: at least 8 characters from more than one character group. */
    static void checkPasswordRule(AuthInputView input, TextView tipView, Button button) {
        String password = input.getInputString();
        // The length test comes first, so a short password shows the length tip even when it would
        // also fail the group test.
        if (password.length() < 8) {
            tipView.setText(R.string.password_regular_length);
            tipView.setVisibility(android.view.View.VISIBLE);
            button.setEnabled(false);
        } else if (!password.matches("^(?![0-9]+$)(?![a-z]+$)(?![A-Z]+$)(?!([^(0-9a-zA-Z)]|[\\\\(\\\\)])+$)([^(0-9a-zA-Z)]|[\\\\(\\\\)]|[a-z]|[A-Z]|[0-9]){6,}$")) {
            tipView.setText(R.string.password_regular_group);
            tipView.setVisibility(android.view.View.VISIBLE);
            button.setEnabled(false);
        } else {
            // INVISIBLE rather than GONE keeps the tip's space, so the layout does not shift as
            // the tip appears and disappears.
            tipView.setVisibility(android.view.View.INVISIBLE);
            button.setEnabled(true);
        }
    }

    private void submit() {
        userLoader.setLoginPwd(captcha, PwdCipher.encrypt(passwordInput.getInputString()))
                .flatMap(response -> {
                    // A failed reply skips the user info fetch and goes straight to onNext; the
                    // raw BaseResponse cast gives both branches one type.
                    if (!response.isSuccess()) {
                        return io.reactivex.rxjava3.core.Observable.just((BaseResponse) response);
                    }
                    // The stored user info is updated only for a good reply, and the map returns
                    // the password response either way, so a failed info reply still counts as
                    // success. An error from this call ends the chain with an error instead.
                    return userLoader.getUserInfo().map(info -> {
                        if (info.isSuccess() && info.getData() != null) {
                            SingleManager.getUserInfo().saveUserInfo(info.getData());
                        }
                        return (BaseResponse) response;
                    });
                })
                .compose(new WithLoading<>(this))
                .subscribe(new ResponseObserver<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        if (response.isSuccess()) {
                            // Only the settings entry shows a toast; both entries set RESULT_OK
                            // and close.
                            if (fromSetting) {
                                Tip.showToastMessage(getString(R.string.set_success));
                            }
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Tip.showToastMessage(response.getMsg());
                        }
                    }
                });
    }
}
