/*
 * Mirrors the view model's policy-checked value onto the checkbox; setting an unchanged value
 * fires no listener.
 */
package com.fentalor.stock.module.user.login

import com.fentalor.stock.databinding.LayoutPolicyBinding

internal class PolicyCheckedAction(private val policyBinding: LayoutPolicyBinding) : Function1<Boolean, Unit> {
    override fun invoke(isChecked: Boolean) {
        policyBinding.cbPolicy.isChecked = isChecked
    }

}
