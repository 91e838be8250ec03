/*
 * Takes the new login password after phone verification and sends the reset request. onCreate
 * reads the area code, phone and captcha from the "key_register_info" bundle and reads the account
 * kind from "key_is_org". Each edit re-runs the local password rule, which enables or disables the
 * submit button. On success the stored user info is cleared, the area code is saved, and a dialog
 * offers to log in again or cancel. onStop records the time and onStart clears the field if more
 * than two minutes have passed.
 */
package com.fentalor.stock.module.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.model.storage.sharedpreferences.SettingsStore;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.utils.PwdCipher;
import com.fentalor.stock.views.AuthInputView;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.WithLoading;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.request.ResetLoginPwdRequestBody;
import com.yx.basic.model.http.engine.base.BaseResponse;

import com.yx.basic.common.rx.ResponseObserver;

/**
 * @Description 输入重置密码
 */

public class ResetPasswordPasswordActivity extends BaseActivity {
	private TextView tipView;
	private UserLoader userLoader = new UserLoader();

	private AuthInputView passwordInput;

	private String areaCode;
	private String phone;
	private String captcha;
	private String email;
	private int orgResetPwdType;
	/**
	 * Starts at 0, so the first onStart always passes the two-minute test and clears the
	 * still-empty field.
	 */
	private long lastStopTime;
	private boolean isOrg = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password_password);

		isOrg = getIntent().getBooleanExtra("key_is_org", false);
		Bundle bundle = getIntent().getBundleExtra("key_register_info");
		if (bundle != null) {
			this.captcha = bundle.getString("key_captcha");
			this.areaCode = bundle.getString("key_area_code");
			this.phone = bundle.getString("key_phone");
			this.email = bundle.getString("key_email");
			// Falls back to 1 when the bundle has no such key.
			this.orgResetPwdType = bundle.getInt("KEY_ORG_RESET_PWD_TYPE", 1);
		}

		initViews();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Clear the entered password when the screen was left for more than two minutes
		long currentTime = System.currentTimeMillis();
		// 2 * 60 * 1000 = 120000 ms, so a stop at 10:00:00 followed by a start at 10:02:01 clears
		// the password.
		if (currentTime - lastStopTime > 2 * 60 * 1000) {
			passwordInput.getEditText().setText("");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		lastStopTime = System.currentTimeMillis();
	}

	private void initViews() {
		passwordInput = findViewById(R.id.password_et);

		Button button = findViewById(R.id.set_btn);
		tipView = findViewById(R.id.regular_tip_tv);
		// The rule runs after every edit, so the button state always matches the current text.
		passwordInput.setAfterTextChangeListener(editable -> checkPasswordRule(button, editable));
		button.setOnClickListener(this::onSubmitClick);
	}

	private void checkPasswordRule(Button button, Editable editable) {
		String password = passwordInput.getInputString();
		// Length is checked first: "abc1234" (7 chars) shows the length tip. "abcdefgh" passes the
		// length test but fails the pattern, because it is only lowercase. "abc12345" passes both
		// tests.
		if (password.length() < 8) {
			tipView.setText(R.string.password_regular_length);
			tipView.setVisibility(View.VISIBLE);
			button.setEnabled(false);
		} else if (!password.matches("^(?![0-9]+$)(?![a-z]+$)(?![A-Z]+$)(?!([^(0-9a-zA-Z)]|[\\\\(\\\\)])+$)([^(0-9a-zA-Z)]|[\\\\(\\\\)]|[a-z]|[A-Z]|[0-9]){6,}$")) {
			// Reached when the length is at least 8 but the pattern rejects the text, for example
			// all digits, all lowercase, all uppercase or only other characters.
			tipView.setText(R.string.password_regular_group);
			tipView.setVisibility(View.VISIBLE);
			button.setEnabled(false);
		} else {
			tipView.setVisibility(View.INVISIBLE);
			button.setEnabled(true);
		}
	}

	private void onSubmitClick(View view) {
		submitReset();
	}

	private void submitReset() {
		String password = passwordInput.getInputString();

		ResetLoginPwdRequestBody body = new ResetLoginPwdRequestBody();
		body.setAreaCode(areaCode);
		body.setPhoneCaptcha(captcha);
		// The phone number and the password go through PwdCipher.encrypt. The area code and
		// captcha are sent as they are.
		body.setPhoneNumber(PwdCipher.encrypt(phone));
		body.setPassword(PwdCipher.encrypt(password));
		// The boolean from "key_is_org" becomes user type 1 for true and 0 for false.
		body.setUserType(isOrg ? 1 : 0);

		userLoader.resetLoginPwd(body)
				.compose(new WithLoading<>(this))
				.subscribe(new ResponseObserver<BaseResponse>() {

					// requestCode and data are ignored. Only the login screen's result code is
					// passed up before this screen closes.
					private void finishWithLoginResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
						activity.setResult(resultCode);
						activity.finish();
					}

					private void giveUpAndFinish() {
						// -100 is one of the two codes that
						// ResetPasswordPhoneActivity.finishOnResult accepts, so cancelling here
						// closes the phone-entry screen as well.
						setResult(-100);
						finish();
					}

					@Override
					public void onNext(BaseResponse response) {
						if (response.isSuccess()) {
							// User info is cleared and the area code is stored before the dialog
							// appears, so both happen whichever button is chosen.
							SingleManager.getUserInfo().clearUserInfo();

							SettingsStore.getInstance().saveString("key_user_history_area_code", areaCode);

							Tip.showTitleDialog(ResetPasswordPasswordActivity.this, "", getString(R.string.reset_login_password_success), getString(R.string.re_login), this::goToLogin, getString(R.string.cancel), this::giveUpAndFinish, false);
						} else if (response.getCode() == 300305) {
							Tip.showToast(response.getMsg());
							// The code is passed back as the result.
							// ResetPasswordPhoneActivity.finishOnResult only closes on RESULT_OK
							// or -100, so the phone screen stays open.
							setResult(300305);
							finish();
						} else {
							// Any other failure shows the server message and keeps this screen
							// open for another try.
							Tip.showToast(response.getMsg());
						}
					}

					private void goToLogin() {
						// If a LoginActivity is still alive, backToLogin is used instead of
						// stacking a new login screen.
						for (Activity activity : BaseApplication.get().getLiveActivityList()) {
							if (activity instanceof LoginActivity) {
								LoginActivity.backToLogin(ResetPasswordPasswordActivity.this);
								return;
							}
						}

						// With no live login screen, a new one is started and its result is
						// forwarded through finishWithLoginResult.
						Intent intent = new Intent(ResetPasswordPasswordActivity.this, LoginActivity.class);
						startActivityForResult(intent, this::finishWithLoginResult);
					}
				});

	}

	/**
	 * Package-level accessor for the area code read from the bundle.
	 */
	static String getAreaCode(ResetPasswordPasswordActivity activity) {
		return activity.areaCode;
	}
}
