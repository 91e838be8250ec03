/*
 * Security code variant of the token page, with the same arguments and flow as the parent. It uses
 * a masked number input and its own tip, and the code is encrypted before
 * LoginActions.submitByMode.
 */
package com.fentalor.stock.module.user.login

import android.text.InputType
import com.fentalor.stock.R
import com.fentalor.stock.utils.PwdCipher
import com.yx.basic.base.BaseActivity

/** The security code page (EMBEDDED_OLD_TOKEN): the password of the app's built-in token, sent encrypted. */
class DoubleVerifyTokenPwdFragment : DoubleVerifyTokenFragment() {

    companion object {
        fun newInstance(params: LoginParams): DoubleVerifyTokenPwdFragment =
            DoubleVerifyTokenPwdFragment().apply { arguments = argsOf(params) }
    }

    override val tipRes: Int get() = R.string.double_verify_security_code_tip

    override fun setupInput() {
        // Digits only, shown masked.
        codeInput.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
    }

    override fun submit(code: String) {
        // This override also receives tokens from DoubleVerifyVM, so those are encrypted too; a
        // null from PwdCipher.encrypt is sent as an empty string.
        LoginActions.submitByMode(mActivity as BaseActivity, params, PwdCipher.encrypt(code) ?: "")
    }
}
