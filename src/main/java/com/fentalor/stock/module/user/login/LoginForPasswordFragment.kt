/*
 * Drives the password tab of the login screen in one of two modes, picked once per view by whether
 * newInstance was given an account. In phone mode it shows the area code, prefills area code and
 * phone from the shared LoginViewModel, and writes every phone edit back to it. In account mode it
 * hides the area code and prefills the account. In both modes the policy checkbox mirrors the view
 * model. A login click needs the tick first, then encrypts the password and hands off to
 * showAccountWarning or showLoginWarning, with any refusal shown as a toast.
 */
package com.fentalor.stock.module.user.login

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import com.fentalor.stock.R
import com.fentalor.stock.module.user.ResetPasswordPhoneActivity
import com.fentalor.stock.utils.PwdCipher
import com.fentalor.stock.utils.tip.Tip
import com.yx.basic.utils.AppUtils

/**
 * The password tab of the login screen: area code + phone (or a fund account when the screen was
 * opened for one) and the login password.
 */
class LoginForPasswordFragment : BaseLoginFragment() {
    private lateinit var areaCodeEt: EditText
    private lateinit var accountEt: EditText
    private lateinit var passwordEt: EditText
    private lateinit var loginBtn: Button
    private lateinit var policyCb: CheckBox
    /**
     * Read from the arguments on each access. It is null only when newInstance got null, so even
     * an empty account string selects account mode.
     */
    private val account: String? get() = arguments?.getString(KEY_ACCOUNT)

    override fun getLayoutId(): Int = R.layout.fragment_login_password

    override fun initBaseView(view: View) {
        areaCodeEt = view.requireViewById(R.id.area_code_et)
        accountEt = view.requireViewById(R.id.account_et)
        passwordEt = view.requireViewById(R.id.password_et)
        loginBtn = view.requireViewById(R.id.login_btn)
        policyCb = view.requireViewById(R.id.cb_policy)
        // Fixed when the view is built; the text listeners below capture this value rather than
        // rereading the arguments.
        val byAccount = account != null
        areaCodeEt.visibility = if (byAccount) View.GONE else View.VISIBLE
        if (byAccount) {
            accountEt.setHint(R.string.input_account_hint)
            accountEt.setText(account)
        } else {
            areaCodeEt.setText(getLoginVM().getAreaCode())
            accountEt.setText(getLoginVM().getPhone())
        }
        policyCb.isChecked = getLoginVM().getPolicyChecked().value ?: false
        // Pushing the tick to the view model and observing it back cannot loop, because
        // setPolicyChecked ignores a value that is already set.
        policyCb.setOnCheckedChangeListener { _, checked -> getLoginVM().setPolicyChecked(checked) }
        getLoginVM().getPolicyChecked().observe(this) { policyCb.isChecked = it }
        accountEt.doAfterTextChanged {
            // In account mode the typed text is an account, so it is kept out of the view model's
            // phone.
            if (!byAccount) getLoginVM().setPhoneInput(areaCodeEt.text.toString(), it.toString())
            updateLoginButtonState()
        }
        passwordEt.doAfterTextChanged { updateLoginButtonState() }
        // Without the tick, login is passed to requestPolicyAgreement as the action to run
        // afterwards instead of being called now.
        loginBtn.setOnClickListener { if (policyCb.isChecked) login() else requestPolicyAgreement { login() } }
        view.requireViewById<View>(R.id.forget_password_tv).setOnClickListener {
            // Only a phone is handed to the password reset screen; in account mode the phone extra
            // is empty.
            getHostContext().startActivity(
                android.content.Intent(getHostContext(), ResetPasswordPhoneActivity::class.java)
                    .putExtra("key_area_code", areaCodeEt.text.toString())
                    .putExtra("key_phone", if (byAccount) "" else accountEt.text.toString())
            )
        }
        updateLoginButtonState()
    }

    override fun updateLoginButtonState() {
        // As an override this can be reached before initBaseView has assigned the views, so it
        // returns until loginBtn exists.
        if (!::loginBtn.isInitialized) return
        // A password of spaces still counts because only emptiness is checked, while the account
        // must have a non-space character.
        loginBtn.isEnabled = accountEt.text.isNotBlank() && passwordEt.text.isNotEmpty()
    }

    private fun login() {
        // If encryption yields null, the click ends here without a request and without any
        // message.
        val password = PwdCipher.encrypt(passwordEt.text.toString()) ?: return
        val onError: (Int, String) -> Unit = { _, msg -> Tip.showToast(msg) }
        val activity = getHostContext()
        if (account != null) {
            showAccountWarning(activity, accountEt.text.toString().trim(), password, AppUtils.getDeviceId(activity), onError)
        } else {
            // Phone logins from this tab always use isOrg false, and both fields are trimmed
            // before sending.
            activity.showLoginWarning(areaCodeEt.text.toString().trim(), accountEt.text.toString().trim(), password, false,
                AppUtils.getDeviceId(activity), onError)
        }
    }

    companion object {
        private const val KEY_ACCOUNT = "key_account"

        /**
         * Passing null gives the phone tab.
         */
        fun newInstance(account: String?) = LoginForPasswordFragment().apply {
            arguments = bundleOf(KEY_ACCOUNT to account)
        }
    }
}
