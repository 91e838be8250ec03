/*
 * Handles login-button taps, which the fragment throttles so that taps within 500 ms of an
 * accepted one are dropped. If the policy checkbox is ticked, it asks the fragment's presenter to
 * check the entered area code and phone. Otherwise it hands the fragment a callback that ticks the
 * box and then runs the same check. The presenter is read through companion accessors, and the
 * check is skipped while the presenter is still null.
 */
package com.fentalor.stock.module.user.login

import com.fentalor.stock.databinding.FragmentLoginPhoneSmsBinding
import com.fentalor.stock.module.user.login.LoginForPhoneSmsFragment.Companion.getAreaCodeOf
import com.fentalor.stock.module.user.login.LoginForPhoneSmsFragment.Companion.getPhoneInputOf
import com.fentalor.stock.module.user.login.LoginForPhoneSmsFragment.Companion.getPresenterOf
import com.yx.basic.common.rx.NextObserver

class LoginClickObserver(
    private val viewBinding: FragmentLoginPhoneSmsBinding,
    private val fragment: LoginForPhoneSmsFragment,
) : NextObserver<Unit>() {
    override fun onNext(o: Unit) {
        val isChecked = viewBinding.layoutPolicy.cbPolicy.isChecked

        if (!isChecked) {
            // Ticking the box inside this callback also fires the fragment's checkbox listener,
            // which stores the agreed state in the login view model.
            fragment.requestPolicyAgreement {
                checkPolicyAndLogin(
                    viewBinding,
                    fragment
                )
            }
        } else {
            getPresenterOf(fragment)?.checkPhone(getAreaCodeOf(fragment), getPhoneInputOf(fragment))
        }
    }

    companion object {
        private fun checkPolicyAndLogin(
            viewBinding: FragmentLoginPhoneSmsBinding,
            fragment: LoginForPhoneSmsFragment,
        ) {
            // 选中后直接登录
            viewBinding.layoutPolicy.cbPolicy.isChecked = true
            getPresenterOf(fragment)?.checkPhone(getAreaCodeOf(fragment), getPhoneInputOf(fragment))
        }
    }
}
