package com.fentalor.stock.module.user.login

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.ViewModelProvider
import com.fentalor.stock.R
import com.fentalor.stock.utils.tip.Tip
import com.fentalor.stock.views.PhoneInputView
import com.yx.basic.base.BaseActivity
import com.yx.basic.base.BaseFragment

/** A tab of the login screen: shares LoginViewModel with its siblings through the host activity. */
abstract class BaseLoginFragment : BaseFragment() {
    protected val TAG: String = javaClass.simpleName

    fun getLoginVM(): LoginViewModel = ViewModelProvider(requireActivity())[LoginViewModel::class.java]

    fun getHostContext(): BaseActivity = requireActivity() as BaseActivity

    fun getBaseActivity(): BaseActivity? = activity as? BaseActivity

    /** Keeps the view model's phone in step with the input and refreshes the login button. */
    protected fun bindPhoneInput(phoneInput: PhoneInputView) {
        phoneInput.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                getLoginVM().setPhoneInput(phoneInput.getAreaCode(), phoneInput.getInputString())
                updateLoginButtonState()
            }
        })
        updateLoginButtonState()
    }

    /** Asks the user to accept the agreements; on agreement the tick is set and onAgreed runs. */
    fun requestPolicyAgreement(onAgreed: () -> Unit) {
        Tip.showConfirmDialogFull(getHostContext(), "", getString(R.string.login_policy_required),
            getString(R.string.agree), {
                getLoginVM().setPolicyChecked(true)
                onAgreed()
            }, getString(R.string.cancel), null, true)
    }

    open fun updateLoginButtonState() {}
}
