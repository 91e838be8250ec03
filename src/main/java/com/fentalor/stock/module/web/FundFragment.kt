/*
 * Shows the fund market page in the shared web view fragment and restyles its chrome to the market
 * background, with the close button and the left title-bar views hidden. Once the web view is set
 * up, the fragment listens for user-change events and reloads the page with a rebuilt user agent.
 * A skin change only sets a flag, and the restyle runs the next time the fragment becomes visible.
 */
package com.fentalor.stock.module.web

import android.graphics.Color
import com.fentalor.stock.R
import com.fentalor.stock.utils.DropDownAnimUtil
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.common.HttpDomainPath
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UserManager
import com.yx.basic.common.rx.NextObserver
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import com.trello.rxlifecycle4.android.FragmentEvent

class FundFragment : CommonWebViewFragment() {

    /**
     * Set by a skin change and cleared when the title bar is restyled on the next visible
     * transition, so several skin changes while hidden cause one restyle.
     */
    private var needsRestyle = false

    private fun applyTitleBarStyle() {
        setCloseBtnVisible(false)
        webLayout.setBackgroundColor(Color.TRANSPARENT)
        rootLayout.setBackgroundColor(
            ResourceUtils.getColor(R.color.market_background)
        )
        titleBar.setBackgroundColorResId(R.color.market_background)
        DropDownAnimUtil.setVisible(titleBar.leftImageView, false)
        DropDownAnimUtil.setVisible(titleBar.leftView, false)
    }

    override fun init() {
        super.init()
        webUrl = HttpDomainPath.buildWebUrl("/hqzx/market/fund.html")
    }

    override fun initWebView() {
        super.initWebView()

        // 顶部栏背景与宿主同步为 market_background
        applyTitleBarStyle()

        // The subscription ends with the fragment's DESTROY event, and events are delivered on the
        // main thread, where the web view may be touched.
        SingleManager.getRxBus().toAutoLifecycleObservable(
            this, UserManager.UserChangeEvent::class.java
        ).observeOn(AndroidSchedulers.mainThread())
            .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(object : NextObserver<UserManager.UserChangeEvent>() {
                override fun onNext(event: UserManager.UserChangeEvent) {
                    // The user agent is rebuilt from the default string plus the activity info
                    // before the reload, so the reloaded page is requested with the refreshed
                    // value.
                    mWebView.settings.userAgentString =
                        mWebView.getDefaultUserAgent() + " " + mWebView.getUserAgentInfo(mActivity)
                    mWebView.reload()
                }
            })
    }

    override fun onSkinChanged(changed: Boolean) {
        super.onSkinChanged(changed)
        needsRestyle = true
    }

    override fun onVisibleChange(visible: Boolean) {
        super.onVisibleChange(visible)
        if (visible && needsRestyle) {
            needsRestyle = false
            applyTitleBarStyle()
        }
    }

    override fun isImmersiveStatusBar(): Boolean {
        return true
    }
}
