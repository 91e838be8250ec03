/*
 * Asks the user for the login password of a phone number passed in through newIntent, then logs in
 * with it. The area code, phone number and organisation flag come from intent extras read lazily,
 * defaulting to empty strings and false. The password field's watcher enables the next button only
 * when input is present. Pressing that button encrypts the input and hands it to loginByPassword,
 * with ShowTipAction for error messages. The forgot-password link opens ResetPasswordPhoneActivity
 * and starts LoginActivity when that screen ends with RESULT_OK or -100.
 */
package com.fentalor.stock.module.user

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.fentalor.stock.databinding.ActivityVerifyLoginPwdBinding
import com.fentalor.stock.module.user.login.loginByPassword
import com.fentalor.stock.utils.PwdCipher
import com.yx.basic.base.BaseActivity
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.common.rx.NextObserver
import com.jakewharton.rxbinding4.view.clicks
import java.util.concurrent.TimeUnit

/**
 * description：验证登录密码
 */
class VerifyLoginPwdActivity : BaseBindActivity<ActivityVerifyLoginPwdBinding>() {

    private val areaCode by lazy {
        intent.getStringExtra(areaCodeKey) ?: ""
    }
    private val phoneNumber by lazy {
        intent.getStringExtra(phoneNumberKey) ?: ""
    }
    private val isOrg by lazy {
        intent.getBooleanExtra(isOrgKey, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding.passwordInput.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                mViewBinding.btnNext.isEnabled =
                    mViewBinding.passwordInput.inputString.isNotEmpty()
            }

        })
        mViewBinding.btnNext.setOnClickListener {
            onNextClick(it)
        }
        mViewBinding.tvForgetPassword.clicks()
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe(object : NextObserver<kotlin.Unit>() {
                override fun onNext(t: kotlin.Unit) {
                    val intent = Intent(this@VerifyLoginPwdActivity, ResetPasswordPhoneActivity::class.java)
                    // Uses lowercase key names, not the constants below that serve this activity's
                    // own extras.
                    intent.putExtra("key_phone",phoneNumber)
                    intent.putExtra("key_area_code",areaCode)
                    startActivityForResult(intent){_,_,resultCode,_->
                        if (resultCode== -100||resultCode== RESULT_OK) {
                            LoginActivity.start(this@VerifyLoginPwdActivity)
                        }
                    }
                }
            })
    }

    private fun onNextClick(view: View) {
        // A null from encrypt would throw at the !! below.
        val pwd = PwdCipher.encrypt(mViewBinding.passwordInput.inputString)
        loginByPassword(
            areaCode = areaCode,
            phone = phoneNumber,
            password = pwd!!,
            isOrg = isOrg,
            requestCode = 100,
            showTipAction = ShowTipAction
        )
    }

    companion object {

        private const val areaCodeKey = "KEY_AREA_CODE"
        private const val phoneNumberKey = "KEY_PHONE_NUMBER"
        private const val isOrgKey = "KEY_IS_ORG"

        /**
         * The only builder shown that puts extras under the keys the lazy properties read; an
         * intent without them falls back to empty strings and false.
         */
        @JvmStatic
        fun newIntent(
            context: BaseActivity,
            areaCode: String,
            phoneNumber: String,
            isOrg: Boolean,
        ): Intent {
            val intent = Intent(context, VerifyLoginPwdActivity::class.java)
            intent.putExtra(areaCodeKey, areaCode)
            intent.putExtra(phoneNumberKey, phoneNumber)
            intent.putExtra(isOrgKey, isOrg)
            return intent
        }
    }
}
