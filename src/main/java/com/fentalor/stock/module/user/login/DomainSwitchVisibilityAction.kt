/*
 * Shows or hides the domain switch view to match DomainManager.switch whenever the observed event
 * fires; the event value is ignored.
 */
package com.fentalor.stock.module.user.login

import androidx.core.view.isVisible
import com.fentalor.stock.databinding.FragmentLoginPhoneSmsBinding
import com.yx.basic.DomainManager

internal class DomainSwitchVisibilityAction(private val viewBinding: FragmentLoginPhoneSmsBinding) : Function1<Unit, Unit> {
    override fun invoke(unit: Unit) {
        viewBinding.tvDomainSwitch.isVisible = DomainManager.switch
    }

}
