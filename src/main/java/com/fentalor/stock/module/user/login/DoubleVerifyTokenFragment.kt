/*
 * Token code page of the second-factor flow. Its parameters travel in the arguments bundle built
 * by argsOf and are read back by LoginActions.parseParams. Tip, code length, input type and submit
 * step are open, so DoubleVerifyTokenPwdFragment can change them. A code either arrives typed,
 * which enables confirm once it reaches codeLength, or through DoubleVerifyVM.token at activity
 * scope, in which case it is filled in and sent at once. LoginActions.submitByMode then logs in or
 * only checks, depending on params.isLoginMode.
 */
package com.fentalor.stock.module.user.login

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import com.fentalor.stock.R
import com.yx.basic.base.BaseActivity
import com.yx.basic.base.BaseFragment

/**
 * The token page (TOKEN, OLD_TOKEN; EMBEDDED_OLD_TOKEN as DoubleVerifyTokenPwdFragment): type the
 * 6-digit code from the token, or let the token app hand it back (DoubleVerifyVM), and submit.
 */
open class DoubleVerifyTokenFragment : BaseFragment() {
    protected lateinit var params: LoginParams
    protected lateinit var codeInput: EditText

    companion object {
        fun newInstance(params: LoginParams): DoubleVerifyTokenFragment =
            DoubleVerifyTokenFragment().apply { arguments = argsOf(params) }

        /**
         * Keys must match those parseParams(Bundle) reads. "key_autoSendOtpCode" is not written,
         * so isFirstShow falls back to true.
         */
        fun argsOf(params: LoginParams) = bundleOf(
            "key_mode" to params.mode, "key_otpType" to params.otpType, "key_clientId" to params.clientId,
            "key_area_code" to params.areaCode, "key_phone" to params.phone, "key_account" to params.account,
            "key_email" to params.email, "key_entry_password" to params.entryPassword, "key_userType" to params.userType,
        )
    }

    protected open val tipRes: Int get() = R.string.double_verify_token_tip
    protected open val codeLength: Int get() = 6

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_double_verify_token, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        params = LoginActions.parseParams(arguments)
        view.findViewById<TextView>(R.id.tv_token_tip).setText(tipRes)
        codeInput = view.findViewById(R.id.et_token_code)
        val confirm = view.findViewById<Button>(R.id.btn_confirm)
        setupInput()
        // At least codeLength, not exactly, so a longer paste still enables confirm.
        codeInput.doAfterTextChanged { confirm.isEnabled = (it?.length ?: 0) >= codeLength }
        confirm.setOnClickListener { submit(codeInput.text.toString()) }
        // Scoped to the activity, so a value set by the hosting screen reaches this page.
        val tokenData = ViewModelProvider(requireActivity())[DoubleVerifyVM::class.java].token
        // LiveData replays its current value to a new observer, so the first delivery is skipped
        // when it equals the value held at this point. For example, if token already holds
        // "123456", the first callback gets "123456" and ignores it, while a later
        // verifyToken("654321") fills in and submits that code.
        val staleToken = tokenData.value
        var firstDelivery = true
        tokenData.observe(viewLifecycleOwner) {
            val replayed = firstDelivery && it == staleToken
            firstDelivery = false
            // Null or empty tokens are ignored; after the first delivery a repeated value is
            // submitted again.
            if (!replayed && !it.isNullOrEmpty()) {
                codeInput.setText(it)
                submit(it)
            }
        }
    }

    protected open fun setupInput() {
        codeInput.inputType = InputType.TYPE_CLASS_NUMBER
    }

    /**
     * The code goes out as typed; the subclass encrypts it instead.
     */
    protected open fun submit(code: String) {
        LoginActions.submitByMode(mActivity as BaseActivity, params, code)
    }
}
