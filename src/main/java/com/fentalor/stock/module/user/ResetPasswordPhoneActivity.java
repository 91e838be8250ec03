/*
 * Collects the phone number for a login-password reset and opens CaptchaActivity. For a logged-in
 * user, the number fields are locked and the next button goes straight to the reset captcha, using
 * the stored org flag. Otherwise the number is sent to CheckPhonePresenter, whose callback can do
 * three things: prompt activation or registration (captcha service type 3), or report an org or
 * personal account (reset captcha, service type 1, with a "key_register_info" bundle). A number
 * containing '*' is treated as masked, and getPhoneText swaps it for the stored number. The
 * captcha results decide whether this screen closes.
 */
package com.fentalor.stock.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.fentalor.stock.R;
import com.fentalor.stock.module.user.login.CheckPhonePresenter;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.PhoneInputView;
import com.fentalor.stock.views.SimpleTextWatcher;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.http.api.user.response.CheckPhoneResp;
import com.yx.basic.model.http.engine.base.BaseResponse;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import com.jakewharton.rxbinding4.view.RxView;

/**
 * @Description 输入用户注册手机号码Activity
 */

public class ResetPasswordPhoneActivity extends BaseActivity {
	private PhoneInputView phoneInput;
	private String phoneExtra;
	private CheckPhonePresenter phoneCheckHelper;
	/**
	 * Set when the incoming number contains '*'. The text watcher reads it and clears it.
	 */
	private boolean phoneMasked;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_reset_password_phone);
		phoneExtra = getIntent().getStringExtra("key_phone");

		initViews();
	}

	private void initPhoneCheck() {
		phoneCheckHelper = new CheckPhonePresenter(this);
		phoneCheckHelper.setCallback(new CheckPhonePresenter.PhoneCheckCallback() {
			@Override
			public boolean handleError(int code) {
				return false;
			}

			@Override
			public boolean handleResponse(BaseResponse<CheckPhoneResp> response) {
				// A missing data object or list is treated as a null list.
				List<CheckPhoneResp.CheckPhoneBean> checkList = response.getData() != null ? response.getData().getList() : null;
				// True when the list is null or empty, or when its first entry is not registered.
				// For example, a list [{registered: false}] gives true.
				boolean isSeriveUser = checkList == null || checkList.isEmpty();
				if (!isSeriveUser) {
					isSeriveUser = !checkList.get(0).isRegistered();
				}
				// For response code 300708 there are three branches: a toast when logged in, an
				// activation dialog for an unregistered number, or the server message. All three
				// return true.
				if (response.getCode() == 300708) {
					if (SingleManager.getUserInfo().isLogin()) {
						Tip.showToast(getString(R.string.captcha_login_to_activate));
					} else if (isSeriveUser) {
						Tip.showTitleDialog(ResetPasswordPhoneActivity.this, getString(R.string.warm_prompt), getString(R.string.captcha_login_to_activate), getString(R.string.to_activate), () -> {
									goToCaptchaFromCheck(checkList);
								},
								getString(R.string.cancel), null, false);
					} else {
						Tip.showToast(response.getMsg());
					}
					return true;
				} else if (response.isSuccess() && isSeriveUser) {
					if (SingleManager.getUserInfo().isLogin()) {
						Tip.showToast(getString(R.string.phone_no_registered));
					} else {
						Tip.showConfirmDialog(ResetPasswordPhoneActivity.this, getString(R.string.phone_number_no_register), getString(R.string.go_to_register), () -> {
							goToCaptchaFromCheck(checkList);
						}, getString(R.string.cancel), null);
					}
					return true;
				}
				return false;
			}

			@Override
			public void onOrgUser(CheckPhoneResp data) {
				startCaptchaForReset(true);
			}

			@Override
			public void onPersonalUser(CheckPhoneResp data) {
				startCaptchaForReset(false);
			}

			private void goToCaptchaFromCheck(List<CheckPhoneResp.CheckPhoneBean> checkList) {
				// Stays 0 when the list is null or empty, so the captcha screen gets "key_is_org"
				// false.
				int orgType = 0;
				if (checkList != null && !checkList.isEmpty()) {
					orgType = checkList.get(0).getUserType();
				}
				goToCaptcha(orgType);
			}
		});
	}

	private void goToCaptcha(int orgType) {
		Intent intent = new Intent(this, CaptchaActivity.class);
		// Uses service type 3 and plain extras, unlike startCaptchaForReset, which uses type 1 and
		// a bundle.
		intent.putExtra("key_service_type", 3);
		intent.putExtra("key_area_code", getAreaCodeText());
		intent.putExtra("key_phone", getPhoneText());
		intent.putExtra("key_is_org", orgType == 1);
		startActivityForResult(intent, ResetPasswordPhoneActivity::finishOnOk);
	}

	private void initViews() {
		initPhoneCheck();

		phoneInput = findViewById(R.id.phone_number_et);

		Button nextBtn = findViewById(R.id.next_btn);

		// The intent's area code is applied only when it is non-empty. Otherwise the view keeps
		// its own value.
		String areaCode = getIntent().getStringExtra("key_area_code");
		if (!TextUtils.isEmpty(areaCode)) {
			phoneInput.setAreaCode(areaCode);
		}

		phoneInput.setAfterTextChangeListener(editable -> setNextEnabled(nextBtn, editable));

		// A masked number switches the field to text input, which displays the '*' characters.
		if (!TextUtils.isEmpty(phoneExtra) && phoneExtra.contains("*")) {
			phoneMasked = true;
			phoneInput.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
		}

		phoneInput.getEditText().addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				super.beforeTextChanged(s, start, count, after);
				// Runs only while the flag is set. It clears the flag, empties the field and
				// restores phone input.
				if (phoneMasked) {
					phoneMasked = false;
					phoneInput.getEditText().setText(null);
					phoneInput.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
				}
			}
		});

		phoneInput.getEditText().setText(phoneExtra);
		// Puts the cursor after the last character of the prefilled number.
		phoneInput.getEditText().setSelection(phoneInput.getInputString().length());

		// A logged-in user cannot change the number: the area code picker and the field are
		// disabled and the clear icon is hidden.
		if (SingleManager.getUserInfo().isLogin()) {
			phoneInput.getAreaCodeContainer().setEnabled(false);
			phoneInput.getEditText().setEnabled(false);
			phoneInput.getClearView().setVisibility(View.GONE);
		}

		// throttleFirst keeps only the first click in each 500 ms window. Two taps 200 ms apart
		// send one check.
		RxView.clicks(nextBtn).throttleFirst(500, TimeUnit.MILLISECONDS)
				.subscribe(new NextObserver<Unit>() {
					@Override
					public void onNext(Unit clickEvent) {
						if (SingleManager.getUserInfo().isLogin()) {
							boolean isOrg = SingleManager.getUserInfo().isOrg();
							startCaptchaForReset(isOrg);
						} else {
							phoneCheckHelper.checkPhone(getAreaCodeText(), getPhoneText());
						}
					}
				});

		findViewById(R.id.phone_no_use).setOnClickListener(this::onNoUseClick);
	}

	private static void setNextEnabled(Button nextBtn, Editable editable) {
		// An empty field disables the next button. Any text enables it.
		if (TextUtils.isEmpty(editable)) {
			nextBtn.setEnabled(false);
		} else {
			nextBtn.setEnabled(true);
		}
	}

	// A masked number falls back to the logged-in user's phone number
	private String getPhoneText() {
		String phone = phoneInput.getInputString();
		if (phone.contains("*")) {
			phone = SingleManager.getUserInfo().getPhoneNumber();
		}
		return phone;
	}

	private String getAreaCodeText() {
		return phoneInput.getAreaCode();
	}

	private void startCaptchaForReset(boolean isOrg) {
		Intent intent = new Intent(this, CaptchaActivity.class);
		// Type 1 with a bundle whose keys ("key_phone", "key_area_code", "KEY_ORG_RESET_PWD_TYPE")
		// match those that ResetPasswordPasswordActivity reads from "key_register_info".
		intent.putExtra("key_service_type", 1);

		Bundle bundle = new Bundle();
		bundle.putString("key_phone", getPhoneText());
		bundle.putString("key_area_code", getAreaCodeText());
		// Always 1 here, whatever the account kind.
		bundle.putInt("KEY_ORG_RESET_PWD_TYPE", 1);

		intent.putExtra("key_register_info", bundle);
		intent.putExtra("key_is_org", isOrg);
		startActivityForResult(intent, ResetPasswordPhoneActivity::finishOnResult);
	}

	private void onNoUseClick(View view) {
		Tip.showConfirmDialog(this, getString(R.string.if_phone_no_use), getString(R.string.customer_service), this::contactService,
				getString(R.string.cancel), null);
	}

	private void contactService() {
		UserUtil.showTipForActivity(this);
	}

	/**
	 * Any result other than RESULT_OK leaves this screen open.
	 */
	private static void finishOnOk(BaseActivity activity, int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			activity.setResult(resultCode);
			activity.finish();
		}
	}

	private static void finishOnResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
		// -100 is what ResetPasswordPasswordActivity returns when the re-login dialog is
		// cancelled, so that case also closes this screen.
		if (resultCode == RESULT_OK || resultCode == -100) {
			activity.setResult(resultCode);
			activity.finish();
		}
	}

	/**
	 * Package-level accessors that expose fields and private steps to other code.
	 */
	static CheckPhonePresenter getPhoneCheckHelper(ResetPasswordPhoneActivity activity) {
		return activity.phoneCheckHelper;
	}

	static String getPhoneOrMasked(ResetPasswordPhoneActivity activity) {
		return activity.getPhoneText();
	}

	static String getAreaCodeOf(ResetPasswordPhoneActivity activity) {
		return activity.getAreaCodeText();
	}

	static void startCaptchaFromCheck(ResetPasswordPhoneActivity activity, boolean b) {
		activity.startCaptchaForReset(b);
	}

	static boolean isPhoneMasked(ResetPasswordPhoneActivity activity) {
		return activity.phoneMasked;
	}

	static void setPhoneMasked(ResetPasswordPhoneActivity activity, boolean b) {
		activity.phoneMasked = b;
	}

	static void goToCaptchaFromCheck(ResetPasswordPhoneActivity activity, int orgType) {
		activity.goToCaptcha(orgType);
	}

	static PhoneInputView getPhoneInput(ResetPasswordPhoneActivity activity) {
		return activity.phoneInput;
	}
}
