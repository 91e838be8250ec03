/*
 * Runs the email step of a two-factor login. It rebuilds the login parameters from the fragment
 * arguments and shows the email as read-only. It lets the user request an emailed code, with a
 * 60-second resend countdown, and fills the code field from CaptchaResponse events on the rx bus.
 * The login button sends the code through LoginActions. initView must run before initCaptcha
 * because it assigns params, and the countdown is cancelled when the view is destroyed.
 */
package com.fentalor.stock.module.user.login

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.fentalor.stock.R
import com.fentalor.stock.databinding.FragmentDoubleVerifyEmailBinding
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.UserUtil
import com.fentalor.stock.utils.tip.Tip
import com.jakewharton.rxbinding4.view.clicks
import com.trello.rxlifecycle4.android.FragmentEvent
import com.yx.basic.base.BaseActivity
import com.yx.basic.base.BaseFragment
import com.yx.basic.common.SingleManager
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.model.http.api.user.response.CaptchaResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 *  description :输入邮箱验证码
 */
class DoubleVerifyEmailFragment : BaseFragment() {
    private lateinit var viewBinding: FragmentDoubleVerifyEmailBinding

    private lateinit var params: LoginParams

    companion object {

        /**
         * Flattens LoginParams into the argument bundle; initView reads them back through
         * LoginActions.parseParams.
         */
        fun newInstance(params: LoginParams): DoubleVerifyEmailFragment {
            return DoubleVerifyEmailFragment().apply {
                arguments = bundleOf(
                    "key_mode" to params.mode,
                    "key_otpType" to params.otpType,
                    "key_email" to params.email,
                    "key_clientId" to params.clientId,
                    "key_area_code" to params.areaCode,
                    "key_phone" to params.phone,
                    "key_account" to params.account,
                    "key_entry_password" to params.entryPassword,
                    "key_userType" to params.userType,
                    "key_autoSendOtpCode" to params.autoSendOtpCode
                )
            }
        }
    }

    /**
     * Each one-second tick shows the remaining seconds with the button disabled, for example
     * 42,500 ms left shows 42 because the division truncates. onFinish re-enables the button as a
     * resend option.
     */
    private val countDownTimer = object : CountDownTimer(60 * 1000, 1000) {

        override fun onTick(millisUntilFinished: Long) {
            renderTextBtn(
                ResourceUtils.formatTopString(R.string.get_again, millisUntilFinished / 1000),
                false
            )
        }

        override fun onFinish() {
            renderTextBtn(ResourceUtils.getString(R.string.resend), true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentDoubleVerifyEmailBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onDestroyView() {
        // Cancelled first so a later tick cannot call renderTextBtn against the binding of a
        // destroyed view.
        countDownTimer.cancel()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: initView assigns the lateinit params that initCaptcha reads, so swapping
        // them throws UninitializedPropertyAccessException.
        initView()
        initCaptcha()
    }


    private fun initCaptcha() {
        viewBinding.run {
            // With an empty email the text button keeps whatever state the layout gives it.
            if (params.email.isNotEmpty()) {
                renderTextBtn(getString(R.string.get_captcha), true)
            }

            // Any CaptchaResponse on the bus fills the captcha field. The subscription is disposed
            // at DESTROY_VIEW.
            SingleManager.getRxBus().toAutoLifecycleObservable(this@DoubleVerifyEmailFragment, CaptchaResponse::class.java)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NextObserver<CaptchaResponse>() {
                    override fun onNext(response: CaptchaResponse) {
                        viewBinding.inputCaptcha.editText.setText(response.captcha)
                    }
                })

            // Sends the code as soon as the view is ready; requestCode still skips the request
            // unless clientId and email are both set.
            if (params.autoSendOtpCode) {
                requestCode()
            }
        }
    }

    private fun initView() {
        // Params are read from the arguments each time the view is created, so they match what
        // newInstance stored.
        params = LoginActions.parseParams(arguments)
        viewBinding.run {
            tvFundingAccount.text = getString(R.string.funding_account_s, params.clientId)
            inputEmail.run {
                editText.setHintTextColor(ResourceUtils.getColor(R.color.textColorDefault))
                editText.ellipsize = TextUtils.TruncateAt.END
                editText.hint = params.email
                // The address is shown as a disabled hint rather than text, so the user cannot
                // change it; updateConfirmEnabled reads params.email, not this field.
                editText.isEnabled = false
                goneClearIv()
                setAfterTextChangeListener { onEmailTextChanged() }
                // The clear slot shows a more icon instead, and tapping it opens a dialog with the
                // full address, which the END ellipsis may cut short.
                setClearEndView(true, R.drawable.ic_more)
                clearEndView.setOnClickListener { onClearEndClick() }
            }

            inputCaptcha.run {
                setAfterTextChangeListener { onCodeTextChanged() }
                setTextBtnClickListener { onTextBtnClick() }
            }

            // throttleFirst passes the first tap and drops any others within 300 ms, so a double
            // tap submits only once. isDirectSubmit chooses which LoginActions call receives the
            // typed code.
            btnLogin.clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(object : NextObserver<Unit>() {
                    override fun onNext(unit: Unit) {
                        val activity = requireBaseActivity()
                        if(params.isDirectSubmit()) {
                            LoginActions.submit(activity, params, viewBinding.inputCaptcha.inputString)
                        } else {
                            LoginActions.submitWithCaptcha(activity, params, viewBinding.inputCaptcha.inputString)
                        }

                    }
                })
        }
    }

    private fun requestCode() {
        // If either value is empty, nothing is sent and no countdown or button change happens
        // here.
        if (params.clientId.isNotEmpty() && params.email.isNotEmpty()) {

            // The countdown timer and the text button are handed over together with the activity,
            // so the send call receives the controls it acts on.
            UserUtil.sendSelectedEmailCaptcha(
                params.clientId,
                params.email,
                5,
                countDownTimer,
                requireBaseActivity(),
                viewBinding.inputCaptcha.textBtn
            )
        }
    }

    private fun onEmailTextChanged() {
        updateConfirmEnabled()
    }

    private fun onCodeTextChanged() {
        updateConfirmEnabled()
    }

    /**
     * Login is enabled only when both the stored email and the typed code are non-empty. With an
     * empty email it stays disabled whatever is typed.
     */
    private fun updateConfirmEnabled() {
        viewBinding.run {
            val email = params.email
            val code = viewBinding.inputCaptcha.inputString
            val isEnabled = !TextUtils.isEmpty(email) && !TextUtils.isEmpty(code)
            btnLogin.isEnabled = isEnabled
        }
    }

    /**
     * An empty text hides the button entirely. The colour follows the enabled flag, so a disabled
     * countdown reads as dimmed.
     */
    private fun renderTextBtn(text: String, isEnabled: Boolean) {
        val mTextBtn = viewBinding.inputCaptcha.textBtn
        mTextBtn.visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
        mTextBtn.text = text
        mTextBtn.isEnabled = isEnabled
        val textColor = if (isEnabled) R.color.textColorPrimary else R.color.dark_third_text_color
        mTextBtn.setTextColor(ContextCompat.getColor(mTextBtn.context, textColor)
        )
    }

    private fun onTextBtnClick() {
        requestCode()
    }

    private fun requireBaseActivity(): BaseActivity {
        // The cast is unchecked, so a host that is not a BaseActivity throws ClassCastException.
        return mActivity as BaseActivity
    }

    private fun onClearEndClick() {
        // The dialog has an empty title and the email as its subtext, and confirming only closes
        // it through noOp.
        Tip.showConfirmDialogWithSub(requireBaseActivity(), "", params.email, { noOp() }, getString(R.string.confirm))
    }

    private fun noOp() {}
}
