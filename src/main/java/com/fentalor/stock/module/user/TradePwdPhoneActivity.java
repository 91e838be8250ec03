/*
 * Second step of the trade password reset: confirms the user with an SMS captcha sent to the phone
 * number on the account, then opens ResetTradePwdActivity. onCreate requests the first captcha and
 * listens on the app's Rx bus for CaptchaResponse events, which fill in the code field. The shared
 * countDownTimer drives the resend label, and verifyCaptcha passes the checked code on as an
 * extra. Results RESULT_OK and 301 from the next step are forwarded to the caller, which is how
 * TradePwdIdentifyActivity learns the outcome.
 */
package com.fentalor.stock.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.AuthInputView;
import com.fentalor.stock.views.TitleBar;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.common.rx.WithLoading;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.response.CaptchaResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import com.yx.basic.common.rx.ResponseObserver;

import kotlin.Unit;

import com.jakewharton.rxbinding4.view.RxView;

/**
 * 验证手机号码的页面
 */
public class TradePwdPhoneActivity extends BaseActivity {
    /**
     * Identity type codes that TradePwdIdentifyActivity matches in its updateLabels if-else chain;
     * the values must stay distinct for each branch to be reachable.
     */
    public static final int IDENTIFY_TYPE_MAINLAND = 1;
    public static final int IDENTIFY_TYPE_HK = 2;
    public static final int IDENTIFY_TYPE_PASSPORT = 3;
    public static final int IDENTIFY_TYPE_HK_PERMANENT = 4;
    /**
     * 机构
     */
    public static final int IDENTIFY_TYPE_FACT = 5;
    /**
     * 台湾
     */
    public static final int IDENTIFY_TYPE_TW = 6;
    /**
     * 澳门
     */
    public static final int IDENTIFY_TYPE_AOMEN = 7;

    private AuthInputView captchaEt;
    private TextView phoneNumberTv;
    private TextView resendTv;
    private Button nextBtn;
    private UserLoader userLoader = new UserLoader();

    /**
     * One-minute countdown that ticks every second, handed to the UserUtil captcha senders
     * together with resendTv. While it runs, the resend label is disabled and grey and shows the
     * whole seconds left by integer division, so 42,700 ms left reads as 42. onFinish re-enables
     * the label. onDestroy cancels the timer so no tick touches the views after the screen is
     * gone.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60*1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            resendTv.setEnabled(false);
            resendTv.setTextColor(getResources().getColor(R.color.colorTipHint));
            resendTv.setText(String.format(getString(R.string.reget_captcha_s), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            resendTv.setEnabled(true);
            resendTv.setTextColor(getResources().getColor(R.color.textColorPrimary));
            resendTv.setText(getString(R.string.reget_captcha));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_trade_pwd_phone);
        initViews();
        // Observed on the main thread because the handler writes into the EditText; the cursor is
        // then placed after the filled code.
        SingleManager.getRxBus().toAutoLifecycleObservable(this, CaptchaResponse.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextObserver<CaptchaResponse>() {
                    public void onNext(CaptchaResponse captchaResponse) {
                        captchaEt.getEditText().setText(captchaResponse.getCaptcha());
                        captchaEt.getEditText().setSelection(captchaEt.getEditText().length());
                    }
                });
        // Sends the first captcha as soon as the screen opens. It runs after initViews because
        // resendTv is passed in and must already be found. The same value 201 is used by the
        // resend handler and by verifyCaptcha.
        UserUtil.sendCaptchaWithToken(201,
                countDownTimer,this,resendTv);
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation before leaving; choosing yes goes through
        // finishWithoutConfirm.
        Tip.showDialogWithCancel(this, getString(R.string.give_up_reset_trade_password),
                getString(R.string.yes), () -> finishWithoutConfirm(),
                getString(R.string.no), null);
    }

    private void finishWithoutConfirm() {
        // Calls the superclass back handling directly, because calling this class's onBackPressed
        // would show the dialog again.
        super.onBackPressed();
    }

    private void initViews() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        phoneNumberTv = findViewById(R.id.phone_number_tv);
        // Shows the area code and the getEncryptPhoneNumber value; for example, area code 852
        // gives "+852 " followed by that value.
        phoneNumberTv.setText(String.format("+%s %s", SingleManager.getUserInfo().getAreaCode(),
                SingleManager.getUserInfo().getEncryptPhoneNumber()));
        resendTv = findViewById(R.id.resend_sms_tv);

        captchaEt = findViewById(R.id.captcha_et);
        nextBtn = findViewById(R.id.next_btn);

        titleBar.getLeftView().setOnClickListener(v -> onCloseClicked(v));
        findViewById(R.id.phone_no_use).setOnClickListener(v -> onPhoneNoUseClicked(v));
        findViewById(R.id.service_layout).setOnClickListener(v -> onServiceClicked(v));

        // throttleFirst drops any further taps within 500 ms of a handled one. The label is
        // disabled at once so it cannot be tapped again before the request and the timer take
        // over. The request sends getPhoneNumber, not the getEncryptPhoneNumber value shown on
        // screen, together with the account's isOrg flag.
        RxView.clicks(resendTv)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new NextObserver<Unit>() {
                    @Override
                    public void onNext(Unit clickEvent) {
                        resendTv.setEnabled(false);
                        String areaCode = SingleManager.getUserInfo().getAreaCode();
                        String encryptPhoneNumber = SingleManager.getUserInfo().getPhoneNumber();
                        UserUtil.sendPhoneCaptcha(areaCode,encryptPhoneNumber,201,
                                countDownTimer,TradePwdPhoneActivity.this,resendTv,SingleManager.getUserInfo().isOrg());
                    }
                });
        nextBtn.setOnClickListener(v -> onNextClicked(v));
        captchaEt.setAfterTextChangeListener(editable -> onCaptchaChanged(editable));
    }

    private void openCustomerService() {
        UserUtil.showTipForActivity(this);
    }

    private void onCaptchaChanged(Editable editable) {
        // Next is enabled as soon as any code is entered; the code's length is not checked here.
        this.nextBtn.setEnabled(!TextUtils.isEmpty(editable));
    }

    private void onPhoneNoUseClicked(View v) {
        Tip.showDialogWithCancel(this, getString(R.string.if_phone_no_use),
                getString(R.string.customer_service), () -> openCustomerService(),
                getString(R.string.cancel), null);
    }

    private void onServiceClicked(View v) {
        UserUtil.showTipForActivity(this);
    }

    private void onNextClicked(View v) {
        verifyCaptcha();
    }

    private void onCloseClicked(View v) {
        // Unlike back, confirming here calls finish() without setting a result, so the caller
        // receives Android's default RESULT_CANCELED.
        Tip.showDialogWithCancel(this, getString(R.string.give_up_reset_trade_password),
                getString(R.string.yes), () -> finish(),
                getString(R.string.no), null);
    }

    private void verifyCaptcha() {
        // The code is read once here, so the value sent to the server is the same one handed to
        // the next screen even if the field changes in the meantime.
        String captcha = captchaEt.getInputString();
        userLoader.verifyCaptcha(captcha, 201)
                .compose(bindToLifecycle())
                .compose(new WithLoading(this))
                .subscribe(new ResponseObserver<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        if(response.isSuccess()) {
                            Intent i = new Intent(TradePwdPhoneActivity.this, ResetTradePwdActivity.class);
                            i.putExtra("key_phone_captcha", captcha);
                            // RESULT_OK and 301 from the reset screen are both forwarded and end
                            // this step; any other result keeps the user here to retry.
                            startActivityForResult(i, (activity, requestCode, resultCode, data) -> {
                                if ( resultCode == RESULT_OK
                                        || resultCode == 301) {
                                    activity.setResult(resultCode);
                                    activity.finish();
                                }
                            });
                        } else {
                            Tip.showToastMessage(response.getMsg());
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.countDownTimer.cancel();
    }

}
