/*
 * Wraps the per-account today-order list in the asset page's tab. The child is added only when the
 * container is empty, so a recreated fragment keeps its restored child and does not get a second
 * one.
 */
package com.fentalor.stock.module.trade.hold

import com.fentalor.stock.R
import com.yx.basic.base.BaseFragment

/** The today-order tab of the asset page: holds the per-account today-order list. */
class AccountListTodayOrderContainerFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.trade_hold_fragment_container

    override fun initBaseView(view: android.view.View) {
        super.initBaseView(view)
        if (childFragmentManager.findFragmentById(R.id.trade_hold_container) == null) {
            // Allowing state loss lets the commit go through even after the host has saved its
            // state, where a plain commit would throw.
            childFragmentManager.beginTransaction()
                .replace(R.id.trade_hold_container, AccountListTodayOrderFragment())
                .commitAllowingStateLoss()
        }
    }
}
