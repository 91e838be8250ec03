/*
 * Shows a second-step SMS code screen for a phone number that arrives in the fragment arguments
 * and cannot be edited. newInstance packs LoginParams into arguments, and onViewCreated must run
 * initView, which parses them into params, before initData reads params. Requests for a code go
 * through UserUtil, either directly or after a picture captcha when the feature switch is on. They
 * share resendTimer, which drives the resend button label. The login button sends the typed code
 * to LoginActions as either a login or a verification, chosen by params.isLoginMode.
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
import com.fentalor.stock.databinding.FragmentDoubleVerifySmsBinding
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.UserUtil
import com.fentalor.stock.utils.tip.Tip
import com.yx.basic.base.BaseActivity
import com.yx.basic.base.BaseFragment
import com.yx.basic.common.SingleManager
import com.yx.basic.common.feature.Feature
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.model.http.api.user.response.CaptchaResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import com.trello.rxlifecycle4.android.FragmentEvent
import com.yx.basic.common.feature.FeatureSwitch
import com.jakewharton.rxbinding4.view.clicks

class DoubleVerifySMSFragment : BaseFragment() {

    /**
     * Assigned in onCreateView, so any access before that throws.
     */
    private lateinit var viewBinding: FragmentDoubleVerifySmsBinding

    /**
     * Filled only in initView, so initData and sendVerifyCode must not run before it.
     */
    private lateinit var params: LoginParams


    /**
     * Counts down 60,000 ms in 1,000 ms steps. The timer is handed to the UserUtil senders and
     * cancelled in onDestroyView.
     */
    private val resendTimer =

        object : CountDownTimer(1000 * 60.toLong(), 1000.toLong()) {

            override fun onFinish() {

                // Re-enables the button with the resend label once the countdown ends.
                updateTextBtn(ResourceUtils.getString(R.string.resend), true)

            }


            // Integer division gives whole seconds: 42,300 ms left shows 42, and the button stays
            // disabled while counting.
            override fun onTick(millisUntilFinished: Long) {

                updateTextBtn(

                    ResourceUtils.formatTopString(

                        R.string.get_again,

                        millisUntilFinished / 1000

                    ), false

                )

            }

        }


    companion object {
        fun newInstance(params: LoginParams): DoubleVerifySMSFragment {

            val fragment = DoubleVerifySMSFragment()

            // initView reads these arguments back through LoginActions.parseParams.
            fragment.arguments = bundleOf(

                "key_mode" to params.mode,

                "key_otpType" to params.otpType,

                "key_clientId" to params.clientId,

                "key_area_code" to params.areaCode,

                "key_phone" to params.phone,

                "key_account" to params.account,

                "key_entry_password" to params.entryPassword,

                "key_userType" to params.userType,

                "key_autoSendOtpCode" to params.autoSendOtpCode

            )

            return fragment

        }
    }

    private fun initView() {

        // Must come first, because every later step in this method and in initData reads params.
        params = LoginActions.parseParams(arguments)


        viewBinding.phoneInputView.apply {

            setAreaCode(params.areaCode)

            // The number comes from params, so the area code, text and clear control are locked to
            // stop it changing between sending and submitting.
            areaCodeContainer.isEnabled = false

            editText.setText(params.phone)

            editText.isEnabled = false

            clearView.visibility = View.GONE

            setAfterTextChangeListener {

                updateButtonState()

            }

        }


        viewBinding.codeInputView.apply {

            setAfterTextChangeListener {

                updateButtonState()

            }

            setTextBtnClickListener {

                sendVerifyCode()

            }

        }


        // throttleFirst lets only the first click in each 300 ms window through, so a double tap
        // submits once.
        viewBinding.btnLogin.clicks()

            .throttleFirst(300, TimeUnit.MILLISECONDS)

            .subscribe(object : NextObserver<Unit>() {

                override fun onNext(unit: Unit) {

                    // The same typed code goes to a login submission or a verification submission
                    // depending on the mode in params.
                    if (params.isLoginMode) {

                        LoginActions.submitLoginCode(

                            baseActivity,

                            params,

                            viewBinding.codeInputView.inputString

                        )

                    } else {

                        LoginActions.submitVerifyCode(

                            baseActivity,

                            params,

                            viewBinding.codeInputView.inputString

                        )

                    }

                }

            })

    }


    private fun initData() {

        // The label is set only when both parts of the number exist, matching the guard in
        // sendVerifyCode.
        if (params.areaCode.isNotEmpty() && params.phone.isNotEmpty()) {

            updateTextBtn(getString(R.string.get_captcha), true)

        }


        // 图形验证码 >> 自动填入短信验证码输入框

        SingleManager.getRxBus()

            .toAutoLifecycleObservable(this, CaptchaResponse::class.java)

            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))

            .observeOn(AndroidSchedulers.mainThread())

            .subscribe(object : NextObserver<CaptchaResponse>() {

                // The subscription is bound until DESTROY_VIEW, so it stops writing into
                // viewBinding once the view is gone.
                override fun onNext(captchaResponse: CaptchaResponse) {

                    viewBinding.codeInputView.editText.setText(captchaResponse.captcha)

                }

            })


        // Runs after the bus subscription is in place, so an automatic send cannot miss an
        // auto-fill event.
        if (params.autoSendOtpCode) {

            sendVerifyCode()

        }

    }


    /**
     * The cast throws ClassCastException if the host activity is not a BaseActivity.
     */
    private val baseActivity: BaseActivity get() = mActivity as BaseActivity


    private fun updateButtonState() {

        val phoneNum = viewBinding.phoneInputView.getInputString()

        val verifyCode = viewBinding.codeInputView.getInputString()

        // Both fields must be non-empty. The phone field is prefilled, so in practice the code
        // alone enables the button.
        viewBinding.btnLogin.isEnabled = !TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(verifyCode)

    }


    private fun sendVerifyCode() {

        // Returns silently without a number, leaving the button state unchanged.
        if (params.areaCode.isEmpty() || params.phone.isEmpty()) return


        // When the switch is on, the SMS request waits for the picture check and forwards its
        // randStr and ticket. Cancelling the check sends nothing.
        if (FeatureSwitch.isEnabled(Feature.SETTING_LOGIN_PICTURE)) {

            Tip.showCaptchaVerify(

                requireActivity(),

                { randStr, ticket ->

                    UserUtil.sendCaptchaWithTicket(

                        params.areaCode,

                        params.phone,

                        108,

                        resendTimer,

                        baseActivity,

                        viewBinding.codeInputView.textBtn,

                        params.userType == 1,

                        randStr,

                        ticket

                    )

                },

                {

                    // 什么也不做

                }

            )

        } else {

            UserUtil.sendPhoneCaptcha(

                params.areaCode,

                params.phone,

                108,

                resendTimer,

                baseActivity,

                viewBinding.codeInputView.textBtn,

                params.userType == 1

            )

        }

    }


    /**
     * An empty text hides the button. The enabled flag also picks the primary or the dimmed text
     * colour.
     */
    private fun updateTextBtn(text: String, isEnable: Boolean) {

        viewBinding.codeInputView.textBtn.run {

            visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE

            setText(text)

            setEnabled(isEnable)

            setTextColor(

                ContextCompat.getColor(context, if (isEnable) R.color.textColorPrimary else R.color.dark_third_text_color)

            )

        }

    }


    override fun onCreateView(

        inflater: LayoutInflater, container: ViewGroup?,

        savedInstanceState: Bundle?

    ): View {

        viewBinding = FragmentDoubleVerifySmsBinding.inflate(inflater, container, false)

        return viewBinding.root

    }


    override fun onDestroyView() {

        // Cancelled before super so that no later tick or finish calls updateTextBtn on a
        // destroyed view's binding.
        resendTimer.cancel()

        super.onDestroyView()

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        initView()

        initData()

    }

}
