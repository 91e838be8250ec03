/*
 * Sets a new trade password, typed twice into a grid input. In step 1 the first entry is stored
 * and the grid cleared. In step 2 the confirmation is stored and compared. A mismatch shows a
 * dialog that goes back to step 1. A match sends the encrypted password with the captcha from
 * "key_phone_captcha". On success the trade lock is reset and RESULT_OK is returned. Code 300202
 * leads to a dialog and result 301. Other failures and errors restart at step 1. Both the
 * title-bar back button and the system back key ask before leaving.
 */
package com.fentalor.stock.module.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.common.secure.SecureManager;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.utils.PwdCipher;
import com.fentalor.stock.views.GridPasswordView;
import com.fentalor.stock.views.TitleBar;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.rx.WithLoading;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.request.ResetTradePwdRequestBody;
import com.yx.basic.model.http.engine.base.BaseResponse;

import com.yx.basic.common.rx.ResponseObserver;

/**
 * @Description 重置交易密码
 */

public class ResetTradePwdActivity extends BaseActivity {
	private TextView stepText;
	private GridPasswordView pwdView;

	/**
	 * Holds 1 or 2. It selects the branch in onInputFinish and the label shown by updateStepText.
	 */
	private int step = 1;

	private String firstPwd;
	private String confirmPwd;
	private UserLoader userLoader = new UserLoader();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_trade_pwd);

		initViews();
	}

	private void initViews() {
		TitleBar titleBar = findViewById(R.id.title_bar);
		stepText = findViewById(R.id.step_tv);
		pwdView = findViewById(R.id.grid_password_view);

		titleBar.getLeftView().setOnClickListener(this::onBackClick);
		pwdView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
			@Override
			public void onTextChanged(String psw) {

			}

			@Override
			public void onInputFinish(String psw) {
				if (step == 1) {
					firstPwd = psw;
					step = 2;
					// The grid is emptied so the confirmation is typed from scratch.
					pwdView.clearPassword();
				} else if (step == 2) {
					confirmPwd = psw;
					submitStep();
				}

				// Runs after either branch. After a step-2 entry the step is still 2 until
				// resetStep or a failure sets it back to 1.
				updateStepText();
			}
		});
		updateStepText();
	}

	private void onBackClick(View view) {
		Tip.showConfirmDialog(this, getString(R.string.give_up_reset_trade_password), getString(R.string.yes), ResetTradePwdActivity.this::finish,
				getString(R.string.no), null);
	}

	@Override
	public void onBackPressed() {
		// Confirming calls backPressedDefault, which calls super.onBackPressed. Without it, this
		// override would block the default back behaviour.
		Tip.showConfirmDialog(this, getString(R.string.give_up_reset_trade_password), getString(R.string.yes), ResetTradePwdActivity.this::backPressedDefault,
				getString(R.string.no), null);
	}

	private void submitStep() {
		// TextUtils.equals treats two nulls as equal and null versus text as different.
		if (!TextUtils.equals(firstPwd, confirmPwd)) {
			Tip.showSingleButtonDialog(this, getString(R.string.twise_password_no_match), this::resetStep, getString(R.string.trade_pwd_input_again));
		} else {
			submitTradePwd();
		}
	}

	private void submitTradePwd() {
		ResetTradePwdRequestBody body = new ResetTradePwdRequestBody();
		// Only firstPwd is sent, since at this point it equals confirmPwd.
		body.setNewTraderPwd(PwdCipher.encrypt(firstPwd));
		body.setPhoneCaptcha(getIntent().getStringExtra("key_phone_captcha"));

		userLoader.resetTradePwd(body)
				.compose(bindToLifecycle())
				.compose(new WithLoading<>(this))
				.subscribe(new ResponseObserver<BaseResponse>() {
					@Override
					public void onNext(BaseResponse response) {
						super.onNext(response);
						if (response.isSuccess()) {
							// The trade lock is reset before the toast and the RESULT_OK close.
							SecureManager.INSTANCE.setTradeUnlocked(false);
							Tip.showToastRes(R.string.reset_trade_pwd_success);
							setResult(Activity.RESULT_OK);
							finish();
						} else if (response.getCode() == 300202) {
							Tip.showSingleButtonDialog(ResetTradePwdActivity.this, response.getMsg(), this::finishForReverify, getString(R.string.retry_verify));
						} else {
							Tip.showToast(response.getMsg());
							// Other failures show the message and restart the entry at step 1 with
							// an empty grid.
							step = 1;
							pwdView.clearPassword();
							updateStepText();
						}
					}

					@Override
					public void onError(Throwable t) {
						super.onError(t);
						// Request errors also restart the entry at step 1, matching the failure
						// branch above.
						step = 1;
						pwdView.clearPassword();
						updateStepText();
					}

					private void finishForReverify() {
						// Returns 301 to the caller after the user taps the retry-verify button.
						setResult(301);
						finish();
					}
				});
	}

	private void resetStep() {
		step = 1;
		pwdView.clearPassword();
		updateStepText();
	}

	private void updateStepText() {
		if (step == 1) {
			stepText.setText(R.string.new_trade_password);
		} else if (step == 2) {
			stepText.setText(R.string.confirm_new_trade_password);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// post queues the focus request on the view, so it runs after the current focus change
			// has been handled.
			pwdView.post(this::focusPwdInput);
		}
	}

	private void focusPwdInput() {
		pwdView.forceInputViewGetFocus();
	}

	/**
	 * Package-level accessors for the step state, the stored entries and the private steps.
	 */
	static int getStep(ResetTradePwdActivity activity) {
		return activity.step;
	}

	static void setFirstPwd(ResetTradePwdActivity activity, String psw) {
		activity.firstPwd = psw;
	}

	static void setStep(ResetTradePwdActivity activity, int i) {
		activity.step = i;
	}

	static GridPasswordView getPwdView(ResetTradePwdActivity activity) {
		return activity.pwdView;
	}

	static void setConfirmPwd(ResetTradePwdActivity activity, String psw) {
		activity.confirmPwd = psw;
	}

	static void submitStep(ResetTradePwdActivity activity) {
		activity.submitStep();
	}

	static void refreshStepView(ResetTradePwdActivity activity) {
		activity.updateStepText();
	}

	private void backPressedDefault() {
		super.onBackPressed();
	}
}
