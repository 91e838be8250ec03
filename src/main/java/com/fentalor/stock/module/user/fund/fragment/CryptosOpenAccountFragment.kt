package com.fentalor.stock.module.user.fund.fragment

import android.view.View
import android.widget.TextView
import com.fentalor.stock.R
import com.fentalor.stock.module.web.OpenAccountActivity
import com.yx.basic.base.BaseFragment

/** Shown on the crypto assets tab while the user has no crypto account: invites to open one. */
class CryptosOpenAccountFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_cryptos_open_account

    override fun initBaseView(view: View) {
        super.initBaseView(view)
        view.findViewById<TextView>(R.id.tv_open_account).setOnClickListener {
            OpenAccountActivity.start(requireActivity())
        }
    }
}
